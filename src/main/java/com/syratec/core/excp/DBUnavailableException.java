package com.syratec.core.excp;

import com.syratec.core.db.ISQLException;

/** No connection could be had to the database a query needs. */
public class DBUnavailableException extends ISQLException {
    public DBUnavailableException(String message) {
        // The second argument to ISQLException is always null here.
        super(message, null);
    }
}
