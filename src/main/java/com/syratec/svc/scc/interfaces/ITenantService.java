/*
 * Declares tenant lookups by id, org id, entity DB URL or name, some served from a cache, plus a
 * per-tenant resource lookup keyed by a numeric resource type.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.info.TenantResource;

import java.util.List;

public interface ITenantService {
	/**
	 * These are resource type codes for getTenantResource. The values jump from 11 to 20, 25 and
	 * 40, so they are not contiguous and cannot serve as array indexes.
	 */
	public static final int RESOURCE_TYPE_ACD = 1;
	public static final int RESOURCE_TYPE_AGENT_CONSOLE = 2;
	public static final int RESOURCE_TYPE_TELLIGENT = 3;
	public static final int RESOURCE_TYPE_NLU = 4;
	public static final int RESOURCE_TYPE_RULES = 5;
	public static final int RESOURCE_TYPE_KLOUT = 6;
	public static final int RESOURCE_TYPE_EMAIL = 7;
	public static final int RESOURCE_TYPE_SFWS = 8;
	public static final int RESOURCE_TYPE_KB = 9;
	public static final int RESOURCE_TYPE_GOOGLE_PLUS = 10;
	public static final int RESOURCE_TYPE_IMSG_SERVER = 11;
	public static final int RESOURCE_TYPE_VCC_CONTACT_SYNC = 20;
	public static final int RESOURCE_TYPE_RN_CHAT = 25;
	public static final int RESOURCE_TYPE_RTNLP = 40;

	public Tenant getTenant(Long id);

	public Tenant getTenantByOrgId(Long orgId);

	/**
	 * This overloads getTenant(Long), so a bare null argument is ambiguous and won't compile
	 * without a cast.
	 */
	public Tenant getTenant(String entityDBUrl);

	public List<Tenant> getTenants();

	public TenantResource getTenantResource(Long tenantId, int resourceType);

	Tenant getCachedTenantBySccId(Long sccTanantId);

	Tenant getCachedTenantByVccId(Long vccTanantId);

	Tenant getCachedTenantByName(String domainName);
}
