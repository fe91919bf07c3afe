/*
 * Callback that receives an object together with the id newly assigned to it.
 */
package com.syratec.svc.common.data;

public interface IIdRegister {
    void registerNewId(IdentificationAndVersionData<?> dataObject, Long newId);
}
