package com.syratec.cc.connectors;

import com.syratec.cc.cav.SystemCAVAccessorInterface;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.inf.interfaces.CRMRecordValue;

/** Stand-in for the maker's connector library (not rebuilt): what triggered a connector, with the call's data. */
public class ConnectorEvent {
    private final int type;
    private final CallAttachedData.Worksheet worksheet;

    public ConnectorEvent(int type, SystemCAVAccessorInterface callVariables, CRMRecordValue crmRecord, CallAttachedData.Worksheet worksheet) {
        this.type = type;
        this.worksheet = worksheet;
    }

    public int getType() { return type; }
    public CallAttachedData.Worksheet getWorksheet() { return worksheet; }
}
