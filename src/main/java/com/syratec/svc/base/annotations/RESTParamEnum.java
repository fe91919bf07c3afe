package com.syratec.svc.base.annotations;

/** Where a service-interface argument travels in a REST call. */
public enum RESTParamEnum {
    /**
     * There is no body constant, because body arguments carry no RESTParam.
     */
    PATHPARAM, QUERYPARAM, HEADERPARAM
}
