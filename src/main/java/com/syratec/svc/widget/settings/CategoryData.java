/*
 * Widget settings category stored as IdentificationAndVersionData and identified by partition id
 * and name. isUniqueKeyEqual compares those two with null-safe equals, and areSimpleFieldsEqual
 * reuses it because they are this class's only fields.
 */
package com.syratec.svc.widget.settings;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Objects;

/** A widget settings category of one partition (tenant), unique by name there. */
public class CategoryData extends IdentificationAndVersionData<CategoryData> {

    private Long partitionId;
    private String name;

    public CategoryData() {
    }

    public CategoryData(Long partitionId, String name) {
        this.partitionId = partitionId;
        this.name = name;
    }

    public Long getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(Long partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * Does the same assignment as setPartitionId under a separate name.
     */
    public void refreshPartitionId(Long partitionId) {
        this.partitionId = partitionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isUniqueKeyEqual(CategoryData other) {
        // Null-safe on both fields, so two categories with null partition ids and equal names
        // match. Example: (5, Theme) matches (5, Theme) but not (6, Theme).
        return other != null && Objects.equals(partitionId, other.partitionId) && Objects.equals(name, other.name);
    }

    @Override
    public boolean areSimpleFieldsEqual(CategoryData other) {
        return isUniqueKeyEqual(other);
    }

    @Override
    public String toString() {
        // Appends the superclass's string form for the id and version data.
        return "CategoryData [partitionId=" + partitionId + ", name=" + name + ", " + super.toString() + "]";
    }
}
