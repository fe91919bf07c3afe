// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A task of an agent: its category (call, voicemail, preview) and its id. */
public class TaskId implements java.io.Serializable {
    private final int category;
    private final String id;

    public TaskId(int category, String id) {
        this.category = category;
        this.id = id;
    }

    public int getCategory() { return category; }
    public String getId() { return id; }

    @Override
    public boolean equals(Object o) {
        return o instanceof TaskId && ((TaskId) o).category == category && java.util.Objects.equals(((TaskId) o).id, id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(category, id);
    }
}
