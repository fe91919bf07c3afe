/*
 * Bean carrying the parts of an e-mail reply: the text, the sending profile, the author, the
 * addressee lines, the subject and the file names; it has no logic and no JAXB annotation.
 */
package com.syratec.svc.scc.info;

public class ReplyToEmailBody {
    private String replyMsg;
    private String profileId;
    private String authorName;
    private String authorId;
    /**
     * The to, cc and bcc addressees are each one string, so a list of several addresses is kept in
     * whatever joined form the caller sends.
     */
    private String toAddresses;
    private String ccAddresses;
    private String bccAddresses;
    private String title;
    /**
     * The array reference is stored and returned as it is; no copy is made.
     */
    private String[] filenames;

    public String getReplyMsg() { return replyMsg; }
    public void setReplyMsg(String replyMsg) { this.replyMsg = replyMsg; }
    public String getProfileId() { return profileId; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getToAddresses() { return toAddresses; }
    public void setToAddresses(String toAddresses) { this.toAddresses = toAddresses; }
    public String getCcAddresses() { return ccAddresses; }
    public void setCcAddresses(String ccAddresses) { this.ccAddresses = ccAddresses; }
    public String getBccAddresses() { return bccAddresses; }
    public void setBccAddresses(String bccAddresses) { this.bccAddresses = bccAddresses; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String[] getFilenames() { return filenames; }
    public void setFilenames(String[] filenames) { this.filenames = filenames; }
}
