package com.syratec.svc.compliance.interfaces;

import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;

import java.util.Collection;

/**
 * Contract for the compliance search, delete and status operations, each scoped to one job id. The
 * interface shows only signatures, so null handling and the shape of results are left to
 * implementations.
 */
public interface IComplianceCCPAService {

    /**
     * Searches for records with customer information
     *
     * @param jobId            job id
     * @param filter           search filter
     * @param dispositionInfos dispositions
     * @return found records
     */
    ComplianceSearchResult search(Long jobId, ComplianceSearchFilter filter, Collection<SupervisorDispositionInfo> dispositionInfos);

    /**
     * Removes records with customer information
     *
     * @param jobId   job id
     * @param request delete request
     * @return delete result
     */
    ComplianceDeleteResult delete(Long jobId, ComplianceDeleteRequest request);

    /**
     * Returns current compliance status
     *
     * @param jobId  job id
     * @param filter status search filter
     * @return status info
     */
    ComplianceStatusResult status(Long jobId, ComplianceStatusFilter filter);
}
