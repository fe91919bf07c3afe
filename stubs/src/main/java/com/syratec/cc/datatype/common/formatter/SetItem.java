package com.syratec.cc.datatype.common.formatter;

/**
 * Stand-in for the maker's data-type library (not rebuilt): only the members this program calls.
 * A set item is stored as "id;orderId;enabled;value" (enabled as 1/0 or true/false; the value may hold ';').
 */
public class SetItem {
    private final long id;
    private final int orderId;
    private final boolean enabled;
    private final String value;

    private SetItem(long id, int orderId, boolean enabled, String value) {
        this.id = id;
        this.orderId = orderId;
        this.enabled = enabled;
        this.value = value;
    }

    public static SetItem createFromDB(String stored) {
        String[] p = stored.split(";", 4);
        if (p.length < 4) {
            throw new IllegalArgumentException("invalid set item: " + stored);
        }
        return new SetItem(Long.parseLong(p[0].trim()), Integer.parseInt(p[1].trim()),
                "1".equals(p[2].trim()) || Boolean.parseBoolean(p[2].trim()), p[3]);
    }

    public long getId() { return id; }
    public int getOrderId() { return orderId; }
    public boolean isEnabled() { return enabled; }
    public String getValue() { return value; }
}
