package com.syratec.svc.agent.info;

  /**
   * Reporting periods; the rolling ones (last 7, 14, 30, 60 days) count back from now, while
   * YESTERDAY and LAST_WEEK are whole calendar ranges.
   */
  public enum InteractionSessionPeriod {
      /**
       * This period indicates the current Session (i.e. from last login until current).
       */
      CURRENT_SESSION,
      /**
       * This period indicates the current day (i.e. since midnight until now).
       */
      TODAY,
      /**
       * This period indicates the previous day (from midnight to midnight).
       */
      YESTERDAY,
      /**
       * This period indicates the last 7 days (i.e. between now and this time seven days back).
       */
      LAST_7_DAYS,
      /**
       * This period indicates the previous week (i.e. the last week, as indicated in the calendar).
       */
     LAST_WEEK,

     /**
       * This period indicates the last 14 days (i.e. between now and this time two weeks back).
       */
      LAST_14_DAYS,

      /**
       * This period indicates the last 30 days (i.e. between now and this time 30 days back).
       */
      LAST_30_DAYS,

      /**
       * This period indicates the last 60 days (i.e. between now and this time 60 days back).
       */
      LAST_60_DAYS;
}
