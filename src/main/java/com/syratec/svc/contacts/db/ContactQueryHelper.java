/*
 * Runs the contact upsert through the base class's database helper, which hands ContactDAO a
 * connection to the customer database with primary read preference.
 */
package com.syratec.svc.contacts.db;

import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.QueryHelperBase;

import javax.annotation.Resource;

public class ContactQueryHelper extends QueryHelperBase {
	private static final ILogger LOG = Log4jLogger.build(ContactQueryHelper.class);
	
	@Resource(name = "contactDAO") private ContactDAO contactDAO;

	public CRMRecordValue upsertContactRecord(final CRMRecordValue value) {
		LOG.debug("upsertContactRecord(value='<>')", value);
		// The error text is passed as a supplier, and the result is whatever doDbOperation returns
		// from the DAO call.
		return LOG.debugExit("upsertContactRecord returns '<>'", doDbOperation(
				EntityType.CUSTOMER_DB,
				ReadPreference.PRIMARY,
				true,
				connection -> contactDAO.upsertVccContactViaJdbc(connection, value),
				QueryHelperBase::empty,
				() -> "Error while upserting contact record "
		));
	}
}
