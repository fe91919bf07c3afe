/*
 * Reads, inserts, changes and deletes widget settings category rows through injected named queries
 * run by the shared SQL data entity, always on a connection supplied by the caller. Single-row
 * reads pick a plain or update-locked query through a lock-type converter, fill a
 * CategoryProcessor and throw error 13020 when no row comes back. Writes check that exactly one
 * row was affected and then record the object in the method context. modifyCategory compares
 * versions against an update-locked read before it calls updateCategory, which raises the version
 * by one. deleteCategory removes the category's keys before the category row itself.
 */
package com.syratec.svc.widget.settings.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DBLockType;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.widget.settings.CategoryData;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Each lookup method throws rather than returning null when nothing matches, so callers only ever
 * receive a filled CategoryData.
 */
public class CategoryDAO extends DataAccessObject {
    private static final ILogger LOG = Log4jLogger.build(CategoryDAO.class);
    /**
     * Passed to retrieveIdAndRegisterIfNew when inserting, so ID handling is tied to this table.
     */
    static final String TABLE_NAME = "widget_settings_category";
    static final String PARAM_CATEGORY_ID = "categoryId";
    static final String PARAM_KEY_ID = "keyId";
    static final String PARAM_ITEM_ID = "itemId";
    static final String PARAM_PARTITION_ID = "partitionId";
    static final String PARAM_NAME = "name";

    static final String COLUMN_PARTITION_FK = "partition_fk";
    static final String COLUMN_NAME = "name";

    /**
     * The converter classes are inner classes that read the query fields when they are called, not
     * when they are built, so creating them here, before resource injection, still gives them the
     * injected queries.
     */
    final DBLockTypeToGetCategoryQueryConverter dbLockTypeToGetCategoryQueryConverter = new DBLockTypeToGetCategoryQueryConverter();
    final DBLockTypeToGetCategoryByCategoryKeyQueryConverter dbLockTypeToGetCategoryByCategoryKeyQueryConverter = new DBLockTypeToGetCategoryByCategoryKeyQueryConverter();
    final DBLockTypeToGetCategoryByCategoryItemQueryConverter dbLockTypeToGetCategoryByCategoryItemQueryConverter = new DBLockTypeToGetCategoryByCategoryItemQueryConverter();
    final DBLockTypeToGetCategoryByCategoryDataQueryConverter dbLockTypeToGetCategoryByCategoryDataQueryConverter = new DBLockTypeToGetCategoryByCategoryDataQueryConverter();

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "categoryKeyDAO")
    private CategoryKeyDAO categoryKeyDAO;

    @Resource(name = "getCategories")
    private Query getCategoriesQuery;

    @Resource(name = "getCategory")
    private Query getCategoryQuery;

    @Resource(name = "getCategoryWithUpdateLock")
    private Query getCategoryWithUpdateLockQuery;

    @Resource(name = "getCategoryByCategoryKey")
    private Query getCategoryByCategoryKeyQuery;

    @Resource(name = "getCategoryByCategoryKeyWithUpdateLock")
    private Query getCategoryByCategoryKeyWithUpdateLockQuery;

    @Resource(name = "getCategoryByCategoryItem")
    private Query getCategoryByCategoryItemQuery;

    @Resource(name = "getCategoryByCategoryItemWithUpdateLock")
    private Query getCategoryByCategoryItemWithUpdateLockQuery;

    @Resource(name = "getCategoryByCategoryData")
    private Query getCategoryByCategoryDataQuery;

    @Resource(name = "getCategoryByCategoryDataWithUpdateLock")
    private Query getCategoryByCategoryDataWithUpdateLockQuery;

    @Resource(name = "insertCategory")
    private Query insertCategoryQuery;

    @Resource(name = "updateCategory")
    private Query updateCategoryQuery;

    @Resource(name = "deleteCategory")
    private Query deleteCategoryQuery;

    /**
     * Returns every category of the partition, or an empty collection when the query yields no
     * rows; it never throws for a missing category.
     */
    public Collection<CategoryData> getCategories(final Connection conn, final long partitionId) {
        LOG.debug("getCategories(conn='<>', partitionId='<>')", conn, partitionId);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_PARTITION_ID, Long.valueOf(partitionId));
        final Collection<CategoryData> categories = new ArrayList<CategoryData>();
        // The anonymous processor runs once per row and appends each result, unlike
        // CategoryProcessor, which keeps a single row.
        this.sqlDataEntity.execute(conn, this.getCategoriesQuery, queryParameters, new IRowProcessor() {
            public void process(RowData data) {
                // The partition is taken from the argument rather than from a column, because
                // every row was selected by that partition.
                CategoryData categoryData = new CategoryData(Long.valueOf(partitionId), data.getString(CategoryDAO.COLUMN_NAME));
                // Copies the row's ID and version into the object, which modifyCategory and
                // updateCategory later rely on for their version checks.
                DataAccessObject.setIdentificationAndVersionData(categoryData, data);

                categories.add(categoryData);
            }
        });
        return LOG.debugExit("getCategories returns '<>'", categories);
    }

    /**
     * Looks a category up by ID; dbLockType chooses the plain or the update-locked query, and a
     * shared lock makes the converter throw.
     */
    public CategoryData getCategory(final Connection conn, final DBLockType dbLockType, final Long categoryId) {
        LOG.debug("getCategory(conn='<>', dbLockType='<>', categoryId='<>')", conn, dbLockType, categoryId);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        final CategoryProcessor processor = new CategoryProcessor();
        // The converter turns the lock type into a query: none gives getCategoryQuery, update
        // gives getCategoryWithUpdateLockQuery.
        this.sqlDataEntity.execute(conn, dbLockType.convert(this.dbLockTypeToGetCategoryQueryConverter), queryParameters, processor);
        // Stays null when the query returned no rows; if several rows came back, the last one is
        // kept.
        final CategoryData categoryData = processor.getResult();
        if (categoryData == null) {
            throw new F9NoCauseException(13020, String.format("Widget settings category not found (ID: %d)", new Object[]{categoryId}));
        }
        return LOG.debugExit("getCategory returns '<>'", categoryData);
    }

    /**
     * Uses the ID when the object has one; otherwise it looks the row up by partition and name, so
     * an unsaved object can still be matched to its stored row.
     */
    public CategoryData getCategory(final Connection conn, final DBLockType dbLockType, final CategoryData categoryData) {
        LOG.debug("getCategory(conn='<>', dbLockType='<>', categoryData='<>')", conn, dbLockType, categoryData);
        final Long categoryId = categoryData.getId();
        final CategoryData result;
        if (categoryId == null) {
            final Map<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put(PARAM_PARTITION_ID, categoryData.getPartitionId());
            queryParameters.put(PARAM_NAME, categoryData.getName());
            final CategoryProcessor processor = new CategoryProcessor();
            // The name lookup has its own plain and update-locked queries, chosen the same way as
            // in the lookup by ID.
            this.sqlDataEntity.execute(conn, dbLockType.convert(this.dbLockTypeToGetCategoryByCategoryDataQueryConverter),
                    queryParameters, processor);
            result = processor.getResult();
            if (result == null) {
                throw new F9NoCauseException(13020, String.format("Widget settings category not found (Category: %s)", new Object[]{ categoryData }));
            }
        } else {
            // The lookup by ID throws 13020 itself when the row is missing, naming the ID rather
            // than the whole object.
            result = this.getCategory(conn, dbLockType, categoryId);
        }
        if (result == null) {
            throw new F9NoCauseException(13020, String.format("Widget settings category not found (Category: %s)", new Object[]{ categoryData }));
        }
        return LOG.debugExit("getCategory returns '<>'", result);
    }

    /**
     * Finds the category that owns the given category key; it fails in the same ways as the lookup
     * by ID.
     */
    public CategoryData getCategoryByCategoryKey(final Connection conn, final DBLockType dbLockType, final Long categoryKeyId) {
        LOG.debug("getCategoryByCategoryKey(conn='<>', dbLockType='<>', categoryKeyId='<>')", conn, dbLockType, categoryKeyId);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        final CategoryProcessor processor = new CategoryProcessor();
        this.sqlDataEntity.execute(conn, dbLockType.convert(this.dbLockTypeToGetCategoryByCategoryKeyQueryConverter), queryParameters, processor);
        final CategoryData categoryData = processor.getResult();
        if (categoryData == null) {
            throw new F9NoCauseException(13020, String.format("Widget settings category not found (Key ID: %d)", new Object[]{categoryKeyId}));
        }
        return LOG.debugExit("getCategoryByCategoryKey returns '<>'", categoryData);
    }

    /**
     * Finds the category that owns the given category item, with the same lock choice and the same
     * not-found error.
     */
    public CategoryData getCategoryByCategoryItem(final Connection conn, final DBLockType dbLockType, final Long categoryItemId) {
        LOG.debug("getCategoryByCategoryItem(conn='<>', dbLockType='<>', categoryItemId='<>')", conn, dbLockType, categoryItemId);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ITEM_ID, categoryItemId);
        final CategoryProcessor processor = new CategoryProcessor();
        this.sqlDataEntity.execute(conn, dbLockType.convert(this.dbLockTypeToGetCategoryByCategoryItemQueryConverter), queryParameters, processor);
        final CategoryData categoryData = processor.getResult();
        if (categoryData == null) {
            throw new F9NoCauseException(13020, String.format("Widget settings category not found (Item ID: %d)", new Object[]{categoryItemId}));
        }
        return LOG.debugExit("getCategoryByCategoryItem returns '<>'", categoryData);
    }

    /**
     * Returns the ID used for the new row. The version is stored as the object already holds it
     * and is not increased here.
     */
    public Long insertCategory(final Connection conn, final CategoryData categoryData, final IDAOInsertMethodContext methodContext) {
        LOG.debug("insertCategory(conn='<>', categoryData='<>', methodContext='<>')", conn, categoryData, methodContext);
        // The ID comes from the object or from the context's registration for this table; the same
        // value is both bound to the query and returned.
        final Long categoryId = retrieveIdAndRegisterIfNew(categoryData, TABLE_NAME, methodContext);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        queryParameters.put(PARAM_PARTITION_ID, categoryData.getPartitionId());
        queryParameters.put(PARAM_NAME, categoryData.getName());
        // The audit values come from the method context, not from the object, so every row written
        // in one context shares its user and timestamp.
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        queryParameters.put("version", categoryData.getVersion());
        final SQLResult sqlResult = this.sqlDataEntity.execute(conn, this.insertCategoryQuery, queryParameters);
        final int updatedCount = sqlResult.getUpdatedCount();
        // Exactly one row must be inserted: zero or more than one throws with code -1, and in
        // either case the object is not registered.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1, String.format("Tried to save widget settings category to database, but unsuccessfully (Category: %s, User ID: %d)",
                    new Object[]{categoryData, methodContext.getUserId()}));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1, String.format(
                    "Tried to save one widget settings category to database, but reported that %d categories would be saved (Category: %s, User ID: %d)",
                    new Object[]{updatedCount, categoryData, methodContext.getUserId()}));
        }
        // Registered only after the count check passes, so the context tracks only rows that were
        // really written.
        methodContext.registerNewDataObject(categoryData);
        return LOG.debugExit("insertCategory returns '<>'", categoryId);
    }

    /**
     * The caller's version must match the stored one exactly. The update runs only when the simple
     * fields differ, so an unchanged object leaves the row and its version alone.
     */
    public void modifyCategory(final Connection conn, final CategoryData categoryData, final IDAOModifyMethodContext methodContext) {
        LOG.debug("modifyCategory(conn='<>', categoryData='<>', methodContext='<>')", conn, categoryData, methodContext);
        final Long categoryId = categoryData.getId();
        // An object without an ID cannot be compared, so it fails here before any query runs.
        if (categoryId == null) {
            throw new F9NoCauseException(-1, String.format("Widget settings category ID is not specified (Category: %s, User ID: %d)",
                    new Object[]{categoryData, methodContext.getUserId()}));
        }
        // Reads with an update lock, so that the row cannot change between this version check and
        // the update that follows.
        final CategoryData categoryDataFromDb = this.getCategory(conn, DBLockType.UPDATE, categoryId);
        final long categoryVersion = categoryData.getVersion();
        final long categoryVersionFromDb = categoryDataFromDb.getVersion();
        // A caller version above the stored one, for example 5 against 3, cannot come from an
        // earlier read and fails with the general code -1.
        if (categoryVersionFromDb < categoryVersion) {
            throw new F9NoCauseException(-1, String.format("Wrong widget settings category version (Category: %s, Category from DB: %s, User ID: %d)",
                    new Object[]{categoryData, categoryDataFromDb, methodContext.getUserId()}));
        }
        // A stored version above the caller's, for example 5 against 3, means another session
        // saved first; this raises 13021.
        if (categoryVersionFromDb > categoryVersion) {
            final F9NoCauseException e = new F9NoCauseException(13021, String.format(
                    "Widget settings category has been updated by other session (Category: %s, Category from the database: %s, User ID: %d)",
                    new Object[]{categoryData, categoryDataFromDb, methodContext.getUserId()}));
            // The object gets the stored version, 5 in the example above, before the throw, so
            // that a retry with the same object passes the version check.
            categoryData.setVersion(categoryVersionFromDb);
            throw e;
        }
        // When nothing differs, neither the version nor the context changes.
        if (!categoryData.areSimpleFieldsEqual(categoryDataFromDb)) {
            this.updateCategory(conn, categoryData, methodContext);
        }
        LOG.debugExit("modifyCategory returns", null);
    }

    /**
     * Writes the object's fields and moves the version up by one. It can be called directly,
     * without the version comparison done in modifyCategory.
     */
    public void updateCategory(final Connection conn, final CategoryData categoryData, final IDAOUpdateMethodContext methodContext) {
        LOG.debug("updateCategory(conn='<>', categoryData='<>', methodContext='<>')", conn, categoryData, methodContext);
        final long categoryVersion = categoryData.getVersion();
        // For example, a stored version of 7 is written as 8; the object keeps 7 until the context
        // applies the registered new version.
        final long newCategoryVersion = categoryVersion + 1L;
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_PARTITION_ID, categoryData.getPartitionId());
        queryParameters.put(PARAM_NAME, categoryData.getName());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());

        queryParameters.put("newVersion", newCategoryVersion);

        // The ID and the current version are bound beside the new values, so the query can pick
        // out the exact row that was read.
        queryParameters.put(PARAM_CATEGORY_ID, categoryData.getId());
        queryParameters.put("version", categoryVersion);
        final SQLResult sqlResult = this.sqlDataEntity.execute(conn, this.updateCategoryQuery, queryParameters);
        final int updatedCount = sqlResult.getUpdatedCount();
        // Zero rows means the ID did not match; any count other than one throws code -1 and
        // registers nothing.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1, String.format("Tried to modify widget settings category in the database, but unsuccessfully (Category: %s, User ID: %d)",
                    new Object[]{categoryData, methodContext.getUserId()}));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1, String.format(
                    "Tried to modify one widget settings category in the database, but reported that %d categories would be modified (Category: %s, User ID: %d)",
                    new Object[]{updatedCount, categoryData, methodContext.getUserId()}));
        }
        // Both registrations happen only after exactly one row was changed; the new version is
        // handed to the context and not set on the object here.
        methodContext.registerModifiedDataObject(categoryData);
        methodContext.registerNewVersion(categoryData, newCategoryVersion);
        LOG.debugExit("updateCategory returns", null);
    }

    /**
     * Returns the category as it was read before deletion, so the caller still has its name and
     * version.
     */
    public CategoryData deleteCategory(final Connection conn, final Long categoryId) {
        LOG.debug("deleteCategory(conn='<>', categoryId='<>')", conn, categoryId);
        // The update-locked read throws 13020 when the ID is unknown, so a missing category fails
        // before any key is deleted.
        final CategoryData categoryData = this.getCategory(conn, DBLockType.UPDATE, categoryId);
        // The category's keys are removed first, while the category row still exists.
        this.categoryKeyDAO.deleteCategoryKeys(conn, categoryData);
        final Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        final SQLResult sqlResult = this.sqlDataEntity.execute(conn, this.deleteCategoryQuery, queryParameters);
        final int updatedCount = sqlResult.getUpdatedCount();
        // The locked read found the row, so a zero count here points to a change made outside this
        // lock; any count other than one throws code -1.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1, String.format("Tried to delete widget settings category (ID: %d), but no categories deleted", new Object[]{categoryId}));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1,
                    String.format("Tried to delete one widget settings category (ID: %d), but reported that %d categories would be deleted",
                            new Object[]{categoryId, updatedCount}));
        }
        return LOG.debugExit("deleteCategory returns '<>'", categoryData);
    }

    /**
     * Maps the lock type for the partition-and-name lookup: no lock and update lock each have a
     * query, and a shared lock throws.
     */
    private final class DBLockTypeToGetCategoryByCategoryDataQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        @Override
        public Query convertNone() {
            return getCategoryByCategoryDataQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1,
                    "Shared DB locking is not implemented for getting widget settings category by category data");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryByCategoryDataWithUpdateLockQuery;
        }
    }

    /**
     * Same mapping for the lookup by category item, again without a shared-lock query.
     */
    private final class DBLockTypeToGetCategoryByCategoryItemQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        @Override
        public Query convertNone() {
            return getCategoryByCategoryItemQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1,
                    "Shared DB locking is not implemented for getting widget settings category by category item");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryByCategoryItemWithUpdateLockQuery;
        }
    }

    /**
     * Same mapping for the lookup by category key; a shared lock throws.
     */
    private final class DBLockTypeToGetCategoryByCategoryKeyQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        @Override
        public Query convertNone() {
            return getCategoryByCategoryKeyQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1,
                    "Shared DB locking is not implemented for getting widget settings category by category key");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryByCategoryKeyWithUpdateLockQuery;
        }
    }

    /**
     * Mapping used by the lookup by ID, and through it by modifyCategory and deleteCategory with
     * an update lock.
     */
    private final class DBLockTypeToGetCategoryQueryConverter implements DBLockType.DBLockTypeConverter<Query> {
        @Override
        public Query convertNone() {
            return getCategoryQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1,
                    "Shared DB locking is not implemented for getting widget settings category");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryWithUpdateLockQuery;
        }
    }

    /**
     * Collects one category from a single-row query; reuse it across queries only with care, since
     * a later query with no rows leaves the earlier result in place.
     */
    private static class CategoryProcessor implements IRowProcessor {
        /**
         * Null until the first row is processed, which lets callers detect "not found".
         */
        private CategoryData categoryData = null;

        @Override
        public void process(RowData data) {
            // Each call replaces the previous object, so after several rows only the last one
            // remains; the partition is read from its column here.
            this.categoryData = new CategoryData(data.getLong(COLUMN_PARTITION_FK), data.getString(COLUMN_NAME));
            DataAccessObject.setIdentificationAndVersionData(this.categoryData, data);
        }

        public CategoryData getResult() {
            return this.categoryData;
        }
    }
}
