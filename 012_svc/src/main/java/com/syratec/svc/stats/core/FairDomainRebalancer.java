/*
 * Assigns each domain of the local farm to a statistics cluster node. A consistent-hash ring gives
 * each domain's default node, and a per-farm store of domain-to-node overrides moves heavy domains
 * so that node weights even out. getNodes reads the overrides and falls back to the ring. replace
 * rebuilds the ring from the active nodes, copies current domain weights from StatisticsBuilder
 * into a per-farm store, then recomputes the overrides. Nodes, Node and Domain form the in-memory
 * model, and every Node shares the one override map of its Nodes. Every read and write of the
 * override store runs under a distributed lock for the farm.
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
    private final static ILogger LOG = Log4jLogger.build(FairDomainRebalancer.class);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private StatisticsBuilder statisticsBuilder;

    @Resource(name = "domain_to_weight")
    private IComboKeyDataStore domainsWeights;

    private final static String DOMAIN_TO_STAT_NODE_ID = "domain_to_stat_node_id";

    /**
     * Override store keyed by farm id, then by domain id as a converted string, holding the target
     * node id; saveAdjustment writes it, cleanAdjustment clears it and readAdjustment reads it.
     */
    @Resource(name = DOMAIN_TO_STAT_NODE_ID)
    private IComboKeyDataStore adjustment;

    @Resource(name = "synchronizeManager")
    private SynchronizeManager synchronizeManager;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    //============input data=====================

    //local farm id
    private String farmId;

    /**
     * Compared with the owner of the heaviest node to decide whether this member computes the
     * rebalance; null until init runs.
     */
    private String clusterMemberId;

    private static final int DEFAULT_NUMBER_OF_REPLICAS = 1000;
    /**
     * Compared with the square root of the summed squared weight deviation; below it the saved
     * overrides are kept instead of recomputed. init overwrites it from the entity property,
     * defaulting to 500.
     */
    private int agentCountThresholdToBalance = 500;

    public static final String AGENT_COUNT_THRESHOLD_TO_BALANCE_PROP = "agentCountThresholdToBalanceStatistic";
    public static final int DEFAULT_AGENT_COUNT_THRESHOLD_TO_BALANCE = 500;


    //hash ring information
    static final HashFunction HASH_FUNCTION = Hashing.murmur3_128(); //hash function
    /**
     * Built with no nodes; replace supplies the active node ids.
     */
    private ConsistentHash<String, Long> hash = new ConsistentHash<>(HASH_FUNCTION, DEFAULT_NUMBER_OF_REPLICAS, Collections.emptyList());; //consistent hashing

    @PostConstruct
    void init() {
        LOG.info("init()");
        farmId = IdConverter.convert(farmInfoService.getFarmId());
        clusterMemberId = IdConverter.convert(farmInfoService.getClusterMemberId());
        agentCountThresholdToBalance = entityUtil.getInt(AGENT_COUNT_THRESHOLD_TO_BALANCE_PROP, DEFAULT_AGENT_COUNT_THRESHOLD_TO_BALANCE);
    }

    /**
     * After the normal init, swaps in the given ring and override store in place of the injected
     * ones.
     */
    void init(ConsistentHash<String, Long> hash, IComboKeyDataStore adjustment) {
        init();
        this.hash = hash;
        this.adjustment = adjustment;
    }

    void setAgentCountThresholdToBalance(int agentCountThresholdToBalance) {
        this.agentCountThresholdToBalance = agentCountThresholdToBalance;
    }

    /**
     * For each domain the stored override wins over the ring; if the store can't be read,
     * readAdjustment yields an empty map and every domain goes by the ring alone.
     */
    public Map<Long, String> getNodes(List<Long> domainIds) {
        Map<String, Object> fairAdjustment = readAdjustment();
        Map<Long, String> result = new HashMap<>();
        for (Long domainId : domainIds) {
            // check adjusted nodeId
            String nodeId = (String) fairAdjustment.get(IdConverter.convert(domainId));
            // if isn't adjusted, check the hash
            if (nodeId == null) {
                nodeId = hash.getNode(domainId);
            }

            result.put(domainId, nodeId);
        }
        LOG.info("getNodes: " + result);
        return result;
    }

    /**
     * The ring is replaced before weighing so that computeNodes places domains on the new node
     * set; any failure while weighing or balancing clears all stored overrides, which leaves
     * placement to the ring.
     */
    public void replace(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        hash.replace(activeNodesIds);
        try {
            updateDomainsWeights();
            updateFairRebalanceAdjustment(activeNodesIds, farmDomainsIds);
        } catch (Exception e) {
            LOG.error("exception on fair rebalancing");
            LOG.catching(e);
            cleanAdjustment();
        }
    }

    /**
     * Writes no entry for a zero or negative weight, and removes no existing entry here.
     */
    private void updateDomainsWeights() {
        statisticsBuilder.getDomainIds().forEach(id -> {
            int weight = statisticsBuilder.getDomainWeight(id);
            if (weight > 0) {
                domainsWeights.put(farmId, IdConverter.convert(id), weight);
            }
        });

    }

    /**
     * Builds the model from hash placement alone, with no overrides; a domain with no stored
     * weight counts as 0.
     */
    Nodes computeNodes(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        Map<String, Object> weights = domainsWeights.getAll(farmId);
        Nodes nodes = new Nodes();
        activeNodesIds.forEach(nodeId -> nodes.addNode(nodeId));
        farmDomainsIds.forEach(domainId -> {
            String id = IdConverter.convert(domainId);
            Integer weight = (Integer) weights.get(id);
            Domain domain = new Domain(id, weight == null ? 0 : weight);
            String nodeId = hash.getNode(domainId);
            // The ring may name a node outside activeNodesIds; Nodes.addDomain then creates that
            // node.
            nodes.addDomain(nodeId, domain);
        });
        return nodes;
    }

    private void updateFairRebalanceAdjustment(Set<String> activeNodesIds, List<Long> farmDomainsIds) {
        // prepare input data
        if (activeNodesIds.isEmpty() || farmDomainsIds.isEmpty()) {
            return;
        }

        Nodes nodes = computeNodes(activeNodesIds, farmDomainsIds);

        // Caps the number of moves at twice the node count, e.g. 3 nodes allow at most 6
        // iterations.
        int maxAdjustmentsCount = activeNodesIds.size() * 2;
        Set<Node> balancedNodes = new HashSet<>();

        // The heaviest node under pure hash placement decides who computes; members that don't own
        // it return without touching the store.
        Node nodeWithMaxWeight = nodes.getNodeWithMaxWeight(balancedNodes);

        if (!clusterMemberId.equals(nodeWithMaxWeight.nodeId)) {
            //reblancing from another node
            return;
        }

        // check weights
        nodes.applyAdjustment(farmDomainsIds, readAdjustment());
        long approxAgentsToBalance = (long) Math.sqrt(nodes.getDeviation());
        if (approxAgentsToBalance < agentCountThresholdToBalance) {
            LOG.info("saved adjustments are good enough: {}", approxAgentsToBalance);
            // Zero skips the loop, so saveAdjustment rewrites the overrides that applied to the
            // current nodes.
            maxAdjustmentsCount = 0;
        } else {
            LOG.info("ignore saved adjustments: {}", approxAgentsToBalance);
            // recompute balancing from scratch
            nodes = computeNodes(activeNodesIds, farmDomainsIds);
        }

        LOG.info("rebalancing started: " + nodes);

        // Ends once all but one node are marked balanced, because the max and min picks would then
        // return the same node.
        for (int i = 0; i < maxAdjustmentsCount && activeNodesIds.size() - balancedNodes.size() != 1; i++) {
            // get node with max weight
            nodeWithMaxWeight = nodes.getNodeWithMaxWeight(balancedNodes);
            // A node with a single domain is excluded from later max and min picks.
            if (nodeWithMaxWeight.getDomainsCount() == 1) {
                balancedNodes.add(nodeWithMaxWeight);
                continue;
            }
            // delta between bigger node and average
            // select closest weight to delta
            int delta = nodeWithMaxWeight.weight - nodes.getAveregeNodeWeight();
            if (delta == 0) { //balanced
                break;
            }
            // With domains weighing 500, 350 and 50 and a delta of 400, the 350 domain is chosen
            // as the nearest.
            Domain domainToMove = nodeWithMaxWeight.findDomainWithCloseWeight(delta);
            if (domainToMove == null) {
                //doesn't have domain to move. mark max as balanced node
                balancedNodes.add(nodeWithMaxWeight);
                continue;
            }

            Node nodeWithMinWeight = nodes.getNodeWithMinWeight(balancedNodes);
            long deviation = nodes.getDeviation();
            // Moving it from 900 to a 300 node turns weights 900, 300, 300 into 550, 650, 300, and
            // the deviation drops from 240000 to 65000, so the move stays. A move that doesn't
            // lower the deviation is undone through the returned previous target, and the heaviest
            // node is marked balanced.
            Node prevNode = nodes.addFairAdjustment(domainToMove, nodeWithMinWeight);
            if (nodes.getDeviation() >= deviation) { //disbalance becomes worse after adjustment
                nodes.revertAdjustment(domainToMove, prevNode);
                balancedNodes.add(nodeWithMaxWeight);
            } else if (i > 0 && i < maxAdjustmentsCount - 1) {
                LOG.info("rebalancing: " + nodes);
            }
        }

        LOG.info("rebalancing completed: " + nodes);

        saveAdjustment(nodes);
    }


    /**
     * Replaces the farm's overrides wholesale under the same lock that readAdjustment takes, so a
     * read never sees a half-written set. Only real moves appear, because addFairAdjustment drops
     * overrides that point back at the hash node.
     */
    private void saveAdjustment(Nodes nodes) {
        LOG.info("save adjustment: " + nodes.fairAdjustment);
        LockHelper.doUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID), () -> {
            adjustment.removeAll(farmId);
            nodes.fairAdjustment.entrySet()
                    .forEach(e -> {
                        if (e.getValue() != null) {
                            adjustment.put(farmId, e.getKey().domainId, e.getValue().nodeId);
                        }
                    });
        });
    }

    /**
     * Errors are logged and not rethrown, so replace's error handler never throws from here.
     */
    private void cleanAdjustment() {
        try {
            LockHelper.doUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID), () -> adjustment.removeAll(farmId));
        } catch (Exception e) {
            LOG.error("error on cleaning adjustment", e);
        }
    }

    /**
     * Returns an empty map, never null, when the read fails or yields null.
     */
    private Map<String, Object> readAdjustment() {
        Map<String, Object> domainToNodeId = null;
        try {
            domainToNodeId = LockHelper.executeUnderLock(synchronizeManager.getDistributedOrgLock(farmId, DOMAIN_TO_STAT_NODE_ID),
                    () -> adjustment.getAll(farmId));
        } catch (Exception e) {
            LOG.error("can't read fair balancing adjustment", e);
        }
        if (domainToNodeId == null) {
            domainToNodeId = Collections.emptyMap();
        }
        LOG.info("read adjustment: " + domainToNodeId);
        return domainToNodeId;
    }

    /**
     * Equality and hash use only domainId, so a Domain stays the same key in fairAdjustment
     * whatever its weight.
     */
    static class Domain {
        String domainId;
        int weight = 0;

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
     * weight caches the sum of the domains that getDomainsStream yields and is recomputed after
     * each change. fairAdjustment is the same map instance that the owning Nodes holds.
     */
    static class Node {
        String nodeId;
        int weight = 0;
        Map<String, Domain> domainsBalancedByHash;
        Map<Domain, Node> fairAdjustment;

        static final int TO_STRING_LIMIT = 10;

        Node(String nodeId, Map<Domain, Node> adjustment) {
            this.nodeId = nodeId;
            this.fairAdjustment = adjustment;
            this.domainsBalancedByHash = new HashMap<>();
        }

        void addDomain(Domain domain) {
            domainsBalancedByHash.put(domain.domainId, domain);
            recomputeWeight();
        }

        void onFairAdjustmentUpdated() {
            recomputeWeight();
        }

        void recomputeWeight() {
            weight = getDomainsStream()
                    .map(n -> n.weight)
                    .reduce(0, Integer::sum);
        }

        /**
         * Orders by weight, and by domain count when weights tie; a null node ranks lower. Serves
         * as the comparator for the max and min picks.
         */
        int compareTo(Node node) {
            if (node == null) {
                return 1;
            }
            return weight == node.weight
                    ? (int) (getDomainsCount() - node.getDomainsCount())
                    : weight > node.weight ? 1 : -1;
        }

        long getDomainsCount() {
            return getDomainsStream().count();
        }

        /**
         * Yields the hash-placed domains that have no override, plus every domain whose override
         * targets this node; e.g. a domain hashed to A and moved to B appears only under B.
         */
        Stream<Domain> getDomainsStream() {
            return Stream.concat(
                    domainsBalancedByHash.values().stream()
                            .filter(d -> fairAdjustment.get(d) == null),
                    fairAdjustment.keySet().stream()
                            .filter(d -> this.equals(fairAdjustment.get(d)))
            );
        }

        Domain getDomain(String id) {
            return getDomainsStream()
                    .filter(d -> Objects.equals(d.domainId, id))
                    .findAny()
                    .orElse(null);
        }

        List<Domain> getDomains() {
            return getDomainsStream()
                    .collect(Collectors.toList());
        }

        /**
         * Picks the domain of non-zero weight nearest the target; on a tie the earlier one is
         * kept. Returns null when there are no domains or all weigh zero.
         */
        Domain findDomainWithCloseWeight(int weight) {
            Domain foundDomain = null;
            for (Domain d : getDomains()) {
                if (d.weight == 0) {
                    continue;
                }
                if (foundDomain != null && Math.abs(foundDomain.weight - weight) <= Math.abs(d.weight - weight)) {
                    continue;
                }
                foundDomain = d;
            }

            return foundDomain;
        }


        /**
         * Equality uses nodeId only, so the balanced and exclude sets match nodes by id.
         */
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

        /**
         * Lists at most ten domains, heaviest first.
         */
        @Override
        public String toString() {
            String result = "n" + nodeId + "w" + weight;
            List<Domain> domains = getDomains()
                    .stream()
                    .sorted((d1, d2) -> d2.weight - d1.weight)
                    .limit(TO_STRING_LIMIT)
                    .collect(Collectors.toList());

            return domains.isEmpty() ? result : result + domains;
        }
    }


    /**
     * Holds all nodes and the single override map they share; every override change recomputes the
     * weight of every node.
     */
    static class Nodes {
        Map<String, Node> nodes = new HashMap<>();

        Map<Domain, Node> fairAdjustment = new HashMap<>();

        Node addNode(String nodeId) {
            Node node = new Node(nodeId, fairAdjustment);
            nodes.put(nodeId, node);
            return node;
        }

        /**
         * A ring node missing from the active set is logged and added, so its domains still count
         * toward the average and the deviation.
         */
        void addDomain(String nodeId, Domain domain) {
            Node node = nodes.get(nodeId);
            if (node == null) {
                LOG.error("missed node {} while adding domain {}", nodeId, domain);
                node = addNode(nodeId);
            }
            node.addDomain(domain);
        }

        /**
         * Throws NoSuchElementException when every node is excluded.
         */
        Node getNodeWithMaxWeight(Set<Node> exclude) {
            return nodes.entrySet().stream()
                    .filter(e -> !exclude.contains(e.getValue()))
                    .max((e1, e2) -> e1.getValue().compareTo(e2.getValue())).get().getValue();
        }

        Node getNodeWithMinWeight(Set<Node> exclude) {
            return nodes.entrySet().stream()
                    .filter(e -> !exclude.contains(e.getValue()))
                    .min((e1, e2) -> e1.getValue().compareTo(e2.getValue())).get().getValue();
        }

        int getAveregeNodeWeight() {
            if (nodes.isEmpty()) {
                return 0;
            }
            return nodes.values().stream()
                    .map(n -> n.weight)
                    .reduce(0, Integer::sum) / nodes.size();
        }

        /**
         * Sums the squared differences from the integer average, e.g. weights 900, 300, 300 with
         * average 500 give 160000 + 40000 + 40000 = 240000.
         */
        public long getDeviation() {
            int average = getAveregeNodeWeight();
            long deviation = 0;

            for (Node n : nodes.values()) {
                deviation += (long) ((n.weight - average) * (n.weight - average));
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
         * Finds each domain wherever it currently sits and skips stored node ids that are not in
         * the model. An exception stops the pass but keeps the overrides already applied.
         */
        public void applyAdjustment(List<Long> allDomainsIds, Map<String, Object> adjustment) {
            try {
                for (Long domainId : allDomainsIds) {
                    String domainIdStr = IdConverter.convert(domainId);
                    Domain domain = getDomain(domainIdStr);
                    Node node = nodes.get((String) adjustment.get(domainIdStr));
                    if (node != null && domain != null) {
                        addFairAdjustment(domain, node);
                    }
                }
            } catch (Exception e) {
                LOG.error("can't apply adjustment");
                LOG.catching(e);
            }
        }

        /**
         * Moving a domain onto its hash node deletes its override instead of storing a redundant
         * one. Returns the previous target, or null when there was none, so revertAdjustment can
         * restore it exactly.
         */
        public Node addFairAdjustment(Domain domain, Node node) {
            Node prevNode = fairAdjustment.get(domain);
            //move to node, where by hash
            if (node.domainsBalancedByHash.containsKey(domain.domainId)) {
                fairAdjustment.remove(domain);
            } else {
                fairAdjustment.put(domain, node);
            }
            onFairAdjustmentUpdated();
            return prevNode;
        }

        /**
         * A null node restores hash placement by deleting the override.
         */
        public void revertAdjustment(Domain domain, Node node) {
            if (node == null) { //delete adjustment for domain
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
