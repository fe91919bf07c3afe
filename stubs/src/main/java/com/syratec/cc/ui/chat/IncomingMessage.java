package com.syratec.cc.ui.chat;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a chat message received, only the members this program calls. */
public class IncomingMessage implements java.io.Serializable {
}
