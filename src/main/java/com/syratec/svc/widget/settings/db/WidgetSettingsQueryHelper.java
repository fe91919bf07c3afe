/*
 * Carries out database reads and writes for widget settings categories, category keys and per-user
 * category items. Each public method passes the inherited doCustomerDbOperation three things: a
 * lambda that makes DAO calls on a connection, a second callback, and a supplier that builds the
 * error message. Before inserts and updates, the session tenant id is written onto the data as its
 * partition id, and the session user id is passed to item lookups and deletes. Create and modify
 * methods build an insert or modify context holding the user and one timestamp, and hand it to the
 * DAO call. Their second callback then reads new ids, audit fields and versions out of that
 * context and applies them to the data objects, while reads and deletes pass
 * QueryHelperBase::empty instead.
 */
package com.syratec.svc.widget.settings.db;

import static java.lang.String.format;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DAOInsertMethodContext;
import com.syratec.svc.common.data.DAOModifyMethodContext;
import com.syratec.svc.common.data.DBLockType;
import com.syratec.svc.common.data.QueryHelperBase;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.widget.settings.CategoryData;
import com.syratec.svc.widget.settings.CategoryItemData;
import com.syratec.svc.widget.settings.CategoryKeyData;

import java.sql.Connection;
import java.util.Collection;

import javax.annotation.Resource;

/**
 * Inherits doCustomerDbOperation, toFunction and empty from QueryHelperBase, and keeps no state
 * beyond the injected DAOs; user and tenant are read from the current session on every call.
 */
public class WidgetSettingsQueryHelper extends QueryHelperBase {

	private static final ILogger LOG = Log4jLogger.build(WidgetSettingsQueryHelper.class);

	/**
	 * The three DAOs are injected by resource name and are used only inside the connection lambdas
	 * given to doCustomerDbOperation.
	 */
	@Resource(name = "categoryDAO")
	private CategoryDAO categoryDAO;

	@Resource(name = "categoryKeyDAO")
	private CategoryKeyDAO categoryKeyDAO;

	@Resource(name = "categoryItemDAO")
	private CategoryItemDAO categoryItemDAO;

	public Collection<CategoryData> getCategories() {
		LOG.debug("getCategories()");
		// The tenant id is read once, outside the lambda, so the query and the error message use
		// the same partition id.
		long partitionId = SessionUtils.getTenantId();
		return LOG.debugExit("getCategories returns '<>'",
				doCustomerDbOperation(conn -> categoryDAO.getCategories(conn, partitionId), QueryHelperBase::empty,
						() -> format("Error while getting widget settings categories (Partition ID: %d)", partitionId)));
	}

	public CategoryData getCategory(Long categoryId) {
		LOG.debug("getCategory(categoryId='<>')", categoryId);
		return LOG.debugExit("getCategory returns '<>'",
				doCustomerDbOperation(conn -> categoryDAO.getCategory(conn, DBLockType.NONE, categoryId),
						QueryHelperBase::empty, () -> format("Error while getting widget settings category (ID: %d)", categoryId)));
	}

	public CategoryData createCategory(CategoryData categoryData) {
		LOG.debug("createCategory(categoryData='<>')", categoryData);
		// User id and timestamp are captured once before the database call, so every audit field
		// set afterwards carries the same pair of values.
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		long currentTimestamp = System.currentTimeMillis();
		DAOInsertMethodContext methodContext = new DAOInsertMethodContext(userId, currentTimestamp);
		return LOG.debugExit("createCategory returns '<>'",
				doCustomerDbOperation(
						conn -> {
							// The partition id is overwritten from the session tenant, so any
							// partition id the caller put on categoryData is replaced before the
							// insert.
							categoryData.refreshPartitionId(SessionUtils.getTenantId());
							categoryDAO.insertCategory(conn, categoryData, methodContext);
							return LOG.debugExit("createCategory returns '<>'", categoryData);
						},
						() -> {
							// Each new-id pair holds an object and its id, so this gives
							// categoryData and any other inserted object its id. New objects get
							// the creator fields and have their modifier fields cleared, because
							// an insert is not counted as a modification.
							methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
							methodContext.getNewDataObjects().forEach(data -> {
								data.setCreatedByUserId(userId);
								data.setCreationTimestamp(currentTimestamp);
								data.setModifiedByUserId(null);
								data.setModificationTimestamp(null);
							});
						},
						() -> format("Error while saving widget settings category into database (Category: %s)", categoryData)));
	}

	public CategoryData modifyCategory(CategoryData categoryData) {
		LOG.debug("modifyCategory(categoryData='<>')", categoryData);
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		long currentTimestamp = System.currentTimeMillis();
		DAOModifyMethodContext methodContext = new DAOModifyMethodContext(userId, currentTimestamp);
		return LOG.debugExit("modifyCategory returns '<>'",
				doCustomerDbOperation(
						conn -> {
							categoryData.refreshPartitionId(SessionUtils.getTenantId());
							categoryDAO.modifyCategory(conn, categoryData, methodContext);
							return LOG.debugExit("modifyCategory returns '<>'", categoryData);
						},
						() -> {
							// A modify may also insert objects, so new ids and creation fields are
							// applied just as in createCategory before the modified objects are
							// handled.
							methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
							methodContext.getNewDataObjects().forEach(data -> {
								data.setCreatedByUserId(userId);
								data.setCreationTimestamp(currentTimestamp);
								data.setModifiedByUserId(null);
								data.setModificationTimestamp(null);
							});
							// Modified objects get the current user and timestamp as modifier;
							// their creation fields are not touched here.
							methodContext.getModifiedDataObjects().forEach(data -> {
								data.setModifiedByUserId(userId);
								data.setModificationTimestamp(currentTimestamp);
							});
							// Each version pair is applied to its object, so the caller ends up
							// holding the versions recorded in the modify context.
							methodContext.getNewVersions().forEach(pair -> pair.first.setVersion(pair.second));
						},
						() -> format("Error while modifying widget settings category in the database (Category: %s, User ID: %d)",
								categoryData, userId)));
	}

	public CategoryData deleteCategory(Long categoryId) {
		LOG.debug("deleteCategory(categoryId='<>')", categoryId);
		return LOG.debugExit("deleteCategory returns '<>'",
				doCustomerDbOperation(conn -> categoryDAO.deleteCategory(conn, categoryId), QueryHelperBase::empty,
						() -> format("Error while deleting widget settings category (ID: %d, User ID: %d)", categoryId,
								IdConverter.convert(SessionHolder.getSession().getUser().getId()))));
	}

	public Collection<CategoryItemData> getCategoryItems(Long categoryId) {
		LOG.debug("getCategoryItems(categoryId='<>')", categoryId);
		// The session user id is passed to the DAO together with the category id, and the same
		// value appears in the error message.
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		return LOG.debugExit("getCategoryItems returns '<>'",
				doCustomerDbOperation(conn -> categoryItemDAO.getCategoryItems(conn, categoryId, userId), QueryHelperBase::empty,
						() -> format("Error while getting widget settings category items (Category ID: %d, User ID: %d)", categoryId,
								userId)));
	}

	public Collection<CategoryItemData> createCategoryItems(Collection<CategoryItemData> categoryItems) {
		LOG.debug("createCategoryItems(categoryItems='<>')", categoryItems);
		Long partitionId = SessionUtils.getTenantId();
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		long currentTimestamp = System.currentTimeMillis();
		// Each item gets its own context and its own doCustomerDbOperation call, so ids and audit
		// fields are applied item by item. The user, partition and timestamp are shared, so all
		// items in one call carry the same creation time. An empty collection makes no database
		// call and is returned as given.
		for (CategoryItemData categoryItemData : categoryItems) {
			DAOInsertMethodContext methodContext = new DAOInsertMethodContext(userId, currentTimestamp);
			doCustomerDbOperation(conn -> {
				categoryItemData.refreshPartitionId(partitionId);
				categoryItemDAO.insertCategoryItem(conn, categoryItemData, methodContext);
				return LOG.debugExit("createCategoryItems returns '<>'", categoryItemData);
			}, () -> {
				methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
				methodContext.getNewDataObjects().forEach(data -> {
					data.setCreatedByUserId(userId);
					data.setCreationTimestamp(currentTimestamp);
					data.setModifiedByUserId(null);
					data.setModificationTimestamp(null);
				});
			}, () -> format("Error while saving widget settings category item into database (Item: %s, User ID: %d)", categoryItemData,
								userId));
		}
		// Returns the collection it received; its elements now carry the ids and audit fields set
		// by the per-item callbacks.
		return LOG.debugExit("createCategoryItems returns '<>'", categoryItems);
	}

	public Collection<CategoryItemData> modifyCategoryItems(Collection<CategoryItemData> categoryItems) {
		LOG.debug("modifyCategoryItems(categoryItems='<>')", categoryItems);
		Long partitionId = SessionUtils.getTenantId();
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		long currentTimestamp = System.currentTimeMillis();
		for (CategoryItemData categoryItemData : categoryItems) {
			// As in createCategoryItems, each item has its own modify context and call, while one
			// timestamp is shared by every item in the batch.
			DAOModifyMethodContext methodContext = new DAOModifyMethodContext(userId, currentTimestamp);
			doCustomerDbOperation(conn -> {
				categoryItemData.refreshPartitionId(partitionId);
				categoryItemDAO.modifyCategoryItem(conn, categoryItemData, methodContext);
				return LOG.debugExit("modifyCategoryItems returns '<>'", categoryItemData);
			}, () -> {
				methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
				methodContext.getNewDataObjects().forEach(data -> {
					data.setCreatedByUserId(userId);
					data.setCreationTimestamp(currentTimestamp);
					data.setModifiedByUserId(null);
					data.setModificationTimestamp(null);
				});
				methodContext.getModifiedDataObjects().forEach(data -> {
					data.setModifiedByUserId(userId);
					data.setModificationTimestamp(currentTimestamp);
				});
				methodContext.getNewVersions().forEach(pair -> pair.first.setVersion(pair.second));
			}, () -> format("Error while modifying widget settings category item in the database (Item: %s, User ID: %d)",
								categoryItemData, userId));
		}
		// Returns the same collection, its elements updated with new ids, modifier fields and
		// versions.
		return LOG.debugExit("modifyCategoryItems returns '<>'", categoryItems);
	}

	public Collection<CategoryKeyData> deleteCategoryKeys(Long categoryId) {
		LOG.debug("deleteCategoryKeys(categoryId='<>')", categoryId);
		// On the same connection, the category is first read with DBLockType.UPDATE, and that
		// loaded object, not the bare id, is handed to deleteCategoryKeys.
		return LOG.debugExit("deleteCategoryKeys returns '<>'",
				doCustomerDbOperation(conn -> categoryKeyDAO.deleteCategoryKeys(conn, categoryDAO.getCategory(conn, DBLockType.UPDATE, categoryId)), QueryHelperBase::empty,
						() -> format("Error while deleting widget settings category keys (Category ID: %d, User ID: %d)", categoryId,
								IdConverter.convert(SessionHolder.getSession().getUser().getId()))));
	}

	public CategoryItemData getCategoryItem(Long categoryKeyId) {
		LOG.debug("getCategoryItem(categoryKeyId='<>')", categoryKeyId);
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		return LOG.debugExit("getCategoryItem returns '<>'",
				doCustomerDbOperation(conn -> {
					// Starts as null so that a swallowed lookup error leaves null as the result.
					CategoryItemData categoryItemData = null;
					try {
						categoryItemData = categoryItemDAO.getCategoryItem(conn, DBLockType.NONE, categoryKeyId, userId);
					} catch (F9RuntimeException e) {
						// Only an F9RuntimeException whose id is 13023 is logged at debug level
						// and turned into a null result; an exception with any other id is
						// rethrown out of the lambda.
						if (e.getId() == 13023L) {
							LOG.debug(e.getMessage(), e);
						} else {
							throw e;
						}
					}
					return LOG.debugExit("getCategoryItem returns '<>'", categoryItemData);
				}, QueryHelperBase::empty, () -> format("Error while getting widget settings category item (Key ID: %d, User ID: %d)",
								categoryKeyId, userId)));
	}

	/**
	 * Same lookup as the key-id overload, but addressed by category id and key name, with the same
	 * handling of error id 13023.
	 */
	public CategoryItemData getCategoryItem(Long categoryId, String categoryKeyName) {
		LOG.debug("getCategoryItem(categoryId='<>', categoryKeyName='<>')", categoryId, categoryKeyName);
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		return LOG.debugExit("getCategoryItem returns '<>'",
				doCustomerDbOperation(conn -> {
					// Null unless the DAO lookup returns normally.
					CategoryItemData categoryItemData = null;
					try {
						categoryItemData = categoryItemDAO.getCategoryItem(conn, DBLockType.NONE, categoryId, categoryKeyName, userId);
					} catch (F9RuntimeException e) {
						if (e.getId() == 13023L) {
							LOG.debug(e.getMessage(), e);
						} else {
							throw e;
						}
					}
					return LOG.debugExit("getCategoryItem returns '<>'", categoryItemData);
				}, QueryHelperBase::empty, () -> format(
						"Error while getting widget settings category item (Category ID: %d, Key Name: %s, User ID: %d)", categoryId,
								categoryKeyName, userId)));
	}

	public void deleteCategoryItem(Long categoryId, String categoryKeyName) {
		LOG.debug("deleteCategoryItem(categoryId='<>', categoryKeyName='<>')", categoryId, categoryKeyName);
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		// The DAO call is wrapped with toFunction before it is passed, and the method returns
		// nothing.
		doCustomerDbOperation(
				toFunction((Connection conn) -> categoryItemDAO.deleteCategoryItemsByCategoryKeyAndUser(conn, categoryId, categoryKeyName, userId)),
				QueryHelperBase::empty,
				() -> format("Error while deleting widget settings category item (Category ID: %d, Key Name: %s, User ID: %d)", categoryId,
						categoryKeyName, userId));
		// Logs exit with a null value only; no result is kept from the delete.
		LOG.debugExit("deleteCategoryItem returns", null);
	}

	public void deleteCategoryItems(Long categoryId) {
		LOG.debug("deleteCategoryItems(categoryId='<>')", categoryId);
		Long userId = IdConverter.convert(SessionHolder.getSession().getUser().getId());
		// Follows the deleteCategoryItem pattern, but the DAO call takes only the category and
		// user ids, with no key name.
		doCustomerDbOperation(toFunction((Connection conn) -> categoryItemDAO.deleteCategoryItemsByCategoryAndUser(conn, categoryId, userId)),
				QueryHelperBase::empty, () -> format("Error while deleting widget settings category items (Category ID: %d, User ID: %d)", categoryId,
						userId));
		LOG.debugExit("deleteCategoryItems returns", null);
	}

	public CategoryKeyData deleteCategoryKey(Long categoryKeyId) {
		LOG.debug("deleteCategoryKey(categoryKeyId='<>')", categoryKeyId);
		// Deletes by key id and returns whatever CategoryKeyData the DAO returns; the user id is
		// read only for the error message.
		return LOG.debugExit("deleteCategoryKey returns '<>'", doCustomerDbOperation(conn -> categoryKeyDAO.deleteCategoryKey(conn, categoryKeyId),
				QueryHelperBase::empty, () -> format("Error while deleting widget settings category key (ID: %d, User ID: %d)", categoryKeyId,
						IdConverter.convert(SessionHolder.getSession().getUser().getId()))));
	}

	/**
	 * Overload that addresses the key by category id and key name instead of by key id.
	 */
	public CategoryKeyData deleteCategoryKey(Long categoryId, String categoryKeyName) {
		LOG.debug("deleteCategoryKey(categoryId='<>', categoryKeyName='<>')", categoryId, categoryKeyName);
		return LOG.debugExit("deleteCategoryKey returns '<>'",
				doCustomerDbOperation(conn -> categoryKeyDAO.deleteCategoryKey(conn, categoryId, categoryKeyName), QueryHelperBase::empty,
						() -> format("Error while deleting widget settings category key (Category ID: %d, Key Name: %s, User ID: %d)", categoryId,
								categoryKeyName, IdConverter.convert(SessionHolder.getSession().getUser().getId()))));
	}
}
