/*
 * JAXB root-element bean of four double figures; unset figures read as 0.0, so a zero cannot be
 * told apart from a value never set.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** RTP quality figures of one end of a call. */
@XmlRootElement
public class CallQualityStatsInfo {
    private double jitter;
    private double loss;
    private double mos;
    private double rtt;

    public double getJitter() { return jitter; }
    public void setJitter(double jitter) { this.jitter = jitter; }
    public double getLoss() { return loss; }
    public void setLoss(double loss) { this.loss = loss; }
    public double getMos() { return mos; }
    public void setMos(double mos) { this.mos = mos; }
    public double getRtt() { return rtt; }
    public void setRtt(double rtt) { this.rtt = rtt; }

    /**
     * Lists all four figures in field order, e.g. CallQualityStatsInfo [jitter=1.5, loss=0.0,
     * mos=4.2, rtt=20.0].
     */
    @Override
    public String toString() {
        return "CallQualityStatsInfo [jitter=" + jitter + ", loss=" + loss + ", mos=" + mos + ", rtt=" + rtt + "]";
    }
}
