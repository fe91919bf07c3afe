package com.syratec.jmx.remoting.http.client;

import com.syratec.svc.base.util.MBeanUtils;

import java.io.IOException;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;

/** Stand-in for the maker's JMX remoting client: connects through the standard JMX RMI connector. */
public final class JmxClientAPI {
    private static final JmxClientAPI INSTANCE = new JmxClientAPI();

    public static JmxClientAPI instance() {
        return INSTANCE;
    }

    public JMXConnector connect(String host, boolean secure, Map<String, ?> env) throws IOException {
        return JMXConnectorFactory.connect(MBeanUtils.serviceURL(host), env);
    }
}
