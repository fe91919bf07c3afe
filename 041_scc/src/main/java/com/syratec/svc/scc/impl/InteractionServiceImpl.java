package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.excp.ParkErrorCodes;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ITenantService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@PerformanceLogger
public class InteractionServiceImpl implements IInteractionService {

    private static final String FIELDNAME_PARK_STATUS_INFO = "parkStatusInfo";
    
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
    
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;
    
    @Override
    public void saveCustomerEmail(String orgId, String interactionId, String emailId) {
        // This assumes the tenant lookup returns non-null; a null tenant would fail here, outside
        // the try block, before any context is set.
        Tenant tenant = tenantService.getTenantByOrgId(IdConverter.convert(orgId)); 
        
        final Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenant.getId());
        params.put("interactionId", interactionId);
        params.put("fieldName", "customerEmail");
        params.put("fieldValue", emailId);
        params.put("fieldType", "varchar");
        try {
            // The tenant id goes into the ExecutionContext for the duration of the insert and is
            // always cleared in finally, so it cannot leak to later work on the same thread.
            ExecutionContext.put("scc-tenantId", tenant.getId());
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
            
            // This runs only after the email has been stored, so the transcript request can use
            // it. Any failure in either step surfaces as F9RuntimeException code 4.
            messageSCCService.requestTranscriptIfChatAlreadyTerminated(tenant.getId(), interactionId);
            
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
        }finally{
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

	@Override
	public boolean isEmailAlreadyParked(Long tenantId, String interactionId) {
    	LOG.debug("IN interactionServiceImpl.isEmailAlreadyParked tenantId {}, interactionId {} ", tenantId, interactionId);
    	
        final Map<String, Object> params = new HashMap<>();
        
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);
        
        // A missing row or a null result is treated as "not parked".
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
        params.put("fieldValue", parkInfoObject.toString());
        params.put("fieldType", "json");
        try {
            // As in saveCustomerEmail, the tenant context is set before the write and always
            // cleared afterwards.
            ExecutionContext.put("scc-tenantId", tenantId);
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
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
            // Deletion goes through update and reports the affected row count; zero rows is not an
            // error.
            SQLResult result = sqlDataEntity.update(deleteSocialItemsSparseExtQuery, params);
            int updatedCount = result.getUpdatedCount();
            LOG.debug("deleteParkStatus() : deleted {} rows.",updatedCount);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
        }finally{
            ExecutionContext.clearContext("scc-tenantId");
        }
	}

    @Override
    public void validateParkCapacity(int parkCapacity, Long sccUserId, Long tenantId) {
        LOG.debug("IN interactionServiceImpl.validateParkCapacity parkCapacity {}, sccUserId {}, tenantId {} ", parkCapacity, sccUserId, tenantId);     
        int actualParkCount = getCountOfParkedEmail(tenantId, sccUserId);
        // This rejects the call once the parked count has reached capacity; for example, capacity
        // 5 with 5 already parked throws 400 PARK_CAPACITY_REACHED. A capacity of 0 or less always
        // rejects.
        if(parkCapacity <= actualParkCount){
        	throw new F9RuntimeException(400L,
        			ParkErrorCodes.PARK_CAPACITY_REACHED.getCode());
        } 
    }
    
	@Override
	public int getCountOfParkedEmail(Long tenantId, Long userId) {		
		LOG.debug("IN interactionServiceImpl.deleteParkStatus tenantId {}, userId {}",tenantId, userId); 
		final Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("workedById", userId);
		
		// The Integer result is unboxed, so a null result from the query would throw a
		// NullPointerException.
		return sqlDataEntity.singletonSelect(countParkedSocialItemsByUserQuery,
				params,
				(rowData) -> {
					return rowData.getInt(1);
				});
	}
    
}
