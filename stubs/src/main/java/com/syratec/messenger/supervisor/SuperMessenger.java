// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.supervisor;

/** Receives the events of its JMS topic. */
public interface SuperMessenger {
    // events the program handles, delivered by name
    default void objectRemoved(Long orgId, com.syratec.cc.objects.ObjectType objectType, java.util.Set<Long> objectNumbers) {
    }

    default void objectUpdated(Long orgId, com.syratec.cc.objects.ObjectType objectType, java.util.Collection<?> values) {
    }
}
