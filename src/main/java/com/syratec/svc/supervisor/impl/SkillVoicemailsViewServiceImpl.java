/*
 * Lists voicemails left for a skill, page by page, for a supervisor by filling in the hooks of
 * BaseVoicemailsViewService. requestRecords converts the requested voicemail states, fetches one
 * page and its total for the skill in the current org, and maps the checked exceptions to F9
 * exceptions. getResponse converts the raw VoicemailValue page into SkillVoicemailInfo items
 * inside a VoicemailsViewInfo. Page size and selector are both built from options.getLimit().
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorCannotManageSkillException;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.interfaces.freedom.supervisor.Voicemails;
import com.syratec.cc.vm.common.Selector;
import com.syratec.core.app.OrgContext;
import com.syratec.db.DatabaseException;
import com.syratec.svc.supervisor.converter.SupervisorVoicemailConverter;
import com.syratec.svc.supervisor.data.ViewData;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SkillVoicemailsViewServiceImpl extends BaseVoicemailsViewService<SkillVoicemailInfo, SkillVoicemailViewOptions> {
    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Override
    protected int getPageSize(SkillVoicemailViewOptions options) {
        // Returns the same limit that createSelector uses.
        return options.getLimit();
    }

    @Override
    protected Records requestRecords(long supervisorId, long objectId, Selector selector, SkillVoicemailViewOptions options) {
        Voicemails result;

        try {
            // SupervisorVoicemailConverter.convertStates turns the option states into the
            // service's form before the call. The org comes from OrgContext.
            result = vccSupervisorService.getSkillVoicemails(OrgContext.getOrgId(), supervisorId, objectId,
                    SupervisorVoicemailConverter.convertStates(options.getStates()), selector);
        } catch (DatabaseException e) {
            // A database failure becomes a general F9Exception with code -1.
            throw new F9Exception(-1L, e);
        } catch (SkillDoesNotExistException | SupervisorCannotManageSkillException e) {
            // An unknown skill and a skill the supervisor can't manage both become not-found on
            // the skill id.
            throw new F9NotFoundException(e).skill(objectId);
        } catch (SupervisorDoesNotExistException e) {
            throw new F9NotFoundException(e).supervisor(supervisorId);
        }
        // Pairs the voicemail page with the total that the service reports.
        return new Records(result.getVmList(), result.getTotal());
    }

    private List<SkillVoicemailInfo> convertVccList(List<VoicemailValue> rawList) {
        // Keeps input order and converts each entry with toSkillVoicemail.
        return rawList.stream().map(SupervisorVoicemailConverter::toSkillVoicemail).collect(Collectors.toList());
    }

    @Override
    protected VoicemailsViewInfo<SkillVoicemailInfo> getResponse(ViewData<SkillVoicemailViewOptions> view, List<VoicemailValue> rawList) {
        // Total and current page come from the view state, and hasMore comes from the same view.
        return new VoicemailsViewInfo<>(view.getId(), convertVccList(rawList),
                hasMore(view), view.getRecordsTotal(), view.getCurrentPage());
    }

    @Override
    protected Selector createSelector(SkillVoicemailViewOptions options) {
        // Takes limit, sort field and direction straight from the options.
        return Selector.newInstance(options.getLimit(), options.getSortField(), options.isAscending());
    }
}
