package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidAccountException extends RuntimeException {
    public InvalidAccountException() {
    }

    public InvalidAccountException(String message) {
        super(message);
    }

    private int reason;

    public InvalidAccountException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    /** Reason 23 is a blank or unknown station id; every other reason is reported as invalid. */
    public void handle(IHandler handler) {
        if (reason == 23) {
            handler.handleIncorrectStationId(getMessage(), this);
        } else {
            handler.handleInvalidReason(getMessage(), this);
        }
    }

    /** Receives the cause of a refused log-in. */
    public interface IHandler {
        void handleInvalidReason(String message, Throwable cause);
        void handleNoLoginProps(String message, Throwable cause);
        void handleNoUsername(String message, Throwable cause);
        void handleNoPassword(String message, Throwable cause);
        void handleNoDomain(String message, Throwable cause);
        void handleManyDomain(String message, Throwable cause);
        void handleIncorrectDomain(String message, Throwable cause);
        void handleIncorrectSessionType(String message, Throwable cause);
        void handleIncorrectUserRole(String message, Throwable cause);
        void handleInsufficientFunds(String message, Throwable cause);
        void handleUserNotActive(String message, Throwable cause);
        void handleExpiredAccount(String message, Throwable cause);
        void handleIncorrectPartition(String message, Throwable cause);
        void handleIncorrectAutologinHash(String message, Throwable cause);
        void handleDisabledAutologin(String message, Throwable cause);
        void handleNotActiveAccount(String message, Throwable cause);
        void handleIncorrectProvider(String message, Throwable cause);
        void handleIncorrectAccount(String message, Throwable cause);
        void handleNotActiveDomain(String message, Throwable cause);
        void handleCanNotInitStation(String message, Throwable cause);
        void handleIncorrectStationId(String message, Throwable cause);
        void handleIncorrectStationType(String message, Throwable cause);
        void handleEmbeddedSoftphoneNotAllowed(String message, Throwable cause);
        void handleIllegalArchitectureForSoftphone(String message, Throwable cause);
        void handleAmbiguousUsername(String message, Throwable cause);
        void handleStationIsInUse(String message, Throwable cause);
        void handleProhibitedIp(String message, Throwable cause);
        void handleMaxSvisorCountReached(String message, Throwable cause);
        void handleMaxSvisorPlusCountReached(String message, Throwable cause);
        void handleMaxMobileSvisorCountReached(String message, Throwable cause);
        void handleNotAllowedToUse(String message, Throwable cause);
        void handleForbidden(String message, Throwable cause);
        void handleIncorrectCredentials(String message, Throwable cause);
        void handleLackOfSecurityAttributes(InvalidAccountException e, boolean areSecurityAnswersRequired, boolean isPasswordChangeRequired, boolean canChangePassword, String loginPageUrl);
        void handleSuperUserModeForbidden(String message, Throwable cause);
        void handleNoSatPermission(String message, Throwable cause);
    }
}
