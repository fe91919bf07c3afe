package com.syratec.util;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class Pair<F, S> implements java.io.Serializable {

}
