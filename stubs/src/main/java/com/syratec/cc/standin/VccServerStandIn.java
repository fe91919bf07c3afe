package com.syratec.cc.standin;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.DuplicateLoginException;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.InvalidAccountException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeErrorException;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.MBeanServerForwarder;

import org.springframework.util.ClassUtils;

/**
 * Stand-in for the VCC telephony server (not rebuilt): its JMX "Provider" service on this machine, reached as the program
 * reaches the real one (RMI registry + JMX connector at host:port). It opens user sessions (in-memory, {@link VccSessionStandIn})
 * for the users and orgs of the program's database, which the VCC shares, and passes calls on its other services to their objects.
 */
public class VccServerStandIn {

    static volatile VccServerStandIn current;

    private final String host;
    private final int port;
    private final String jdbcUrl;
    private final String dbUser;
    private final String dbPassword;
    private Registry registry;
    private JMXConnectorServer server;
    private MBeanServer target;
    private Map<String, Object> services = Collections.emptyMap();
    /** The folder of the org's NAS (the setting nas.path), where the sessions keep the users' greetings and sounds. */
    String nasPath = "files";

    public VccServerStandIn(String host, int port, String jdbcUrl, String dbUser, String dbPassword) {
        this.host = host;
        this.port = port;
        this.jdbcUrl = jdbcUrl;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    /** The VCC's other JMX services by their "service" key (e.g. VccSupervisor), each an object with the interface's methods. */
    public void setServices(Map<String, Object> services) {
        this.services = services;
    }

    public void setNasPath(String nasPath) {
        this.nasPath = nasPath;
    }

    public void start() throws IOException {
        registry = LocateRegistry.createRegistry(port);
        server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi"), null, MBeanServerFactory.newMBeanServer());
        // calls on an object named service=Provider (or one of the other services) come here; the rest go to the plain MBean server
        server.setMBeanServerForwarder((MBeanServerForwarder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MBeanServerForwarder.class}, (p, m, a) -> forward(m, a)));
        server.start();
        current = this;
    }

    /** The VCC's JMS service, which sends its events. */
    VccJmsStandIn jms() {
        return (VccJmsStandIn) services.get("JMS");
    }

    public void stop() throws IOException, javax.jms.JMSException {
        current = null;
        if (jms() != null) {
            jms().close();
        }
        VccSessionStandIn.SESSIONS.clear();
        VccSessionStandIn.USER_VALUES.clear();
        VccSessionStandIn.USER_LOCKS.clear();
        if (server != null) {
            server.stop();
        }
        if (registry != null) {
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    private Object forward(Method m, Object[] a) throws Throwable {
        switch (m.getName()) {
            case "setMBeanServer":
                target = (MBeanServer) a[0];
                return null;
            case "getMBeanServer":
                return target;
            default:
        }
        String service = a != null && a.length > 0 && a[0] instanceof ObjectName ? ((ObjectName) a[0]).getKeyProperty("service") : null;
        if ("Provider".equals(service) || services.containsKey(service)) {
            switch (m.getName()) {
                case "invoke":
                    return "Provider".equals(service) ? provide((String) a[1], (Object[]) a[2])
                            : call(services.get(service), (String) a[1], (Object[]) a[2], (String[]) a[3]);
                case "getClassLoaderFor":
                    return getClass().getClassLoader();
                case "isRegistered":
                    return true;
                default:
            }
        }
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** A call on one of the other services: the target's public method of that name and signature. */
    private static Object call(Object target, String operation, Object[] params, String[] signature) throws MBeanException, ReflectionException {
        try {
            Class<?>[] types = new Class<?>[signature.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = ClassUtils.forName(signature[i], target.getClass().getClassLoader());
            }
            return target.getClass().getMethod(operation, types).invoke(target, params);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw new MBeanException((Exception) e.getCause());
            }
            throw new RuntimeErrorException((Error) e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ReflectionException((Exception) e);
        }
    }

    private Object provide(String operation, Object[] params) throws MBeanException, ReflectionException {
        Map<?, ?> props = (Map<?, ?>) params[0];
        try {
            switch (operation) {
                case "getCCExtendedAgentSession":
                    return open(props, CCExtendedAgentSession.class, "Agent");
                case "getSupervisorPlusSession":
                    return open(props, ISupervisorPlusSession.class, "DomainSupervisor");
                default:
                    throw new ReflectionException(new NoSuchMethodException(operation));
            }
        } catch (InvalidAccountException | DuplicateLoginException | SQLException e) {
            throw new MBeanException(e, e.getMessage());
        }
    }

    /** A new session of the user named in the properties, in the given role; one session per user and role unless forced. */
    private Object open(Map<?, ?> props, Class<?> type, String role) throws InvalidAccountException, DuplicateLoginException, SQLException {
        String username = (String) props.get("username");
        if (username == null) {
            throw new InvalidAccountException("No username");
        }
        List<Object[]> rows = query("SELECT u.id, u.name, u.first_name, u.last_name, d.id, d.name, d.host_id, d.jms_host, d.partition_fk, d.account_id"
                + " FROM users u JOIN domain d ON d.id = u.domain_fk JOIN user_role ur ON ur.user_fk = u.id JOIN role r ON r.id = ur.role_fk"
                + " WHERE u.name = ? AND r.name = ?", username, role);
        if (rows.isEmpty()) {
            throw new InvalidAccountException("No " + role + " user " + username);
        }
        Object[] r = rows.get(0);
        long userId = ((Number) r[0]).longValue();
        for (VccSessionStandIn s : VccSessionStandIn.SESSIONS.values()) {
            if (s.userId == userId && s.role.equals(role)) {
                if (!Boolean.TRUE.equals(props.get("force"))) {
                    throw new DuplicateLoginException("User " + username + " already has an active session");
                }
                s.logout(-1L);
            }
        }
        VccSessionStandIn s = new VccSessionStandIn(userId, (String) r[1], r[2] + " " + r[3], role,
                ((Number) r[4]).longValue(), (String) r[5], r[6] == null ? 0L : ((Number) r[6]).longValue(), (String) r[7], String.valueOf(r[8]),
                r[9] == null ? null : ((Number) r[9]).longValue());
        s.station = (String) props.get("station");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, s.handle());
    }

    /** Rows of a query (for an update, the count of the rows it found) on the VCC's database for the server's other services (its supervisor service), its values as parameters. */
    public static List<Object[]> rows(String sql, Object... values) {
        try {
            return current.query(sql, values);
        } catch (SQLException e) {
            throw new IllegalStateException("VCC database", e);
        }
    }

    /** Rows of a query on the VCC's database (the program's), its values as parameters; an update gives one row, the count of
     * the rows it found. */
    List<Object[]> query(String sql, Object... values) throws SQLException {
        try (Connection c = DriverManager.getConnection(jdbcUrl, dbUser, dbPassword); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            List<Object[]> rows = new ArrayList<>();
            if (!st.execute()) {
                rows.add(new Object[] {st.getUpdateCount()});
                return rows;
            }
            try (ResultSet rs = st.getResultSet()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
