/*
 * Error 13013 for a lock conflict. It takes its message from the cause and records the object type
 * name, the object id and, when known, the lock owner's user id and role.
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.RoledId;

public class F9ObjectLockedException extends F9Exception {

    public F9ObjectLockedException(long objectId, ObjectAlreadyLockedException e) {
        super(13013L, e);
        addContext("objectType", e.getObjectType().name());
        addContext("objectId", objectId);

        RoledId owner = e.getLockOwner();
        if (owner != null) {
            addContext("userId", owner.getUserId());
            addContext("userRole", owner.getRole());
        }
    }
}
