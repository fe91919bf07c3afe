/*
 * Static pass-throughs to LockUtils that run a Runnable, or a Supplier whose result is returned,
 * under an IF9Lock; the locking behaviour is the one LockUtils defines.
 */
package com.syratec.svc.locks;

import java.util.function.Supplier;

import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;

/** Runs an action while holding a lock. */
public final class LockHelper {
	private LockHelper() {
	}

	public static void doUnderLock(IF9Lock lock, Runnable action) {
		LockUtils.doUnderLock(lock, action);
	}

	public static <T> T executeUnderLock(IF9Lock lock, Supplier<T> action) {
		return LockUtils.executeUnderLock(lock, action);
	}
}
