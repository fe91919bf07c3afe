/*
 * Declares the agent email draft operations: listing an agent's drafts as DraftInfo entries, and
 * reading, creating or updating, and deleting one EmailDraftData addressed by agent id and
 * interaction id. It also has an access check by agent and interaction, plus an existence check
 * and touch that take the UserPrincipal directly. The agent and interaction ids of the REST
 * methods are marked as path parameters.
 */
package com.syratec.svc.draft.interfaces;

import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.validations.constraints.Validate;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;

import java.util.List;

@AllowedLoginState(any = true)
public interface IDraftService {

    boolean canAccessEmailDraft(String agentId, String interactionId);

    boolean draftExists(UserPrincipal userPrincipal, String interactionId);

    void touch(UserPrincipal userPrincipal, String interactionId);

    List<DraftInfo> getDrafts(@RESTParam(RESTParamEnum.PATHPARAM) final String agentId);

    EmailDraftData getEmailDraft(
            @RESTParam(RESTParamEnum.PATHPARAM) final String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) final String interactionId
    );

    /**
     * The Validate annotation names both the Insert and Update groups, as this one method both
     * creates and updates a draft.
     */
    @Validate(groups = {Insert.class, Update.class})
    EmailDraftData createOrUpdateEmailDraft(
            @RESTParam(RESTParamEnum.PATHPARAM) final String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) final String interactionId,
            final EmailDraft emailDraft
    );

    void deleteEmailDraft(
            @RESTParam(RESTParamEnum.PATHPARAM) final String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) final String interactionId
    );
}
