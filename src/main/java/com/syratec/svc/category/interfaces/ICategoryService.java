package com.syratec.svc.category.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;

import java.util.Collection;

/**
 * The interface for CategoryService
 */

@AllowedLoginState(state = LoginState.WORKING)
public interface ICategoryService {
    /**
     * Creates a Category
     * @param categoryValue
     *            new data to set for the category
     * @return newly created entity
     */
    @AllowedLoginState(any = true)
    CategoryInfo createCategory(CategoryInfo categoryValue);

    /**
     * Updates a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param categoryValue
     *            new data to set for the category
     * @return updated entity
     */
    @AllowedLoginState(any = true)
    CategoryInfo updateCategory(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, CategoryInfo categoryValue);

    /**
     * Deletes a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     */
    @AllowedLoginState(any = true)
    void deleteCategory(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId);

    /**
     * Retrieves a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     * @return loaded entity
     */
    @AllowedLoginState(any = true)
    CategoryInfo getCategory(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId);

    /**
     * Retrieves the collection of Category
     * @return collection of Category
     */
    @AllowedLoginState(any = true)
    Collection<CategoryInfo> getCategories();

    /**
     * Set a list (categoryItems) of CategoryItem for the category
     * @param categoryId
     *            Category entity identifier
     * @param categoryItems
     *            new data to set for the CategoryItem
     * @return collection of CategoryItem that are update or created
     */
    @AllowedLoginState(any = true)
    Collection<CategoryItemInfo> updateCategoryItems(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, Collection<CategoryItemInfo> categoryItems);

    /**
     * Retrieves the collection of CategoryItem by categoryId
     * @param categoryId
     *            Category entity identifier
     * @return collection of CategoryItem for categoryId
     */
    @AllowedLoginState(any = true)
    Collection<CategoryItemInfo> getCategoryItems(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId);

    /**
     * Creates a CategoryItem
     * @param categoryId
     *            Category entity identifier
     * @param categoryItemValue
     *            new data to set for the categoryItem
     * @return newly created entity
     */
    @AllowedLoginState(any = true)
    CategoryItemInfo createCategoryItem(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, CategoryItemInfo categoryItemValue);

    /**
     * Updates a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     * @param categoryItemValue
     *            new data to set for the categoryItem
     * @return updated entity
     */
    @AllowedLoginState(any = true)
    CategoryItemInfo updateCategoryItem(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, @RESTParam(RESTParamEnum.PATHPARAM) String key, CategoryItemInfo categoryItemValue);

    /**
     * Deletes a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     */
    @AllowedLoginState(any = true)
    void deleteCategoryItem(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, @RESTParam(RESTParamEnum.PATHPARAM) String key);

    /**
     * Retrieves a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     * @return loaded entity
     */
    @AllowedLoginState(any = true)
    CategoryItemInfo getCategoryItem(@RESTParam(RESTParamEnum.PATHPARAM) String categoryId, @RESTParam(RESTParamEnum.PATHPARAM) String key);
}
