/*
 * Contract for reading and posting exchange messages for one agent, implemented both by the REST
 * resource and by the HTTP client below. The RESTParam annotations tell which arguments travel as
 * path parameters and which as query parameters.
 */
package com.syratec.svc.im.interfaces;

import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;

import java.util.Collection;

public interface IIMService {

	/**
	 * Only getMessages carries AllowedLoginState(any = true); the two send methods have no
	 * login-state annotation here.
	 */
	@AllowedLoginState(any = true)
	public Collection<ExchangeMessage> getMessages(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.QUERYPARAM) String conversationId, @RESTParam(RESTParamEnum.QUERYPARAM) Integer pageSize, @RESTParam(RESTParamEnum.QUERYPARAM) Long creationTime);

	public void sendMessage(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, ExchangeMessageBody messageBody);

	public void sendMessageWithId(@RESTParam(RESTParamEnum.PATHPARAM) String agentId, @RESTParam(RESTParamEnum.PATHPARAM) String messageId, ExchangeMessageBody messageBody);

}
