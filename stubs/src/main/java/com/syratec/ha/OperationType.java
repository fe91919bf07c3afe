package com.syratec.ha;

/** Stand-in for the maker's HA library: a switchover operation and the data center it moves to. */
public enum OperationType {
	SWITCHOVER_TO_BACKUP(DeploymentTarget.BACKUP), SWITCHOVER_TO_PRIMARY(DeploymentTarget.PRIMARY);

	private final DeploymentTarget target;

	OperationType(DeploymentTarget target) {
		this.target = target;
	}

	public static DeploymentTarget getSwitchoverDirection(OperationType operation) {
		return operation.target;
	}
}
