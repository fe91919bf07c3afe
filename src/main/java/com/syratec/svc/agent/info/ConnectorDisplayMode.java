package com.syratec.svc.agent.info;

/** Where a connector's page is shown. */
public enum ConnectorDisplayMode { DO_NOT_DISPLAY, NEW_WINDOW, CURRENT_WINDOW }
