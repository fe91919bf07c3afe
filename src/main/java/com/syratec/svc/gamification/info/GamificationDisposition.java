/*
 * Holds one disposition's figures: countMe, countAverage and countBest, plus an id and name.
 * Everything except name is fixed at construction, and name alone has a setter.
 */
package com.syratec.svc.gamification.info;

import java.io.Serializable;

public class GamificationDisposition implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private int countMe;
    /**
     * A float, unlike the int counts beside it, so it can hold a fractional value.
     */
    private float countAverage;
    private int countBest;
    private String name;

    public GamificationDisposition(String id, int countMe, float countAverage, int countBest, String name) {
        super();
        this.id = id;
        this.countMe = countMe;
        this.countAverage = countAverage;
        this.countBest = countBest;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getCountMe() {
        return countMe;
    }

    public float getCountAverage() {
        return countAverage;
    }

    public int getCountBest() {
        return countBest;
    }

    public String getName() {
        return name;
    }
    
    /**
     * The only mutable field, so the name can be filled in or replaced after the counts are set.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GamificationDisposition [id=" + id + ", countMe=" + countMe + ", countAverage=" + countAverage
                + ", countBest=" + countBest + ", name=" + name + "]";
    }
}
