/*
 * Turns calls on a Java interface into remote MBean operations. createProxy wraps a handler around
 * one ObjectName, and each interface call resolves a host from its first argument, the org id,
 * then sends the method name, arguments and parameter-type signature through IJMXInvoker.
 * Exceptions wrapped by JMX are unwrapped to the MBean's own exception, and every call whose host
 * lookup succeeds records its timing and outcome in IStatService. toString, hashCode and equals on
 * the proxy are answered locally.
 */
package com.syratec.svc.vcc.rmi.impl;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.rmi.IJMXInvoker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Function;

import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.RuntimeErrorException;
import javax.management.RuntimeMBeanException;

final class VCCServiceInvocationHandler implements InvocationHandler {
    private static final ILogger LOG = Log4jLogger.build(VCCServiceInvocationHandler.class);

    private final IJMXInvoker jmxInvoker;
    private final IStatService statService;
    private final Function<Long, String> hostNameGetter;
    private final ObjectName objectName;

    public static <T> T createProxy(Class<T> interfaceClass, String objectName,
            IJMXInvoker jmxInvoker, IStatService statService, Function<Long, String> hostNameGetter) {
        // The proxy implements only interfaceClass and uses its class loader; a malformed
        // objectName fails here as F9RuntimeException rather than on the first call.
        return interfaceClass.cast(Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class[]{ interfaceClass }, new VCCServiceInvocationHandler(objectName, jmxInvoker, statService, hostNameGetter)));
    }

    private VCCServiceInvocationHandler(String objectName, IJMXInvoker jmxInvoker, IStatService statService,
            Function<Long, String> hostNameGetter) {
        try {
            this.objectName = new ObjectName(objectName);
        }
        catch (MalformedObjectNameException e) {
            throw new F9RuntimeException(e);
        }
        this.jmxInvoker = jmxInvoker;
        this.statService = statService;
        this.hostNameGetter = hostNameGetter;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        Class<?>[] paramTypes = method.getParameterTypes();
        // do not invoke methods of jmx invocation handler
        if (!isMethodDeclaredInInterfaces(proxy, methodName, paramTypes)) {
            // Interface reflection does not report Object's methods, so toString, hashCode and
            // equals arrive here unless the interface redeclares them; any other undeclared method
            // falls through to the remote call.
            if("toString".equals(methodName) && paramTypes.length == 0) {
                return "VCCServiceInvocationHandler[objectName: " + objectName + "]";
            }
            if("hashCode".equals(methodName) && paramTypes.length == 0) {
                return calcHashCode();
            }
            if("equals".equals(methodName) && paramTypes.length == 1 && paramTypes[0].equals(Object.class)) {
                Object other = args[0];
                // Two proxies are equal only when both handlers match in isIdentical; a non-proxy
                // argument, including null, gives false.
                return (other instanceof Proxy) && (isIdentical(Proxy.getInvocationHandler(other)));
            }
        }
        
        // JMX signatures are type names: a method taking (long, String) yields {"long",
        // "java.lang.String"}.
        String[] signature = Arrays.stream(paramTypes)
            .map(Class::getName)
            .toArray(String[]::new);

        // Every remote method must take the org id as its first parameter, since it is unboxed
        // from args[0] to pick the host.
        long orgId = (Long) args[0];
        
        long startTime = System.nanoTime();
        boolean isSuccess = false;
        // Host lookup runs outside the try, so if it throws, no stat is recorded for the call.
        String hostName = hostNameGetter.apply(orgId);
        try {
            LOG.info("JMX-{}.{}( {}, {} )", objectName, method.getName(), hostName, Arrays.toString(args));
            Object result = jmxInvoker.invoke(hostName, objectName, methodName, args, signature);
            isSuccess = true;
            if (method.getReturnType() == Void.TYPE) {
                LOG.info("JMX-RETURN-{}.{} duration={}; returns", objectName, method.getName());
            }
            else {
                LOG.info("JMX-RETURN-{}.{} returns <>", objectName, method.getName(), result);
            }
            return result;
        }
        catch (MBeanException e) {
            // These catches hand the caller the exception thrown inside the MBean; a checked one
            // the interface method does not declare reaches the caller as
            // UndeclaredThrowableException, per the Proxy contract. Other failures from the
            // invoker propagate unchanged.
            throw e.getTargetException();
        }
        catch (RuntimeMBeanException e) {
            throw e.getTargetException();
        }
        catch (RuntimeErrorException e) {
            throw e.getTargetError();
        }
        finally {
            long duration = System.nanoTime() - startTime;
            // Stats are filed under the Java method name with the .JMX suffix, flagged as failed
            // unless the invoker returned normally.
            statService.addStat(method.getName(), ".JMX", !isSuccess, startTime, duration);
        }
    }

    /**
     * Asks each interface of the proxy class for a public method with this exact name and
     * parameter types.
     */
    private static boolean isMethodDeclaredInInterfaces(Object proxy, String name, Class<?>[] paramTypes) {
        Class<?>[] interfaces = proxy.getClass().getInterfaces();
        if (interfaces != null) {
            for (Class<?> intf : interfaces) {
                try {
                    intf.getMethod(name, paramTypes);
                    return true;
                }
                catch (NoSuchMethodException e) {
                    continue;
                }
            }
        }
        return false;
    }
    
    /**
     * Uses the same three fields as isIdentical, keeping hash codes of equal proxies equal;
     * statService takes part in neither.
     */
    public int calcHashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((hostNameGetter == null) ? 0 : hostNameGetter.hashCode());
        result = prime * result + ((jmxInvoker == null) ? 0 : jmxInvoker.hashCode());
        result = prime * result + ((objectName == null) ? 0 : objectName.hashCode());
        return result;
    }

    public boolean isIdentical(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VCCServiceInvocationHandler other = (VCCServiceInvocationHandler) obj;
        if (hostNameGetter == null) {
            if (other.hostNameGetter != null)
                return false;
        }
        else if (!hostNameGetter.equals(other.hostNameGetter))
            return false;
        if (jmxInvoker == null) {
            if (other.jmxInvoker != null)
                return false;
        }
        else if (!jmxInvoker.equals(other.jmxInvoker))
            return false;
        if (objectName == null) {
            if (other.objectName != null)
                return false;
        }
        else if (!objectName.equals(other.objectName))
            return false;
        return true;
    }
    
}
