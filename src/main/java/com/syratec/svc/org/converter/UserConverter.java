/*
 * Maps UserInfo to UserData field by field, passing the id through IdConverter.convert. It exposes
 * a single-item converter and a collection converter built on it.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.vcc.org.data.UserData;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

public class UserConverter {

    /**
     * Private so the class only offers static methods and cannot be instantiated.
     */
    private UserConverter(){
    }
    
    /**
     * Null input gives null; every other field is copied as read from the info.
     */
    private static final Function<UserInfo, UserData> INFO_CONVERTER = (info) -> {
        if(info == null){
            return null;
        }
        UserData data = new UserData();
        data.setId(IdConverter.convert(info.getId()));
        data.setName(info.getName());
        data.setRole(info.getRole());
        data.setFullName(info.getFullName());
        data.setActive(info.isActive());
        data.setExtension(info.getExtension());
        data.setEmail(info.getEmail());
        data.setUcId(info.getUcId());
        data.setTimeZoneId(info.getTimeZoneId());
        data.setLoggedIn(info.isLoggedIn());
        data.setUcPhoneNumber(info.getUcPhoneNumber());
        return data;
    };


    public static UserData convertInfo(final UserInfo info) {
        return info == null? null:INFO_CONVERTER.apply(info);
    }

    public static Collection<UserData> convertInfo(final Collection<UserInfo> infos){
        // Each element goes through the single-item convertInfo, so null elements become null
        // entries in input order; the collection itself must be non-null because stream() is
        // called on it directly.
        return infos.stream().map(UserConverter::convertInfo).collect(Collectors.toList());
    }
}
