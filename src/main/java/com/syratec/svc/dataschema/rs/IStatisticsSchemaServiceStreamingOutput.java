package com.syratec.svc.dataschema.rs;

import java.io.Serializable;

/**
 * interface used to enable streaming response for REST services
 */
public interface IStatisticsSchemaServiceStreamingOutput extends Serializable { 
}
