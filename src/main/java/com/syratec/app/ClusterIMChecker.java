package com.syratec.app;

import com.syratec.svc.im.interfaces.IIMChecker;

import java.util.Collection;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;

/**
 * The IM broadcast checks of the cluster that serves the call, as {@link Main} serves the two on one program: the
 * supervisor cluster's checker for a call under {@link Main#SUPERVISOR_BASE}, the agent cluster's otherwise.
 */
public class ClusterIMChecker implements IIMChecker {

    private final IIMChecker agentChecker;
    private final IIMChecker supervisorChecker;

    public ClusterIMChecker(IIMChecker agentChecker, IIMChecker supervisorChecker) {
        this.agentChecker = agentChecker;
        this.supervisorChecker = supervisorChecker;
    }

    /**
     * Chooses per call from the CXF message on the current thread. The supervisor checker is used
     * only when the base path equals SUPERVISOR_BASE. With no current message, as outside a CXF
     * request, the agent checker is used.
     */
    private IIMChecker checker() {
        Message message = PhaseInterceptorChain.getCurrentMessage();
        return message != null && Main.SUPERVISOR_BASE.equals(message.get(Message.BASE_PATH)) ? supervisorChecker : agentChecker;
    }

    @Override
    public void broadcastAgentGroupsSecurityCheck(Collection<Long> agentGroups) {
        checker().broadcastAgentGroupsSecurityCheck(agentGroups);
    }

    @Override
    public void broadcastSkillsSecurityCheck(Collection<Long> skills) {
        checker().broadcastSkillsSecurityCheck(skills);
    }
}
