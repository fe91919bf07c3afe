/*
 * Ways of choosing groups or skills in the filter settings: all, mine, or a given list.
 */
package com.syratec.svc.vcc.supervisor.data;

public enum FilterSettingsSelectionType {
    ALL, MY, SPECIFY
}
