/*
 * Fixed set of four user role values, one of which is Unknown.
 */
package com.syratec.svc.vcc.session.data;

public enum UserRoleType {
    Agent,
    DomainAdmin,
    DomainSupervisor,
    Unknown
}
