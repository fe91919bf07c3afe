// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.vm.common;

/** A page of a sorted list: how many items, the sort field and its direction. */
public class Selector<T> implements java.io.Serializable {
    private final int pageSize;
    private final T sortField;
    private final boolean ascending;

    private Selector(int pageSize, T sortField, boolean ascending) {
        this.pageSize = pageSize;
        this.sortField = sortField;
        this.ascending = ascending;
    }

    public static <T> Selector<T> newInstance(int pageSize, T sortField, boolean ascending) {
        return new Selector<>(pageSize, sortField, ascending);
    }

    public int getPageSize() { return pageSize; }
    public T getSortField() { return sortField; }
    public boolean isAscending() { return ascending; }
}
