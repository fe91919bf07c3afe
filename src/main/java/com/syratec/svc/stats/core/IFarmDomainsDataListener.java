/*
 * Callback, taking no arguments, that FarmDomainsData runs on each Spring bean of this type after
 * events changed its domains.
 */
package com.syratec.svc.stats.core;

public interface IFarmDomainsDataListener {

    void onFarmDomainsChanged();

}
