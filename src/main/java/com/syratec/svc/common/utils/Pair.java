/*
 * Pair with public final fields whose equals and hashCode compare both members through Objects, so
 * null members are allowed and pairs work as map keys. A member that is changed after insertion
 * changes the hash.
 */
package com.syratec.svc.common.utils;

import java.util.Objects;

/**
 * Two values held together; usable as a map key.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> make(F first, S second) {
        return new Pair<>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores type arguments, so a Pair<String,Integer> and a Pair<Object,Object>
        // holding equal members are equal.
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() { return Objects.hash(first, second); }

    @Override
    public String toString() { return "(" + first + ", " + second + ")"; }
}
