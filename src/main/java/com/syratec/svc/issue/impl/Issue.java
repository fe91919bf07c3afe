/*
 * Gathers a user's problem report into an immutable IssueInfo at construction, uploads a log
 * stream over FTP, and emails a case built from that info through the local SMTP host. The FTP URL
 * supplies host, port, base path and optional credentials; the base path plus the org ID names the
 * upload directory, and the username plus the issue timestamp names the file. uploadLogs sets the
 * logsUploaded flag only after a successful store and fileCase reads it, so calling uploadLogs
 * first is what puts the log link into the case email. One FTPClient per instance is shared by
 * connect, login, directory setup, upload, logout and disconnect.
 */
package com.syratec.svc.issue.impl;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.sat.data.Farm;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Charsets;
import com.sun.mail.smtp.SMTPMessage;

import java.io.InputStream;
import java.net.URL;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.joda.time.Instant;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Represents the Issue.
 */
public class Issue {

    private static final ILogger LOG = Log4jLogger.build(Issue.class);

    private final String ftpUsername;
    private final String ftpPassword;
    private final URL ftpUrl;

    private final IssueInfo info;

    /**
     * One client carries the whole upload sequence; its last reply code and reply text also feed
     * the error log lines.
     */
    private final FTPClient ftp = new FTPClient();;
    private final Session mailSession;
    
    /**
     * Becomes true only after storeFile succeeds inside uploadLogs; fileCase reads it to choose
     * between a log link and a failure note in the email body.
     */
    private boolean logsUploaded = false;

    
    /**
     * Initializes the issue from an admin FTP server URL, cloud user who encounters
     * the issue, and the issues description.
     */
    public Issue(UserPrincipal principal, String dataCenterName, Farm farm, URL ftpUrl, InputStream description) {

        LOG.debug("going to initialize issue");

        this.ftpUrl = ftpUrl;
        // Credentials come from the URL's user-info part; without one, the user name falls back to
        // anonymous with an empty password.
        String[] ftpUserInfo = parseFtpUserInfo(ftpUrl);
        this.ftpUsername = ftpUserInfo[0];
        this.ftpPassword = ftpUserInfo[1];

        // Fill-in issue info.
        IssueInfo.Builder iBuilder = new IssueInfo.Builder();
        // The timestamp is fixed at construction, so the log file name and the case describe the
        // moment this object was created, not the upload time.
        iBuilder.setTimestamp(Instant.now());
        Long orgId = principal.getOrgId();
        iBuilder.setDataCenterName(dataCenterName);
        iBuilder.setOrgId(orgId).setOrgName(principal.getOrgName());
        iBuilder.setUserId(IdConverter.convert(principal.getId())).setUsername(principal.getUsername());
        String email = principal.getEmail();
        // A missing email or app type becomes an empty string because build rejects null; fileCase
        // and createEmailMsg later test both with isEmpty.
        iBuilder.setUserEmail(email != null ? email : "");
        iBuilder.setCoreHostId(principal.getCoreHostId()).setCoreHostName(principal.getCoreHost());
        iBuilder.setFarmId(farm.getId()).setFarmName(farm.getName()).setFarmVersion(farm.getVersion().getRawVersion());
        // Reads the whole description stream into one string; readAsString also closes that
        // stream.
        iBuilder.setUserDescription(readAsString(description));

       
        String appType = principal.getAppType();
        iBuilder.setAppType(appType != null ? appType : "");
        
        // build throws NullPointerException if the principal or farm supplied null for any other
        // required value, such as org ID or username.
        this.info = iBuilder.build();

        // Create mail session that sends through the local SMTP host.
        Properties mailProperties = new Properties();
        mailProperties.put("mail.smtp.host", "localhost");
        this.mailSession = Session.getInstance(mailProperties);

        LOG.info("initialized issue: {}", info);
    }

    public IssueInfo getInfo() {
        return info;
    }

    /**
     * Files the case.
     */
    public void fileCase(String email2case) {
        LOG.info("fileCase(email2case='<>')", email2case);

        String from = "auto-cases-noreply@mail.example";
        String replyTo = info.getUserEmail();
        String subject = info.getOrgName();

        // The app type is appended only when non-empty, so org name X and app type Y give the
        // subject "X: Y", and an empty app type leaves just "X".
        if (!info.getAppType().isEmpty())
        	subject += ": " + info.getAppType();
       
        int MAX_SUBJECT_EX_LEN = 120;
        // Worked example: description "Hello team, calls drop. More text" gives first sentence
        // "Hello team, calls drop. ", the greeting run "Hello team, " is removed and trimmed to
        // "calls drop.", the last character is dropped to "calls drop", and the 120-character cap
        // leaves it unchanged, so the subject becomes "X: Y: calls drop".
        String subjectEx = noLongerThan(MAX_SUBJECT_EX_LEN, removeLastChar(trim(inOneLine(firstSentence(info.getUserDescription())))));
        if (!subjectEx.isEmpty())
            subject += ": " + subjectEx;

        String body;
        // The body always starts with the display text of the issue info; only the trailing line
        // depends on whether the upload succeeded.
        if (logsUploaded)
        	body = info.toDisplayString() + "\nLogs are uploaded to " + createLogLink() + "\n";
        
        else
        	body = info.toDisplayString() + "\nLogs were failed to upload";

        // A MessagingException from building or sending the message is wrapped in the unchecked
        // F9RuntimeException.
        try {
            sendEmail(from, replyTo, email2case, subject, body);
        } catch (javax.mail.MessagingException e) {
        	throw new F9RuntimeException("Failed to file the case", e);
        }
    }

    @VisibleForTesting
    String createLogLink() {
    	LOG.debug("createLogLink()");
        return LOG.debugExit("createLogLink returns '<>'", UriComponentsBuilder.newInstance()
        		.scheme("ftp")
                .host(ftpUrl.getHost())
                .port(ftpUrl.getPort())
                .path(getLogFilePath() + "/" + getLogFilename())
                .build().toUriString());
    }

    public void uploadLogs(InputStream logs) {

        LOG.info("uploadLogs(logs='<>')", logs);
        
        try {

            // Order matters: connect, then login; once logged in, logout runs in the inner finally
            // even if directory setup or the store fails, and disconnect always runs last, also
            // after a failed connect or login. A checked IOException is wrapped as "I/O failure",
            // while failures read from FTP replies throw F9RuntimeException directly and bypass
            // the catch.
            connect();
            login();
            try {
                setupWorkingDirectory();
                setupBinaryTransferMode();

                doUploadLogs(logs);
                // Reached only when storeFile reported success, so a failed upload leaves fileCase
                // writing the failure note.
                logsUploaded = true;

            } finally {
                logout();
            }
        } catch (java.io.IOException e) {
            logErrorMsgAndThrowException("I/O failure", e);
        } finally {
            disconnect();
        }
    }

    public String getLogFilename() {
        // Example: username agent1 gives "agent1_" followed by the issue timestamp in compact
        // ISO-8601 basic date-time form and ".log".
        return info.getUsername() + "_" + ISODateTimeFormat.basicDateTime().print(info.getTimestamp()) +  ".log";
    }
    
    public String getLogFilePath() {
        // The leading slash is stripped so the directory is relative to where the server places
        // the login; URL path "/issues" with org ID 42 yields "issues/D42", and an empty path
        // yields "/D42".
        return (ftpUrl.getPath().startsWith("/") ? ftpUrl.getPath().substring(1) : ftpUrl.getPath()) + "/D" + info.getOrgId();
    }
    
    private void sendEmail(String from, String replyTo, String to, String subject, String body) throws javax.mail.MessagingException {

        LOG.debug("sendEmail(from='<>', replyTo='<>', to='<>', subject='<>')", from, replyTo, to, subject);

        // Transport.send delivers through the message's own session, which points at localhost.
        Transport.send(createEmailMsg(from, replyTo, to, subject, body));
        LOG.info("e-mail sent to {}", to);
    }

    private SMTPMessage createEmailMsg(String from, String replyTo, String to, String subject, String body) throws javax.mail.MessagingException {

        LOG.debug("createEmailMsg(from='<>', replyTo='<>', to='<>', subject='<>', body='<>')", from, replyTo, to, subject, body);
        SMTPMessage msg = new SMTPMessage(mailSession);
        msg.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        msg.setSubject(subject);
        msg.setFrom(new InternetAddress(from));
        // Reply-To is set only when the user has an email, so replies reach the reporting user.
        if (!replyTo.isEmpty())
            msg.setReplyTo(new Address[]{new InternetAddress(replyTo)});
        msg.setEnvelopeFrom(replyTo);
        String mimeType = "text/plain";
        // The body is sent as plain text, so the newlines from toDisplayString stay as line
        // breaks.
        msg.setContent(body, mimeType);
        return LOG.debugExit("createEmailMsg returns '<>'", msg);
    }

    @VisibleForTesting
    void connect() throws java.io.IOException {
    	LOG.debug("connect()");
        logDebugMsg("going to connect");
        // A URL without an explicit port gives -1, so the client's default FTP port is used
        // instead.
        ftp.connect(ftpUrl.getHost(), ftpUrl.getPort() == -1 ? ftp.getDefaultPort() : ftpUrl.getPort());
        // connect can return with a negative greeting from the server, so the reply code has to be
        // checked separately.
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            logErrorMsgAndThrowException("failed to connect");
        }
        logDebugMsg("connected");
        // Passive mode makes the client open the data connection for the later transfer.
        ftp.enterLocalPassiveMode();
        logDebugMsg("entered local passive mode");
    }

    private void disconnect() {
    	LOG.debug("disconnect()");
        // A failed connect leaves nothing to close, so this branch is skipped; a disconnect
        // IOException is only logged so it cannot replace an exception that is already
        // propagating.
        if (ftp.isConnected()) {
            logDebugMsg("going to disconnect");
            try {
                ftp.disconnect();
                logDebugMsg("disconnected");
            } catch (java.io.IOException e) {
                logErrorMsg("failed to disconnect");
            }
        } else {
            logDebugMsg("already disconnected");
        }
    }

    private void login() throws java.io.IOException {
    	LOG.debug("login()");
        // A false return means the server refused the credentials; this becomes an
        // F9RuntimeException, and disconnect still runs.
        if (!ftp.login(ftpUsername, ftpPassword)) {
            logErrorMsgAndThrowException("failed to log in");
        }
        logDebugMsg("logged in");
    }

    private void logout() throws java.io.IOException {
    	LOG.debug("logout()");
        // A failed logout is only logged, so an upload that already succeeded still counts.
        if (!ftp.logout()) {
            logErrorMsg("failed to log out");
        } else {
            logDebugMsg("logged out");
        }
    }

    private void setupWorkingDirectory() throws java.io.IOException {
    	LOG.debug("setupWorkingDirectory()");
        String logFilePath = getLogFilePath();
        // The first attempt succeeds when the org directory already exists; otherwise it is
        // created once and entered again.
        if (!ftp.changeWorkingDirectory(logFilePath)) {
            // Maybe it doesn't exist yet. Let's create it.
            if (!ftp.makeDirectory(logFilePath)) {
                logErrorMsgAndThrowException("failed to create directory " + logFilePath);
            }
            if (!ftp.changeWorkingDirectory(logFilePath)) {
                logErrorMsgAndThrowException("failed to change working directory to " + logFilePath);
            }
        }
        logDebugMsg("changed working directory to " + logFilePath);
    }

    private void setupBinaryTransferMode() throws java.io.IOException {
    	LOG.debug("setupBinaryTransferMode()");
        // Binary mode stores the log bytes unchanged, without line-ending conversion.
        if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
            logErrorMsgAndThrowException("failed to setup binary file transfer mode");
        }
        logDebugMsg("using binary file transfer mode");
    }

    private void doUploadLogs(InputStream logs) throws java.io.IOException {

    	LOG.debug("doUploadLogs(logs='<>')", logs);
        
        String logFileName = getLogFilename();
        logDebugMsg("going to upload file " + logFileName);
        // storeFile reports a negative server reply by returning false rather than throwing; the
        // logs stream stays open for the caller.
        if (!ftp.storeFile(logFileName, logs)) {
            logErrorMsgAndThrowException("failed to upload file " + logFileName);
        }
        logDebugMsg("successfully uploaded file " + logFileName);
    }

    private static String[] parseFtpUserInfo(URL ftpUrl) {

    	LOG.debug("parseFtpUserInfo(ftpUrl='<>')", withoutUserInfo(ftpUrl));

        String ftpUserInfoStr = ftpUrl.getUserInfo();
        String ftpUsername = "anonymous";
        String ftpPassword = "";
        if (ftpUserInfoStr != null) {
            // The limit of 2 keeps any further colons in the password: user info "u:p:q" gives
            // user "u" and password "p:q", and "u" alone keeps the empty password.
            String[] userInfo = ftpUserInfoStr.split(":", 2);
            ftpUsername = userInfo[0];
            if (userInfo.length == 2)
                ftpPassword = userInfo[1];
        }
        return LOG.debugExit("parseFtpUserInfo returns '<>'", new String[] { ftpUsername, ftpPassword });
    }

    // Host and port of the URL, leaving out the credentials so they never reach the logs.
    private static String withoutUserInfo(URL url) {
        return url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
    }

    // The "\\A" delimiter makes the scanner return the whole stream as one token.
    private static String readAsString(InputStream input) {

    	LOG.debug("readAsString(input='<>')", input);

    	Scanner s = new Scanner(input, Charsets.UTF_8.name());
        s.useDelimiter("\\A");
        // An empty stream has no token, which yields an empty string.
        String result = s.hasNext() ? s.next() : "";
        // Closing the scanner also closes the wrapped input stream.
        s.close();
        return LOG.debugExit("readAsString returns '<>'", result);
    }

    private void logDebugMsg(String msg) {
        LOG.debug("ftp://{}: {}", withoutUserInfo(ftpUrl), msg);
    }

    private void logErrorMsg(String msg) {
        // Adds the code and text of the last FTP reply, which explain why the server refused the
        // step.
        LOG.error("ftp://{}: {}: replyCode={}, replyString={}", withoutUserInfo(ftpUrl), msg, ftp.getReplyCode(), ftp.getReplyString());
    }

    private void logErrorMsgAndThrowException(String msg) {
        logErrorMsg(msg);
        // The exception carries only a generic message; the step and the server reply appear only
        // in the log.
        throw new F9RuntimeException("FTP failure");
    }

    private void logErrorMsgAndThrowException(String msg, Throwable t) {
        // No reply code is logged here because the failure came from I/O, not from a server reply.
        LOG.error("ftp://" + withoutUserInfo(ftpUrl) + ": " + msg);
        throw new F9RuntimeException("I/O failure", t);
    }

    private String firstSentence(String str){
        // Sentence boundaries follow US English rules regardless of the user's language.
        BreakIterator bit = BreakIterator.getSentenceInstance(Locale.US);
        bit.setText(str);
        int start = bit.first();
        int end = bit.next();
        // For empty text next() returns DONE, so the result is the empty string; otherwise the
        // first sentence is kept with its trailing whitespace.
        return str.substring(start, end != BreakIterator.DONE ? end : start);
    }

    private String inOneLine(String str){
        // Each run of CR and LF characters becomes a single space, so "a\r\n\r\nb" becomes "a b".
        return str.replaceAll("[\\r\\n]+", " ");
    }
    
    private String trim(String str){
        // Removes the first run that starts with "Hi" or "Hello" and ends at the nearest comma,
        // period, exclamation or question mark followed by a space, then trims whitespace at both
        // ends.
        return CharMatcher.whitespace().trimFrom(str.replaceFirst("(Hi|Hello).*?[,\\.\\!\\?] ", ""));
    }
    
    private String removeLastChar(String str){
        // Drops the final character whatever it is; an empty string stays empty.
        return str.substring(0, (str.length() > 0) ? str.length() - 1 : 0);
    }
    
    private String noLongerThan(int len, String str){
        assert len >= 0;
        
        // Text is cut to at most len characters, then trimmed again so a cut that ends in a space
        // leaves no trailing whitespace; the assert is checked only when assertions are enabled.
        return trim(str.substring(0, Math.min(str.length(), len)));
    }
}
