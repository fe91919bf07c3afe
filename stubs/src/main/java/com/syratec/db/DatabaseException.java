// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.db;

/** A failed VCC database read. */
public class DatabaseException extends Exception {
    public DatabaseException(String message) {
        super(message);
    }
}
