// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.freedom.supervisor;

import com.syratec.cc.interfaces.VoicemailValue;
import java.util.List;

/** One page of voicemails with the total count of matches. */
public class Voicemails implements java.io.Serializable {
    private final List<VoicemailValue> vmList;
    private final long total;

    public Voicemails(List<VoicemailValue> vmList, long total) {
        this.vmList = vmList;
        this.total = total;
    }

    public List<VoicemailValue> getVmList() { return vmList; }
    public long getTotal() { return total; }
}
