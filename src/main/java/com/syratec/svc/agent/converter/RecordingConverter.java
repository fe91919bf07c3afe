/*
 * Maps recording data objects to web-facing recording info, one at a time or as a whole collection
 * kept in the input's iteration order.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.RecordingInfo;
import com.syratec.svc.vcc.agent.data.RecordingData;

import java.util.ArrayList;
import java.util.Collection;

public class RecordingConverter
{
    public static RecordingInfo convert(RecordingData value)
    {
        RecordingInfo result = new RecordingInfo();
        // The id is turned into its decimal text form via String.valueOf.
        result.setId(String.valueOf(value.getId()));
        result.setName(value.getName());
        result.setLength(value.getLength());
        result.setCreated(value.getCreated());
        return result;
    }

    public static Collection<RecordingInfo> convert(Collection<RecordingData> values)
    {
        // A null collection yields null, but null elements are handed on to the single-item
        // overload, which dereferences them.
        if (values == null)
        {
            return null;
        }

        Collection<RecordingInfo> result = new ArrayList<RecordingInfo>();
        for (RecordingData item : values)
        {
            result.add(convert(item));
        }

        return result;
    }
}
