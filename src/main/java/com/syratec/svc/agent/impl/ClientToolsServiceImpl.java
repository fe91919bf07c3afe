/*
 * Keeps a small per-user key/value stash for the client and logs exception reports sent by the
 * client. Every stash operation loads the current user's Stash from a data store keyed by the
 * session user's login. Writes change that Stash and store it back whole, with put and remove
 * serialized under the "stash" synchronization name. The store bean is looked up from the Spring
 * context in init, which Spring runs after setApplicationContext, and that lookup replaces any
 * store set earlier through setStashStore.
 */
package com.syratec.svc.agent.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.agent.interfaces.IClientToolsService;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ClientToolsServiceImpl implements IClientToolsService, ApplicationContextAware
{
    private static final ILogger LOG = Log4jLogger.build(ClientToolsServiceImpl.class);
    /**
     * Upper bound on the number of items one user may keep; putKeyValue enforces it.
     */
    private static final int MAX_STASH_ITEMS = 100;

    private static final String MAX_NUMBER_OF_ITEMS_LIMIT_REACHED = "You can not store more than " + MAX_STASH_ITEMS + " items";
    /**
     * The 1024 in this message must stay in step with the literal length check in putKeyValue.
     */
    private static final String STASH_ITEM_VALUE_IS_TOO_LONG = "Stash item values can not be more than 1024 chars long";

    private IDataStore stashStore;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        LOG.debug("setApplicationContext(applicationContext='<>')", applicationContext);

        this.applicationContext = applicationContext;

        LOG.debugExit("setApplicationContext returns", null);
    }

    @PostConstruct
    void init()
    {
        LOG.trace("init()");

        stashStore = SpringBeansHelper.safeCreateBean(applicationContext, "stashStore", LOG);

        LOG.traceExit("init returns", null);
    }

    @Override
    public Map<String, StashItemInfo> getValues(String category)
    {
        LOG.debug("getValues(category='<>')", category);

        Stash stash = getStash();

        // Results go into a fresh map, so callers never hold the Stash's own item map.
        Map<String, StashItemInfo> selectedStashItems = new HashMap<String, StashItemInfo>();

        if (stash != null)
        {
            for (Map.Entry<String, StashItemInfo> entry : stash.getItems().entrySet())
            {
                // A null category selects every item; otherwise only items whose category equals
                // it exactly are kept.
                if (category != null && !category.equals(entry.getValue().getCategory()))
                {
                    continue;
                }

                selectedStashItems.put(entry.getKey(), entry.getValue());
            }
        }

        return LOG.debugExit("getValues returns '<>'", selectedStashItems);
    }

    @Override
    public StashItemInfo getKeyValue(String key)
    {
        LOG.debug("getKeyValue(key='<>')", key);

        Stash stash = getStash();
        if (stash == null)
        {
            return LOG.debugExit("getKeyValue returns '<>'", null);
        }

        StashItemInfo itemInfo = stash.getItems().get(key);
        if (itemInfo == null)
        {
            return LOG.debugExit("getKeyValue returns '<>'", null);
        }

        return LOG.debugExit("getKeyValue returns '<>'", itemInfo);
    }

    @Override
    @Synchronize(value = "stash")
    public void putKeyValue(String key, StashItemInfo itemInfo)
    {
        LOG.debug("putKeyValue(key='<>', itemInfo='[]')", key, itemInfo);

        Stash stash = getStash();

        // With no stash yet the user starts from an empty one, so the size limit cannot be hit.
        if (stash == null)
        {
            stash = new Stash();
        }
        else
        {
            // The limit counts the new item before the key is looked at: with 99 items stored, 99
            // + 1 = 100 passes, and with 100 stored every put is rejected.
            if (stash.getItems().size() + 1 > MAX_STASH_ITEMS)
            {
                throw new F9RuntimeException(5L, MAX_NUMBER_OF_ITEMS_LIMIT_REACHED);
            }
        }

        // Null and empty values pass, while any value longer than 1024 characters is rejected;
        // both checks run before addItem, so nothing is stored when either fails.
        if (!StringUtils.isEmpty(itemInfo.getValue()) && itemInfo.getValue().length() > 1024)
        {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, STASH_ITEM_VALUE_IS_TOO_LONG);
        }

        stash.addItem(key, itemInfo);
        // The changed stash is written back under the user's login so that later calls loading it
        // from the store see the update.
        putStash(stash);

        LOG.debugExit("putKeyValue returns", null);
    }

    @Override
    @Synchronize(value = "stash")
    public void removeKeyValue(String key)
    {
        LOG.debug("removeKeyValue(key='<>')", key);

        Stash stash = getStash();
        if (stash != null)
        {
            stash.removeItem(key);
        }

        // When the user has no stash, putStash ignores the null and nothing is written.
        putStash(stash);

        LOG.debugExit("removeKeyValue returns", null);
    }

    @Override
    public void putExceptions(final Five9ExceptionDetailWrapper exceptionDetails)
    {
        LOG.debug("putExceptions(exceptionDetails='<>')", exceptionDetails);

        // A null wrapper or one without data is a no-op.
        if (exceptionDetails == null || !exceptionDetails.hasData())
        {
            LOG.debugExit("putExceptions returns", null);
            return;
        }

        for (Five9ExceptionDetail this_exceptionDetail : exceptionDetails.getExceptions())
        {
            if (this_exceptionDetail != null)
            {
                // Each non-null detail is logged at error level in its JSON form.
                LOG.error(this_exceptionDetail.toJSONString());
            }
        }

        LOG.debugExit("putExceptions returns", null);
    }

    private Stash getStash()
    {
        LOG.trace("getStash()");

        // Needs a current session with a user; the login is the only key under which a user's
        // stash lives.
        String userName = SessionHolder.getSession().getUser().getLogin();

        // Whatever the store holds under the login must be a Stash, or the cast fails.
        return LOG.traceExit("getStash returns '<>'", (Stash) stashStore.get(userName));
    }

    private void putStash(Stash stash)
    {
        LOG.trace("putStash(stash='<>')", stash);

        if (stash == null)
        {
            LOG.traceExit("putStash returns", null);
            return;
        }

        String userName = SessionHolder.getSession().getUser().getLogin();

        stashStore.put(userName, stash);

        LOG.traceExit("putStash returns", null);
    }

    public void setStashStore(IDataStore stashStore)
    {
        LOG.debug("setStashStore(stashStore='<>')", stashStore);

        this.stashStore = stashStore;

        LOG.debugExit("setStashStore returns", null);
    }

    public IDataStore getStashStore()
    {
        LOG.debug("getStashStore()");

        return LOG.debugExit("getStashStore returns '<>'", stashStore);
    }

    private static class Stash implements Serializable
    {
		private static final long serialVersionUID = -8623110301496641877L;
		private final Map<String, StashItemInfo> items;

        public Stash()
        {
            super();
            // A concurrent map lets getValues iterate while the same instance is being changed,
            // and it rejects null keys and values.
            this.items = new ConcurrentHashMap<String, StashItemInfo>();
        }

        public Map<String, StashItemInfo> getItems()
        {
            return items;
        }

        public void addItem(String key, StashItemInfo item)
        {
            items.put(key, item);
        }

        public void removeItem(String key)
        {
            items.remove(key);
        }
    }
}
