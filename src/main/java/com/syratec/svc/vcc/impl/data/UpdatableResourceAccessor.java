/*
 * Wraps a single-object DataStoreAccessor and reports changes made by set to an
 * IUpdatableResourceAccessorListener together with the previous value and a reason. set reads the
 * stored value first so it can both detect an unchanged value and hand the old one to the
 * listener; setSilent and remove write or delete without events.
 */
package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.Serializable;
import java.util.Objects;

public class UpdatableResourceAccessor<TObject extends Serializable, Reason extends Enum<Reason>> {

  private static final ILogger LOG = Log4jLogger.build(UpdatableResourceAccessor.class);

  private final DataStoreAccessor<TObject>                         dataStoreAccessor;
  private final IUpdatableResourceAccessorListener<? super TObject, Reason> listener;

  public UpdatableResourceAccessor(DataStoreAccessor<TObject> dataStoreAccessor,
                           IUpdatableResourceAccessorListener<? super TObject, Reason> listener) {

    this.dataStoreAccessor = dataStoreAccessor;
    this.listener = listener;
  }

  public TObject get() {
    LOG.trace("get()", new Object[0]);
    return LOG.traceExit("get returns '<>'", dataStoreAccessor.get());
  }

  public TObject set(TObject resource, Reason reason) {
    LOG.trace("set(data='<>', reason='<>')", new Object[]{resource, reason});

    // Read before writing, since after setSilent the store holds only the new value.
    TObject before = get();

    // Example: with a stored, set(b, r) writes b, calls onResourceUpdated(b, a, r) and returns a;
    // set(a, r) leaves the store untouched and fires nothing. Two nulls compare equal.
    if (!Objects.equals(before, resource) ) {
      setSilent(resource);
      listener.onResourceUpdated(resource, before, reason);
    }

    return LOG.traceExit("set returns '<>'", before);
  }

  public void setSilent(TObject resource) {
    LOG.trace("setSilent(data='<>')", new Object[]{resource});
    // Writes unconditionally and never notifies; set relies on it for the actual store write.
    dataStoreAccessor.set(resource);
  }

  public void remove() {
    LOG.trace("remove()", new Object[0]);
    // Deletes without telling the listener.
    dataStoreAccessor.remove();
  }
}
