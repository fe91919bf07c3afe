/*
 * Lists the voicemail columns a view may sort by, and getField gives the VoicemailField constant
 * that each one corresponds to.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.cc.vm.common.VoicemailField;

public enum PersonalVoicemailSortingField {
	NUMBER(VoicemailField.NUMBER),
	COMMENT(VoicemailField.COMMENT),
	CAMPAIGN_FK(VoicemailField.CAMPAIGN_FK),
	CREATED(VoicemailField.CREATED),
	LENGTH(VoicemailField.LENGTH);

	private final VoicemailField field;

	PersonalVoicemailSortingField(VoicemailField field) {
		this.field = field;
	}

	public VoicemailField getField() {
		return field;
	}
}
