/*
 * Carries a feature flag lookup: the flag's name and its FeatureType.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.features.interfaces.IFeatureManager.FeatureType;

public class FeatureFlagRequest {
    // members read by the supervisor organization service
    private String name;
    /**
     * The type comes from the nested enum of IFeatureManager, so it can only be one of that enum's
     * constants or null.
     */
    private FeatureType type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public FeatureType getType() { return type; }
    public void setType(FeatureType type) { this.type = type; }
}
