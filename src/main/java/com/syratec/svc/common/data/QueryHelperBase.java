/*
 * Base for query helpers that run work on a connection from the injected SQL data entity.
 * doDbOperation opens a connection for the chosen database and read preference, optionally starts
 * a transaction, applies the caller's function, commits, runs a post-process step and returns the
 * function's result. The customer variants fix the customer database, primary reads and a
 * transaction. The txStarted flag carries the commit state into the finally block, which rolls
 * back anything begun but not committed and then closes the connection.
 */
package com.syratec.svc.common.data;

import com.syratec.core.app.SessionUtils;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.SQLUtil;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Resource;

public abstract class QueryHelperBase {

    private static final ILogger LOG = Log4jLogger.build(QueryHelperBase.class);

    @Resource(name="sqlDataEntity")
    protected ISQLDataEntity sqlDataEntity;

    protected <T> T doDbOperation(
            EntityType entityType, ReadPreference readPreference, boolean transactionNeeded,
            Function<Connection, T> processFunction, Runnable postProcessFunction,
            Supplier<String> errorMessageFunction
    ) {
        Connection conn = null;
        boolean txStarted = false;
        try {
            conn = sqlDataEntity.getConnection(
                    entityType, readPreference
            );
            if(transactionNeeded) {
                conn.setAutoCommit(false);
                txStarted = true;
            }

            final T processResult = processFunction.apply(conn);

            if(txStarted) {
                conn.commit();
                // Cleared only after commit succeeds, so a failing commit still leads to rollback
                // in finally.
                txStarted = false;
            }

            // Runs after the commit, so its effects happen only once the data is stored; a failure
            // here does not undo the committed work.
            postProcessFunction.run();

            return processResult;
        } catch (SQLException e) {
            final F9RuntimeException re = new F9RuntimeException(
                    errorMessageFunction.get(), e
            );
            LOG.error(re.getMessage(), e);
            throw re;
        } finally {
            // Still set only if the transaction was neither committed nor completed
            if(txStarted) {
                rollback(conn);
            }
            SQLUtil.safelyClose(conn);
        }
    }

    protected <T> T doCustomerDbOperation(
            Function<Connection, T> processFunction,
            Runnable postProcessFunction,
            Supplier<String> errorMessageFunction
    ) {
        return doDbOperation(
                EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, true,
                processFunction, postProcessFunction, errorMessageFunction
        );
    }

    protected <T> T doCustomerDbOperation(
            Function<Connection, T> processFunction,
            Supplier<String> errorMessageFunction
    ) {
        return doDbOperation(
                EntityType.CUSTOMER_DB, ReadPreference.PRIMARY, true,
                processFunction, QueryHelperBase::empty, errorMessageFunction
        );
    }

    protected static void empty() {
    }

    /**
     * Adapts a procedure to the function shape doDbOperation expects, returning null as the Void
     * result.
     */
    protected static Function<Connection, Void> toFunction(Consumer<Connection> processProcedure) {
        return t -> {
            processProcedure.accept(t);
            return null;
        };
    }

    protected static Long getUserId() {
        return SessionUtils.getUserId();
    }

    private static void rollback(Connection conn) {
        try {
            conn.rollback();
        } catch (SQLException e) {
            LOG.error("Unable to rollback transaction", e);
        }
    }

}
