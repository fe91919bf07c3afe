/*
 * Converts recording values into RecordingData, either one at a time or across a collection. A
 * null input gives null at both levels.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.svc.vcc.agent.data.RecordingData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Converter of voicemail recordings
 */
public class VccRecordingConverter {

    public static RecordingData convert(RecordingValue value) {
        // The id, creation time, length and name are passed by position into the RecordingData
        // constructor.
        return value == null ? null : new RecordingData(value.getId(), value.getCreated(), value.getLength(), value.getName());
    }

    public static Collection<RecordingData> convert(Collection<RecordingValue> values) {
        if (values == null) {
            return null;
        }
        Collection<RecordingData> result = new ArrayList<>();
        // A null element becomes a null entry in the result, so the output has the input's size
        // and iteration order.
        for (RecordingValue vccValue : values) {
            result.add(convert(vccValue));
        }
        return result;
    }
}
