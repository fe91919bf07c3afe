/*
 * Contract for tagging text within a domain, implemented here by both the REST endpoint and the
 * HTTP client. The interface is marked for the WORKING login state, while tag itself carries any =
 * true.
 */
package com.syratec.svc.text.interfaces;

import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagResponse;

@AllowedLoginState(state = LoginState.WORKING)
public interface INlpService {

	@AllowedLoginState(any = true)
	NlpTagResponse tag(
			@RESTParam(RESTParamEnum.PATHPARAM) long domainId,
			NlpTagRequest tagRequest);
	

}
