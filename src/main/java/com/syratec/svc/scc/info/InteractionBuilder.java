/*
 * Turns one database row into an Interaction: createItemFromResultSet copies the row's columns
 * through setters and calls the private helpers for derived values. stripHTML and getTextBodyPart
 * produce the plain-text subject, summary and social message. addSentiment, addSpam and addCluster
 * each prefer a manual column over an automatic score. Any exception while building the item,
 * including a malformed manual value, is logged and yields null rather than a partial item.
 */
package com.syratec.svc.scc.info;

import com.syratec.core.db.RowData;

import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class InteractionBuilder {
    
    private static final Logger LOG = LogManager.getLogger(InteractionBuilder.class);
    
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private InteractionBuilder() {
        super();
    }
    
    /**
     * isFIFO is stored inverted as the LIFO flag, and minimalData is passed to the Interaction
     * constructor. Callers must handle a null return, which stands for any failure while reading
     * or converting the row.
     */
    public static Interaction createItemFromResultSet(RowData r, boolean isFIFO, boolean minimalData) {
        try {
            Interaction lvItem = new Interaction(minimalData);
            // The title is stripped of markup and cut to 100 characters for the subject and the
            // social message; the summary takes the text body of fullData cut to 60.
            lvItem.setEmailSubject(stripHTML(r.getString("title"), 100));
            lvItem.setEmailSummary(stripHTML(getTextBodyPart(r.getString("fullData")), 60));
            lvItem.setSocialMessage(stripHTML(r.getString("title"), 100));
            lvItem.setLIFO(!isFIFO);
            lvItem.setId(r.getString("id"));
            lvItem.setTenantId(r.getString("tenantId"));
            lvItem.setSCCProfileId(r.getString("profileId"));
            lvItem.setWorkedById(r.getLong("workedById"));
            // The SCC id keeps the raw workedById. The Five9 user id replaces workedById only when
            // it is above 1: e.g. 42 becomes five9userid, while 0 or 1 stays as read.
            lvItem.setWorkedBySCCId(lvItem.getWorkedById());
            lvItem.setSccGroupId(r.getLong("groupId"));
            lvItem.setVccGroupId(r.getLong("five9GroupId"));
            lvItem.setProfileId(r.getString("five9ProfileId"));
            if ( lvItem.getWorkedById() > 1 ) {
                lvItem.setWorkedById(r.getLong("five9userid"));
            }
            lvItem.setRelevancy(r.getLong("relevancy"));
            lvItem.setCampaignName(r.getString("campaign_name"));
            // Only the value 1 counts as true; any other number gives false.
            lvItem.setUnifiedDisposition(r.getInt("unifiedDisposition") == 1);
            lvItem.setSkillName(r.getString("skill_name"));
            lvItem.setSocialItemId(r.getString("socialItemId"));
            lvItem.setSource(r.getString("source"));
            lvItem.setUrl(r.getString("url"));
            lvItem.setTitle(r.getString("title"));
            lvItem.setPublicationId(r.getString("publicationId"));
            lvItem.setAuthorAccount(r.getString("authorAccount"));
            lvItem.setDatePublished(r.getString("datePublished"));
            lvItem.setMediatype(r.getInt("mediatype"));
            lvItem.setStartTime(r.getLong("startTime"));
            lvItem.setPreviewChat(r.getInt("previewChat"));
            lvItem.setPreviewEngaged(r.getInt("previewEngaged"));
            lvItem.setAnalyticsProvider(r.getInt("analyticsProvider"));
            lvItem.setSubmediaType(r.getInt("submediaType"));
            lvItem.setInitialVideo(r.getInt("initialVideo"));
            lvItem.setPreviewOffer(r.getInt("previewOffer"));
            lvItem.setDispositionId(r.getString("dispositionId"));
            lvItem.setWasResponded(r.getLong("wasResponded"));
            // replyData feeds both the chat custom fields and, further down, the item response
            // data.
            lvItem.setChatCustomFieldsString(r.getString("replyData"));
            if ((lvItem.getMediatype() == SCCMediaType.CHAT.getId()) ||
                (lvItem.getMediatype() == SCCMediaType.AGENTCHAT.getId())) {
                // chat data is stored as a single object, so wrap it in [ and ] for the
                // itemStartData
                lvItem.setItemStartData("[" + r.getString("fullData") + "]");
                // Termination state and usernames are read only for the two chat media types.
                lvItem.setChatTerminated(r.getInt("wasTerminated"));
                lvItem.setUsernames(r.getString("usernames"));
            } else {
                lvItem.setItemStartData(r.getString("fullData")); 
            }
            lvItem.setNLUTask(r.getInt("NLUTask"));
            lvItem.setNLUTime(r.getLong("NLUTime"));
            lvItem.setRulesTask(r.getInt("rulesTask"));
            lvItem.setRulesTime(r.getLong("rulesTime"));
            lvItem.setNBATask(r.getInt("NBATask"));
            lvItem.setNBATime(r.getLong("NBATime"));
            lvItem.setLang(r.getString("lang"));
            lvItem.setLinkURL(r.getString("linkURL"));
            lvItem.setLinkCaption(r.getString("linkCaption"));
            lvItem.setIconURL(r.getString("iconURL"));
            lvItem.setLikeCount(r.getLong("likeCount"));
            lvItem.setPictureURL(r.getString("pictureURL"));
            lvItem.setDescription(r.getString("description"));
            lvItem.setPlace(r.getString("place"));
            lvItem.setVideoURL(r.getString("videoURL"));
            lvItem.setParentId(r.getString("parentId"));
            lvItem.setTelligentId(r.getString("telligentContainerId"));
            lvItem.setToAddress(r.getString("toAddress"));
            lvItem.setItemResponseData(r.getString("replyData"));
            lvItem.setRespondedDate(r.getString("resDate"));
            lvItem.setAutoPushback(r.getInt("enableAutoPushback") == 1);
            lvItem.setAutoPushbackInterval(r.getInt("autoPushbackInterval"));
            String lvTopicThreadId = r.getString("topicThreadId");
            if ((lvTopicThreadId != null) &&
                    (lvTopicThreadId.compareToIgnoreCase("1000") == 0)) {
                    // topic id 1000 is the special "Unassigned" topic
                    lvItem.setTopicThreadId(lvTopicThreadId);
                    lvItem.setTopic("Unassigned");
                } else {
                    lvItem.setTopicThreadId(lvTopicThreadId);
                    lvItem.setTopic(r.getString("topicName"));
                }
            lvItem.setAssignedTime(r.getLong("assignedTime"));
            // default personId is from the table, but if contact card, we use the
            // contacts personId instead
            String lvPersonId = r.getString("personId");
            Long lvFive9Id = r.getLong("contactsFive9id");
            if (lvFive9Id > 0) {
                lvPersonId = String.valueOf(lvFive9Id);
            }
            lvItem.setPersonId(lvPersonId);
            // String concatenation turns a null first or last name into the text null, e.g. fname
            // null and lname Smith gives "null Smith".
            lvItem.setLockByName(r.getString("fname") + " " + r.getString("lname"));
            addSentiment(r, lvItem);
            addSpam(r, lvItem);
            addCluster(r, lvItem);
            lvItem.setAutoTopic(r.getLong("autoTopic"));
            // items without a person id get a generated one
            if ((lvPersonId == null) || ("null".equalsIgnoreCase(lvPersonId)) || (lvPersonId.length() < 1)) {
                LOG.debug("PERSON ID FOUND IS NULL, CREATING ONE");
                // The literal text null is treated like a missing id. The generated UUID replaces
                // the id set above, so each such item gets a fresh random id on every call.
                lvPersonId = UUID.randomUUID().toString();
                lvItem.setPersonId(lvPersonId);
            }
            return lvItem;
        } catch (Exception e) {
            LOG.error("InteractionBuilder::createItemFromResultSet() - Exception: ", e); 
            return null;
        }
    }

    /**
     * A manual sentiment other than null or the text null wins over sentimentScore. It is parsed
     * as a double; an unparseable value throws NumberFormatException up to
     * createItemFromResultSet, which then returns null.
     */
    private static void addSentiment(RowData r, Interaction lvItem) {
        Double lvSentiment = null;
        String lvManualSentiment = r.getString("manualSentiment"); 
        if ((lvManualSentiment != null) && (!"null".equalsIgnoreCase(lvManualSentiment))) {
            lvSentiment = Double.parseDouble(lvManualSentiment);
        } else {
            lvSentiment = r.getDouble("sentimentScore");
        }
        lvItem.setSentiment(lvSentiment);
    }

    /**
     * Same precedence as addSentiment: manualSpam, when present, overrides spamScore.
     */
    private static void addSpam(RowData r, Interaction lvItem) {
        Double lvSpam = null;
        String lvManualSpam = r.getString("manualSpam"); 
        if ((lvManualSpam != null) && (!"null".equalsIgnoreCase(lvManualSpam))) {
            lvSpam = Double.parseDouble(lvManualSpam);
        } else {
            lvSpam = r.getDouble("spamScore");
        }
        lvItem.setSpam(lvSpam);
    }

    /**
     * manualIssue overrides autoIssue as the cluster id and must parse as a long; e.g. 3.5 throws,
     * and the whole item becomes null.
     */
    private static void addCluster(RowData r, Interaction lvItem) {
        Long lvClusterId = null;
        String lvManualIssue = r.getString("manualIssue"); 
        if ((lvManualIssue != null) && (!"null".equalsIgnoreCase(lvManualIssue))) {
            lvClusterId = Long.parseLong(lvManualIssue);
        } else {
            lvClusterId = r.getLong("autoIssue");
        }
        lvItem.setCluserId(lvClusterId);
    }

    /**
     * Only input starting with [ is parsed, as a JSON array whose first element is an object; that
     * element's textBodyPart string is returned, and otherwise the input comes back unchanged. A
     * null input throws at startsWith and is caught, returning null, which stripHTML then turns
     * into an empty string.
     */
    private static String getTextBodyPart(String jsonStr) {
        try {
            if (!jsonStr.startsWith("[")) {
                return jsonStr;  // its only for multiple parts of emails
            } 
            JSONArray array = new JSONArray(jsonStr);
            JSONObject obj = (JSONObject) array.get(0);
            if (!obj.has("textBodyPart")) {
                return jsonStr;
            }
            return (String) obj.get("textBodyPart");
    
        }
        catch (Exception ex) {
            LOG.error("InteractionBuilder::getTextBodyPart() - Exception: ", ex);
            return jsonStr; 
        }
    }

    /**
     * Jsoup extracts the visible text, which is then cut to at most maxLen characters; e.g.
     * "<b>Hi</b> there" becomes "Hi there", 8 characters, kept whole for maxLen 60. Null gives an
     * empty string. On an exception, the value of str at that point is returned untruncated.
     */
    private static String stripHTML(String str, int maxLen) {
        try {
            if (str == null) {
                return "";
            } 
            str = Jsoup.parse(str).text();
            return str.substring(0,(str.length() > maxLen) ? maxLen : str.length());
        }
        catch (Exception e) {
            LOG.error("InteractionBuilder::stripHTML() - Exception: ", e);
            return str; 
        }
    }
    

}
