package com.syratec.svc.vcc.agent.data;

public enum InteractionSessionPeriod {
    CURRENT_SESSION, TODAY, YESTERDAY, LAST_7_DAYS, LAST_WEEK, LAST_14_DAYS, LAST_30_DAYS, LAST_60_DAYS
}
