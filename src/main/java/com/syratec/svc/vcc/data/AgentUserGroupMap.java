/*
 * Builds an index between AgentUserGroupValue ids and their user ids in the direction chosen at
 * construction, then answers which ids contain a given user. In SKILL_TO_AGENTS the map is keyed
 * by the value's id, and in AGENT_TO_SKILLS it is keyed by user id. getSkills gives the same
 * answer for both layouts, but it scans the whole map in the first and does a single lookup in the
 * second.
 */
package com.syratec.svc.vcc.data;

import com.syratec.cc.interfaces.agent.AgentUserGroupValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class AgentUserGroupMap
{
    public enum Type {
        SKILL_TO_AGENTS,
        AGENT_TO_SKILLS
    }

    private HashMap<Long, HashSet<Long>> map = new HashMap<>();

    private Type type;

    /**
     * type stays null, which getSkills treats as having no entries.
     */
    public AgentUserGroupMap(){
    }

    public AgentUserGroupMap(Type type, Collection<AgentUserGroupValue> values) {
        this.type = type;

        // A null user array still records the id with an empty agent set, and a repeated id
        // replaces the earlier entry.
        if (Type.SKILL_TO_AGENTS == type) {
            values.stream().forEach(value -> {
                HashSet<Long> agents = new HashSet<>();
                if(value.getUsers() != null) {
                    agents = new HashSet(Arrays.stream(value.getUsers()).boxed().collect(Collectors.toList()));
                }
                map.put(value.getId(), agents);
            });
        } else if (Type.AGENT_TO_SKILLS == type) {
            // Inverts each value. For {id 7, users [1,2]} and {id 9, users [2]} the map becomes
            // 1→{7}, 2→{7,9}, and a value with no users leaves no entry.
            values.stream().forEach(
                    value -> {
                        if (value.getUsers() != null) {
                            for (long user : value.getUsers()) {
                                HashSet<Long> skills = map.get(user);
                                if (skills == null) {
                                    skills = new HashSet<>();
                                    map.put(user, skills);
                                }

                                skills.add(value.getId());
                            }
                        }
                    }
            );
        }
    }

    /**
     * An unknown user, or a null type, yields a new empty set rather than null.
     */
    public Set<Long> getSkills(long userId) {

        if (Type.SKILL_TO_AGENTS == type) {
            Set<Long> result = new HashSet<Long>();
            map.forEach((k,v) -> {
                if (v.contains(userId)) {
                    result.add(k);
                }
            });
            return result;
        } else if (Type.AGENT_TO_SKILLS == type) {
            // In this layout the stored set itself is returned whenever the user is present.
            Set<Long> result = map.get(userId);
            return result == null ? new HashSet<Long>() : result;
        } else {
            return new HashSet<Long>();
        }
    }

    Type getType() {
        return type;
    }

    HashMap<Long, HashSet<Long>> getMap() {
        return map;
    }

}
