/*
 * Abstract base for persisted objects, carrying a database id, creator and modifier user ids,
 * creation and modification timestamps and a version. The self-referencing type parameter makes
 * subclasses compare unique keys and simple fields only against their own type. An object with a
 * null id has not been stored yet, and the short constructors start its version at 1. equals and
 * hashCode cover only these six base fields, so subclass fields take no part unless a subclass
 * overrides them.
 */
package com.syratec.svc.common.data;

import com.syratec.inf.interfaces.IdObject;

import java.util.Objects;

/**
 * Base class for persistence layer data objects, holding id, audit and version fields.
 */
public abstract class IdentificationAndVersionData<T extends IdentificationAndVersionData<T>> implements IdObject<Long> {

    private Long id;
    private Long createdByUserId;
    private Long modifiedByUserId;
    private Long creationTimestamp;
    private Long modificationTimestamp;
    private long version;    // Starts from 1

    public IdentificationAndVersionData() {
        // The cast selects the single-Long constructor over the copy constructor, because a bare
        // null would match both and not compile.
        this((Long) null);
    }

    public IdentificationAndVersionData(Long id) {
        // Only the id is set; the four audit fields stay null until filled from a row or a setter.
        this(id, null, null, null, null, 1L);
    }

    public IdentificationAndVersionData(
            Long id,
            Long createdByUserId, Long modifiedByUserId,
            Long creationTimestamp, Long modificationTimestamp,
            long version
    ) {
        this.id = id;
        this.createdByUserId = createdByUserId;
        this.modifiedByUserId = modifiedByUserId;
        this.creationTimestamp = creationTimestamp;
        this.modificationTimestamp = modificationTimestamp;
        this.version = version;
    }

    /**
     * Copies only the base fields; any subclass state is left to the subclass constructor.
     */
    public IdentificationAndVersionData(IdentificationAndVersionData<?> other) {
        this(
                other.id,
                other.createdByUserId, other.modifiedByUserId,
                other.creationTimestamp, other.modificationTimestamp,
                other.version
        );
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Long getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(Long createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public Long getModifiedByUserId() {
        return modifiedByUserId;
    }

    public void setModifiedByUserId(Long modifiedByUserId) {
        this.modifiedByUserId = modifiedByUserId;
    }

    public Long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Long getModificationTimestamp() {
        return modificationTimestamp;
    }

    public void setModificationTimestamp(Long modificationTimestamp) {
        this.modificationTimestamp = modificationTimestamp;
    }

    /**
     * Implemented per subclass to compare the unique key of two objects of the same concrete type.
     */
    public abstract boolean isUniqueKeyEqual(T other);

    /*
     * Simple fields are all fields except relations like one-to-one, one-to-many, many-to-many
     */
    public abstract boolean areSimpleFieldsEqual(T other);

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same six fields that equals compares, in a fixed order with multiplier 31
        // and null counted as 0, so equal objects hash alike.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((createdByUserId == null) ? 0 : createdByUserId.hashCode());
        result = prime * result + ((modifiedByUserId == null) ? 0 : modifiedByUserId.hashCode());
        result = prime * result + ((creationTimestamp == null) ? 0 : creationTimestamp.hashCode());
        result = prime * result + ((modificationTimestamp == null) ? 0 : modificationTimestamp.hashCode());
        // Folds the 64-bit version into an int the way Long.hashCode does; for example, version 1
        // gives 1 ^ 0 = 1.
        result = prime * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other)
            return true;

        // Requires the exact same runtime class, so two different subclasses with equal base
        // fields are never equal and symmetry holds.
        if(other == null || getClass() != other.getClass())
            return false;

        final IdentificationAndVersionData<?> that = (IdentificationAndVersionData<?>) other;
        // All six fields must match, and Objects.equals treats two nulls as equal. For example,
        // two new objects of one class with null id, null audit fields and version 1 compare
        // equal.
        boolean result = Objects.equals(id, that.id);
        result = result && Objects.equals(createdByUserId, that.createdByUserId);
        result = result && Objects.equals(modifiedByUserId, that.modifiedByUserId);
        result = result && Objects.equals(creationTimestamp, that.creationTimestamp);
        result = result && Objects.equals(modificationTimestamp, that.modificationTimestamp);
        result = result && (version == that.version);

        return result;
    }

    /**
     * Prints the base fields under this base class's name, whatever the runtime subclass is.
     */
    @Override
    public String toString() {
        return "IdentificationAndVersionData [id=" + id + ", createdByUserId=" + createdByUserId
                + ", modifiedByUserId=" + modifiedByUserId + ", creationTimestamp="
                + creationTimestamp + ", modificationTimestamp=" + modificationTimestamp
                + ", version=" + version + "]";
    }

}
