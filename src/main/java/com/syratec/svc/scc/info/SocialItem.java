/*
 * Holds one interaction record as a large mutable bean: the 51-argument constructor fills most
 * fields at once, setters fill the rest, and replies, notes and attribute selections hang off it
 * as collections. Because field visibility is ANY, Jackson reads and writes the fields directly,
 * so fields with only a setter or no accessor at all still appear in JSON, while
 * getLastModificationTime is kept out by @JsonIgnore. The one derived value is that modification
 * time, which is chosen from dispositionTime, then createTime, then startTime.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** A social, chat, e-mail or SMS interaction as read from the SCC tables, with its replies, notes and attributes. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class SocialItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private Long tenantId;
	private Long profileId;
	private String socialItemId;
	private String url;
	private String title;
	private String publicationId;
	private String authorAccount;
	/**
	 * A primitive, so an item with no publication date reads 0, not null.
	 */
	private long datePublished;
	private int mediaType;
	private String author;
	private int influenceScore;
	private float relevancy;
	/**
	 * The last fallback of getLastModificationTime, used only when dispositionTime is 0 or less
	 * and createTime is null.
	 */
	private long startTime;
	private String workedById;
	private Long dispositionId;
	private int wasResponded;
	private long resDate;
	private int gotAuthor;
	private String sentiment;
	/**
	 * Any value above 0 makes this the result of getLastModificationTime; 0, the default, passes
	 * over it to createTime.
	 */
	private long dispositionTime;
	private String fullData;
	private String replyData;
	private String manualSentiment;
	private String sentimentScore;
	private String manualSpam;
	private String spamScore;
	private String manualIssue;
	private String autoIssue;
	private long detectedIssue;
	private String name;
	private String tag;
	private String classification;
	private String authorName;
	private String authorInfluenceScore;
	private String authorEnterpriseScore;
	private String authorTimzone;
	private String authorLocale;
	private String authorLocationName;
	private String profileName;
	private String source;
	private String topicThreadId;
	private String topicName;
	private String videoURL;
	private int previewChat;
	private int previewEngaged;
	private int submediaType;
	private int analyticsProvider;
	private int escalatedToVideo;
	private long decisionTime;
	/**
	 * Boxed and in milliseconds, unlike the time fields that are returned as seconds;
	 * getLastModificationTime divides it by 1000 with integer division, so 1700000000999 gives
	 * 1700000000.
	 */
	private Long createTime;
	/**
	 * Not set by the long constructor; only setReceptionStatus fills it.
	 */
	private com.syratec.svc.agent.info.CallSessionReceipt receptionStatus;
	private int initialVideo;
	private Long clusterId;
	private long talkTime;
	private long wrapTime;
	private String comment;
	private String contactId;
	private String personId;
	/**
	 * A single string here, while BaseChatBody carries user ids as an array.
	 */
	private String userIds;
	private String from;
	private String to;
	private String toAddress;
	private String ewProfileId;
	private String ccAddresses;
	private String cc;
	/**
	 * Unlike the three collections below, this starts null and stays null until setAttachments is
	 * called.
	 */
	private List<HistoryEmailAttachment> attachments;
	/**
	 * Starts empty and has no setter, so callers add replies through getReplies, which hands back
	 * this same list.
	 */
	private List<SocialItemReply> replies = new ArrayList<>();
	/**
	 * Starts empty, but setNotes swaps in whatever list it is given, null included, and getNotes
	 * then returns that list.
	 */
	private List<Note> notes = new ArrayList<>();
	/**
	 * Starts as an empty ArrayList typed only as a Collection, so callers cannot index it;
	 * setAttributeSelections replaces it outright.
	 */
	private Collection<AttributeSelection> attributeSelections = new ArrayList<>();

	/**
	 * Leaves every field at its default: 0 for numbers, null for references other than the three
	 * collections already set above.
	 */
	public SocialItem() {
	}

	/**
	 * Assigns its 51 arguments to the fields of the same names, in order; many neighbouring
	 * arguments share a type, so two swapped arguments still compile. createTime, receptionStatus,
	 * the fields from clusterId to cc, and attachments keep their defaults, and the three
	 * collections stay empty.
	 */
	public SocialItem(String id, Long tenantId, Long profileId, String socialItemId, String url, String title, String publicationId, String authorAccount, long datePublished, int mediaType, String author, int influenceScore, float relevancy, long startTime, String workedById, Long dispositionId, int wasResponded, long resDate, int gotAuthor, String sentiment, long dispositionTime, String fullData, String replyData, String manualSentiment, String sentimentScore, String manualSpam, String spamScore, String manualIssue, String autoIssue, long detectedIssue, String name, String tag, String classification, String authorName, String authorInfluenceScore, String authorEnterpriseScore, String authorTimzone, String authorLocale, String authorLocationName, String profileName, String source, String topicThreadId, String topicName, String videoURL, int previewChat, int previewEngaged, int submediaType, int analyticsProvider, int escalatedToVideo, long decisionTime, int initialVideo) {
		this.id = id;
		this.tenantId = tenantId;
		this.profileId = profileId;
		this.socialItemId = socialItemId;
		this.url = url;
		this.title = title;
		this.publicationId = publicationId;
		this.authorAccount = authorAccount;
		this.datePublished = datePublished;
		this.mediaType = mediaType;
		this.author = author;
		this.influenceScore = influenceScore;
		this.relevancy = relevancy;
		this.startTime = startTime;
		this.workedById = workedById;
		this.dispositionId = dispositionId;
		this.wasResponded = wasResponded;
		this.resDate = resDate;
		this.gotAuthor = gotAuthor;
		this.sentiment = sentiment;
		this.dispositionTime = dispositionTime;
		this.fullData = fullData;
		this.replyData = replyData;
		this.manualSentiment = manualSentiment;
		this.sentimentScore = sentimentScore;
		this.manualSpam = manualSpam;
		this.spamScore = spamScore;
		this.manualIssue = manualIssue;
		this.autoIssue = autoIssue;
		this.detectedIssue = detectedIssue;
		this.name = name;
		this.tag = tag;
		this.classification = classification;
		this.authorName = authorName;
		this.authorInfluenceScore = authorInfluenceScore;
		this.authorEnterpriseScore = authorEnterpriseScore;
		this.authorTimzone = authorTimzone;
		this.authorLocale = authorLocale;
		this.authorLocationName = authorLocationName;
		this.profileName = profileName;
		this.source = source;
		this.topicThreadId = topicThreadId;
		this.topicName = topicName;
		this.videoURL = videoURL;
		this.previewChat = previewChat;
		this.previewEngaged = previewEngaged;
		this.submediaType = submediaType;
		this.analyticsProvider = analyticsProvider;
		this.escalatedToVideo = escalatedToVideo;
		this.decisionTime = decisionTime;
		this.initialVideo = initialVideo;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Long getTenantId() { return tenantId; }
	public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
	public Long getProfileId() { return profileId; }
	public void setProfileId(Long profileId) { this.profileId = profileId; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * An int code; SCCMediaType.getMediaTypeFromInt maps 1000 to CHAT and 2000 to EMAIL, and
	 * returns null for a code it does not list.
	 */
	public int getMediaType() { return mediaType; }
	public void setMediaType(int mediaType) { this.mediaType = mediaType; }
	public String getAuthor() { return author; }
	public String getWorkedById() { return workedById; }
	public void setFullData(String fullData) { this.fullData = fullData; }
	public void setReplyData(String replyData) { this.replyData = replyData; }
	public void setTopicName(String topicName) { this.topicName = topicName; }
	public String getVideoURL() { return videoURL; }
	public Long getClusterId() { return clusterId; }
	public void setClusterId(Long clusterId) { this.clusterId = clusterId; }
	public void setTalkTime(long talkTime) { this.talkTime = talkTime; }
	public void setWrapTime(long wrapTime) { this.wrapTime = wrapTime; }
	public void setComment(String comment) { this.comment = comment; }
	public void setContactId(String contactId) { this.contactId = contactId; }
	public void setPersonId(String personId) { this.personId = personId; }
	public void setUserIds(String userIds) { this.userIds = userIds; }
	public void setFrom(String from) { this.from = from; }
	public void setTo(String to) { this.to = to; }
	public void setToAddress(String toAddress) { this.toAddress = toAddress; }
	public void setEwProfileId(String ewProfileId) { this.ewProfileId = ewProfileId; }
	public void setAttachments(List<HistoryEmailAttachment> attachments) { this.attachments = attachments; }
	/**
	 * Returns the live list, so anything the caller adds changes this item.
	 */
	public List<SocialItemReply> getReplies() { return replies; }
	public List<Note> getNotes() { return notes; }
	public Collection<AttributeSelection> getAttributeSelections() { return attributeSelections; }
	public void setAttributeSelections(Collection<AttributeSelection> attributeSelections) { this.attributeSelections = attributeSelections; }
	public long getStartTime() { return startTime; }
	/**
	 * Boxes the primitive field, so this never returns null; an unset time comes back as 0.
	 */
	public Long getDispositionTime() { return dispositionTime; }
	/**
	 * Null until set, which getLastModificationTime checks before dividing.
	 */
	public Long getCreateTime() { return createTime; }
	public void setCreateTime(Long createTime) { this.createTime = createTime; }
	public com.syratec.svc.agent.info.CallSessionReceipt getReceptionStatus() { return receptionStatus; }
	public void setReceptionStatus(com.syratec.svc.agent.info.CallSessionReceipt receptionStatus) { this.receptionStatus = receptionStatus; }
	// the item's latest change in seconds: its disposition, else its start (a VCC session's creation); not a field of its JSON
	@org.codehaus.jackson.annotate.JsonIgnore
	public long getLastModificationTime() { return dispositionTime > 0 ? dispositionTime : createTime != null ? createTime / 1000L : startTime; }
	/**
	 * An int flag rather than a boolean; this class gives no meaning to its values.
	 */
	public int getWasResponded() { return wasResponded; }
	public void setCcAddresses(String ccAddresses) { this.ccAddresses = ccAddresses; }
	public void setCc(String cc) { this.cc = cc; }
	public void setNotes(List<Note> notes) { this.notes = notes; }

    // used by HistoryConverter
	public void setStartTime(long startTime) { this.startTime = startTime; }
	public void setWorkedById(String workedById) { this.workedById = workedById; }
	public void setDispositionId(Long dispositionId) { this.dispositionId = dispositionId; }
    // used by ConversationServiceImpl
	public String getAuthorName() { return authorName; }
	/**
	 * Boxed, so it is null when unset, unlike dispositionTime.
	 */
	public Long getDispositionId() { return dispositionId; }
}
