package com.syratec.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the maker's helper library (not rebuilt): keeps the items in the order they were added. */
public abstract class AbstractContainer<T> implements Container<T> {
    private final List<T> items = new ArrayList<>();

    @Override
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }
}
