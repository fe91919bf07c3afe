package com.syratec.svc.base.interfaces;

/** An object that can hand out an independent copy of itself. */
public interface ICopyMaker<T> {
    /**
     * Callers may change the result without touching the original.
     */
    T makeCopy();
}
