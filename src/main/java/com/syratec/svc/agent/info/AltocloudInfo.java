package com.syratec.svc.agent.info;

import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AltocloudInfo {

    private int code;
    private String responseAsString;

    /**
     * Only constructor takes both values; there is no no-argument constructor.
     */
    public AltocloudInfo(int code, String responseAsString) {
        this.code = code;
        this.responseAsString = responseAsString;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Declared to return Object though the field is a String, so callers must cast to use it as
     * text.
     */
    public Object getResponseAsString() {
        return this.responseAsString;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + code;
        // Hashes the response length rather than its content; equal objects still get equal
        // hashes, since equal strings share a length. A null response hashes as zero.
        result = prime * result + (responseAsString == null ? 0 : responseAsString.length());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AltocloudInfo other = (AltocloudInfo) obj;

        if (code != other.code) return false;
        // A null response is equal only to another null response.
        if (!Objects.equals(responseAsString, other.responseAsString)) return false;
        return true;
    }

    @Override
    public String toString() {
        return "AltocloudInfo [code=" + code + " responseAsString=" + responseAsString + "]";
    }

}
