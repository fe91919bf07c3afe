/*
 * Turns agent configuration translation values into DomainObjectTranslationInfo, pairing the
 * translated text with a key of web object type, object id and field. createKey builds that key
 * and rewrites contact-field keys before the shared Converters mappings run.
 */
package com.syratec.svc.agent.converter;

import com.syratec.cc.interfaces.AgentConfigTranslationValue;
import com.syratec.cc.interfaces.I18nObjectType;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.i18n.info.DomainObjectKeyInfo;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;

import java.util.ArrayList;
import java.util.Collection;

public class DomainObjectTranslationConverter {

	public static DomainObjectTranslationInfo convert(AgentConfigTranslationValue object) {
		DomainObjectTranslationInfo info = new DomainObjectTranslationInfo();
		info.setKey(createKey(object));
		info.setValue(object.getValue());
		return info;
	}

	/**
	 * Types other than CONTACT_FIELD keep their type and id as they are, and the object field goes
	 * through the field-type mapping in every case.
	 */
	private static DomainObjectKeyInfo createKey(AgentConfigTranslationValue object) {
		DomainObjectKeyInfo key = new DomainObjectKeyInfo();
		I18nObjectType objectType = object.getObjectTextKey().getObjectType();
		long id = object.getObjectTextKey().getObjectId();
		if (objectType == I18nObjectType.CONTACT_FIELD) {
			// contact fields are reported as field views with a negated id
			objectType = I18nObjectType.FIELD_VIEW;
			// For example, object id 42 becomes -42 before IdConverter turns it into the string
			// id.
			id = -id;
		}
		key.setObjectType(Converters.I18N_OBJECT_TYPE.converToWeb(objectType));
		key.setObjectId(IdConverter.convert(id));
		key.setField(Converters.I18N_OBJECT_FIELD_TYPE.converToWeb(object.getObjectTextKey().getObjectField()));
		return key;
	}

	/**
	 * Presized to the input size and kept in input order; the collection itself must be non-null.
	 */
	public static Collection<DomainObjectTranslationInfo> convert(Collection<AgentConfigTranslationValue> objects) {
		Collection<DomainObjectTranslationInfo> result = new ArrayList<DomainObjectTranslationInfo>(objects.size());
		for (AgentConfigTranslationValue object : objects) {
			result.add(convert(object));
		}
		return result;
	}

	private DomainObjectTranslationConverter() {
	}

}
