package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside other info objects; its fields come in with the code that fills them.
 */
@XmlRootElement
public class ContactLookupResultInfo {
}
