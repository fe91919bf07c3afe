/*
 * Checks that every skill or agent group id in a broadcast request belongs to the current session
 * user. It throws a not-found exception naming the first id that does not. For VCC users, the
 * allowed ids come from the supervisor VCC service for that user. For any other user, the allowed
 * list is empty, so any non-empty request fails. An empty request always passes.
 */
package com.syratec.svc.im.impl;

import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.inf.interfaces.NamedIdObject;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.im.interfaces.IIMChecker;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SupervisorIMCheckerImpl implements IIMChecker {

    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorVCCService;

    @Override
    public void broadcastSkillsSecurityCheck(Collection<Long> skillIds) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<Long> userSkillIds;
        if (user.isVcc()) {
            // Maps the user's skill records to their ids, converting the user id to the form the
            // VCC service expects.
            userSkillIds = supervisorVCCService.getSkills(IdConverter.convert(user.getId())).stream().map(SupervisorUserGroupValue::getId).collect(Collectors.toList());
        } else {
            userSkillIds = Collections.emptyList();
        }

        // The check stops at the first id the user lacks, so the exception carries only that id,
        // even if several are missing.
        for (Long id : skillIds) {
            if (!userSkillIds.contains(id)) {
                throw new F9NotFoundException().skill(id);
            }
        }
    }

    @Override
    public void broadcastAgentGroupsSecurityCheck(Collection<Long> groupIds) {
        UserPrincipal user = SessionHolder.getSession().getUser();

        Collection<Long> userAgentGroups;
        if (user.isVcc()) {
            // Builds the allowed list from the ids of the agent groups the VCC service returns for
            // this user.
            userAgentGroups = supervisorVCCService.getAgentGroups(IdConverter.convert(user.getId())).stream().map(NamedIdObject.Factory.NamedIdObjectImpl::getId).collect(Collectors.toList());
        } else {
            userAgentGroups = Collections.emptyList();
        }

        for (Long id : groupIds) {
            if (!userAgentGroups.contains(id)) {
                throw new F9NotFoundException().agentGroup(id);
            }
        }
    }
}
