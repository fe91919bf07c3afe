package com.syratec.helper;

import java.util.List;

/** Stand-in for the maker's helper library (not rebuilt): an ordered container of items. */
public interface Container<T> {
    void addItem(T item);

    List<T> getItems();
}
