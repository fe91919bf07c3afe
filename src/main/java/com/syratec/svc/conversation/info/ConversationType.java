/*
 * Pairs each conversation type with a numeric submedia code and a category. The codes run 200
 * through 214 with no repeats, and the category decides how a contact's display name is derived.
 */
package com.syratec.svc.conversation.info;

public enum ConversationType {

    GENERIC(200, ConversationCategory.CHAT),
    SMS(201,ConversationCategory.SMS),
    /**
     * RCS shares the SMS category, so its names come from phone numbers, while every type after it
     * uses the social handle.
     */
    RCS(202,ConversationCategory.SMS),
    FACEBOOK(203,ConversationCategory.SOCIAL),
    TWITTER(204,ConversationCategory.SOCIAL),
    WHATSAPP(205,ConversationCategory.SOCIAL),
    WECHAT(206,ConversationCategory.SOCIAL),
    QQMOBILE(207,ConversationCategory.SOCIAL),
    APPLE_BUSINESS_CHAT(208,ConversationCategory.SOCIAL),
    SKYPE(209,ConversationCategory.SOCIAL),
    SNAPCHAT(210,ConversationCategory.SOCIAL),
    VIBER(211,ConversationCategory.SOCIAL),
    LINE(212,ConversationCategory.SOCIAL),
    TELEGRAM(213,ConversationCategory.SOCIAL),
    KAKAO(214,ConversationCategory.SOCIAL);

    /**
     * Set once by the constructor, and no setter changes it afterwards.
     */
    private int submediaType;

    private ConversationCategory conversationCategory;

    ConversationType(int submediaType, ConversationCategory conversationCategory) {
        this.submediaType = submediaType;
        this.conversationCategory = conversationCategory;
    }

    public int getSubmediaType() {
        return submediaType;
    }

    public ConversationCategory getConversationCategory() {
        return conversationCategory;
    }

}
