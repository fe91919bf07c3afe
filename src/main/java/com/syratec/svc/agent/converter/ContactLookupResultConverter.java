/*
 * Copies a lookup result's cursor and has-more flag and converts its contacts through
 * ContactConverter, so a null contact list becomes an empty list; a null result stays null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;

public class ContactLookupResultConverter {

	public static ContactLookupResultInfo convert(ContactLookupResultData lookupResult) {
		if (lookupResult == null) {
			return null;
		}
		ContactLookupResultInfo result = new ContactLookupResultInfo();
		result.setCursor(lookupResult.getCursor());
		result.setHasMore(lookupResult.getHasMore());
		result.setContacts(ContactConverter.convertDataCollection(lookupResult.getContacts()));
		return result;
	}

}
