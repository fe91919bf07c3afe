/*
 * Maps a question value from the cc interfaces to the web QuestionInfo. It copies the id, index,
 * text and type fields, and it adds restrictions and answer criteria built by the sibling
 * converters. One shared function does the mapping, and the collection overload calls it once per
 * element, so order is kept and a null element becomes a null entry.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.AnswerViewType;
import com.syratec.svc.org.info.DataType;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.RestrictionInfo;
import com.syratec.svc.org.info.RestrictionsInfo;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class QuestionConverter {

    /**
     * Null in gives null out. Restrictions are converted as worksheet restrictions, so SET and
     * MULTISET items stay plain restrictions and never become a limited set.
     */
    private static final Function<PDQuestionValue, QuestionInfo> CONV_FUNC = new Function<PDQuestionValue, QuestionInfo>() {

			public QuestionInfo apply(PDQuestionValue value) {
				if (value == null) {
					return null;
				}

				QuestionInfo result = new QuestionInfo();
				result.setId(IdConverter.convert(value.getId()));
				// The numeric index is stored as text, so an index of 3 becomes "3".
				result.setOrderNumber(String.valueOf(value.getIdx()));
				result.setDescription(value.getDescription());
				result.setName(value.getName());
				result.setDataType(Converters.DATA_TYPE.converToWeb(value.getDataType()));
				result.setFieldType(Converters.QUESTION_FIELD_TYPE.converToWeb(value.getViewType()));

				RestrictionsInfo restrictions = RestrictionsConverter.convertWorksheetRestrictions(
						value.getDataType(),
						value.getFieldRestrictions());

				// When the restrictions converter returns null because the data type or the
				// restriction list is missing, an empty list is used instead, so both restriction
				// setters always get a non-null collection.
				Collection<RestrictionInfo> restrictions2 =
						restrictions != null ? restrictions.getRestrictions() : Collections.emptyList();

				result.setFieldRestrictions(restrictions2);
				result.setAnswerCriteria(AnswerCriteriaConverter.convert(value.getAnswerCriteria()));
				result.setDataRestrictions(restrictions2);
				result.setViewType(Converters.QUESTION_FIELD_TYPE.converToWeb(value.getViewType()));

				// The "allowFinish" option is applied only when both the options map and the key
				// are present, and its value must be a Boolean or the cast throws
				// ClassCastException.
				Map<String, Object> options = value.getOptions();
				if (options != null) {
					Object complete = options.get("allowFinish");
					if (complete != null) {
						result.setFinishAllowed((Boolean) complete);
					}
				}

				return result;
			}};

	private QuestionConverter() { super(); }

	public static QuestionInfo convert(PDQuestionValue value) {
		return CONV_FUNC.apply(value);
	}

	/**
	 * A null collection gives null, while a null element maps to a null entry in the returned
	 * ArrayList.
	 */
	public static Collection<QuestionInfo> convert(Collection<PDQuestionValue> values) {
		if (values == null) {
			return null;
		}

		Collection<QuestionInfo> result = new ArrayList<QuestionInfo>();

		for (PDQuestionValue v : values) {
			result.add(convert(v));
		}

		return result;
	}


}
