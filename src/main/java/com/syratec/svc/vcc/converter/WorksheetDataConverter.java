/*
 * Converts worksheet data in both directions between the platform types (WorksheetInfo and
 * CallAttachedData.Worksheet) and the internal WorksheetData. A null input maps to null in either
 * direction.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.inf.cdr.interfaces.WorksheetInfo;
import com.syratec.svc.vcc.agent.data.WorksheetData;

import java.util.HashMap;
import java.util.Map;

/**
 * Converter between VCC worksheet data and internal worksheet data
 */
public class WorksheetDataConverter {

    public static WorksheetData convert(WorksheetInfo info) {
        if (info == null) {
            return null;
        }
        WorksheetData result = new WorksheetData();
        // The answers, campaign id, duration, finished flag and start timestamp are copied field
        // by field onto a new WorksheetData.
        result.setAnswers(info.getAnswers());
        result.setCampaignId(info.getCampaignId());
        result.setDuration(info.getDuration());
        result.setFinished(info.isFinished());
        result.setStartTimestamp(info.getStartTimestamp());
        return result;
    }

    public static CallAttachedData.Worksheet convert(WorksheetData worksheetData) {
        if (worksheetData == null) {
            return null;
        }
        // The answers are copied into a new HashMap, so the Worksheet does not share the map
        // object returned by getAnswers. A null answers map throws NullPointerException in the
        // HashMap constructor.
        Map<Long, String> answers = new HashMap<>(worksheetData.getAnswers());
        long campaignId = worksheetData.getCampaignId();
        long startTimestamp = worksheetData.getStartTimestamp();
        long duration = worksheetData.getDuration();
        boolean isFinished = worksheetData.isFinished();
        // The constructor takes its arguments by position: answers, campaign id, start timestamp,
        // duration and finished flag. Note that the start timestamp comes before the duration,
        // which is not the order the fields are set in the reverse conversion.
        return new CallAttachedData.Worksheet(answers, campaignId, startTimestamp, duration, isFinished);
    }
}
