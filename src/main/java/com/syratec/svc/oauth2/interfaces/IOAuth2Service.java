/*
 * Single-operation contract that processes an OAuth2 authorization code body, validated under the
 * Insert group.
 */
package com.syratec.svc.oauth2.interfaces;

import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.oauth2.info.AuthorizationCodeBody;

public interface IOAuth2Service {

	@Validate(groups = Insert.class)
	void processAuthorizationCode(AuthorizationCodeBody authorizationCodeRequest);
	
}
