package com.syratec.core.domainstate;

import com.syratec.core.security.service.auth.data.TrustedIPRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The address ranges an org's users may log in from; none means no restriction. */
public class OrgTrustedIP implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<TrustedIPRange> activeTrustedIPRange;

    public OrgTrustedIP(List<TrustedIPRange> activeTrustedIPRange) {
        // A null list becomes an empty one, so the getter never returns null. A given list is
        // kept, not copied.
        this.activeTrustedIPRange = activeTrustedIPRange == null ? new ArrayList<>() : activeTrustedIPRange;
    }

    public List<TrustedIPRange> getActiveTrustedIPRange() { return activeTrustedIPRange; }
}
