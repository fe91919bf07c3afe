/*
 * JAXB-rooted paging and sort settings for a personal voicemail view: a row limit, a sort field
 * and a sort direction. The annotations declare validation rules for the Insert and Update groups.
 * Neither constructor nor any setter checks the values, so the rules apply only where a validator
 * is run with those groups.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.base.validations.constraints.InRange;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PersonalVoicemailViewOptions {
	/**
	 * Upper bound for limit, reused as the max of its InRange constraint.
	 */
	public static final int WINDOW_LIMIT = 300;

	/**
	 * Valid limits are 1 to 300 inclusive in both groups. A default-constructed instance has limit
	 * 0, so it fails this check until limit is set.
	 */
	@InRange(min = 1, max = WINDOW_LIMIT, groups = { Insert.class, Update.class})
	private int limit;
	/**
	 * Required only in the Insert group, so a null sort field passes Update validation.
	 */
	@NotNull(groups = Insert.class)
	private PersonalVoicemailSortingField sortField;
	/**
	 * Defaults to false, so the sort is descending unless the caller sets it.
	 */
	private boolean ascending;

	public PersonalVoicemailViewOptions() {
	}

	public PersonalVoicemailViewOptions(int limit, PersonalVoicemailSortingField sortField, boolean ascending) {
		this.limit = limit;
		this.sortField = sortField;
		this.ascending = ascending;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSortField(PersonalVoicemailSortingField sortField) {
		this.sortField = sortField;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public int getLimit() {
		return limit;
	}

	public PersonalVoicemailSortingField getSortField() {
		return sortField;
	}

	public boolean isAscending() {
		return ascending;
	}

	@Override
	public String toString() {
		return "PersonalVoicemailViewOptions{" +
				"limit=" + limit +
				", sortField=" + sortField +
				", ascending=" + ascending +
				'}';
	}
}
