/*
 * Lists supervisor resource kinds, each holding a URL template; getIndividualResourceURL(long)
 * fills the %1$s slot with String.format, so CAMPAIGN with 5 gives "/orgs/5/campaigns/{id}" and
 * leaves {id} as it is.
 */
package com.syratec.svc.supervisor.impl;

enum SupervisorResourceType {
  CAMPAIGN("/orgs/%1$s/campaigns/{id}"),
  SKILL("/orgs/%1$s/skills/{id}"),
  FILTER_SETTINGS("/supervisors/{id}/stats_filter_settings"),
  USER("/users/{id}"),
  PERMISSION("/users/{id}/permissions");

  private final String individualResourceURL;

  SupervisorResourceType(String individualResourceURL) {
    this.individualResourceURL = individualResourceURL;
  }

  public String getIndividualResourceURL() {
    return individualResourceURL;
  }

  public String getIndividualResourceURL(long resourceId) {
    return String.format(individualResourceURL, resourceId);
  }
}
