package com.syratec.svc.draft.interfaces;

import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;

import java.io.Reader;

import javax.ws.rs.core.Response;

/**
 * Marked as open to any login state; access per record is decided by canReadDraft and
 * canWriteDraft.
 */
@AllowedLoginState(any = true)
public interface IDraftContentService {
    /**
     * Get the content of the draft content record.
     *
     * @param agentId The id of the agent who owns the draft content.
     * @param interactionId the id of the interaction associated with the draft content.
     * @return Response containing the draft content.
     */
    Response getDraftContent(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId
    );

    /**
     * Create or update draft content record.
     *
     * @param agentId The id of the agent who owns the draft content.
     * @param interactionId The id of the interaction associated with the draft content.
     * @param draftContent The draft content to store.
     */
    void upsertDraftContent(
            @RESTParam(RESTParamEnum.PATHPARAM) String agentId,
            @RESTParam(RESTParamEnum.PATHPARAM) String interactionId,
            Reader draftContent
    );

    /**
     *
     * Deletes the draft content with ID.
     *
     * @param interactionId ID of the interaction content.
     */
    void deleteDraftContent(String interactionId);

    /**
     * Check whether the currently authenticated user can read the draft
     * content record for an interaction owned by the specified agent.
     *
     * @param agentId User ID from the parameter.
     * @param interactionId Draft interaction id.
     * @return True if the draft content can be read, false otherwise.
     */
    boolean canReadDraft(String agentId, String interactionId);

    /**
     * Check whether the currently authenticated user can modify the draft
     * content record for an interaction owned by the specified agent.
     *
     * @param agentId User ID from the parameter.
     * @param interactionId Draft interaction id.
     * @return True if the draft content can be modified, false otherwise.
     */
    boolean canWriteDraft(String agentId, String interactionId);
}
