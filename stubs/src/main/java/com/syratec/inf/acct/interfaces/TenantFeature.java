package com.syratec.inf.acct.interfaces;

/** Stand-in for the maker's account library (not rebuilt): the tenant features this program reads. */
public enum TenantFeature {
    FORCE_RESP_UX_PLUS_INT
}
