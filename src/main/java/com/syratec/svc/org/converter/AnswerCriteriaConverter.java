/*
 * Maps AnswerCriteriaValue records to AnswerCriteriaInfo through one shared Guava Function, which
 * serves both single values and, element by element, whole collections.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.AnswerCriteriaValue;
import com.syratec.svc.org.info.AnswerCriteriaInfo;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.ObjectUtils;

public class AnswerCriteriaConverter {

    private static final Function<AnswerCriteriaValue, AnswerCriteriaInfo> CONV_FUNC =
            new Function<AnswerCriteriaValue, AnswerCriteriaInfo>() {
                @Override
                public AnswerCriteriaInfo apply(AnswerCriteriaValue value) {
                    // A null value maps to null, so a converted collection can hold null entries.
                    if (value == null) {
                        return null;
                    }
                    AnswerCriteriaInfo result = new AnswerCriteriaInfo();
                    result.setQuestionToJumpTo(value.questionToJumpTo);
                    // A null value stays null; any other value is stored as its toString text.
                    String valueToCheck = ObjectUtils.toString(value.valueToCheck, null);
                    result.setValueToCheck(valueToCheck);
                    return result;
                }
            };

    public static AnswerCriteriaInfo convert(AnswerCriteriaValue value) {
        return CONV_FUNC.apply(value);
    }

    /**
     * Returns null for a null collection. Otherwise it returns an ArrayList in iteration order
     * with one entry per input, null inputs included.
     */
    public static Collection<AnswerCriteriaInfo> convert(Collection<AnswerCriteriaValue> values) {
        if (values == null) {
            return null;
        }
        Collection<AnswerCriteriaInfo> result = new ArrayList<>();
        for (AnswerCriteriaValue v : values) {
            result.add(convert(v));
        }
        return result;
    }
}
