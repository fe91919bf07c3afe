/*
 * Five message kinds: three broadcast scopes, plain info and help requests.
 */
package com.syratec.svc.agent.info;

public enum MessageType {
    BROADCAST, SKILL_BROADCAST, AGENT_GROUP_BROADCAST, INFO, HELP_REQUEST
}
