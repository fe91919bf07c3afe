/*
 * Gathers a user's queue and view settings into one bean: ordering flags, a date range, a refresh
 * rate, locking, per-channel ACD types, a signature and six filter lists of ids. For JSON, the six
 * id collections and forUserId go through annotated accessors that render each Long as a decimal
 * string and parse strings back. Two private helpers build fresh ArrayLists for this, while the
 * plain getters and setters hand collections over by reference. The flags are Integers, so each
 * may be null.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SetSettingsBody {

	private String fromUsername;
	private Integer isFIFO;
	/**
	 * Start and end are independent nullable Longs; nothing here checks that start precedes end.
	 */
	private Long dateRangeStart;
	private Long dateRangeEnd;
	private Integer refreshRate;
	private Integer includeMine;
	private String forUsername;
    /**
     * lockByUserId and lockByDate have no string accessors, unlike forUserId, so Jackson writes
     * them as ordinary numbers under their bean names.
     */
    private Long lockByUserId;
    private Long lockByDate;
    private Long forUserId;
    private Integer autoLock;
    private Integer sortInfluence;
	/**
	 * The plain setters for these six collections store the caller's collection itself, whereas
	 * the string setters below store a freshly built list.
	 */
	private Collection<Long> dispositions;
    private Collection<Long> clusters;
    private Collection<Long> profiles;
    private Collection<Long> spams;
    private Collection<Long> priorities;
    private Collection<Long> sentiments;
	/**
	 * The ACD type is held per channel (chat, email and social) as separate nullable Integers,
	 * with no range check here.
	 */
	private Integer chatACDType;
	private Integer emailACDType;
	private Integer socialACDType;
	private Integer signatureEnabled;
	private String signature;
	
	public String getFromUsername() {
		return fromUsername;
	}
	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}
	public Integer getIsFIFO() {
		return isFIFO;
	}
	public void setIsFIFO(Integer isFIFO) {
		this.isFIFO = isFIFO;
	}
	public Long getDateRangeStart() {
		return dateRangeStart;
	}
	public void setDateRangeStart(Long dateRangeStart) {
		this.dateRangeStart = dateRangeStart;
	}
	public Long getDateRangeEnd() {
		return dateRangeEnd;
	}
	public void setDateRangeEnd(Long dateRangeEnd) {
		this.dateRangeEnd = dateRangeEnd;
	}
	public Integer getRefreshRate() {
		return refreshRate;
	}
	public void setRefreshRate(Integer refreshRate) {
		this.refreshRate = refreshRate;
	}
	public Integer getIncludeMine() {
		return includeMine;
	}
	public void setIncludeMine(Integer includeMine) {
		this.includeMine = includeMine;
	}
	public String getForUsername() {
		return forUsername;
	}
	public void setForUsername(String username) {
		this.forUsername = username;
	}
	public Long getLockByUserId() {
		return lockByUserId;
	}
	public void setLockByUserId(Long lockByUserId) {
		this.lockByUserId = lockByUserId;
	}
	public Long getLockByDate() {
		return lockByDate;
	}
	public void setLockByDate(Long lockByDate) {
		this.lockByDate = lockByDate;
	}
	public Long getForUserId() {
		return forUserId;
	}
	public void setForUserId(Long forUserId) {
		this.forUserId = forUserId;
	}
	public Integer getAutoLock() {
		return autoLock;
	}
	public void setAutoLock(Integer autoLock) {
		this.autoLock = autoLock;
	}
	public Integer getSortInfluence() {
		return sortInfluence;
	}
	public void setSortInfluence(Integer sortInfluence) {
		this.sortInfluence = sortInfluence;
	}
	public Collection<Long> getDispositions() {
		return dispositions;
	}
	public void setDispositions(Collection<Long> dispositions) {
		this.dispositions = dispositions;
	}
	public Collection<Long> getClusters() {
		return clusters;
	}
	public void setClusters(Collection<Long> clusters) {
		this.clusters = clusters;
	}
	public Collection<Long> getProfiles() {
		return profiles;
	}
	public void setProfiles(Collection<Long> profiles) {
		this.profiles = profiles;
	}
	public Collection<Long> getSpams() {
		return spams;
	}
	public void setSpams(Collection<Long> spams) {
		this.spams = spams;
	}
	public Collection<Long> getPriorities() {
		return priorities;
	}
	public void setPriorities(Collection<Long> priorities) {
		this.priorities = priorities;
	}
	public Collection<Long> getSentiments() {
		return sentiments;
	}
	public void setSentiments(Collection<Long> sentiments) {
		this.sentiments = sentiments;
	}
	
	public Integer getChatACDType() {
		return chatACDType;
	}
	public void setChatACDType(Integer chatACDType) {
		this.chatACDType = chatACDType;
	}	
	
	public Integer getEmailACDType() {
		return emailACDType;
	}
	public void setEmailACDType(Integer emailACDType) {
		this.emailACDType = emailACDType;
	}
	
	public Integer getSocialACDType() {
		return socialACDType;
	}
	public void setSocialACDType(Integer socialACDType) {
		this.socialACDType = socialACDType;
	}

	public Integer getSignatureEnabled() {
		return signatureEnabled;
	}

	public void setSignatureEnabled(Integer signatureEnabled) {
		this.signatureEnabled = signatureEnabled;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Returns null when dispositions is null; the same holds for each list getter below.
	 */
	@JsonProperty("dispositions")
	public Collection<String> getDispositionsAsStrings() {
		return convertToStrings(dispositions);
	}
	
	/**
	 * Each element is parsed to a Long; a null list is stored as null, a null element throws, and
	 * the stored list is a new one, not the caller's.
	 */
	@JsonProperty("dispositions")
	public void setDispositionsAsStrings(Collection<String> dispositions) {
		this.dispositions = convertToLongs(dispositions);
	}
	
	/**
	 * Same string view and parsing as for dispositions, applied to clusters; the pairs that follow
	 * repeat it for profiles, spams, priorities and sentiments.
	 */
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
	
	private Collection<Long> convertToLongs(Collection<String> strings) {
		// Sized to the input up front; a null input gives null.
		if (strings == null) return null;
		List<Long> longs = new ArrayList<Long>(strings.size());
		
		for (String string : strings) {
			// Example: ["3", "10"] yields [3, 10] in the same order, while "3.0" or " 3" throws
			// NumberFormatException. The calling setter assigns only after this returns, so on a
			// throw its field keeps the old value.
			longs.add(Long.parseLong(string));
		}
		
		return longs;
	}
	
	/**
	 * Converts each Long back to its decimal text in iteration order, returning a new list, or
	 * null for a null input.
	 */
	private Collection<String> convertToStrings(Collection<Long> longs) {
		if (longs == null) return null;
		List<String> strings = new ArrayList<String>(longs.size());
		
		for (Long l : longs) {
			// String.valueOf resolves to its Object overload here, so a null element becomes the
			// text "null" instead of throwing; parsing that text back through convertToLongs
			// throws NumberFormatException.
			strings.add(String.valueOf(l));
		}
		
		return strings;
	}
	
	/**
	 * Example: forUserId 9007199254740993 is written as the string "9007199254740993", which keeps
	 * every digit for JSON readers that hold numbers as doubles.
	 */
	@JsonProperty("forUserId")
	public String getForUserIdAsString() {
		return forUserId == null ? null : forUserId.toString();
	}
	
	@JsonProperty("forUserId")
	public void setForUserIdAsString(String forUserId) {
		// Null stays null and "1001" becomes 1001L, while non-numeric text throws and leaves the
		// old forUserId untouched.
		this.forUserId = forUserId == null ? null : Long.parseLong(forUserId);
	}
}
