package com.syratec.svc.category.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.interfaces.ICategoryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Categories of widget settings and their items, kept per organization on the database.
 */
public class SqlCategoryService implements ICategoryService {

    private static final RowMapper<CategoryInfo> CATEGORY = (rs, i) -> {
        CategoryInfo c = new CategoryInfo();
        c.setId(String.valueOf(rs.getLong("id")));
        c.setName(rs.getString("name"));
        return c;
    };

    private static final RowMapper<CategoryItemInfo> ITEM = (rs, i) -> {
        CategoryItemInfo item = new CategoryItemInfo();
        item.setKey(rs.getString("item_key"));
        item.setValue(rs.getString("item_value"));
        return item;
    };

    private final JdbcTemplate jdbc;

    public SqlCategoryService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    private static UserPrincipal user() {
        return SessionHolder.getSession().getUser();
    }

    private static long id(String categoryId) {
        try {
            return Long.parseLong(categoryId);
        } catch (NumberFormatException e) {
            throw new F9RuntimeException(4L, "Invalid category id: " + categoryId);
        }
    }

    /** A category of the same name is returned as it is. */
    @Override
    public CategoryInfo createCategory(CategoryInfo categoryInfo) {
        List<CategoryInfo> same = jdbc.query("SELECT id, name FROM widget_settings_category WHERE partition_fk = ? AND name = ?",
                CATEGORY, user().getOrgId(), categoryInfo.getName());
        if (!same.isEmpty()) {
            return same.get(0);
        }
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            var ps = con.prepareStatement("INSERT INTO widget_settings_category (partition_fk, name, version) VALUES (?, ?, 1)",
                    new String[] {"id"});
            ps.setLong(1, user().getOrgId());
            ps.setString(2, categoryInfo.getName());
            return ps;
        }, key);
        return getCategory(String.valueOf(key.getKey().longValue()));
    }

    @Override
    public CategoryInfo updateCategory(String categoryId, CategoryInfo categoryInfo) {
        if (!categoryId.equals(categoryInfo.getId())) {
            throw new F9RuntimeException(4L, "categoryInfo.id must be equal to categoryId");
        }
        getCategory(categoryId);
        jdbc.update("UPDATE widget_settings_category SET name = ?, version = version + 1 WHERE id = ? AND partition_fk = ?",
                categoryInfo.getName(), id(categoryId), user().getOrgId());
        return getCategory(categoryId);
    }

    @Override
    public void deleteCategory(String categoryId) {
        getCategory(categoryId);
        jdbc.update("DELETE FROM widget_settings_category_item WHERE category_fk = ?", id(categoryId));
        jdbc.update("DELETE FROM widget_settings_category WHERE id = ? AND partition_fk = ?", id(categoryId), user().getOrgId());
    }

    @Override
    public CategoryInfo getCategory(String categoryId) {
        List<CategoryInfo> found = jdbc.query("SELECT id, name FROM widget_settings_category WHERE id = ? AND partition_fk = ?",
                CATEGORY, id(categoryId), user().getOrgId());
        if (found.isEmpty()) {
            throw new F9RuntimeException(13020L, "Widget settings category not found (ID: " + categoryId + ")");
        }
        return found.get(0);
    }

    @Override
    public Collection<CategoryInfo> getCategories() {
        return jdbc.query("SELECT id, name FROM widget_settings_category WHERE partition_fk = ? ORDER BY id", CATEGORY,
                user().getOrgId());
    }

    /** Every key must exist already; one unknown key rejects the whole batch. */
    @Override
    public Collection<CategoryItemInfo> updateCategoryItems(String categoryId, Collection<CategoryItemInfo> items) {
        for (CategoryItemInfo item : items) {
            getCategoryItem(categoryId, item.getKey());
        }
        Collection<CategoryItemInfo> result = new ArrayList<>();
        for (CategoryItemInfo item : items) {
            result.add(updateCategoryItem(categoryId, item.getKey(), item));
        }
        return result;
    }

    @Override
    public Collection<CategoryItemInfo> getCategoryItems(String categoryId) {
        getCategory(categoryId);
        return jdbc.query("SELECT item_key, item_value FROM widget_settings_category_item WHERE category_fk = ? ORDER BY id",
                ITEM, id(categoryId));
    }

    /** An item whose key exists already is updated instead. */
    @Override
    public CategoryItemInfo createCategoryItem(String categoryId, CategoryItemInfo item) {
        getCategory(categoryId);
        if (item.getKey() != null && !find(categoryId, item.getKey()).isEmpty()) {
            return updateCategoryItem(categoryId, item.getKey(), item);
        }
        jdbc.update("INSERT INTO widget_settings_category_item (category_fk, item_key, user_fk, item_value) VALUES (?, ?, ?, ?)",
                id(categoryId), item.getKey(), user().getId(), item.getValue());
        return getCategoryItem(categoryId, item.getKey());
    }

    @Override
    public CategoryItemInfo updateCategoryItem(String categoryId, String key, CategoryItemInfo item) {
        if (!key.equals(item.getKey())) {
            throw new F9RuntimeException(4L, "categoryItemInfo.key must be equal to key");
        }
        getCategoryItem(categoryId, key);
        jdbc.update("UPDATE widget_settings_category_item SET item_value = ? WHERE category_fk = ? AND item_key = ?",
                item.getValue(), id(categoryId), key);
        return getCategoryItem(categoryId, key);
    }

    @Override
    public void deleteCategoryItem(String categoryId, String key) {
        getCategory(categoryId);
        jdbc.update("DELETE FROM widget_settings_category_item WHERE category_fk = ? AND item_key = ?", id(categoryId), key);
    }

    @Override
    public CategoryItemInfo getCategoryItem(String categoryId, String key) {
        List<CategoryItemInfo> found = find(categoryId, key);
        if (found.isEmpty()) {
            throw new F9RuntimeException(2L, "Category (id = " + categoryId + ") doesn't have item with key \"" + key + "\"");
        }
        return found.get(0);
    }

    private List<CategoryItemInfo> find(String categoryId, String key) {
        getCategory(categoryId);
        return jdbc.query("SELECT item_key, item_value FROM widget_settings_category_item WHERE category_fk = ? AND item_key = ?",
                ITEM, id(categoryId), key);
    }
}
