package com.syratec.core.status.rs;

/** Marks the server status REST resource; it streams no operation of its own. */
public interface IServerStatusServiceStreamingOutput {
}
