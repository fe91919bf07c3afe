/*
 * An immutable key that holds the three choices shaping a history query: the interaction state,
 * whether to filter by media types, and whether to search by contact instead of person id.
 * Builders read it to choose clauses, parameter templates and query names. HistoryQueryStorage
 * uses it as a map key, so equals and hashCode cover all three fields.
 */
package com.syratec.svc.scc.query;

import com.syratec.svc.agent.info.InteractionState;
import com.google.common.base.Objects;

public final class HistoryQueryConfiguration {
    private final InteractionState interactionState;
    private final boolean useMediaTypes;
    private final boolean searchByVccContact;

    public HistoryQueryConfiguration(final InteractionState interactionState, final boolean useMediaTypes,
                                     final boolean searchByVccContact) {
        this.interactionState = interactionState;
        this.useMediaTypes = useMediaTypes;
        this.searchByVccContact = searchByVccContact;
    }

    /**
     * Defaults to searching by person id.
     */
    public HistoryQueryConfiguration(final InteractionState interactionState, final boolean useMediaTypes) {
        this.interactionState = interactionState;
        this.useMediaTypes = useMediaTypes;
        this.searchByVccContact = false;
    }

    public InteractionState getInteractionState() {
        return interactionState;
    }

    public boolean isUseMediaTypes() {
        return useMediaTypes;
    }

    public boolean isSearchByVccContact() {
        return searchByVccContact;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final HistoryQueryConfiguration that = (HistoryQueryConfiguration) o;
        // The enum state is compared by identity, and the two flags are compared by value.
        return useMediaTypes == that.useMediaTypes &&
                searchByVccContact == that.searchByVccContact &&
                interactionState == that.interactionState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal configurations hash alike
        // and find the same cached query.
        return Objects.hashCode(interactionState, useMediaTypes,
                searchByVccContact);
    }
}
