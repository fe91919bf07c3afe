/*
 * How a connector's page is shown: not, new window, current window.
 */
package com.syratec.svc.vcc.agent.data;

public enum ConnectorDisplayMode { DO_NOT_DISPLAY, NEW_WINDOW, CURRENT_WINDOW }
