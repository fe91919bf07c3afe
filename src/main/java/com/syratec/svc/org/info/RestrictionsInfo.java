/*
 * Serializable holder of a collection of single restrictions plus a limited set, read by Jackson
 * with unknown properties skipped.
 */
package com.syratec.svc.org.info;

import java.util.Collection;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestrictionsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Collection<RestrictionInfo> restrictions;
    private LimitedSetInfo limitedSet;

    public RestrictionsInfo() {
    }

    /**
     * Stores both arguments as given, nulls included, without copying.
     */
    public RestrictionsInfo(Collection<RestrictionInfo> restrictions, LimitedSetInfo limitedSet) {
        this.restrictions = restrictions;
        this.limitedSet = limitedSet;
    }

    public Collection<RestrictionInfo> getRestrictions() { return restrictions; }
    public void setRestrictions(Collection<RestrictionInfo> restrictions) { this.restrictions = restrictions; }
    public LimitedSetInfo getLimitedSet() { return limitedSet; }
    public void setLimitedSet(LimitedSetInfo limitedSet) { this.limitedSet = limitedSet; }
    /**
     * Writes the same field as setLimitedSet, so Jackson also accepts the name limitedSetInfo; if
     * the JSON carries both, the one read last wins.
     */
    public void setLimitedSetInfo(LimitedSetInfo limitedSet) { this.limitedSet = limitedSet; }
}
