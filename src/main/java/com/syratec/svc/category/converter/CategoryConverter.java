/*
 * Translates categories and category items between the service-facing info objects and the stored
 * data objects, in both directions, using static methods only. Category ids pass through
 * IdConverter, and item keys travel as the name of a CategoryKeyData that ties the key to its
 * category. The merge overloads start from a fresh conversion and copy the bookkeeping fields
 * (version, partition, item id, owner) from a stored record, so callers must load that record
 * first. Single conversions return null for null input, and the collection helpers keep each null
 * element as null.
 */
package com.syratec.svc.category.converter;

import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.widget.settings.CategoryData;
import com.syratec.svc.widget.settings.CategoryItemData;
import com.syratec.svc.widget.settings.CategoryKeyData;

import java.util.Collection;
import java.util.stream.Collectors;

public final class CategoryConverter {

    private CategoryConverter() {
    }

    public static CategoryInfo convert(final CategoryData value) {
        if (value == null) return null;
        final CategoryInfo result = new CategoryInfo();
        result.setId(IdConverter.convert(value.getId()));
        result.setName(value.getName());
        return result;
    }

    public static CategoryData convert(final CategoryInfo value) {
        if (value == null) return null;
        final CategoryData result = new CategoryData();
        result.setId(IdConverter.convert(value.getId()));
        result.setName(value.getName());
        return result;
    }

    /**
     * Only id and name come from the new info. Version and partition id are taken from the stored
     * category because convert(CategoryInfo) sets neither.
     */
    public static CategoryData convert(final CategoryInfo newCategoryInfo, final CategoryData oldCategory) {
        CategoryData newCategory = convert(newCategoryInfo);

        newCategory.setVersion(oldCategory.getVersion());
        newCategory.setPartitionId(oldCategory.getPartitionId());

        return newCategory;
    }

    public static Collection<CategoryInfo> convertCategoryDatas(final Collection<CategoryData> values) {
        return values.stream()
                .map(CategoryConverter::convert)
                .collect(Collectors.toList());
    }

    public static Collection<CategoryData> convertCategoryInfos(final Collection<CategoryInfo> values) {
        return values.stream()
                .map(value -> CategoryConverter.convert(value))
                .collect(Collectors.toList());
    }

    public static CategoryItemInfo convert(final CategoryItemData value) {
        if (value == null) return null;
        final CategoryItemInfo result = new CategoryItemInfo();
        // The key is read from the name held by the item's CategoryKeyData, so the category the
        // item belongs to is dropped from the info.
        result.setKey(value.getCategoryKeyData().getName());
        result.setValue(value.getValue());
        return result;
    }


    /**
     * Id, owner and category all come from the arguments rather than from the info. A null
     * categoryItemId leaves the id null, and the key is wrapped together with the given category.
     */
    public static CategoryItemData convert(final CategoryItemInfo value, Long categoryItemId, CategoryData category, long userId) {
        if (value == null) return null;
        final CategoryItemData result = new CategoryItemData();
        result.setId(categoryItemId);
        result.setUserId(userId);
        result.setValue(value.getValue());
        result.setCategoryKeyData(new CategoryKeyData(category, value.getKey()));
        return result;
    }

    public static CategoryItemData convert(final CategoryItemInfo value, CategoryItemData oldItem) {
        return convert(value, oldItem.getId(), oldItem.getCategoryKeyData().getCategoryData(), oldItem.getUserId());
    }

    public static Collection<CategoryItemInfo> convertCategoryItemDatas(final Collection<CategoryItemData> values) {
        return values.stream()
                .map(CategoryConverter::convert)
                .collect(Collectors.toList());
    }
}
