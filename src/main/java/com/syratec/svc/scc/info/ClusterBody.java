/*
 * Carries a single Integer cluster id, which is null until set.
 */
package com.syratec.svc.scc.info;

public class ClusterBody {
	
	private Integer clusterId;

    public Integer getClusterId() {
        return clusterId;
    }

    public void setClusterId(Integer clusterId) {
        this.clusterId = clusterId;
    }

}
