package com.syratec.ha;

/** Stand-in for the maker's HA library: the data center a deployment runs in. */
public enum DeploymentTarget {
	PRIMARY, BACKUP
}
