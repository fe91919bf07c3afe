package com.syratec.svc.widget.settings.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.ISQLException;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DBLockType;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.widget.settings.CategoryData;
import com.syratec.svc.widget.settings.CategoryKeyData;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;

/**
 * Data access for widget settings category keys; every lookup that finds no row throws error 13022
 * instead of returning null.
 */
public class CategoryKeyDAO extends DataAccessObject {
    private static final ILogger LOG = Log4jLogger.build(CategoryKeyDAO.class);

    static final String TABLE_NAME = "widget_settings_key";

    static final String PARAM_KEY_ID = "keyId";
    static final String PARAM_ITEM_ID = "itemId";

    static final String PARAM_CATEGORY_ID = "categoryId";
    static final String PARAM_NAME = "name";
    static final String COLUMN_NAME = PARAM_NAME;

    // The maximum number of retries of the category key insert after a deadlock
    static final int MAX_RETRY_COUNT = 1;

    // Minimum time in milliseconds to delay a retry attempt
    private static final int MIN_RETRY_UPDATE_DB_TIME = 100;
    // Upper bound in milliseconds of the random part added to the minimum retry delay
    private static final int MAX_RETRY_UPDATE_DB_TIME = 500;

    /**
     * Retry delays fall between 100 and 599 ms, because the random part is drawn from 0 to 499.
     */
    private final RandomSleep randomSleep = new RandomSleep(MIN_RETRY_UPDATE_DB_TIME, MAX_RETRY_UPDATE_DB_TIME);

    final DBLockTypeToGetCategoryKeyQueryConverter dbLockTypeToGetCategoryKeyQueryConverter =
            new DBLockTypeToGetCategoryKeyQueryConverter();
    final DBLockTypeToGetCategoryKeysQueryConverter dbLockTypeToGetCategoryKeysQueryConverter =
            new DBLockTypeToGetCategoryKeysQueryConverter();
    final DBLockTypeToGetCategoryKeyByNameQueryConverter dbLockTypeToGetCategoryKeyByNameQueryConverter =
            new DBLockTypeToGetCategoryKeyByNameQueryConverter();
    final DBLockTypeToGetCategoryKeyByItemQueryConverter dbLockTypeToGetCategoryKeyByItemQueryConverter =
            new DBLockTypeToGetCategoryKeyByItemQueryConverter();

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    // References to the Widget settings category data access objects, set in init
    private CategoryDAO categoryDAO;
    private CategoryItemDAO categoryItemDAO;

    @Resource(name = "getCategoryKeys")
    private Query getCategoryKeysQuery;
    @Resource(name = "getCategoryKeysWithUpdateLock")
    private Query getCategoryKeysWithUpdateLockQuery;

    @Resource(name = "getCategoryKey")
    private Query getCategoryKeyQuery;
    @Resource(name = "getCategoryKeyWithUpdateLock")
    private Query getCategoryKeyWithUpdateLockQuery;

    @Resource(name = "getCategoryKeyByName")
    private Query getCategoryKeyByNameQuery;
    @Resource(name = "getCategoryKeyByNameWithUpdateLock")
    private Query getCategoryKeyByNameWithUpdateLockQuery;

    @Resource(name = "getCategoryKeyByItem")
    private Query getCategoryKeyByItemQuery;
    @Resource(name = "getCategoryKeyByItemWithUpdateLock")
    private Query getCategoryKeyByItemWithUpdateLockQuery;

    @Resource(name = "insertCategoryKey")
    private Query insertCategoryKeyQuery;
    @Resource(name = "deleteCategoryKeys")
    private Query deleteCategoryKeysQuery;
    @Resource(name = "deleteCategoryKey")
    private Query deleteCategoryKeyQuery;

    /**
     * Must run before any method that uses categoryDAO or categoryItemDAO, or those calls hit null
     * references.
     */
    public void init(final ApplicationContext applicationContext) {
        LOG.debug("init(applicationContext='<>')", applicationContext);
        this.categoryDAO = (CategoryDAO) applicationContext.getBean("categoryDAO");
        this.categoryItemDAO = (CategoryItemDAO) applicationContext.getBean("categoryItemDAO");
        LOG.debugExit("init returns", null);
    }

    /**
     * Get all Widget settings category keys under supplied category
     *
     * @param conn          the database connection
     * @param dbLockType    database locking type
     * @param categoryData  the supplied category
     * @return all Widget settings category keys under supplied category
     */
    public Map<Long, CategoryKeyData> getCategoryKeys(final Connection conn,
            final DBLockType dbLockType, final CategoryData categoryData) {
        LOG.debug("getCategoryKeys(conn='<>', dbLockType='<>', categoryData='<>')", conn, dbLockType, categoryData);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryData.getId());

        // A map with category key IDs will be used as the return value
        final Map<Long, CategoryKeyData> categoryKeys = new HashMap<>();

        // The lock type picks the plain or the update-locked query, and a shared lock throws. With
        // no rows, an empty map is returned.
        sqlDataEntity.execute(conn, dbLockType.convert(dbLockTypeToGetCategoryKeysQueryConverter), queryParameters,
                new IRowProcessor() {
                    @Override
                    public void process(final RowData rowData) {
                        final CategoryKeyData categoryKeyData =
                                new CategoryKeyData(categoryData, rowData.getString(COLUMN_NAME));
                        DataAccessObject.setIdentificationAndVersionData(categoryKeyData, rowData);

                        categoryKeys.put(categoryKeyData.getId(), categoryKeyData);
                    }
                });

        return LOG.debugExit("getCategoryKeys returns '<>'", categoryKeys);
    }

    /**
     * Get the specified Widget settings category key based on supplied key ID
     *
     * @param conn                  the database connection
     * @param dbLockType            database locking type
     * @param categoryKeyId         the ID of the requested category key
     * @return  the requested Widget settings category key
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final Long categoryKeyId) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryKeyId='<>')",
                conn, dbLockType, categoryKeyId);

        // The category is read without a lock, whatever lock type was asked for; only the key
        // query uses dbLockType.
        final CategoryData categoryData =
                categoryDAO.getCategoryByCategoryKey(conn, DBLockType.NONE, categoryKeyId);

        final CategoryKeyData categoryKeyData =
                getCategoryKey(conn, dbLockType, categoryData, categoryKeyId);

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyData);
    }

    /**
     * Get the specified Widget settings category key based on supplied category and category key ID
     *
     * @param conn          the database connection
     * @param dbLockType    database locking type
     * @param categoryData  the supplied category
     * @param categoryKeyId the category key ID
     * @return  the requested Widget settings category key
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final CategoryData categoryData, final Long categoryKeyId) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryData='<>', categoryKeyId='<>')",
                conn, dbLockType, categoryData, categoryKeyId);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);

        final CategoryKeyProcessor processor = new CategoryKeyProcessor(categoryData);

        // Each returned row overwrites the processor result, so if several rows match, the last
        // row wins.
        sqlDataEntity.execute(conn, dbLockType.convert(dbLockTypeToGetCategoryKeyQueryConverter), queryParameters,
                processor);

        final CategoryKeyData categoryKeyData = processor.getResult();
        if (categoryKeyData == null) {
            throw new F9NoCauseException(13022L,
                    String.format("Widget settings category key not found (ID: %d)", categoryKeyId));
        }

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyData);
    }

    /**
     * Get the Widget settings category key as supplied key
     *
     * @param conn              the database connection
     * @param dbLockType        database locking type
     * @param categoryKeyData   the supplied Widget settings category key
     * @return the requested Widget settings category key
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final CategoryKeyData categoryKeyData) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryKeyData='<>')",
                conn, dbLockType, categoryKeyData);

        final CategoryKeyData categoryKeyDataFromDb;
        final Long categoryKeyId = categoryKeyData.getId();
        if (categoryKeyId == null) {
            // Without a key ID, the key is looked up by its name under the category of the supplied key
            final CategoryData categoryData = categoryKeyData.getCategoryData();
            if (categoryData == null) {
                throw new F9NoCauseException(-1L,
                        String.format("Not enough information to get widget settings category key (Category Key: %s)",
                                categoryKeyData));
            }

            // The category is re-read to get its ID. The unsaved categoryData, not the one from
            // the database, is attached to the found key.
            final CategoryData categoryDataFromDb =
                    categoryDAO.getCategory(conn, DBLockType.NONE, categoryData);

            categoryKeyDataFromDb =
                    getCategoryKey(conn, dbLockType, categoryData, categoryDataFromDb.getId(), categoryKeyData.getName());
        } else {
            categoryKeyDataFromDb = getCategoryKey(conn, dbLockType, categoryKeyId);
        }

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyDataFromDb);
    }

    /**
     * Get the Widget settings category key as supplied key with supplied category
     *
     * @param conn              the database connection
     * @param dbLockType        database locking type
     * @param categoryKeyData   the supplied Widget settings category key
     * @param categoryData      the supplied category
     * @return the requested Widget settings category key
     *
     * @see #getCategoryKey(Connection, DBLockType, CategoryKeyData)
     *
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final CategoryKeyData categoryKeyData, final CategoryData categoryData) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryKeyData='<>', categoryData='<>')",
                conn, dbLockType, categoryKeyData, categoryData);

        final CategoryKeyData categoryKeyDataFromDb;
        final Long categoryKeyId = categoryKeyData.getId();
        if (categoryKeyId == null) {
            if (categoryData == null) {
                throw new F9NoCauseException(-1L,
                        String.format("Not enough information to get widget settings category key (Category Key: %s)",
                                categoryKeyData));
            }

            // The category's own ID is used for the name lookup, so categoryData must already
            // carry an ID here.
            categoryKeyDataFromDb =
                    getCategoryKey(conn, dbLockType, categoryData, categoryData.getId(), categoryKeyData.getName());
        } else {
            // The category is not needed for the search based on the key ID, it is only associated with the found key
            categoryKeyDataFromDb = getCategoryKey(conn, dbLockType, categoryData, categoryKeyId);
        }

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyDataFromDb);
    }

    /**
     * Get the specified Widget settings category key based on supplied category ID and category key name
     *
     * @param conn              the database connection
     * @param dbLockType        database locking type
     * @param categoryId        the category ID
     * @param categoryKeyName   the category key name
     * @return the requested Widget settings category key
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final Long categoryId, final String categoryKeyName) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryId='<>', categoryKeyName='<>')",
                conn, dbLockType, categoryId, categoryKeyName);

        // This throws through categoryDAO if the category ID does not resolve, before any key
        // query runs.
        final CategoryData categoryData = categoryDAO.getCategory(conn, DBLockType.NONE, categoryId);

        final CategoryKeyData categoryKeyData =
                getCategoryKey(conn, dbLockType, categoryData, categoryId, categoryKeyName);

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyData);
    }

    /**
     * Get the specified Widget settings category key based on supplied category and category ID and key name
     *
     * @param conn              the database connection
     * @param dbLockType        database locking type
     * @param categoryData      the supplied category
     * @param categoryId        the category data ID
     * @param categoryKeyName   the category key name
     * @return  the Widget settings category key with supplied category ID and name
     */
    public CategoryKeyData getCategoryKey(final Connection conn,
            final DBLockType dbLockType, final CategoryData categoryData,
            final Long categoryId, final String categoryKeyName) {
        LOG.debug("getCategoryKey(conn='<>', dbLockType='<>', categoryData='<>', categoryId='<>', categoryKeyName='<>')",
                conn, dbLockType, categoryData, categoryId, categoryKeyName);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);
        queryParameters.put(PARAM_NAME, categoryKeyName);

        // The supplied categoryData is attached to the result as given; it is not checked against
        // categoryId.
        final CategoryKeyProcessor processor = new CategoryKeyProcessor(categoryData);

        sqlDataEntity.execute(conn, dbLockType.convert(dbLockTypeToGetCategoryKeyByNameQueryConverter), queryParameters,
                processor);

        final CategoryKeyData categoryKeyData = processor.getResult();
        if (categoryKeyData == null) {
            throw new F9NoCauseException(13022L,
                    String.format("Widget settings category key not found (Category ID: %d, Name: %s)",
                            categoryId, categoryKeyName));
        }

        return LOG.debugExit("getCategoryKey returns '<>'", categoryKeyData);
    }

    /**
     * Find and return the category key by the ID of the category item under the category key
     *
     * @param conn              the database connection
     * @param dbLockType        database locking type
     * @param categoryItemId    the category item ID
     * @return the category key containing the category item with the given ID
     */
    public CategoryKeyData getCategoryKeyByCategoryItem(final Connection conn,
            final DBLockType dbLockType, final Long categoryItemId) {
        LOG.debug("getCategoryKeyByCategoryItem(conn='<>', dbLockType='<>', categoryItemId='<>')",
                conn, dbLockType, categoryItemId);

        // The owning category is resolved first, without a lock, so the returned key can carry its
        // category.
        final CategoryData categoryData =
                categoryDAO.getCategoryByCategoryItem(conn, DBLockType.NONE, categoryItemId);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ITEM_ID, categoryItemId);

        final CategoryKeyProcessor processor = new CategoryKeyProcessor(categoryData);

        sqlDataEntity.execute(conn, dbLockType.convert(dbLockTypeToGetCategoryKeyByItemQueryConverter), queryParameters,
                processor);

        final CategoryKeyData categoryKeyData = processor.getResult();
        if (categoryKeyData == null) {
            throw new F9NoCauseException(13022L,
                    String.format("Widget settings category key not found (Item ID: %d)", categoryItemId));
        }

        return LOG.debugExit("getCategoryKeyByCategoryItem returns '<>'", categoryKeyData);
    }

    /**
     * Add the category key to database
     *
     * @param conn              the database connection
     * @param categoryKeyData   the category key to be added
     * @param categoryDataId    the category ID referencing the category under which the key will be added
     * @param methodContext     the DAO insert method context
     * @return ID of the category key that was added
     */
    public Long insertCategoryKey(final Connection conn,
            final CategoryKeyData categoryKeyData, final Long categoryDataId,
            final IDAOInsertMethodContext methodContext) {
        LOG.debug("insertCategoryKey(conn='<>', categoryKeyData='<>', categoryDataId='<>', methodContext='<>')",
                conn, categoryKeyData, categoryDataId, methodContext);

        // The key ID is taken before the insert, so every retry reuses the same ID and parameters.
        final Long categoryKeyId = retrieveIdAndRegisterIfNew(categoryKeyData, TABLE_NAME, methodContext);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        queryParameters.put(PARAM_CATEGORY_ID, categoryDataId);
        queryParameters.put(PARAM_NAME, categoryKeyData.getName());
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        queryParameters.put("version", categoryKeyData.getVersion());

        int retryCount = 0;
        SQLResult result = null;
        // The loop ends either by a break after exactly one inserted row, or by an exception.
        while (true) {
            try {
                result = sqlDataEntity.execute(conn, insertCategoryKeyQuery, queryParameters);
            } catch (ISQLException e) {
                LOG.warn(e.getMessage(), e);

                retryCount++;
                // Only an error whose message reports a deadlock is retried; any other SQL error,
                // or a deadlock after the retry limit, is rethrown.
                if (retryCount > MAX_RETRY_COUNT
                        || !(StringUtils.contains(e.getMessage(), "Deadlock found when trying to get lock"))) {
                    throw e;
                } else {
                    // The pause is taken only when the message also asks to restart the
                    // transaction; otherwise the retry runs at once.
                    if (StringUtils.contains(e.getMessage(), "try restarting transaction")) {
                        try {
                            randomSleep.sleep();
                        } catch (InterruptedException ex) {
                            LOG.warn(ex.getMessage(), ex);
                        }
                    }
                    continue;
                }
            }

            // The insert must affect exactly one row: zero means nothing was saved, and more than
            // one means the data is inconsistent. Both throw.
            final int updatedCount = result.getUpdatedCount();
            if (updatedCount < 1) {
                throw new F9NoCauseException(-1L,
                        String.format("Tried to save widget settings category key to database, but unsuccessfully"
                                        + " (Key: %s, User ID: %d)",
                                categoryKeyData, methodContext.getUserId()));
            } else if (updatedCount > 1) {
                throw new F9NoCauseException(-1L,
                        String.format("Tried to save one widget settings category key to database, but reported"
                                        + " that %d keys would be saved (Key: %s, User ID: %d)",
                                updatedCount, categoryKeyData, methodContext.getUserId()));
            } else {
                // The key is registered as new only after a confirmed single-row insert.
                methodContext.registerNewDataObject(categoryKeyData);

                break;
            }
        }

        return LOG.debugExit("insertCategoryKey returns '<>'", categoryKeyId);
    }

    /**
     * Delete all Widget settings category keys under the supplied category as well as any category items under them
     *
     * @param conn              the database connection
     * @param categoryData      the category data referencing the category for which all Widget settings category
     *                          keys will be deleted as well as any category items under them
     * @return the deleted category keys
     */
    public Collection<CategoryKeyData> deleteCategoryKeys(final Connection conn, final CategoryData categoryData) {
        LOG.debug("deleteCategoryKeys(conn='<>', categoryData='<>')", conn, categoryData);

        final Long categoryId = categoryData.getId();

        // The keys are read first with an update lock. This locks them and gives the expected
        // count for the delete check below.
        final Map<Long, CategoryKeyData> categoryKeys =
                getCategoryKeys(conn, DBLockType.UPDATE, categoryData);

        // Delete all category items (a delete without returning the deleted values)
        categoryItemDAO.deleteCategoryItemsByCategory(conn, categoryId);

        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_CATEGORY_ID, categoryId);

        final SQLResult result = sqlDataEntity.execute(conn, deleteCategoryKeysQuery, queryParameters);

        final int updatedCount = result.getUpdatedCount();
        final int keysCount = categoryKeys.size();
        // A count mismatch means rows changed outside what was locked and read, so it is reported
        // as an error.
        if (updatedCount != keysCount) {
            throw new F9NoCauseException(-1L,
                    String.format("Expected to delete %d widget settings category keys, but %d keys deleted"
                                    + " (Category ID: %d)",
                            keysCount, updatedCount, categoryId));
        }

        return LOG.debugExit("deleteCategoryKeys returns '<>'", categoryKeys.values());
    }

    /**
     * Sleeps for min plus a random value in the range from 0 up to, but not including, max. For
     * example, min 100 and max 500 give 100 to 599 ms.
     */
    /**
     * Deletes one key and every user's item of it; returns the key as read before the delete.
     */
    public CategoryKeyData deleteCategoryKey(final Connection conn, final Long categoryKeyId) {
        final CategoryKeyData categoryKeyData = getCategoryKey(conn, DBLockType.UPDATE, categoryKeyId);
        categoryItemDAO.deleteCategoryItemsByCategoryKey(conn, categoryKeyId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_KEY_ID, categoryKeyId);
        final int updatedCount = sqlDataEntity.execute(conn, deleteCategoryKeyQuery, queryParameters).getUpdatedCount();
        if (updatedCount != 1) {
            throw new F9NoCauseException(-1L, String.format(
                    "Expected to delete 1 widget settings category key, but %d keys deleted (ID: %d)", updatedCount, categoryKeyId));
        }
        return categoryKeyData;
    }

    public CategoryKeyData deleteCategoryKey(final Connection conn, final Long categoryId, final String categoryKeyName) {
        return deleteCategoryKey(conn, getCategoryKey(conn, DBLockType.UPDATE, categoryId, categoryKeyName).getId());
    }

    private static class RandomSleep {

        private final Random random = new Random();
        private final int min;
        private final int max;

        RandomSleep(final int min, final int max) {
            this.min = min;
            this.max = max;
        }

        private long getSleepTime() {
            long sleepTime;
            // A single Random is shared by every caller of this DAO instance, so access to it is
            // serialized.
            synchronized (random) {
                sleepTime = random.nextInt(this.max);
            }

            return this.min + sleepTime;
        }

        void sleep() throws InterruptedException {
            Thread.sleep(getSleepTime());
        }
    }

    /**
     * Maps a lock type to the query by key ID; shared locking is rejected with an exception. The
     * three converters below follow the same pattern for their own queries.
     */
    private final class DBLockTypeToGetCategoryKeyQueryConverter implements DBLockType.DBLockTypeConverter<Query> {

        @Override
        public Query convertNone() {
            return getCategoryKeyQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1L,
                    "Shared DB locking is not implemented for getting widget settings category key");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryKeyWithUpdateLockQuery;
        }
    }

    private final class DBLockTypeToGetCategoryKeysQueryConverter implements DBLockType.DBLockTypeConverter<Query> {

        @Override
        public Query convertNone() {
            return getCategoryKeysQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1L,
                    "Shared DB locking is not implemented for getting widget settings category keys");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryKeysWithUpdateLockQuery;
        }
    }

    private final class DBLockTypeToGetCategoryKeyByNameQueryConverter implements DBLockType.DBLockTypeConverter<Query> {

        @Override
        public Query convertNone() {
            return getCategoryKeyByNameQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1L,
                    "Shared DB locking is not implemented for getting widget settings category key by name");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryKeyByNameWithUpdateLockQuery;
        }
    }

    private final class DBLockTypeToGetCategoryKeyByItemQueryConverter implements DBLockType.DBLockTypeConverter<Query> {

        @Override
        public Query convertNone() {
            return getCategoryKeyByItemQuery;
        }

        @Override
        public Query convertSharedLock() {
            throw new F9NoCauseException(-1L,
                    "Shared DB locking is not implemented for getting widget settings category key by category item");
        }

        @Override
        public Query convertUpdateLock() {
            return getCategoryKeyByItemWithUpdateLockQuery;
        }
    }

    /**
     * Collects at most one key and binds it to the given category. The result stays null when the
     * query returns no rows, and callers turn that null into a not-found error.
     */
    private static class CategoryKeyProcessor implements IRowProcessor {

        private CategoryKeyData categoryKeyData = null;

        private final CategoryData categoryData;

        public CategoryKeyProcessor(final CategoryData categoryData) {
            this.categoryData = categoryData;
        }

        @Override
        public void process(final RowData rowData) {
            categoryKeyData = new CategoryKeyData(categoryData, rowData.getString(COLUMN_NAME));
            DataAccessObject.setIdentificationAndVersionData(categoryKeyData, rowData);
        }

        public CategoryKeyData getResult() {
            return categoryKeyData;
        }
    }
}
