/*
 * Builds a registry once, at class load, by using the Reflections library to scan this package for
 * IStatMetadata implementations. The registry maps each StatisticType both to its published
 * metadata and to the full list of its field constants. Each implementation must be an enum
 * exposing a public static dataSource(). Its visible constants become StatsMetadataInfo field
 * descriptors, while all constants, hidden ones included, are kept for field lookup and index
 * building. A malformed or duplicate enum throws inside the static initializer, so the class fails
 * to load with ExceptionInInitializerError instead of serving partial metadata.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataFieldInfo;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.reflections.scanners.SubTypesScanner;

public class StatMetadataManager{

    /**
     * Both maps are written only during class initialization, which the JVM completes before other
     * threads can use the class. After that they are only read.
     */
    private static final Map<StatisticType, StatsMetadataInfo> vccMetadata = new HashMap<>(StatisticType.values().length);
    private static final Map<StatisticType, List<IStatMetadata>> statisticsTypeFields = new HashMap<>(StatisticType.values().length);

    static{        
        // The scan covers only this class's package, so an IStatMetadata enum placed elsewhere is
        // never registered.
        Reflections reflections = new Reflections(StatMetadataManager.class.getPackage().getName(), 
                new Scanner[]{new SubTypesScanner()});
        Set<Class<? extends IStatMetadata>> metadataClasses = reflections.getSubTypesOf(IStatMetadata.class);

        metadataClasses.stream().forEach(StatMetadataManager::registerVccMetadata);
    }

    private StatMetadataManager(){
    }

    /**
     * Returns a new StatsMetadataInfo constructed from the registered one rather than the
     * registered instance itself. A type with no registered enum raises F9RuntimeException instead
     * of returning null.
     */
    public static StatsMetadataInfo getMetadata(StatisticType statisticType) {
        StatsMetadataInfo smi = vccMetadata.get(statisticType);

        if (smi == null) {
            throw new F9RuntimeException(String.format("StatMetadata for StatisticType %s is not available", statisticType));
        }

        return new StatsMetadataInfo(smi);
    }

    /**
     * Collects the names of constants declared with isVisible false; for
     * INBOUND_CAMPAIGN_STATISTICS these are associatedWithAgentsCallsCount and
     * connectedPlusAbandonedCallsCount. An unregistered type yields an empty set, not an error.
     */
    public static Set<String> getHiddenFieldsNames(StatisticType statisticType){
        List<IStatMetadata> fields = statisticsTypeFields.get(statisticType);

        if (fields == null) {
            return new HashSet<>();
        }

        return fields.stream()
                .filter(f -> !f.isVisible())
                .map(f -> f.name())
                .collect(Collectors.toSet());
    }

    /**
     * Unlike the other lookups, this returns null for an unregistered type. The list is
     * unmodifiable, follows enum declaration order and includes hidden constants.
     */
    public static List<IStatMetadata> getStatisticsFields(StatisticType statisticType){
        return statisticsTypeFields.get(statisticType);
    }

    private static void registerVccMetadata(Class<? extends IStatMetadata> stats) {
        StatsMetadataInfo smi = getGenericSMI(stats);
        StatisticType statisticType = smi.getDataSource();

        // Prevents two enums whose dataSource() returns the same StatisticType from silently
        // overwriting each other.
        if (vccMetadata.containsKey(statisticType)) {
            throw new F9RuntimeException(String.format("Duplicate StatMetadata for StatisticType %s", statisticType));
        }

        vccMetadata.put(statisticType, smi);
        statisticsTypeFields.put(statisticType, Collections.unmodifiableList(Arrays.asList(stats.getEnumConstants())));
    }

    private static StatsMetadataInfo getGenericSMI(Class<? extends IStatMetadata> stats) {
        if (!stats.isEnum()) {
            throw new IllegalArgumentException(String.format("%s must be an enum", stats.getName()));
        }

        StatisticType statisticType;
        try {
            Method dataSourceMethod = stats.getMethod("dataSource");
            // invoke(null) works because dataSource is static. A reflective failure, such as a
            // missing or non-public method, is rethrown as IllegalArgumentException.
            statisticType = (StatisticType) dataSourceMethod.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e); 
        }

        return new StatsMetadataInfo(
                statisticType
                , statisticType.resourceType()            
                , getGenericSMFI(stats));
    }

    private static Collection<StatsMetadataFieldInfo> getGenericSMFI(Class<? extends IStatMetadata> stats) {
        IStatMetadata[] fields = stats.getEnumConstants();
        Collection<StatsMetadataFieldInfo> result = new ArrayList<>();
        boolean idFieldPresent = false;

        for (IStatMetadata field : fields) {
            // Hidden constants are skipped before the id check, so an id constant declared hidden
            // would not satisfy it.
            if (field.isVisible()) {
                result.add(new StatsMetadataFieldInfo(field.name(), field.fieldType()));
                if ("id".equals(field.name())) {
                    idFieldPresent = true;
                }
            }
        }

        if (!idFieldPresent) {
            throw new IllegalArgumentException(String.format("%s enum must have '%s' member", stats.getName(), "id")); 
        }

        return result;
    }
}
