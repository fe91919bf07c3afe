package com.syratec.inf.interfaces;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public final class StatsContainer {
    /** Counters of one unpack. */
    public static class PerfStats {
        public long bytes;
    }

    /** Unpacks a serialized collection of statistics items. */
    public static Collection<?> unpack(Serializable data, PerfStats perfStats) throws IOException, ClassNotFoundException {
        byte[] bytes = (byte[]) data;
        perfStats.bytes = bytes.length;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Collection<?>) in.readObject();
        }
    }
}
