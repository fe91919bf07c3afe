/*
 * Declares no fields or methods; instances carry no state.
 */
package com.syratec.svc.scc.info;

public class Sentiment {
}
