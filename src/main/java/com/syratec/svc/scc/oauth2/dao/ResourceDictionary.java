/*
 * Maps resource names to database ids and caches them in a concurrent map. When the cache is
 * empty, the first lookup loads every known resource. A name still missing then takes a
 * distributed lock, looks itself up in the database again, inserts a row if absent, and caches the
 * id.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

public class ResourceDictionary {

	private final Map<String, Long> knownResources = new ConcurrentHashMap<>();

	@Resource
	private ResourceDao dao;

	@Resource
	private IDistributedLockFactory distributedLockFactory;

	private void loadKnownResources() {
		dao.getAllResources().forEach(resource -> knownResources.put(resource.getName(), resource.getId()));
	}

	private Long findResourceId(String name) {
		return dao.findResource(name);
	}

	private Long insertResource(String name) {
		return dao.insertResource(name);
	}

	public long getResourceId(String name) {
		// The bulk load happens only while the map is empty. After that, misses are resolved one
		// name at a time.
		if (knownResources.isEmpty()) {
			loadKnownResources();
		}

		Long result = knownResources.get(name);
		if (result != null) {
			return result;
		}

		IF9Lock lock = distributedLockFactory.getF9Lock(ResourceDictionary.class.getName());

		return LockUtils.executeUnderLock(lock, () -> {
			// The lookup is repeated under the lock, so a name added by another lock holder is
			// found instead of being inserted twice.
			Long localResult = findResourceId(name);

			if (localResult == null) {
				localResult = insertResource(name);
			}

			knownResources.put(name, localResult);
			return localResult;
		});
	}
}
