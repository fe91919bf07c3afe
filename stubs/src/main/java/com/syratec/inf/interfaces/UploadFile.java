package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface UploadFile {
    RemoteBlockFile getUploadInterface() throws java.rmi.RemoteException, javax.ejb.CreateException;

    void execute() throws java.rmi.RemoteException, java.text.ParseException;

    void uploadFailed() throws java.rmi.RemoteException;
}
