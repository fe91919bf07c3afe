package com.syratec.svc.widget.settings.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DBLockType;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.widget.settings.CategoryData;
import com.syratec.svc.widget.settings.CategoryItemData;
import com.syratec.svc.widget.settings.CategoryKeyData;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

/**
 * This class implements access to the "widget_settings_item" table.
 */
public class CategoryItemDAO extends DataAccessObject {
    private static final ILogger LOG = Log4jLogger.build(CategoryItemDAO.class);
    
    static final String TABLE_NAME = "widget_settings_item";
    
    static final String PARAM_ITEM_ID = "itemId";
    static final String PARAM_KEY_ID = "keyId";
    static final String PARAM_CATEGORY_ID = "categoryId";
    static final String PARAM_USER_ID = "userId";
    static final String PARAM_VALUE = "value";

    static final String COLUMN_KEY_FK = "widget_settings_key_fk";
    static final String COLUMN_USER_FK = "user_fk";
    static final String COLUMN_VALUE = "item_value";

    /**
     * SQL data entity.
     */
    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    
    /**
     * Settings category data access object.
     */
    @Resource(name="categoryDAO")
    private CategoryDAO categoryDAO;

    /**
     * Settings category key data access object.
     */
    @Resource(name="categoryKeyDAO")
    private CategoryKeyDAO categoryKeyDAO;
    
    /**
     * Query used to get category items when no DB locking is required.
     */
    @Resource(name="getCategoryItems")
    private Query getCategoryItemsQuery;
    
    /**
     * Query used to get a category item when no DB locking is required.
     */
    @Resource(name="getCategoryItem")
    private Query getCategoryItemQuery;
    
    /**
     * Query used to get a category item with a DB update lock.
     */
    @Resource(name="getCategoryItemWithUpdateLock")
    private Query getCategoryItemWithUpdateLockQuery;
    
    /**
     * Query used to get category items for category key and user when no DB locking is required.
     */
    @Resource(name="getCategoryItemByKeyAndUser")
    private Query getCategoryItemByKeyAndUserQuery;
    
    /**
     * Query used to get category items for category key and user with a DB update lock.
     */
    @Resource(name="getCategoryItemByKeyAndUserWithUpdateLock")
    private Query getCategoryItemByKeyAndUserWithUpdateLockQuery;
    
    /**
     * Query used to insert a category item.
     */
    @Resource(name="insertCategoryItem")
    private Query insertCategoryItemQuery;
    
    /**
     * Query used to update a category item.
     */
    @Resource(name="updateCategoryItem")
    private Query updateCategoryItemQuery;
    
    /**
     * Query used to delete category items for a settings category key.
     */
    @Resource(name="deleteCategoryItemsByCategoryKey")
    private Query deleteCategoryItemsByCategoryKeyQuery;
    
    /**
     * Query used to delete category items for a settings category.
     */
    @Resource(name="deleteCategoryItemsByCategory")
    private Query deleteCategoryItemsByCategoryQuery;
    
    /**
     * Query used to delete category items for settings category key and user.
     */
    @Resource(name="deleteCategoryItemsByCategoryKeyAndUser")
    private Query deleteCategoryItemsByCategoryKeyAndUserQuery;
    
    /**
     * Query used to delete category items for settings category and user.
     */
    @Resource(name="deleteCategoryItemsByCategoryAndUser")
    private Query deleteCategoryItemsByCategoryAndUserQuery;

    /**
     * Stateless converters, created once and reused for every lookup call.
     */
    final DBLockTypeToGetCategoryItemQueryConverter                     dbLockTypeToGetCategoryItemQueryConverter = new DBLockTypeToGetCategoryItemQueryConverter();
    final DBLockTypeToGetCategoryItemByKeyAndUserQueryConverter   dbLockTypeToGetCategoryItemByKeyAndUserQueryConverter = new DBLockTypeToGetCategoryItemByKeyAndUserQueryConverter();
    
    /**
     * Gets category items matching the specified settings category and user (if there are any).
     *
     * @param   connection      DB connection.
     * @param   categoryId      ID of the category.
     * @param   userId          ID of the user associated with category items.
     *
     * @return  Category items matching the specified settings category and user.
     */
    public Collection<CategoryItemData> getCategoryItems(Connection connection, final Long categoryId, final Long userId) {
        LOG.debug(
                "getCategoryItems(conn='<>', categoryId='<>', userId='<>')",
                connection, categoryId, userId);

        // The category and its keys are read first so each row's key foreign key can be mapped
        // back to its CategoryKeyData.
        CategoryData categoryData = categoryDAO.getCategory(connection, DBLockType.NONE, categoryId);
        final Map<Long, CategoryKeyData> categoryKeys = categoryKeyDAO.getCategoryKeys(connection, DBLockType.NONE, categoryData);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        queryParameters.put(PARAM_USER_ID, userId);
        
        final Collection<CategoryItemData> categoryItems = new ArrayList<CategoryItemData>();
        
        sqlDataEntity.execute(
                connection, 
                getCategoryItemsQuery, 
                queryParameters, 
                new IRowProcessor() {
                    public void process(RowData rowData) {
                        long categoryKeyId = rowData.getLong(COLUMN_KEY_FK);
                        // Rows whose key is not among the category's keys are skipped silently
                        // instead of failing, so an unmatched item never reaches the caller.
                        if (categoryKeys.containsKey(categoryKeyId)) {
                            CategoryKeyData categoryKeyData = categoryKeys.get(categoryKeyId);
                            CategoryItemData categoryItemData = new CategoryItemData(
                                    categoryKeyData, 
                                    userId, 
                                    rowData.getString(COLUMN_VALUE));
                            setIdentificationAndVersionData(categoryItemData, rowData);
                            categoryItems.add(categoryItemData);
                        }
                    }
                });

        return LOG.debugExit("getCategoryItems returns '<>'", categoryItems);
    }
    
    /**
     * Gets the specified settings category item.
     *
     * @param   connection          DB connection.
     * @param   dbLockType          Type of the DB locking to be used.
     * @param   categoryItemId      ID of the user setting category item.
     *
     * @return  Category item matching the specified ID from the database.
     * 
     * @throws  F9NoCauseException    Thrown when the category item is not found in the database.
     */
    public CategoryItemData getCategoryItem(
            Connection      connection, 
            DBLockType      dbLockType,
            Long            categoryItemId) {
        LOG.debug(
                "getCategoryItem(conn='<>', dbLockType='<>', categoryItemId='<>')",
                connection, dbLockType, categoryItemId);

        // The key is looked up from the item ID without locking, even when dbLockType asks for a
        // lock on the item itself.
        CategoryKeyData categoryKeyData = categoryKeyDAO.getCategoryKeyByCategoryItem(connection, DBLockType.NONE, categoryItemId);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        
        queryParameters.put(PARAM_ITEM_ID, categoryItemId);
        
        CategoryItemProcessor categoryItemProcessor = new CategoryItemProcessor(categoryKeyData);
        sqlDataEntity.execute(
                connection, 
                dbLockType.convert(dbLockTypeToGetCategoryItemQueryConverter),
                queryParameters, 
                categoryItemProcessor);
        
        CategoryItemData categoryItemData = categoryItemProcessor.getResult();
        
        // An empty result is turned into error 13023 instead of returning null.
        if (categoryItemData == null) {
            throw new F9NoCauseException(
                    13023L, 
                    String.format(
                            "Widget settings category item not found (ID: %d)", 
                            categoryItemId));
        }
        
        return LOG.debugExit("getCategoryItem returns '<>'", categoryItemData);
    }
    
    /**
     * Gets the specified settings category item.
     *
     * @param   connection          DB connection.
     * @param   dbLockType          Type of the DB locking to be used.
     * @param   categoryKeyId       ID of the category key.
     * @param   userId              ID of the user associated with category item.
     *
     * @return  Category item matching the specified category key and user from the database.
     * 
     * @throws  F9NoCauseException    Thrown when the category item is not found in the database.
     */
    public CategoryItemData getCategoryItem(
            Connection      connection, 
            DBLockType      dbLockType,
            Long            categoryKeyId,
            Long            userId) {
        LOG.debug(
                "getCategoryItem(conn='<>', dbLockType='<>', categoryKeyId='<>', userId='<>')",
                connection, dbLockType, categoryKeyId, userId);
        
        // The key lookup does not lock. Only the item lookup uses the requested lock type.
        CategoryKeyData categoryKeyData = categoryKeyDAO.getCategoryKey(connection, DBLockType.NONE, categoryKeyId);
        
        return LOG.debugExit("getCategoryItem returns '<>'", getCategoryItem(connection, dbLockType, categoryKeyData, userId));
    }

    /**
     * Gets the specified settings category item.
     *
     * @param   connection          DB connection.
     * @param   dbLockType          Type of the DB locking to be used.
     * @param   categoryId          ID of the user settings category.
     * @param   categoryKeyName     Name of the settings category key.
     * @param   userId              ID of the user associated with category item.
     *
     * @return  Category item matching the specified category key and user from the database.
     * 
     * @throws  F9NoCauseException    Thrown when the category item is not found in the database.
     */
    public CategoryItemData getCategoryItem(
            Connection      connection, 
            DBLockType      dbLockType,
            Long            categoryId,
            String          categoryKeyName,
            Long            userId) {
        LOG.debug(
                "getCategoryItem(conn='<>', dbLockType='<>', categoryId='<>', categoryKeyName='<>', userId='<>')",
                connection, dbLockType, categoryId, categoryKeyName, userId);
        
        CategoryKeyData categoryKeyData = categoryKeyDAO.getCategoryKey(connection, DBLockType.NONE, categoryId, categoryKeyName);
        
        return LOG.debugExit("getCategoryItem returns '<>'", getCategoryItem(connection, dbLockType, categoryKeyData, userId));
    }

    /**
     * Gets the specified settings category item.
     *
     * @param   connection          DB connection.
     * @param   dbLockType          Type of the DB locking to be used.
     * @param   categoryKeyData     Settings category key data.
     * @param   userId              ID of the user associated with category item.
     *
     * @return  Category item matching the specified category key and user from the database.
     * 
     * @throws  F9NoCauseException    Thrown when the category item is not found in the database.
     */
    public CategoryItemData getCategoryItem(
            Connection      connection, 
            DBLockType      dbLockType,
            CategoryKeyData categoryKeyData,
            Long            userId) {
        LOG.debug(
                "getCategoryItem(conn='<>', dbLockType='<>', categoryKey='<>', userId='<>')",
                connection, dbLockType, categoryKeyData, userId);
        
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        
        // categoryKeyData must be non-null and must have an ID. A null value here fails before any
        // query is run.
        queryParameters.put(PARAM_KEY_ID, categoryKeyData.getId());
        queryParameters.put(PARAM_USER_ID, userId);
         
        CategoryItemProcessor categoryItemProcessor = new CategoryItemProcessor(categoryKeyData);
        sqlDataEntity.execute(
                connection, 
                dbLockType.convert(dbLockTypeToGetCategoryItemByKeyAndUserQueryConverter), 
                queryParameters, 
                categoryItemProcessor);

        CategoryItemData categoryItemData = categoryItemProcessor.getResult();
        
        if (categoryItemData == null) {
            throw new F9NoCauseException(
                    13023L, 
                    String.format(
                            "Widget settings category item not found (Key: %s, User ID: %d)", 
                            categoryKeyData, 
                            userId));
        }
        
        return LOG.debugExit("getCategoryItem returns '<>'", categoryItemData);
    }
    
    /**
     * Saves a new category item to the database.
     * 
     * @param       connection          DB connection.
     * @param       categoryItemData    Category item data.
     * @param       methodContext       Typed context associated with this method invocation.
     * 
     * @return      ID of the newly inserted setting category item.
     */
    public Long insertCategoryItem(
            Connection                  connection, 
            final CategoryItemData      categoryItemData, 
            IDAOInsertMethodContext     methodContext) {
        LOG.debug(
                "insertCategoryItem(conn='<>', categoryItemData='<>', methodContext='<>')",
                connection, categoryItemData, methodContext);

        // 1. Assign a new ID to the item if it does not have it.
        Long categoryItemId = retrieveIdAndRegisterIfNew(categoryItemData, TABLE_NAME, methodContext);

        // 2. Get category key ID if it was not provided and need to be created.
        CategoryKeyData categoryKeyData = categoryItemData.getCategoryKeyData();
        if (categoryKeyData == null) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Widget settings category key is not specified for the new category item (Category Item: %s, User ID: %d)", 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        
        Long        categoryKeyId = categoryKeyData.getId();
        CategoryData        categoryDataExisting;
        // With no key ID, the category has to come from the key's own category data. Otherwise it
        // is resolved from the key ID.
        if (categoryKeyId == null) {
            CategoryData        categoryData = categoryKeyData.getCategoryData();
            if (categoryData == null) {
                throw new F9NoCauseException(
                        -1L, 
                        String.format(
                                "Not enough information to create widget settings category item (Category Item: %s)", 
                                categoryItemData));
            }
            // Locking the owning category with UPDATE before the key lookup keeps competing
            // inserts from creating the same key twice.
            categoryDataExisting = categoryDAO.getCategory(connection, DBLockType.UPDATE, categoryData);
         }
         else {
             categoryDataExisting = categoryDAO.getCategoryByCategoryKey(connection, DBLockType.UPDATE, categoryKeyId);
         }
         
         // A key that cannot be found leaves this null, which leads to the key being inserted
         // below. The category row is already update-locked, so two concurrent inserts for the
         // same category are serialized here.
         CategoryKeyData categoryKeyDataExisting = null;
         try {
             categoryKeyDataExisting = categoryKeyDAO.getCategoryKey(connection, DBLockType.UPDATE, categoryKeyData, categoryDataExisting);
         }
         catch (F9RuntimeException e) {
             // A missing category key is created below; any other failure is passed on.
             if (e.getId() != 13022L) {
                 throw e;
             }
             LOG.debug(e.getMessage(), e);
         }
        
        if (categoryKeyDataExisting == null) {
            categoryKeyId = categoryKeyDAO.insertCategoryKey(connection, categoryKeyData, categoryDataExisting.getId(), methodContext);
        }
        else {
            categoryKeyId = categoryKeyDataExisting.getId();
        }            

        // 3. Insert the category item to the table.
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ITEM_ID, categoryItemId);
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        queryParameters.put(PARAM_USER_ID, categoryItemData.getUserId());
        queryParameters.put(PARAM_VALUE, categoryItemData.getValue());
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        queryParameters.put("version", categoryItemData.getVersion());
        // Exactly one inserted row is accepted. Zero or several rows raise F9NoCauseException
        // after the ID was already registered in step 1.
        SQLResult sqlResult = sqlDataEntity.execute(connection, insertCategoryItemQuery, queryParameters);
        int insertCount = sqlResult.getUpdatedCount();
        if (insertCount < 1) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Tried to save widget settings category item to database, but unsuccessfully (Item: %s, User ID: %d)", 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        if (insertCount > 1) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Tried to save one widget settings category item to database, but reported that %d items would be saved (Item: %s, User ID: %d)", 
                            insertCount, 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        // 4. Register the insertion of the category item object. No version needs to be registered.
        methodContext.registerNewDataObject(categoryItemData);

        return LOG.debugExit("insertCategoryItem returns '<>'", categoryItemId);
    }
    
    /**
     * Saves modified category item data to the database.
     * 
     * @param       connection          DB connection.
     * @param       categoryItemData    Category item data.
     * @param       methodContext       Typed context associated with this method invocation.
     */
    public void modifyCategoryItem(
            Connection                  connection, 
            CategoryItemData            categoryItemData, 
            IDAOModifyMethodContext     methodContext) {
        LOG.debug(
                "modifyCategoryItem(conn='<>', categoryItemData='<>', methodContext='<>')",
                connection, categoryItemData, methodContext);
        
        // 1. Get category item ID from the object being saved.
        Long categoryItemId = categoryItemData.getId();
        if (categoryItemId == null) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Widget settings category item ID is not specified (Item: %s, User ID: %d)", 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        
        // 2. Get category key ID from the object being saved.
        CategoryKeyData categoryKeyData = categoryItemData.getCategoryKeyData();
        if (categoryKeyData == null) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Widget settings category key is not specified for category item (Item: %s, User ID: %d)", 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        
        CategoryKeyData categoryKeyDataFromDatabase = categoryKeyDAO.getCategoryKey(connection, DBLockType.UPDATE, categoryKeyData);
        // The item's current version is read under an update lock, so no other transaction can
        // change the row between this read and the versioned update below.
        CategoryItemData categoryItemDataFromDatabase = getCategoryItem(connection, DBLockType.UPDATE, categoryItemId);

        long categoryItemVersion = categoryItemDataFromDatabase.getVersion();
        // Only a real field change triggers an UPDATE and a version bump. When the fields match
        // but the caller holds a stale version, the database version is registered so the caller
        // catches up without writing anything.
        if (!categoryItemData.areSimpleFieldsEqual(categoryItemDataFromDatabase)) {
            updateCategoryItem(connection, categoryItemData, categoryKeyDataFromDatabase.getId(), categoryItemVersion, methodContext);
        }
        else if (categoryItemVersion != categoryItemData.getVersion()) {
            methodContext.registerNewVersion(categoryItemData, categoryItemVersion);
        }
        
        LOG.debugExit("modifyCategoryItem returns", null);
    }
    
    /**
     * Updates category item data in the database.
     * 
     * @param       connection              DB connection.
     * @param       categoryItemData        Category item data.
     * @param       categoryKeyId           ID of the category key.
     * @param       categoryItemVersion     Current version of the category item in the database.
     * @param       methodContext           Typed context associated with this method invocation.
     */
    public void updateCategoryItem(
            Connection                  connection, 
            CategoryItemData            categoryItemData, 
            Long                        categoryKeyId,
            long                        categoryItemVersion,
            IDAOUpdateMethodContext     methodContext) {
        LOG.debug(
                "updateCategoryItem(conn='<>', categoryItemData='<>', categoryKeyId='<>', categoryItemVersion='<>', methodContext='<>')",
                connection, categoryItemData, categoryKeyId, categoryItemVersion, methodContext);
        
        // 1. Update the category item.
        long newCategoryItemVersion = categoryItemVersion+1;

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        queryParameters.put(PARAM_USER_ID, categoryItemData.getUserId());
        queryParameters.put(PARAM_VALUE, categoryItemData.getValue());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());
        queryParameters.put("newVersion", newCategoryItemVersion);
        queryParameters.put(PARAM_ITEM_ID, categoryItemData.getId());
        // This is the expected current version, and the update query presumably matches on it. If
        // another writer has already bumped the row, no row matches and the zero count below
        // raises an error.
        queryParameters.put("version", categoryItemVersion);
        SQLResult sqlResult = sqlDataEntity.execute(connection, updateCategoryItemQuery, queryParameters);
        int updateCount = sqlResult.getUpdatedCount();
        // Zero rows means the item ID or the expected version did not match. More than one row
        // means the ID did not identify a single row. Either way the update is rejected.
        if (updateCount < 1) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Tried to modify widget settings category item in the database, but unsuccessfully (Item: %s, User ID: %d)", 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        if (updateCount > 1) {
            throw new F9NoCauseException(
                    -1L, 
                    String.format(
                            "Tried to modify one widget settings category item in the database, but reported that %d items would be modified (Item: %s, User ID: %d)", 
                            updateCount, 
                            categoryItemData, 
                            methodContext.getUserId()));
        }
        
        // 2. Register the updated object and its new version.
        methodContext.registerModifiedDataObject(categoryItemData);
        methodContext.registerNewVersion(categoryItemData, newCategoryItemVersion);
        
        LOG.debugExit("updateCategoryItem returns", null);
    }
    
    /**
     * Delete category items for a user settings category key.
     * 
     * @param       connection      DB connection.
     * @param       categoryKeyId   ID of the category key.
     */
    public void deleteCategoryItemsByCategoryKey(
            Connection      connection, 
            Long            categoryKeyId) {
        LOG.debug(
                "deleteCategoryItemsByCategoryKey(conn='<>', categoryKeyId='<>')",
                connection, categoryKeyId);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        // The number of deleted rows is not checked, so deleting when nothing matches is a silent
        // no-op.
        sqlDataEntity.execute(connection, deleteCategoryItemsByCategoryKeyQuery, queryParameters);
        
        LOG.debugExit("deleteCategoryItemsByCategoryKey returns", null);
    }
    
    /**
     * Delete category items for a user settings category.
     * 
     * @param       connection      DB connection.
     * @param       categoryId      ID of the category.
     */
    public void deleteCategoryItemsByCategory(
            Connection      connection, 
            Long            categoryId) {
        LOG.debug(
                "deleteCategoryItemsByCategory(conn='<>', categoryId='<>')",
                connection, categoryId);
        
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        sqlDataEntity.execute(connection, deleteCategoryItemsByCategoryQuery, queryParameters);
        
        LOG.debugExit("deleteCategoryItemsByCategory returns", null);
    }
    
    /**
     * Delete category item associated with a category key for a user.
     * 
     * @param       connection          DB connection.
     * @param       categoryId          ID of the user settings category.
     * @param       categoryKeyName     Name of the settings category key.
     * @param       userId              ID of the user associated with the category item.
     */
    public void deleteCategoryItemsByCategoryKeyAndUser(
            Connection      connection, 
            Long            categoryId,
            String          categoryKeyName,
            Long            userId) {
        LOG.debug(
                "deleteCategoryItemsByCategoryKeyAndUser(conn='<>', categoryId='<>', categoryKeyName='<>', userId='<>')",
                connection, categoryId, categoryKeyName, userId);

        // Locking the key first keeps it from being removed or changed while its items for this
        // user are deleted.
        CategoryKeyData categoryKeyData = categoryKeyDAO.getCategoryKey(connection, DBLockType.UPDATE, categoryId, categoryKeyName);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        
        queryParameters.put(PARAM_KEY_ID, categoryKeyData.getId());
        queryParameters.put(PARAM_USER_ID, userId);
        sqlDataEntity.execute(connection, deleteCategoryItemsByCategoryKeyAndUserQuery, queryParameters);
        
        LOG.debugExit("deleteCategoryItemsByCategoryKeyAndUser returns", null);
    }

    /**
     * Delete category items associated with a category for a user.
     * 
     * @param       connection          DB connection.
     * @param       categoryId          ID of the user settings category.
     * @param       userId              ID of the user associated with the category item.
     */
    public void deleteCategoryItemsByCategoryAndUser(Connection connection, Long categoryId, Long userId) {
        LOG.debug(
                "deleteCategoryItemsByCategoryAndUser(conn='<>', categoryId='<>', userId='<>')",
                connection, categoryId, userId);

        // The category and all its keys are update-locked before the delete. The returned keys are
        // not used, because the call is made only for its locking effect.
        CategoryData categoryData = categoryDAO.getCategory(connection, DBLockType.UPDATE, categoryId);
        categoryKeyDAO.getCategoryKeys(connection, DBLockType.UPDATE, categoryData);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        queryParameters.put(PARAM_USER_ID, userId);
        sqlDataEntity.execute(connection, deleteCategoryItemsByCategoryAndUserQuery, queryParameters);
        
        LOG.debugExit("deleteCategoryItemsByCategoryAndUser returns", null);
    }

    /**
     * Maps a lock type to the query that reads one item by its ID. Shared locking has no query and
     * is rejected.
     */
    private final class DBLockTypeToGetCategoryItemQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        
        @Override
        public Query convertNone() {
            return getCategoryItemQuery;
        }
        
        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(
                    -1L, 
                    "Shared DB locking is not implemented for getting widget settings category item");
        }
        
        @Override
        public Query convertUpdateLock() {
            return getCategoryItemWithUpdateLockQuery;
        }
        
    }
    
    /**
     * Maps a lock type to the query that reads one item by key and user. Shared locking has no
     * query and is rejected.
     */
    private final class DBLockTypeToGetCategoryItemByKeyAndUserQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        
        @Override
        public Query convertNone() {
            return getCategoryItemByKeyAndUserQuery;
        }
        
        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(
                    -1L, 
                    "Shared DB locking is not implemented for getting widget settings category item");
        }
        
        @Override
        public Query convertUpdateLock() {
            return getCategoryItemByKeyAndUserWithUpdateLockQuery;
        }
        
    }
    /**
     * Builds an item from the row processed last, with the key bound in advance. If no row was
     * processed the result stays null. If several rows were processed, the last one wins.
     */
    private static class CategoryItemProcessor implements IRowProcessor {
        
        private CategoryItemData categoryItemData = null;
        
        private final CategoryKeyData categoryKeyData;
        
        public CategoryItemProcessor(CategoryKeyData categoryKeyData) {
            this.categoryKeyData = categoryKeyData;
        }
        
        @Override
        public void process(RowData rowData) {
            categoryItemData = new CategoryItemData(
                    categoryKeyData, 
                    rowData.getLong(COLUMN_USER_FK), 
                    rowData.getString(COLUMN_VALUE));
            // Copies the ID and version from the row, so later versioned updates compare against
            // the stored version.
            setIdentificationAndVersionData(categoryItemData, rowData);
        }
        
        public CategoryItemData getResult() {
            return categoryItemData;
        }
    }
}
