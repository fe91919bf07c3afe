package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class Notice implements java.io.Serializable {
    private long id;
    private String annotation;
    private String text;

    public Notice(long id, String annotation, String text) {
        this.id = id;
        this.annotation = annotation;
        this.text = text;
    }

    public long getId() { return id; }
    public String getAnnotation() { return annotation; }
    public String getText() { return text; }
}
