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
        // An empty string maps to null, like null does. Any other non-numeric text, including
        // whitespace, throws NumberFormatException.
        return id == null || id.isEmpty() ? null : Long.valueOf(id);
    }

    // used by StatsFilterSettingsWsConverter: numeric ids as API ids, in order (null stays null)
    public static java.util.List<String> convertLongs(java.util.Collection<Long> ids) {
        return ids == null ? null : ids.stream().map(IdConverter::convert).collect(java.util.stream.Collectors.toList());
    }

    // used by the agent converters: ids that may be absent (null stays null)
    public static String convertNullable(Long id) {
        return convert(id);
    }

    public static com.google.common.base.Optional<Long> convertNullable(String id) {
        return com.google.common.base.Optional.fromNullable(convert(id));
    }

    // used by ContactConverter: map keys between numeric and API ids (null stays null)
    public static java.util.Map<String, String> convertLongs(java.util.Map<Long, String> values) {
        if (values == null) return null;
        java.util.Map<String, String> r = new java.util.LinkedHashMap<>();
        values.forEach((k, v) -> r.put(convert(k), v));
        return r;
    }

    public static java.util.Map<Long, String> convertStrings(java.util.Map<String, String> values) {
        if (values == null) return null;
        java.util.Map<Long, String> r = new java.util.LinkedHashMap<>();
        // Keys "01" and "1" both become 1L, so the later entry overwrites the earlier one. An
        // empty key becomes a null key.
        values.forEach((k, v) -> r.put(convert(k), v));
        return r;
    }

    // used by the statistics service: an agent's API id as the VCC's numeric id (null stays null)
    public static Long convertAgentId(String id) {
        // Unlike convert(String), an empty string here throws NumberFormatException instead of
        // returning null.
        return id == null ? null : Long.parseLong(id);
    }

    // used by SupervisorServiceImpl: a supervisor's and a skill's API id as the VCC's numeric id
    public static long convertSupervisorId(String id) {
        // No null check: null or empty input throws NumberFormatException.
        return Long.parseLong(id);
    }

    public static long convertSkillId(String id) {
        return Long.parseLong(id);
    }

    // used by CustomerInputValidationUtils: a filter's id value; a value that is not a number is a bad request
    public static Long convert(String id, String name) {
        try {
            // Only NumberFormatException is translated. Null or empty input still returns null.
            return convert(id);
        } catch (NumberFormatException e) {
            throw new com.syratec.core.excp.F9RuntimeException(4L, String.format("Invalid %s: %s", name, id));
        }
    }

    // used by SupervisorOrgListenerImpl: a numeric id array as API ids, in order (null stays null)
    public static java.util.List<String> convertLongs(long[] ids) {
        return ids == null ? null : java.util.Arrays.stream(ids).mapToObj(IdConverter::convert).collect(java.util.stream.Collectors.toList());
    }

    // used by SupervisorServiceImpl: a set of API ids as a set of numeric ids (null stays null)
    public static java.util.Set<Long> convertStrings(java.util.Set<String> ids) {
        // Ids such as "01" and "1" collapse into one element, so the result can be smaller than
        // the input.
        return ids == null ? null : ids.stream().map(IdConverter::convert).collect(java.util.stream.Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    // used by StatsFilterSettingsConverter: API ids as numeric ids, in order (null stays null)
    public static java.util.List<Long> convertStrings(java.util.Collection<String> ids) {
        return ids == null ? null : ids.stream().map(IdConverter::convert).collect(java.util.stream.Collectors.toList());
    }
}
