/*
 * Declares how callers run operations on a remote MBean reached through a URL. A call is either
 * one named operation with its parameters and signature, or a caller-supplied InvocationTask that
 * returns a typed result.
 */
package com.syratec.svc.vcc.rmi;

import com.syratec.svc.vcc.rmi.impl.JMXInvoker;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public interface IJMXInvoker {
    /**
     * Wraps the cause when the remote endpoint cannot be reached, keeping that failure apart from
     * the JMX exceptions declared beside it.
     */
    public class ConnectException extends Exception {
        private static final long serialVersionUID = 1L;
        public ConnectException(Throwable cause) {
            super(cause);
        }
    }

    Object invoke(String url, ObjectName on, String methodName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectException;
    <T> T invoke(String url, JMXInvoker.InvocationTask<T> action)
            throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectException;
}
