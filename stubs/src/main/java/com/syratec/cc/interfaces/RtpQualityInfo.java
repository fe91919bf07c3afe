// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** RTP quality figures of a call, local and remote side. */
public class RtpQualityInfo implements java.io.Serializable {
    public int index;
    public QualityStats local;
    public QualityStats remote;

    public static class QualityStats implements java.io.Serializable {
        public double Jitter;
        public double Loss;
        public double MOS;
        public double RTT;
    }
}
