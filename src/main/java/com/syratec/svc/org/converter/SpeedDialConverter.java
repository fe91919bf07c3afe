/*
 * Copies speed-dial records from the data layer into info objects, singly or as a whole
 * collection, storing the id as a string.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.vcc.org.data.SpeedDialData;

import java.util.ArrayList;
import java.util.Collection;

public final class SpeedDialConverter 
{
    public static SpeedDialInfo convert(SpeedDialData data) 
    {
      SpeedDialInfo info = new SpeedDialInfo();
      // String.valueOf renders the id as text, so an id of 42 is stored as "42".
      info.setId(String.valueOf(data.getId()));
      info.setName(data.getName());
      info.setDescription(data.getDescription());
      info.setNumber(data.getNumber());
      
      return info;
    }

    public static Collection<SpeedDialInfo> convert(Collection<SpeedDialData> data) 
    {
      // The list is presized to the input and keeps its iteration order, one info object per
      // record.
      ArrayList<SpeedDialInfo> result = new ArrayList<SpeedDialInfo>(data.size());
      for (SpeedDialData disp : data) {
        result.add(convert(disp));
      }
      return result;
    }
}
