/*
 * Maps maintenance notice data to MaintenanceNoticeInfo, copying id, annotation, text and accepted
 * flag; a null notice yields null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;

import java.util.ArrayList;
import java.util.Collection;

public class MaintenanceNoticeConverter {

	private MaintenanceNoticeConverter() {
	}

	public static MaintenanceNoticeInfo convert(MaintenanceNoticeData data) {
		if (data == null) {
			return null;
		}

		MaintenanceNoticeInfo info = new MaintenanceNoticeInfo();
		info.setId(IdConverter.convert(data.getId()));
		info.setAnnotation(data.getAnnotation());
		info.setText(data.getText());
		info.setAccepted(data.isAccepted());

		return info;
	}

	/**
	 * Keeps input order in a presized list. Null notices become null entries, and the collection
	 * itself must be non-null.
	 */
	public static Collection<MaintenanceNoticeInfo> convert(Collection<MaintenanceNoticeData> notices) {
		ArrayList<MaintenanceNoticeInfo> result = new ArrayList<MaintenanceNoticeInfo>(notices.size());
		for (MaintenanceNoticeData notice : notices) {
			result.add(convert(notice));
		}
		return result;
	}

}
