/*
 * JAXB root-element bean holding two password strings as plain fields, with no checks or
 * transformation in its getters and setters.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Old and new password of an agent's password change. */
@XmlRootElement
public class ChangePasswordInfo {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() { return oldPassword; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
