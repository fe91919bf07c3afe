/*
 * Maps each constant of enum F to the constant of enum T with the same key, where the key is the
 * VccName annotation value if present, else the constant name. All checks run in the constructor,
 * so a built converter always covers every F constant.
 */
package com.syratec.svc.converter;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class OneWayEnumConverter<F extends Enum<F>, T extends Enum<T>> {

    private final Map<F, T> ftMap = new HashMap<>();

    public OneWayEnumConverter(Class<F> fClass, Class<T> tClass) throws IllegalArgumentException {

        Map<String, F> fNameMap = createNameToValueMap(fClass);
        Map<String, T> tNameMap = createNameToValueMap(tClass);

        Set<String> fNameKeys = fNameMap.keySet();
        Set<String> tNameKeys = tNameMap.keySet();

        // Only F names are checked, so T may have extra constants that nothing maps to.
        Set<String> missedItems = fNameKeys.stream().filter(n -> !tNameKeys.contains(n)).collect(Collectors.toSet());

        if (!missedItems.isEmpty()) {
            throw new IllegalArgumentException("can't map enum " + fClass + " to enum " + tClass + ". Take a look on " + missedItems);
        }

        fNameMap.entrySet().stream().forEach(e -> ftMap.put(e.getValue(), tNameMap.get(e.getKey())));
    }

    public T convert(F value) {
        // A null value yields null, since HashMap.get accepts a null key.
        return ftMap.get(value);
    }

    public Set<T> convert(Collection<F> values) {
        return values.stream().map(this::convert).collect(Collectors.toSet());
    }

    private static <T extends Enum<T>> Map<String, T> createNameToValueMap(Class<T> enumClass) {
        Map<String, T> result = new HashMap<>();

        for (T enumItem : EnumSet.allOf(enumClass)) {
            try {
                // Enum constants are public static fields named after the constant, so getField
                // finds each one; the exception branch wraps any lookup failure unchecked.
                VccName vccName = enumClass.getField(enumItem.name()).getAnnotation(VccName.class);
                T previousValue = result.put(vccName == null ? enumItem.name() : vccName.value(), enumItem);
                // Two constants sharing a key are rejected, for example one annotated
                // VccName("BAR") next to a plain constant BAR.
                if (previousValue != null) {
                    throw new IllegalArgumentException("can't map to enum " + enumClass + " because enum declares " +
                            " more than one element named/annotated as " + enumItem.name());
                }
            } catch (NoSuchFieldException | SecurityException e) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }
}
