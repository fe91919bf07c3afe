package com.syratec.inf.interfaces;

/** Stand-in for the VCC's interface library: an object known by its id. */
public interface IdObject<T> {
    T getId();
}
