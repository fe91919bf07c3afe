/*
 * Static helpers for parsing bracketed string lists, checking numbers, building the paged
 * item-list response and its non-broadcast context header, reading agent group ids from two JSON
 * shapes, and reducing stored chat or email full data to plain text. A response is built by
 * itemsListJSON for the body, then by buildGetItemsResponse, which calls getNoBroadcastHeader for
 * the context. Text reduction enters at sanitizeFullData, which parses the JSON once and hands the
 * array to the chat or email reader according to media type.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Utilities 
{
    private static final Logger LOG = LogManager.getLogger ( ClusterWord.class );
    /**
     * Sentinel that optLong returns when an entry, or its "id", holds no usable number; a real
     * group id of -1 is treated the same as a missing one.
     */
    private static final Long NON_EXISTING_GROUP = -1L;
    
    private Utilities() 
    { 
    }
       
    public static String convertToJSONString (Long pValue)
    {
    	if (pValue == null) 
        {
    		return null;
        }
    	return pValue.toString();
    } 

    /**
     * Converts value such as [\"jo pe\",\"sm it h\",\"ha ni\"] to String[]
     *
     * @param pValue
     * @return
     */
    public static String[] cleanStringsFromString(String pValue)
    {
        if (pValue == null || pValue.trim().length() == 0)
        {
            return new String[0];
        }

        String[] notCleanedStrings;
        String [] cleanedStringsArray = null;
        // Strips the brackets and every whitespace character, including those inside a value, then
        // splits on commas; quote characters are kept. Example: "[a b, c]" becomes "ab,c" and then
        // {"ab","c"}.
        notCleanedStrings = pValue.replaceAll("(\\[|\\]|\\s)", "").split(",");
        // "[ ]" reduces to "", and splitting "" gives one empty element, so this case returns an
        // empty array instead of {""}.
        if (notCleanedStrings.length == 1 && notCleanedStrings[0].isEmpty())
        {
            return new String[0];
        }
        cleanedStringsArray = cleanStringsFromArray(notCleanedStrings);
        return cleanedStringsArray;
    }

    /**
     * Returns array without duplications
     * @param pValue
     * @return
     */
    public static String[] cleanStringsFromArray(String[] pValue)
    {
        //remove duplicates
        HashSet<String> set = new HashSet<String>(Arrays.asList(pValue));
        // Passing through a HashSet drops duplicates but loses the input order: {"a","b","a"}
        // comes back as "a" and "b" in no set order.
        return set.toArray(new String[set.size()]);
    }

    public static boolean isNumeric(String str)  
    {  
        if (str == null || str.isEmpty())
        {
            return false;
        }
        try  
        {
            // parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and values with
            // surrounding spaces, so all of these count as numeric.
            Double.parseDouble(str);  
            return true;  
        }  
        catch(Exception e)  
        {
            LOG.error( "Utilities::isNumeric() - Exception: ", e );
            return false;  
        }  
    }
    
    
    public static JSONObject itemsListJSON( JSONArray pItems, InteractionListWithTotals interactionListWithTotals)
    {
        try
        {
            JSONObject lvJSON = new JSONObject( );
            // "total" is the number of items in this array, not an overall count; the totals are
            // carried separately under totalItemCounts.
            lvJSON.put( "total", pItems.length() );
            lvJSON.put( "items", pItems );
            lvJSON.put( "totalItemCounts", interactionListWithTotals.getInteractionTotalsAsJSON());
            lvJSON.put( "mediaType", interactionListWithTotals.getMediaType() );
            lvJSON.put( "pageSize", interactionListWithTotals.getPageSize() );
            lvJSON.put( "pageStart", interactionListWithTotals.getPageStart() );
            return lvJSON;
        }
        catch( Exception e )
        {
            LOG.error( "Utilities::itemsListJSON() - Exception: ", e );
            return null;
        }
    }
    
    public static JSONObject buildGetItemsResponse( 
                                MessageHeader user, 
                                JSONObject pItemsList, 
                                int first, 
                                int packNumber, 
                                int last,
                                int messageType, 
                                boolean filtered )
    {
        try
        {
            JSONObject message = new JSONObject();
            // Event id 10000, event reason 1 and an empty correlation id are fixed for every
            // item-list response; only the tenant, the user and the message type vary.
            JSONObject context = getNoBroadcastHeader( 
                        user.getSccTenantId(),
                        10000,
                        messageType,
                        user.getSccUserId(),
                        user.getEmail(), 
                        1,
                        "" );
            context.put("first", first );
            context.put("number", packNumber );
            context.put("last", last );
            context.put("filtered", filtered );
            context.put("freedom", true );
            

              //---------------------
            // Payload
            //----------------------
            JSONObject payLoad = new JSONObject();
            payLoad.put("messageId", messageType);
            payLoad.put( "body", pItemsList );

            message.put("context", context);    
            message.put("payLoad", payLoad );    
            return message;
        }
        catch( Exception e )
        {
            // Any failure ends here and returns null, including a null user or a header error
            // rethrown by getNoBroadcastHeader.
            LOG.error( "Utilities::buildGetItemsResponse() - Exception: ", e );
            return null;
        }
    }
    
    public static JSONObject getNoBroadcastHeader( 
        Long tenantId,
        int eventId,
        int messageId,
        String userId,
        String userName,
        int eventReason,
        String interactionId )
    {
        JSONObject header = new JSONObject();

        try
        {
            header.put( "tenantId", Utilities.convertToJSONString( tenantId ) );
            header.put( "eventId", eventId );
            header.put( "messageId", messageId );
            header.put( "userId", userId );
            header.put( "userName", userName );
            header.put( "timeStamp", System.currentTimeMillis() );
            header.put( "eventReason", eventReason );
            // A null interaction id becomes "", so the key is always present.
            header.put( "correlationId", (interactionId == null ? "" : interactionId) );

            header.put( "broadCast", false );
        }
        catch( Exception e )
        {
            LOG.error( "Utilities::getHeader() - Exception: ", e );
            // Rethrown instead of swallowed, so the caller decides what to do;
            // buildGetItemsResponse turns it into a null result.
            throw e;
        }

        return header;
    }
    
    
    public static List<Long> extractAgentGroups(JSONArray jsonGroupArray)
    {
       		//
        // Entries are read as plain group ids first, falling back to objects with an "id" field.
        //
        boolean useNewFormat = true;
        List<Long> groupsArray = new ArrayList<Long>();

        if (jsonGroupArray == null)
        {
            // A null array gives an empty, mutable list rather than null.
            return groupsArray;
        }
        
        for (int i = 0; i < jsonGroupArray.length(); i++)
        {
            
            if (useNewFormat) {
                // Once an entry fails to read as a plain number, object format is used for that
                // entry and for every later one, with no switch back. Example: [3, 5, {"id":7}]
                // yields 3, 5, 7, while [{"id":7}, 3] yields 7 and then fails on 3.
                Long groupId = jsonGroupArray.optLong(i, NON_EXISTING_GROUP);
                if (!NON_EXISTING_GROUP.equals(groupId)) {
                    LOG.debug("extractAgentGroups: Adding GroupId[{}]", groupId);
                    groupsArray.add(groupId);
                    continue;
                }
                
                useNewFormat = false;
            }
                
            if (!useNewFormat) {
                try {
                    JSONObject item = jsonGroupArray.getJSONObject(i);
                    Long groupId = item.optLong("id", NON_EXISTING_GROUP);
                    if (!NON_EXISTING_GROUP.equals(groupId)) {
                        LOG.debug("extractAgentGroups: Adding GroupId[{}]", groupId);
                        groupsArray.add(groupId);
                    } else {
                        LOG.warn("extractAgentGroups: encountered non-numeric GroupId[{}]", item);
                    }
                } catch (JSONException ex) {
                    // A bad entry is logged and skipped, and the loop carries on with the
                    // remaining entries.
                    LOG.error("Failed to parse agent groups", ex);
                }
            }
        }
    
        return groupsArray;
    }
    
    // modifying text based on email body type - text/html
    private static final String TEXTBODYTYPE = "bodyType";
    private static final String TEXTBODYPART = "textBodyPart";
    private static final String CONTENTTYPE = "contentType";
    private static final String CONTENT = "content";
    
    /**
     * Code 1 marks plain text in both the email bodyType and the chat contentType; code 2 marks an
     * HTML email body.
     */
    private static final int BODY_TYPE_PLAIN_TEXT = 1;  
    private static final int BODY_TYPE_HTML = 2;
    
    private static final ObjectMapper objectMapper = new ObjectMapper();
    
    private static String sanitizeText(String text){
        
        // parse HTML text and get all text by body
        Document doc = Jsoup.parse(text);
        // body().text() drops the tags and collapses runs of whitespace into single spaces.
        String sanitizedString = doc.body().text();
        
        // remove hidden characters
        sanitizedString = sanitizedString.replaceAll("[\\u200C]", "");
        return StringUtils.strip(sanitizedString);
        
    }

    //this method assumes content type to be text
    public static String sanitizeEmailFullData(JsonNode rootNode){
        // Only the first array element is read; any further elements are ignored.
        JsonNode node = rootNode.get(0);
        if (node == null || !node.has(TEXTBODYTYPE)) {
            return null;
        }
        // asInt gives 0 for a non-numeric value, which matches neither body type and so ends in
        // null.
        int bodyType = node.findValue(TEXTBODYTYPE).asInt();

        if (node.has(TEXTBODYPART)) {
            if (bodyType == BODY_TYPE_HTML) {
                LOG.debug("Remove HTML metadata from body");
                return sanitizeText(node.findValue(TEXTBODYPART).asText());
            }
            if (bodyType == BODY_TYPE_PLAIN_TEXT) {
                return node.findValue(TEXTBODYPART).asText();
            }
        }
        // Null tells sanitizeFullData to fall back to the raw data.
        return null;
    }
    
    public static String sanitizeChatFullData(JsonNode rootNode){
        JsonNode node = null;
        // Walks from the end so that the last plain-text entry with content wins. The first index,
        // rootNode.size(), is past the end, so get returns null and that step is skipped.
        for (int i = rootNode.size(); i >= 0; i--){
            node = rootNode.get(i);
            if (node == null){
                continue;
            }
            if (!node.has(CONTENTTYPE)) {
                continue;
            }
            int contentType = node.findValue(CONTENTTYPE).asInt();
                
            //
            // Note: expecting plain text. There are possibility of multiple items here, but
            // the last one will be selected.
            if(contentType == BODY_TYPE_PLAIN_TEXT){
                if (node.has(CONTENT)) {
                    return node.findValue(CONTENT).asText();
                }

            }
        }
        
        return null;
    }
    
    public static String sanitizeFullData(int mediaType, String data){
        
        String text = null;
        
        try{
            if (data == null || data.isEmpty()){
               return data;
            }

            JsonNode rootNode;
            // Invalid JSON throws here and is caught below, so the raw data is returned unchanged.
            rootNode = objectMapper.readTree(data);
            //check if it is array
            if(!rootNode.isArray()){
                // Only a JSON array is processed; anything else passes through unchanged.
                return data;
            }

            // Media types other than chat, agent chat and email leave text null and get the raw
            // data back. Example: the email data [{"bodyType":2,"textBodyPart":"<p>Hi</p>"}]
            // returns "Hi".
            if(mediaType == SCCMediaType.AGENTCHAT.getId() || mediaType == SCCMediaType.CHAT.getId()){
                text = sanitizeChatFullData(rootNode);
            }

            if(mediaType == SCCMediaType.EMAIL.getId()){
                text = sanitizeEmailFullData(rootNode);
            }
        }
        catch(Exception ex){
            LOG.error("Exception:",ex);
        }
        
        // Because we do not raise unchecked exceptions here we need to make sure
        // we do not return null as indicator for successfully processed data.
        return text != null ? text : data;
    }
    
    
 	public static final int SUMMARY_DATA_LENGTH = 80;
}
