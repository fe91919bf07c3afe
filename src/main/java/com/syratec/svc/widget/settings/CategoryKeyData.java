/*
 * Holds one key of a widget settings category: the category it belongs to and its name. Equality
 * comes in two strengths: the unique key compares the name and the category's own unique key,
 * while the simple fields compare the name alone. A partition id refresh is passed on to the
 * category when one is set.
 */
package com.syratec.svc.widget.settings;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Objects;

/** A key (item name) of a widget settings category. */
public class CategoryKeyData extends IdentificationAndVersionData<CategoryKeyData> {

    private CategoryData categoryData;
    private String name;

    public CategoryKeyData() {
    }

    public CategoryKeyData(CategoryData categoryData, String name) {
        this.categoryData = categoryData;
        this.name = name;
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With no category set the call does nothing, so a key built by the empty constructor can be
     * refreshed before its category is given.
     */
    public void refreshPartitionId(Long partitionId) {
        if (categoryData != null) {
            categoryData.refreshPartitionId(partitionId);
        }
    }

    @Override
    public boolean isUniqueKeyEqual(CategoryKeyData other) {
        // Names compare with null equal to null; the categories must both be null or match by
        // their own isUniqueKeyEqual, so one name under two categories with different keys gives
        // false.
        return other != null && Objects.equals(name, other.name)
                && (categoryData == null ? other.categoryData == null : categoryData.isUniqueKeyEqual(other.categoryData));
    }

    @Override
    public boolean areSimpleFieldsEqual(CategoryKeyData other) {
        // The category is left out here; it counts only in the unique key.
        return other != null && Objects.equals(name, other.name);
    }

    @Override
    public String toString() {
        return "CategoryKeyData [categoryData=" + categoryData + ", name=" + name + ", " + super.toString() + "]";
    }
}
