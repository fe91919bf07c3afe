/*
 * Turns a CallInfo into JSON for Jackson. It builds the whole object as text in one StringBuilder
 * and hands that text to the generator as a raw value, so Jackson writes and checks no fields
 * itself. serialize drives the walk: addPrimitiveObjects writes the scalar fields, and then
 * getMap, getWorkSheet, getString, getContactLookupResult and getContactInfo append the nested
 * parts. getContactInfo calls getAuthorAccount and getNote for its lists, and
 * getContactLookupResult calls back into getContactInfo for each contact. Every helper appends to
 * the builder it is given and returns nothing, so each caller must place the commas between the
 * pieces.
 */
package com.syratec.svc.agent.serialize;

import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Note;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.io.JsonStringEncoder;

/**
 * Serializer for CallInfo class
 */
public class CallInfoDeserializer extends JsonSerializer<CallInfo> {

   private static final String COMMA = ",";
   private static final String QUOTE = "\"";
   /**
    * wrap writes this between quotes, so a null map key or value comes out as the quoted text
    * null, not as a JSON null.
    */
   private static final String NULL = "null";

   /**
    * Writes the keys in a fixed order. No helper leaves a trailing comma, so a comma is appended
    * here before each following key. Because the text goes out through writeRawValue, any slip in
    * comma or brace placement reaches the output as invalid JSON.
    */
   @Override
   public void serialize(CallInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
      StringBuilder builder = new StringBuilder("{");

      addPrimitiveObjects(value, builder);

      // The variables key is always present, and getMap writes null for a null or empty map.
      builder.append(COMMA).append("\"variables\": ");
      getMap(value.getVariables(), builder);

      // Unlike the other object fields, worksheet is left out entirely when it is null. Its comma
      // is written only inside this branch, so the output stays valid either way.
      if (value.getWorksheet() != null) {
         builder.append(COMMA);
         builder.append("\"worksheet\": ");
         getWorkSheet(builder, value.getWorksheet());
      }

      builder.append(COMMA);

      //enumeration typed fields
      getString(builder, "queueType", value.getQueueType());
      builder.append(COMMA);
      getString(builder, "state", value.getState());
      builder.append(COMMA);
      getString(builder, "addressType", value.getAddressType());
      builder.append(COMMA);
      getString(builder, "conferenceDispositioning", value.getConferenceDispositioning());
      builder.append(COMMA);

      //objects fields
      builder.append("\"contactLookupResult\": ");
      // getContactLookupResult writes null when there is no lookup result, so this key is always
      // present.
      getContactLookupResult(builder, value.getContactLookupResult());
      builder.append(COMMA);

      builder.append("\"activeContact\": ");
      getContactInfo(builder, value.getActiveContact());

      builder.append("}");

      // writeRawValue copies the text unchanged into the output as a single value.
      jgen.writeRawValue(builder.toString());
   }


   /**
    * Quotes and escapes a map key or value. For example, key a with a null value gives "a":"null".
    */
   private void wrap(StringBuilder buf, String value) {
      buf.append(QUOTE).append(value != null ? escape(value) : NULL).append(QUOTE);
   }

   /**
    * String.valueOf turns any object, including an enum or null, into text. quoteAsString then
    * escapes quotes, backslashes and control characters without adding surrounding quotes, so
    * callers supply those.
    */
   private static String escape(Object value) {
      return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(value)));
   }

   /**
    * Writes null for a missing contact. Otherwise it always writes id, fields and
    * modificationTime, and writes accounts and notes only when their lists are non-null. An empty
    * list gives [].
    */
   public void getContactInfo(StringBuilder builder, ContactInfo value) {
      if (value == null) {
         builder.append("null");
         return;
      } else {
         builder.append("{");
      }

      getString(builder, "id", value.getId());
      builder.append(COMMA);

      builder.append("\"fields\": ");
      getMap(value.getFields(), builder);
      builder.append(COMMA);

      builder.append("\"modificationTime\": ");
      // Appended unquoted, in the text form Java prints for it.
      builder.append(value.getModificationTime());

      if (value.getAccounts() != null) {
         builder.append(COMMA);
         builder.append("\"accounts\": ");
         builder.append("[");
         // isFirst puts a comma before every element except the first, so two accounts give
         // [{...},{...}].
         boolean isFirst = true;
         for (AuthorAccount info : value.getAccounts()) {
            if (isFirst) {
               isFirst = false;
            } else {
               builder.append(COMMA);
            }
            // Each element must be non-null, because getAuthorAccount reads its fields directly.
            getAuthorAccount(builder, info);
         }
         builder.append("]");
      }

      if (value.getNotes() != null) {
         builder.append(COMMA);
         builder.append("\"notes\": ");
         builder.append("[");
         boolean isFirst = true;
         for (Note info : value.getNotes()) {
            if (isFirst) {
               isFirst = false;
            } else {
               builder.append(COMMA);
            }
            // Each note must be non-null, because getNote reads its fields directly.
            getNote(builder, info);
         }
         builder.append("]");
      }
      builder.append("}");
   }

   /**
    * Writes null for a missing result. Otherwise it writes the optional cursor, the hasMore flag
    * that is always present, and the optional contacts array, writing each contact through
    * getContactInfo.
    */
   public void getContactLookupResult(StringBuilder builder, ContactLookupResultInfo value) {
      if (value == null) {
         builder.append("null");
         return;
      } else {
         builder.append("{");
      }

      // The cursor carries its own trailing comma, which is valid because hasMore always follows
      // it.
      if (value.getCursor() != null) {
         builder.append("\"cursor\": \"");
         builder.append(escape(value.getCursor()));
         builder.append("\",");
      }


      builder.append("\"hasMore\": ");
      builder.append(value.getHasMore());

      if (value.getContacts() != null) {
         builder.append(COMMA);
         builder.append("\"contacts\": ");
         builder.append("[");
         boolean isFirst = true;
         for (ContactInfo info : value.getContacts()) {
            if (isFirst) {
               isFirst = false;
            } else {
               builder.append(COMMA);
            }
            getContactInfo(builder, info);
         }
         builder.append("]");
      }
      builder.append("}");
   }

   /**
    * Expects a non-null note. Each optional string field opens its quotes but leaves off the
    * closing quote. The next field, or the fixed numeric tail, first writes that closing quote
    * together with the comma.
    */
   public void getNote(StringBuilder builder, Note value) {
      builder.append("{");

      // open records that a string value is still unclosed. For example, with only id n1 and note
      // hi set, the output is {"id": "n1","note": "hi","creationTime": ...}.
      boolean open = false;
      if (value.getId() != null) {
         builder.append("\"id\": \"");
         builder.append(escape(value.getId()));
         open = true;
      }

      if (value.getSocialItemId() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"socialItemId\": \"");
         builder.append(escape(value.getSocialItemId()));
         open = true;
      }

      if (value.getNote() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"note\": \"");
         builder.append(escape(value.getNote()));
         open = true;
      }

      if (value.getAuthorId() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"authorId\": \"");
         builder.append(escape(value.getAuthorId()));
         open = true;

      }

      if (value.getName() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"name\": \"");
         builder.append(escape(value.getName()));
         open = true;

      }

      // Closes the last string value if one was written. With no string fields at all, the object
      // starts directly with creationTime. The three numbers follow unquoted.
      builder.append(open ? "\"," : "");
      builder.append("\"creationTime\": ");
      builder.append(value.getCreationTime());
      builder.append(",");
      builder.append("\"modificationTime\": ");
      builder.append(value.getModificationTime());
      builder.append(",");
      builder.append("\"tenantId\": ");
      builder.append(value.getTenantId());

      builder.append("}");
   }

   /**
    * Expects a non-null account and uses the same deferred closing quote as getNote. Each non-null
    * string field is left open until the next field, or the updateTime tail, closes it with a
    * quote and a comma.
    */
   public void getAuthorAccount(StringBuilder builder, AuthorAccount value) {
      builder.append("{");

      boolean open = false;
      if (value.getAuthorId() != null) {
         builder.append("\"authorId\": ");
         builder.append("\"");
         builder.append(escape(value.getAuthorId()));
         open = true;
      }

      if (value.getType() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"type\": \"");
         builder.append(escape(value.getType()));
         open = true;
      }


      if (value.getHandleName() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"handleName\": \"");
         builder.append(escape(value.getHandleName()));
         open = true;
      }

      if (value.getHandleId() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"handleId\": \"");
         builder.append(escape(value.getHandleId()));
         open = true;
      }

      if (value.getImageURL() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"imageURL\": \"");
         builder.append(escape(value.getImageURL()));
         open = true;
      }

      if (value.getProfileURL() != null) {
         builder.append(open ? "\"," : "");
         builder.append("\"profileURL\": \"");
         builder.append(escape(value.getProfileURL()));
         open = true;
      }

      builder.append(open ? "\"," : "");
      builder.append("\"updateTime\": ");
      builder.append(value.getUpdateTime());
      builder.append(",");
      builder.append("\"relation\": ");
      // relation is appended unquoted, in the text form Java prints for it.
      builder.append(value.getRelation());

      builder.append("}");
   }

   /**
    * Expects a non-null worksheet, which serialize checks before calling. answers goes through
    * getMap, so it can come out as null.
    */
   public void getWorkSheet(StringBuilder builder, WorksheetInfo value) {
      builder.append("{");
      builder.append("\"answers\": ");
      getMap(value.getAnswers(), builder);
      builder.append(COMMA);
      builder.append("\"finished\": ");
      builder.append(value.isFinished());
      builder.append(COMMA);
      builder.append("\"duration\": ");
      builder.append(value.getDuration());
      builder.append("}");
   }


   /**
    * Writes one name and value pair with no comma. name is inserted unescaped, and every caller
    * here passes a fixed literal. A null value becomes JSON null, so getString(b, "ani", null)
    * gives "ani":null.
    */
   public void getString(StringBuilder buffer, String name, Object value) {
      if (value != null) {
         buffer.append(QUOTE).append(name).append("\":\"").append(escape(value)).append(QUOTE);
      } else {
         buffer.append(QUOTE).append(name).append("\":").append("null");
      }
   }

   /**
    * Writes a flat object of quoted string pairs, or null when the map is null or empty. The pairs
    * follow the map's own iteration order.
    */
   public void getMap(Map<String, String> map, StringBuilder buf) {
      if (map == null || map.isEmpty() || map.size() < 1) {
         buf.append("null");
         return;
      } else {
         buf.append("{");
      }

      boolean isFirst = true;
      for (Map.Entry<String, String> entries : map.entrySet()) {
         if (isFirst) {
            isFirst = false;
         } else {
            buf.append(COMMA);
         }
         wrap(buf, entries.getKey());
         buf.append(":");
         wrap(buf, entries.getValue());
      }
      buf.append("}");
   }

   /**
    * Writes the scalar CallInfo fields as a comma-separated run with no surrounding braces and no
    * trailing comma. String fields go through getString, and booleans and numbers are appended
    * unquoted.
    */
   private void addPrimitiveObjects(CallInfo value, StringBuilder builder) {
      // id skips getString and is always quoted, so a null id is written as the quoted text null
      // rather than as JSON null.
      builder.append("\"id\": \"");
      builder.append(escape(value.getId()));
      builder.append("\",");
      getString(builder, "campaignId", value.getCampaignId());
      builder.append(COMMA);
      getString(builder, "userTransferringId", value.getUserTransferringId());
      builder.append(COMMA);
      getString(builder, "previewId", value.getPreviewId());
      builder.append(COMMA);
      getString(builder, "customer", value.getCustomer());
      builder.append(COMMA);
      getString(builder, "comment", value.getComment());
      builder.append(COMMA);
      getString(builder, "ani", value.getAni());
      builder.append(COMMA);
      getString(builder, "dnis", value.getDnis());
      builder.append(COMMA);
      getString(builder, "remoteNumber", value.getRemoteNumber());
      builder.append(COMMA);
      getString(builder, "dispositionId", value.getDispositionId());
      builder.append(COMMA);
      getString(builder, "ivrTransferModule", value.getIvrTransferModule());
      builder.append(COMMA);
      getString(builder, "priority", value.getPriority());
      builder.append(COMMA);

      //boolean fields
      builder.append("\"transfer\": ");
      builder.append(value.isTransfer());
      builder.append(COMMA);
      builder.append("\"recording\": ");
      builder.append(value.isRecording());
      builder.append(COMMA);
      builder.append("\"recordingAllowed\": ");
      builder.append(value.isRecordingAllowed());
      builder.append(COMMA);
      builder.append("\"autoRecording\": ");
      builder.append(value.isAutoRecording());
      builder.append(COMMA);
      builder.append("\"canRecycle\": ");
      builder.append(value.isCanRecycle());
      builder.append(COMMA);
      builder.append("\"autoAnswer\": ");
      builder.append(value.isAutoAnswer());
      builder.append(COMMA);
      builder.append("\"callback\": ");
      builder.append(value.isCallback());
      builder.append(COMMA);
      builder.append("\"hasIncompleteTransfer\": ");
      builder.append(value.isHasIncompleteTransfer());
      builder.append(COMMA);
      builder.append("\"internalReceiver\": ");
      builder.append(value.isInternalReceiver());

      builder.append(COMMA);

      //long fields
      builder.append("\"createTime\": ");
      builder.append(value.getCreateTime());
      builder.append(COMMA);
      builder.append("\"acceptTime\": ");
      builder.append(value.getAcceptTime());
      builder.append(COMMA);
      builder.append("\"averageHandleTime\": ");
      builder.append(value.getAverageHandleTime());
      builder.append(COMMA);
      builder.append("\"stateSince\": ");
      builder.append(value.getStateSince());
      builder.append(COMMA);
      builder.append("\"stateDuration\": ");
      builder.append(value.getStateDuration());
      builder.append(COMMA);
      builder.append("\"billingTimestamp\": ");
      builder.append(value.getBillingTimestamp());
      builder.append(COMMA);
      builder.append("\"billingTime\": ");
      builder.append(value.getBillingTime());
      builder.append(COMMA);
      builder.append("\"handleTimestamp\": ");
      builder.append(value.getHandleTimestamp());
      builder.append(COMMA);
      builder.append("\"handleTime\": ");
      builder.append(value.getHandleTime());
      builder.append(COMMA);
      builder.append("\"talkTimestamp\": ");
      builder.append(value.getTalkTimestamp());
      builder.append(COMMA);
      builder.append("\"talkTime\": ");
      builder.append(value.getTalkTime());
      builder.append(COMMA);
      builder.append("\"holdTimestamp\": ");
      builder.append(value.getHoldTimestamp());
      builder.append(COMMA);
      builder.append("\"holdTime\": ");
      builder.append(value.getHoldTime());
      builder.append(COMMA);
      builder.append("\"parkTimestamp\": ");
      builder.append(value.getParkTimestamp());
      builder.append(COMMA);
      builder.append("\"parkTime\": ");
      builder.append(value.getParkTime());
      builder.append(COMMA);
      builder.append("\"wrapupTimestamp\": ");
      builder.append(value.getWrapupTimestamp());
      builder.append(COMMA);
      builder.append("\"wrapupTime\":");
      builder.append(value.getWrapupTime());
      builder.append(COMMA);
      builder.append("\"startTimestamp\": ");
      builder.append(value.getStartTimestamp());
      builder.append(COMMA);
      builder.append("\"duration\": ");
      builder.append(value.getDuration());
      builder.append(COMMA);
      builder.append("\"afterCallWorkTimeout\": ");
      builder.append(value.getAfterCallWorkTimeout());
      builder.append(COMMA);
      builder.append("\"transferPauseTimeout\": ");
      // The last field takes no comma, because serialize appends the one that follows it.
      builder.append(value.getTransferPauseTimeout());
   }

}
