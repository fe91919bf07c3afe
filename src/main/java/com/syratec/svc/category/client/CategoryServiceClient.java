/*
 * Gives callers the category operations through one object that sends each call either to an
 * in-process ICategoryService or, when none is set, to a RabbitMQ invoker that makes a synchronous
 * remote call by method name. initialize looks up both targets by bean name in the Spring context
 * and fails unless at least one of them is set. Every public operation reads the categoryService
 * field on each call, so a set local service always takes precedence over the invoker. Each call
 * is timed in nanoseconds and, when a stats service is injected, recorded under "local" or "rmq"
 * with an error flag. The *_local helpers turn every failure into an F9RuntimeException, while the
 * *_rmq helpers pack the arguments into an Object[] in the interface's parameter order.
 */
package com.syratec.svc.category.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.interfaces.ICategoryService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements ICategoryService so callers need not know whether the work runs in this JVM or behind
 * RabbitMQ, and implements IBeanInitProcessor so that initialize can resolve the targets once the
 * Spring context exists.
 */
public class CategoryServiceClient implements ICategoryService, IBeanInitProcessor {
    /**
     * The logger category is the class name prefixed with "freedom.initprocessor.", so trace
     * output from this client is grouped with other init processors under that prefix in the
     * logging configuration.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CategoryServiceClient.class.getName());
    /**
     * Read only by createSyncInvokeContext, which puts this fully qualified interface name on the
     * ServiceContext it builds.
     */
    private static String serviceName = "com.syratec.svc.category.interfaces.ICategoryService";

    /**
     * Injected by bean name "statServiceImpl"; every dispatcher checks it for null before
     * recording, so a context without that bean still serves calls, just with no timing samples.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    /**
     * Target of the remote path; it must be non-null before any operation runs while
     * categoryService is null, because each *_rmq helper calls it directly.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * Its nullness is the switch that each public operation reads on every call: non-null sends
     * the call to the *_local helper, null sends it to the *_rmq helper.
     */
    private ICategoryService categoryService;

    /**
     * Returns whatever logger.traceExit gives back for the current field, after tracing entry and
     * exit.
     */
    public ICategoryService getCategoryService() {
        logger.trace("getCategoryService()", new Object[0]);
         return logger.traceExit("getCategoryService returns '<>'", this.categoryService);
    }

    /**
     * A value set here before initialize runs is kept, because initialize only looks up a bean
     * while the field is still null; setting null later moves every following call onto the
     * RabbitMQ path.
     */
    public void setCategoryService(ICategoryService categoryService) {
        logger.trace("setCategoryService(categoryService='<>')", new Object[]{categoryService});
        this.categoryService = categoryService;
        logger.traceExit("setCategoryService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()", new Object[0]);
         return logger.traceExit("getInvoker returns '<>'", this.invoker);
    }

    /**
     * Unlike categoryService, this value does not survive initialize if the context holds a
     * "categoryServiceRabbitMQServiceInvoker" bean, since initialize assigns that bean
     * unconditionally.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

	/**
	 * Resolves the targets in a fixed order: a local service from the "categoryServiceProxy" bean,
	 * then from "categoryServiceImpl", then the invoker bean. It throws when both targets are
	 * still null, so a client that initialized without error has at least one usable path.
	 */
	public void initialize() {
		logger.trace("initialize()", new Object[0]);
		// The proxy bean is tried first; when both beans exist the proxy is the one kept, because
		// the second lookup only runs while the field is still null.
		if (this.categoryService == null && SpringApplicationContext.containsBean("categoryServiceProxy")) {
			this.categoryService = (ICategoryService)SpringApplicationContext.getBean("categoryServiceProxy");
		}
        // Fallback lookup: it runs only when neither a setter nor the proxy bean supplied a
        // service.
        if (this.categoryService == null && SpringApplicationContext.containsBean("categoryServiceImpl")) {
            this.categoryService = (ICategoryService) SpringApplicationContext.getBean("categoryServiceImpl");
        }
		// Both a local service and an invoker may end up set; the dispatchers then always choose
		// the local one, leaving the invoker idle until categoryService is set back to null.
		if (SpringApplicationContext.containsBean("categoryServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("categoryServiceRabbitMQServiceInvoker");
		}
		// Fails start-up rather than letting the first call fail later, because with both fields
		// null every operation would reach a null invoker.
		if (this.invoker == null && this.categoryService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
        logger.traceExit("initialize returns", null);
	}

    /**
     * Fetches one item of a category by key, timing the call and tagging the sample by the path
     * taken.
     */
    @Override
    public CategoryItemInfo getCategoryItem(String categoryId, String key) {
        logger.trace("getCategoryItem(categoryId='<>', key='<>')", new Object[]{categoryId, key});
        if (this.categoryService == null) {
            // System.nanoTime is monotonic and is used only for differences; the raw start value
            // is also handed to addStat along with the elapsed time.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCategoryItem returns '<>'", this.getCategoryItem_rmq(categoryId, key));
            }
            catch (Throwable ex) {
                // The flag is set only on the failure path so that the finally block can tell
                // success from failure without the exception object.
                ie_error = true;
                // Rethrowing the Throwable compiles without a throws clause because the try body
                // calls nothing that declares checked exceptions, so Java's precise rethrow lets
                // only unchecked exceptions escape; adding a checked call inside the try would
                // break this.
                throw ex;
            }
            finally {
                // Runs after both return and throw; with start 1,000,000 and a clock of 1,250,000
                // at this point, the sample records 250,000 ns, and failures are recorded with
                // error flag true.
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategoryItem", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategoryItem", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            // Same timing pattern as the remote branch; only the "local" tag and the helper called
            // differ.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCategoryItem returns '<>'", this.getCategoryItem_local(categoryId, key));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategoryItem", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategoryItem", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Sends getCategoryItem with arguments in the order categoryId, key; the remote side is
     * addressed by the operation-name string, so renaming the interface method without changing
     * this literal would break the call.
     */
    private CategoryItemInfo getCategoryItem_rmq(String categoryId, String key) {
        logger.info("getCategoryItem_rmq(categoryId='<>', key='<>')", new Object[]{categoryId, key});
        Object[] array = new Object[]{categoryId, key};
        // The routing key is built from a null argument, so every call from this client gets the
        // same key regardless of its arguments.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // synchronousInvoke blocks for the reply and returns Object, which is cast to the declared
        // result type; a reply of another type ends in ClassCastException, recorded as an "rmq"
        // error sample by the caller.
        return logger.infoExit("getCategoryItem_rmq returns '<>'", (CategoryItemInfo)this.invoker.synchronousInvoke(array, "getCategoryItem", routingKey, false));
    }

    /**
     * Creates an item in a category, with the same dispatch and per-path stats as the other
     * operations, under the key "categoryService.createCategoryItem".
     */
    @Override
    public CategoryItemInfo createCategoryItem(String categoryId, CategoryItemInfo categoryItemInfo) {
        logger.trace("createCategoryItem(categoryId='<>', categoryItemInfo='<>')", new Object[]{categoryId, categoryItemInfo});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCategoryItem returns '<>'", this.createCategoryItem_rmq(categoryId, categoryItemInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // A successful remote create records error false; any exception, including
                        // a failed cast of the reply, records true before propagating unchanged.
                        this.statsService.addStat("categoryService.createCategoryItem", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.createCategoryItem", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCategoryItem returns '<>'", this.createCategoryItem_local(categoryId, categoryItemInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.createCategoryItem", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.createCategoryItem", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Packs categoryId then categoryItemInfo; the item object itself is placed in the array, so
     * whatever the invoker does to send it applies to this instance.
     */
    private CategoryItemInfo createCategoryItem_rmq(String categoryId, CategoryItemInfo categoryItemInfo) {
        logger.info("createCategoryItem_rmq(categoryId='<>', categoryItemInfo='<>')", new Object[]{categoryId, categoryItemInfo});
        Object[] array = new Object[]{categoryId, categoryItemInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createCategoryItem_rmq returns '<>'", (CategoryItemInfo)this.invoker.synchronousInvoke(array, "createCategoryItem", routingKey, false));
    }

    /**
     * Reads one category; the stats key is "categoryService.getCategory" for both paths, and only
     * the second argument tells them apart.
     */
    @Override
    public CategoryInfo getCategory(String categoryId) {
        logger.trace("getCategory(categoryId='<>')", new Object[]{categoryId});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCategory returns '<>'", this.getCategory_rmq(categoryId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCategory returns '<>'", this.getCategory_local(categoryId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategory", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * A one-element argument array carries the category id to the remote "getCategory" operation.
     */
    private CategoryInfo getCategory_rmq(String categoryId) {
        logger.info("getCategory_rmq(categoryId='<>')", new Object[]{categoryId});
        Object[] array = new Object[]{categoryId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCategory_rmq returns '<>'", (CategoryInfo)this.invoker.synchronousInvoke(array, "getCategory", routingKey, false));
    }

    /**
     * Lists a category's items; the raw Collection cast on the traced value is needed because
     * traceExit's result type is not the generic Collection declared here.
     */
    @Override
    public Collection<CategoryItemInfo> getCategoryItems(String categoryId) {
        logger.trace("getCategoryItems(categoryId='<>')", new Object[]{categoryId});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The raw cast gives an unchecked conversion, so element types are not checked
                // here; a wrong element type would surface only where the caller reads the
                // elements.
                return (Collection) logger.traceExit("getCategoryItems returns '<>'", this.getCategoryItems_rmq(categoryId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategoryItems", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategoryItems", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getCategoryItems returns '<>'", this.getCategoryItems_local(categoryId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategoryItems", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategoryItems", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The remote reply is cast to raw Collection, so the elements are not checked against
     * CategoryItemInfo at this point.
     */
    private Collection<CategoryItemInfo> getCategoryItems_rmq(String categoryId) {
        logger.info("getCategoryItems_rmq(categoryId='<>')", new Object[]{categoryId});
        Object[] array = new Object[]{categoryId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCategoryItems_rmq returns '<>'", (Collection)this.invoker.synchronousInvoke(array, "getCategoryItems", routingKey, false));
    }

    /**
     * Updates a category's data by id and returns the category as the chosen path reports it.
     */
    @Override
    public CategoryInfo updateCategory(String categoryId, CategoryInfo categoryInfo) {
        logger.trace("updateCategory(categoryId='<>', categoryInfo='<>')", new Object[]{categoryId, categoryInfo});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The rmq branch is taken whenever categoryService is null at the moment of the
                // check, even if it is set by another thread while the call is in flight.
                return logger.traceExit("updateCategory returns '<>'", this.updateCategory_rmq(categoryId, categoryInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateCategory returns '<>'", this.updateCategory_local(categoryId, categoryInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategory", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Arguments travel as categoryId, categoryInfo, matching the parameter order of the interface
     * method.
     */
    private CategoryInfo updateCategory_rmq(String categoryId, CategoryInfo categoryInfo) {
        logger.info("updateCategory_rmq(categoryId='<>', categoryInfo='<>')", new Object[]{categoryId, categoryInfo});
        Object[] array = new Object[]{categoryId, categoryInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateCategory_rmq returns '<>'", (CategoryInfo)this.invoker.synchronousInvoke(array, "updateCategory", routingKey, false));
    }

    /**
     * Replaces or updates several items of one category in one call; the input collection is
     * passed through as a single argument, not item by item.
     */
    @Override
    public Collection<CategoryItemInfo> updateCategoryItems(String categoryId, Collection<CategoryItemInfo> categoryItemInfos) {
        logger.trace("updateCategoryItems(categoryId='<>', categoryItemInfos='<>')", new Object[]{categoryId, categoryItemInfos});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // An empty input collection is passed through unchanged; what the service does
                // with it is up to the target.
                return (Collection) logger.traceExit("updateCategoryItems returns '<>'", this.updateCategoryItems_rmq(categoryId, categoryItemInfos));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategoryItems", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategoryItems", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("updateCategoryItems returns '<>'", this.updateCategoryItems_local(categoryId, categoryItemInfos));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategoryItems", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategoryItems", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The whole collection is the second element of the argument array, so the remote side
     * receives one call for all items.
     */
    private Collection<CategoryItemInfo> updateCategoryItems_rmq(String categoryId, Collection<CategoryItemInfo> categoryItemInfos) {
        logger.info("updateCategoryItems_rmq(categoryId='<>', categoryItemInfos='<>')", new Object[]{categoryId, categoryItemInfos});
        Object[] array = new Object[]{categoryId, categoryItemInfos};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateCategoryItems_rmq returns '<>'", (Collection)this.invoker.synchronousInvoke(array, "updateCategoryItems", routingKey, false));
    }

    /**
     * Deletes one item; as a void operation its exit trace is written after the branch, so it
     * appears only when no exception was thrown.
     */
    @Override
    public void deleteCategoryItem(String categoryId, String key) {
        logger.trace("deleteCategoryItem(categoryId='<>', key='<>')", new Object[]{categoryId, key});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // There is no result to trace here, which is why the exit trace sits after the
                // if/else instead of inside each try.
                this.deleteCategoryItem_rmq(categoryId, key);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        // A delete that returns normally records error false even if the target
                        // found nothing to delete, since only an exception sets the flag.
                        this.statsService.addStat("categoryService.deleteCategoryItem", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.deleteCategoryItem", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.deleteCategoryItem_local(categoryId, key);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.deleteCategoryItem", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.deleteCategoryItem", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Reached only on success; a failure leaves through the rethrow in a catch block and skips
        // this line, though its stats sample is already recorded.
        logger.traceExit("deleteCategoryItem returns", null);
    }

    /**
     * The invoker is still called synchronously so this method waits for the remote delete and
     * sees its failure; the reply value is ignored.
     */
    private void deleteCategoryItem_rmq(String categoryId, String key) {
        logger.info("deleteCategoryItem_rmq(categoryId='<>', key='<>')", new Object[]{categoryId, key});
        Object[] array = new Object[]{categoryId, key};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "deleteCategoryItem", routingKey, false);
        logger.infoExit("deleteCategoryItem_rmq returns", null);
    }

    /**
     * Updates one item identified by category id and key; the three arguments are forwarded in the
     * same order on both paths.
     */
    @Override
    public CategoryItemInfo updateCategoryItem(String categoryId, String key, CategoryItemInfo categoryItemInfo) {
        logger.trace("updateCategoryItem(categoryId='<>', key='<>', categoryItemInfo='<>')", new Object[]{categoryId, key, categoryItemInfo});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value traced and returned is exactly what the remote helper produced, with
                // no further checks here.
                return logger.traceExit("updateCategoryItem returns '<>'", this.updateCategoryItem_rmq(categoryId, key, categoryItemInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategoryItem", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategoryItem", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateCategoryItem returns '<>'", this.updateCategoryItem_local(categoryId, key, categoryItemInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.updateCategoryItem", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.updateCategoryItem", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Three-element argument array: categoryId, key, categoryItemInfo, in the interface's
     * parameter order.
     */
    private CategoryItemInfo updateCategoryItem_rmq(String categoryId, String key, CategoryItemInfo categoryItemInfo) {
        logger.info("updateCategoryItem_rmq(categoryId='<>', key='<>', categoryItemInfo='<>')", new Object[]{categoryId, key, categoryItemInfo});
        Object[] array = new Object[]{categoryId, key, categoryItemInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateCategoryItem_rmq returns '<>'", (CategoryItemInfo)this.invoker.synchronousInvoke(array, "updateCategoryItem", routingKey, false));
    }

    /**
     * Lists all categories; it takes no input, so both paths differ only in the target called and
     * the stats tag.
     */
    @Override
    public Collection<CategoryInfo> getCategories() {
        logger.trace("getCategories()", new Object[0]);
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The raw cast mirrors getCategoryItems: traceExit's result must be narrowed back
                // to a Collection for the declared return type.
                return (Collection) logger.traceExit("getCategories returns '<>'", this.getCategories_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategories", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategories", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection) logger.traceExit("getCategories returns '<>'", this.getCategories_local());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.getCategories", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.getCategories", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * An empty argument array is still sent, so the remote side sees a call to "getCategories"
     * with no arguments.
     */
    private Collection<CategoryInfo> getCategories_rmq() {
        logger.info("getCategories_rmq()", new Object[0]);
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCategories_rmq returns '<>'", (Collection)this.invoker.synchronousInvoke(array, "getCategories", routingKey, false));
    }

    /**
     * Deletes a category by id; like deleteCategoryItem, its exit trace runs only when the
     * selected path returns normally.
     */
    @Override
    public void deleteCategory(String categoryId) {
        logger.trace("deleteCategory(categoryId='<>')", new Object[]{categoryId});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.deleteCategory_rmq(categoryId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.deleteCategory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.deleteCategory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                this.deleteCategory_local(categoryId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.deleteCategory", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.deleteCategory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        // Skipped on any exception, whose stats sample the finally block has already recorded.
        logger.traceExit("deleteCategory returns", null);
    }

    /**
     * The remote reply is discarded; only completion or an exception from synchronousInvoke
     * matters to the caller.
     */
    private void deleteCategory_rmq(String categoryId) {
        logger.info("deleteCategory_rmq(categoryId='<>')", new Object[]{categoryId});
        Object[] array = new Object[]{categoryId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "deleteCategory", routingKey, false);
        logger.infoExit("deleteCategory_rmq returns", null);
    }

    /**
     * Creates a category from the given info and returns the created category as reported by the
     * target.
     */
    @Override
    public CategoryInfo createCategory(CategoryInfo categoryInfo) {
        logger.trace("createCategory(categoryInfo='<>')", new Object[]{categoryInfo});
        if (this.categoryService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Whatever the remote side returns, possibly null, is passed on to the caller
                // unchanged after tracing.
                return logger.traceExit("createCategory returns '<>'", this.createCategory_rmq(categoryInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.createCategory", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.createCategory", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createCategory returns '<>'", this.createCategory_local(categoryInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error) {
                        this.statsService.addStat("categoryService.createCategory", "local", false, start, System.nanoTime() - start);
                    } else {
                        this.statsService.addStat("categoryService.createCategory", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * The single CategoryInfo argument is sent as-is in a one-element array.
     */
    private CategoryInfo createCategory_rmq(CategoryInfo categoryInfo) {
        logger.info("createCategory_rmq(categoryInfo='<>')", new Object[]{categoryInfo});
        Object[] array = new Object[]{categoryInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createCategory_rmq returns '<>'", (CategoryInfo)this.invoker.synchronousInvoke(array, "createCategory", routingKey, false));
    }
    /**
     * Builds a ServiceContext naming this interface, the given operation and the LOCAL protocol;
     * each call returns a new object, so contexts are never shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Local call with failure handling shared by all *_local helpers: every exception leaving here
     * is an F9RuntimeException, either the original or a wrapper.
     */
    private CategoryItemInfo getCategoryItem_local(String categoryId, String key) {
        try {
            // The dispatcher already saw a non-null field, but this second read can still see null
            // if setCategoryService(null) ran in between; the caller then gets a retryable message
            // instead of a NullPointerException.
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                // Thrown inside the try, so it goes through the first catch below: it is logged
                // and rethrown as the same object, not wrapped.
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            
            return this.categoryService.getCategoryItem(categoryId, key);
        }
        catch (F9RuntimeException f9ex) {
            // Logs the underlying cause when there is one, so the log shows the root failure; with
            // no cause, the exception itself is logged.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // logger.throwing returns the exception it is given, which is what lets the throw
            // statement use its result.
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The original throwable becomes the wrapper's argument, so a later catch of this
            // F9RuntimeException can reach the root failure through getCause, as the first catch
            // does.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local create of an item, with the same guard, logging and wrapping as getCategoryItem_local.
     */
    private CategoryItemInfo createCategoryItem_local(String categoryId, CategoryItemInfo categoryItemInfo) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            // The result of the local service is returned unchanged; the caller's finally block
            // records the timing.
            return this.categoryService.createCategoryItem(categoryId, categoryItemInfo);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local lookup of a single category; a failure inside the service reaches the caller as an
     * F9RuntimeException whose cause is the original.
     */
    private CategoryInfo getCategory_local(String categoryId) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            // A null returned by the service is not treated as an error and is passed on as the
            // result.
            return this.categoryService.getCategory(categoryId);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local listing of a category's items; the collection returned by the service is handed back
     * as is.
     */
    private Collection<CategoryItemInfo> getCategoryItems_local(String categoryId) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            // Typed here as Collection<CategoryItemInfo>, so unlike the remote path no unchecked
            // cast is involved.
            return this.categoryService.getCategoryItems(categoryId);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local category update, routed through the same two-stage catch that keeps every escaping
     * exception an F9RuntimeException.
     */
    private CategoryInfo updateCategory_local(String categoryId, CategoryInfo categoryInfo) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            return this.categoryService.updateCategory(categoryId, categoryInfo);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local bulk item update; the input collection is passed by reference to the service.
     */
    private Collection<CategoryItemInfo> updateCategoryItems_local(String categoryId, Collection<CategoryItemInfo> categoryItemInfos) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            return this.categoryService.updateCategoryItems(categoryId, categoryItemInfos);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local item delete; it has no result, so success is simply returning without an exception.
     */
    private void deleteCategoryItem_local(String categoryId, String key) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            // Only an exception from the service counts as failure; the caller then records an
            // error sample.
            this.categoryService.deleteCategoryItem(categoryId, key);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local update of one keyed item, forwarding all three arguments in interface order.
     */
    private CategoryItemInfo updateCategoryItem_local(String categoryId, String key, CategoryItemInfo categoryItemInfo) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            return this.categoryService.updateCategoryItem(categoryId, key, categoryItemInfo);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local listing of all categories, guarded the same way as the other local helpers.
     */
    private Collection<CategoryInfo> getCategories_local() {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            return this.categoryService.getCategories();
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local category delete; a failure is logged here once and again by the logger's throwing call
     * before it reaches the caller.
     */
    private void deleteCategory_local(String categoryId) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            this.categoryService.deleteCategory(categoryId);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local category creation; the last of the local helpers, with identical guard and exception
     * handling.
     */
    private CategoryInfo createCategory_local(CategoryInfo categoryInfo) {
        try {
            if (this.categoryService == null) {
                logger.trace("service categoryService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("categoryService is initializing now, please retry in few seconds.");
            }
            // The created category from the service becomes the return value that createCategory
            // traces and passes back.
            return this.categoryService.createCategory(categoryInfo);
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
