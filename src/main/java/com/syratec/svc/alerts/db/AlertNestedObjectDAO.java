/*
 * Reconciles one alert's nested set, such as its condition fields or users, with the database
 * copy, matching elements by unique key rather than by equality. When the sets differ, each client
 * element is checked for null and for duplicate keys, paired with the database element that has
 * the same key (or null when it is new) and handed to the subclass. A database element with no
 * client match is then handed over with a null client object. Subclasses supply the error messages
 * and handle each pair.
 */
package com.syratec.svc.alerts.db;

import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IdentificationAndVersionData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

abstract class AlertNestedObjectDAO<T extends IdentificationAndVersionData<T>> extends DataAccessObject {

    abstract String getNullDataObjectMessage(Long userId);
    abstract String getUniqueKeyDuplicateMessage(T dataObject1, T dataObject2, Long userId);

    public void prepareToModify(
            Connection conn,
            Set<T> dataObjectSet,
            Set<T> dataObjectSetFromDb,
            Long alertId,
            IDAOPrepareToModifyMethodContext methodContext) {
        // Equal sets register nothing, which AlertDAO reads as unchanged content when it compares
        // operation counts.
        if (! dataObjectSetFromDb.equals(dataObjectSet)) {
            List<T> dataObjectsList = new ArrayList<>(dataObjectSet);
            ListIterator<T> dataObjectsIterator = dataObjectsList.listIterator(0);

            while (dataObjectsIterator.hasNext()) {
                T dataObject = dataObjectsIterator.next();

                if (dataObject == null) {
                    throw new F9NoCauseException(
                            -1L,
                            getNullDataObjectMessage(methodContext.getUserId()));
                }

                // The inner iterator starts just after the current element, so every pair is
                // compared once: for [a, b, c], a is checked against b and c, and b against c.
                ListIterator<T> dataObjectsIterator2 = dataObjectsList.listIterator(dataObjectsIterator.nextIndex());
                while (dataObjectsIterator2.hasNext()) {
                    T dataObject2 = dataObjectsIterator2.next();

                    if (dataObject.isUniqueKeyEqual(dataObject2)) {
                        throw new F9NoCauseException(
                                -1L,
                                getUniqueKeyDuplicateMessage(dataObject, dataObject2, methodContext.getUserId()));
                    }
                }

                // A null here means the client element has no stored counterpart and is new.
                T dataObjectFromDb = dataObjectSetFromDb.stream()
                        .filter(data -> data.isUniqueKeyEqual(dataObject))
                        .findFirst().orElse(null);

                prepareToModify(conn, dataObject, dataObjectFromDb, alertId, methodContext);
            }

            // This second pass finds stored elements that the client dropped and passes them with
            // a null client object.
            for (T dataObjectFromDb : dataObjectSetFromDb) {
                if (dataObjectSet.stream().noneMatch(data -> data.isUniqueKeyEqual(dataObjectFromDb))) {
                    prepareToModify(conn, null, dataObjectFromDb, alertId, methodContext);
                }
            }
        }
    }

    abstract void prepareToModify(
            Connection conn,
            T dataObject,
            T dataObjectFromDb,
            Long alertId,
            IDAOPrepareToModifyMethodContext methodContext);
}
