package com.syratec.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/** Stand-in for the maker's utility library (not rebuilt): a proxy that logs each call, its arguments and result. */
public final class LoggedProxyFactory {
    private LoggedProxyFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T createLoggedProxy(Object target, Class<T> iface, Level callLevel, Level argsLevel, Level resultLevel) {
        Logger log = Logger.getLogger(target.getClass());
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (proxy, method, args) -> {
            log.log(callLevel, method.getName() + (args == null ? "()" : "(" + java.util.Arrays.toString(args) + ")"));
            try {
                Object result = method.invoke(target, args);
                log.log(resultLevel, method.getName() + " returns " + result);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
