/*
 * Serves paged views of one agent's personal voicemails to a supervisor. Page size and the initial
 * selector both come from the options' limit, with the sort field and direction also taken from
 * the options. Each fetch asks the VCC supervisor service for the agent's voicemails in every VM
 * status within the current organization, and VCC errors become service exceptions. Each page is
 * converted record by record into PersonalVoicemailInfo and returned with the view id, the
 * more-pages flag, the total and the current page.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.SupervisorCantManageAgentException;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.interfaces.freedom.supervisor.Voicemails;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.app.OrgContext;
import com.syratec.db.DatabaseException;
import com.syratec.svc.supervisor.converter.SupervisorVoicemailConverter;
import com.syratec.svc.supervisor.data.ViewData;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class PersonalVoicemailsViewServiceImpl
        extends BaseVoicemailsViewService<PersonalVoicemailInfo, PersonalVoicemailViewOptions> {

    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Override
    protected int getPageSize(PersonalVoicemailViewOptions options) {
        return options.getLimit();
    }

    @Override
    protected Records requestRecords(final long supervisorId, final long agentId,
                                     final Selector selector, final PersonalVoicemailViewOptions options) {
        Voicemails result;
        try {
            // Every VMStatus value is passed, so no voicemail is left out because of its status.
            result = vccSupervisorService.getAgentVoicemails(
                    OrgContext.getOrgId(), supervisorId, agentId, EnumSet.allOf(VMStatus.class), selector);
        } catch (DatabaseException e) {
            // A database failure becomes F9Exception with code -1. A missing agent, or one this
            // supervisor cannot manage, becomes not-found for the agent. A missing supervisor
            // becomes not-found for the supervisor.
            throw new F9Exception(-1, e);
        } catch (AgentDoesNotExistException | SupervisorCantManageAgentException e) {
            throw new F9NotFoundException(e).agent(agentId);
        } catch (SupervisorDoesNotExistException e) {
            throw new F9NotFoundException(e).supervisor(supervisorId);
        }

        // The total counts the whole query and drives BaseViewService's paging, while the list
        // holds only this page.
        return new Records(result.getVmList(), result.getTotal());
    }

    private List<PersonalVoicemailInfo> convertVccList(final List<VoicemailValue> rawList) {
        // toPersonalVoicemail throws IllegalArgumentException for any value not typed as a
        // personal voicemail, which aborts the whole page.
        return rawList.stream()
            .map(SupervisorVoicemailConverter::toPersonalVoicemail)
            .collect(Collectors.toList());
    }

    @Override
    protected VoicemailsViewInfo<PersonalVoicemailInfo> getResponse(final ViewData<PersonalVoicemailViewOptions> view,
                                                                    final List<VoicemailValue> rawList) {
        // hasMore and the current page are read from the view after handleRecords has updated it.
        return new VoicemailsViewInfo<>(
                view.getId(), convertVccList(rawList), hasMore(view), view.getRecordsTotal(), view.getCurrentPage());
    }

    @Override
    protected Selector createSelector(PersonalVoicemailViewOptions options) {
        // Uses the same limit as getPageSize, so the first-page and last-page checks agree with
        // the selector's page size.
        return Selector.newInstance(
                options.getLimit(), options.getSortField().getField(), options.isAscending());
    }
}
