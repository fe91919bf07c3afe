/*
 * Maps user sync payloads between the info types and the data types in both directions, either one
 * record at a time or as a whole batch, and maps a data-side sync response back to its info form.
 * The batch methods loop over their records and pass each one to the matching single-record
 * overload, so every record field mapping lives in the two record methods. All methods are static,
 * and the private constructor prevents instances.
 */
package com.syratec.svc.usersync.converter;

import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncRecordInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.info.UserSyncResponseStatus;
import com.syratec.svc.vcc.org.data.UserSyncData;
import com.syratec.svc.vcc.org.data.UserSyncRecordData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converter between User Sync info <-> data classes
 *
 */
public class UserSyncConverter {

    /**
     * Copies the active flag, UCID, phone number, email and first and last names; the info side
     * spells these accessors in lower case (getPhonenumber, getFirstname), so renaming a field
     * means updating both record methods.
     */
    public static UserSyncRecordData convert(UserSyncRecordInfo source) {
        UserSyncRecordData target = new UserSyncRecordData();

        target.setActive(source.isActive());
        target.setUcid(source.getUcid());
        target.setPhoneNumber(source.getPhonenumber());
        target.setEmail(source.getEmail());
        target.setFirstName(source.getFirstname());
        target.setLastName(source.getLastname());

        return target;
    }

    public static UserSyncRecordInfo convert(UserSyncRecordData source) {
        UserSyncRecordInfo target = new UserSyncRecordInfo();

        target.setActive(source.isActive());
        target.setUcid(source.getUcid());
        target.setPhonenumber(source.getPhoneNumber());
        target.setEmail(source.getEmail());
        target.setFirstname(source.getFirstName());
        target.setLastname(source.getLastName());

        return target;
    }

    public static UserSyncData convert(UserSyncInfo source) {
        UserSyncData target = new UserSyncData();

        Collection<UserSyncRecordInfo> records = source.getRecords();
        // A missing record collection becomes an empty list, so the resulting UserSyncData never
        // carries null records.
        if (records == null) {
            target.setRecords(new ArrayList<>());
        } else {
            Collection<UserSyncRecordData> recordsData = new ArrayList<>(records.size());
            target.setRecords(recordsData);
            for (UserSyncRecordInfo record : records) {
                UserSyncRecordData  recordData = convert(record);
                recordsData.add(recordData);
            }
        }

        return target;
    }

    public static UserSyncInfo convert(UserSyncData source) {
        UserSyncInfo target = new UserSyncInfo();

        Collection<UserSyncRecordData> recordsData = source.getRecords();
        // Same null-to-empty rule as the info-to-data batch conversion, applied in the other
        // direction.
        if (recordsData == null) {
            target.setRecords(new ArrayList<>());
        } else {
            Collection<UserSyncRecordInfo> records = new ArrayList<>(recordsData.size());
            target.setRecords(records);
            for (UserSyncRecordData recordData : recordsData) {
                UserSyncRecordInfo  record = convert(recordData);
                records.add(record);
            }
        }

        return target;
    }

    public static UserSyncResponseInfo convert(UserSyncResponseData source) {
        UserSyncResponseInfo target = new UserSyncResponseInfo();

        // Only SUCCESS and MAX_RECORDS_EXCEEDED are carried over by name; any other data status
        // collapses to FAIL, so a new data status needs its own case here to keep its meaning.
        switch (source.getStatus()) {
            case SUCCESS:
                target.setStatus(UserSyncResponseStatus.SUCCESS);
                break;

            case MAX_RECORDS_EXCEEDED:
                target.setStatus(UserSyncResponseStatus.MAX_RECORDS_EXCEEDED);
                break;

            default:
                target.setStatus(UserSyncResponseStatus.FAIL);
                break;
        }

        target.setDescription(source.getDescription());

        return target;
    }

    private UserSyncConverter() {}
}
