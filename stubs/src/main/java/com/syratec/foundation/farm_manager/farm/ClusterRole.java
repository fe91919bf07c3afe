// Stand-in for the maker's farm-manager library: the cluster roles a node of the program runs as.
package com.syratec.foundation.farm_manager.farm;

public enum ClusterRole {
    API, WS
}
