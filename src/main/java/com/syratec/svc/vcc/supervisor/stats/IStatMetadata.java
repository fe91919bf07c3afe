/*
 * Contract the metadata enums implement; the defaults make a field visible with no total unless an
 * enum overrides them.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;

public interface IStatMetadata {

    /**
     * Enum constants satisfy this through Enum.name().
     */
    String name();

    StatsFieldType fieldType();

    default boolean isVisible() {
        return true;
    }

    default TotalStrategy getTotalStrategy() {
        return TotalStrategy.NOT_AVAILABLE;
    }

    default IStatMetadata getTotalField() {
        return null;
    }
}
