/*
 * Runs database lookups for recording, voicemail and prompt file names, storage (NAS) locations,
 * domain flags, core host names, locales, phone number locale data and a station's softphone RTCP
 * XR period. Most methods put named parameters into a map and pass an injected Query plus a row
 * callback to sqlDataEntity.select or singletonSelect. Recording and voicemail tables are split
 * per partition, so those queries are built at call time by formatting the partition id into the
 * table names and wrapping the SQL as a customer database query. Phone number locale data is
 * loaded at startup into an unmodifiable map and reloaded while empty, and domain extents flags
 * are cached per org for 60 seconds.
 */
package com.syratec.svc.vcc.db;

import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.cc.rec.RecordingType;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLUtil;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.media.NASEntity;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Types;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class VCCDatabaseQueryHelper {

    private static final ILogger LOG = Log4jLogger.build(VCCDatabaseQueryHelper.class);

    /**
     * Runs each query in this class; the callbacks passed to select collect or overwrite results
     * row by row, and singletonSelect turns a row into the returned value.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "getDomainNas")
    private Query getDomainNASQuery;

    @Resource(name = "getNasByIds")
    private Query getNasByIdsQuery;

    @Resource(name = "getPromptFilename")
    private Query getPromptFilename;

    /**
     * This query and getDomainExtentsFlags both take the "orgId" parameter and are read through a
     * "flags" column.
     */
    @Resource(name = "getDomainFlags")
    private Query getDomainFlags;

    @Resource(name = "getDomainExtentsFlags")
    private Query getDomainExtentsFlags;

    @Resource(name = "getCoreHostName")
    private Query getCoreHostName;

    @Resource(name = "loadUserLocale")
    private Query loadUserLocaleQuery;

    @Resource(name = "loadDomainLocales")
    private Query loadDomainLocalesQuery;

    @Resource(name = "getStationSoftphoneRTCPXRInfo")
    private Query getStationSoftphoneRTCPXRInfo;
    
    /**
     * Public parameter names shared with callers; DC_FK is used both as a bound parameter name and
     * as a column name inside the recording NAS SQL.
     */
    public static final String ORG_ID = "orgId";
    public static final String USER_ID = "userId";
    public static final String SKILL_ID = "skillId";
    public static final String FARM_ID = "farmId";
    public static final String STATION_ID = "stationId";
    public static final String DC_FK = "datacenter_fk";

    /**
     * Same text as ORG_ID, and reused as the org parameter for the prompt, flags and core host
     * queries, not only the NAS query.
     */
    private static final String DOMAIN_NAS_Q_ORG_ID = "orgId";
    private static final String VOICEMAIL_RECORDING_Q_VOICEMAIL_ID = "voicemailId";
    private static final String VOICEMAIL_RECORDING_Q_RECORDING_ID = "recordingId";
    /**
     * "id" serves both as the recording table's key column and as the name of its bound parameter
     * in the formatted SQL.
     */
    private static final String CALL_RECORDING_Q_RECORDING_ID = "id";
    /**
     * Column of the partition voicemail table that the voicemail lookup matches against, chosen by
     * which public method is called.
     */
    private static final String CALL_RECORDING_Q_USER_ID = "user_fk";
    private static final String CALL_RECORDING_Q_SKILL_ID = "user_group_fk";
    private static final String PROMPT_Q_PROMPT_ID  = "promptId";

    private static final String COLUMN_FILENAME = "filename";
    
    @Resource(name = "getPhoneNumberLocales")
    private Query phoneNumberLocales;

    /**
     * Null until the first successful load, then swapped for a fresh unmodifiable map on each
     * reload, keyed by country code.
     */
    private Map<String, PhoneNumberLocaleData> phoneNumberLocaleData;

    /**
     * Misses are filled by getDomainExtentsFlags and entries expire 60 seconds after being
     * written, so a changed flag value can take up to a minute to show through
     * getCachedDomainExtentsFlags; the loader never returns null because the uncached lookup falls
     * back to 0.
     */
    private LoadingCache<Long, Long> domainExtentsFlagsCache = CacheBuilder.newBuilder()
            .expireAfterWrite(Duration.ofSeconds(60))
            .build(new CacheLoader<Long, Long>() {
                @Override
                public Long load(@Nonnull Long orgId) {
                    return getDomainExtentsFlags(orgId);
                }
            });

    /**
     * A failed load is logged and swallowed so startup continues; the map then stays null and
     * getPhoneNumberLocaleData tries again on first use.
     */
    @PostConstruct
    public void init() {
        LOG.info("init()");
        try {
            loadPhoneNumberLocaleData();
        } catch (Exception t) {
            LOG.catching(t);
        }
        LOG.infoExit("init returns", null);
    }

    public void loadPhoneNumberLocaleData() {
        LOG.info("loadPhoneNumberLocaleData()");
        // TreeMap keeps the entries sorted by country code; a later row with the same code
        // replaces the earlier one.
        Map<String, PhoneNumberLocaleData> result = new TreeMap<String, PhoneNumberLocaleData>();
        sqlDataEntity.select(phoneNumberLocales, null, data -> {
            String countryCode = data.getString("id");
            String countryName = data.getString("country_name");
            String nationalPrefix = data.getString("national_prefix");
            String internationalPrefix = data.getString("international_prefix");

            PhoneNumberLocaleData localeData = new PhoneNumberLocaleData();
            localeData.setCountryCode(Strings.nullToEmpty(countryCode));
            localeData.setCountryName(Strings.nullToEmpty(countryName));
            localeData.setNationalPrefix(Strings.nullToEmpty(nationalPrefix));
            localeData.setInternationalPrefix(Strings.nullToEmpty(internationalPrefix));

            result.put(countryCode, localeData);
        });

        // The map is filled completely before this single assignment, so a reader never sees a
        // half-loaded map.
        phoneNumberLocaleData = Collections.unmodifiableMap(result);
        LOG.infoExit("loadPhoneNumberLocaleData returns", null);
    }

    public Map<String, PhoneNumberLocaleData> getPhoneNumberLocaleData() {
        LOG.info("getPhoneNumberLocaleData()");
        // An empty map is treated like an unloaded one, so an empty locale table is queried again
        // on every call.
        if ((phoneNumberLocaleData == null) || phoneNumberLocaleData.isEmpty()) {
            loadPhoneNumberLocaleData();
        }
        return LOG.infoExit("getPhoneNumberLocaleData returns '<>'", phoneNumberLocaleData);
    }

    
    /**
     * Looks up the voicemail recording owned by a user, matching the voicemail's user_fk column
     * against the userId parameter.
     */
    public String getAssignedVoicemailRecordingFilePath(String userId, long partitionId, long voiceMailId, long recordingId) {
        LOG.info("getAssignedVoicemailRecordingFilePath(userId='<>', partitionId='<>', voiceMailId='<>', recordingId='<>')", userId, partitionId, voiceMailId, recordingId);
        return LOG.infoExit("getAssignedVoicemailRecordingFilePath returns '<>'", getVoicemail(partitionId, voiceMailId, recordingId, CALL_RECORDING_Q_USER_ID, USER_ID, userId));
    }

    /**
     * Same lookup as for users, but matching the voicemail's user_group_fk column against the
     * skillId parameter.
     */
    public String getSkillVoicemailRecordingFilePath(String skillId, long partitionId, long voicemailId, long recordingId) {
        LOG.info("getSkillVoicemailRecordingFilePath(skillId='<>', partitionId='<>', voicemailId='<>', recordingId='<>')", skillId, partitionId, voicemailId, recordingId);
        return LOG.infoExit("getSkillVoicemailRecordingFilePath returns '<>'", getVoicemail(partitionId, voicemailId, recordingId, CALL_RECORDING_Q_SKILL_ID, SKILL_ID, skillId));
    }

    /**
     * Binds voicemail id, recording id and the owner id under the caller's parameter name, then
     * returns the filename from the first matching row. Example: partition 7, voicemail 3,
     * recording 9, user "42" gives params voicemailId=3, recordingId=9, userId="42" against the
     * partition_7 tables with vm.user_fk = :[userId].
     */
    private String getVoicemail(
        long partitionId,
        long voicemailId,
        long recordingId,
        String idColumnName,
        String idParamName,
        String idParamValue
    ) {
        LOG.trace("getVoicemail(partitionId='<>', voicemailId='<>', recordingId='<>', idColumnName='<>', idParamName='<>', idParamValue='<>')",
            partitionId, voicemailId, recordingId, idColumnName, idParamName, idParamValue);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(VOICEMAIL_RECORDING_Q_VOICEMAIL_ID, voicemailId);
        params.put(VOICEMAIL_RECORDING_Q_RECORDING_ID, recordingId);
        params.put(idParamName, idParamValue);
        return LOG.traceExit("getVoicemail returns '<>'", sqlDataEntity.singletonSelect(createGetVoicemailRecordingQuery(partitionId, idColumnName, idParamName), params, data -> data.getString(COLUMN_FILENAME)));
    }

    /**
     * get call recording file path from DB
     * @param partitionId call billing CDR partition id
     * @param recordingId call billing CDR recording id
     * @return path to recording file
     */
    public String getCallRecordingFilePath(long partitionId,
                                           long recordingId) {
        LOG.info("getCallRecordingFilePath(partitionId='<>', recordingId='<>')", partitionId, recordingId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CALL_RECORDING_Q_RECORDING_ID, recordingId);
        // The query is rebuilt on each call because the partition id is part of the table name.
        return LOG.infoExit("getCallRecordingFilePath returns '<>'", sqlDataEntity.singletonSelect(createGetCallRecordingQuery(partitionId), params, data -> data.getString(COLUMN_FILENAME)));
    }


    /**
     * get call prompt file path from DB
     * @param orgId org (domain) id
     * @param promptId prompt id
     * @return path to prompt file
     */
    public String getPromptFilePath(long orgId, long promptId) {
        LOG.info("getPromptFilePath(orgId='<>', promptId='<>')", orgId, promptId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DOMAIN_NAS_Q_ORG_ID, orgId);
        params.put(PROMPT_Q_PROMPT_ID, promptId);
        // Both the org and the prompt id are bound, so a prompt is only found within its own org.
        return LOG.infoExit("getPromptFilePath returns '<>'", sqlDataEntity.singletonSelect(getPromptFilename, params, data -> data.getString(COLUMN_FILENAME)));
    }


    /**
     * Returns one NASEntity per row, in the order the rows come back, or an empty list when the
     * org has none.
     */
    public Collection<NASEntity> getDomainNASs(long orgId) {
        LOG.info("getDomainNASs(orgId='<>')", orgId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DOMAIN_NAS_Q_ORG_ID, orgId);
        ArrayList<NASEntity> nasList = new ArrayList<NASEntity>();
        sqlDataEntity.select(getDomainNASQuery, params, data -> {
            NASEntity nas = new NASEntity();
            nas.setMountPoint(data.getString("mount_point"));
            nas.setRootPath(data.getString("root_path"));
            nasList.add(nas);
        });

        return LOG.infoExit("getDomainNASs returns '<>'", nasList);
    }

    /**
     * get recording NAS array
     * @param  recordId        record Id in rec_id
     * @param  partitionId        partition Id in table
     * @param  datacenterId       datacennter Id in table
     * @return Collection<NASEntity>
     */
    public Collection<NASEntity> getRecordingNASArray(long recordId, long partitionId, long datacenterId) {
        // Works in two queries: the first reads up to one recording row with its main, backup and
        // fallback NAS ids, and the second loads the NAS details for those ids. Example: nas=5,
        // backup_nas=null, rn_nas=5 collapses to the set {5, null}, filters to [5], and yields one
        // NASEntity.
        LOG.info("getRecordingNASArray(recordId='<>', partitionId='<>', datacenterId='<>')", recordId, partitionId, datacenterId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CALL_RECORDING_Q_RECORDING_ID, recordId);
        params.put(DC_FK, datacenterId);
        Set<Long> nasIds = new HashSet<Long>();
        sqlDataEntity.select(createLoadRecordingNASQuery(partitionId), params, data -> {
            nasIds.add(data.getLong("nas"));
            nasIds.add(data.getLong("backup_nas"));
            nasIds.add(data.getLong("rn_nas"));
        });

        // A HashSet accepts a null, so missing ids are removed here before they are bound as query
        // parameters.
        Collection<Long> validNasIds = nasIds.stream().filter(id -> id != null).collect(Collectors.toList());
        List<NASEntity> recNasList = new ArrayList<NASEntity>();

        // With no ids the second query is skipped and an empty list is returned.
        if (!validNasIds.isEmpty()) {
            sqlDataEntity.select(getNasByIdsQuery, "nasIds",validNasIds.toArray(),data -> {
                NASEntity nas = new NASEntity();
                nas.setMountPoint(data.getString("mount_point"));
                nas.setRootPath(data.getString("root_path"));
                recNasList.add(nas);
            });
        }
        return LOG.infoExit("getRecordingNASArray returns '<>'", recNasList);
    }


    /**
     * The partition id fills every %1$s table name, while idColumnName and idParamName are joined
     * straight into the SQL text, so they must be the fixed column and parameter constants the two
     * public callers pass.
     */
    private Query createGetVoicemailRecordingQuery(
        long partitionId,
        String idColumnName,
        String idParamName
    ) {
        LOG.trace("createGetVoicemailRecordingQuery(partitionId='<>', idColumnName='<>', idParamName='<>')", partitionId, idColumnName, idParamName);
        List<QueryParamTemplate> paramTemplateList = new ArrayList<QueryParamTemplate>();
        paramTemplateList.add(new QueryParamTemplate(VOICEMAIL_RECORDING_Q_VOICEMAIL_ID, Types.BIGINT));
        paramTemplateList.add(new QueryParamTemplate(VOICEMAIL_RECORDING_Q_RECORDING_ID, Types.BIGINT));
        paramTemplateList.add(new QueryParamTemplate(idParamName, Types.BIGINT));
        String sql = "SELECT rec.filename FROM partition_%1$s_recording_voicemail rec_vm "+
                " JOIN partition_%1$s_recording rec ON (rec.id = rec_vm.recording_fk) " +
                " JOIN partition_%1$s_voicemail vm ON (rec_vm.voicemail_fk = vm.id) " +
                " WHERE rec_vm.voicemail_fk = :[" + VOICEMAIL_RECORDING_Q_VOICEMAIL_ID +
                "] AND rec_vm.recording_fk = :[" + VOICEMAIL_RECORDING_Q_RECORDING_ID +
                "] AND vm." + idColumnName + " = :[" + idParamName + "] LIMIT 1";

        // Only the format markers are replaced here; the :[name] markers stay in the SQL for the
        // query layer to bind.
        sql = String.format(sql, partitionId);
        LOG.trace(sql);
        return LOG.traceExit("createGetVoicemailRecordingQuery returns '<>'", buildCustomerDBQuery(sql,"getVoicemailRecordingQuery",paramTemplateList));
    }

    /**
     * Create SQL query to get call recording
     *
     * @return SQL query to get call recording
     */
    private Query createGetCallRecordingQuery(long partitionId) {
        LOG.trace("createGetCallRecordingQuery(partitionId='<>')", partitionId);
        List<QueryParamTemplate> paramTemplateList = new ArrayList<QueryParamTemplate>();
        paramTemplateList.add(new QueryParamTemplate(CALL_RECORDING_Q_RECORDING_ID, Types.BIGINT));
        // %2$s fills both the column and the bound parameter name, and the filter keeps only
        // plain, internal call and QCB voicemail recording types. Example: partition 12 gives a
        // query on partition_12_recording WHERE id = :[id].
        String sql =
                "SELECT filename FROM partition_%1$s_recording WHERE %2$s = :[%2$s] AND recording_type IN (%3$d, %4$d, %5$d)";

        // build the query.
        sql = String.format(sql, partitionId, CALL_RECORDING_Q_RECORDING_ID,
                RecordingType.RECORDING.getInteger(), RecordingType.INTERNAL_CALL_RECORDING.getInteger(), RecordingType.QCB_VOICEMAIL.getInteger());

        LOG.trace(sql);
        // prepare the query
        return LOG.traceExit("createGetCallRecordingQuery returns '<>'", buildCustomerDBQuery(sql,"createGetCallRecordingQuery",paramTemplateList));
    }

    private Query createLoadRecordingNASQuery(long partitionId) {
        LOG.trace("createLoadRecordingNASQuery(partitionId='<>')", partitionId);
        List<QueryParamTemplate> paramTemplateList = new ArrayList<QueryParamTemplate>();
        paramTemplateList.add(new QueryParamTemplate(CALL_RECORDING_Q_RECORDING_ID, Types.BIGINT));
        paramTemplateList.add(new QueryParamTemplate(DC_FK, Types.BIGINT));

        // rn_nas is nas_fk when that is neither null nor 0; otherwise it is the nas_fk of one
        // recording_nas row for the same recording in the given datacenter.
        String sql =
                "SELECT r.nas_fk as nas, r.backup_nas_fk as backup_nas, " +
                        "IF(IFNULL(r.nas_fk, 0)<>0, r.nas_fk, (SELECT rn.nas_fk FROM partition_%1$s_recording_nas AS rn WHERE rn.recording_fk = :[%2$s] AND rn.%3$s = :[%3$s] LIMIT 1)) as rn_nas " +
                        "FROM partition_%1$s_recording AS r WHERE r.%2$s = :[%2$s] LIMIT 1";

        sql = String.format(sql, partitionId, CALL_RECORDING_Q_RECORDING_ID, DC_FK);

        return LOG.traceExit("createLoadRecordingNASQuery returns '<>'", buildCustomerDBQuery(sql,"createLoadRecordingNasQuery", paramTemplateList));
    }

    /**
     * Creates a new customer database query on each call with primary-preferred reads; any failure
     * while building it is rethrown as an INTERNAL_ERROR F9RuntimeException.
     */
    private static Query buildCustomerDBQuery(String sql, String name, List<QueryParamTemplate> paramTemplateList) {
        LOG.trace("buildCustomerDBQuery(sql='<>', name='<>', paramTemplateList='<>')", sql, name, paramTemplateList);
        QueryFactory queryFactory = new QueryFactory();
        queryFactory.setEntityType(EntityType.CUSTOMER_DB);
        queryFactory.setName(name);
        queryFactory.setSql(sql);
        queryFactory.setReadPreference(ReadPreference.PRIMARY_PREFERRED);
        queryFactory.setParamTemplates(paramTemplateList);
        try {
            return LOG.traceExit("buildCustomerDBQuery returns '<>'", queryFactory.getObject());
        } catch (Exception ex) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, ex);
        }
    }

    /**
     * The AtomicLong is only a holder the lambda can write to: no row leaves 0, and with several
     * rows the last one wins.
     */
    public long getDomainFlags(long orgId) {
        LOG.info("getDomainFlags(orgId='<>')", orgId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DOMAIN_NAS_Q_ORG_ID, orgId);
        AtomicLong domainFlags = new AtomicLong();
        sqlDataEntity.select(getDomainFlags, params, data -> domainFlags.set(data.getLong("flags")));
        return LOG.infoExit("getDomainFlags returns '<>'", domainFlags.get());
    }

    /**
     * Uncached lookup, also used as the loader for domainExtentsFlagsCache; returns 0 when the org
     * has no row.
     */
    public long getDomainExtentsFlags(long orgId) {
        LOG.info("getDomainExtentsFlags(orgId='<>')", orgId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DOMAIN_NAS_Q_ORG_ID, orgId);
        AtomicLong domainExtentsFlags = new AtomicLong();
        sqlDataEntity.select(getDomainExtentsFlags, params, data -> domainExtentsFlags.set(data.getLong("flags")));
        return LOG.infoExit("getDomainExtentsFlags returns '<>'", domainExtentsFlags.get());
    }

    /**
     * getUnchecked loads through the cache on a miss and wraps any loader exception in an
     * unchecked one.
     */
    public long getCachedDomainExtentsFlags(long orgId) {
        LOG.info("getCachedDomainExtentsFlags(orgId='<>')", orgId);
        return LOG.infoExit("getCachedDomainExtentsFlags returns '<>'", domainExtentsFlagsCache.getUnchecked(orgId));
    }

    /**
     * Reads one row and returns the primary datacenter's host name when dataCenterId matches
     * pdc_id, else the backup's when it matches bdc_id, else null. Example: pdc_id=1, bdc_id=2 and
     * dataCenterId 2 give bdc_core_host_name. The backup lookup runs even when the primary
     * matches, since orElse takes an already computed value.
     */
    public String getCoreHost(long orgId, long dataCenterId){
        LOG.info("getCoreHost(orgId='<>', dataCenterId='<>')", orgId, dataCenterId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(DOMAIN_NAS_Q_ORG_ID, orgId);
        return LOG.infoExit("getCoreHost returns '<>'", sqlDataEntity.singletonSelect(getCoreHostName, params, 
            data -> getCoreHost(data, dataCenterId, "pdc_id", "pdc_core_host_name").orElse(
                getCoreHost(data, dataCenterId, "bdc_id", "bdc_core_host_name").orElse(null)
            )
        ));
    }
    
    /**
     * A null datacenter column never equals the given id, and a null host name also yields an
     * empty Optional, letting the caller fall through to the next pair.
     */
    private static Optional<String> getCoreHost(RowData data, long dataCenterId, String fieldDataCenterId, String fieldCoreHostName){
        LOG.trace("getCoreHost(data='<>', dataCenterId='<>', fieldDataCenterId='<>', fieldCoreHostName='<>')", data, dataCenterId, fieldDataCenterId, fieldCoreHostName);
        return LOG.traceExit("getCoreHost returns '<>'", Optional.ofNullable(
                    Objects.equal(dataCenterId, SQLUtil.getLongOnNull(data, fieldDataCenterId)) ? 
                        data.getString(fieldCoreHostName) : 
                        null
                    )
        );
    }

    /**
     * Starts from the fail-safe locale, so a user without a row gets id -1 with the US language
     * tag; with several rows the last one read wins.
     */
    public LocaleValue loadUserLocaleValue(final Long userId) {
        LOG.info("loadUserLocaleValue(userId='<>')", userId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(USER_ID, userId);
        final LocaleValue[] localeHolder = new LocaleValue[]{ createFailSafeLocale() };
        sqlDataEntity.select(loadUserLocaleQuery, params, data -> localeHolder[0] = loadLocaleValue(data));
        return LOG.infoExit("loadUserLocaleValue returns '<>'", localeHolder[0]);
    }

    /**
     * Maps a locale row to its numeric id and its locale_id text.
     */
    private LocaleValue loadLocaleValue(final RowData data) {
        LOG.trace("loadLocaleValue(data='<>')", data);
        return LOG.traceExit("loadLocaleValue returns '<>'", new LocaleValue(data.getLong("id"), data.getString("locale_id")));
    }

    /**
     * Collects all locale rows for the org and adds the fail-safe locale only when none came back,
     * so the result is never empty.
     */
    public Set<LocaleValue> getDomainLocales(final Long orgId) {
        LOG.info("getDomainLocales(orgId='<>')", orgId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ORG_ID, orgId);
        final Set<LocaleValue> locales = new HashSet<LocaleValue>();
        sqlDataEntity.select(loadDomainLocalesQuery, params, data -> locales.add(loadLocaleValue(data)));
        if(locales.isEmpty()){
            locales.add(createFailSafeLocale());
        }
        return LOG.infoExit("getDomainLocales returns '<>'", locales);
    }

    /**
     * Builds a new fallback LocaleValue on each call, with id -1 and Locale.US's language tag.
     */
    public static LocaleValue createFailSafeLocale(){
        LOG.info("createFailSafeLocale()");
        return LOG.infoExit("createFailSafeLocale returns '<>'", new LocaleValue(-1L, Locale.US.toLanguageTag()));
    }

    /**
     * The row processor turns the station's row into a period; get relies on at least one row
     * having been processed, and its result is null when the chain resolves to DISABLED.
     */
    public Integer getStationSoftphoneRTCPXRPeriod(final String stationId) {
        LOG.info("getStationSoftphoneRTCPXRPeriod(stationId='<>')", stationId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(STATION_ID, stationId);
        SoftphoneRTCPXRPeriodSupplier rowProcessor = new SoftphoneRTCPXRPeriodSupplier();
        sqlDataEntity.select(getStationSoftphoneRTCPXRInfo, params, rowProcessor);
        return LOG.infoExit("getStationSoftphoneRTCPXRPeriod returns '<>'", rowProcessor.get());
    }
}
