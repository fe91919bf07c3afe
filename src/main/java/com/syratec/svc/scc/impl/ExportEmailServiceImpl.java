/*
 * Exports one stored email interaction, with its replies and attachments, as a MIME .eml file on
 * shared storage and tells the requesting agent whether it worked. exportEmail hands the work to
 * an executor and carries the caller's Session along. processEmail then loads the email row,
 * builds reply and header HTML, resolves attachment files, assembles a multipart message and
 * writes it under the interaction's storage folder. The database helpers each set the scc-tenantId
 * execution-context key around their query and clear it afterwards, and most failures are logged
 * and turned into empty results. Any exception that reaches processEmail ends in a failure
 * notification published through the cross-farm publisher.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.CrossFarmPublisher;
import com.syratec.svc.base.websocket.IWebSocketBridge;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.scc.info.EmailAttachment;
import com.syratec.svc.scc.info.EmailData;
import com.syratec.svc.scc.info.EmailExportComplete;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IExportEmailService;
import com.syratec.svc.scc.interfaces.ISocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.annotation.Resource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@PerformanceLogger
public class ExportEmailServiceImpl implements  IExportEmailService {
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Named queries run through sqlDataEntity: the email row, its replies, an attachment's disk
     * name by upload id, and a profile's name and reply address.
     */
    @Resource(name = "selectEmailData")
    private Query selectEmailData;

    @Resource(name = "selectEmailReplies")
    private Query selectEmailReplies;

    @Resource(name = "selectEmailAttachment")
    private Query selectEmailAttachment;

    @Resource(name = "selectProfileName")
    private Query selectProfileName;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "webSocketBridge")
    private IWebSocketBridge wsBridge;

    /**
     * Runs exports off the caller's thread; see exportEmail.
     */
    @Resource(name = "exportEmailExecutorService")
    private ExecutorService executorService;

    @Resource(name = "crossFarmPublisher")
    private CrossFarmPublisher crossFarmPublisher;

    private static final Logger LOG = LogManager.getLogger(ExportEmailServiceImpl.class);

    /**
     * Keys inside the email's fullData JSON array and column names read from query rows.
     */
    private static final String BODYTYPE = "bodyType";
    private static final String TEXTBODYPART = "textBodyPart";
    private static final String  FILENAME= "filename";
    private static final String  DISKFILENAME= "disk_file_name";
    private static final String  UPLOADID = "uploadId";
    private static final String ID = "id";
    private static final String SOCIALITEMID = "socialItemId";
    private static final String AUTHORACCOUNT = "authorAccount";
    private static final String AUTHOR = "author";
    private static final String VIDEOURL = "videoURL";
    private static final String PERSONID = "personId";
    private static final String PROFILEID = "profileId";
    private static final String GROUPID = "groupId";
    private static final String DATEPUBLISHED = "datePublished";
    private static final String TITLE = "title";
    private static final String REPLYTIME = "replyTime";
    private static final String FULLDATA = "fullData";
    private static final String NAME = "name";
    private static final String CAMPAIGN_ADDRESS = "replyEmailAddress";
    private static final String TOADDRESSES = "toAddresses";
    private static final String CCADDRESSES = "ccAddresses";
    private static final String BCCADDRESSES = "bccAddresses";
    /**
     * bodyType codes in the fullData array: entries of type 1 and 2 become message bodies, and
     * type 4 entries become file attachments.
     */
    private final static Integer BODY_TEXT = 1;
    private final static Integer BODY_HTML = 2;
    private final static Integer BODY_ATTACHMENT = 4;
    /**
     * Storage path made of the NAS root, the tenant id, then a file or folder below
     * emailAttachments. Formatting it with an empty last argument gives the tenant's
     * emailAttachments folder itself, which isWithinAttachmentFolder uses as its outer bound.
     */
    private static final String ATTACHMENT_DL_PATH = "%s/tenants/%s/emailAttachments/%s";
    /**
     * Fragment that marks a src as pointing at a stored interaction attachment; only sources
     * containing it are rewritten to cid: references.
     */
    private static final String ATTCHMENT_URL = "/strsvcs/rs/svc/attachments/interactions/email/";

    /**
     * MimeMessage whose Message-ID header is fixed to the value passed in; createMessage passes
     * the interaction id.
     */
    private static class CustomMessage extends MimeMessage {
        private String messageId;

        public CustomMessage(javax.mail.Session session, String messageId) {
            super(session);
            this.messageId = messageId;
        }

        /**
         * JavaMail calls this from saveChanges, so setting the header here replaces the generated
         * Message-ID and the exported file carries the interaction id instead.
         */
        @Override
        protected void updateMessageID() throws MessagingException {
            setHeader("Message-ID", messageId);
        }
    }


    public void exportEmail(final MessageHeader user, final String interactionId, final String timezoneId) {
        // Captured on the caller's thread so the worker can reinstall it around the notification
        // in sendNotificationToAgent.
        final Session session = SessionHolder.getSession();
        // Returns at once; the agent learns the result only through the notification, and anything
        // thrown out of processEmail is only logged here.
        executorService.execute(() -> {

                try {
                    processEmail(session, user, interactionId, timezoneId);
                }

                catch (Exception e) {
                    LOG.error("ExportEmail.executorService", e);
                }
                LOG.debug("exit ExportEmail.executorService");
        });
    }

    /**
     * Loads the email and sends a failure notice if no row was found; otherwise gathers replies
     * and attachments, builds the message, ensures the folder, writes the file and sends a success
     * notice carrying the base file name.
     */
    private void processEmail(Session session, MessageHeader user, String interactionId, String timezoneId) {
        String filename = "";
        String baseFilename = "";
        try {
            Long tenantId = user.getSccTenantId();
            EmailData email = getEmail(tenantId, interactionId);
            // An id of length zero is taken to mean getEmail loaded no row for this tenant and
            // interaction.
            if (email.getId().length() > 0) {
                List<String> replies = getReplies(tenantId, interactionId, timezoneId);
                // The returned list is mutable, and createMessage appends the inline images to it.
                List<EmailAttachment> attachments = getAttachments(tenantId, interactionId, email.getFullData());
                // Runs before any file is opened, so an IllegalStateException from createMessage
                // lands in the catch below with nothing written.
                CustomMessage message = createMessage(session, interactionId, tenantId, email, replies, attachments, timezoneId);

                /*
                 * Create directory structure
                 */
                filename = String.format(ATTACHMENT_DL_PATH, entityUtil.getProperty("nas.path"), tenantId, interactionId);
                // The return value is ignored: mkdir also reports false when the folder already
                // exists, and the write below still succeeds then. If a parent folder is missing,
                // the FileOutputStream fails instead and the agent gets a failure notice.
                makeStorageDirectory(filename);

                /*
                 * Write the mime type file.
                 */
                baseFilename = createFilename(email, timezoneId);
                // An existing file with the same name is replaced, since FileOutputStream
                // truncates it.
                filename = filename + "/" + baseFilename;
                try (FileOutputStream out = new FileOutputStream(new File(filename))) {
                    message.writeTo(out);
                }
                // The agent receives only the base name, not the storage path.
                sendNotificationToAgent(session, user, interactionId, baseFilename, true);
            }
            else {
                LOG.debug("processEmail: Error: email not found! {}", interactionId);
                sendNotificationToAgent(session, user, interactionId, "", false);
            }

        } catch (Exception ex) {
            LOG.error("Error processing email", ex);
            // baseFilename is still empty if the failure came before createFilename ran.
            sendNotificationToAgent(session, user, interactionId, baseFilename, false);
        }
    }

    /**
     * Creates only the last path element; mkdir returns false when it already exists or its parent
     * is missing.
     */
    private boolean makeStorageDirectory(String path) {
        boolean result;

        try {
            File f = new File(path);
            if (f.mkdir()) {
                result = true;
            }
            else {
                LOG.debug("Error creating storage directory: {}", path);
                result = false;
            }
        } catch (SecurityException e) {
            LOG.error("Exception creating path: {}" + path, e);
            result = false;
        }

        return result;
    }

    /**
     * Builds a name from the first four words of the subject, the publish time in the agent's zone
     * and .eml, then maps every character other than letters, digits, dot and hyphen to an
     * underscore.
     */
    private String createFilename(EmailData email, String timezoneId) {
        final Integer max = 4;
        StringBuilder filename = new StringBuilder();

        String[] words = email.getTitle().split(" ");
        // split drops trailing empty strings, so the length is zero only for a subject made
        // entirely of spaces; an empty subject still yields one empty word. A run of spaces yields
        // empty words that count toward the four.
        if (words.length > 0) {
            // Example: subject Re: Order 123 delayed again gives limit 4 and Re: Order 123
            // delayed; after the date suffix and .eml are added, the final replace turns it into
            // Re__Order_123_delayed followed by the underscore-separated date parts.
            Integer limit = max > words.length ? words.length : max;
            for (int i = 0; i < limit; i++) {
                if (filename.length() > 0) {
                    filename.append(" ");
                }
                filename.append(words[i]);
            }
        }
        else {
            filename.append(email.getAuthorAccount());
        }

        // datePublished holds epoch seconds; multiplying by 1000L converts to milliseconds in long
        // arithmetic.
        Date date = new Date(email.getDatePublished() * 1000L);
        DateFormat format = new SimpleDateFormat("_MMM-dd-yyyy_hh_mm_a_z");
        // An unknown zone id makes TimeZone fall back to GMT.
        format.setTimeZone(TimeZone.getTimeZone(timezoneId));
        filename.append(format.format(date));

        filename.append(".eml");

        /* strip out any characters not alpha-numeric, dot, hyphen */
        return filename.toString().replaceAll("[^A-Za-z0-9\\.\\-]", "_");
    }

    /**
     * Builds the message as a related multipart: its first part wraps an alternative multipart
     * holding the body, and every resolved attachment follows. JavaMail failures become
     * IllegalStateException.
     */
    private CustomMessage createMessage(Session session,  String interactionId, Long tenantId, EmailData email, List<String> replies,
                                        List<EmailAttachment> attachments, String timezoneId) {
        String to = getProfileName(tenantId, email.getProfileId());
        String from = email.getAuthorAccount();
        String ccs = email.getCcs();
        String subject = email.getTitle();
        List<String> textBody = getBodyPartByType(email.getFullData(), BODY_TEXT);
        List<String> htmlBody = getBodyPartByType(email.getFullData(), BODY_HTML);
        // Order matters: getInlineAttachmemts rewrites matching sources to cid: references inside
        // htmlBody and replies in place, and that must happen before replyText and the body parts
        // are built below.
        List<EmailAttachment> inlineAttachments=getInlineAttachmemts(htmlBody, interactionId, tenantId, null);
        // Passing the first result lets the reply pass skip images already taken from the original
        // body, matched by file name ignoring case.
        List<EmailAttachment> inlineAttachmentsOutbound=getInlineAttachmemts(replies, interactionId, tenantId, inlineAttachments);
        // Appends to the list created by getAttachments, so the caller's list grows too.
        attachments.addAll(inlineAttachments);
        attachments.addAll(inlineAttachmentsOutbound);
        // The session built from system properties serves only to construct the message, which is
        // written to a file, not sent.
        CustomMessage message = new CustomMessage(javax.mail.Session.getInstance(System.getProperties()), interactionId);
        try {

            message.addHeader("Content-type", "multipart/alternative; charset=UTF-8");
            message.addHeader("format", "flowed");
            message.addHeader("Content-Transfer-Encoding", "8bit");
            message.setFrom(new InternetAddress(from));
            // to is the Name <address> string from getProfileName; an unparsable value raises
            // AddressException, a MessagingException, handled below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            // Parsing stops at the first malformed CC entry and keeps those before it, instead of
            // failing the export.
            ArrayList<InternetAddress> cc = getCCaddresses(ccs);
            if (!cc.isEmpty()) {
                message.addRecipients(Message.RecipientType.CC,cc.toArray(new InternetAddress[cc.size()]));
            }
            message.setSubject(subject);
            message.setSentDate(new Date(email.getDatePublished() * 1000L));

            MimeBodyPart wrap = new MimeBodyPart();
            Multipart multipart = new MimeMultipart("alternative");

            // All replies are concatenated in query order and placed above the original email's
            // header block and body.
            StringBuilder replyText = new StringBuilder();
            for(String reply : replies) {
                replyText.append(reply);
            }

            if (!htmlBody.isEmpty()) {
                for(String body : htmlBody) {
                    MimeBodyPart htmlPart = new MimeBodyPart();
                    htmlPart.setContent(String.format("%s%s%s", replyText.toString(), buildHeaders(email, tenantId, timezoneId), body), "text/html");
                    multipart.addBodyPart(htmlPart);
                    // Any further text/html entries from fullData are dropped.
                    break; /* This is a hack to prevent second HTML body part*/
                }
            }
            else {
                // Without HTML, each text part becomes its own alternative entry, each with the
                // replies and header block prepended and labelled text/html. Text parts do not
                // pass through the inline-image rewrite.
                for(String body : textBody) {
                    MimeBodyPart textPart = new MimeBodyPart();
                    textPart.setContent(String.format("%s%s%s", replyText.toString(), buildHeaders(email, tenantId, timezoneId), body), "text/html");
                    multipart.addBodyPart(textPart);
                }
                LOG.debug("No html");
            }
            wrap.setContent(multipart);
            // A related multipart lets the HTML reference inline parts by Content-ID.
            MimeMultipart content = new MimeMultipart("related");
            content.addBodyPart(wrap);

            if (!attachments.isEmpty()) {
                for(EmailAttachment file : attachments) {
                    MimeBodyPart attachment = new MimeBodyPart();
                    DataSource source = new FileDataSource(file.getFile());
                    attachment.setDataHandler(new DataHandler(source));
                    attachment.setFileName(file.getFilename());
                    attachment.setHeader("Content-Type", "application/octet-stream");
                    if (file.isInline()) {
                        // The Content-ID must equal the cid: value written into the src: both take
                        // the file name up to its first dot, so logo.png becomes <logo> here and
                        // cid:logo in the HTML.
                        attachment.setHeader("Content-ID", "<" + StringUtils.substringBefore(file.getFilename(), ".") + ">");
                        attachment.setDisposition("inline");
                    }
                    content.addBodyPart(attachment);
                }
            }

            message.setContent(content);
            // saveChanges updates the headers and calls CustomMessage.updateMessageID, pinning the
            // Message-ID.
            message.saveChanges();
        }
        catch(MessagingException ex) {
            LOG.error( "Unable to createMessage" + ex);
            throw new IllegalStateException("Unable to createMessage", ex);
        }

        return message;
    }

    /**
     * Scans each HTML part for elements whose src contains the attachment URL, rewrites the src to
     * cid: plus the name before its first dot, and replaces the part in the list with the
     * rewritten HTML. A name with a dot is a file inside the interaction folder; a name without
     * one is an upload id resolved through getFile. Files already in the given list are not
     * returned again.
     */
    private List<EmailAttachment> getInlineAttachmemts(List<String> bodyParts, String interactionId
                                                       , Long tenantId,List<EmailAttachment> attachments) {
        LOG.debug("inside getInlineAttachmemts");
        List<EmailAttachment> inlineAttachments= new ArrayList<>();
        if(bodyParts == null || bodyParts.isEmpty())
          return inlineAttachments;

        Document doc=null;

        try {
            ListIterator<String> iter = bodyParts.listIterator();
            while(iter.hasNext())
            {
                String part=iter.next();
                doc = Jsoup.parse(part);
                if(doc!=null)
                {
                    // An attribute regex with an empty pattern matches any value, so this selects
                    // every element carrying a src attribute, images or not.
                    Elements images=doc.select("[src~=(?i)]");
                    LOG.debug("input elements"+images.size());
                    for(Element image : images)
                    {
                        String lvSrc = image.attr("src");
                        if ( lvSrc != null && lvSrc.contains(ATTCHMENT_URL))
                        {
                            // Takes the text after the last platform separator; where that
                            // separator is a slash, this is the last URL segment.
                            String fileName=StringUtils.substringAfterLast(lvSrc, File.separator);
                            File file=null;
                            if(fileName.contains("."))
                            {
                                image.attr("src", "cid:" + StringUtils.substringBefore(fileName, "."));
                                String diskFilename = String.format(ATTACHMENT_DL_PATH, entityUtil.getProperty("nas.path"), tenantId, interactionId+File.separator+fileName);
                                file = new File(diskFilename);
                                // The canonical check keeps names such as .. from resolving
                                // outside the interaction folder. The src has already been
                                // rewritten when such an element is skipped.
                                if (!isWithinAttachmentFolder(tenantId, interactionId, file))
                                {
                                    LOG.debug("Inline attachment outside of interaction folder: {}", fileName);
                                    continue;
                                }
                            }
                            else
                            {
                                // The name becomes the stored disk file's name, which may differ
                                // from the upload id in the URL.
                                file = getFile(tenantId, interactionId, fileName);
                                fileName = file.getName();
                                image.attr("src", "cid:" + StringUtils.substringBefore(fileName, "."));
                            }
                            // Missing files and the folder path getFile returns when no row
                            // matched are skipped here, as are names already in the given list;
                            // the src stays rewritten either way.
                            if (file.exists() && !file.isDirectory() && !isDuplicate(fileName, attachments))
                            {
                                inlineAttachments.add(new EmailAttachment(file, fileName, null, true));
                            }
                        }
                    }
                    // Writes back Jsoup's serialisation of the whole document, so the part now
                    // carries html, head and body wrappers along with the cid: sources.
                    iter.set(doc.html());
                }

            }
        }
        catch(Exception e)
        {
            // On any failure the files found so far are returned, and parts not yet reached keep
            // their original HTML.
            LOG.error("Exception occurred for ", e);
        }
        return inlineAttachments;

    }

    /**
     * True only if the interaction folder lies inside the tenant's emailAttachments folder and the
     * file lies inside the interaction folder, all compared after canonicalisation.
     * Path.startsWith compares whole name elements, so a folder named abc does not count as inside
     * ab.
     */
    private boolean isWithinAttachmentFolder(Long tenantId, String interactionId, File file)
    {
        try {
            File tenantFolder = new File(String.format(ATTACHMENT_DL_PATH, entityUtil.getProperty("nas.path"), tenantId, "")).getCanonicalFile();
            File interactionFolder = new File(String.format(ATTACHMENT_DL_PATH, entityUtil.getProperty("nas.path"), tenantId, interactionId)).getCanonicalFile();
            // The first test rejects an interaction id that itself climbs out of the tenant
            // folder.
            return interactionFolder.toPath().startsWith(tenantFolder.toPath())
                    && file.getCanonicalFile().toPath().startsWith(interactionFolder.toPath());
        }
        catch (IOException e) {
            LOG.error("Unable to resolve attachment path", e);
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Case-insensitive name match against an existing list; a null name, a null list or an empty
     * list means no duplicate.
     */
    private boolean isDuplicate(String fileName, List<EmailAttachment> attachments)
    {
        if(fileName==null || attachments==null || attachments.isEmpty())
            return false;

        for (EmailAttachment file : attachments) {
            if(file.getFilename().equalsIgnoreCase(fileName))
                return true;
        }
        return false;
    }

    /**
     * Splits the semicolon-separated CC string into addresses, skipping blank entries. new
     * InternetAddress throws AddressException on the first malformed entry, which ends the loop;
     * with entries a;;c;d where c is malformed, only a is kept.
     */
    private ArrayList<InternetAddress> getCCaddresses(String ccs) {
        ArrayList<InternetAddress> cc = new ArrayList<>();

        try {
            if (!ccs.isEmpty()) {
                String[] parts = ccs.split(";");
                for (int i = 0; i < parts.length; i++) {
                    if (StringUtils.isNotBlank(parts[i])) {
                        cc.add(new InternetAddress(parts[i]));
                    }
                }
            }
        }
        catch(MessagingException ex) {
            LOG.error( "Unable to add CCs" + ex);
        }
        return cc;
    }

    /**
     * Renders a semicolon-separated list as angle-bracketed addresses with HTML-escaped brackets,
     * joined by a comma and space: a@x;;b@y becomes &lt;a@x&gt;, &lt;b@y&gt;. Blank entries are
     * skipped, and a null list is logged and yields an empty string.
     */
    private String buildAddresses(String addressList) {
        StringBuilder list = new StringBuilder();

        try {
            if (!addressList.isEmpty()) {
                String[] parts = addressList.split(";");
                for (int i = 0; i < parts.length; i++) {
                    if (StringUtils.isNotBlank(parts[i])) {
                        if (list.length() > 0) {
                            list.append(", ");
                        }
                        list.append(String.format("&lt;%s&gt;", parts[i]));
                    }
                }
            }
        }
        catch(Exception ex) {
            LOG.error("Unable to parse addresses " + ex);
        }
        return list.toString();
    }

    /**
     * Parses fullData as a JSON array of objects and returns, in array order, the textBodyPart of
     * each entry whose bodyType equals type. Unparsable JSON gives an empty list, and an entry
     * missing either key is logged and skipped.
     */
    private  List<String> getBodyPartByType(String json, Integer type) {
        String body="";
        JSONArray array = null;
        List<String> bodyList = new ArrayList<>();
        try {
        array = new JSONArray(json);
        }
        catch(Exception ex) {
            LOG.error("Unable to convert body to json array", ex);
            return bodyList;
        }

        LOG.debug("getBodyPartByType: Array length {}", array.length());
        for (int x = 0; x < array.length(); x++) {
            try  {
                JSONObject obj = (JSONObject) array.get(x);
                LOG.debug("getBodyPartByType: bodyType {}", obj.getInt(BODYTYPE));
                // getInt returns int, so type is unboxed and compared by value.
                if (obj.getInt(BODYTYPE) == type) {
                    body = obj.getString(TEXTBODYPART);
                    bodyList.add(body);
                }
            }
            catch(JSONException ex) {
                LOG.error("Unable to get body part", ex);
            }
        }

        return bodyList;
    }

    /**
     * Loads the interaction's replies by parentId and turns each row into its header block
     * followed by the stored reply text. If the query fails, the rows already processed are
     * returned.
     */
    private List<String> getReplies(final Long tenantId, final String interactionId, final String timezoneId) {
        final List<String> replies = new ArrayList<>();
        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put("parentId", interactionId);

            // Each query in this class runs with scc-tenantId set in ExecutionContext and cleared
            // in finally, so the key does not stay on this thread after the call.
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(selectEmailReplies, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    // buildHeaders calls getProfileName, which sets and then clears the same
                    // scc-tenantId key, so after the first row the key is no longer set for the
                    // rest of this select.
                    String reply = buildHeaders(data, tenantId, timezoneId);
                    reply += data.getString("replyText");
                    replies.add(reply);
                    }
            });
        }
        catch (Exception e) {
                LOG.error("Unable to read replies!",  e);
        }
        finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
        return replies;
    }

    /**
     * Turns epoch seconds into month, day, year, the word at, 12-hour time with AM/PM and the zone
     * abbreviation, all in the given zone.
     */
    private String formatDate(Long dateTime, final String timezoneId) {
        StringBuilder dateStamp = new StringBuilder();
        Date date = new Date(dateTime * 1000L);
        DateFormat format = new SimpleDateFormat("MMM dd, yyyy 'at' hh:mm a z");
        format.setTimeZone(TimeZone.getTimeZone(timezoneId));
        dateStamp.append(format.format(date));

        return dateStamp.toString();
    }

    /**
     * Header block for one reply row: a rule, then To, Cc and Bc from the row's semicolon lists,
     * From as the profile's name and address, Sent from replyTime, and Subject. The Cc and Bc
     * lines appear only when non-empty.
     */
    private String buildHeaders(RowData data, Long tenantId, final String timezoneId) {
        StringBuilder headers = new StringBuilder();
        String cc;

        headers.append(String.format("<hr><b>To:</b> %s<br>", buildAddresses(data.getString(TOADDRESSES))));
        cc = buildAddresses(data.getString(CCADDRESSES));
        if (!cc.isEmpty()) {
            headers.append(String.format("<b>Cc:</b> %s<br>", cc));
        }
        cc = buildAddresses(data.getString(BCCADDRESSES));
        if (!cc.isEmpty()) {
            headers.append(String.format("<b>Bc:</b> %s<br>", cc));
        }

        // Replies go out from the profile, so the sender is looked up by the row's profileId.
        String from = getProfileName(tenantId, data.getString(PROFILEID));
        // Escaped because getProfileName returns Name <address>, whose brackets would otherwise be
        // read as an HTML tag.
        from = from.replace("<", "&lt;").replace(">", "&gt;");
        headers.append(String.format("<b>From:</b> %s<br>", from));

        headers.append(String.format("<b>Sent:</b> %s<br>", formatDate(data.getLong(REPLYTIME), timezoneId)));
        headers.append(String.format("<b>Subject:</b> %s<br><br>", data.getString(TITLE)));
        return headers.toString();
    }

    /**
     * Header block for the original email: To is the receiving profile, From is the stored author
     * text used as is, and Sent uses datePublished.
     */
    private String buildHeaders(EmailData email, Long tenantId, String timezoneId) {
        StringBuilder headers = new StringBuilder();
        String cc;
        String to = getProfileName(tenantId, email.getProfileId());
        to = to.replace("<","&lt;").replace(">","&gt;");

        headers.append(String.format("<hr><b>To:</b> %s<br>", to));
        cc = buildAddresses(email.getCcs());
        if (!cc.isEmpty()) {
            headers.append(String.format("<b>Cc:</b> %s<br>", cc));
        }
        headers.append(String.format("<b>From:</b> %s<br>", email.getAuthor()));
        headers.append(String.format("<b>Sent:</b> %s<br>", formatDate(email.getDatePublished(), timezoneId)));
        headers.append(String.format("<b>Subject:</b> %s<br><br>", email.getTitle()));
        return headers.toString();
    }

    /**
     * Collects bodyType 4 entries from fullData, resolves each uploadId to a stored file through
     * getFile, and keeps those that exist as regular files, labelled with the filename from the
     * JSON. Unparsable JSON yields an empty list, and a bad entry is logged and skipped.
     */
    private  List<EmailAttachment> getAttachments(Long tenantId, String interactionId, String json) {
        JSONArray array = null;
        List<EmailAttachment> attachments = new ArrayList<>();

        try {
            array = new JSONArray(json);
        }
        catch(JSONException ex) {
            LOG.error("Unable to convert body to json array", ex);
            return attachments;
        }

        LOG.debug("getAttachment: Array length {}", array.length());
        for (int x = 0; x < array.length(); x++) {
            try {
                JSONObject obj = (JSONObject) array.get(x);
                LOG.debug("getAttachments bodyType: {}", obj.getInt(BODYTYPE));
                if (obj.getInt(BODYTYPE) == BODY_ATTACHMENT) {
                    if(LOG.isDebugEnabled()){
                        LOG.debug("Attachment: {}", obj.toString());
                    }
                    String filename = obj.getString(FILENAME);
                    String uploadId = obj.getString(UPLOADID);
                    LOG.debug("uploadId: {}", uploadId);
                    File file = getFile(tenantId, interactionId, uploadId);
                    // Filters out both a missing file and the folder path getFile returns when no
                    // disk name was found.
                    if (file.exists() && !file.isDirectory()) {
                        attachments.add(new EmailAttachment(file, filename, uploadId));
                    }
                }
            }
            catch(JSONException ex) {
                LOG.error("Unable to get attachments", ex);
            }
        }
        return attachments;
    }

    /**
     * Looks up disk_file_name for an upload id and returns its path under the tenant's
     * emailAttachments folder. No row leaves the name empty, which gives the folder itself;
     * several rows are concatenated into one name.
     */
    private File getFile(final Long tenantId, final String interactionId, String uploadId) {
        final StringBuilder diskFilename = new StringBuilder();
        String filename="";
        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put("uploadId", uploadId);

            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(selectEmailAttachment, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    diskFilename.append(data.getString(DISKFILENAME));
                }
            });
        }
        catch (Exception e) {
            LOG.error("Unable to read attachment!",  e);
        }
        finally {
           ExecutionContext.clearContext("scc-tenantId");
        }

        filename = String.format(ATTACHMENT_DL_PATH,  entityUtil.getProperty("nas.path"), tenantId, diskFilename);
        return new File(filename.toString());
    }

    /**
     * Fills an EmailData from the email row for this interaction and tenant. If nothing matches,
     * the object keeps its initial values; if several rows match, the last one wins; a query
     * failure is logged and the partly filled object is returned.
     */
    public EmailData getEmail(final Long tenantId, final String interactionId) {
        final EmailData emailData = new EmailData();
        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put(SOCIALITEMID, interactionId);
            paramValues.put("tenantId", tenantId);

            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(selectEmailData, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {

                    emailData.setId(data.getString(ID));
                    emailData.setSocialItemId(data.getString(SOCIALITEMID));
                    emailData.setAuthorAccount(data.getString(AUTHORACCOUNT));
                    emailData.setAuthor(data.getString(AUTHOR));
                    // The CC list is read from the videoURL column.
                    emailData.setCcs(data.getString(VIDEOURL));
                    emailData.setPersonId(data.getString(PERSONID));
                    emailData.setProfileId(data.getString(PROFILEID));
                    emailData.setGroupId(data.getString(GROUPID));
                    emailData.setDatePublished(data.getLong(DATEPUBLISHED));
                    emailData.setTitle(data.getString(TITLE));
                    emailData.setFullData(data.getString(FULLDATA));
                }
            });
        }
        catch (Exception e) {
            LOG.error("Unable to read email!",  e);
        }
        finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
        return emailData;
    }

    /**
     * Returns Name <address> built from the name and replyEmailAddress columns, or an empty string
     * when the profile has no row. Several rows are concatenated.
     */
    private String getProfileName(final Long tenantId, String profileId) {
        final StringBuilder profileName = new StringBuilder();

        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put("profileId", profileId);

            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(selectProfileName, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    profileName.append(data.getString(NAME) + " <" + data.getString(CAMPAIGN_ADDRESS) + ">");
                }
            });
        }
        catch (Exception e) {
            LOG.error("Unable to read profile name!",  e);
        }
        finally {
            ExecutionContext.clearContext("scc-tenantId");
        }

        return profileName.toString();

    }

    /**
     * Publishes an EmailExportComplete event to the agent through the cross-farm publisher, with
     * status 1 on success and 0 otherwise, correlated by interaction id. It runs on the executor
     * thread, so it installs the captured session for the publish and then restores whatever
     * session the thread held before.
     */
    private void sendNotificationToAgent(Session session, MessageHeader user, String interactionId, String filename, boolean success) {
        String vccUserId = user.getVccUserId();
        Session currentSession = SessionHolder.getSession();
        String vccTenantId = String.valueOf(user.getVccTenantId());

        try {
            // Installed before the context is built, so the user name below and any code run under
            // this call see the requesting user's session.
            SessionHolder.setSession(session);
            EventContext context = new EventContext();
            context.setBroadCast(false);
            context.setTenantId(vccTenantId);
            context.setEventId(String.valueOf(10000));
            context.setMessageId(String.valueOf(7009));
            context.setEventReason("UPDATED");
            context.setUserId(vccUserId);
            // A null captured session fails here and is caught below like any other error.
            context.setUserName(session.getUser().getUsername());
            context.setUserRole(UserRole.AGENT.name());
            context.setCorrelationId(interactionId);

            EmailExportComplete payLoad= new EmailExportComplete();
            payLoad.setInteractionId(interactionId);
            payLoad.setFilename(filename);
            payLoad.setStatus(success ? 1 : 0);
            payLoad.setMessageId(String.valueOf(7009));
            /*
             * publish the message on the queueing system for other farms to handle.
             */
            crossFarmPublisher.publish(context, payLoad);

        } catch (Throwable wst) {
            // Catching Throwable keeps a notification failure from reaching processEmail's catch,
            // which would otherwise send a second, failure notice.
            LOG.error("Unable to send message to web socket!", wst);
        } finally {
            // Restores the thread's previous session even if publishing failed.
            SessionHolder.setSession(currentSession);
        }
    }

}
