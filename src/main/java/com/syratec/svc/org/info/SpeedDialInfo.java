/*
 * Serializable bean of a speed dial's id, name, description and number that also exposes, through
 * getFieldGetters, a static map from field name to getter.
 */
package com.syratec.svc.org.info;

public class SpeedDialInfo implements com.syratec.svc.iface.IVccCachedObjects<String, SpeedDialInfo>, java.io.Serializable {

    private String id;
    private String name;
    private String description;
    private String number;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    // used by VccObjectsCache: speed dials are kept in the VCC objects cache, compared by these fields
    private static final java.util.Map<String, java.util.function.Function<SpeedDialInfo, Object>> FIELD_GETTERS = new java.util.HashMap<>();
    static {
        // Only name, description and number are listed; id is left out of the map.
        FIELD_GETTERS.put("name", SpeedDialInfo::getName);
        FIELD_GETTERS.put("description", SpeedDialInfo::getDescription);
        FIELD_GETTERS.put("number", SpeedDialInfo::getNumber);
    }

    @Override
    public java.util.Map<String, java.util.function.Function<SpeedDialInfo, Object>> getFieldGetters() {
        // Returns the one static map shared by every instance, not a copy, so a change made
        // through it is seen by all.
        return FIELD_GETTERS;
    }
}
