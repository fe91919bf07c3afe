/*
 * Holds filter criteria and per-user settings as a mutable bean that Jackson 1.x maps to and from
 * JSON. Numeric ids and id collections are stored as Long values. Through @JsonProperty accessor
 * pairs near the end of the class, they appear in JSON as strings. The private helpers
 * convertToStrings and convertToLongs convert the collections on each read and write. Most scalar
 * filter fields start at -1, the six collections start as empty lists, and the three ACD type
 * fields start at ACD_CHERRY_PICKING.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UserFilter {

    /**
     * Codes for the three ACD type fields. They are static but not final, so reassigning one
     * changes what later-built filters receive, while existing filters keep the Integer they were
     * given at construction.
     */
    public static Integer ACD_CHERRY_PICKING = 1;
    public static Integer ACD_ACD_QUEUE = 2;

    /**
     * Exposed in JSON under the name "isFIFO". It defaults to true, so a filter made with the
     * no-argument constructor stays FIFO until setFIFO(false) is called.
     */
    @JsonProperty("isFIFO")
	private boolean 	isFIFO = true;
	/**
	 * Both range bounds start at -1 and are stored exactly as given; nothing in this class checks
	 * that the start is not after the end.
	 */
	private Long 				dateRangeStart = -1L;
	private Long 				dateRangeEnd = -1L;

	/**
	 * Kept out of direct field mapping; the JSON name "profileId" is served by
	 * getProfileIdAsString and setProfileIdAsString, which carry the value as a string, and
	 * dispositionId and clusterId below work the same way.
	 */
	@JsonIgnore
	private Long 				profileId = -1L;
	@JsonIgnore
	private Long 				dispositionId = -1L;
	@JsonIgnore
	private Integer 			isSpam = -1;
	@JsonIgnore
	private Integer 			isSentiment = -1;
	@JsonIgnore
	private Long 				clusterId = -1L;
	@JsonIgnore
	private Integer 			priority = -1;
	/**
	 * Unlike its neighbours this has no default, so it stays null unless setRefreshRate or the
	 * full constructor sets it.
	 */
	@JsonIgnore
	private Integer refreshRate;

	@JsonIgnore
	private Integer 			includeMine = 1;
	private Integer 			lockByUserId = -1;
	private Integer 			lockByDate = -1;
	private String              username;
	/**
	 * In JSON this is written and read as text through the "userId" string accessors, so the -1
	 * default appears as "-1".
	 */
	private Long                userId = -1L;

	private Integer 			autoLock = 1;

	/**
	 * Each list starts empty, so the string getters return an empty list rather than failing.
	 * Passing null to a collection setter replaces the list, after which the matching string
	 * getter throws NullPointerException inside convertToStrings.
	 */
	private Collection <Long>   dispositions = new ArrayList<Long>();
	private Collection <Long>   clusters = new ArrayList<Long>();
	private Collection <Long>   profiles = new ArrayList<Long>();
	private Collection <Long>   spams = new ArrayList<Long>();
	private Collection <Long>   priorities = new ArrayList<Long>();
	private Collection <Long>   sentiments = new ArrayList<Long>();
	/**
	 * These three have package access and default to ACD_CHERRY_PICKING. Any Integer, including
	 * null, is accepted, not only the two codes declared above.
	 */
	Integer                     chatACDType = ACD_CHERRY_PICKING;
	Integer                     emailACDType = ACD_CHERRY_PICKING;
	Integer                     socialACDType = ACD_CHERRY_PICKING;

	private String              currentStatusId;
	private String              loginStatus;
    private String              showProfiles;
    private String              name;

    private String              chatWelcomeMessage;
    private String              chatTerminateMessage;
    /**
     * The per-channel limits are held as strings, with no parsing or range check anywhere in this
     * class.
     */
    private String              maxChat;
    private String              maxEmail;
    private String              maxSocial;

    private String              timeZone;
    private Integer             sortInfluence;

    private Integer             signatureEnabled;

    private String              signature;

	public UserFilter() {
		super();
	}

	/**
	 * Sets every scalar filter and settings field in one call. this() runs first, so the six
	 * collections keep their fresh empty lists, while the status, name, message, max, showProfiles
	 * and signature fields stay null. Arguments are stored as given, so passing null for an id
	 * such as profileId replaces its -1 default with null.
	 */
	public UserFilter(boolean isFIFO, Long dateRangeStart, Long dateRangeEnd, Long profileId, Long dispositionId,
			Integer isSpam, Integer isSentiment, Long clusterId, Integer priority, Integer refreshRate, Integer includeMine, Integer lockByUserId,
            Integer lockByDate, String username, Long userId, Integer autoLock, Integer chatACDtype, Integer emailACDtype, Integer socialACDtype,
            String timeZone, Integer sortInfluence) {
		this();
		this.isFIFO = isFIFO;
		this.dateRangeStart = dateRangeStart;
		this.dateRangeEnd = dateRangeEnd;
		this.profileId = profileId;
		this.dispositionId = dispositionId;
		this.isSpam = isSpam;
		this.isSentiment = isSentiment;
		this.clusterId = clusterId;
		this.priority = priority;
		this.refreshRate = refreshRate;
		this.includeMine = includeMine;
		this.lockByUserId = lockByUserId;
		this.lockByDate = lockByDate;
		this.username = username;
		this.userId = userId;
		this.autoLock = autoLock;
		this.chatACDType = chatACDtype;
		this.emailACDType = emailACDtype;
		this.socialACDType = socialACDtype;
		this.timeZone = timeZone;
		setSortInfluence(sortInfluence);
	}


	public boolean isFIFO() {
		return this.isFIFO;
	}

	public void setFIFO(boolean isFIFO) {
		this.isFIFO = isFIFO;
	}

	public Long getDateRangeStart() {
		return this.dateRangeStart;
	}

	public void setDateRangeStart(Long dateRangeStart) {
		this.dateRangeStart = dateRangeStart;
	}

	public Long getDateRangeEnd() {
		return this.dateRangeEnd;
	}

	public void setDateRangeEnd(Long dateRangeEnd) {
		this.dateRangeEnd = dateRangeEnd;
	}

	public Long getProfileId() {
		return this.profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public Long getDispositionId() {
		return this.dispositionId;
	}

	public void setDispositionId(Long dispositionId) {
		this.dispositionId = dispositionId;
	}

	public Integer getIsSpam() {
		return this.isSpam;
	}

	public void setIsSpam(Integer isSpam) {
		this.isSpam = isSpam;
	}

	public Integer getIsSentiment() {
		return this.isSentiment;
	}

	public void setIsSentiment(Integer isSentiment) {
		this.isSentiment = isSentiment;
	}

	public Long getClusterId() {
		return this.clusterId;
	}

	public void setClusterId(Long clusterId) {
		this.clusterId = clusterId;
	}

	public Integer getPriority() {
		return this.priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

    public Integer getRefreshRate() {
        return this.refreshRate;
    }
    public void setRefreshRate(Integer rate) {
        this.refreshRate = rate;
    }

	public Integer getIncludeMine() {
		return this.includeMine;
	}

	public void setIncludeMine(Integer includeMine) {
		this.includeMine = includeMine;
	}

	public Integer getLockByUserId() {
		return this.lockByUserId;
	}

	public void setLockByUserId(Integer lockByUserID) {
		this.lockByUserId = lockByUserID;
	}

	public Integer getLockByDate() {
		return this.lockByDate;
	}

	public void setLockByDate(Integer lockByDate) {
		this.lockByDate = lockByDate;
	}

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getAutoLock() {
        return this.autoLock;
    }

    public void setAutoLock(Integer autoLock) {
        this.autoLock = autoLock;
    }

    public Integer getChatACDType() {
        return this.chatACDType;
    }

    public void setChatACDType(Integer chatACDtype) {
        this.chatACDType = chatACDtype;
    }

    public Integer getEmailACDType() {
        return this.emailACDType;
    }

    public void setEmailACDType(Integer emailACDtype) {
        this.emailACDType = emailACDtype;
    }

    public Integer getSocialACDType() {
        return this.socialACDType;
    }

    public void setSocialACDType(Integer socialACDtype) {
        this.socialACDType = socialACDtype;
    }

    /**
     * Returns the stored collection itself, not a copy, so adding to the result changes this
     * filter.
     */
    public Collection<Long> getDispositions() {
        return dispositions;
    }

    public Collection<Long> getClusters() {
        return clusters;
    }

    public Collection<Long> getProfiles() {
        return profiles;
    }

    public Collection<Long> getSpams() {
        return spams;
    }

    public Collection<Long> getPriorities() {
        return priorities;
    }

    public Collection<Long> getSentiments() {
        return sentiments;
    }

    /**
     * Keeps the caller's collection reference, so later changes the caller makes to it are visible
     * through this filter.
     */
    public void setDispositions(Collection<Long> dispositions) {
        this.dispositions = dispositions;
    }

    public void setClusters(Collection<Long> clusters) {
        this.clusters = clusters;
    }

    public void setProfiles(Collection<Long> profiles) {
        this.profiles = profiles;
    }

    public void setSpams(Collection<Long> spams) {
        this.spams = spams;
    }

    public void setPriorities(Collection<Long> priorities) {
        this.priorities = priorities;
    }

    public void setSentiments(Collection<Long> sentiments) {
        this.sentiments = sentiments;
    }


    public String getCurrentStatusId() {
        return this.currentStatusId;
    }

    public void setCurrentStatusId(String statusId) {
        this.currentStatusId = statusId;
    }

    public String getLoginStatus() {
        return this.loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getShowProfiles() {
        return this.showProfiles;
    }

    public void setShowProfiles(String profiles) {
        this.showProfiles = profiles;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChatWelcomeMessage() {
        return this.chatWelcomeMessage;
    }

    public void setChatWelcomeMessage(String chatWelcomeMessage) {
        this.chatWelcomeMessage = chatWelcomeMessage;
    }

    public String getChatTerminateMessage() {
        return this.chatTerminateMessage;
    }

    public void setChatTerminateMessage(String chatTerminateMessage) {
        this.chatTerminateMessage = chatTerminateMessage;
    }

    public String getMaxChat() {
        return this.maxChat;
    }

    public void setMaxChat(String maxChat) {
        this.maxChat = maxChat;
    }

    public String getMaxEmail() {
        return this.maxEmail;
    }

    public void setMaxEmail(String maxEmail) {
        this.maxEmail = maxEmail;
    }

    public String getMaxSocial() {
        return this.maxSocial;
    }

    public void setMaxSocial(String maxSocial) {
        this.maxSocial = maxSocial;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getSortInfluence() {
        return this.sortInfluence;
    }

    public void setSortInfluence(Integer sortInfluence) {
        this.sortInfluence = sortInfluence;
    }

    public Integer getSignatureEnabled() {
        return this.signatureEnabled;
    }

    public void setSignatureEnabled(Integer signatureEnabled) {
        this.signatureEnabled = signatureEnabled;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    //used to convert from java to JSON
    @JsonProperty("profileId")
    public String getProfileIdAsString() {
        // A null id stays null in JSON. Otherwise the Long is written in decimal, so 42 becomes
        // "42" and the default -1 becomes "-1".
        return profileId == null ? null : profileId.toString();
    }

    //used to convert from JSON to java
    @JsonProperty("profileId")
    public void setProfileIdAsString(String profileId) {
        // Long.parseLong turns "42" into 42L and throws NumberFormatException for text that is not
        // a decimal long, such as "12a" or a value above Long.MAX_VALUE.
        this.profileId = profileId == null ? null : Long.parseLong(profileId);
    }

    @JsonProperty("clusterId")
    public String getClusterIdAsString() {
        return clusterId == null ? null : clusterId.toString();
    }

    @JsonProperty("clusterId")
    public void setClusterIdAsString(String clusterId) {
        // Same parsing rule as setProfileIdAsString; a null argument stores null instead of the -1
        // default.
        this.clusterId = clusterId == null ? null : Long.parseLong(clusterId);
    }

    @JsonProperty("userId")
    public String getUserIdAsString() {
        return userId == null ? null : userId.toString();
    }

    @JsonProperty("userId")
    public void setUserIdAsString(String userId) {
        // A null argument stores null, so getUserId can return null after deserialization even
        // though the field starts at -1.
        this.userId = userId == null ? null : Long.parseLong(userId);
    }

    @JsonProperty("dispositionId")
    public String getDispositionIdAsString() {
        return dispositionId == null ? null : dispositionId.toString();
    }

    @JsonProperty("dispositionId")
    public void setDispositionIdAsString(String dispositionId) {
        // Malformed text throws before assignment, so the previous dispositionId is kept.
        this.dispositionId = dispositionId == null ? null : Long.parseLong(dispositionId);
    }

    @JsonProperty("dispositions")
    public Collection<String> getDispositionsAsStrings() {
        // Builds a new list on every call, so editing the returned strings does not change the
        // stored Long values.
        return convertToStrings(dispositions);
    }

    @JsonProperty("dispositions")
    public void setDispositionsAsStrings(Collection<String> dispositions) {
        // The field is replaced only after every element parses. If any element fails, the call
        // throws and the previous collection stays in place.
        this.dispositions = convertToLongs(dispositions);
    }

    @JsonProperty("clusters")
    public Collection<String> getClustersAsStrings() {
        return convertToStrings(clusters);
    }

    @JsonProperty("clusters")
    public void setClustersAsStrings(Collection<String> clusters) {
        this.clusters = convertToLongs(clusters);
    }

    @JsonProperty("profiles")
    public Collection<String> getProfilesAsStrings() {
        return convertToStrings(profiles);
    }

    @JsonProperty("profiles")
    public void setProfilesAsStrings(Collection<String> profiles) {
        this.profiles = convertToLongs(profiles);
    }

    @JsonProperty("spams")
    public Collection<String> getSpamsAsStrings() {
        return convertToStrings(spams);
    }

    @JsonProperty("spams")
    public void setSpamsAsStrings(Collection<String> spams) {
        this.spams = convertToLongs(spams);
    }

    @JsonProperty("priorities")
    public Collection<String> getPrioritiesAsStrings() {
        return convertToStrings(priorities);
    }

    @JsonProperty("priorities")
    public void setPrioritiesAsStrings(Collection<String> priorities) {
        this.priorities = convertToLongs(priorities);
    }

    @JsonProperty("sentiments")
    public Collection<String> getSentimentsAsStrings() {
        return convertToStrings(sentiments);
    }

    @JsonProperty("sentiments")
    public void setSentimentsAsStrings(Collection<String> sentiments) {
        this.sentiments = convertToLongs(sentiments);
    }

    /**
     * Parses each string in iteration order into an ArrayList presized to the input, so ["3",
     * "15"] returns [3, 15]. A null collection throws NullPointerException at size(). A null or
     * non-numeric element makes Long.parseLong throw NumberFormatException.
     */
    private Collection<Long> convertToLongs(Collection<String> strings) {
        List<Long> longs = new ArrayList<Long>(strings.size());

        for(String string : strings) {
            longs.add(Long.parseLong(string));
        }

        return longs;
    }

    /**
     * Resolves to String.valueOf(Object), so each Long becomes its decimal text and a null element
     * becomes the text "null"; [5, null] gives ["5", "null"].
     */
    private Collection<String> convertToStrings(Collection<Long> longs) {
        List<String> strings = new ArrayList<String>(longs.size());

        for(Long l : longs) {
            strings.add(String.valueOf(l));
        }

        return strings;
    }

}
