/*
 * Declares one no-argument init callback for classes that implement it.
 */
package com.syratec.svc.login;

public interface PostConstructHelper {

    public void init();

}
