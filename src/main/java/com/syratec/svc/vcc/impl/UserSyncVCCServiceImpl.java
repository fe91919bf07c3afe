/*
 * Syncs a batch of user records into VCC, creating users that don't exist and updating existing
 * ones whose active flag, e-mail, phone or names differ. A Processor created per call holds the
 * state. It must lock the service and fetch the VCC users before any record is handled, and once
 * locked, the service is unlocked in finally. Creates and updates draw on one rate limiter, while
 * unchanged users cost no permit.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.UserValue;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;
import com.syratec.svc.vcc.org.data.UserSyncData;
import com.syratec.svc.vcc.org.data.UserSyncRecordData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;
import com.syratec.svc.vcc.org.data.UserSyncResponseStatus;
import com.google.common.util.concurrent.RateLimiter;

import java.util.Collection;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserSyncVCCServiceImpl implements IUserSyncVCCService {

    private static final Logger log = LogManager.getLogger(UserSyncVCCServiceImpl.class);
    private static final double PERMITS_PER_SECOND = 1.0;

    @Resource(name = "agentSessionFactoryImpl")
    private IAgentSessionFactory agentSessionFactory;
    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    /**
     * One permit per second, shared by every call on this instance, so creates and updates from
     * concurrent syncs together keep to that rate.
     */
    private final RateLimiter rateLimiter = RateLimiter.create(PERMITS_PER_SECOND);


    @Synchronize(value = "UserSyncVCCServiceImpl.sync", level = ConcurrencyLevel.USER)
    public UserSyncResponseData sync(UserSyncData data, final String sourceIpAddresses) {
        log.debug("sync: " + data);
        Collection<UserSyncRecordData> records = data.getRecords();
        // A null or empty record list succeeds at once, without locking or fetching.
        if (records == null || records.isEmpty()) {
            return new UserSyncResponseData(UserSyncResponseStatus.SUCCESS, "No users to sync were specified.");
        }

        Processor processor = Processor.create(log, agentVCCService, agentSessionFactory);
        // If locking fails, the response is whatever the processor has built so far, and no
        // records are processed.
        if (!processor.lockService()) {
            return processor.buildResponseData();
        }
        try {
            if (!processor.fetchVccUsers()) {
                return processor.buildResponseData();
            }
            for (UserSyncRecordData recordData : records) {
                UserValue userValue = processor.tryFindExistingUser(recordData);
                if (userValue == null) {
                    rateLimiter.acquire();
                    userValue = processor.createUser(recordData, sourceIpAddresses);
                    if (userValue != null) {
                        // A newly created user is then updated from the same record.
                        processor.updateUser(userValue, recordData);
                    } else if (processor.haveToGiveUp()) {
                        break;
                    }
                } else if (haveToUpdateUser(userValue, recordData)) {
                    rateLimiter.acquire();
                    processor.updateUser(userValue, recordData);
                }
            }
        } finally {
            processor.unlockService();
        }
        return processor.buildResponseData();
    }

    private static boolean haveToUpdateUser(UserValue userValue, UserSyncRecordData recordData) {
        // Starts true and ANDs in each comparison. Objects.equals treats two nulls as equal, so a
        // missing e-mail on both sides counts as unchanged.
        boolean unchanged = true;
        // flag 15 holds the user's active state
        unchanged = unchanged && userValue.getFlags()[15] == recordData.isActive();
        unchanged = unchanged && Objects.equals(userValue.getEMail(), recordData.getEmail());
        unchanged = unchanged && Objects.equals(userValue.getPhoneNumber(), recordData.getPhoneNumber());
        unchanged = unchanged && Objects.equals(userValue.getFirstName(), recordData.getFirstName());
        unchanged = unchanged && Objects.equals(userValue.getLastName(), recordData.getLastName());
        return !unchanged;
    }
}
