package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside voicemail and call data; its fields come in with the code that fills them.
 */
@XmlRootElement
public class RecordingInfo {
}
