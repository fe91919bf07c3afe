/*
 * Mutable holder whose only constructor sets all three fields. Unlike the other info classes here
 * it does not implement Serializable.
 */
package com.syratec.svc.gamification.info;

/**
 * Holds id, name and length of the longest interaction
 */

public class InteractionLonger {

    /**
     * These defaults never survive construction, since the only constructor overwrites every
     * field, and null arguments are kept as null.
     */
    private String longest_id = "";

    private long longest_duration = 0;

    private String longest_name = "";

    public InteractionLonger(String longest_id, long longest_duration, String longest_name) {
        super();
        this.longest_id = longest_id;
        this.longest_duration = longest_duration;
        this.longest_name = longest_name;
    }

    public String getLongest_id() {
        return longest_id;
    }

    public void setLongest_id(String longest_id) {
        this.longest_id = longest_id;
    }

    public long getLongest_duration() {
        return longest_duration;
    }

    public void setLongest_duration(long longest_duration) {
        this.longest_duration = longest_duration;
    }

    public String getLongest_name() {
        return longest_name;
    }

    public void setLongest_name(String longest_name) {
        this.longest_name = longest_name;
    }

}
