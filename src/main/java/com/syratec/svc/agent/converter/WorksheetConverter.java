/*
 * Converts worksheets in both directions, turning the id and the answer-map keys between the web
 * side's string ids and the data side's numeric ids. Both directions return null for null input
 * and copy the finished flag and the duration unchanged.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.WorksheetData;

import java.util.Map;

public final class WorksheetConverter
{
    private WorksheetConverter()
    {

    }

    public static WorksheetData convert(WorksheetInfo value)
    {
        if (value == null)
            return null;

        WorksheetData result = new WorksheetData();
        result.setId(IdConverter.convert(value.getId()));

        // A null version leaves the new data object's default version in place.
        if (value.getVersion() != null)
        {
            result.setVersion(value.getVersion());
        }
        if (value.getAnswers() != null)
        {
            // Answer keys are converted from strings to Long ids; a null answer map leaves the
            // data object's default.
            Map<Long, String> answers = IdConverter.convertStrings(value.getAnswers());
            result.setAnswers(answers);
        }
        result.setFinished(value.isFinished());
        result.setDuration(value.getDuration());

        return result;
    }

    public static WorksheetInfo convert(WorksheetData value)
    {
        if (value == null) return null;

        WorksheetInfo result = new WorksheetInfo();
        result.setId(IdConverter.convert(value.getId()));

        if (value.getId() != null)
        {
            result.setVersion(value.getVersion());
        }
        if (value.getAnswers() != null)
        {
            // Keys go back from Long ids to strings for the web side.
            Map<String, String> answers = IdConverter.convertLongs(value.getAnswers());
            result.setAnswers(answers);
        }
        result.setFinished(value.isFinished());
        result.setDuration(value.getDuration());

        return result;
    }

}
