/*
 * Lists the notification delivery methods, each tied to a fixed numeric id. findById turns a
 * stored id back into its constant.
 */
package com.syratec.svc.alerts.data;

import java.util.NoSuchElementException;
import java.util.stream.Stream;

public enum AlertNotificationMethod
{
    WEBSOCKET(1),
    EMAIL(2);

    private final long id;

    private AlertNotificationMethod(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public static AlertNotificationMethod findById(long id)
    {
        // Scans every constant in turn. An unknown id, for example 3, throws
        // NoSuchElementException with the message "No AlertNotificationMethod with id 3".
        return Stream.of(values()).filter(e -> e.getId() == id).findAny()
                .orElseThrow(() -> new NoSuchElementException(
                        String.format("No %s with id %d", AlertNotificationMethod.class.getSimpleName(), id)));
    }
}
