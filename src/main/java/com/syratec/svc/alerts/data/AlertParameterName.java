/*
 * Lists the notification parameter names, each with a fixed numeric id. findById turns a stored id
 * back into its constant.
 */
package com.syratec.svc.alerts.data;

import java.util.NoSuchElementException;
import java.util.stream.Stream;

public enum AlertParameterName
{
    EMAIL_ADDRESSES(1);

    private final long id;

    private AlertParameterName(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public static AlertParameterName findById(long id)
    {
        // Scans every constant in turn. An unknown id, for example 2, throws
        // NoSuchElementException with the message "No AlertParameterName with id 2".
        return Stream.of(values()).filter(e -> e.getId() == id).findAny()
                .orElseThrow(() -> new NoSuchElementException(
                        String.format("No %s with id %d", AlertParameterName.class.getSimpleName(), id)));
    }
}
