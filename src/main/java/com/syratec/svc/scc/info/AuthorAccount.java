/*
 * Describes one account that an author holds on a messaging or social channel, as a JAXB root
 * element bean: its id, the owning author's id, a channel type, a handle name and id, image and
 * profile URLs, an update time and an integer relation. The public string constants list the
 * channel types. The static getTypeFromString turns free-form input into the matching constant by
 * a case-insensitive comparison. Most fields start with fixed defaults rather than nulls, so
 * readers see "Unknown", empty strings, 0 or -1 until a setter runs.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class for containing information about social media channel data
 *
 */
@XmlRootElement
public class AuthorAccount {
    
	/**
	 * Channel type values whose spelling and case differ from entry to entry, for example
	 * "Facebook" against "flickr". getTypeFromString returns them exactly as written here, so a
	 * stored type carries this casing. ACCOUNT_UNKNOWN serves only as the default of type and is
	 * not among the values the lookup recognizes.
	 */
	public static String ACCOUNT_UNKNOWN = "Unknown";
    public static String ACCOUNT_FACEBOOK = "Facebook";
    public static String ACCOUNT_TWITTER = "Twitter";
    public static String ACCOUNT_BEDO = "debo";
    public static String ACCOUNT_BLOGGER = "blogger";
    public static String ACCOUNT_DELICIOUS = "delicious";
    public static String ACCOUNT_DEVIANART = "devianart";
    public static String ACCOUNT_DIGG = "digg";
    public static String ACCOUNT_EMAIL = "Email";
    public static String ACCOUNT_FLICKR = "flickr";
    public static String ACCOUNT_FRIENDFEED = "friendfee";
    public static String ACCOUNT_GOOGLEPLUS = "googleplus";
    public static String ACCOUNT_GOOGLE = "google";
    public static String ACCOUNT_LASTFM = "last.fm";
    public static String ACCOUNT_LINKEDIN = "linkedin";
    public static String ACCOUNT_MYSPACE = "myspace";
    public static String ACCOUNT_NEWSVINE = "newsvine";
    public static String ACCOUNT_NING = "ning";
    public static String ACCOUNT_ORKUT = "orkut";
    public static String ACCOUNT_PINTEREST = "pinterest";
    public static String ACCOUNT_REDDIT = "reddit";
    public static String ACCOUNT_RSS = "rss";
    public static String ACCOUNT_STUMBLEUPON = "stumbleupon";
    public static String ACCOUNT_TECHNORATI = "technoratir";
    public static String ACCOUNT_TUMBLR = "tumblr";
    public static String ACCOUNT_VIMEO = "vimeo";
    public static String ACCOUNT_WORDPRESS = "wordpress";
    public static String ACCOUNT_YAHOO = "yahoo";
    public static String ACCOUNT_YOUTUBE = "youtube";
    public static String ACCOUNT_ARTICLE = "article";
    public static String ACCOUNT_NOTE = "note";
    public static String ACCOUNT_TWDM = "twitter direct";
    public static String ACCOUNT_TELLIGENT_WIKI = "Telligent WiKi";
    public static String ACCOUNT_TELLIGENT_BLOG = "Telligent Blog";
    public static String ACCOUNT_TELLIGENT_FORUM = "Telligent Forum";
    public static String ACCOUNT_TELLIGENT_STATUS = "Telligent Status";
    public static String ACCOUNT_VOXEO = "Twitter Voxeo";
    public static String ACCOUNT_FACEBOOK_PM = "Facebook PM";
    public static String ACCOUNT_CHAT = "Chat";
    
    /**
     * Unlike the other string fields, this one and authorId have no non-null default, so both read
     * as null until set.
     */
    private String accountId;
    private String authorId = null;
    /**
     * New accounts report ACCOUNT_UNKNOWN until setType is called.
     */
    private String type = ACCOUNT_UNKNOWN;
    private String handleName = "";
    private String handleId = "";
    private String imageURL = "";
    /**
     * Boxed and starting at 0; setUpdateTime accepts null, after which getUpdateTime returns null.
     */
    private Long updateTime = 0L;
    /**
     * Starts at -1 until setRelation stores a value; no range is checked.
     */
    private int relation = -1;
    private String profileURL = "";


    
    /**
     * JAXB needs a public no-argument constructor to create the object while unmarshalling; the
     * field initializers supply all the defaults.
     */
    public AuthorAccount() {        
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getProfileURL() {
        return profileURL;
    }

    public void setProfileURL(String profileURL) {
        this.profileURL = profileURL;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int value) {
        this.relation = value;
        
    }
    
    /**
     * Compares the input with each constant in turn using equalsIgnoreCase, which needs the whole
     * string to match. So "TWITTER" returns "Twitter", while "twitter direct" matches only
     * ACCOUNT_TWDM and not ACCOUNT_TWITTER. Because every match is whole-string, the order of the
     * checks does not change the result. Null input returns null before any comparison.
     */
    static public String getTypeFromString(String lvType) {
        if (lvType == null) {
            return null;
        }
        // Each comparison reads the constant's current value at call time.
        if (lvType.equalsIgnoreCase(ACCOUNT_TWITTER)) {
            return ACCOUNT_TWITTER;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_FACEBOOK)) {
            return ACCOUNT_FACEBOOK;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_BEDO)) {
            return ACCOUNT_BEDO;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_BLOGGER)) {
            return ACCOUNT_BLOGGER;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_DELICIOUS)) {
            return ACCOUNT_DELICIOUS;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_DEVIANART)) {
            return ACCOUNT_DEVIANART;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_DIGG)) {
            return ACCOUNT_DIGG;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_EMAIL)) {
            return ACCOUNT_EMAIL;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_FLICKR)) {
            return ACCOUNT_FLICKR;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_FRIENDFEED)) {
            return ACCOUNT_FRIENDFEED;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_GOOGLEPLUS)) {
            return ACCOUNT_GOOGLEPLUS;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_GOOGLE)) {
            return ACCOUNT_GOOGLE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_LASTFM)) {
            return ACCOUNT_LASTFM;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_LINKEDIN)) {
            return ACCOUNT_LINKEDIN;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_MYSPACE)) {
            return ACCOUNT_MYSPACE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_NEWSVINE)) {
            return ACCOUNT_NEWSVINE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_NING)) {
            return ACCOUNT_NING;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_ORKUT)) {
            return ACCOUNT_ORKUT;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_PINTEREST)) {
            return ACCOUNT_PINTEREST;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_REDDIT)) {
            return ACCOUNT_REDDIT;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_RSS)) {
            return ACCOUNT_RSS;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_STUMBLEUPON)) {
            return ACCOUNT_STUMBLEUPON;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TECHNORATI)) {
            return ACCOUNT_TECHNORATI;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TUMBLR)) {
            return ACCOUNT_TUMBLR;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_VIMEO)) {
            return ACCOUNT_VIMEO;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_WORDPRESS)) {
            return ACCOUNT_WORDPRESS;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_YAHOO)) {
            return ACCOUNT_YAHOO;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_YOUTUBE)) {
            return ACCOUNT_YOUTUBE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_ARTICLE)) {
            return ACCOUNT_ARTICLE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_NOTE)) {
            return ACCOUNT_NOTE;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TWDM)) {
            return ACCOUNT_TWDM;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TELLIGENT_WIKI)) {
            return ACCOUNT_TELLIGENT_WIKI;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TELLIGENT_BLOG)) {
            return ACCOUNT_TELLIGENT_BLOG;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TELLIGENT_FORUM)) {
            return ACCOUNT_TELLIGENT_FORUM;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_TELLIGENT_STATUS)) {
            return ACCOUNT_TELLIGENT_STATUS;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_VOXEO)) {
            return ACCOUNT_VOXEO;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_FACEBOOK_PM)) {
            return ACCOUNT_FACEBOOK_PM;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_CHAT)) {
            return ACCOUNT_CHAT;
        }
        if (lvType.equalsIgnoreCase(ACCOUNT_EMAIL)) {
            return ACCOUNT_EMAIL;
        }
        // Unrecognized text falls through to null, and so does "Unknown", because ACCOUNT_UNKNOWN
        // is never tested; callers that want a default must supply their own.
        return null;
    }
    
     public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
    
    public String getType() {
        return type;
    }

    /**
     * Stores the value as given with no normalization; pass it through getTypeFromString first to
     * get the canonical spelling.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getHandleName() {
        return handleName;
    }

    public void setHandleName(String handleName) {
        this.handleName = handleName;
    }
    
    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

   
    
   
}
