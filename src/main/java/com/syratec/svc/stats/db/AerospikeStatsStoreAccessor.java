/*
 * Maps each StatisticType to its own injected multi-entry data store, so callers such as
 * AerospikeStatsStorageImpl pick a store by type instead of holding the stores themselves. Each
 * field is filled by resource injection using the bean name given in its annotation. getDataStore
 * only reads these fields, so it returns usable stores only after injection has run.
 */
package com.syratec.svc.stats.db;

import com.syratec.core.data.IComboKeyMultiEntriesDataStore;
import com.syratec.svc.vcc.supervisor.data.StatisticType;

import javax.annotation.Resource;

public class AerospikeStatsStoreAccessor {

    /**
     * Field names match the bean names, so a new store needs both a field here and a case in
     * getDataStore.
     */
    @Resource(name = "statistics_acd_status")
    private IComboKeyMultiEntriesDataStore statistics_acd_status;
    @Resource(name = "statistics_agent_auxiliary_statistic")
    private IComboKeyMultiEntriesDataStore statistics_agent_auxiliary_statistic;
    @Resource(name = "statistics_agent_state")
    private IComboKeyMultiEntriesDataStore statistics_agent_state;
    @Resource(name = "statistics_agent_statistic")
    private IComboKeyMultiEntriesDataStore statistics_agent_statistic;
    @Resource(name = "statistics_autodial_campaign_statistics")
    private IComboKeyMultiEntriesDataStore statistics_autodial_campaign_statistics;
    @Resource(name = "statistics_campaign_state")
    private IComboKeyMultiEntriesDataStore statistics_campaign_state;
    @Resource(name = "statistics_inbound_campaign_statistics")
    private IComboKeyMultiEntriesDataStore statistics_inbound_campaign_statistics;
    @Resource(name = "statistics_outbound_campaign_dialing_list")
    private IComboKeyMultiEntriesDataStore statistics_outbound_campaign_dialing_list;
    @Resource(name = "statistics_outbound_campaign_manager")
    private IComboKeyMultiEntriesDataStore statistics_outbound_campaign_manager;
    @Resource(name = "statistics_outbound_campaign_statistics")
    private IComboKeyMultiEntriesDataStore statistics_outbound_campaign_statistics;

    /**
     * Returns the field for the matching constant, e.g. AGENT_STATE gives the store injected from
     * the "statistics_agent_state" bean.
     */
    public IComboKeyMultiEntriesDataStore getDataStore(StatisticType dataSource) {
        // A null dataSource throws NullPointerException here, because Java switches on an enum
        // call ordinal() on the value.
        switch (dataSource) {
            case ACD_STATUS:
                return statistics_acd_status;
            case AGENT_AUXILIARY_STATISTIC:
                return statistics_agent_auxiliary_statistic;
            case AGENT_STATE:
                return statistics_agent_state;
            case AGENT_STATISTIC:
                return statistics_agent_statistic;
            case AUTODIAL_CAMPAIGN_STATISTICS:
                return statistics_autodial_campaign_statistics;
            case CAMPAIGN_STATE:
                return statistics_campaign_state;
            case INBOUND_CAMPAIGN_STATISTICS:
                return statistics_inbound_campaign_statistics;
            case OUTBOUND_CAMPAIGN_DIALING_LIST:
                return statistics_outbound_campaign_dialing_list;
            case OUTBOUND_CAMPAIGN_MANAGER:
                return statistics_outbound_campaign_manager;
            case OUTBOUND_CAMPAIGN_STATISTICS:
                return statistics_outbound_campaign_statistics;
            // Any StatisticType constant without a case above lands here and throws, so adding a
            // constant that AerospikeStatsStorageImpl loops over requires adding a case too.
            default:
                throw new IllegalArgumentException("Unknown StatisticType " + dataSource);
        }
    }
}
