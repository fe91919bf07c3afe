package com.syratec.inf.interfaces;

/** Stand-in for the maker's shared library (not rebuilt): only the members this program calls. */
public class PersonalCallCounters {
}
