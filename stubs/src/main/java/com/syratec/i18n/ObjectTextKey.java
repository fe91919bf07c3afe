// Stand-in for the maker's i18n key: one text field of one domain object.
package com.syratec.i18n;

import com.syratec.cc.interfaces.I18nObjectField;
import com.syratec.cc.interfaces.I18nObjectType;

import java.io.Serializable;
import java.util.Objects;

public class ObjectTextKey implements Serializable {
    private final I18nObjectType objectType;
    private final I18nObjectField objectField;
    private final long objectId;

    public ObjectTextKey(I18nObjectType objectType, I18nObjectField objectField, long objectId) {
        this.objectType = objectType;
        this.objectField = objectField;
        this.objectId = objectId;
    }

    public I18nObjectType getObjectType() { return objectType; }

    public I18nObjectField getObjectField() { return objectField; }

    public long getObjectId() { return objectId; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectTextKey)) return false;
        ObjectTextKey k = (ObjectTextKey) o;
        return objectType == k.objectType && objectField == k.objectField && objectId == k.objectId;
    }

    @Override
    public int hashCode() { return Objects.hash(objectType, objectField, objectId); }

    @Override
    public String toString() { return objectType + "/" + objectField + "/" + objectId; }
}
