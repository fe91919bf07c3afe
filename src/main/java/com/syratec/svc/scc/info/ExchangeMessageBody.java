/*
 * Serializable, JAXB-bindable bean pairing an exchange name with a JSON string; its accessors do
 * no parsing or validation of the JSON text.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A message to publish: the exchange it goes to and its JSON text.
 */
@XmlRootElement
public class ExchangeMessageBody implements Serializable {
    private static final long serialVersionUID = 1L;

    private String exchangeName;
    private String jsonString;

    public String getExchangeName() { return exchangeName; }

    public void setExchangeName(String exchangeName) { this.exchangeName = exchangeName; }

    public String getJsonString() { return jsonString; }

    public void setJsonString(String jsonString) { this.jsonString = jsonString; }

    /**
     * Prints both fields in full, so the whole JSON text lands in any log line that prints this
     * object; null fields print as the word null.
     */
    @Override
    public String toString() { return "ExchangeMessageBody{exchangeName=" + exchangeName + ", jsonString=" + jsonString + '}'; }
}
