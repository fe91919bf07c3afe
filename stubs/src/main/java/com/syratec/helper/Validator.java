// Stand-in for the maker's utility library: only the members this program calls.
package com.syratec.helper;

/** A validation rule that throws when the value breaks it. */
@FunctionalInterface
public interface Validator<T, E extends Exception> {
    void validate(T value) throws E;
}
