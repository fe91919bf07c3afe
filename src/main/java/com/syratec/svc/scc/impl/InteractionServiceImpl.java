/*
 * Reads and writes extra per-interaction fields, such as a customer email or a JSON park status,
 * as rows keyed by tenant, interaction and field name, each with a value and a type. It also lists
 * open interactions a page at a time. Each write puts the tenant id in the execution context under
 * scc-tenantId for the duration of the call and clears it in a finally block. Any failure in a
 * write is rethrown as an invalid-parameter runtime exception. Park capacity checks rest on the
 * per-user parked count from getCountOfParkedEmail.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.excp.ParkErrorCodes;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.Interaction;
import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ITenantService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@PerformanceLogger
public class InteractionServiceImpl implements IInteractionService {

    /**
     * Park status rows are stored, read and deleted under this field name, so the three park
     * methods must agree on it.
     */
    private static final String FIELDNAME_PARK_STATUS_INFO = "parkStatusInfo";
    
    /**
     * Every wrapped failure of the write methods uses this one message, whatever the underlying
     * cause.
     */
    private static final String INVALID_COMMAND = "Invalid command.";
    
    private static final Logger LOG = LogManager.getLogger(InteractionServiceImpl.class.getName());

    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;
    @Resource(name = "addSocialItemsSparseExtQuery")
    private Query addSocialItemsSparseExtQuery;
    @Resource(name = "deleteSocialItemsSparseExtQuery")
    private Query deleteSocialItemsSparseExtQuery;
    @Resource(name = "isSocialItemsSparseExtRecordExistsQuery")
    private Query isSocialItemsSparseExtRecordExistsQuery;
    
    @Resource(name = "countParkedSocialItemsByUserQuery")
    private Query countParkedSocialItemsByUserQuery;

    @Resource(name = "openInteractionsQuery")
    private Query openInteractionsQuery;
    
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;
    
    /**
     * The org id string is converted and resolved to a tenant before the try block, so a failure
     * in that lookup propagates as it is rather than being wrapped.
     */
    @Override
    public void saveCustomerEmail(String orgId, String interactionId, String emailId) {
        Tenant tenant = tenantService.getTenantByOrgId(IdConverter.convert(orgId)); 
        
        final Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenant.getId());
        params.put("interactionId", interactionId);
        params.put("fieldName", "customerEmail");
        params.put("fieldValue", emailId);
        params.put("fieldType", "varchar");
        try {
            // The tenant id stays in the execution context for both the insert and the transcript
            // request. The finally block removes it whether or not they succeed.
            ExecutionContext.put("scc-tenantId", tenant.getId());
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
            
            // This runs only if the insert did not throw, so a failed save never triggers the
            // transcript request.
            messageSCCService.requestTranscriptIfChatAlreadyTerminated(tenant.getId(), interactionId);
            
        } catch (Exception ex) {
            LOG.error(ex);
            // The original exception is only logged, not passed along, so callers see just the
            // invalid-parameter code and the fixed message.
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, INVALID_COMMAND);
        }finally{
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

	/**
	 * Column 1 of the single result row tells whether a parkStatusInfo row exists for the
	 * interaction. A null or false result counts as not parked.
	 */
	@Override
	public boolean isEmailAlreadyParked(Long tenantId, String interactionId) {
    	LOG.debug("IN interactionServiceImpl.isEmailAlreadyParked tenantId {}, interactionId {} ", tenantId, interactionId);
    	
        final Map<String, Object> params = new HashMap<>();
        
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);
        
        return Boolean.TRUE.equals(sqlDataEntity.singletonSelect(isSocialItemsSparseExtRecordExistsQuery,
                params,
                (rowData) -> {
                    return rowData.getBoolean(1);
                }));
	}

	@Override
	public void saveParkStatus(Long tenantId, String interactionId, JSONObject parkInfoObject) {
    	LOG.debug("IN interactionServiceImpl.saveParkStatus tenantId {}, interactionId {} parkInfoObject {}", 
    			tenantId, interactionId, parkInfoObject);    	 
        
        final Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("interactionId", interactionId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);
        // The JSON object is stored in its string form with field type json, so readers must parse
        // it back.
        params.put("fieldValue", parkInfoObject.toString());
        params.put("fieldType", "json");
        try {
            ExecutionContext.put("scc-tenantId", tenantId);
            // This is the same insert query that saveCustomerEmail uses, only with a different
            // field name, value and type.
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, INVALID_COMMAND);
        }finally{
            ExecutionContext.clearContext("scc-tenantId");
        } 
	}

	@Override
    public void deleteParkStatus(Long tenantId,  String interactionId) {
    	LOG.debug("IN interactionServiceImpl.deleteParkStatus tenantId {}, interactionId {}", tenantId,  interactionId);    	 
        
        final Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("interactionId", interactionId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);
        try {
            ExecutionContext.put("scc-tenantId", tenantId);
            // Deletion runs as an update, and the affected row count is only logged. Zero deleted
            // rows is not treated as an error.
            SQLResult result = sqlDataEntity.update(deleteSocialItemsSparseExtQuery, params);
            int updatedCount = result.getUpdatedCount();
            LOG.debug("deleteParkStatus() : deleted {} rows.",updatedCount);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, INVALID_COMMAND);
        }finally{
            ExecutionContext.clearContext("scc-tenantId");
        }
	}

    @Override
    public void validateParkCapacity(int parkCapacity, Long sccUserId, Long tenantId) {
        LOG.debug("IN interactionServiceImpl.validateParkCapacity parkCapacity {}, sccUserId {}, tenantId {} ", parkCapacity, sccUserId, tenantId);     
        int actualParkCount = getCountOfParkedEmail(tenantId, sccUserId);
        // The check fails once the parked count reaches the capacity: with capacity 5, a count of
        // 4 passes and 5 throws. A capacity of 0 throws even when nothing is parked.
        if(parkCapacity <= actualParkCount){
        	throw new F9RuntimeException(F9ExceptionCodes.BAD_REQUEST_ERROR,
        			ParkErrorCodes.PARK_CAPACITY_REACHED.getCode());
        } 
    }
    
	@Override
	public int getCountOfParkedEmail(Long tenantId, Long userId) {		
		LOG.debug("IN interactionServiceImpl.deleteParkStatus tenantId {}, userId {}",tenantId, userId); 
		final Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("workedById", userId);
		
		// The user id is bound as workedById, and the first column of the single result row is
		// returned as an int.
		return sqlDataEntity.singletonSelect(countParkedSocialItemsByUserQuery,
				params,
				(rowData) -> {
					return rowData.getInt(1);
				});
	}
    

    /**
     * The open items of the header's user (of its whole tenant with allInteractions), of one media
     * type (0 for all), from pageStart on, less the ids in filter; the totals count the page.
     */
    @Override
    public InteractionListWithTotals getInteractions(MessageHeader msgHeader, int pageStart, int pageSize, String[] filter,
            int mediaType, boolean allInteractions) {
        // The result records the requested media type, page size and page start as given, not the
        // number of rows that come back.
        final InteractionListWithTotals result = new InteractionListWithTotals(mediaType, pageSize, pageStart);
        // A null filter becomes an empty set, so no row is skipped and filtered ends up false.
        final Set<String> excluded = filter == null ? Collections.emptySet() : new HashSet<>(Arrays.asList(filter));
        final Map<String, Object> params = new HashMap<>();
        params.put("tenantId", msgHeader.getSccTenantId());
        // When allInteractions is set, a null userId is bound, so the query is not limited to the
        // header's user.
        params.put("userId", allInteractions ? null : msgHeader.getSccUserId());
        params.put("mediaType", mediaType);
        params.put("pageStart", pageStart);
        params.put("pageSize", pageSize);
        final List<Interaction> interactions = new ArrayList<>();
        // Ids are filtered after the query has applied pageStart and pageSize, so a page can hold
        // fewer than pageSize items. With pageSize 10 and two of the ten returned ids in the
        // filter, eight remain.
        sqlDataEntity.select(openInteractionsQuery, params, row -> {
            if (!excluded.contains(row.getString("id"))) {
                Interaction interaction = new Interaction(false);
                interaction.setId(row.getString("id"));
                interaction.setTenantId(row.getString("tenantId"));
                interaction.setProfileId(row.getString("profileId"));
                interaction.setMediatype(row.getInt("mediatype"));
                interaction.setStartTime(row.getLong("startTime"));
                interaction.setWorkedById(row.getLong("workedById"));
                interaction.setDispositionId(row.getString("dispositionId"));
                interaction.setTitle(row.getString("title"));
                // The title column fills both the title and the chat original question.
                interaction.setChatOriginalQuestion(row.getString("title"));
                interaction.setItemStartData(row.getString("fullData"));
                interaction.setAuthorId(row.getString("personId"));
                interaction.setAuthorEmail(row.getString("authorAccount"));
                interaction.setSource(row.getString("source"));
                interactions.add(interaction);
            }
        });
        result.setInteractionList(interactions);
        // filtered shows only that a filter with at least one id was supplied, not that any row
        // was actually dropped.
        result.setFiltered(!excluded.isEmpty());
        // Only items whose media type matches the chat or email id are counted, so items of any
        // other type are in the list but in neither total.
        result.setTotalChats((int) interactions.stream().filter(i -> i.getMediatype() == SCCMediaType.CHAT.getId()).count());
        result.setTotalEmails((int) interactions.stream().filter(i -> i.getMediatype() == SCCMediaType.EMAIL.getId()).count());
        return result;
    }
}
