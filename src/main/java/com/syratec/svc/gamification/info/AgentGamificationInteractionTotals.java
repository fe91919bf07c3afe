/*
 * Holds one agent's totals for a single interaction type: count, aht, totalQueued, maxQueueTime
 * and maxSkillName. It can be filled either through the full constructor or through the no-arg
 * constructor and setters. equals and hashCode both cover all six fields in the same order, so
 * instances with equal values compare equal and hash alike, which lets them serve as set members
 * or map keys while left unchanged.
 */
package com.syratec.svc.gamification.info;

import java.io.Serializable;

public class AgentGamificationInteractionTotals implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Accepted values for the type field; the constant names differ from the strings they hold.
     */
    public static final String CALLS = "CALL";
    public static final String VOICEMAILS = "VOICE_MAIL";
    /**
     * Defaults of empty string and zero mean a no-arg instance has no null fields until a setter
     * or constructor passes null.
     */
    private String type = "";
    private int count = 0;
    private float aht = 0;
    private int totalQueued = 0;
    private int maxQueueTime = 0;
    private String maxSkillName = "";
    
    
    
    public AgentGamificationInteractionTotals(){
        
    }
    
    public AgentGamificationInteractionTotals(String type, int count, float aht, int totalQueued, int maxQueueTime, String maxSkillName) {
        // The no-arg constructor adds nothing beyond the field initializers, and every field is
        // overwritten right after.
        this();
        this.type=type;
        this.count=count;
        this.aht=aht;
        this.totalQueued=totalQueued;
        this.maxQueueTime=maxQueueTime;
        this.maxSkillName=maxSkillName;
    }
             
    
    
    @Override
    public int hashCode() {
    	// Null strings add 0, in line with equals treating two nulls as equal.
    	int hash = 3;
    	hash = 59 * hash + (this.type != null ? this.type.hashCode() : 0);
    	hash = 59 * hash + this.count;
    	// Hashing the raw float bits matches equals, which also compares bits.
    	hash = 59 * hash + Float.floatToIntBits(this.aht);
    	hash = 59 * hash + this.totalQueued;
    	hash = 59 * hash + this.maxQueueTime;
    	hash = 59 * hash + (this.maxSkillName != null ? this.maxSkillName.hashCode() : 0);
    	return hash;
    }

    @Override
    public boolean equals(Object obj) {
    	if (obj == null){
    		return false;
    	}
    	// Requires the exact same class, not instanceof, so a subclass instance never equals a
    	// base instance.
    	if (getClass() != obj.getClass()){
    		return false;
    	}
    	final AgentGamificationInteractionTotals other = (AgentGamificationInteractionTotals) obj;
    	// Two null types match; a null type against a non-null one does not.
    	if ((this.type == null) ? (other.type != null) : !this.type.equals(other.type)){
    		return false;
    	}
    	if (this.count != other.count){
    		return false;
    	}
    	// Comparing bits instead of using == makes NaN equal NaN and makes 0.0 and -0.0 unequal.
    	if (Float.floatToIntBits(this.aht) != Float.floatToIntBits(other.aht)){
    		return false;
    	}
    	if (this.totalQueued != other.totalQueued){
    		return false;
    	}
    	if (this.maxQueueTime != other.maxQueueTime){
    		return false;
    	}
    	if ((this.maxSkillName == null) ? (other.maxSkillName != null) : !this.maxSkillName.equals(other.maxSkillName)){
    		return false;
    	}
    	return true;
    }
    
    @Override
    public String toString() {
    	return "AgentGamificationInteractionTotals{" + "type=" + type + ", count=" + count + ", aht=" + aht + ", totalQueued=" + totalQueued + ", maxQueueTime=" + maxQueueTime + ", maxSkillName=" + maxSkillName + '}';
    }

    public String getType() {
        return type;
    }
    
    public void setType(final String type) {
    	this.type = type;
    }

    public int getCount() {
    	return this.count;
    }
    
    public void setCount(final int count) {
    	this.count = count;
    }
    public float getAht() {
    	return this.aht;
    }
    
    public void setAht(float aht) {
    	this.aht = aht;
    }
    public int getTotalQueued() {
    	return this.totalQueued;
    }
    
    public void setTotalQueued(final int totalQueued) {
    	this.totalQueued = totalQueued;
    }
    public int getMaxQueueTime() {
    	return this.maxQueueTime;
    }
    
    public void setMaxQueueTime(final int maxQueueTime) {
    	this.maxQueueTime = maxQueueTime;
    }
    public String getMaxSkillName() {
    	return this.maxSkillName;
    }
    
    public void setMaxSkillName(final String maxSkillName) {
    	this.maxSkillName = maxSkillName;
    }
    
}
