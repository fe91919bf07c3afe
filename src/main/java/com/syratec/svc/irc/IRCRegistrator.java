package com.syratec.svc.irc;

import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.irc.annotation.AppMethod;
import com.syratec.svc.irc.annotation.Oneway;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller interfaces known to the IRC transport: each gets a proxy whose calls go to the invoker, which runs them
 * here or sends them to the side ({@link AppMethod}: APP, otherwise VCC) that serves them.
 */
public class IRCRegistrator {
    /** Runs or sends a call made on a proxy. */
    public interface Invoker {
        Object invoke(ObjectDescriptor obj, MethodDescriptor method, Object[] args) throws Throwable;
    }

    /** A registered interface: its implementation here (null when served elsewhere) and its proxy. */
    public static class ObjectDescriptor {
        public final Class<?> type;
        public final Object impl;
        public final Object proxy;

        ObjectDescriptor(Class<?> type, Object impl, Object proxy) {
            this.type = type;
            this.impl = impl;
            this.proxy = proxy;
        }
    }

    /** A method of a registered interface with the side serving it and how it is sent. */
    public static class MethodDescriptor {
        public final Method method;
        public final Role role;
        public final InvocationType invocationType;

        MethodDescriptor(Method method) {
            this.method = method;
            AppMethod app = method.getAnnotation(AppMethod.class);
            this.role = app != null ? Role.APP : Role.VCC;
            // Only AppMethod methods can be broadcast; broadcast wins over Oneway, and a method
            // with neither is REGULAR.
            this.invocationType = app != null && app.broadcast() ? InvocationType.BROADCAST
                    : method.isAnnotationPresent(Oneway.class) ? InvocationType.ONEWAY : InvocationType.REGULAR;
        }
    }

    private final Role role;
    private final Invoker invoker;
    private final ISerializer serializer;
    private final Map<Class<?>, ObjectDescriptor> objects = new ConcurrentHashMap<>();
    private final Map<Method, MethodDescriptor> methods = new ConcurrentHashMap<>();

    public IRCRegistrator(Role role, Invoker invoker, ISerializer serializer) {
        this.role = role;
        this.invoker = invoker;
        this.serializer = serializer;
    }

    /** Registers every interface of an implementation served here. */
    public void register(Object impl) {
        // Only interfaces the implementation class declares itself count; those declared only on a
        // superclass are not registered.
        for (Class<?> type : impl.getClass().getInterfaces()) {
            add(type, impl);
        }
    }

    /** Registers an interface served by the other side. */
    public void register(Class<?> type) {
        add(type, null);
    }

    private void add(Class<?> type, Object impl) {
        // getMethods includes methods inherited from superinterfaces, so calls through them are
        // described too.
        for (Method m : type.getMethods()) {
            methods.put(m, new MethodDescriptor(m));
        }
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            // Object methods are answered by the proxy, so equals, hashCode and toString never
            // reach the invoker or the network.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName() + " proxy";
            }
            // Looked up at call time, so registering a type again changes where existing proxies
            // send their calls.
            return invoker.invoke(objects.get(type), methods.get(m), args);
        });
        objects.put(type, new ObjectDescriptor(type, impl, proxy));
    }

    public ObjectDescriptor get(Class<?> type) {
        return objects.get(type);
    }

    /** A call as bytes: interface name, method name, parameter types, arguments. */
    public byte[] serialize(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        String[] typeNames = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            typeNames[i] = types[i].getName();
        }
        // A no-argument call has null args; sending an empty array lets the receiver invoke it
        // with none.
        return serializer.serialize(new Object[] {method.getDeclaringClass().getName(), method.getName(), typeNames,
                args == null ? new Object[0] : args});
    }

    /** Runs a received call on the implementation registered here and gives its result. */
    public Object invokeLocal(byte[] call) throws Throwable {
        Object[] parts = (Object[]) serializer.deserialize(call);
        // Matched by names because Method objects are not sent; the first match in unspecified map
        // order wins.
        for (ObjectDescriptor obj : objects.values()) {
            if (obj.impl != null) {
                for (MethodDescriptor md : methods.values()) {
                    Method m = md.method;
                    // isAssignableFrom also accepts a method declared on a superinterface of the
                    // registered type.
                    if (m.getDeclaringClass().getName().equals(parts[0]) && m.getDeclaringClass().isAssignableFrom(obj.type)
                            && m.getName().equals(parts[1]) && sameTypes(m, (String[]) parts[2])) {
                        try {
                            return m.invoke(obj.impl, (Object[]) parts[3]);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            // Unwrapped so the caller sees the implementation's own exception.
                            throw e.getCause();
                        }
                    }
                }
            }
        }
        // Also thrown when the interface is known only as a proxy, with no implementation here.
        throw new IRCException("No " + role + " implementation of " + parts[0] + "." + parts[1]);
    }

    private static boolean sameTypes(Method m, String[] typeNames) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != typeNames.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Class names as getName gives them, e.g. "int" or "[Ljava.lang.String;".
            if (!types[i].getName().equals(typeNames[i])) {
                return false;
            }
        }
        return true;
    }
}
