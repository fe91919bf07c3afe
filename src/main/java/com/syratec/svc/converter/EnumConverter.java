/*
 * Converts between a vcc enum and a web enum in both directions by pairing two OneWayEnumConverter
 * instances. Because each direction rejects names missing on the other side, the two enums must
 * expose exactly the same name sets.
 */
package com.syratec.svc.converter;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

public class EnumConverter<TVCC extends Enum<TVCC>, TWEB extends Enum<TWEB>> {

    private final OneWayEnumConverter<TVCC, TWEB> mapVccToWeb;
    private final OneWayEnumConverter<TWEB, TVCC> mapWebToVcc;

    public EnumConverter(Class<TVCC> Vcc, Class<TWEB> web) throws IllegalArgumentException{
        mapVccToWeb = new OneWayEnumConverter<>(Vcc, web);
        mapWebToVcc = new OneWayEnumConverter<>(web, Vcc);
    }

    public TVCC converToVcc(TWEB webValue) {
        return mapWebToVcc.convert(webValue);
    }

    /**
     * Results are collected into a set, so duplicates collapse and order is lost: [A, A, B] yields
     * two values.
     */
    public Set<TVCC> converToVcc(Collection<TWEB> webValues) {
        return webValues.stream().map(this::converToVcc).collect(Collectors.toSet());
    }

    public TWEB converToWeb(TVCC vccValue) {
        return mapVccToWeb.convert(vccValue);
    }

    public Set<TWEB> converToWeb(Collection<TVCC> vccValues) {
        return vccValues.stream().map(this::converToWeb).collect(Collectors.toSet());
    }
}
