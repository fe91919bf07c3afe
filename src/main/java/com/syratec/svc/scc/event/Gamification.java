/*
 * Empty type marked as a JAXB root element; it carries no data.
 */
package com.syratec.svc.scc.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Gamification {

}
