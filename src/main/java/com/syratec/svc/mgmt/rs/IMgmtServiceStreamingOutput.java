package com.syratec.svc.mgmt.rs;

/** Marks the management REST resource; it streams no operation of its own. */
public interface IMgmtServiceStreamingOutput {
}
