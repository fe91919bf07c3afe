/*
 * Maps scope names to database ids using the same cache-then-lock pattern, backed by ScopeDao. An
 * empty cache triggers a bulk load of all scopes. A miss rechecks the database under a distributed
 * lock, inserts the scope if it is absent, and caches the id.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

public class ScopeDictionary {

	private final Map<String, Long> knownScopes = new ConcurrentHashMap<>();

	@Resource
	private ScopeDao dao;

	@Resource
	private IDistributedLockFactory distributedLockFactory;

	private void loadKnownScopes() {
		dao.getAllScopes().forEach(scope -> knownScopes.put(scope.getName(), scope.getId()));
	}

	private Long findScopeId(String name) {
		return dao.findScope(name);
	}

	private Long insertScope(String name) {
		return dao.insertScope(name);
	}

	public long getScopeId(String name) {
		// Bulk loading runs only while no scope has been cached yet.
		if (knownScopes.isEmpty()) {
			loadKnownScopes();
		}

		Long result = knownScopes.get(name);
		if (result != null) {
			return result;
		}

		IF9Lock lock = distributedLockFactory.getF9Lock(ResourceDictionary.class.getName());

		return LockUtils.executeUnderLock(lock, () -> {
			// Checking again under the lock means a scope inserted by another lock holder is
			// reused rather than inserted again.
			Long localResult = findScopeId(name);

			if (localResult == null) {
				localResult = insertScope(name);
			}

			knownScopes.put(name, localResult);
			return localResult;
		});
	}
}
