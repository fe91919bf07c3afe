package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** How a pending connector ran: the channel and the HTTP response code it got. */
@XmlRootElement
public class ConnectorResponseInfo {
    private String channel;
    /**
     * This is an int, so an unset code reads as 0, which is not a valid HTTP status.
     */
    private int httpResponseCode;

    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public int getHttpResponseCode() { return httpResponseCode; }
    public void setHttpResponseCode(int httpResponseCode) { this.httpResponseCode = httpResponseCode; }
}
