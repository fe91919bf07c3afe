/*
 * Collects object ids for one event, object type, org and change type into a set that becomes due
 * at creation time plus a delay, so it can wait in a DelayQueue. Events with equal ids are
 * combined through merge, and split cuts one event into chunks that are due at once. The id
 * strings built here key the handler's maps; the change type is left out of them when update and
 * remove share one batch.
 */
package com.syratec.svc.event;

import com.syratec.svc.vcc.org.data.ObjectType;
import com.google.common.primitives.Ints;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class BatchEvent<T> implements Delayed {

    /**
     * Absolute due time in ms: the creation time plus the requested delay, fixed at construction.
     */
    private final long timeStampInMs;

    public final static String UPDATED_CRUD_TYPE = "U";
    public final static String REMOVED_CRUD_TYPE = "R";

    protected final String eventId;
    protected final long orgId;
    protected final ObjectType objectType;
    protected final String crudType;
    /**
     * Insertion-ordered set, so an id repeated within a batch or across merges is kept only once.
     */
    protected Set<T> batch = new LinkedHashSet<T>();
    protected final boolean mergeUpdateRemove;


    public BatchEvent(String eventId, ObjectType objectType, String crudType, long orgId, Collection<T> objectIds,
                      long delayInMs, boolean mergeUpdateRemove) {
        this.eventId = eventId;
        this.orgId = orgId;
        this.objectType = objectType;
        this.crudType = crudType;
        timeStampInMs = System.currentTimeMillis()+delayInMs;
        batch.addAll(objectIds);
        this.mergeUpdateRemove = mergeUpdateRemove;
    }

    public String getCrudType() {
        return crudType;
    }

    public String getEventId() {
        return eventId;
    }

    public long getOrgId() {
        return orgId;
    }

    public ObjectType getObjecType() {
        return objectType;
    }

    /**
     * Example: event 57, type USER, org 9 and change U give 57.U.USER.9, or 57.USER.9 when update
     * and remove are merged.
     */
    public String getBatchEventId() {
        StringBuilder id = new StringBuilder(getEventId()).
                append(BatchEventHandler.PERIOD);

        if(!mergeUpdateRemove) {
            id.append(crudType).
                    append(BatchEventHandler.PERIOD);
        }

        id.append(getObjecType().name()).
                append(BatchEventHandler.PERIOD).
                append(getOrgId());

        return id.toString();
    }

    public Set<T> getBatch() {
        return batch;
    }

    /**
     * The same example gives 57.USER.U, or 57.USER when merged; unlike the batch id it has no org,
     * so every org of a category shares one callback entry.
     */
    public String getBatchCategoryId() {
        if(!mergeUpdateRemove) {
            return eventId + BatchEventHandler.PERIOD + objectType.name() + BatchEventHandler.PERIOD + crudType;
        } else {
            return eventId + BatchEventHandler.PERIOD + objectType.name();
        }
    }

    public long getTimestampInMs() {
        return timeStampInMs;
    }

    public int size() {
        return batch.size();
    }

    public void merge(BatchEvent current) {
        batch.addAll(current.batch);
    }

    /**
     * A size of zero or less never equals the counter, so every id lands in one chunk; a batch
     * smaller than size returns this event itself. Example: 120 ids with size 50 give chunks of
     * 50, 50 and 20, each with zero delay and held in a hash set that does not keep order.
     */
    public Set<BatchEvent> split(int size) {

        Set<BatchEvent> batchEvents = new HashSet<BatchEvent>();

        if(batch.size() < size) {
            batchEvents.add(this);
            return batchEvents;
        }

        int count =0;
        Set<T> tempObjectIds = new HashSet<T>();
        for(T id : batch) {
            tempObjectIds.add(id);
            if(++count == size) {
                batchEvents.add(new BatchEvent(eventId,objectType,crudType,orgId,tempObjectIds,0,mergeUpdateRemove));
                count = 0;
                tempObjectIds = new HashSet<T>();
            }
        }

        if(!tempObjectIds.isEmpty()) {
            batchEvents.add(new BatchEvent(eventId,objectType,crudType,orgId,tempObjectIds,0,mergeUpdateRemove));
        }

        return batchEvents;

    }



    @Override
    public long getDelay(TimeUnit unit) {
        // Negative once the due time has passed, which is when a DelayQueue releases the event.
        long diff = timeStampInMs - System.currentTimeMillis();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        // Earlier due time sorts first; the ms difference is clamped to the int range so large
        // gaps cannot wrap around.
        return Ints.saturatedCast(this.timeStampInMs - ((BatchEvent) o).timeStampInMs);
    }

}
