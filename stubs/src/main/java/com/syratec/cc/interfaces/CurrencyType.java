package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum CurrencyType {
    USD(1, "$"), EUR(2, "\u20ac"), GBP(3, "\u00a3");

    private final int id;
    private final String currencySign;

    CurrencyType(int id, String currencySign) {
        this.id = id;
        this.currencySign = currencySign;
    }

    public String getCurrencySign() { return currencySign; }

    public static CurrencyType getCurrencyTypeById(Integer id) {
        for (CurrencyType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown currency type " + id);
    }
}
