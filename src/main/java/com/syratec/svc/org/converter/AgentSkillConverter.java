/*
 * Static helpers that map user-group records from two sources, FdmUserGroupValue and Group, into
 * AgentSkillInfo, SkillInfo or id strings. Each collection form maps the input element by element
 * and keeps its order in a new list. Null handling differs between the methods, as noted on each.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.Group;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

public class AgentSkillConverter {

    private AgentSkillConverter() {
    }

    /**
     * A null group yields an empty AgentSkillInfo rather than null.
     */
    public static AgentSkillInfo convertToAgent(FdmUserGroupValue group) {
        return group == null ? new AgentSkillInfo() : convertToAgent(group.getId(), group.getName(), group.getMotD());
    }

    /**
     * The id passes through IdConverter.convert before it is set.
     */
    public static AgentSkillInfo convertToAgent(Long id, String name, String motD) {
        AgentSkillInfo skill = new AgentSkillInfo();
        skill.setId(IdConverter.convert(id));
        skill.setName(name);
        skill.setMotD(motD);
        return skill;
    }

    public static Collection<AgentSkillInfo> convertToAgent(Collection<FdmUserGroupValue> groups) {
        return groups.stream().map(skill -> convertToAgent(skill)).collect(Collectors.toList());
    }

    /**
     * A null collection gives an immutable empty list. Groups are mapped by id and name only.
     */
    public static Collection<SkillInfo> convertSCC(Collection<Group> groups) {
        if(groups == null) {
            return  Collections.emptyList();
        }

        return groups.stream().map(g -> SkillConverter.convertToSkillInfo(g.getId(), g.getName())).collect(Collectors.toList());
    }

    public static Collection<AgentSkillInfo> convertSCCToAgent(Collection<Group> groups) {
        if(groups == null) {
            return  Collections.emptyList();
        }

        // Group records carry no message, so motD is set to null.
        return groups.stream().map(g -> convertToAgent(g.getId(), g.getName(), null)).collect(Collectors.toList());
    }

    public static Collection<String> convertToIds(Collection<Group> groups) {
        return groups.stream().map(group -> String.valueOf(group.getId())).collect(Collectors.toList());
    }
}
