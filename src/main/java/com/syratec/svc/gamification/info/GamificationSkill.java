/*
 * Holds a skill's id, name, description and messageOfTheDay, plus calls, queuedCallbacks and
 * longest. The short constructor sets only the three identifying strings, leaving the counts at 0
 * and messageOfTheDay null. The long constructor delegates to it and then sets the rest. There are
 * no setters, so values stay as built.
 */
package com.syratec.svc.gamification.info;

import java.io.Serializable;

public class GamificationSkill implements Serializable {

    private static final long serialVersionUID = 1L;


    private String id;
    private String name;
    private String description;
    private String messageOfTheDay;
    private int calls;
    private int queuedCallbacks;
    private long longest;

    
    public GamificationSkill(String id, String name, String description, String messageOfTheDay, int calls, int queuedCallbacks,
            long longest) {
        // Delegating first keeps the id, name and description assignments in one place.
        this(id, name, description);
        this.calls = calls;
        this.queuedCallbacks = queuedCallbacks;
        this.longest = longest;
        this.messageOfTheDay=messageOfTheDay;
        
    }
    
    /**
     * GamificationSkillTotals uses this to turn AgentSkillInfo entries into skills, putting the
     * motD into description.
     */
    public GamificationSkill(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    /**
     * Named without the get prefix, unlike the other accessors, so JavaBeans-style property
     * discovery does not find messageOfTheDay.
     */
    public String messageOfTheDay() {
        return messageOfTheDay;
    }

    public int getCalls() {
        return calls;
    }

    public int getQueuedCallbacks() {
        return queuedCallbacks;
    }

    public long getLongest() {
        return longest;
    }

    @Override
    public String toString() {
        return "GamificationSkill [id=" + id + ", name=" + name + ", description=" + description + ", messageOfTheDay=" + messageOfTheDay
                + ", calls=" + calls + ", queuedCallbacks=" + queuedCallbacks + ", longest=" + longest + "]";
    }
}
