/*
 * Applies an ordered list of regex masking rules to text, and walks nested List and Map payloads
 * to mask every String in them. For a string, redactData first records where quoted href= and src=
 * values sit. It then runs each rule in turn over one shared buffer. Every match outside those
 * link spans is replaced with the masking string repeated once per matched character, and each
 * replacement is recorded. redactString and the payload walkers reuse redactData and keep only the
 * text.
 */
package com.syratec.svc.scc.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.scc.redact.RedactedData;
import com.syratec.svc.scc.redact.Redaction;
import com.syratec.svc.scc.redact.RedactionRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;

public class Redactor {

    private static final ILogger LOGGER = Log4jLogger.build(Redactor.class);
    /**
     * Limit on how deeply containers may nest inside a payload; anything deeper is left unmasked.
     */
    private static final int MAX_DEPTH = 32;

    private final List<RedactionRule> rules;

    public Redactor(List<RedactionRule> rules) {
        this.rules = rules;
    }

    public RedactedData redactData(String dirty) {
        RedactedData redactedData = new RedactedData();
        StringBuilder text;

        if (Utils.isNotBlank(dirty)) {
            text = new StringBuilder(dirty);
            // Link spans are found once on the original text and reused for every rule. With a
            // one-character mask each replacement keeps the length, so those offsets stay aligned.
            TreeMap<Integer, Integer> linkInd = (TreeMap) getLinkPlacement(text);

            for (RedactionRule rule : rules) {
                redactedData.getRedactions().addAll(redact(text, rule, linkInd));
            }
        } else {
            text = new StringBuilder();
        }
        redactedData.setText(text);

        return redactedData;
    }

    public String redactString(String dirty) {
        return redactData(dirty).getText().toString();
    }

    private List<Redaction> redact(StringBuilder text, RedactionRule rule, TreeMap<Integer, Integer> linkInd) {
        List<Redaction> redactions = new ArrayList<>();
        Matcher matcher = rule.getRegEx().matcher(text);
        long startTime = System.currentTimeMillis();
        while (matcher.find()) {
            // A 4-character match with mask "*" becomes "****".
            String replacement = repeat(matcher.group().length(), rule.getMaskingChar());
            int startPosition = matcher.start();
            int endPosition = matcher.end();
            boolean skip = false;
            // Example: for a href="abc" 12 the map holds {2=11}. A match starting at 8 finds lower
            // entry 2 with end 11 >= 8 and is skipped, while "12" at 13 has 11 < 13 and is masked.
            if(linkInd != null && linkInd.isEmpty() == false)
            {
                // a non-empty map means the text contains links; matches inside a link are not masked
                if(linkInd.get(startPosition) != null)
                {
                    skip = true;
                }
                else if (linkInd.lowerEntry(startPosition) != null)
                {
                    Integer linkLowerBound = linkInd.lowerKey(startPosition);
                    Integer linkUpperBound = linkInd.get(linkLowerBound);
                    if (linkUpperBound >= startPosition)
                    {
                        skip = true;
                    }
                }
                else
                {
                    // No link starts before the match here, so the match is skipped when the next
                    // link starts at or before its end.
                    Integer linkLowerBound = linkInd.higherKey(startPosition);
                    Integer linkUpperBound = linkInd.get(linkLowerBound);

                    if(linkLowerBound <= endPosition) {
                        skip = true;
                    }
                }
            }

            if(skip == false)
            {
                text.replace(startPosition, endPosition, replacement);
                // The elapsed time stored in each Redaction covers the search since the previous
                // masked match or the rule's start.
                long endTime = System.currentTimeMillis();
                redactions.add(new Redaction(rule, startPosition, endPosition,
                    replacement, endTime - startTime));
                startTime = System.currentTimeMillis();
            }
        }

        return redactions;
    }

    /**
     * Maps the index of each linkPrefix to the index of the closing quote of its quoted value,
     * with single or double quotes. An unquoted or unclosed value adds no entry, and the scan
     * continues after the prefix. For href='u' at the start of the text the entry is 0=7.
     */
    private SortedMap<Integer, Integer> getLinkPlacementForPrefix( StringBuilder text, String linkPrefix) {
        int hrefInd = 0;
        int txtInd = 0;
        int endOfLink = 0;
        int prefixLength = linkPrefix.length();
        int textLength = text.length();
        TreeMap<Integer, Integer> linkInd = new TreeMap<>();

        while(txtInd < text.length())
        {
            hrefInd = text.indexOf(linkPrefix, txtInd);
            // A prefix at the very end has no character after it to inspect.
            if(hrefInd < 0 || hrefInd+prefixLength >= textLength)
                break;

            if(text.charAt(hrefInd+prefixLength) == '\'')
            {
                endOfLink = text.indexOf("'", hrefInd+prefixLength+1);
            }
            else if(text.charAt(hrefInd+prefixLength) == '"')
            {
                endOfLink = text.indexOf("\"", hrefInd+prefixLength+1);
            }
            // Any endOfLink left from an earlier pass lies before hrefInd, so an unquoted value
            // still lands in the else branch.
            if(hrefInd < endOfLink)
            {
                linkInd.put(hrefInd,endOfLink);
                txtInd = endOfLink + 1;
            }
            else
            {
                txtInd = hrefInd + prefixLength; // no quotes
            }
        }
        return linkInd;
    }
    public  SortedMap<Integer, Integer> getLinkPlacement(StringBuilder text) {
        SortedMap<Integer, Integer> linkIndHref = getLinkPlacementForPrefix(text, "href=");
        SortedMap<Integer, Integer> linkIndSrc = getLinkPlacementForPrefix(text, "src=");
        // src= spans are merged into the href= map, which becomes the single lookup table; the two
        // prefixes cannot start at the same index.
        linkIndHref.putAll(linkIndSrc);
        return linkIndHref;
    }

    private String repeat(int count, String string) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(string);
        }
        return builder.toString();
    }

    /**
     * Strings are handled by the callers before this point, so only containers and non-text values
     * arrive here.
     */
    private void redactNestedPayload(Object item, int depth) {
        // check for max depth
        if (depth >= MAX_DEPTH) {
            LOGGER.error("Max depth reached traversing payload, data will not be masked");
            return;
        }
        if (item instanceof List) {
            redactPayload((List<Object>) item, depth + 1);
        } else if (item instanceof Map) {
            redactPayload((Map<?, Object>) item, depth + 1);
        } else if (item instanceof Number || item instanceof Boolean || item instanceof Enum || item == null) {
            // numbers, booleans, enums and nulls need no masking.
        } else {
            // any other type is not a String, List, or Map, so it is only reported.
            LOGGER.warn("Unsupported object type: {}", item.getClass());
        }
    }

    // Traverse and redact, if necessary, a List. This is recursive.
    private void redactPayload(List<Object> payload, int depth) {
        for (int i = 0; i < payload.size(); i++) {
            Object item = payload.get(i);
            if (item instanceof String) {
                String itemString = (String) item;
                // Each string element is replaced in place by index, which needs a modifiable
                // list.
                payload.set(i, redactString(itemString));

            } else {
                redactNestedPayload(item, depth);
            }
        }
    }

    // Traverse and redact, if necessary, a Map. This is recursive.
    private void redactPayload(Map<?, Object> payload, int depth) {
        if (payload == null) {
            return;
        }
        for (Map.Entry<?, Object> entry : payload.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                String itemString = (String) value;
                // Only values are masked; keys stay unchanged, and writing through the entry needs
                // a map whose entries support setValue.
                entry.setValue(redactString(itemString));
            } else {
                redactNestedPayload(entry.getValue(), depth);
            }
        }
    }

    /**
     *
     * @param payload - will be mutated
     */
    public void redactPayload(Map<?, Object> payload) {
        // Starts the walk at depth 0; each nested List or Map adds one level.
        redactPayload(payload, 0);
    }
}
