/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.syratec.svc.text.info;

public class Conversation {

}
