package com.syratec.svc.user.rs;

import java.io.Serializable;

/**
 * Marker interface for the REST user service.
 */
public interface IUserServiceStreamingOutput extends Serializable
{
}
