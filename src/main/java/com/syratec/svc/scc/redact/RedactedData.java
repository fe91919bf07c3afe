package com.syratec.svc.scc.redact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Redacted text along with the list of redactions applied to it.
 * This class encapsulates the data.
 *
 */
@XmlRootElement
public class RedactedData {
    /**
     * The redacted text
     */
    private StringBuilder text;
    /**
     * The list of all redaction transformations
     */
    private List<Redaction> redactions = new ArrayList<>();

    /**
     * Constructor used by JAXB and Jackson
     */
    public RedactedData() {
        super();
    }

    /**
     * Constructor using a string buffer
     *
     * @param text the redacted text of the data
     */
    public RedactedData(StringBuilder text) {
        this();
        // The builder is stored, not copied; later edits through the caller's reference change
        // this object's text and its hash.
        this.text = text;
    }

    /**
     * Constructor using a string
     *
     * @param string the string of the redacted text of the data
     */
    public RedactedData(String string) {
        this(new StringBuilder(string));
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 229;
        int result = 1;
        // The hash is built from StringBuilder.hashCode, which is identity-based, so two objects
        // holding equal text usually hash differently; keep this in step with equals.
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((redactions == null) ? 0 : redactions.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RedactedData other = (RedactedData) obj;
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        if (redactions == null) {
            if (other.redactions != null) {
                return false;
            }
        } else if (!redactions.equals(other.redactions)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "RedactedData [text=" + getTextString() + ", redactions=" + getRedactions() + "]";
    }

    /**
     * Getter for text
     *
     * @return This text as a string (Jackson)
     */
    @JsonProperty("text")
    public String getTextString() {
        // Null text is passed through as null rather than an empty string, so JSON output keeps
        // the difference.
        return text != null ? text.toString() : null;
    }

    /**
     * Getter for text
     *
     * @return This text as a string buffer (JAXB)
     */
    @JsonIgnore
    public StringBuilder getText() {
        return text;
    }

    /**
     * Setter for text
     *
     * @param string sets the text from a string
     */
    @JsonProperty("text")
    public void setTextString(String string) {
        // A null string makes the StringBuilder constructor throw, so JSON "text": null cannot be
        // read back through this setter.
        this.text = new StringBuilder(string);
    }

    /**
     * Setter for text
     *
     * @param text sets the text from a string buffer
     */
    @JsonIgnore
    public void setText(StringBuilder text) {
        this.text = text;
    }

    /**
     * Getter for redactions
     *
     * @return the redactions
     */
    public List<Redaction> getRedactions() {
        return redactions;
    }

    /**
     * Setter for redactions
     *
     * @param redactions the redactions to set
     */
    public void setRedactions(List<Redaction> redactions) {
        // A null list is accepted here; equals and hashCode allow for it, but toString prints
        // "null".
        this.redactions = redactions;
    }

}
