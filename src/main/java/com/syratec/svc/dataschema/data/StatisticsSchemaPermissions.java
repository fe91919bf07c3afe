/*
 * Enumerates five CAN_VIEW_SOCOCARE permissions, one each for chat, email, social, video and case
 * metrics.
 */
package com.syratec.svc.dataschema.data;

public enum StatisticsSchemaPermissions {
  CAN_VIEW_SOCOCARE_CHAT_METRICS,
  CAN_VIEW_SOCOCARE_EMAIL_METRICS,
  CAN_VIEW_SOCOCARE_SOCIAL_METRICS,
  CAN_VIEW_SOCOCARE_VIDEO_METRICS,
  CAN_VIEW_SOCOCARE_CASE_METRICS;
}
