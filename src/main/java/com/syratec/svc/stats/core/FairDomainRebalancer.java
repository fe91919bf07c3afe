/*
 * Assigns farm domains to statistics cluster nodes. A murmur3 consistent hash picks each domain's
 * default node, and a stored per-farm domain-to-node override map moves some domains so that the
 * summed domain weights per node come out more even. replace() refreshes the hash ring with the
 * active nodes and copies current domain weights from the statistics builder into the weight
 * store. Only on the member whose hash-assigned load is largest does it then rebuild the override
 * map in a Nodes model and write it back. getNodes() and hasNotAppliedAdjustments() read that map.
 * Node and Nodes share one Domain-to-Node map, so changing it changes every node's derived domains
 * and weight.
 */
package com.syratec.svc.stats.core;

import com.syratec.core.common.ConsistentHash;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.locks.LockHelper;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class FairDomainRebalancer {

    private static final ILogger LOG = Log4jLogger.build(FairDomainRebalancer.class);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private StatisticsBuilder statisticsBuilder;

    /**
     * Keeps domain weights - domain stat count estimation.
     * Farm -> (DomainId->Weight)
     */
    @Resource(name = "domain_to_weight")
    private IComboKeyDataStore domainsWeights;

    /**
     * Keeps (DomainId -> StatNodeId) manual rebalance is needed for big domains.
     * The adjustment is applied on top of hash weighted balancing
     *
     * Farm -> (DomainId->NodeId)
     */
    private static final String DOMAIN_TO_STAT_NODE_ID = "domain_to_stat_node_id";
    @Resource(name = DOMAIN_TO_STAT_NODE_ID)
    private IComboKeyDataStore adjustment;

    @Resource(name = "synchronizeManager")
    private SynchronizeManager synchronizeManager;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Set in init() from the farm service; used as the outer key of both stores and of the
     * distributed lock.
     */
    private String farmId;

    /**
     * This member's id, compared with node ids to decide whether this member computes the
     * rebalance and which stored overrides target it.
     */
    private String clusterMemberId;

    private static final int DEFAULT_NUMBER_OF_REPLICAS = 1000;
    /**
     * Minimum square root of the weight deviation at which saved overrides are discarded and
     * balancing is redone; overwritten from configuration in init().
     */
    private int agentCountThresholdToBalance = DEFAULT_AGENT_COUNT_THRESHOLD_TO_BALANCE;

    public static final String AGENT_COUNT_THRESHOLD_TO_BALANCE_PROP = "agentCountThresholdToBalanceStatistic";
    public static final int DEFAULT_AGENT_COUNT_THRESHOLD_TO_BALANCE = 500;

    @PostConstruct
    void init() {
        LOG.info("init()");
        farmId = IdConverter.convert(farmInfoService.getFarmId());
        clusterMemberId = IdConverter.convert(farmInfoService.getClusterMemberId());

        // The default constant of 500 is passed as the fallback value for the property.
        agentCountThresholdToBalance = entityUtil.getInt(AGENT_COUNT_THRESHOLD_TO_BALANCE_PROP, DEFAULT_AGENT_COUNT_THRESHOLD_TO_BALANCE);
    }

    /**
     * Runs the normal init and then swaps in the given hash ring and override store in place of
     * the injected ones.
     */
    void init(ConsistentHash<String, Long> hash, IComboKeyDataStore adjustment) {
        init();
        this.hash = hash;
        this.adjustment = adjustment;
    }

    void setAgentCountThresholdToBalance(int agentCountThresholdToBalance) {
        this.agentCountThresholdToBalance = agentCountThresholdToBalance;
    }

    static final HashFunction HASH_FUNCTION = Hashing.murmur3_128();

    /*
     * Consistent hash functional for domains
     */
    private ConsistentHash<String, Long> hash = new ConsistentHash<>(HASH_FUNCTION, DEFAULT_NUMBER_OF_REPLICAS, Collections.emptyList());

    /**
     * get node for each domainId, saved adjustment first, then hash
     */
    public Map<Long, String> getNodes(List<Long> domainIds) {
        // Overrides are read once per call. A domain with a stored node id uses it, and any other
        // domain falls back to the consistent hash, so the result has one entry per distinct id.
        Map<String, Object> fairAdjustment = readAdjustment();
        Map<Long, String> result = new HashMap<>();
        for (Long domainId : domainIds) {
            String nodeId = (String)fairAdjustment.get(IdConverter.convert(domainId));
            if (nodeId == null) {
                nodeId = this.hash.getNode(domainId);
            }
            result.put(domainId, nodeId);
        }
        LOG.info("getNodes: " + result);
        return result;
    }

    /**
     * replaces hash nodes and recomputes the fair balancing adjustment
     */
    public void replace(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        // The ring is updated before the try block, so hash placement follows the new node set
        // even if weight gathering or rebalancing fails.
        hash.replace(activeNodesIds);

        /*
         * Fair balancing overlay
         */
        try {
            updateDomainsWeights();

            updateFairRebalanceAdjustment(activeNodesIds, farmDomainsIds);

        } catch (Exception e) {
            LOG.error("exception on fair rebalancing");
            LOG.catching(e);
            // After a failure no overrides remain, so domains go back to their hash nodes instead
            // of keeping a partly computed assignment.
            cleanAdjustment(); // clean adjustments on exception
        }
    }

    private void updateDomainsWeights() {
        statisticsBuilder.getDomainIds().forEach((id)->{
            int weight = statisticsBuilder.getDomainWeight(id);
            // Zero or negative weights are not written, so any weight stored earlier for that
            // domain stays as it was.
            if (weight > 0) {
                domainsWeights.put(farmId, IdConverter.convert(id), weight);
            }
        });
    }

    /**
     * Builds the model from hash placement alone. Every active node gets an entry, and each farm
     * domain goes to its ring node with its stored weight, or 0 when none is stored. The new Nodes
     * has an empty override map.
     */
    Nodes computeNodes(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        Map<String, Object> weights = domainsWeights.getAll(farmId);

        Nodes nodes = new Nodes();
        activeNodesIds.forEach((nodeId)-> {
            nodes.addNode(nodeId);
        });
        farmDomainsIds.forEach((domainId) -> {
            String id = IdConverter.convert(domainId);
            Integer weight = (Integer) weights.get(id);
            Domain domain = new Domain(id, weight == null ? 0 : weight);
            // If the ring returns a node missing from activeNodesIds, Nodes.addDomain logs an
            // error and creates that node.
            String nodeId = hash.getNode(domainId);
            nodes.addDomain(nodeId, domain);
        });
        return nodes;
    }

    private void updateFairRebalanceAdjustment(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        // With no nodes or no domains nothing is computed, and the stored overrides stay
        // unchanged.
        if (activeNodesIds.isEmpty() || farmDomainsIds.isEmpty()) {
            return;
        }


        Nodes nodes = computeNodes(activeNodesIds, farmDomainsIds);
        // Caps the move loop at twice the node count, e.g. 8 iterations for 4 nodes.
        int maxAdjustmentsCount = activeNodesIds.size() * 2; // protection from endless rebalancing
        Set<Node> balancedNodes = new HashSet<>();

        // With an empty exclusion set this is the heaviest node under hash placement alone; only
        // the member whose id matches it goes on to compute and save.
        Node nodeWithMaxWeight = nodes.getNodeWithMaxWeight(balancedNodes);
        if (!clusterMemberId.equals(nodeWithMaxWeight.nodeId)) {
            return; // rebalancing is calculated on node with maximum weight
        }


        // apply saved adjustment
        nodes.applyAdjustment(farmDomainsIds, readAdjustment());
        // Deviation is a sum of squares, so its root is in weight units. For two nodes at 1200 and
        // 400 the average is 800, the deviation 320000 and the root 565, which is at or above the
        // default threshold of 500, so the saved overrides are dropped.
        long approxAgentsToBalance = (long)Math.sqrt(nodes.getDeviation());
        if (approxAgentsToBalance < agentCountThresholdToBalance) {
            LOG.info("saved adjustments are good enough: {}", approxAgentsToBalance);
            // Zero iterations means the applied saved overrides are written back as they are,
            // without entries whose domain or node is absent from the model.
            maxAdjustmentsCount = 0;
        } else {
            // The model is rebuilt, so balancing starts again from plain hash placement.
            LOG.info("ignore saved adjustments: {}", approxAgentsToBalance);

            // recompute nodes not to forget domains with adjustment
            nodes = computeNodes(activeNodesIds, farmDomainsIds);
        }


        LOG.info("rebalancing started: " + nodes);

        int i;
        // Stops at the cap or when one node is left outside balancedNodes, since that set grows by
        // at most one per pass; this keeps the max and min lookups from running on an empty
        // candidate set.
        for (i = 0; i < maxAdjustmentsCount && activeNodesIds.size() - balancedNodes.size() != 1; ++i) { // at least one node does not need to balance

            nodeWithMaxWeight = nodes.getNodeWithMaxWeight(balancedNodes);

            // A node holding a single domain is set aside without trying to move it.
            if (nodeWithMaxWeight.getDomainsCount() == 1) {
                // add single node to group with balanced nodes
                balancedNodes.add(nodeWithMaxWeight);
                continue;
            }

            // try to balance node with max weight
            int delta = nodeWithMaxWeight.weight - nodes.getAveregeNodeWeight();
            // delta is how far the heaviest candidate is above the integer average of all nodes;
            // zero means no candidate is above it.
            if (delta == 0) {
                break; // no delta
            }

            // try to find domain with weight close to delta
            Domain domainToMove = nodeWithMaxWeight.findDomainWithCloseWeight(delta);

            // Null means this node has no domain with nonzero weight, so it is excluded and the
            // next heaviest is tried.
            if (domainToMove == null) {
                // try to balance next node
                balancedNodes.add(nodeWithMaxWeight);
                continue;
            }

            // find node with min weight to lend domain
            Node nodeWithMinWeight = nodes.getNodeWithMinWeight(balancedNodes);

            // try to add domain to node with min weight
            long deviation = nodes.getDeviation();
            // prevNode records where the domain was before, with null meaning its hash node, so
            // the move can be undone.
            Node prevNode = nodes.addFairAdjustment(domainToMove, nodeWithMinWeight);
            // The move is kept only if it strictly lowers the deviation. A failed try excludes the
            // heavy node, which bounds the loop even without the cap.
            if (nodes.getDeviation() >= deviation) {
                // revert add domain
                nodes.revertAdjustment(domainToMove, prevNode);

                // prevent infinite loop
                balancedNodes.add(nodeWithMaxWeight);
            } else {
                // Logs intermediate states, but not on the first iteration or the last one the cap
                // allows.
                if (i > 0 && i < maxAdjustmentsCount - 1) {
                    LOG.info("rebalancing: " + nodes);
                }
            }
        }

        LOG.info("rebalancing completed: " + nodes);
        // Saved even when no move was made, so the store is rewritten from the model's override
        // map.
        saveAdjustment(nodes);
    }

    private void saveAdjustment(final Nodes nodes) {
        LOG.info("save adjustment: " + nodes.fairAdjustment);
        // Clearing and refilling happen under the same farm lock that readAdjustment takes, so a
        // locked read gets the old map or the new one, not a half-written mix.
        LockHelper.doUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID), ()-> {
            adjustment.removeAll(farmId);

            // divide domain groups to nodes
            nodes.fairAdjustment.entrySet().forEach((e) -> {
                if (e.getValue() != null) {
                    adjustment.put(farmId, e.getKey().domainId, e.getValue().nodeId);
                }
            });
        });
    }

    private void cleanAdjustment() {
        try {
            // Errors are logged and swallowed here, because this runs inside the exception handler
            // of replace.
            LockHelper.doUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID), ()-> {
                adjustment.removeAll(farmId);
            });
        } catch (Exception e) {
            LOG.error("error on cleaning adjustment", e);
        }
    }

    /* true if a domain is adjusted to this node but not managed by it yet
    */
    public boolean hasNotAppliedAdjustments(Set<Long> managedDomains) {
        // Missing input or an unset member id gives false, and so do read errors below.
        if (managedDomains == null || clusterMemberId == null || adjustment == null) {
            return false;
        }

        try {
            // This read does not take the distributed lock that readAdjustment uses.
            Map<String, Object> domainToNodeId = adjustment.getAll(farmId);
            for (Map.Entry<String, Object> e : domainToNodeId.entrySet()) {
                String domainId = e.getKey();
                String nodeId = (String)e.getValue();
                // Stored keys are domain id strings, converted back with IdConverter for the
                // lookup in managedDomains; the first unmanaged domain assigned to this member
                // ends the scan.
                if (clusterMemberId.equals(nodeId) && !managedDomains.contains(IdConverter.convert(domainId))) {
                    LOG.info("hasNotAppliedAdjustments: need start managing domain " + domainId);
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.error("hasNotAppliedAdjustments: ", e);
        }
        return false;
    }

    private Map<String, Object> readAdjustment() {
        Map<String, Object> domainToNodeId = null;
        try {
            domainToNodeId = LockHelper.executeUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID), ()-> {
                return adjustment.getAll(farmId);
            });
        } catch (Exception e) {
            LOG.error("can't read fair balancing adjustment", e);
        }
        // A failed or null read becomes an empty map, so callers fall back to pure hash placement.
        if (domainToNodeId == null) {
            domainToNodeId = Collections.emptyMap();
        }
        LOG.info("read adjustment: " + domainToNodeId);
        return domainToNodeId;
    }

    /**
     * Equality and hashCode use only domainId, so a Domain with any weight finds the same override
     * entry.
     */
    static class Domain {
        String domainId; // domain id
        int weight = 0; // domain weight

        Domain(String domainId, int weight) {
            this.domainId = domainId;
            this.weight = weight;
        }

        @Override
        public String toString() {
            return "d" + domainId + "w" + weight;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Objects.hash(domainId);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Domain other = (Domain) obj;
            return Objects.equals(domainId, other.domainId);
        }
    }


    /**
     * A Node's effective domains are not stored directly; they are derived on each call from its
     * hash-assigned map and the override map shared with all Nodes of one model.
     */
    static class Node {
        String nodeId;
        int weight = 0;
        /*
         Domains are assigned to the node by hash.
         The node can lend its domain to other nodes. See fairAdjustment
         */
        Map<String, Domain> domainsBalancedByHash;
        /*
         created by fair rebalancing
         note: every node can lend a domain to another node
         */
        Map<Domain, Node> fairAdjustment;

        Node(String nodeId, Map<Domain, Node> adjustment) {
            this.nodeId = nodeId;
            this.fairAdjustment = adjustment;
            domainsBalancedByHash = new HashMap<>();
        }

        /**
         * Keyed by domainId, so adding the same id twice keeps the later Domain.
         */
        void addDomain(Domain domain) {
            domainsBalancedByHash.put(domain.domainId, domain);
            recomputeWeight();
        }

        void onFairAdjustmentUpdated() {
            recomputeWeight();
        }

        static final int TO_STRING_LIMIT = 10;

        /**
         * weight is cached and goes stale when the shared override map changes; Nodes recomputes
         * every node after each change.
         */
        void recomputeWeight() {
            weight = getDomainsStream().map((n)->n.weight).reduce(0, Integer::sum);
        }

        int compareTo(Node node) {
            if (node == null) {
                return 1;
            }
            // Orders by weight, then by domain count. Two nodes at weight 700 with 3 and 5 domains
            // compare as -2, so the one with more domains counts as heavier.
            return weight == node.weight ? (int)(getDomainsCount() - node.getDomainsCount()) : (weight > node.weight ? 1 : -1);
        }

        long getDomainsCount() {
            return getDomainsStream().count();
        }

        Stream<Domain> getDomainsStream() {
            // A hash-assigned domain counts only while it has no override; an overridden domain
            // counts on the node it maps to, matched through Node.equals on nodeId.
            return Stream.concat(domainsBalancedByHash.values().stream().filter((d)-> fairAdjustment.get(d) == null),
                    fairAdjustment.keySet().stream().filter((d)->equals(fairAdjustment.get(d))));
        }

        Domain getDomain(String id) {
            return getDomainsStream().filter((d)-> Objects.equals(d.domainId, id)).findAny().orElse(null);
        }

        List<Domain> getDomains() {
            return getDomainsStream().collect(Collectors.toList());
        }

        /**
         * Picks the nonzero-weight domain whose weight is nearest the target, and ties keep the
         * one met first in stream order. For target 400 and weights 0, 300 and 500, the 0 is
         * skipped, and whichever of 300 or 500 comes first is kept.
         */
        Domain findDomainWithCloseWeight(int weight) {
            Domain foundDomain = null;
            for (Domain d : getDomains()) {
                if (d.weight == 0 || (foundDomain != null && Math.abs(foundDomain.weight - weight) <= Math.abs(d.weight - weight))) {
                    continue; // skip
                }
                foundDomain = d;
            }
            return foundDomain;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Objects.hash(nodeId);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Node other = (Node) obj;
            return Objects.equals(nodeId, other.nodeId);
        }

        @Override
        public String toString() {
            String result = "n" + nodeId + "w" + weight;
            // Lists at most 10 domains, heaviest first.
            List<Domain> domains = getDomains().stream().sorted((d1, d2)->d2.weight - d1.weight).limit(TO_STRING_LIMIT).collect(Collectors.toList());
            return domains.isEmpty() ? result : result + domains;
        }
    }


    static class Nodes {

        /**
         * Node id to Node; may also hold nodes that addDomain created for ids outside the active
         * set.
         */
        Map<String, Node> nodes;

        /**
         * Passed to every Node that addNode creates; a domain with no entry stays on its hash
         * node.
         */
        Map<Domain, Node> fairAdjustment;

        Nodes() {
            nodes = new HashMap<>();
            fairAdjustment = new HashMap<>();
        }

        Node addNode(String nodeId) {
            Node node = new Node(nodeId, fairAdjustment);
            nodes.put(nodeId, node);
            return node;
        }

        void addDomain(String nodeId, Domain domain) {
            Node node = nodes.get(nodeId);
            if (node == null) {
                LOG.error("missed node {} while adding domain {}", nodeId, domain);
                node = addNode(nodeId);
            }
            node.addDomain(domain);
        }

        Node getNodeWithMaxWeight(Set<Node> exclude) {
            // Optional.get throws if every node is excluded; the loop condition in
            // updateFairRebalanceAdjustment always leaves at least one candidate.
            return nodes.entrySet().stream().filter((e)->!exclude.contains(e.getValue())).max((e1, e2)->e1.getValue().compareTo(e2.getValue())).get().getValue();
        }

        Node getNodeWithMinWeight(Set<Node> exclude) {
            return nodes.entrySet().stream().filter((e)->!exclude.contains(e.getValue())).min((e1, e2)->e1.getValue().compareTo(e2.getValue())).get().getValue();
        }

        int getAveregeNodeWeight() {
            if (nodes.isEmpty()) {
                return 0;
            }
            // Integer division, e.g. weights 5, 5 and 6 average to 5.
            return nodes.values().stream().map((n)->n.weight).reduce(0, Integer::sum) / nodes.size();
        }

        // lower is better
        public long getDeviation() {
            int average = getAveregeNodeWeight();
            long deviation = 0;
            for (Node n : nodes.values()) {
                // Squared distance from the integer average; e.g. weights 6 and 2 give average 4
                // and deviation 4 + 4 = 8.
                deviation += (n.weight - average) * (n.weight - average);
            }
            return deviation;
        }

        void onFairAdjustmentUpdated() {
            nodes.values().forEach(Node::onFairAdjustmentUpdated);
        }

        Domain getDomain(String id) {
            for (Node n : nodes.values()) {
                Domain domain = n.getDomain(id);
                if (domain != null) {
                    return domain;
                }
            }
            return null;
        }

        /**
         * Domains are looked up among the nodes' current effective domains. An exception stops the
         * loop but keeps the overrides already applied.
         */
        public void applyAdjustment(List<Long> allDomainsIds, Map<String, Object> adjustment) {
            try {
                for (Long domainId : allDomainsIds) {
                    String domainIdStr = IdConverter.convert(domainId);
                    Domain domain = getDomain(domainIdStr);
                    // if domain does not match existing node then adjustment is removed at the end of a round
                    Node node = nodes.get((String) adjustment.get(domainIdStr));
                    if (node != null && domain != null) {
                        // add adjustment
                        addFairAdjustment(domain, node);
                    }
                }
            } catch (Exception e) {
                LOG.error("can't apply adjustment");
                LOG.catching(e);
            }
        }


        public Node addFairAdjustment(Domain domain, Node node) {
            Node prevNode = fairAdjustment.get(domain);
            // back on its hash node, no adjustment needed
            if (node.domainsBalancedByHash.containsKey(domain.domainId)) {
                // A move back to the domain's hash node deletes its override instead of storing a
                // self-mapping, so the map holds only real moves.
                fairAdjustment.remove(domain);
            } else {
                fairAdjustment.put(domain, node);
            }
            // Every node is refreshed because one change to the shared map can remove a domain
            // from one node and add it to another.
            onFairAdjustmentUpdated();
            return prevNode;
        }

        public void revertAdjustment(Domain domain, Node node) {
            // A null previous node means the domain had no override, so removing the entry puts it
            // back on its hash node.
            if (node == null) {
                fairAdjustment.remove(domain);
            } else {
                fairAdjustment.put(domain, node);
            }
            onFairAdjustmentUpdated();
        }

        @Override
        public String toString() {
            return "deviation:" + getDeviation() + " " + nodes.values();
        }
    }
}
