/*
 * Lists two write concern values, acknowledged and unacknowledged.
 */
package com.syratec.core.db.data;

public enum WriteConcern {
    ACKNOWLEDGED, UNACKNOWLEDGED
}
