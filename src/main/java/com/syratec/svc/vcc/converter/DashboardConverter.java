/*
 * Copies subscription id and type between DashboardSubscriptionInfo and DashboardSubscriptionData
 * in either direction, with a bulk form for data to info.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.svc.dashboard.info.DashboardSubscriptionInfo;
import com.syratec.svc.vcc.agent.data.DashboardSubscriptionData;

import java.util.ArrayList;
import java.util.Collection;

public class DashboardConverter {
    public static DashboardSubscriptionData convert(DashboardSubscriptionInfo info) {
        DashboardSubscriptionData data = new DashboardSubscriptionData();
        data.setSubscriptionId(info.getSubscriptionId());
        data.setType(info.getType());
        return data;
    }

    public static DashboardSubscriptionInfo convert(DashboardSubscriptionData data) {
        DashboardSubscriptionInfo info = new DashboardSubscriptionInfo();
        info.setType(data.getType());
        info.setSubscriptionId(data.getSubscriptionId());
        return info;
    }

    /**
     * Keeps input iteration order, with each element becoming a fresh DashboardSubscriptionInfo;
     * an empty collection gives an empty list, and a null element throws NullPointerException in
     * the single-item convert.
     */
    public static Collection<DashboardSubscriptionInfo> convert(Collection<DashboardSubscriptionData> datas) {
        ArrayList<DashboardSubscriptionInfo> infos = new ArrayList<>();
        for (DashboardSubscriptionData data : datas) {
            infos.add(convert(data));
        }
        return infos;
    }
}
