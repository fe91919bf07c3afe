/*
 * Declares a factory for a session of type S. Its single create method returns a ready session or
 * fails with one of the listed errors: connection, I/O and JMX lookup failures, or login
 * rejections such as an invalid account, a locked-out user, an invalid version or a duplicate
 * login.
 */
package com.syratec.svc.vcc.rmi;

import com.syratec.cc.interfaces.DuplicateLoginException;
import com.syratec.cc.interfaces.InvalidAccountException;
import com.syratec.cc.interfaces.InvalidVersionException;
import com.syratec.cc.interfaces.ServerUnavailableException;
import com.syratec.cc.interfaces.UserLockedOutException;
import com.syratec.inf.interfaces.PwdExpairedException;

import java.io.IOException;

import javax.management.InstanceNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;

public interface IVccSessionCreator<S> {
    S create()
            throws IJMXInvoker.ConnectException, IOException, InstanceNotFoundException,
            MalformedObjectNameException, ReflectionException, InvalidAccountException,
            ServerUnavailableException, PwdExpairedException, UserLockedOutException, InvalidVersionException,
            DuplicateLoginException;
}
