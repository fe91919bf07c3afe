/*
 * Parses a comma-separated include list into a set of AgentIncludeType values.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.core.util.EnumLookupUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public enum AgentIncludeType {
    MONITOR, SKILLS;

    public static Set<AgentIncludeType> convert(String includes) {
        if (includes == null || includes.length() == 0)
            return Collections.emptySet();
        // Each token is trimmed and upper-cased before lookup, so "monitor, Skills,MONITOR" yields
        // {MONITOR, SKILLS}.
        return Arrays.stream(includes.split(",")).map(x -> EnumLookupUtil.lookup(AgentIncludeType.class, x.trim().toUpperCase())).collect(Collectors.toSet());
    }
}
