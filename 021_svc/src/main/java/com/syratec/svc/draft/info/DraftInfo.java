package com.syratec.svc.draft.info;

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
    public DraftInfo(final String interactionId, final InteractionType type) {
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
