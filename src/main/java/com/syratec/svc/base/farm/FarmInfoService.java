package com.syratec.svc.base.farm;

import com.syratec.core.common.Version;
import com.syratec.svc.sat.data.Farm;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * This farm as the settings describe it: its id, name, data center and version, the domains (org
 * ids) it serves, and the cluster properties, keyed "group.key". A farm given no domains serves
 * every domain.
 */
public class FarmInfoService {
    /**
     * Defaults to "1". getFarmId parses this text, so a non-numeric id makes it throw
     * NumberFormatException.
     */
    private String farmId = "1";
    private String farmName;
    private String dataCenterId;
    private String version;
    /**
     * Insertion-ordered, so loadAllDomainIdFarmIds and the all-domains lookup walk domains in
     * settings order.
     */
    private final Set<String> domains = new LinkedHashSet<>();
    private Properties clusterProperties = new Properties();

    public void setFarmId(String farmId) { this.farmId = farmId; }
    public void setFarmName(String farmName) { this.farmName = farmName; }
    public void setDataCenterId(String dataCenterId) { this.dataCenterId = dataCenterId; }
    public void setVersion(String version) { this.version = version; }
    public void setClusterProperties(Properties clusterProperties) { this.clusterProperties = clusterProperties; }

    /** Comma-separated org ids. */
    public void setDomains(String domainIds) {
        // Replaces rather than adds, and a null string throws. " 12, ,7 " gives {12, 7}. An empty
        // string leaves no domains, which makes this farm serve every domain.
        domains.clear();
        for (String id : domainIds.split(",")) {
            if (!id.trim().isEmpty()) {
                domains.add(id.trim());
            }
        }
    }

    public Long getFarmId() {
        return Long.valueOf(farmId);
    }

    public Farm getFarm() {
        return new Farm(farmId, farmName, dataCenterId, new Version(version));
    }

    /** The farm of that id, or null when it is not this farm. */
    public Farm getFarm(String id) {
        // Compares the text exactly, so "01" does not match "1". A null id gives null.
        return farmId.equals(id) ? getFarm() : null;
    }

    public Collection<Farm> getFarms() {
        return Collections.singletonList(getFarm());
    }

    public boolean hasFarm(String id) {
        return farmId.equals(id);
    }

    public Collection<String> getDomains() {
        return Collections.unmodifiableSet(domains);
    }

    public boolean isDomainManagedByThisFarm(Long orgId) {
        // An empty set accepts every org, even a null one. Otherwise the id is matched as decimal
        // text, e.g. 42 against "42".
        return domains.isEmpty() || (orgId != null && domains.contains(String.valueOf(orgId)));
    }

    public String getClusterProperty(String group, String key) {
        // The key is group.key, e.g. "kafka" and "hosts" read "kafka.hosts". A missing key gives
        // null.
        return clusterProperties.getProperty(group + "." + key);
    }

    // Used by VCCSecurityQueryHelper: this farm's data center, and the farm serving a domain (null when not this one).
    public Long getDataCenterId() {
        // Null or empty means no data center. Any other non-numeric text throws
        // NumberFormatException.
        return dataCenterId == null || dataCenterId.isEmpty() ? null : Long.valueOf(dataCenterId);
    }

    public Long getDomainFarm(Long domainId) {
        // Also answers with this farm when no domains are configured, because every domain is then
        // served here.
        return isDomainManagedByThisFarm(domainId) ? Long.valueOf(farmId) : null;
    }

    // Used by AuthEndpointNotifier: the host of the load balancer in front of the clusters.
    private String loadbalancerHost;

    public void setLoadbalancerHost(String loadbalancerHost) { this.loadbalancerHost = loadbalancerHost; }

    public String getLoadbalancerHost() {
        return loadbalancerHost;
    }

    // Used by the VCC domain manager: this farm's name, its cluster members, whether a farm id is
    // this farm, and whether a farm change is a manager failover to or from this farm's backup farm.
    private long clusterMemberId = 1;
    /**
     * Kept as text. Null or empty turns off failover detection in isMgrFailover.
     */
    private String bdcFarmId;

    public void setClusterMemberId(long clusterMemberId) { this.clusterMemberId = clusterMemberId; }
    public void setBdcFarmId(String bdcFarmId) { this.bdcFarmId = bdcFarmId; }

    public String getFarmName() {
        return farmName;
    }

    /** Name of the farm of that id, or null when it is not this farm. */
    public String getFarmName(String id) {
        return hasFarm(id) ? farmName : null;
    }

    /** True when the settings place this server in a farm. */
    public boolean hasFarm() {
        // Unlike hasFarm(String), this takes no id. It is true for the default "1" until a setter
        // clears it.
        return farmId != null && !farmId.isEmpty();
    }

    public long getClusterMemberId() {
        return clusterMemberId;
    }

    public boolean isFarmManaged(Long id) {
        // getFarmId parses the text, so id 1 matches a farm id of "1" or "01". A null id is never
        // managed.
        return id != null && id.equals(getFarmId());
    }

    public Collection<ClusterMember> getCurrentClusterMembers() {
        // Always exactly one member, carrying the clusterMemberId setting. Its host is null and
        // its port is 0.
        return Collections.singletonList(new ClusterMember(clusterMemberId));
    }

    public Set<Long> getAllFarmClusterMemberIds() {
        return Collections.singleton(clusterMemberId);
    }

    /** Domain id to farm id of the domains the settings give this farm. */
    public Map<Long, Long> loadAllDomainIdFarmIds() {
        Map<Long, Long> result = new LinkedHashMap<>();
        // Each domain must be numeric or Long.valueOf throws. Every domain maps to this farm's id.
        domains.forEach(d -> result.put(Long.valueOf(d), getFarmId()));
        return result;
    }

    public boolean isMgrFailover(Long fromFarmId, Long toFarmId, boolean inMaintenance) {
        // A failover never counts during maintenance, with either farm id missing, or without a
        // backup farm set.
        if (inMaintenance || fromFarmId == null || toFarmId == null || bdcFarmId == null || bdcFarmId.isEmpty()) {
            return false;
        }
        Long bdc = Long.valueOf(bdcFarmId);
        // Either direction counts. With farm 1 and backup 2, both 1→2 and 2→1 are failovers, but
        // 1→3 is not.
        return (fromFarmId.equals(getFarmId()) && toFarmId.equals(bdc)) || (fromFarmId.equals(bdc) && toFarmId.equals(getFarmId()));
    }

    // Used by the VCC services: whether a core host is in this data center (all are when the
    // settings list none).
    private final Set<String> coreHosts = new LinkedHashSet<>();

    /** Comma-separated core host ids of this data center. */
    public void setCoreHosts(String coreHostIds) {
        // Same parsing as setDomains. An empty list makes every core host count as local.
        coreHosts.clear();
        for (String id : coreHostIds.split(",")) {
            if (!id.trim().isEmpty()) {
                coreHosts.add(id.trim());
            }
        }
    }

    public boolean isCoreHostInCurrentDataCenter(String coreHostId) {
        // A null id is local only when no core hosts are set.
        return coreHosts.isEmpty() || coreHosts.contains(coreHostId);
    }

    /**
     * Only getClusterMembers fills dcId, clusterId, state, host and port. Members from
     * getCurrentClusterMembers keep null host and port 0.
     */
    public static class ClusterMember {
        public final long id;
        // Used by the statistics Kafka clients: data center, cluster, state and address of the member.
        public Long dcId;
        public Long clusterId;
        public String state;
        private String host;
        private int port;

        public ClusterMember(long id) {
            this.id = id;
        }

        public String getHost() { return host; }
        public int getPort() { return port; }
    }

    // Used by the statistics Kafka clients: clusters by role from the cluster properties,
    // "cluster.role.<role>" = cluster id and "cluster.<id>.members" = host:port list (members of this data center).
    public Long findClusterByRoleAndDomain(long role, Long domainId) {
        // domainId does not affect the lookup: one cluster per role. For example,
        // cluster.role.3=17 gives 17.
        String id = clusterProperties.getProperty("cluster.role." + role);
        return id == null || id.isEmpty() ? null : Long.valueOf(id);
    }

    public Collection<ClusterMember> getClusterMembers(Long clusterId) {
        java.util.List<ClusterMember> members = new java.util.ArrayList<>();
        // A null cluster id or a missing members key gives an empty list, not null.
        String list = clusterId == null ? null : clusterProperties.getProperty("cluster." + clusterId + ".members");
        if (list != null) {
            for (String address : list.split(",")) {
                // Each entry must be host:port. An entry without a colon, including an empty
                // members value, throws ArrayIndexOutOfBoundsException, and a non-numeric port
                // throws NumberFormatException.
                String[] hostPort = address.trim().split(":");
                // Ids are list positions from 1, e.g. "a:1,b:2" gives members 1 and 2. They are
                // not the clusterMemberId setting.
                ClusterMember member = new ClusterMember(members.size() + 1);
                member.dcId = getDataCenterId();
                member.clusterId = clusterId;
                member.state = "enabled";
                member.host = hostPort[0];
                member.port = Integer.parseInt(hostPort[1]);
                members.add(member);
            }
        }
        return members;
    }

    public Collection<ClusterMember> loadRoleClusterMembers(long role) {
        return getClusterMembers(findClusterByRoleAndDomain(role, null));
    }

    /** The properties of a group of the cluster settings ("group.key" = value), keys without the group. */
    public Properties loadClusterProperties(Long clusterId, String group) {
        Properties result = new Properties();
        String prefix = group + ".";
        // Matches on the prefix with its dot, so group "db" takes "db.url" as "url" but not
        // "dbx.url". clusterId does not affect the result.
        clusterProperties.stringPropertyNames().stream().filter(k -> k.startsWith(prefix))
                .forEach(k -> result.setProperty(k.substring(prefix.length()), clusterProperties.getProperty(k)));
        return result;
    }

    /** The group's properties over the given ones. */
    public Properties loadClusterProperties(Long clusterId, String group, Properties defaults) {
        Properties result = new Properties();
        // Order matters: defaults go in first, then the group's values overwrite them key by key.
        // A null defaults throws.
        result.putAll(defaults);
        result.putAll(loadClusterProperties(clusterId, group));
        return result;
    }

    // Used by VccServiceFactory: a core host by id; its name is the id unless "corehost.<id>.name" is set.
    public com.syratec.svc.sat.data.CoreHostInfo getCoreHostInfo(Long coreHostId) {
        // For example, id 5 with no corehost.5.name property is named "5".
        return coreHostId == null ? null : new com.syratec.svc.sat.data.CoreHostInfo(coreHostId,
                clusterProperties.getProperty("corehost." + coreHostId + ".name", String.valueOf(coreHostId)));
    }

    // Used by TextSearchServiceImpl: the cluster of a role serving a domain of this farm, reached at its first
    // member ("cluster.<id>.name" names it); domain id to cluster, empty when the role has no cluster or member.
    public Map<Long, com.syratec.svc.sat.data.Cluster> findClusterInActiveTextFarmForDomainByRole(long role, Long domainId) {
        Map<Long, com.syratec.svc.sat.data.Cluster> result = new LinkedHashMap<>();
        Long clusterId = findClusterByRoleAndDomain(role, domainId);
        Collection<ClusterMember> members = getClusterMembers(clusterId);
        // Returns an empty map, not null, when the domain is null, not served here, or the role's
        // cluster has no members.
        if (domainId != null && isDomainManagedByThisFarm(domainId) && !members.isEmpty()) {
            ClusterMember first = members.iterator().next();
            result.put(domainId, new com.syratec.svc.sat.data.Cluster(clusterId,
                    clusterProperties.getProperty("cluster." + clusterId + ".name"), first.getHost(), first.getPort()));
        }
        return result;
    }

    public Map<Long, com.syratec.svc.sat.data.Cluster> findClusterInActiveTextFarmForAllDomainsByRole(long role) {
        Map<Long, com.syratec.svc.sat.data.Cluster> result = new LinkedHashMap<>();
        // Every domain gets the same role cluster, because the lookup ignores the domain, and keys
        // follow settings order. An empty domain set gives an empty map even though it means every
        // domain is served.
        domains.forEach(d -> result.putAll(findClusterInActiveTextFarmForDomainByRole(role, Long.valueOf(d))));
        return result;
    }
}
