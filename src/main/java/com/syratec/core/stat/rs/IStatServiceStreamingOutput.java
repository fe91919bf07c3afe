package com.syratec.core.stat.rs;

/** Marks the stat REST resource; it streams no operation of its own. */
public interface IStatServiceStreamingOutput {
}
