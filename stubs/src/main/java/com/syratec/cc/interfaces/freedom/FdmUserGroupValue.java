package com.syratec.cc.interfaces.freedom;

import com.syratec.inf.interfaces.NamedIdObject;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmUserGroupValue extends NamedIdObject<Long> {
    public FdmUserGroupValue() {
    }

    public FdmUserGroupValue(Long id, String name) {
        super(id, name);
    }
    private String motD;
    public String getMotD() { return motD; }
    public void setMotD(String motD) { this.motD = motD; }
    // prompt ids of the skill (AudioFileVCCServiceImpl)
    private long[] prompts = new long[0];

    public long[] getPrompts() { return prompts; }
    public void setPrompts(long[] prompts) { this.prompts = prompts; }
}
