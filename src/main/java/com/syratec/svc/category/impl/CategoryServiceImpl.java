/*
 * Implements the category service on top of a WidgetSettingsQueryHelper, injected by resource
 * name, and uses CategoryConverter at each boundary. Reads go straight to the helper. Writes first
 * load the stored record and merge the caller's input into it, so version, owner and ids stay
 * those of the store. Creation is keyed by category name or item key: if a match exists, create
 * returns or updates it rather than adding another. Item writes use the helper's batch methods
 * even for a single item.
 */
package com.syratec.svc.category.impl;

import static com.syratec.svc.category.converter.CategoryConverter.convert;
import static com.syratec.svc.category.converter.CategoryConverter.convertCategoryDatas;
import static com.syratec.svc.category.converter.CategoryConverter.convertCategoryItemDatas;

import com.syratec.core.app.SessionUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.interfaces.ICategoryService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.widget.settings.CategoryData;
import com.syratec.svc.widget.settings.CategoryItemData;
import com.syratec.svc.widget.settings.CategoryKeyData;
import com.syratec.svc.widget.settings.db.WidgetSettingsQueryHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class CategoryServiceImpl implements ICategoryService {

    private static final ILogger LOG = Log4jLogger.build(CategoryServiceImpl.class);

    @Resource(name = "widgetSettingsQueryHelper")
    private WidgetSettingsQueryHelper categoryQueryHelper;

    @Override
    public CategoryInfo createCategory(CategoryInfo categoryInfo) {
        // If a category with the same name exists, the stored one is returned unchanged and the
        // incoming info is ignored, including its id.
        final CategoryData existingCategory = getCategoryByName(categoryInfo.getName());
        if (existingCategory != null) {
            return convert(existingCategory);
        }
        final CategoryData categoryData = convert(categoryInfo);
        // The caller's id is not carried into the new record, and the version starts at 1.
        categoryData.setId(null);

        categoryData.setVersion(1L);

        return convert(categoryQueryHelper.createCategory(categoryData));
    }

    @Override
    public CategoryInfo updateCategory(String categoryId, CategoryInfo categoryInfo) {
        // The path id and the body id must match exactly as strings. For example, categoryId "12"
        // with a body id of null or "012" throws F9NoCauseException before any lookup.
        if (!categoryId.equals(categoryInfo.getId())) {
            throw new F9NoCauseException(4L, "categoryInfo.id must be equal to categoryId");
        }

        // Merging with the stored category keeps its version and partition id, since the info
        // supplies only id and name.
        final CategoryData categoryData = convert(categoryInfo, categoryQueryHelper.getCategory(IdConverter.convert(categoryId)));
        return convert(categoryQueryHelper.modifyCategory(categoryData));
    }

    @Override
    public void deleteCategory(String categoryId) {
        // The category goes with its keys and the items of every user, on one connection.
        categoryQueryHelper.deleteCategory(IdConverter.convert(categoryId));
    }

    @Override
    public CategoryInfo getCategory(String categoryId) {
        return convert(categoryQueryHelper.getCategory(IdConverter.convert(categoryId)));
    }

    @Override
    public Collection<CategoryInfo> getCategories() {
        return convertCategoryDatas(categoryQueryHelper.getCategories());
    }

    @Override
    public CategoryItemInfo createCategoryItem(String categoryId, CategoryItemInfo categoryItemInfo) {
        // Create acts as an upsert: an existing key in this category turns the call into an update
        // of its value, and only a missing key goes on to create a new item.
        final CategoryItemData existingCategoryItem = getCategoryItemByKey(categoryId, categoryItemInfo.getKey());
        if (existingCategoryItem != null) {
            return updateCategoryItem(categoryId, categoryItemInfo.getKey(), categoryItemInfo);
        }

        final CategoryData categoryData = categoryQueryHelper.getCategory(IdConverter.convert(categoryId));
        // The new item is owned by the user of the current session, and its key is bound to the
        // loaded category.
        final CategoryItemData itemData = new CategoryItemData(new CategoryKeyData(categoryData, categoryItemInfo.getKey()),
                SessionUtils.getUserId(), categoryItemInfo.getValue());

        final Collection<CategoryItemData> result = categoryQueryHelper.createCategoryItems(Collections.singleton(itemData));
        // A null result or any count other than one is treated as a failure, because exactly one
        // item was sent.
        if (result == null || result.size() != 1) {
            throw new F9Exception(-1L, "Unexpected categoryQueryHelper.createCategoryItems() result: " + result, null);
        }

        return convert(result.iterator().next());
    }

    @Override
    public CategoryItemInfo updateCategoryItem(String categoryId, String key, CategoryItemInfo categoryItemInfo) {
        if (!key.equals(categoryItemInfo.getKey())) {
            throw new F9NoCauseException(4L, "categoryItemInfo.key must be equal to key");
        }

        final CategoryItemData itemData = categoryQueryHelper.getCategoryItem(IdConverter.convert(categoryId),
                categoryItemInfo.getKey());

        // A missing key throws instead of creating the item, since only createCategoryItem creates
        // items.
        if (itemData == null) {
            throw new F9NoCauseException(2L,
                    "Category (id = " + categoryId + " doesn't have item with key \"" + key + "\"");
        }

        // Only the value is replaced. The loaded record supplies id, owner and key, so this method
        // never moves an item to another key or user.
        itemData.setValue(categoryItemInfo.getValue());

        final Collection<CategoryItemData> result = categoryQueryHelper.modifyCategoryItems(Collections.singleton(itemData));
        if (result == null || result.size() != 1) {
            throw new F9Exception(-1L, "Unexpected categoryQueryHelper.modifyCategoryItems() result: " + result, null);
        }

        return convert(result.iterator().next());
    }

    @Override
    public Collection<CategoryItemInfo> updateCategoryItems(String categoryId, Collection<CategoryItemInfo> categoryItemInfos) {
        // All items of the category are loaded once and indexed by key name. Collectors.toMap
        // throws IllegalStateException if two stored items share a name.
        final Map<String, CategoryItemData> existingItemsByKey = categoryQueryHelper.getCategoryItems(IdConverter.convert(categoryId))
                .stream()
                .collect(Collectors.toMap(item -> item.getCategoryKeyData().getName(), item -> item));

        final Collection<CategoryItemData> itemsToUpdate = new ArrayList<>(categoryItemInfos.size());

        // Every key is checked before anything is written, so one unknown key aborts the whole
        // batch and no item is modified.
        for (final CategoryItemInfo item : categoryItemInfos) {
            final CategoryItemData categoryItemData = existingItemsByKey.get(item.getKey());
            if (categoryItemData == null) {
                throw new F9NoCauseException(2L,
                        "Category (id = " + categoryId + " doesn't have item with key \"" + item.getKey() + "\"");
            }
            categoryItemData.setValue(item.getValue());
            itemsToUpdate.add(categoryItemData);
        }

        return convertCategoryItemDatas(categoryQueryHelper.modifyCategoryItems(itemsToUpdate));
    }

    @Override
    public void deleteCategoryItem(String categoryId, String key) {
        categoryQueryHelper.deleteCategoryItem(IdConverter.convert(categoryId), key);
    }

    @Override
    public CategoryItemInfo getCategoryItem(String categoryId, String key) {
        return convert(categoryQueryHelper.getCategoryItem(IdConverter.convert(categoryId), key));
    }

    @Override
    public Collection<CategoryItemInfo> getCategoryItems(String categoryId) {
        return convertCategoryItemDatas(categoryQueryHelper.getCategoryItems(IdConverter.convert(categoryId)));
    }

    private CategoryData getCategoryByName(final String categoryName) {
        if (categoryName == null) return null;
        // Scans all categories in a linear pass. If several share the name, findAny may return any
        // of them, and a null name matches nothing.
        return categoryQueryHelper.getCategories().stream()
                .filter(cat -> categoryName.equals(cat.getName()))
                .findAny()
                .orElse(null);
    }

    private CategoryItemData getCategoryItemByKey(final String categoryId, final String categoryItemKey) {
        if (categoryItemKey == null) return null;
        // Scans the category's items the same way, comparing key names. A null key returns null
        // here, so createCategoryItem goes straight to creation.
        return categoryQueryHelper.getCategoryItems(IdConverter.convert(categoryId)).stream()
                .filter(item -> categoryItemKey.equals(item.getCategoryKeyData().getName()))
                .findAny()
                .orElse(null);
    }
}
