/*
 * Compares dotted version strings part by part as numbers, with missing parts counting as 0, so
 * "1.2" equals "1.2.0" and "1.10" is above "1.9"; equals and hashCode follow the same rule.
 */
package com.syratec.core.common;

import java.io.Serializable;

/** A dotted version such as "12.3.1", compared part by part as numbers. */
public class Version implements Serializable, Comparable<Version> {
    private static final long serialVersionUID = 1L;
    private String rawVersion;

    public Version() {
    }

    public Version(String rawVersion) {
        this.rawVersion = rawVersion;
    }

    public String getRawVersion() { return rawVersion; }
    public void setRawVersion(String rawVersion) { this.rawVersion = rawVersion; }

    @Override
    public int compareTo(Version o) {
        // A null rawVersion becomes the string "null", whose single part reads as 0.
        String[] a = String.valueOf(rawVersion).split("\\.");
        String[] b = String.valueOf(o.rawVersion).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Long.compare(part(a, i), part(b, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps the leading digits of a part and drops the rest: "3-beta" gives 3, and "rc1" gives
        // 0.
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        String[] a = String.valueOf(rawVersion).split("\\.");
        int end = a.length;
        // Trailing zero parts are dropped so that versions which compare equal also hash alike:
        // "1.2.0" and "1.2" both hash the parts 1, 2.
        while (end > 0 && part(a, end - 1) == 0) {
            end--;
        }
        int h = 1;
        for (int i = 0; i < end; i++) {
            h = 31 * h + Long.hashCode(part(a, i));
        }
        return h;
    }

    @Override
    public String toString() {
        return rawVersion;
    }
}
