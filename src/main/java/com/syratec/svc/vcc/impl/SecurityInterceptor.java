/*
 * Intercepts method calls and blocks those whose method carries @Security while the caller's
 * maintenance state is one the annotation forbids, throwing an F9WrongStateException of type
 * MAINTENANCE. The state comes from switchover metadata for the current session in the SUPERVISOR
 * role. While a migration is in progress, meaning the state is set and is neither CANCELED nor
 * COMPLETED, the primary or backup list is chosen by isOnPrimary; otherwise the primary list
 * applies. With no known state, the call is blocked if the list names CANCELED or COMPLETED. Calls
 * without the annotation or without a session proceed unchecked.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.migration.MaintenanceState;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.Security;

import java.util.Arrays;

import javax.annotation.Resource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.core.annotation.AnnotationUtils;

public class SecurityInterceptor implements MethodInterceptor {

    private static final ILogger LOG = Log4jLogger.build(SecurityInterceptor.class);

    @Resource private SwitchoverMetadataManager metadataManager;

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        LOG.trace("invoke(invocation='<>')", invocation);
        Session session = SessionHolder.getSession();
        // the annotation sits on the service interface's method; class proxies hand on the class's method
        Security annotation = AnnotationUtils.findAnnotation(invocation.getMethod(), Security.class);
        if (annotation == null || session == null) {
            return LOG.traceExit("invoke returns '<>'", invocation.proceed());
        }
        return LOG.traceExit("invoke returns '<>'", checkRestriction(invocation, annotation, session));
    }

    private Object checkRestriction(MethodInvocation invocation, Security annotation, Session session) throws Throwable {
        LOG.debug("checkRestriction(invocation='<>', annotation='<>', session='<>')", invocation, annotation, session);

        SwitchoverMetadata switchoverMetadata = metadataManager.getSwitchoverMetadata(session, UserRole.SUPERVISOR);
        // Missing metadata is treated as an unknown state, not as an error.
        MaintenanceState currentUserMaintenanceState = switchoverMetadata == null? null: switchoverMetadata.getMaintenanceState();
        MaintenanceState[] forbiddenMaintenanceStates = getForbiddenMaintenanceStates(annotation, switchoverMetadata);

        // An empty forbidden list means the method is never restricted in the current situation.
        if (forbiddenMaintenanceStates.length == 0) {
            return LOG.debugExit("checkRestriction returns '<>'", invocation.proceed());
        }

        // No maintenance state known for the user yet
        if (currentUserMaintenanceState == null) {
            // For example, with no known state and a forbidden list of {COMPLETED}, the call is
            // blocked with "COMPLETE OR CANCEL"; a list naming only other states lets it proceed.
            // In this branch the primary list is always the one used, because
            // isMigrationInProgress is false.
            if (Arrays.stream(forbiddenMaintenanceStates).anyMatch(forbiddenState -> forbiddenState == MaintenanceState.CANCELED || forbiddenState == MaintenanceState.COMPLETED)) {
                restrictExecution(invocation, "COMPLETE OR CANCEL");
            }
        } else {
            // For example, a current state of CANCELED with a forbidden list of {CANCELED} blocks
            // the call, and the message names CANCELED.
            if (Arrays.stream(forbiddenMaintenanceStates).anyMatch(forbiddenState -> forbiddenState.equals(currentUserMaintenanceState))) {
                restrictExecution(invocation, currentUserMaintenanceState.toString());
            }
        }
        // This is reached only when restrictExecution did not throw.
        return LOG.debugExit("checkRestriction returns '<>'", invocation.proceed());
    }

    private MaintenanceState[] getForbiddenMaintenanceStates(Security annotation, SwitchoverMetadata switchoverMetadata) {
        LOG.debug("getForbiddenMaintenanceStates(annotation='<>', switchoverMetadata='<>')", annotation, switchoverMetadata);

        if (isMigrationInProgress(switchoverMetadata)) {
            return LOG.debugExit("getForbiddenMaintenanceStates returns '<>'", switchoverMetadata.isOnPrimary()
                    ? annotation.forbiddenPrimaryMaintenanceStates()
                    : annotation.forbiddenBackupMaintenanceStates());
        } else {
            return LOG.debugExit("getForbiddenMaintenanceStates returns '<>'", annotation.forbiddenPrimaryMaintenanceStates());
        }
    }

    private boolean isMigrationInProgress(SwitchoverMetadata switchoverMetadata) {
        LOG.debug("isMigrationInProgress(switchoverMetadata='<>')", switchoverMetadata);

        if (switchoverMetadata == null || switchoverMetadata.getMaintenanceState() == null) {
            return LOG.debugExit("isMigrationInProgress returns '<>'", (false));
        }
        MaintenanceState maintenanceState = switchoverMetadata.getMaintenanceState();
        // For example, a CANCELED or COMPLETED state returns false, so the primary list is used
        // even on a backup node.
        return LOG.debugExit("isMigrationInProgress returns '<>'", maintenanceState != MaintenanceState.CANCELED && maintenanceState != MaintenanceState.COMPLETED);
    }

    private void restrictExecution(MethodInvocation invocation, String currentUserMaintenanceState) {
        LOG.debug("restrictExecution(invocation='<>', currentUserMaintenanceState='<>')", invocation, currentUserMaintenanceState);
        String message = String.format(
                "Operation: %s is forbidden in current maintenance state: %s",
                invocation.getMethod().getName(), currentUserMaintenanceState);
        LOG.info(message);
        // This method always throws, so the caller's proceed after it never runs for a blocked
        // call.
        throw new F9WrongStateException(F9StateType.MAINTENANCE, message);
    }
}
