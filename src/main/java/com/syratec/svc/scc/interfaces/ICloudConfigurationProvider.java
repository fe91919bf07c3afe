/*
 * Declares a lookup of cloud configuration for one numeric org id.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.CloudConfiguration;

public interface ICloudConfigurationProvider {
    CloudConfiguration getConfig(Long orgId);
}
