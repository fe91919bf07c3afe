/*
 * Integer codes that label each message's type, item media channel and item score, all as
 * compile-time int constants in one non-instantiable holder. Senders and receivers agree on a
 * message's kind only by comparing these numbers. Each family keeps its own numeric band: media
 * types sit below 50, agent requests in the 1000s to 2000s, ACD traffic in the 7000s, 25000s and
 * 35000s, and chat traffic in the 17000s and 18000s. Because the compiler copies static final int
 * values into every class that reads them, changing a value only takes effect once those classes
 * are recompiled.
 */
package com.syratec.svc.common;

/**
 * Pure constant holder with no state or behaviour; the private constructor at the end stops
 * instances, so members are only read statically.
 */
public class MessageTypes {

	// Agent User message Types

	public static final int  MEDIA_BEDO_MEDIA_TYPE = 1; //(	Bedo)	
	/**
	 * Social and web media channels are numbered 1 to 28 in alphabetical order of their names, so
	 * adding a channel here by alphabet would renumber its neighbours; new values go after the
	 * existing ones instead.
	 */
	public static final int  MEDIA_BLOGGER_MEDIA_TYPE = 2; //(	Blogger)	
	public static final int  MEDIA_DELICIOUS_MEDIA_TYPE = 3; //(	Delicious)	
	public static final int  MEDIA_DEVIANART_MEDIA_TYPE = 4; //(	Deviantart)	
	public static final int  MEDIA_DIGG_MEDIA_TYPE = 5;		//(	Digg)	
	public static final int MEDIA_EMAIL_MEDIA_TYPE = 6; //(	Email)	
	public static final int MEDIA_FACEBOOK_MEDIA_TYPE = 7; //(	Facebook)	
	public static final int MEDIA_FLICKR_MEDIA_TYPE = 8; //(	Flickr)	
	public static final int MEDIA_FRIENDFEED_MEDIA_TYPE = 9;		//(	FriendFeed)	
	public static final int MEDIA_GOOGLEPLUS_MEDIA_TYPE = 10; //(	Google+)	
	public static final int MEDIA_GOOGLE_MEDIA_TYPE = 11; //(	Google)	
	public static final int MEDIA_LASTFM_MEDIA_TYPE = 12; //(	LastFM)	
	public static final int MEDIA_LINKEDIN_MEDIA_TYPE = 13; //(	LinkedIN)	
	public static final int MEDIA_MYSPACE_MEDIA_TYPE = 14; //(	MySpace)	
	public static final int MEDIA_NEWSVINE_MEDIA_TYPE = 15; //(	Newsvine)	
	public static final int MEDIA_NING_MEDIA_TYPE = 16; //(	Ning)	
	public static final int MEDIA_ORKUT_MEDIA_TYPE = 17; //(	Orkut)	
	public static final int MEDIA_PINTEREST_MEDIA_TYPE = 18; //(	Pinterest)	
	public static final int MEDIA_REDDIT_MEDIA_TYPE = 19; //(	Reddit)	
	public static final int MEDIA_RSS_MEDIA_TYPE = 20;		//(	RSS)	
	public static final int MEDIA_STUMBLEUPON_MEDIA_TYPE = 21; //(	StumbleUpon)	
	public static final int MEDIA_TECHNORATI_MEDIA_TYPE = 22; //(	Technorati)	
	public static final int MEDIA_TUMBLR_MEDIA_TYPE= 23; //(	Tumblr)	
	public static final int MEDIA_TWITTER_MEDIA_TYPE = 24; //(	Twitter)	
	public static final int MEDIA_VIMEO_MEDIA_TYPE = 25; //(	Vimeo)	
	public static final int MEDIA_WORDPRESS_MEDIA_TYPE = 26; //(	WordPress)	
	public static final int MEDIA_YAHOO_MEDIA_TYPE = 27; //(	Yahoo)	
	public static final int MEDIA_YOUTUBE_MEDIA_TYPE = 28; //(	YouTube)  

	/**
	 * Values 29 and 30 are not assigned, so direct Twitter messages stand apart from the 1–28
	 * sequence.
	 */
	public static final int MEDIA_TWITTER_DIRECT = 31;		//(TwitterDirect)	


	// 40 and upper is for the new interaction contact type

	
	public static final int MEDIA_TELLIGENT_WIKI = 45;// (TelligentWiki)
	/**
	 * The Telligent codes are declared out of numeric order (45, 43, 44, 46), so the declaration
	 * order here is not the numeric order.
	 */
	public static final int MEDIA_TELLIGENT_BLOG = 43;// (TelligentBlog)
	public static final int MEDIA_TELLIGENT_FORUM = 44;// (TelligentForum)
	public static final int MEDIA_TELLIGENT_STATUS = 46;// (TelligentStatus)
	/**
	 * Facebook direct messages take 47, the next free value after the Telligent block.
	 */
	public static final int MEDIA_FACEBOOK_DM = 47;// (FacebookDirectMessage)

	/**
	 * MEDIA_EMAIL has the same value, 2000, as MSG_PRIVATE_MESSAGES, so only the field a number is
	 * read from tells the two meanings apart, and the two cannot both be case labels in one
	 * switch.
	 */
	public static final int MEDIA_EMAIL = 2000;

	
	// 100x * MSG
	public static final int MSG_AGENT_LOGIN = 1000;
	/**
	 * Login and logout take the first two values of the 1000 block; 1002 is not assigned.
	 */
	public static final int MSG_AGENT_LOGOUT = 1001;

	
	/**
	 * Settings read, write and external user id are consecutive, 1003 to 1005.
	 */
	public static final int MSG_AGENT_GET_SETTINGS = 1003;
	public static final int MSG_AGENT_SET_SETTINGS = 1004;
	public static final int MSG_AGENT_SET_EXTERNAL_USERID = 1005;
	

															
	/**
	 * Skill changes start at 1010, leaving 1006 to 1009 free.
	 */
	public static final int MSG_AGENT_REMOVE_SKILL = 1010;
	public static final int MSG_AGENT_CHANGE_SKILLS = 1011;

	/**
	 * Item handling requests fill 1100 to 1113, with replies and new-item submissions later at
	 * 1120 and above.
	 */
	public static final int MSG_AGENT_GET_ITEMS = 1100;
	public static final int MSG_AGENT_SET_DISPOSITION = 1101;
	public static final int MSG_AGENT_SET_WORKBY = 1102;
	public static final int MSG_AGENT_SET_WORKBY_ABANDON = 1103;
	/**
	 * The plain item reply is 1104, while the media-specific reply codes are 1120 for social and
	 * 1121 for email.
	 */
	public static final int MSG_AGENT_ITEM_REPLY = 1104;	
	public static final int MSG_AGENT_GET_DISPOSITIONS = 1105;
	public static final int MSG_AGENT_GET_ISSUESBIN = 1106;
	public static final int MSG_AGENT_GET_HM_TOTALS = 1107;	
	public static final int  MSG_AGENT_KEEP_ALIVE = 1108;
	public static final int MSG_AGENT_GENERATE_REPORT = 1109;
	public static final int MSG_AGENT_SUBMIT_ITEM = 1110;		
	public static final int MSG_AGENT_WALL_STATS = 1111;		
	public static final int MSG_AGENT_PARK_EMAIL_INTERACTION = 1112;
	public static final int MSG_AGENT_UNPARK_EMAIL_INTERACTION = 1113;
	public static final int MSG_AGENT_ITEM_REPLY_TO_EMAIL = 1121;
	/**
	 * The non-paged item fetch takes 1199, the top of the 11xx band, rather than sitting next to
	 * MSG_AGENT_GET_ITEMS at 1100.
	 */
	public static final int MSG_AGENT_GET_ITEMS_NON_PAGED = 1199 ;

	// Profiles
	public static final int MSG_AGENT_GET_PROFILES = 1201;
	/**
	 * Profiles are declared as 1201 before statuses at 1200, so numeric order differs from
	 * declaration order.
	 */
	public static final int MSG_AGENT_GET_STATUSES = 1200;
	public static final int MSG_AGENT_CHANGE_STATUS = 1202;
	
	// Misc
	public static final int MSG_AGENT_ADD_NOTE = 1500;
	/**
	 * Miscellaneous item actions are consecutive from 1500 to 1505.
	 */
	public static final int MSG_AGENT_GET_ASSISTANCE = 1501;
	public static final int MSG_AGENT_GET_CLUSTERS = 1502;	
	public static final int MSG_AGENT_SET_CLUSTER = 1503;	
	public static final int MSG_AGENT_SET_SENTIMENT = 1504;
	public static final int MSG_AGENT_SET_SPAM = 1505;		

	/**
	 * User, group, author and topic requests share the 16xx band; 1602 and 1613 have no constant.
	 */
	public static final int MSG_GET_USERS = 1601;	
	public static final int MSG_AGENT_GROUPS = 1603;	
	public static final int MSG_AGENT_SAVE_PASSWORD = 1604;	
	public static final int MSG_AGENT_GET_AUTHOR = 1605;	
	public static final int MSG_AGENT_GET_HOME_TOTALS = 1606;
	public static final int MSG_SUPERVISOR_GET_TOTALS = 1607;
	public static final int MSG_DIRECT_MESSAGE = 1608;	
	public static final int CREATE_NEW_TOPIC = 1609;
	public static final int ASSIGN_TOPIC = 1610;
	public static final int SEARCH_TOPIC = 1611;
	public static final int MSG_SEARCH_AUTHOR = 1612;
	public static final int MSG_GET_AUTHOR_ACCOUNT_ASSOCIATION = 1614;
	public static final int MSG_AGENT_SAVE_LOGIN_STATUS = 1615;
	public static final int GET_CALLBACK_URL = 1616;

	
	//MSG for admin ?
	// Future check how to arrange it
	public static final int MSG_ADD_AUTHOR_ACCOUNT = 1700;
	/**
	 * Author, attribute and topic-thread administration uses 1700 to 1707.
	 */
	public static final int MSG_UPDATE_AUTHOR_ACCOUNT = 1701;
	public static final int MSG_UPDATE_AUTHOR = 1702;
	public static final int MSG_ASSIGN_AUTHOR = 1703;
	public static final int MSG_GET_MEDIA_TYPES = 1704;
	public static final int MSG_GET_ATTRIBUTES = 1705;
	public static final int MSG_SAVE_ATTRIBUTES = 1706;
	public static final int MSG_UPDATE_TOPIC_THREAD = 1707;
	
	/**
	 * Group listing and agent transfers sit at 1750 to 1753, next to the status-flow and
	 * supervisor codes declared further down in the 175x to 177x range.
	 */
	public static final int MSG_TENANT_GROUPS = 1750;
	public static final int MSG_AGENT_TRX_TO_GROUP = 1751;
	public static final int MSG_AGENT_TRX_TO_AGENT = 1752;
	public static final int MSG_AGENT_TRX_ITEM = 1753;
	
	// DB area
	public static final int MSG_DB_INFLUENCE_RELEVENCY = 1900;
	/**
	 * Database-side requests use the 19xx band, starting at 1900.
	 */
	public static final int MSG_DB_GET_TEMPLATES = 1901;
	public static final int MSG_DB_GET_VIRTUALSCRREN = 1902;
	public static final int MSG_DB_UPDATE_VIRTUALSCRREN = 1903;
	
	// Private messages area 
	public static final int MSG_PRIVATE_MESSAGES = 2000;
	/**
	 * Private message actions follow MSG_PRIVATE_MESSAGES at 2000 as 2001 to 2003.
	 */
	public static final int MSG_PRIVATE_DELETE_MSG = 2001;
	public static final int MSG_PRIVATE_READ_MSG = 2002;
	public static final int MSG_PRIVATE_REPLY_MSG = 2003;

	// Notification area

	public static final int MSG_AGENT_CREATE_NOTIFICATION = 2100;
	/**
	 * Notification actions are consecutive, 2100 to 2104.
	 */
	public static final int MSG_AGENT_GET_ALL_NOTIFICATIONS = 2101;
	public static final int MSG_AGENT_DELETE_NOTIFICATION = 2102;
	public static final int MSG_AGENT_EXPIRED_NOTIFICATIONS = 2103;
	public static final int MSG_AGENT_MODIFY_NOTIFICATIONS = 2104;


	// Source association
	public static final int MSG_AGENT_SOURCE_ASSOCIATION = 2200;
	
	// searches
	public static final int MSG_AGENT_GET_AGENTS_STATUS = 2301;
	/**
	 * Content search is 2300 and agent status lookup 2301, declared in the reverse of that order.
	 */
	public static final int MSG_AGENT_CONTENT_SEARCH = 2300;

	// NC internal messages

	public static final int MSG_KEEP_ALIVE = 5000;

	// TBD - write comments manuals specs

	public static final int MSG_AGENT_TO_ACD_LOGIN =  7000;
	/**
	 * In the 7000 band, the name gives the direction: AGENT_TO_ACD codes go from agent to ACD and
	 * ACD_TO_AGENT codes go back.
	 */
	public static final int MSG_AGENT_TO_ACD_LOGOUT =  7001;
	public static final int MSG_AGENT_TO_ACD_CHANGE_STATUS =  7002;

	/**
	 * An offered post (7003) is answered by accept 7005 or refuse 7006, and each answer has its
	 * own confirmation, 7007 or 7008.
	 */
	public static final int MSG_ACD_TO_AGENT_OFFER_POST_TO_AGENT =  7003;
	public static final int MSG_ACD_TO_AGENT_REMOVE_POST_FROM_AGENT = 7004;

	public static final int MSG_AGENT_TO_ACD_ACCEPT_POST =  7005;
	public static final int MSG_AGENT_TO_ACD_REFUSE_POST = 7006;

	public static final int MSG_ACD_TO_AGENT_CONFIRM_ACCEPT = 7007;
	public static final int MSG_ACD_TO_AGENT_CONFIRM_REFUSE = 7008;


	/**
	 * Email download takes 7009, the next value after the ACD confirmations.
	 */
	public static final int MSG_EMAIL_DOWNLOAD = 7009;

	//Items Scores:
	public static final int ITEMS_SCORE_RED = 1;
	/**
	 * Item scores run from 1 for red to 5 for green; they reuse small numbers also used by media
	 * types, so a score is told apart only by the field it is read from.
	 */
	public static final int ITEMS_SCORE_ORANGE = 2;
	public static final int ITEMS_SCORE_YELLOW = 3;
	public static final int ITEMS_SCORE_BLUE = 4;
	public static final int ITEMS_SCORE_GREEN = 5;


	// Chat 
	
	// client messages
	public static final int MSG_CHAT_KEEP_ALIVE = 17000;
	/**
	 * Client-side chat messages are consecutive from 17000 to 17008.
	 */
	public static final int MSG_CHAT_CLIENT_REQUEST = 17001;
	public static final int MSG_CHAT_CLIENT_MESSAGE = 17002;
	public static final int MSG_CHAT_CLIENT_TERMINATE = 17003;
	public static final int MSG_CHAT_CLIENT_MESSAGE_RECEIVED = 17004;
	public static final int MSG_CHAT_CLIENT_TYPING = 17005;
	public static final int MSG_CHAT_CLIENT_RENEW = 17006;
	public static final int MSG_CHAT_CLIENT_TRANSFER_TO_GROUP = 17007;
	public static final int MSG_CHAT_CLIENT_REQUEST_TRANSCRIPT_AFTER_TERMINATION = 17008;
	
	
	// Client on forward
	public static final int MSG_CHAT_CLIENT_REQUEST_FWD = 17501;
	/**
	 * Forwarded client messages add 500 to the client code: request 17001 becomes 17501 and
	 * terminate 17003 becomes 17503.
	 */
	public static final int MSG_CHAT_CLIENT_TERMINATE_FWD = 17503;
	
	// agent forward messages
	public static final int MSG_CHAT_AGENT_ACCEPT_FWD = 18500;
	/**
	 * Forwarded agent messages use the 185xx band; accept 18000 becomes 18500 in the same way.
	 */
	public static final int MSG_CHAT_TERMINATED_FWD = 18501;
	public static final int MSG_CHAT_DISPOSITION_FWD = 18502;
	public static final int MSG_CHAT_UNASSIGN_AGENT_FWD = 18503;
	
	// agents messages
	
	public static final int MSG_CHAT_AGENT_ACCEPT = 18000;
	/**
	 * Agent chat messages run from 18000 to 18009; 18006 has no constant.
	 */
	public static final int MSG_CHAT_AGENT_MESSAGE = 18001;	
	public static final int MSG_CHAT_AGENT_TERMINATE = 18002;
	public static final int MSG_CHAT_AGENT_TRANSFER = 18003;
	public static final int MSG_CHAT_AGENT_TO_AGENT = 18004;
	public static final int MSG_CHAT_AGENT_TYPING = 18005;	
	public static final int MSG_CHAT_AGENT_MESSAGE_RECEIVED = 18007;
	public static final int MSG_CHAT_AGENT_ADD_AGENT_TO_CHAT = 18008;
	public static final int MSG_CHAT_AGENT_REMOVE_AGENT_FROM_CHAT = 18009;
	
	//Message from server to remove or not accept item to agent
	public static final int MSG_SERVER_REMOVE_ITEM = 18010;
	
	/**
	 * The conference interaction code follows MSG_SERVER_REMOVE_ITEM at 18010.
	 */
	public static final int MSG_CHAT_NEW_CONFERENCE_INTERACTION = 18011;
	
	// start of interaction in case agent handled this transaction by blocking message.
	public static final int MSG_CHAT_CLIENT_BIND = 18600;

	// supervisor messages
	public static final int MSG_SUPERVISOR_START_INTERACTION_MONITORING = 18023;
	/**
	 * Supervisor monitoring start and stop form the pair 18023 and 18024.
	 */
	public static final int MSG_SUPERVISOR_STOP_INTERACTION_MONITORING = 18024;
	
	
	
	// Agent and Aid messages 

	public static final int MSG_AID_OFFER_ITEM = 19500;
	/**
	 * Aid offers go with the agent's accept or reject answers and the aid's assign or reject
	 * outcomes, 19500 to 19505; interaction terminate and update codes later share this 195xx
	 * band.
	 */
	public static final int MSG_AGENT_ACCEPT_AID_ITEM = 19501;
	public static final int MSG_AGENT_REJECT_AID_ITEM = 19502;	
	public static final int MSG_AID_ASSIGN_ITEM = 19503;
	public static final int MSG_AID_REJECT_ITEM = 19504;
	public static final int MSG_DIRECT_ASSIGN_ITEM = 19505;

	
	// ACD messages ?
	
	public static final int ACD_AGENT_STATUS = 25000;
	/**
	 * ACD status and item-lock codes are consecutive from 25000 to 25006, where a lock request
	 * (25002) gets a success (25003) or failure (25004) code.
	 */
	public static final int ACD_ITEM_STATUS = 25001;

	public static final int ACD_FROM_LOCK_ITEM = 25002;
	public static final int ACD_LOCK_ITEM_SUCCESS = 25003;
	public static final int ACD_LOCK_ITEM_FAILED = 25004;

	public static final int ACD_OFFER_ITEM_ACCEPT = 25005;
	public static final int ACD_OFFER_ITEM_REJECT = 25006;


	/**
	 * ACD-to-agent offer, assign, refuse and agent sync use a separate 35000 band.
	 */
	public static final int ACD_FROM_OFFER_ITEM_TO_AGENT = 35000;


	public static final int ACD_FROM_ASSIGN_ITEM_TO_AGENT = 35001;

	public static final int ACD_FROM_REFUSE_ITEM_TO_AGENT = 35002;
	public static final int ACD_FROM_SYNC_AGENTS_STATUS = 35003;	
	
	// Items
	
	public static final int MSG_AGENT_START_STATUS_FLOW = 1755;
	/**
	 * Status flow start and stop sit in the 175x band even though they are declared under Items.
	 */
	public static final int MSG_AGENT_STOP_STATUS_FLOW = 1756;
	
	/**
	 * New-item submissions per channel are consecutive, 1123 to 1127, with chat or SMS at 1128
	 * declared below.
	 */
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_EMAIL =1123 ;
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_TWITTER = 1124;
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_FACEBOOK = 1125;
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_TWITTER_DM = 1126;
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_FACEBOOK_PM = 1127;
		
	public static final int MSG_AGENT_ITEM_REPLY_TO_SOCIAL = 1120;
	/**
	 * MSG_AGENT_ACCEPT_INTERACTION has the same value, 1102, as MSG_AGENT_SET_WORKBY, so a
	 * receiver comparing the number handles both the same way, and the two cannot both be case
	 * labels in one switch.
	 */
	public static final int MSG_AGENT_ACCEPT_INTERACTION =1102 ;

	//internal message for client
	public static final int MSG_AGENT_ITEM_SUBMIT_NEW_CHAT_SMS = 1128;
	
	// Gamification  messages
	public static final int MSG_AGENT_START_GAMIFICATION = 1757;
	/**
	 * Gamification start and stop follow the status-flow pair as 1757 and 1758.
	 */
	public static final int MSG_AGENT_STOP_GAMIFICATION = 1758;
	
	// Draft messages
	public static final int MSG_AGENT_CREATED_DRAFT = 1759;
	/**
	 * Draft lifecycle codes are 1759 to 1761; the draft content code jumps to 1771, after the
	 * supervisor bulk codes.
	 */
	public static final int MSG_AGENT_DELETED_DRAFT = 1760;
	public static final int MSG_AGENT_UPDATED_DRAFT = 1761;
	
	public static final int MSG_AGENT_CREATED_OR_UPDATED_DRAFT_CONTENT = 1771;
	
	
	//Supervisor 
	public static final int MSG_SUPERVISOR_TRX_TO_GROUP  = 1762;
	/**
	 * Supervisor transfers and their notify-owner forms are 1762 to 1765, then disposition at
	 * 1766.
	 */
	public static final int MSG_SUPERVISOR_TRX_TO_AGENT = 1763;
	public static final int MSG_SUPERVISOR_TRX_TO_GROUP_NOTIFY_OWNER  = 1764;
	public static final int MSG_SUPERVISOR_TRX_TO_AGENT_NOTIFY_OWNER = 1765;
	public static final int MSG_SUPERVISOR_SET_DISPOSITION = 1766;

	/**
	 * Bulk supervisor actions take 1768 to 1770.
	 */
	public static final int MSG_SUPERVISOR_BULK_TRX_TO_GROUP  = 1768;
	public static final int MSG_SUPERVISOR_BULK_TRX_TO_AGENT = 1769;
	public static final int MSG_SUPERVISOR_BULK_SET_DISPOSITION = 1770;
	
	
	//new CTI preview messages
	public static final int MSG_PREVIEW_OFFER_ITEM = 19600;
	/**
	 * Preview offer, assign, reject and engage codes run from 19600; engage answers, withdraw and
	 * customer responses continue up to 19610.
	 */
	public static final int MSG_PREVIEW_ASSIGN_ITEM = 19601;
	public static final int MSG_PREVIEW_REJECT_ITEM = 19602;
	public static final int MSG_PREVIEW_ENGAGE_ITEM = 19603;

	public static final int MSG_PREVIEW_ENGAGE_ACCEPT_ITEM = 19604;
	public static final int MSG_PREVIEW_ENGAGE_REJECT_ITEM = 19605;
	public static final int MSG_PREVIEW_WITHDRAW_ITEM = 19606;
	public static final int MSG_PREVIEW_CUST_REJECT_ITEM = 19607;
	public static final int MSG_PREVIEW_CUST_UPDATE_CONTACT = 19608;
	public static final int MSG_PREVIEW_CUST_ACCEPT_ITEM = 19609;
	public static final int MSG_PREVIEW_AGENT_ENGAGE = 19610;

	
	/**
	 * Cherry-pick offer and lock use a separate 19700 band.
	 */
	public static final int PREVIEW_OFFER_CHERRY_ITEM = 19700;
	public static final int PREVIEW_LOCK_CHERRY_ITEM = 19701;
	

	//General interaction message propagation between agent and client in CTI (split to Voice/Email/Etc later on)
	
	public static final int MSG_INTERACTION_TERMINATE = 19507;
	
	/**
	 * Interaction details update is 19509, two after terminate at 19507.
	 */
	public static final int MSG_INTERACTION_DETAILS_UPDATED = 19509;
	
	
	
	// Interaction search result and contact messages
	public static final int INTERACTION_SEARCH_RESULT = 21100;
	/**
	 * Contact change and update follow the search result code as 21101 and 21102.
	 */
	public static final int MSG_AGENT_INTERACTION_CONTACT_CHANGE = 21101;
	public static final int MSG_AGENT_CONTACT_UPDATE = 21102;
	
	// Chat bot messages
	public static final int MSG_CHAT_BOT_IVR_ACTION = 21110;
	/**
	 * Chat bot messages run from 21110 to 21114, beside the interaction search band.
	 */
	public static final int MSG_CHAT_BOT_NEW_SESSION = 21111;
	public static final int MSG_CHAT_BOT_ACCEPT = 21112;
	public static final int MSG_CHAT_BOT_RESPONSE = 21113;
	public static final int MSG_CHAT_BOT_TIMEOUT = 21114;
	
	
	// Notification messages and update messages
	public static final int INTERACTION_EVENTS = 10000;
	
	
	// Chat events can be Typing,agent joined and agent left messages
	public static final int CHAT_CLIENT_EVENTS = 10004;
	
	// system messages 
	public static final int MSG_SYSTEM_SET_CLOSE_DISPOSITION = 21200;
	/**
	 * System-generated actions use the 21200 band.
	 */
	public static final int MSG_SYSTEM_CREATE_SMS_INTERACTION = 21201;
	
	/**
	 * Private so the holder is never instantiated.
	 */
	private MessageTypes () {   
	}

}
