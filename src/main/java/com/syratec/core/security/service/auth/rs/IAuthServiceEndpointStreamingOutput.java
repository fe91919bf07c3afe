package com.syratec.core.security.service.auth.rs;

/** Marks the auth endpoint REST resource; it streams no operation of its own. */
public interface IAuthServiceEndpointStreamingOutput {
}
