/*
 * Builds SkillInfo values from a skill's long id and name, coming from supervisor user groups or
 * named id objects. The id is turned into its string form through IdConverter.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.SkillInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public class SkillConverter {
    /**
     * Both overloads below end here, so the id conversion happens in one place.
     */
    public static SkillInfo convertToSkillInfo(long id, String name) {
        SkillInfo info = new SkillInfo();
        info.setId(IdConverter.convert(id));
        info.setName(name);
        return info;
    }

    /**
     * The collection must not be null; the result keeps the input's iteration order.
     */
    public static Collection<SkillInfo> convert(Collection<SupervisorUserGroupValue> skills) {
        return skills.stream().map(s -> convertToSkillInfo(s.getId(), s.getName())).collect(Collectors.toList());
    }

    // used by AgentListenerImpl: one skill
    public static SkillInfo convert(com.syratec.inf.interfaces.NamedIdObject<Long> skill) {
        return convertToSkillInfo(skill.getId(), skill.getName());
    }
}
