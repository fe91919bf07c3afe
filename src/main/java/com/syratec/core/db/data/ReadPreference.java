/*
 * The replica role a connection request prefers; writes pass PRIMARY.
 */
package com.syratec.core.db.data;

public enum ReadPreference {
    PRIMARY, PRIMARY_PREFERRED, SECONDARY, SECONDARY_PREFERRED
}
