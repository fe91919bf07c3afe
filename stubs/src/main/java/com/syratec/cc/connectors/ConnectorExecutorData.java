package com.syratec.cc.connectors;

import com.syratec.cc.interfaces.PhoneUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's connector library (not rebuilt): a connector launch, giving the connector's URL and the
 * worksheet answers as a URL-encoded form ("questionId=answer&...").
 */
public class ConnectorExecutorData {
    /** A connector as configured for the domain. */
    public interface ConnectorItem {
        long getFlags();

        Long getId();

        Collection<Long> getPDDispositions();

        String getUrl();
    }

    private final ConnectorItem connector;
    private final ConnectorEvent event;

    public ConnectorExecutorData(ConnectorItem connector, ConnectorEventContext context, ConnectorEvent event,
                                 PhoneUtils.NumberFormat numberFormat) {
        this.connector = connector;
        this.event = event;
    }

    public String getUrl() {
        return connector.getUrl();
    }

    public String getEncodedAnswers() throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Map<Long, String> answers = event.getWorksheet() == null ? null : event.getWorksheet().getAnswers();
        if (answers != null) {
            for (Map.Entry<Long, String> e : new TreeMap<>(answers).entrySet()) {
                result.append(result.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return result.toString();
    }
}
