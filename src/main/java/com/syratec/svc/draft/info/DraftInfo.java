package com.syratec.svc.draft.info;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Immutable pair of an interaction id and its type; both fields are final and set once in the
 * constructor, and neither is checked for null.
 */
public class DraftInfo {

    private final String interactionId;
    
    private final InteractionType interactionType;

    /**
     * Constructor.
     * 
     * @param interactionId Interaction Id.
     * @param type Interaction Type.
     */
    @JsonCreator
    public DraftInfo(@JsonProperty("interactionId") final String interactionId,
            @JsonProperty("interactionType") final InteractionType type) {
        this.interactionId = interactionId;
        this.interactionType = type;
    }

    /**
     * Returns Interaction Id.
     * @return interactionId.
     */
    public String getInteractionId() {
        return interactionId;
    }

    /**
     * Returns Interaction Type.
     * @return interactionType.
     */
    public InteractionType getInteractionType() {
        return interactionType;
    }

}
