/*
 * Three status values, SUBMITTED, DELETED and FAILURE, with no behaviour attached.
 */
package com.syratec.svc.supervisor.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum ComplianceStatus {
    SUBMITTED,
    DELETED,
    FAILURE;
}
