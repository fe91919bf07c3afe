/*
 * Exercises the category service as supervisor1 and admin1: creating a category by name, listing
 * it, updating it, adding items by key and deleting it. Names carry a random UUID so runs do not
 * collide with data left by earlier runs. The tests pin down that creating an existing name
 * returns the same id, that creating an item with an existing key replaces its value, that items
 * are kept per user, and that an update whose body id differs from the path id is refused.
 */
package com.syratec.svc.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.rs.client.CategoryServiceHttpClient;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CategoryResourceTest extends AppTestBase {

    private final CategoryServiceHttpClient categories = new CategoryServiceHttpClient();

    private static CategoryInfo category(String id, String name) {
        CategoryInfo info = new CategoryInfo();
        info.setId(id);
        info.setName(name);
        return info;
    }

    private static CategoryItemInfo item(String key, String value) {
        CategoryItemInfo info = new CategoryItemInfo();
        info.setKey(key);
        info.setValue(value);
        return info;
    }

    @Test
    void createListUpdateDelete() {
        login("supervisor1");
        String name = "layout-" + UUID.randomUUID();
        CategoryInfo created = categories.createCategory(category(null, name));
        // Creating the same name again yields the first category's id rather than a second
        // category.
        assertEquals(created.getId(), categories.createCategory(category(null, name)).getId());
        assertTrue(categories.getCategories().stream().anyMatch(c -> c.getId().equals(created.getId())));

        assertEquals(name + "-2", categories.updateCategory(created.getId(), category(created.getId(), name + "-2")).getName());
        assertEquals(name + "-2", categories.getCategory(created.getId()).getName());

        categories.createCategoryItem(created.getId(), item("width", "100"));
        // A second create with key width answers with the new value 200, and the read below
        // confirms the old 100 was replaced.
        assertEquals("200", categories.createCategoryItem(created.getId(), item("width", "200")).getValue());
        assertEquals("200", categories.getCategoryItem(created.getId(), "width").getValue());
        // A key containing a space is stored and read back under the same key.
        categories.createCategoryItem(created.getId(), item("column width", "50%"));
        assertEquals("50%", categories.getCategoryItem(created.getId(), "column width").getValue());

        categories.deleteCategory(created.getId());
        // After deletion, reading the category's items fails with error code 13020, and the
        // category is gone from the list.
        assertEquals(13020L, assertThrows(F9RuntimeException.class, () -> categories.getCategoryItems(created.getId())).getErrorCode());
        assertTrue(categories.getCategories().stream().noneMatch(c -> c.getId().equals(created.getId())));
    }

    @Test
    void itemsAreKeptForEachUser() {
        login("supervisor1");
        CategoryInfo created = categories.createCategory(category(null, "shared-" + UUID.randomUUID()));
        categories.createCategoryItem(created.getId(), item("color", "red"));
        // admin1 logs in on a new client and sees no items in supervisor1's category, so items are
        // kept per user rather than per category.
        newClient();
        login("admin1");
        assertTrue(categories.getCategoryItems(created.getId()).isEmpty());
    }

    @Test
    void updateWithAnotherIdIsRefused() {
        login("supervisor1");
        CategoryInfo created = categories.createCategory(category(null, "wrong-id-" + UUID.randomUUID()));
        // The body id 999999 differs from the path id, and the refusal's message names that rule.
        F9RuntimeException e = assertThrows(F9RuntimeException.class,
                () -> categories.updateCategory(created.getId(), category("999999", "other")));
        assertTrue(e.getMessage().contains("categoryInfo.id must be equal to categoryId"), e.getMessage());
    }
}
