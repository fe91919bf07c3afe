/*
 * Carries a media type code and a list of interaction ids to leave out, as a JAXB root element
 * that the no-argument constructor lets the binder create and fill through the setters.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InteractionDeltaInfo {

    /**
     * Boxed so it can be null; hashCode then counts it as 0.
     */
    private Integer mediaType;
    private String[] excludedInteractionIds;

    public InteractionDeltaInfo() {}

    public InteractionDeltaInfo(Integer mediaType, String[] excludedInteractionIds) {
        this.mediaType = mediaType;
        this.excludedInteractionIds = excludedInteractionIds;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String[] getExcludedInteractionIds() {
        return excludedInteractionIds;
    }

    public void setExcludedInteractionIds(String[] excludedInteractionIds) {
        this.excludedInteractionIds = excludedInteractionIds;
    }

    @Override
    public int hashCode() {
        // Folds both fields as 31 * (31 + h(mediaType)) + h(ids), with null counted as 0;
        // mediaType 2 and null ids give 31 * 33 = 1023.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mediaType == null) ? 0 : mediaType.hashCode());
        result = prime * result + ((excludedInteractionIds == null) ? 0 : excludedInteractionIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "InteractionInfo [mediaType=" + mediaType + ", excludedInteractionIds=" + excludedInteractionIds + "]";
    }

}
