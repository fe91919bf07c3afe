/*
 * Loads a tenant's clusters from the database. getClusters runs the injected loadClustersQuery
 * through sqlDataEntity, with the tenant id as its only parameter, and turns each returned row
 * into a Cluster.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.interfaces.IClusterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClusterServiceImpl implements IClusterService {
	private static final Logger log = LogManager.getLogger(ClusterServiceImpl.class.getName());

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	@Resource(name = "loadClustersQuery")
	private Query loadClustersQuery;

	@Override
	public List<Cluster> getClusters(final Long tenantId) {
		if (log.isDebugEnabled()) {
			log.entry(tenantId);
		}

		// A null tenant yields null rather than an empty list, while a tenant with no rows yields
		// an empty list.
		if (tenantId == null) {
			return null;
		}

		final List<Cluster> clusters = new ArrayList<>();
		final Map<String, Object> paramValues = new HashMap<String, Object>();
		paramValues.put("tenantId", tenantId);

		// The row processor runs once per row and appends a new Cluster in the order the query
		// returns rows.
		sqlDataEntity.select(loadClustersQuery, paramValues, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				final Cluster cluster = new Cluster();
				cluster.setId(data.getLong("id"));
				cluster.setTenantId(data.getLong("tenantId"));
				cluster.setName(data.getString("name"));
				cluster.setTag(data.getString("tag"));
				cluster.setClassification(data.getString("classification"));
				cluster.setCreationTime(data.getLong("creationTime"));
				cluster.setDeletionTime(data.getLong("deletionTime"));
				cluster.setModificationTime(data.getLong("modificationTime"));
				cluster.setCatchAll(data.getInt("catchAll"));
				cluster.setSfId(data.getString("sfId"));
				cluster.setSfClusterNr(data.getString("sfClusterNr"));

				clusters.add(cluster);
			}
		});

		// log.exit returns its argument, so both branches return the same list. The exit is only
		// traced when debug logging is on.
		return log.isDebugEnabled() ? log.exit(clusters) : clusters;
	}
}
