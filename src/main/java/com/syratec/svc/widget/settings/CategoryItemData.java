/*
 * Stored as IdentificationAndVersionData and keyed by its CategoryKeyData plus the user id.
 * Unique-key equality hands the key comparison to the key data itself, while areSimpleFieldsEqual
 * compares user id and value and ignores the key; refreshPartitionId passes a partition id down to
 * the key data.
 */
package com.syratec.svc.widget.settings;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Objects;

/** One user's value for a key of a widget settings category. */
public class CategoryItemData extends IdentificationAndVersionData<CategoryItemData> {

    private CategoryKeyData categoryKeyData;
    private Long userId;
    private String value;

    public CategoryItemData() {
    }

    public CategoryItemData(CategoryKeyData categoryKeyData, Long userId, String value) {
        this.categoryKeyData = categoryKeyData;
        this.userId = userId;
        this.value = value;
    }

    public CategoryKeyData getCategoryKeyData() {
        return categoryKeyData;
    }

    public void setCategoryKeyData(CategoryKeyData categoryKeyData) {
        this.categoryKeyData = categoryKeyData;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * With null key data nothing happens, so the item is left unchanged.
     */
    public void refreshPartitionId(Long partitionId) {
        if (categoryKeyData != null) {
            categoryKeyData.refreshPartitionId(partitionId);
        }
    }

    @Override
    public boolean isUniqueKeyEqual(CategoryItemData other) {
        // Two items with null key data count as equal on the key; if only this side has key data,
        // the comparison goes to it with the other side's key data, which may be null. Example:
        // user 7 on both sides with matching keys gives true whatever the values.
        return other != null && Objects.equals(userId, other.userId)
                && (categoryKeyData == null ? other.categoryKeyData == null : categoryKeyData.isUniqueKeyEqual(other.categoryKeyData));
    }

    @Override
    public boolean areSimpleFieldsEqual(CategoryItemData other) {
        // Ignores categoryKeyData, so items for different keys with the same user and value
        // compare equal here; isUniqueKeyEqual tells them apart.
        return other != null && Objects.equals(userId, other.userId) && Objects.equals(value, other.value);
    }

    @Override
    public String toString() {
        // Includes the key data's own string form and then the superclass's.
        return "CategoryItemData [categoryKeyData=" + categoryKeyData + ", userId=" + userId + ", value=" + value + ", "
                + super.toString() + "]";
    }
}
