/*
 * Declares the conversation operations exposed over REST. The REST class implements it and
 * forwards each call to an injected client that implements it too.
 */
package com.syratec.svc.conversation.interfaces;

import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.conversation.info.AcknowledgeMessages;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationInfo;
import com.syratec.svc.conversation.info.Message;

import javax.ws.rs.core.Response;

@AllowedLoginState(any=true)
public interface IConversationService {

	/**
	 * Validation groups differ by call: create and sendMessage check the Insert group, while
	 * acknowledgeMessages checks Update.
	 */
	@Validate(groups = Insert.class)
	Response create(Conversation conversation);

	/**
	 * Each conversationId parameter is marked as a path parameter through RESTParam.
	 */
	ConversationInfo getInfo(@RESTParam(RESTParamEnum.PATHPARAM) String conversationId);

	void terminate(@RESTParam(RESTParamEnum.PATHPARAM) String conversationId);

	@Validate(groups = Insert.class)
	void sendMessage(@RESTParam(RESTParamEnum.PATHPARAM) String conversationId, Message message);

	void sendTyping(@RESTParam(RESTParamEnum.PATHPARAM) String conversationId);

	@Validate(groups = Update.class)
	void acknowledgeMessages(@RESTParam(RESTParamEnum.PATHPARAM) String conversationId, AcknowledgeMessages acknowledgeMessages);

}
