package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Request body naming users to add, by id and by name, on top of the fields of BaseChatBody. */
@XmlRootElement
public class AddChatUsersBody extends BaseChatBody {
    /**
     * Ids and names are two separate arrays. Nothing here checks that their lengths or orders
     * match.
     */
    private String[] addUserIds;
    private String[] addUserNames;

    public String[] getAddUserIds() { return addUserIds; }
    public void setAddUserIds(String[] addUserIds) { this.addUserIds = addUserIds; }
    public String[] getAddUserNames() { return addUserNames; }
    public void setAddUserNames(String[] addUserNames) { this.addUserNames = addUserNames; }
}
