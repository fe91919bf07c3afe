/*
 * Identifies a statistic that an alert condition uses by its data source and field name. The
 * unique key and the simple fields are the same pair, so equals adds that pair to whatever the
 * base class compares, and hashCode mixes the pair into the base hash.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.common.data.IdentificationAndVersionData;
import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.util.Objects;

/** A statistics field (data source and field name) that an alert condition refers to. */
public class AlertConditionFieldData extends IdentificationAndVersionData<AlertConditionFieldData> implements java.io.Serializable {
    private StatisticType dataSource;
    private String name;

    public AlertConditionFieldData() {
    }

    public AlertConditionFieldData(StatisticType dataSource, String name) {
        this.dataSource = dataSource;
        this.name = name;
    }

    public StatisticType getDataSource() {
        return dataSource;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isUniqueKeyEqual(AlertConditionFieldData other) {
        // Enums compare exactly by reference; a null name matches only another null name.
        return other != null && dataSource == other.dataSource && Objects.equals(name, other.name);
    }

    @Override
    public boolean areSimpleFieldsEqual(AlertConditionFieldData other) {
        return isUniqueKeyEqual(other);
    }

    @Override
    public int hashCode() {
        // Example: base hash h and pair hash p give 31*h + p.
        return 31 * super.hashCode() + Objects.hash(dataSource, name);
    }

    @Override
    public boolean equals(Object obj) {
        // The short-circuit && means the cast runs only after super.equals has returned true.
        return super.equals(obj) && areSimpleFieldsEqual((AlertConditionFieldData) obj);
    }

    @Override
    public String toString() {
        return "AlertConditionFieldData [id=" + getId() + ", dataSource=" + dataSource + ", name=" + name + "]";
    }
}
