/*
 * Saves one contact through a JDBC connection that the caller supplies. It first inserts or
 * updates the contact's main row. It then writes one number row for each phone field and one data
 * row for each other field, but only for fields whose id has a type in the current user's
 * partition. The id-to-type maps come from two per-partition caches that are filled by queries.
 * The contact id must be known before any field row is written, so a new contact has its id read
 * back right after its main row is inserted.
 */
package com.syratec.svc.contacts.db;

import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

public class ContactDAO {
	private static final ILogger LOG = Log4jLogger.build(ContactDAO.class);

	/**
	 * Refresh interval shared by both field caches; an entry is reloaded on the first read after
	 * this many seconds have passed, and nothing here evicts entries by time.
	 */
	private static final Long DEFAULT_VCC_CONTACT_FIELDS_CACHE_EXPIRY_SECONDS = 60L;
	private static final String MODIFIED = "modified";
	private static final String CREATED_TIME="created_time";
	private static final String CONTACT_ID="contactId";
	private static final String NUMBER = "number";
	private static final String TYPE = "type";
	private static final String DATA = "data";


	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	@Resource(name="orgVCCServiceClientImpl")
	private IOrgVCCService orgVCCService;

	@Resource(name = "contactFieldsNumberQuery")
	private Query contactFieldsNumberQuery;

	@Resource(name = "contactFieldsDataQuery")
	private Query contactFieldsDataQuery;

	@Resource(name = "insertCrmRow")
	private Query insertCrmRow;

	@Resource(name = "getCrmId")
	private Query getCrmId;

	@Resource(name = "updateCrmRow")
	private Query updateCrmRow;

	@Resource(name = "insertNumberRow")
	private Query insertNumberRow;

	@Resource(name = "insertDataRow")
	private Query insertDataRow;

	/**
	 * Maps a partition id string to the phone field ids and their number types; a non-numeric
	 * partition id makes Long.parseLong fail, and getUnchecked raises that as an unchecked
	 * exception.
	 */
	private LoadingCache<String, Map<Long, Integer>> numberFieldsByDomain = CacheBuilder.newBuilder()
			.refreshAfterWrite(DEFAULT_VCC_CONTACT_FIELDS_CACHE_EXPIRY_SECONDS, TimeUnit.SECONDS)
			.build(new CacheLoader<String, Map<Long, Integer>>() {

				@Override
				public Map<Long, Integer> load(String partitionId) throws Exception {

					Map<Long, Integer> idToTypes = new ConcurrentHashMap<>();
					Map<String, Object> queryParams = Collections.singletonMap("partitionFk", Long.parseLong(partitionId));
					sqlDataEntity.select(contactFieldsNumberQuery, queryParams, result -> {
						// If the query returns the same id twice, the later row's type wins.
						Integer integer = idToTypes.put(result.getLong("id"), result.getInt(TYPE));
					});
					return idToTypes;
				}
			});

	/**
	 * Works like the number cache but holds the non-phone fields, and is loaded with a different
	 * query.
	 */
	private LoadingCache<String, Map<Long, Integer>> dataFieldsByDomain = CacheBuilder.newBuilder()
			.refreshAfterWrite(DEFAULT_VCC_CONTACT_FIELDS_CACHE_EXPIRY_SECONDS, TimeUnit.SECONDS)
			.build(new CacheLoader<String, Map<Long, Integer>>() {

				@Override
				public Map<Long, Integer> load(String partitionId) throws Exception {
					LOG.debug("loading data field id cache for database {}", partitionId);
					Map<Long, Integer> idToTypes = new ConcurrentHashMap<>();
					Map<String, Object> queryParams = Collections.singletonMap("partitionFk", Long.parseLong(partitionId));
					sqlDataEntity.select(contactFieldsDataQuery, queryParams, result -> {
						Integer integer = idToTypes.put(result.getLong("id"), result.getInt(TYPE));
					});
					return idToTypes;
				}
			});

	/**
	 * For a new contact this sets the record id on value in place, and it returns that same
	 * object.
	 */
	public CRMRecordValue upsertVccContactViaJdbc(Connection connection, CRMRecordValue value) {
		LOG.debug("upsertVccContactViaJdbc(connection='<>', value='<>')", connection, value);
		// One timestamp feeds both modified and, for new contacts, created_time, so a new row gets
		// equal values for the two.
		long modificationTime = System.currentTimeMillis();

		UserPrincipal user = SessionUtils.getUser();
		// This is checked before any write, so a missing session user leaves the database
		// unchanged.
		if (user == null) {
			throw new F9RuntimeException("could not extract user info from session utils, cannot modify contacts");
		}

		String partitionId = user.getPartitionId();
		Collection<AgentCRMFieldInfoLight> contactFields = orgVCCService.getContactFields();
		Map<String, Object> params = new HashMap<>();
		params.put(MODIFIED, modificationTime);

		Long recordID = value.getRecordID();
		if (recordID == null) {
			params.put(CREATED_TIME, modificationTime);
			sqlDataEntity.execute(connection, insertCrmRow, params);
			// Runs with no parameters on the same connection directly after the insert and copies
			// contactId from the returned row into value; every field row below reads that id.
			sqlDataEntity.execute(connection, getCrmId, Collections.emptyMap(), row -> value.setRecordID(row.getLong(CONTACT_ID)));
		} else {
			// Only contactId and modified are passed to the update.
			params.put(CONTACT_ID, value.getRecordID());
			sqlDataEntity.execute(connection, updateCrmRow, params);
		}

		Map<Long, Integer> idToNumberTypes = getNumberFieldIdToTypeMappings(partitionId);
		Map<Long, Integer> dataIdsToTypes = getDataFieldIdToTypeMappings(partitionId);

		// The same field statements run for new and existing contacts. For example, a PHONE field
		// with id 5 whose mapped number type is 2 and whose value is null writes number "", type 2
		// and the contact id. A field whose id has no mapped type is skipped.
		for (AgentCRMFieldInfoLight field : contactFields) {
			CRMFieldDataType dataType = field.getDataType();
			if (CRMFieldDataType.PHONE == dataType) {
				String number = value.getField(field.getName());
				Integer type = idToNumberTypes.get(field.getId());
				if (type != null) {
					Map<String, Object> numberParams = new HashMap<>();
					numberParams.put(NUMBER, handleNulls(number));
					numberParams.put(TYPE, type);
					numberParams.put(CONTACT_ID, value.getRecordID());
					sqlDataEntity.execute(connection, insertNumberRow, numberParams);
				}
			} else {
				String data = value.getField(field.getName());
				Integer type = dataIdsToTypes.get(field.getId());
				if (type != null) {
					Map<String, Object> dataParams = new HashMap<>();
					dataParams.put(DATA, handleNulls(data));
					dataParams.put(TYPE, type);
					dataParams.put(CONTACT_ID, value.getRecordID());
					sqlDataEntity.execute(connection, insertDataRow, dataParams);
				}
			}
		}

		return LOG.debugExit("upsertVccContactViaJdbc returns '<>'", value);
	}

	private String handleNulls(String fieldValue) {
		LOG.trace("handleNulls(fieldValue='<>')", fieldValue);
		if (fieldValue == null) {
			fieldValue = ""; // null fields are written as empty strings
		}
		return LOG.traceExit("handleNulls returns '<>'", fieldValue);
	}

	/**
	 * The first call for a partition runs the loader in the calling thread; later calls return the
	 * cached map.
	 */
	private Map<Long, Integer> getDataFieldIdToTypeMappings(String partitionId) {
		LOG.trace("getDataFieldIdToTypeMappings(partitionId='<>')", partitionId);
		return LOG.traceExit("getDataFieldIdToTypeMappings returns '<>'", dataFieldsByDomain.getUnchecked(partitionId));
	}

	private Map<Long, Integer> getNumberFieldIdToTypeMappings(String partitionId) {
		LOG.trace("getNumberFieldIdToTypeMappings(partitionId='<>')", partitionId);
		return LOG.traceExit("getNumberFieldIdToTypeMappings returns '<>'", numberFieldsByDomain.getUnchecked(partitionId));
	}
}
