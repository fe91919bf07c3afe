/*
 * Request body that adds two arrays to the inherited chat fields, one of user ids and one of user
 * names to remove; both arrays are stored and returned as given, without copying.
 */
package com.syratec.svc.scc.info;

public class RemoveChatUsersBody extends BaseChatBody {
	private String [] removeUserIds;
	private String [] removeUserNames;
	
	public RemoveChatUsersBody() {}

	public String[] getRemoveUserIds() {
		return removeUserIds;
	}

	public void setRemoveUserIds(String[] addUserIds) {
		this.removeUserIds = addUserIds;
	}

	public String[] getRemoveUserNames() {
		return removeUserNames;
	}

	public void setRemoveUserNames(String[] removeUserNames) {
		this.removeUserNames = removeUserNames;
	}
	
}
