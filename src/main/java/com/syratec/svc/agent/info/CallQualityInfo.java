/*
 * Pairs a local and a remote CallQualityStatsInfo under an integer index in a mutable JAXB root
 * element.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallQualityInfo {

    private int index;
    private CallQualityStatsInfo local;
    private CallQualityStatsInfo remote;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CallQualityStatsInfo getLocal() {
        return local;
    }

    public void setLocal(CallQualityStatsInfo local) {
        this.local = local;
    }

    public CallQualityStatsInfo getRemote() {
        return remote;
    }

    public void setRemote(CallQualityStatsInfo remote) {
        this.remote = remote;
    }

    @Override
    public String toString() {
        // The printed label is RtpQualityInfo rather than the class name, so searches through log
        // output must look for that text.
        return "RtpQualityInfo [index=" + index + ", local=" + local + ", remote=" + remote + "]";
    }
}
