package com.syratec.svc.base.farm;

import javax.annotation.Resource;

/** Decides which domains this farm may manage now. */
public class FarmManager {
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    public boolean canManageDomainInThisFarm(long orgId) {
        return farmInfoService.isDomainManagedByThisFarm(orgId);
    }
}
