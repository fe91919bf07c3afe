/*
 * Converts contacts between VCC ContactData, keyed by long ids, and web ContactInfo, keyed by
 * string ids, and also between contacts and SCC Author and Note objects. The two Function
 * constants hold the single-item mappings that the convert and collection methods apply. The field
 * names bio, first_name, last_name and a caller-supplied email field name link contact field ids
 * to Author properties in both directions. Both merge methods change and return one of their
 * arguments instead of building a new contact.
 */
package com.syratec.svc.agent.converter;

import com.syratec.core.app.SessionHolder;
import com.syratec.inf.interfaces.CRMSessionValue;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ContactConverter {

	private static Logger LOG = LogManager.getLogger(ContactConverter.class);

	/**
	 * Null maps to null. A null id stays null instead of going through IdConverter, and field keys
	 * are turned into strings by convertLongs.
	 */
	private static Function<ContactData, ContactInfo> DATA_TO_INFO = new Function<ContactData, ContactInfo>() {
		public ContactInfo apply(ContactData data) {
			if (data == null) {
				return null;
			}

			ContactInfo info = new ContactInfo();
			info.setId((data.getId() != null) ? IdConverter.convert(data.getId()) : null);
			info.setModificationTime(data.getModificationTime());
			info.setFields(IdConverter.convertLongs(data.getFields()));

			return info;
		}
	};

	private static Function<ContactInfo, ContactData> INFO_TO_DATA = new Function<ContactInfo, ContactData>() {

		public ContactData apply(ContactInfo info) {
			if (info == null) {
				return null;
			}

			ContactData data = new ContactData();
			data.setId(IdConverter.convert(info.getId()));
			data.setModificationTime(info.getModificationTime());
			// Field keys are parsed back to longs before filtering.
			Map<Long, String> infoFields = IdConverter.convertStrings(info.getFields());
			Map<Long, String> dataFields = new HashMap<Long, String>();
			for (Long key:infoFields.keySet()) {
				// Only entries with a key above 200 and a non-null value reach the ContactData.
				// For example, keys 150 and 201 both with values give only 201.
				if (key > 200L) {
					if (infoFields.get(key) != null)
						dataFields.put(key, infoFields.get(key));
				}
			}
			data.setFields(dataFields);
			return data;
		}
	};

	public static ContactInfo convert(ContactData input) {
		return DATA_TO_INFO.apply(input);
	}

	/**
	 * Null input gives an empty list, not null; null elements become null entries.
	 */
	public static Collection<ContactInfo> convertDataCollection(Collection<ContactData> input) {
		Collection<ContactInfo> output = new ArrayList<ContactInfo>();
		if (input != null) {
			for (ContactData data : input) {
				output.add(DATA_TO_INFO.apply(data));
			}
		}
		return output;
	}

	public static ContactData convert(ContactInfo input) {
		return INFO_TO_DATA.apply(input);
	}

	public static Collection<ContactData> convertInfoCollection(Collection<ContactInfo> input) {
		Collection<ContactData> output = new ArrayList<ContactData>();
		if (input != null) {
			for (ContactInfo data : input) {
				output.add(INFO_TO_DATA.apply(data));
			}
		}
		return output;
	}

	/**
	 *
	 * @param solrContact contact whose non-empty fields fill the gaps in vccContact
	 * @param vccContact merge fields into this object only
	 * @return null if input values are not enough to merge
	 */
	public static ContactInfo mergeInSolrToVcc(ContactInfo solrContact, ContactInfo vccContact) {
		if (solrContact == null || vccContact == null) {
			return null;
		}

		//merge into vccContact object
		Map<String, String> vccFields = vccContact.getFields();
		Map<String, String> solrFields = solrContact.getFields();
		// Only solr keys are walked, so fields present only in vccContact stay untouched. A vcc
		// value is replaced only when it is null or empty and the solr value is not. For example,
		// vcc {a:"", b:"x"} with solr {a:"1", b:"2"} becomes {a:"1", b:"x"}.
		for (String fieldId : solrContact.getFields().keySet()) {
			String vccValue = vccFields.get(fieldId);
			String solrValue = solrFields.get(fieldId);
			if (StringUtils.isEmpty(vccValue) && !StringUtils.isEmpty(solrValue)) {
				vccFields.put(fieldId, solrValue);
			}
		}
		// Accounts come from solrContact as a whole and replace those of vccContact, even when
		// solr's are null.
		vccContact.setAccounts(solrContact.getAccounts());

		return vccContact;
	}

	/**
	 * Copies only id and modification time from vccContact onto inContact and returns inContact;
	 * both arguments must be non-null.
	 */
	public static ContactInfo mergeInputFromVcc(ContactInfo inContact, ContactInfo vccContact) {
		inContact.setModificationTime(vccContact.getModificationTime());
		inContact.setId(vccContact.getId());
		return inContact;
	}

	/**
	 * The author id becomes the contact id. Only field definitions named exactly bio, first_name,
	 * last_name or the given email name are filled from the author, and others are skipped. A null
	 * emailFieldName turns off the email match.
	 */
	public static ContactInfo convert(Author author, Collection<ContactFieldInfo> fieldInfos, String emailFieldName) {
		if (author == null) {
			return null;
		}

		ContactInfo contact = new ContactInfo();
		contact.setId(author.getId());
		Map<String, String> contactFields = contact.getFields();
		for (ContactFieldInfo fieldInfo : fieldInfos) {
			String id = fieldInfo.getId();
			String name = fieldInfo.getName();

			if ("bio".equals(name)) {
				contactFields.put(id, author.getBio());
			} else if ("first_name".equals(name)) {
				contactFields.put(id, author.getFirstName());
			} else if ("last_name".equals(name)) {
				contactFields.put(id, author.getLastName());
			} else if ((emailFieldName != null) && emailFieldName.equals(name)) {
				contactFields.put(id, author.getEmail());
			}
		}
		return contact;
	}

	/**
	 * For every contact field, each field definition with the same id decides which Author
	 * property gets the value. Names are matched case-insensitively here, unlike the exact match
	 * in the opposite direction. The contact id serves as both author id and person id.
	 */
	public static Author convert(ContactInfo contactInfo, Collection<ContactFieldInfo> fieldInfos, String emailFieldName, Long sccTenantId) {
		Author author = new Author();
		author.setId(contactInfo.getId());
		author.setPersonId(contactInfo.getId());
		author.setTenantId(sccTenantId);

		for (Map.Entry<String, String> field : contactInfo.getFields().entrySet()) {
			String fieldId = field.getKey();
			String fieldValue = field.getValue();
			for (ContactFieldInfo vccField : fieldInfos) {
				if (vccField.getId().equals(fieldId)) {
					String fieldName = vccField.getName();

					if (fieldName.equalsIgnoreCase("bio")) {
						author.setBio(fieldValue);
					} else if (fieldName.equalsIgnoreCase("first_name")) {
						author.setFirstName(fieldValue);
					} else if (fieldName.equalsIgnoreCase("last_name")) {
						author.setLastName(fieldValue);
					} else if (fieldName.equalsIgnoreCase(emailFieldName)) {
						author.setEmail(fieldValue);
					}
				}
			}
		}
		author.setAccounts(contactInfo.getAccounts());

		return author;
	}

	/**
	 * Reads the CRM session by fixed attribute keys. The id, user and crm references go through
	 * String.valueOf, so a missing one becomes the text "null". The tenant comes from the current
	 * SessionHolder session, not from the CRM session.
	 */
	public static Note convert(CRMSessionValue session) {
		Note note = new Note();
		String id = String.valueOf(session.getAttribute("id"));
		String agentId = String.valueOf(session.getAttribute("user_fk"));
		Long time = (Long) session.getAttribute("modified");
		String comment = (String) session.getAttribute("comments");
		Long tenantId = SessionHolder.getSession().getOrgId();
		String authorId = String.valueOf(session.getAttribute("crm_fk"));

		note.setId(id);
		note.setAgentId(agentId);
		// milliseconds to seconds
		note.setModificationTime((time != null) ? (time / 1000) : null);
		// Creation time reuses the modified attribute, so both times are equal; integer division
		// turns 1999 into 1.
		note.setCreationTime((time != null) ? (time / 1000) : null);
		note.setNote(comment);
		note.setTenantId(tenantId);
		note.setAuthorId(authorId);
		return note;
	}

	public static Collection<Note> convert(List<CRMSessionValue> sessions) {
		Collection<Note> notes = new ArrayList<>();
		for (CRMSessionValue session : sessions) {
			// Only sessions that carry a call_type attribute become notes; all others are skipped.
			Object callType = session.getAttribute("call_type");
			if (callType != null) {
				Note note = convert(session);
				notes.add(note);
			}
		}
		return notes;
	}

	/**
	 * Builds an id-to-name lookup of field definitions; a repeated id keeps the last name seen.
	 */
	public static final Map<String, String> convert(Collection<ContactFieldInfo> fieldInfos) {
		Map<String, String> idNameMap = new HashMap<>();
		Iterator<ContactFieldInfo> iter = fieldInfos.iterator();
		while (iter.hasNext()) {
			ContactFieldInfo fieldInfo = iter.next();
			idNameMap.put(fieldInfo.getId(), fieldInfo.getName());
		}

		return idNameMap;
	}

}
