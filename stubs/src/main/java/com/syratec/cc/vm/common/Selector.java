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

    // used by the supervisor view services: a page before or after a record (sort value and id)
    private String fromFieldValue;
    private long fromId;
    private boolean backward;

    public Selector<T> nextPage(String fieldValue, long id) { return from(fieldValue, id, false); }
    public Selector<T> prevPage(String fieldValue, long id) { return from(fieldValue, id, true); }
    public T getSortByField() { return sortField; }
    public String getFromFieldValue() { return fromFieldValue; }
    public long getFromId() { return fromId; }
    public boolean isBackward() { return backward; }

    private Selector<T> from(String fieldValue, long id, boolean backward) {
        Selector<T> s = new Selector<>(pageSize, sortField, ascending);
        s.fromFieldValue = fieldValue;
        s.fromId = id;
        s.backward = backward;
        return s;
    }

    // used by VoicemailManagerImpl: the same page with another size; next page after a timestamp
    public Selector<T> resize(int newPageSize) {
        Selector<T> s = new Selector<>(newPageSize, sortField, ascending);
        s.fromFieldValue = fromFieldValue;
        s.fromId = fromId;
        s.backward = backward;
        return s;
    }

    public Selector<T> nextPage(long fieldValue, long id) { return nextPage(String.valueOf(fieldValue), id); }
}
