/*
 * Two queue kinds: personal or skill.
 */
package com.syratec.svc.agent.info;

public enum QueueType {
    PERSONAL, SKILL
}
