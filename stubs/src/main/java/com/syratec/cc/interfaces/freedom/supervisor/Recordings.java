// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

import com.syratec.cc.interfaces.RecordingValue;
import java.util.List;

/** One page of call recordings with the total count of matches. */
public class Recordings implements java.io.Serializable {
    private final List<RecordingValue> recordingsList;
    private final long total;

    public Recordings(List<RecordingValue> recordingsList, long total) {
        this.recordingsList = recordingsList;
        this.total = total;
    }

    public List<RecordingValue> getRecordingsList() { return recordingsList; }
    public long getTotal() { return total; }
}
