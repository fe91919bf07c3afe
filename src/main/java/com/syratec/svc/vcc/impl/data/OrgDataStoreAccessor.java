package com.syratec.svc.vcc.impl.data;

import com.syratec.core.app.SessionUtils;
import com.syratec.core.data.IDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.Serializable;

/**
 * Base class that defines interface for a data object of particular type stored
 * in a data store and keyed by the domain id of the current session.
 * @param <TObject> data object type
 */
public class OrgDataStoreAccessor <TObject extends Serializable>
    extends DataStoreAccessor<TObject>
{

    private static final ILogger LOG = Log4jLogger.build(OrgDataStoreAccessor.class);

    public OrgDataStoreAccessor( IDataStore store) {
        super( store);
    }

    /**
     * Keys the object by domain id, so all sessions of one domain share it.
     */
    @Override
    protected String getKey() {
        return String.valueOf( SessionUtils.getDomainId());
    }

}
