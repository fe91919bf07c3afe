/*
 * Holds one customer interaction, such as an email, chat, social item or work item, as mutable
 * fields filled through setters, and turns it into JSON: toJSON gives the full form and
 * toLightJSON a short form shaped by media type. Several setters normalize their input: null or
 * the text "null" becomes an empty string, titles and author names are cut to fixed lengths, and
 * non-positive assigned times and cluster ids become -1. Transfer, conference and chatbot details
 * go into the optionalData string map, which toJSON writes out as one object. Static helpers build
 * and read a JSON array of body parts in which bodyType 4 marks an attachment. bodyToJSON writes
 * such an array, and attachmentCount counts the attachment parts in stored start data. Both
 * serializers catch any exception, log it and return null.
 */
package com.syratec.svc.scc.info;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor flag decides whether toJSON strips start data and the reply list. Every other
 * field starts at the default shown below and is changed only through its setter or an add method.
 */
public class Interaction {

	private static final Logger LOG = LogManager.getLogger(Interaction.class);

    public static final String SMS_CHAT_CLIENT_CONTACT = "SMS_CHAT_CLIENT_CONTACT";
    /**
     * Marks a body part as an attachment: attachmentsToJSON writes this value into each part, and
     * removeNonAttachments keeps only entries carrying it. The text part built by bodyToJSON uses
     * bodyType 2 instead.
     */
    private static final Integer BODY_ATTACHMENT = 4;

    private static final String BODYTYPE = "bodyType";
    /**
     * Length limits that setAuthor and setTitle pass to OmniAuthor.reduceStringLength before
     * storing the value.
     */
    private static final int MAXAUTHORSIZE = 128;
    private static final int MAXTITLESIZE = 255;
    
    private String id;
    /**
     * tenantId starts null, so toJSON leaves the key out until a tenant is set, because org.json's
     * put removes a key whose value is null.
     */
    private String tenantId=null, profileId, sccProfileId="";
    private String socialItemId, url, title, publicationId, authorAccount;
    private String emailSubject = "", emailSummary = "", chatOriginalQuestion = "", socialMessage = "";
    private Long datePublished;
    private int mediatype;
    private String author;
    private Double influenceScore = 0.0;
    private Double relevancy = 0.0;
    
    private long startTime, workedById,workedBySCCId, wasResponded = 0;
    private String dispositionId;
    
    private String itemStartData;
    
    private int nluTask;
    private long nluTime = 0;
    private int rulesTask;
    private long rulesTime = 0;
    private int nbaTask;
    private long nbaTime = 0;
    /**
     * Default thread id, written as-is by toJSON when no topic thread has been set.
     */
    private String topicThreadId = "-1";
    private String topic = "";
    /**
     * -1 is also what setAssignedTime stores for any input of zero or below, so callers see a
     * single value for "not set".
     */
    private Long assignedTime = -1L;
    private long dispositionTime=0;
    /**
     * submediaType defaults to the internal-chat id. isLegacy tests it against the Salesforce chat
     * id.
     */
    private int previewChat = 0, submediaType = SubMediaType.INTERNAL_CHAT.getId(), analyticsProvider = 1, previewEngaged = 0, initialVideo = 0, previewOffer = 0;
    /**
     * authorId starts as "-1", but setAuthorId turns null into "" rather than back into "-1".
     */
    private String authorEmail, authorId = "-1";

    private String campaignName = "", skillName = "";
    private boolean isUnifiedDisposition = false;
    
    /**
     * -1 matches the value setCluserId stores for non-positive ids. setClusterId stores its
     * argument unchanged.
     */
    private Long clusterId = -1L;
    private Double sentiment = 0.0;
    private Double spam = 0.0;
    private int enterpriseInfluence = 0;
    private int authorSpam = 0;
    
    private String lockByName = "";
    
    /**
     * The four lists start empty so that the add methods and the length() calls in both
     * serializers work without a prior set. Passing null to one of the setters removes that
     * protection.
     */
    private JSONArray listOfNBA = new JSONArray();
    private JSONArray listOfRules = new JSONArray();
    private JSONArray listOfTelligent = new JSONArray();
    private JSONArray listOfReplies = new JSONArray();
    
    private String itemResponseData;
    private String respondedDate;
    private String personId;
    private String source;
    private boolean isLIFO = true;
    
    private String conversationName;
    private JSONArray conversationWordCloud;
    private String lang = "", linkURL = "", linkCaption = "", iconURL = "";
    private Long likeCount = 0l;
    /**
     * videoURL is written under its own key and also as ccAddresses when the source is "Email".
     */
    private String pictureURL = "", description = "", place = "", videoURL = "";
    private String parentId = "";
    private String telligentId = "";
    private int retweet = 0;
    private int favorite = 0;
    private String contentId = "";
    private String telligentContainerId = "";
    private String itemContentData = "";
    private String replyData = "";
    private String toAddress = "";
    
    /**
     * attributes and chatCustomFields stay null until set, and toJSON adds their keys only when
     * they are non-null.
     */
    private JSONArray attributes = null;
    private JSONArray chatCustomFields = null;
    
    private Long autoTopic = 0l;
    /**
     * When present, toLightJSON takes name, id, email and modification time from this author
     * instead of the authorId and authorEmail fields, and toJSON adds its author and contact JSON.
     */
    private OmniAuthor mAuthor = null;
    
    private int chatTerminated = 0;
    /**
     * A list kept in text form. toJSON passes it through Utilities.cleanStringsFromString and
     * writes the resulting array's Arrays.toString text as userIds.
     */
    private String usernames = "[]";
    
    private Long sccGroupId = 0l;
    private Long vccGroupId = -1l;
    
    private boolean autoPushback = false;
    private int autoPushbackInterval = 60;
    
    /**
     * When true, toJSON sends "{}" as start data and an empty reply list. A "Chat" source clears
     * it during toJSON.
     */
    private boolean minimalData;
    
    private JSONArray emailAttachments = null;
    
    /**
     * Package-visible map of string values written as the optionalData object. Each put replaces
     * the previous value for that key, so a second transfer overwrites the first.
     */
    Map<String, String> optionalData = new HashMap<>();
    private JSONObject details;
    
    private DirectionType directionType = DirectionType.UNKNOWN;
    
    private static final String UPLOAD_ID = "uploadId";
    
    private boolean isConference = false;
    
    public boolean isConference() {
    	return isConference;
    }
    
    public void setConference(boolean c) {
    	isConference = c;
    }
    
    /**
     * Returns false for the offline-work-item, online-work-item and case media types, and for the
     * Salesforce chat submedia type. Every other combination counts as legacy.
     */
    public boolean isLegacy() {
    	if (mediatype == SCCMediaType.OFFLINEWORKITEM.getId() ||
    		mediatype == SCCMediaType.ONLINEWORKITEM.getId() ||
    		mediatype == SCCMediaType.CASE.getId() ||
    		submediaType == SubMediaType.SALESFORCE_CHAT.getId()) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Only the minimal-data choice is fixed here. Ids, media type and content must be filled
     * through setters before serializing.
     */
    public Interaction(boolean _minimalData) {
    	minimalData = _minimalData;
    }
    
    public Long getSccGroupId() {
		return sccGroupId;
	}

	public void setSccGroupId(Long sccGroupId) {
		this.sccGroupId = sccGroupId;
	}

	public Long getVccGroupId() {
		return vccGroupId;
	}

	public void setVccGroupId(Long vccGroupId) {
		this.vccGroupId = vccGroupId;
	}
	
	public Long getAutoTopic() {
		return autoTopic;
	}

	public void setAutoTopic(Long autoTopic) {
		this.autoTopic = autoTopic;
	}

	public String getReplyData() {
		return replyData;
	}

	public void setReplyData(String replyData) {
		this.replyData = replyData;
	}


	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getItemContentData() {
		return itemContentData;
	}

	public void setItemContentData(String itemContentData) {
		this.itemContentData = itemContentData;
	}

	public String getTelligentContainerId() {
		return telligentContainerId;
	}

	public void setTelligentContainerId(String telligentContainerId) {
		this.telligentContainerId = telligentContainerId;
	}

	public int getRetweet() {
		return retweet;
	}

	public void setRetweet(int retweet) {
		this.retweet = retweet;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * Stores the Long as given, null included. The String overload below parses instead and falls
	 * back to the current time.
	 */
	public void setDatePublished(Long datePublished) {
		this.datePublished=datePublished;
    }

    public void setInfluenceScore(Double influenceScore) {
		this.influenceScore=influenceScore;
    }

    public void setRelevancy(Double relevancy) {
        this.relevancy=relevancy;
    }
    
    public void setWorkedById(long workedById) {
        this.workedById=workedById;
    }

    public void setWorkedBySCCId(long workedBySCCId) {
        this.workedBySCCId=workedBySCCId;
    }
    
    public void setClusterId(Long clusterId) {
        this.clusterId=clusterId;
    }

    public void setSentiment(Double sentiment) {
        this.sentiment=sentiment;
    }

    public void setSpam(Double spam) {
        this.spam=spam;
    }
    
    public void setListOfNBA(JSONArray listOfNBA) {
        this.listOfNBA=listOfNBA;
    }


    public void setListOfRules(JSONArray listOfRules) {
        this.listOfRules=listOfRules;
    }


    public void setListOfTelligent(JSONArray listOfTelligent) {
        this.listOfTelligent=listOfTelligent;
    }

    public void setListOfReplies(JSONArray listOfReplies) {
        this.listOfReplies=listOfReplies;
    }
    
    public String getConversationName() {
		return conversationName;
	}

	public void setConversationName(String conversationName) {
		this.conversationName=conversationName;
	}

	
	public JSONArray getConversationWordCloud() {
		return conversationWordCloud;
	}

	public void setConversationWordCloud(JSONArray conversationWordCloud) {
		this.conversationWordCloud=conversationWordCloud;
	}
	
	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public Long getAssignedTime() {
		return assignedTime;
	}

    public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public boolean isUnifiedDisposition() {
		return isUnifiedDisposition;
	}

	public void setUnifiedDisposition(boolean isUnifiedDisposition) {
		this.isUnifiedDisposition = isUnifiedDisposition;
	}

	/**
	 * Values of zero or below collapse to -1, for example 0 or -5 both give -1, while 42 is kept.
	 * A null argument throws NullPointerException when it is unboxed for the comparison.
	 */
	public void setAssignedTime(Long assignedTime) {
		if(assignedTime<=0) this.assignedTime=-1L;
		else this.assignedTime = assignedTime;
	}
	
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId=personId;
    }
    
    public boolean isLIFO() {
        return isLIFO;
    }

    public void setLIFO(boolean isLIFO) {
        this.isLIFO=isLIFO;
    }

    public JSONObject getDetails() {
        return details;
    }

    public void setDetails(JSONObject details) {
        this.details=details;
    }

    
    /**
     * Records a transfer from a person: delegates with the chatbot flag false, so getChatbotName
     * returns null afterwards.
     */
    public void setTransferInfo(Long transferFromId, String name, String email) {
    	setTransferInfo(transferFromId, name, email, false);
    }

    /**
     * Every value is stored as a string, so the chatbot flag becomes "true" or "false" and
     * getChatbotName reads it back with Boolean.parseBoolean. A null transferFromId throws
     * NullPointerException at toString.
     */
    public void setTransferInfo(Long transferFromId, String name, String email, boolean isChatbot) {
    	optionalData.put("transferFromId", transferFromId.toString());
    	optionalData.put("transferFromName", name);
    	optionalData.put("transferFromEmail", email);
    	optionalData.put("transferFromChatbot", String.valueOf(isChatbot));
    }

    /**
     * Writes five conference keys into optionalData, each replacing any earlier value. A null
     * ownerId throws NullPointerException before anything is stored.
     */
    public void setConferenceInfo(Long ownerId, String ownerName, String ownerEmail, String clientName, String clientEmail) {
    	optionalData.put("conferenceOwnerId", ownerId.toString()); 
    	optionalData.put("conferenceOwnerName", ownerName); 
    	optionalData.put("conferenceOwnerEmail", ownerEmail);
    	optionalData.put("conferenceClientName", clientName);
    	optionalData.put("conferenceClientEmail", clientEmail);
    }
    
    /**
     * Maps a null Long to null, which makes org.json's put drop the key, and maps any other value
     * to its decimal text. Ids therefore travel as strings and keep their full long range in JSON.
     */
    private static String convertToJSONString(Long v){
        if(v==null) return null;
        return v.toString();
    }

	/**
	 * Builds the short JSON form: ids, timing, sentiment and spam for every media type, then
	 * author fields from mAuthor when set or from the plain fields otherwise, then content fields
	 * chosen by media type. Any exception is logged and null is returned.
	 */
	public JSONObject toLightJSON() {
		try {
			JSONObject interactionJSON = new JSONObject();
			interactionJSON.put("id", this.id);
			interactionJSON.put("profileId", this.profileId);
			interactionJSON.put("dispositionId", this.dispositionId);
			interactionJSON.put("wasResponded", this.wasResponded);
			interactionJSON.put("startTime", this.startTime);
			interactionJSON.put("workedById", Utilities.convertToJSONString(Long.valueOf(this.workedById)));
			interactionJSON.put("mediaType", this.mediatype);
			interactionJSON.put("groupId", Utilities.convertToJSONString(this.vccGroupId));
			interactionJSON.put("datePublished", this.datePublished);
			interactionJSON.put("sentiment", this.sentiment);
			interactionJSON.put("spam", this.spam);
			interactionJSON.put("topicName", this.topic!=null ? this.topic : "");
			if (this.mAuthor!=null) {
				interactionJSON.put("firstName", this.mAuthor.getFname());
				interactionJSON.put("lastName", this.mAuthor.getLname());
				interactionJSON.put("authorId", this.mAuthor.getId());
				interactionJSON.put("email", this.mAuthor.getEmail());
				interactionJSON.put("authorModificationTime", this.mAuthor.getModificationTime());			
			} else {
				interactionJSON.put("authorId", this.authorId);
				interactionJSON.put("email", this.authorEmail);
			}
			// For agent chat and chat, the title is the question pulled from the chat custom
			// fields, not the title field.
			if (this.mediatype==SCCMediaType.AGENTCHAT.getId() || this.mediatype==SCCMediaType.CHAT.getId()) {
				interactionJSON.put("title", this.chatOriginalQuestion);
				interactionJSON.put("itemStartData", this.itemStartData);
			}
			// Emails get their title, the attachment count from the stored body parts, the number
			// of replies and at most 80 characters of sanitized start data. For example, a
			// 200-character sanitized body yields its first 80 characters, and a shorter one is
			// kept whole.
			if (this.mediatype==SCCMediaType.EMAIL.getId()) {
				interactionJSON.put("title", this.title);
				interactionJSON.put("attachmentCount", attachmentCount(this.itemStartData));
				interactionJSON.put("replyCount", this.listOfReplies.length());
				interactionJSON.put("emailSummary", StringUtils.substring(Utilities.sanitizeFullData(this.mediatype, this.itemStartData), 0, 80));
				
			}
			return interactionJSON;
		} catch (Exception ex) {
			LOG.error("Exception", ex);
		}
		return null;
	}

    /**
     * Builds the full JSON form from every field. Null-valued keys are dropped by org.json's put,
     * while optional blocks such as parentId, author, attributes, custom fields, cc addresses and
     * attachment count are added only when their condition holds. Any exception is logged and null
     * is returned.
     */
    public JSONObject toJSON(){

        try{

            // Chats always carry full data
			if ("Chat".equals(source)) {
				// This write stays on the instance, so a chat serialized once keeps full data for
				// any later toJSON or reuse, even if its source changes afterwards.
				minimalData = false;
			}

			JSONObject interactionJSON = new JSONObject();
            interactionJSON.put("id", this.id);
            interactionJSON.put("tenantId", this.tenantId);
            interactionJSON.put("profileId", this.profileId);
            interactionJSON.put("sccProfileId", this.sccProfileId);
            interactionJSON.put("socialItemId", this.socialItemId);
            interactionJSON.put("url", this.url);
            interactionJSON.put("title", this.title);
            interactionJSON.put("publicationId", this.publicationId);
            interactionJSON.put("datePublished", this.datePublished);
            interactionJSON.put("mediaType", this.mediatype);
            interactionJSON.put("influenceScore", this.influenceScore);
            interactionJSON.put("relevancy", this.relevancy);
            interactionJSON.put("startTime", this.startTime);
            interactionJSON.put("workedById", convertToJSONString(Long.valueOf(this.workedById)));
            interactionJSON.put("dispositionId", this.dispositionId);
            interactionJSON.put("wasResponded", this.wasResponded);
            // Minimal mode sends an empty JSON object text in place of the start data, which may
            // be large.
            interactionJSON.put("itemStartData", minimalData ? "{}" : this.itemStartData);
            interactionJSON.put("previewChat", this.previewChat);
            interactionJSON.put("submediaType", this.submediaType);
            interactionJSON.put("analyticsProvider", this.analyticsProvider);
            interactionJSON.put("previewEngaged", this.previewEngaged);
            interactionJSON.put("initialVideo", this.initialVideo);
            interactionJSON.put("previewOffer", this.previewOffer);
            interactionJSON.put("authorEmail", this.authorEmail);
            interactionJSON.put("clusterId", convertToJSONString(this.clusterId));
            interactionJSON.put("sentiment", this.sentiment);
            interactionJSON.put("spam", this.spam);
            interactionJSON.put("enterpriseInfluence", this.enterpriseInfluence);
            interactionJSON.put("authorSpam", this.authorSpam);
            interactionJSON.put("authorId", this.authorId);
            interactionJSON.put("NBAList", this.listOfNBA);
            interactionJSON.put("rules", this.listOfRules);
            interactionJSON.put("lockByName", this.lockByName);
            interactionJSON.put("toAddress", this.toAddress);
            // For email sources, the value in videoURL also goes out under the ccAddresses key.
            if (this.videoURL!=null && "Email".equals(this.source)) {
            	interactionJSON.put("ccAddresses", this.videoURL);
            }
            interactionJSON.put("itemResponseData", this.itemResponseData);
            interactionJSON.put("respondedDate", this.respondedDate);
            interactionJSON.put("Source", this.source);
            interactionJSON.put("topicThreadId", this.topicThreadId);
            interactionJSON.put("topic", this.topic);
            interactionJSON.put("assignedTime", this.assignedTime);
            interactionJSON.put("personId", this.personId);
            interactionJSON.put("conversationName", this.conversationName);
            interactionJSON.put("conversationWordCloud", this.conversationWordCloud);
            interactionJSON.put("lang", lang);
            interactionJSON.put("linkURL", linkURL);
            interactionJSON.put("linkCaption", linkCaption);
            interactionJSON.put("iconURL", iconURL);
            interactionJSON.put("likeCount", likeCount);
            interactionJSON.put("pictureURL", pictureURL);
            interactionJSON.put("description", description);
            interactionJSON.put("place", place);
            interactionJSON.put("videoURL", videoURL);
            interactionJSON.put("telligentId", telligentId);

            // parentId is sent only when longer than two characters. For example, "" and "-1" are
            // left out and "123" is sent.
            if ((this.parentId != null) && (this.parentId.length() > 2)){
                interactionJSON.put("parentId", parentId);            
            }
            
            if (mAuthor!=null) {
            	interactionJSON.put("author", mAuthor.toJSON());
                JSONObject contactJSON = mAuthor.toContactJSON();
                interactionJSON.put("contact", contactJSON);            	
            }
            
            if (attributes!=null) {
            	interactionJSON.put("attributes", this.attributes);
            }
            
            if (chatCustomFields!=null) {
                interactionJSON.put("chatCustomFields", chatCustomFields);
            }

            interactionJSON.put("telligentKnowledge", this.listOfTelligent);            
			// replyCount below is taken from the full list, so it stays accurate even when minimal
			// mode sends an empty repliesList.
			interactionJSON.put("repliesList", minimalData ? new JSONArray() : this.listOfReplies);
            interactionJSON.put("replyCount", this.listOfReplies.length());
            interactionJSON.put("chatTerminated", this.chatTerminated);
            interactionJSON.put("userIds", Arrays.toString(Utilities.cleanStringsFromString(usernames)));
            interactionJSON.put("groupId", Utilities.convertToJSONString(this.vccGroupId));
            interactionJSON.put("autoPushback", this.autoPushback);
            interactionJSON.put("autoPushbackInterval", this.autoPushbackInterval);
            interactionJSON.put("emailSubject", this.emailSubject);
            interactionJSON.put("emailSummary", this.emailSummary);
            interactionJSON.put("chatOriginalQuestion", this.chatOriginalQuestion);
            interactionJSON.put("socialMessage", this.socialMessage);
            // The map is copied into a new JSONObject, so later changes to optionalData do not
            // alter a result already built.
            interactionJSON.put("optionalData", new JSONObject(optionalData));
            // putOpt skips a null value, so details and emailAttachments appear only when set.
            interactionJSON.putOpt("details", details);
            
            interactionJSON.putOpt("emailAttachments", emailAttachments);
            
            // Here the attachment count depends on source being "Email", whereas toLightJSON
            // checks the email media type instead.
            if ("Email".equals(source))  {
            	interactionJSON.put("attachmentCount", attachmentCount(itemStartData));
            }

            interactionJSON.put("version", "1.0");

            return interactionJSON;            

        }catch(Exception e){
           LOG.error("Interaction::toJSON() - Exception: ", e);
        }
        return null;
    }

    public String getUsernames() {
		return usernames;
	}

	public void setUsernames(String usernames) {
		this.usernames = usernames;
	}
    
	public void setTelligentId(String telligentId) {
		this.telligentId=telligentId;
	}

	public void setAttributes(JSONArray attributes) {
		this.attributes=attributes;
	}

	/**
	 * Quotes the bare keys analyze, value and key by text replacement so that loosely written
	 * field lists parse as JSON. It then returns the value of the first entry whose key is
	 * "Question" or "Omni.question". For example, [{key:"Question",value:"Where is my order"}]
	 * yields "Where is my order". No match, a parse error or a non-string key or value yields "".
	 */
	private String getQuestion(String jsonString) {
		try {
			jsonString=jsonString.replace("analyze:", "\"analyze\":");
			jsonString=jsonString.replace("value:", "\"value\":");
			jsonString=jsonString.replace("key:", "\"key\":");
			JSONArray chatCustomFields = new JSONArray(jsonString);
			for (int i=0; i<chatCustomFields.length(); i++) {
				JSONObject jo = (JSONObject)chatCustomFields.get(i);
				String key = (String)jo.get("key");
				if ("Question".equals(key) || "Omni.question".equals(key)) {
					return (String)jo.get("value");
				}
			}
		} catch (Exception ex) {
			LOG.error("Interaction::getQuestion() - Exception: ", ex);
		}
		return "";
	}
	
	/**
	 * Recomputes the original question from the new array each time. A null argument throws
	 * NullPointerException at toString, leaving the old fields as they were.
	 */
	public void setChatCustomFields(JSONArray chatCustomFields) {
		this.chatCustomFields=chatCustomFields;
		this.chatOriginalQuestion=getQuestion(chatCustomFields.toString());
	}

	/**
	 * Null input is ignored and keeps the previous fields. A string that does not parse is logged
	 * and also leaves both fields unchanged, because the parse fails before either assignment.
	 */
	public void setChatCustomFieldsString(String chatCustomFields) {
		if (chatCustomFields==null) return;
		try {
			this.chatCustomFields=new JSONArray(chatCustomFields);
			this.chatOriginalQuestion=getQuestion(chatCustomFields);
		} catch (Exception ex) {
			LOG.error("Interaction::setChatCustomFieldsString() - Exception: ", ex);
		}
	}
	
	
	public JSONArray getChatCustomFields() {
		return chatCustomFields;
	}

	public OmniAuthor getmAuthor() {
		return mAuthor;
	}

	public void setmAuthor(OmniAuthor mAuthor) {
		this.mAuthor = mAuthor;
	}
	
	public void setLang(String lang) {
		this.lang=lang;
	} 
	
	public void setLinkURL(String linkURL) {
		this.linkURL=linkURL;
	}
		
	public void setLinkCaption(String linkCaption) {
		this.linkCaption=linkCaption;
	}
		
	public void setIconURL(String iconURL) {
		this.iconURL=iconURL;
	}
		
	public void setLikeCount(Long likeCount) {
		this.likeCount=likeCount;
	}

	public Long getClusterId() {
		return clusterId;
	}

	public JSONArray getListOfNBA() {
		return listOfNBA;
	}

	public JSONArray getListOfRules() {
		return listOfRules;
	}

	public JSONArray getListOfTelligent() {
		return listOfTelligent;
	}

	public JSONArray getListOfReplies() {
		return listOfReplies;
	}

	public String getLang() {
		return lang;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public String getLinkCaption() {
		return linkCaption;
	}

	public String getIconURL() {
		return iconURL;
	}

	public Long getLikeCount() {
		return likeCount;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getDescription() {
		return description;
	}

	public String getPlace() {
		return place;
	}
	
	public String getVideoURL() {
		return videoURL;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTelligentId() {
		return telligentId;
	}

	public JSONArray getAttributes() {
		return attributes;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL=pictureURL;
	}
		
	public void setDescription(String description) {
		this.description=description;
	}
		
	public void setPlace(String place) {
		this.place=place;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL=videoURL;
	}

	public void setParentId(String parentId) {
		this.parentId=parentId;
	}

	public String getTopicThreadId() {
		return topicThreadId;
	}

	public void setTopicThreadId(String topicThreadId) {
		this.topicThreadId = topicThreadId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source=source;
	}

	public int getEnterpriseInfluence() {
		return enterpriseInfluence;
	}

	public void setEnterpriseInfluence(int enterpriseInfluence) {
		this.enterpriseInfluence=enterpriseInfluence;
	}

	public int getAuthorSpam() {
		return authorSpam;
	}

	public void setAuthorSpam(int authorSpam) {
		this.authorSpam=authorSpam;
	}

	public String getRespondedDate() {
		return respondedDate;
	}

	public void setRespondedDate(String respondedDate) {
		this.respondedDate = respondedDate;
	}

	public String getItemResponseData() {
		return itemResponseData;
	}

	public void setItemResponseData(String itemResponseData) {
		this.itemResponseData = itemResponseData;
	}

	public String getLockByName() {
		return lockByName;
	}

	public void setLockByName(String lockByName) {
		this.lockByName = lockByName;
	}

	public double getSentiment() {
		return sentiment;
	}

	/**
	 * These double setters coexist with the Double overloads above. Only the boxed ones can store
	 * null, which would make the matching getter throw on unboxing.
	 */
	public void setSentiment(double sentiment) {
		this.sentiment = sentiment;
	}

	public double getSpam() {
		return spam;
	}

	public void setSpam(double spam) {
		this.spam = spam;
	}

	/**
	 * Non-positive ids collapse to -1, for example 0 gives -1 and 7 stays 7. A null argument
	 * throws NullPointerException on unboxing.
	 */
	public void setCluserId(Long cluserId) {
		if(cluserId<=0) this.clusterId=-1L;
		else this.clusterId=cluserId;
	}
    
	/**
	 * Each add method appends the item's JSON form to its list, which toJSON then writes under its
	 * own key.
	 */
	public void addNBA(NextBestAction nba) {
		listOfNBA.put(nba.toJSON());
	}

	public void addTelligent(TelligentKnowledge telligent) {
		listOfTelligent.put(telligent.toJSON());
	}
	
	public void addRule(Rule rule) {
		listOfRules.put(rule.toJSON());
	}
	
	public void addReply(InteractionReply reply) {
		listOfReplies.put(reply.toJSON());
	}
	
    public String getAuthorId() {
		return authorId;
	}

	/**
	 * Both null and the text "null", in any letter case, become an empty string. The same rule is
	 * used by the other normalizing setters below.
	 */
	public void setAuthorId(String authorId) {
		if(authorId==null || "null".equalsIgnoreCase(authorId)) this.authorId = "";
    	else this.authorId = authorId;
	}

	public String getAuthorEmail() {
		return authorEmail;
	}

	public void setAuthorEmail(String authorEmail) {
		if(authorEmail==null || "null".equalsIgnoreCase(authorEmail)) this.authorEmail = "";
		else this.authorEmail = authorEmail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
    
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId=tenantId;
    }

    public String getProfileId() {
		return profileId;
	}
	
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	
	public String getSCCProfileId() {
		return sccProfileId;
	}
	
	public void setSCCProfileId(String sccProfileId) {
		this.sccProfileId = sccProfileId;
	}
	
	public String getSocialItemId() {
		return socialItemId;
	}

	public void setSocialItemId(String socialItemId) {
		this.socialItemId = socialItemId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

    /**
     * Empty or "null" titles become "". Any other title goes through OmniAuthor.reduceStringLength
     * with the 255 limit.
     */
    public void setTitle(String title) {
		if(title==null || "null".equalsIgnoreCase(title)) this.title = "";
		else this.title = OmniAuthor.reduceStringLength(title, MAXTITLESIZE, "Title");
    }

    public String getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(String publicationId) {
		if(publicationId==null || "null".equalsIgnoreCase(publicationId)) this.publicationId = "";
		else this.publicationId = publicationId;
	}
	
	
	public String getAuthorAccount() {
		return authorAccount;
	}

	public void setAuthorAccount(String authorAccount) {
		if(authorAccount==null || "null".equalsIgnoreCase(authorAccount)) this.authorAccount = "";
		else this.authorAccount = authorAccount;
	}

	/**
	 * Returns the text of the stored number. It throws NullPointerException if no date was ever
	 * set or a null Long was passed.
	 */
	public String getDatePublished() {
		return datePublished.toString();
	}

	public Long getDatePublishedAsLong() {
		return datePublished;
	}

	/**
	 * A null or "null" date falls back to the current time in seconds. A non-numeric string
	 * throws NumberFormatException.
	 */
	public void setDatePublished(String datePublished) {
		if(datePublished==null || "null".equalsIgnoreCase(datePublished)) {
			this.datePublished = System.currentTimeMillis()/1000;
		}else {
			this.datePublished = Long.parseLong(datePublished);
		}
	}

	public int getMediatype() {
		return mediatype;
	}
	
	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}
		
	public String getAuthor() {
		return author;
	}

	/**
	 * Same null handling as setTitle, with the 128 limit and "OmniAuthor" as the label passed to
	 * the shortening helper.
	 */
	public void setAuthor(String author) {
		if(author==null || "null".equalsIgnoreCase(author)) this.author = "";
		else this.author = OmniAuthor.reduceStringLength(author, MAXAUTHORSIZE, "OmniAuthor");
	}
	
	public double getInfluenceScore() {
		return influenceScore;
	}

	/**
	 * Throws NullPointerException if a null Double was stored through the boxed setter.
	 * getRelevancyAsString below behaves the same way.
	 */
	public String getInfluenceScoreAsString() {
		return influenceScore.toString();
	}

	public void setInfluenceScore(double influenceScore) {
		this.influenceScore = influenceScore;
	}

	public double getRelevancy() {
		return relevancy;
	}

	public String getRelevancyAsString() {
		return relevancy.toString();
	}
	public void setRelevancy(double relevancy) {
		this.relevancy = relevancy;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getDispositionTime() {
		return dispositionTime;
	}

	public void setDispositionTime(long dispositionTime) {
		this.dispositionTime = dispositionTime;
	}
	
	public int getPreviewChat() {
		return previewChat;
	}

	public void setPreviewChat(int previewChat) {
		this.previewChat = previewChat;
	}

	public int getSubmediaType() {
		return submediaType;
	}

	public void setSubmediaType(int submediaType) {
		this.submediaType = submediaType;
	}

	public int getAnalyticsProvider() {
		return analyticsProvider;
	}

	public void setAnalyticsProvider(int analyticsProvider) {
		this.analyticsProvider = analyticsProvider;
	}

	public int getInitialVideo() {
		return initialVideo;
	}

	public void setInitialVideo(int initialVideo) {
		this.initialVideo = initialVideo;
	}

	public int getPreviewEngaged() {
		return previewEngaged;
	}

	public void setPreviewEngaged(int previewEngaged) {
		this.previewEngaged = previewEngaged;
	}

	public int getPreviewOffer() {
		return previewOffer;
	}

	public void setPreviewOffer(int previewOffer) {
		this.previewOffer = previewOffer;
	}

	/**
	 * The primitive field is boxed on return, so this getter never returns null.
	 * setWorkedById(Long) with null throws on unboxing instead.
	 */
	public Long getWorkedById() {
		return workedById;
	}

    public Long getWorkedBySCCId() {
        return workedBySCCId;
    }

	public void setWorkedById(Long workedById) {
		this.workedById = workedById;
	}
		
	public String getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(String dispositionId) {
		this.dispositionId = dispositionId;
	}

	public long getWasResponded() {
		return wasResponded;
	}

	public void setWasResponded(long wasResponded) {
		this.wasResponded = wasResponded;
	}

	public String getItemStartData() {
		return itemStartData;
	}

	/**
	 * Null or "null" is stored as "". attachmentCount then fails to parse an empty string and
	 * reports 0 attachments.
	 */
	public void setItemStartData(String itemStartData) {
		if(itemStartData==null || "null".equalsIgnoreCase(itemStartData)) this.itemStartData = "";
		else this.itemStartData = itemStartData;		
	}

	public int getNLUTask() {
		return nluTask;
	}

	public void setNLUTask(int nLUTask) {
		nluTask = nLUTask;
	}

	public long getNLUTime() {
		return nluTime;
	}

	public void setNLUTime(long nLUTime) {
		nluTime = nLUTime;
	}

	public int getRulesTask() {
		return rulesTask;
	}

	public void setRulesTask(int rulesTask) {
		this.rulesTask = rulesTask;
	}

	public long getRulesTime() {
		return rulesTime;
	}

	public void setRulesTime(long rulesTime) {
		this.rulesTime = rulesTime;
	}

	public int getNBATask() {
		return nbaTask;
	}

	public void setNBATask(int nBATask) {
		nbaTask = nBATask;
	}

	public long getNBATime() {
		return nbaTime;
	}

	public void setNBATime(long nBATime) {
		nbaTime = nBATime;
	}

	public int getChatTerminated() {
		return chatTerminated;
	}

	public void setChatTerminated(int chatTerminated) {
		this.chatTerminated = chatTerminated;
	}
	
	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject=emailSubject;
	}

	public String getEmailSummary() {
		return emailSummary;
	}

	public void setEmailSummary(String emailSummary) {
		this.emailSummary=emailSummary;
	}

	public String getChatOriginalQuestion() {
		return chatOriginalQuestion;
	}

	public void setChatOriginalQuestion(String chatOriginalQuestion) {
		this.chatOriginalQuestion=chatOriginalQuestion;
	}

	public String getSocialMessage() {
		return socialMessage;
	}

	public void setSocialMessage(String socialMessage) {
		this.socialMessage=socialMessage;
	}

	public boolean isAutoPushback() {
		return autoPushback;
	}

	public void setAutoPushback(boolean autoPushback) {
		this.autoPushback=autoPushback;
	}

	public int getAutoPushbackInterval() {
		return autoPushbackInterval;
	}

	public void setAutoPushbackInterval(int autoPushbackInterval) {
		this.autoPushbackInterval=autoPushbackInterval;
	}
	
	public void setEmailAttachments(JSONArray emailAttachments) {
		this.emailAttachments = emailAttachments;
	}
	
	public JSONArray getEmailAttachments() { return this.emailAttachments;}

	public DirectionType getDirectionType() {
		return directionType;
	}

	public void setDirectionType(DirectionType directionType) {
		this.directionType = directionType;
	}
	
	/**
	 * A chatbot transfer uses the fixed id -8000 and an empty email, and sets the chatbot flag
	 * that getChatbotName checks.
	 */
	public void setChatbotTransferInfo(String botName) {
		setTransferInfo(-8000L, botName, "", true);
	}

	/**
	 * Boolean.parseBoolean gives false for a missing or non-"true" flag. The name is therefore
	 * returned only after a chatbot transfer, and null after none or after a transfer from a
	 * person.
	 */
	public String getChatbotName() {
		return Boolean.parseBoolean(optionalData.get("transferFromChatbot")) ? optionalData.get("transferFromName") : null;
	}
	
	/**
	 * Builds the body-part array as text: one text part with id 1 and bodyType 2, followed by the
	 * attachment parts. Each of those parts begins with a comma, so the joined string is still a
	 * valid array. For example, two attachments give parts with ids 1, 2 and 3. On failure the raw
	 * body is returned unchanged.
	 */
	public static String bodyToJSON(String body, JSONArray attachments) {
		try {
			JSONObject textBody = new JSONObject();
			textBody.put("id", Integer.valueOf(1));
			textBody.put(BODYTYPE, Integer.valueOf(2));
			textBody.put("textBodyPart", body);
			textBody.put("validFile", Integer.valueOf(1));
			return "[" + textBody.toString() + attachmentsToJSON(attachments) + "]";
		} catch (Exception ex) {
			LOG.error("Interaction::bodyToJSON() - Exception: ", ex);
		}
		return body;
	}
	
	/**
	 * Each attachment must have origFileName, uploadId and fileSize, and the part ids continue
	 * from 2 after the text part. The catch lies outside the loop, so a missing key ends the loop
	 * and only the parts built before it are returned.
	 */
	private static String attachmentsToJSON(JSONArray attachments) {
		if (attachments==null) return "";
		StringBuilder returnValue = new StringBuilder();
		try {
			int c=attachments.length();
			for (int i=0; i<c; i++) {
				JSONObject attachment = attachments.getJSONObject(i);
				JSONObject attachmentSaveInfo = new JSONObject();
				attachmentSaveInfo.put(BODYTYPE, BODY_ATTACHMENT);
				attachmentSaveInfo.put("filename", attachment.getString("origFileName"));
				attachmentSaveInfo.put(UPLOAD_ID, attachment.getString(UPLOAD_ID));
				attachmentSaveInfo.put("size", attachment.getLong("fileSize"));
				attachmentSaveInfo.put("validFile", 1);
				attachmentSaveInfo.put("id", (i+2));
				attachmentSaveInfo.put("textBodyPart", "");
				returnValue.append(",").append(attachmentSaveInfo);
			}
		} catch (Exception ex) {
			LOG.error("Interaction::attachmentsToJSON() - Exception: ", ex);
		}
		return returnValue.toString();
	}
	
	/**
	 * Parses the stored body parts, drops the entries that are not attachments and counts the
	 * rest. Null or unparseable data gives 0, and so does an element that is not an object,
	 * because the ClassCastException is caught here.
	 */
	private static int attachmentCount(String itemStartData) {
		int returnValue = 0;
		try {
			if (itemStartData!=null) {
				JSONArray array = new JSONArray(itemStartData);
				
				removeNonAttachments(array);
				
				returnValue = array.length();
			}
		} catch (Exception ex) {
			LOG.error("Interaction::attachmentCount() - Exception: ", ex);
		}
		return returnValue;
	}

	/**
	 * Removes, in place, every entry whose bodyType is not the attachment value. optInt returns 0
	 * when the key is missing, so such entries are removed too. For example,
	 * [{bodyType:2},{bodyType:4},{bodyType:4}] shrinks to two entries.
	 */
	private static void removeNonAttachments(JSONArray array) {
		for (int x = array.length() - 1; x >= 0; --x) {	// must count down so we don't have to worry about renumbering
			try {
				JSONObject json = (JSONObject) array.get(x);
				if (json.optInt(BODYTYPE)!=BODY_ATTACHMENT.intValue()) 
					array.remove(x);
			} catch (JSONException e) {
				LOG.error("Interaction::removeNonAttachments() - Exception: ", e);
			}
		}
	}
	
}
