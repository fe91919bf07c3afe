package com.syratec.svc.base.media.convert;

import java.io.Serializable;

/** Content to stream back to a REST client, with the request's range and download flag. */
public class StreamingOutputInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] data;
    private String range;
    private boolean download;

    public StreamingOutputInfo() {
    }

    public StreamingOutputInfo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
    public boolean isDownload() { return download; }
    public void setDownload(boolean download) { this.download = download; }
}
