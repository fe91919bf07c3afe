/*
 * Pairs a ProfileSurvey with a LoggedInProfileAgent. Both fields are null until set, and the
 * accessors store and return the same object references without copying them.
 */
package com.syratec.svc.scc.info;

/**
 * Chat preview information. Defines profile details and survey data.
 */
public class ChatPreviewInfo {

	private ProfileSurvey profileSurvey;
	private LoggedInProfileAgent loggedInProfileAgent;
    
	public ProfileSurvey getProfileSurvey() {
		return profileSurvey;
	}
	public void setProfileSurvey(ProfileSurvey profileSurvey) {
		this.profileSurvey = profileSurvey;
	}
	public LoggedInProfileAgent getLoggedInProfileAgent() {
		return loggedInProfileAgent;
	}
	public void setLoggedInProfileAgent(LoggedInProfileAgent loggedInProfileAgent) {
		this.loggedInProfileAgent = loggedInProfileAgent;
	}
}
