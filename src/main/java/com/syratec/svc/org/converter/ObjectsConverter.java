/*
 * Builds an Objects holder from an object type and a list of numeric ids, converting the type
 * through the shared OBJECT_TYPE converter and the ids through IdConverter.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.Objects;
import com.syratec.svc.vcc.org.data.ObjectType;

import java.util.Collection;

public final class ObjectsConverter {

    public static Objects convert(ObjectType objectType, Collection<Long> objectIds) {
        Objects objects = new Objects();
        objects.setObjectType(Converters.OBJECT_TYPE.convert(objectType));
        objects.setObjectIds(IdConverter.convertLongs(objectIds));
        return objects;
    }
}
