/*
 * Finds a public method of the service's class with the given name whose parameters accept every
 * argument by position, and calls the first such method found. If the call throws, the method's
 * own exception is passed on to the caller. A null argument array counts as zero arguments. When
 * no method matches, an F9RuntimeException names the operation and the argument count.
 */
package com.syratec.svc.base.util;

import com.syratec.core.excp.F9RuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;

/** Calls a service's public method by name with positional arguments, as the RabbitMQ processors receive them. */
public final class InvocationUtil {

    private InvocationUtil() {
    }

    public static Object invokeMethod(Object service, String operationName, Object[] inputs) {
        Object[] args = inputs == null ? new Object[0] : inputs;
        // getMethods includes inherited public methods in no fixed order, so when several
        // overloads accept the same arguments, any one of them may be chosen.
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(operationName) && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // RuntimeException and Error are rethrown unchanged; a checked exception is
                    // wrapped.
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new F9RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new F9RuntimeException(e);
                }
            }
        }
        throw new F9RuntimeException("Unknown operation " + operationName + " with " + args.length + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null fits any reference type but no primitive. A non-null argument may be unboxed
            // and then widened, so an Integer matches both an int and a long parameter.
            if (args[i] == null ? types[i].isPrimitive() : !ClassUtils.isAssignable(args[i].getClass(), types[i], true)) {
                return false;
            }
        }
        return true;
    }
}
