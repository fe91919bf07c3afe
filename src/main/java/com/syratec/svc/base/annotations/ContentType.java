package com.syratec.svc.base.annotations;

/** Media types of request and response bodies; toString gives the media type. */
public enum ContentType {
    JSON("application/json");

    private final String mediaType;

    ContentType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        // Returns the media type rather than the constant name, so JSON concatenates as
        // application/json.
        return mediaType;
    }
}
