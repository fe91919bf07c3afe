/*
 * Records one masked match as an immutable value: the rule that matched, the start and end
 * positions in the text, the mask written there and the time the match took.
 */
package com.syratec.svc.scc.redact;

/** One masked match: the rule applied, where in the text, the mask written and the time it took. */
public class Redaction {
    private final RedactionRule rule;
    private final int startPosition;
    private final int endPosition;
    private final String replacement;
    private final long duration;

    public Redaction(RedactionRule rule, int startPosition, int endPosition, String replacement, long duration) {
        this.rule = rule;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.replacement = replacement;
        this.duration = duration;
    }

    public RedactionRule getRule() { return rule; }
    public int getStartPosition() { return startPosition; }
    public int getEndPosition() { return endPosition; }
    public String getReplacement() { return replacement; }
    public long getDuration() { return duration; }

    @Override
    public String toString() {
        // Leaves the replacement text out of the printed form.
        return "Redaction [rule=" + rule + ", start=" + startPosition + ", end=" + endPosition + ", duration=" + duration + "]";
    }
}
