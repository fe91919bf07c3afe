/*
 * Runs actions on behalf of other users' sessions by temporarily swapping the thread's
 * SessionHolder session, and also provides collection conversion and Java serialization to
 * ByteBuffer. The broadcast and per-user helpers look up sessions from the security service by
 * username, user id or token. Some of them keep only sessions that have a live connection for the
 * given role, and each resulting session is passed to executeInContext. Every executeInContext
 * variant ends in the Function overload, which installs the session, runs the command, logs and
 * swallows any exception, and restores the previous session in finally. As a result, one failing
 * recipient does not stop the rest of a broadcast.
 */
package com.syratec.svc.vcc.util;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonUtils {
    private static final Logger LOG = LogManager.getLogger(CommonUtils.class);
    /**
     * Default log text for the broadcast and per-user helpers that take no message of their own.
     */
    private static final String EXCEPTION_MESSAGE = "Error while handling broadcast event";

    private CommonUtils() {
    }

    /**
     * Converts input collection into output collection of the same size (1to1).
     *
     * @param s         - collection for converting
     * @param converter - converting function between 2 types (source:target)
     * @param <S>       - source type
     * @param <D>       - destination type
     * @return list of converted objects in case if input collection was not null or an empty list otherwise
     */
    public static <S, D> List<D> convertCollection(final Collection<S> s, final Function<S, D> converter) {
        // Returns a fresh empty list for null input. Output order follows the source's iteration
        // order, and null results from the converter are kept.
        if (s == null) {
            return new ArrayList<>();
        }

        final ArrayList<D> result = new ArrayList<>(s.size());
        for (final S item : s) {
            result.add(converter.apply(item));
        }
        return result;
    }

    /**
     * Targets every user the connection manager lists as logged in for the domain, resolving
     * sessions by username. Only sessions with a connection for userRole run the command.
     */
    public static void handleBroadcast(final long domainId,
                                       final UserRole userRole,
                                       final IConnectionManager connectionManager,
                                       final ISecurityService securityService,
                                       final Runnable cmd) {
        connectionManager.getLoggedInUsers(domainId).stream()
                .map(securityService::getSessionByUsername)
                .forEach(session -> executeInContext(session, userRole, connectionManager, cmd));
    }

    public static void handleVccJmsBroadcastEvent(final long domainId,
                                                  final UserRole userRole,
                                                  final long[] userIds,
                                                  final IConnectionManager connectionManager,
                                                  final ISecurityService securityService,
                                                  final Runnable cmd) {
        // The domain and user ids are converted to the string ids the security service expects;
        // the org id is converted once for all users.
        final String orgId = IdConverter.convert(domainId);
        Arrays.stream(userIds).mapToObj(IdConverter::convert)
                .map(userId -> securityService.getSessionByUserId(orgId, userId))
                .forEach(session -> executeInContext(session, userRole, connectionManager, cmd));
    }

    public static void executeOnLoggedIn(final long domainId,
                                         final UserRole userRole,
                                         final long userId,
                                         final IConnectionManager connectionManager,
                                         final ISecurityService securityService,
                                         final Runnable cmd) {
        // Single-user form of the broadcast above, with the same connection check for userRole.
        final String orgId = IdConverter.convert(domainId);
        final Session session = securityService.getSessionByUserId(orgId, IdConverter.convert(userId));
        executeInContext(session, userRole, connectionManager, cmd);
    }

    public static void executeOnLoggedIn(final long domainId,
                                         final UserRole userRole,
                                         final long userId,
                                         final ISecurityService securityService,
                                         final Runnable cmd) {
        // Unlike the overload above, there is no connection-manager check; a non-null session is
        // enough to run the command.
        final String orgId = IdConverter.convert(domainId);
        final Session session = securityService.getSessionByUserId(orgId, IdConverter.convert(userId));
        //TODO: need to check correctness of the session (session can be obsolete since there is no checking 'has connections')
        if (session != null) {
            executeInContext(session, cmd, EXCEPTION_MESSAGE);
        }
    }

    public static void handleBroadcast(final UserRole userRole,
                                       final Collection<String> tokenIds,
                                       final IConnectionManager connectionManager,
                                       final ISecurityService securityService,
                                       final Runnable cmd) {
        tokenIds.stream()
                .map(securityService::getSession)
                .forEach(session -> executeInContext(session, userRole, connectionManager, cmd));
    }

    /**
     * Null tokens are dropped before lookup. No connection check is made, and failures are logged
     * with the caller's message.
     */
    public static void performForTokens(final Collection<String> tokenIds,
                                        final ISecurityService securityService,
                                        final Runnable cmd,
                                        final String exceptionMessage) {
        tokenIds.stream()
                .filter(Objects::nonNull)
                .map(securityService::getSession)
                .forEach(session -> executeInContext(session, cmd, exceptionMessage));
    }

    /**
     * Same as performForTokens, but looks sessions up by username.
     */
    public static void performForUsers(final Collection<String> userNames,
                                       final ISecurityService securityService,
                                       final Runnable cmd,
                                       final String exceptionMessage) {
        userNames.stream()
                .filter(Objects::nonNull)
                .map(securityService::getSessionByUsername)
                .forEach(session -> executeInContext(session, cmd, exceptionMessage));
    }

    /**
     * Gate for the broadcast paths: runs the command only when hasVccConnection approves the
     * session.
     */
    private static void executeInContext(final Session session,
                                         final UserRole userRole,
                                         final IConnectionManager connectionManager,
                                         final Runnable cmd) {
        if (hasVccConnection(session, userRole, connectionManager)) {
            executeInContext(session, cmd, EXCEPTION_MESSAGE);
        }
    }

    private static boolean hasVccConnection(final Session session,
                                            final UserRole userRole,
                                            final IConnectionManager connectionManager) {
        // A null session means no connection. Any runtime failure during the lookup is logged at
        // warn level and treated as no connection, so a broadcast moves on to the next session.
        try {
            return session != null && connectionManager.getUserConnection(session.getTokenId(), userRole) != null;
        } catch (final RuntimeException e) {
            LOG.warn("", e);
            return false;
        }
    }

    public static void executeInContext(final Session session,
                                         final Runnable action) {
        executeInContext(session, action, "Operation failed for");
    }

    public static void executeInContext(final Session session,
                                         final Runnable cmd,
                                         final String exceptionMessage) {
        // Adapts the Runnable to the Function form by returning true; that result is discarded
        // here.
        executeInContext(session,
                (Void arg) -> {
                    cmd.run();
                    return true;
                },
                exceptionMessage);
    }

    /**
     * A null session returns null without running the command.
     */
    public static <T> T executeInContext(final Session session,
                                         final Function<Void, T> cmd,
                                         final String exceptionMessage) {
        if (session != null) {
            // The previous session, even if null, is saved and put back in finally, so nested
            // calls unwind to the right context on both success and failure.
            final Session currentSession = SessionHolder.getSession();
            SessionHolder.setSession(session);
            try {
                return cmd.apply(null);
            } catch (final Exception e) {
                // Exceptions are logged with the session's token id and turned into a null return.
                // A null result can therefore mean failure, no session, or a command that returned
                // null.
                LOG.error(exceptionMessage + " for session: " + session.getTokenId(), e);
            } finally {
                SessionHolder.setSession(currentSession);
            }
        }
        return null;
    }

    public static boolean executeInContext(final Session session,
                                           final BooleanSupplier command,
                                           final String exceptionMessage) {
        final Boolean result = executeInContext(session, (Void arg) -> command.getAsBoolean(), exceptionMessage);
        // Collapses a null result, from failure or a missing session, to false. So true is
        // returned only when the command ran and returned true.
        return result != null && result;
    }


    /**
     * Writes the object with Java serialization and wraps the exact-length byte array. An
     * IOException, such as one for a non-serializable object, is logged and gives null.
     */
    public static <T> ByteBuffer serialize(final T object) {
        try (final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(object);
            return ByteBuffer.wrap(bos.toByteArray());
        } catch (final IOException ex) {
            LOG.error(ex);
            return null;
        }
    }

    public static <T> T deserialize(final ByteBuffer data, final Class<T> objectClass) {
        // Class.cast lets null through and throws ClassCastException when the object is of another
        // type.
        return objectClass.cast(deserialize(data));
    }

    public static <T> T deserialize(final ByteBuffer data) {
        if (data != null) {
            // Reads the whole backing array regardless of position and limit, which matches
            // buffers produced by serialize. A read or class-loading failure is logged and gives
            // null.
            try (final ByteArrayInputStream bis = new ByteArrayInputStream(data.array());
                final ObjectInput in = new ObjectInputStream(bis)) {
                return (T) in.readObject();
            } catch (final ClassNotFoundException | IOException ex) {
                LOG.error(ex);
                return null;
            }
        }
        return null;
    }
}
