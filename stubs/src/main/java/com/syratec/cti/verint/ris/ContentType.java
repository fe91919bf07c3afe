package com.syratec.cti.verint.ris;

/** Stand-in for the maker's shared library (not rebuilt): only the members this program calls. */
public enum ContentType {
}
