/*
 * Holds one supervisor alert with two insertion-ordered sets, users and condition fields, that the
 * object owns: the fields are final, the getters return read-only views and the setters replace
 * contents instead of the sets. Key equality uses the id alone, while the simple-field check
 * compares name, enabled flag and condition but neither set. setIsEnabled is a second writer of
 * the enabled flag beside setEnabled.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A supervisor alert: name, enabled flag, condition text, its condition fields and the users that
 * get its notifications.
 */
public class AlertData extends IdentificationAndVersionData<AlertData> implements java.io.Serializable {
    private String name;
    private boolean enabled;
    private String condition;
    /**
     * LinkedHashSet keeps insertion order and drops an entry equal, by AlertUserData's equals, to
     * one already held.
     */
    private final Set<AlertUserData> users = new LinkedHashSet<>();
    private final Set<AlertConditionFieldData> conditionFields = new LinkedHashSet<>();

    public AlertData() {
    }

    public AlertData(String name, boolean enabled, String condition) {
        this.name = name;
        this.enabled = enabled;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Set<AlertUserData> getUsers() {
        // A live read-only view: later addUser calls show through it, and changing it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(users);
    }

    public void setUsers(Set<AlertUserData> users) {
        // Clears first, so passing null empties the set instead of being ignored; the caller's
        // elements are copied in, and the caller's set is not kept.
        this.users.clear();
        if (users != null)
            this.users.addAll(users);
    }

    public AlertUserData getUser(long userId) {
        // Linear scan returning the first user in insertion order with the matching id, or null
        // when none matches.
        return users.stream().filter(u -> u.getUserId() == userId).findFirst().orElse(null);
    }

    public void addUser(AlertUserData user) {
        // Goes into the owned set; a user equal to one already present is not added again.
        users.add(user);
    }

    public Set<AlertConditionFieldData> getConditionFields() {
        return Collections.unmodifiableSet(conditionFields);
    }

    public void setConditionFields(Set<AlertConditionFieldData> conditionFields) {
        this.conditionFields.clear();
        if (conditionFields != null)
            this.conditionFields.addAll(conditionFields);
    }

    @Override
    public boolean isUniqueKeyEqual(AlertData other) {
        // Two alerts whose ids are both null count as the same key.
        return other != null && Objects.equals(getId(), other.getId());
    }

    @Override
    public boolean areSimpleFieldsEqual(AlertData other) {
        // Leaves out users and conditionFields, so alerts that differ only in those sets still
        // compare equal here.
        return other != null && enabled == other.enabled && Objects.equals(name, other.name)
                && Objects.equals(condition, other.condition);
    }

    @Override
    public String toString() {
        return "AlertData [id=" + getId() + ", name=" + name + ", enabled=" + enabled + ", condition=" + condition
                + ", users=" + users + ", conditionFields=" + conditionFields + ", version=" + getVersion() + "]";
    }

    // used by AlertConverter
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
