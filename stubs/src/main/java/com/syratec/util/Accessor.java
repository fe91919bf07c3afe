package com.syratec.util;

/** Stand-in for the maker's utility library (not rebuilt): only the members this program calls. */
public interface Accessor<T> {
    T get();

    void set(T value);
}
