package com.syratec.svc.converter;

/**
 * Converts between the VCC's numeric ids and the string ids of this API.
 */
public final class IdConverter {
    private IdConverter() {
    }

    public static String convert(Long id) {
        return id == null ? null : String.valueOf(id);
    }

    public static Long convert(String id) {
        return id == null || id.isEmpty() ? null : Long.valueOf(id);
    }

    // added for StatsFilterSettingsWsConverter: numeric ids as API ids, in order (null stays null)
    public static java.util.List<String> convertLongs(java.util.Collection<Long> ids) {
        return ids == null ? null : ids.stream().map(IdConverter::convert).collect(java.util.stream.Collectors.toList());
    }
}
