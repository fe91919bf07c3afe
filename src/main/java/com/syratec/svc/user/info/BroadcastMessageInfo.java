/*
 * Request body for a broadcast message, holding the target role and the message text.
 * @XmlRootElement lets JAXB bind it as a root element.
 */
package com.syratec.svc.user.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BroadcastMessageInfo
{
    @NotBlank(groups = Update.class, message = "{BroadcastMessageInfo.role.not.blank}")
    @NotNull(groups = Update.class, message = "{BroadcastMessageInfo.role.not.null}")
    private String role;

    @NotBlank(groups = Update.class, message = "{BroadcastMessageInfo.message.not.blank}")
    @NotNull(groups = Update.class, message = "{BroadcastMessageInfo.message.not.null}")
    private String message;

    public BroadcastMessageInfo()
    {}

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
