/*
 * Copies a Notice's id, annotation and text into a new MaintenanceNoticeData, and returns null
 * when the notice is null.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.Notice;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;

public class MaintenanceNoticeConverter {

    private MaintenanceNoticeConverter() {
    }

    public static MaintenanceNoticeData convert(Notice notice) {
        if (notice == null) {
            return null;
        }
        MaintenanceNoticeData data = new MaintenanceNoticeData();
        data.setId(notice.getId());
        data.setAnnotation(notice.getAnnotation());
        data.setText(notice.getText());
        // Every converted notice starts out not accepted, since the source Notice carries no
        // accepted state that is read here.
        data.setAccepted(false);
        return data;
    }

}
