/*
 * Serves JSON endpoints under /categories for categories and their items. Each endpoint checks
 * access with @PreAuthorize, throttles the calling user, then forwards the call unchanged to the
 * injected ICategoryService client and returns its result. Every endpoint keeps the same order:
 * log the arguments, throttle when a session user exists, call the client, and in finally release
 * throttle counters through decrementConcurrency, which also clears ThrottleContext. Only the four
 * read endpoints push the shared search context into SearchHandler before the client call. A
 * failure always leaves as F9RuntimeException, either rethrown as is or wrapping any other
 * Throwable.
 */
package com.syratec.svc.category.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.search.SearchHandler;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.interfaces.ICategoryService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Implementation of a service to work with category entities
 */
@Path("/categories")
public class CategoryServiceRestImpl implements ICategoryService, ICategoryServiceStreamingOutput {

    /**
     * Logs under a category made by putting freedom.restapi. in front of this class's fully
     * qualified name, so the entry and exit messages of all endpoints share one logger.
     */
    private static final ILogger LOG = Log4jLogger.build("freedom.restapi." + CategoryServiceRestImpl.class.getName());
    /**
     * There is one search context per instance, not per request. Whatever setSearchContext last
     * stored is what every read endpoint hands to SearchHandler, and the field stays null until it
     * is set.
     */
    private SearchContext        context;

    /**
     * Stores the context that the read endpoints pass to SearchHandler.setContext. Nothing in this
     * class calls this setter, so the value comes only from its callers.
     */
    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    /**
     * Returns the stored context as is, which is null if setSearchContext was never called.
     */
    public SearchContext getSearchContext() {
        return context;
    }

    /**
     * Does the real work for every endpoint. This class adds no logic of its own around each call
     * to it beyond security, throttling, logging and error wrapping. It is injected by bean name,
     * so the bean must be named categoryServiceClientImpl.
     */
    @Resource(name = "categoryServiceClientImpl")
    private ICategoryService client;

    /**
     * Injected by bean name. Each endpoint uses it to throttle the caller, and
     * decrementConcurrency uses it to release concurrency counters afterward.
     */
    @Resource(name = "throttleServiceImpl")
    private IThrottleService throttleService;

    /**
     * Retrieves a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     * @return loaded entity
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items/{key}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryItemInfo getCategoryItem(@PathParam("categoryId") String categoryId, @PathParam("key") String key) {
        // Logs the raw path values before any check, so calls that are later throttled or fail are
        // still recorded.
        LOG.info("getCategoryItem(categoryId='<>', key='<>')", categoryId, key);
        try {
            // Throttling needs a session that has a user. When either is missing, the call goes
            // straight on to the client without any throttle check.
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // The key names the service, the method and the caller. For example, a user in org
                // 42 calling this endpoint gives ("CategoryService", "getCategoryItem", "42", that
                // user's id), so each endpoint and each user get a separate key. A null org id
                // would raise NullPointerException here, which the Throwable branch wraps into
                // F9RuntimeException.
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "getCategoryItem", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // If throttle() throws, the client is never called, and the finally block still
                // runs decrementConcurrency.
                throttleService.throttle(throttleKey);
            }
            // Read endpoints hand the instance-wide search context to SearchHandler before the
            // client call. Write endpoints skip this step.
            SearchHandler.setContext(context);
            // Passes the path values to the client unchanged and returns through LOG.infoExit,
            // which also logs the result.
            return LOG.infoExit("getCategoryItem returns '<>'", client.getCategoryItem(categoryId, key));
        } catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            // Runs on success and on every failure, including a rejected throttle check, so the
            // counters recorded for this call are released and ThrottleContext is cleared.
            decrementConcurrency();
        }
    }

    /**
     * Creates a CategoryItem
     * @param categoryId
     *            Category entity identifier
     * @param categoryItemInfo
     *            new data to set for the categoryItem
     * @return newly created entity
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryItemInfo createCategoryItem(@PathParam("categoryId") String categoryId, CategoryItemInfo categoryItemInfo) {
        LOG.info("createCategoryItem(categoryId='<>', categoryItemInfo='<>')", categoryId, categoryItemInfo);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "createCategoryItem", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // This is a write endpoint, so no search context is set and the catch blocks have
            // nothing to clear.
            return LOG.infoExit("createCategoryItem returns '<>'", client.createCategoryItem(categoryId, categoryItemInfo));
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Retrieves a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     * @return loaded entity
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryInfo getCategory(@PathParam("categoryId") String categoryId) {
        LOG.info("getCategory(categoryId='<>')", categoryId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "getCategory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            // categoryId is passed on exactly as received from the path. Nothing here checks it,
            // so an empty or unknown id is left to the client to handle.
            return LOG.infoExit("getCategory returns '<>'", client.getCategory(categoryId));
        } catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Retrieves the collection of CategoryItem by categoryId
     * @param categoryId
     *            Category entity identifier
     * @return collection of CategoryItem for categoryId
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public Collection<CategoryItemInfo> getCategoryItems(@PathParam("categoryId") String categoryId) {
        LOG.info("getCategoryItems(categoryId='<>')", categoryId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "getCategoryItems", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            SearchHandler.setContext(context);
            // The client's collection is returned as is, so an empty collection passes through
            // unchanged.
            return LOG.infoExit("getCategoryItems returns '<>'", client.getCategoryItems(categoryId));
        } catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Updates a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param categoryInfo
     *            new data to set for the category
     * @return updated entity
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryInfo updateCategory(@PathParam("categoryId") String categoryId, CategoryInfo categoryInfo) {
        LOG.info("updateCategory(categoryId='<>', categoryInfo='<>')", categoryId, categoryInfo);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "updateCategory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The path id and the body are forwarded separately. This layer does not reconcile any
            // id inside categoryInfo with categoryId.
            return LOG.infoExit("updateCategory returns '<>'", client.updateCategory(categoryId, categoryInfo));
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Set a list (categoryItemInfos) of CategoryItem for the category
     * @param categoryId
     *            Category entity identifier
     * @param categoryItemInfos
     *            new data to set for the CategoryItem
     * @return collection of CategoryItem that are update or created
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public Collection<CategoryItemInfo> updateCategoryItems(@PathParam("categoryId") String categoryId, Collection<CategoryItemInfo> categoryItemInfos) {
        // Logs the whole incoming collection, so a large batch produces a large log entry.
        LOG.info("updateCategoryItems(categoryId='<>', categoryItemInfos='<>')", categoryId, categoryItemInfos);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "updateCategoryItems", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The whole batch goes to the client in one call after one throttle check, whatever
            // the batch size.
            return LOG.infoExit("updateCategoryItems returns '<>'", client.updateCategoryItems(categoryId, categoryItemInfos));
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Deletes a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     */
    @Override
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items/{key}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public void deleteCategoryItem(@PathParam("categoryId") String categoryId, @PathParam("key") String key) {
        LOG.info("deleteCategoryItem(categoryId='<>', key='<>')", categoryId, key);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "deleteCategoryItem", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // This endpoint returns void, so nothing is logged on exit, only the entry line above.
            client.deleteCategoryItem(categoryId, key);
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Updates a CategoryItem by its identifier
     * @param categoryId
     *            Category entity identifier
     * @param key
     *            CategoryItem entity identifier
     * @param categoryItemInfo
     *            new data to set for the categoryItem
     * @return updated entity
     */
    @Override
    @PUT
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}/items/{key}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryItemInfo updateCategoryItem(@PathParam("categoryId") String categoryId, @PathParam("key") String key, CategoryItemInfo categoryItemInfo) {
        LOG.info("updateCategoryItem(categoryId='<>', key='<>', categoryItemInfo='<>')", categoryId, key, categoryItemInfo);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "updateCategoryItem", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Both path values are forwarded in the order categoryId, key, the same order as the
            // interface signature.
            return LOG.infoExit("updateCategoryItem returns '<>'", client.updateCategoryItem(categoryId, key, categoryItemInfo));
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Retrieves the collection of Category
     * @return collection of Category
     */
    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public Collection<CategoryInfo> getCategories() {
        LOG.info("getCategories()");
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // getCategories takes no arguments, so its key differs from the other endpoints'
                // keys only in the method name.
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "getCategories", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The listing is a read, so it gets the search context like the other three reads.
            SearchHandler.setContext(context);
            return LOG.infoExit("getCategories returns '<>'", client.getCategories());
        } catch (F9RuntimeException ex) {
            SearchHandler.clearContext();
            throw ex;
        } catch (Throwable t) {
            SearchHandler.clearContext();
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Deletes a Category by its identifier
     * @param categoryId
     *            Category entity identifier
     */
    @Override
    @DELETE
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{categoryId}")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public void deleteCategory(@PathParam("categoryId") String categoryId) {
        LOG.info("deleteCategory(categoryId='<>')", categoryId);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "deleteCategory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Like deleteCategoryItem, this returns nothing and logs only on entry.
            client.deleteCategory(categoryId);
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Creates a Category
     * @param categoryInfo
     *            new data to set for the category
     * @return newly created entity
     */
    @Override
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/")
    @PreAuthorize("hasRole('DomainSupervisor') and hasPermission(null, 'CAN_RUN_WEB_SUPERVISOR')")
    public CategoryInfo createCategory(CategoryInfo categoryInfo) {
        LOG.info("createCategory(categoryInfo='<>')", categoryInfo);
        try {
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("CategoryService", "createCategory", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // The created entity comes back from the client. This layer assigns no id and changes
            // nothing in categoryInfo.
            return LOG.infoExit("createCategory returns '<>'", client.createCategory(categoryInfo));
        } catch (F9RuntimeException ex) {
            throw ex;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Releases the concurrency counters listed by the applied throttle policy. It then always
     * clears ThrottleContext, even on the early returns, because the clear sits in finally.
     */
    private void decrementConcurrency() {
        try {
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            // A null policy means there is nothing to release. The method returns here, and the
            // finally block still clears the context.
            if (appliedPolicy == null) {
                return;
            }
            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A missing or empty counter map likewise means no counters were taken, so there is
            // nothing to decrement.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }
            // Checks for a missing throttle service, so cleanup still reaches the clear in finally
            // instead of failing with NullPointerException.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Clearing here keeps this call's applied policy from being seen by the next
            // ThrottleContext.getAppliedPolicy() read.
            ThrottleContext.clearContext();
        }
    }
}
