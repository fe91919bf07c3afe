/*
 * Identifies one interaction by its channel type and id, as a JAXB root element whose equals and
 * hashCode use the same two fields, so equal instances always hash alike and can serve as map keys
 * or set members.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InteractionInfo {

    private ChannelType channelType;
    private String interactionId;

    public InteractionInfo() {}

    public InteractionInfo(ChannelType channelType, String interactionId) {
        this.channelType = channelType;
        this.interactionId = interactionId;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    @Override
    public int hashCode() {
        // Example: a null channel and id "a" (hash 97) give 31 * (31 + 0) + 97 = 1058.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((channelType == null) ? 0 : channelType.hashCode());
        result = prime * result + ((interactionId == null) ? 0 : interactionId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses instanceof rather than a class check, so instances of a subclass can also compare
        // equal.
        if (!(obj instanceof InteractionInfo)) {
            return false;
        }
        InteractionInfo other = (InteractionInfo) obj;
        // channelType is compared by reference, not with equals, so two values count as the same
        // only if they are the one instance.
        if (channelType != other.channelType) {
            return false;
        }
        if (interactionId == null) {
            if (other.interactionId != null) {
                return false;
            }
        } else if (!interactionId.equals(other.interactionId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "InteractionInfo [channelType=" + channelType + ", interactionId=" + interactionId + "]";
    }

}
