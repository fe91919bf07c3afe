/*
 * Empty type marked as a JAXB root element; instances carry no fields.
 */
package com.syratec.svc.scc.event;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomingSocialItemEvent {

}
