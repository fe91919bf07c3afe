/*
 * Pages through one agent's call recordings for a supervisor by filling in the hooks of
 * BaseViewService. requestRecords fetches a page and its total from the supervisor service in the
 * current org and turns its checked exceptions into F9 exceptions. getResponse turns the raw
 * RecordingValue page into CallRecordingInfo items, plus paging data from the ViewData. The base
 * class gets sort keys and record ids from getSortFieldValue and getRecordId, and page settings
 * from createSelector and getPageSize, which both read options.getLimit().
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.cc.interfaces.SupervisorCantManageAgentException;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.cc.interfaces.freedom.supervisor.Recordings;
import com.syratec.cc.interfaces.freedom.supervisor.SupervisorDoesNotExistException;
import com.syratec.cc.rec.RecordingField;
import com.syratec.cc.vm.common.Selector;
import com.syratec.core.app.OrgContext;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.db.DatabaseException;
import com.syratec.svc.supervisor.converter.CallRecordingConverter;
import com.syratec.svc.supervisor.data.ViewData;
import com.syratec.svc.supervisor.info.CallRecordingInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class RecordingsViewServiceImpl extends
        BaseViewService<RecordingsViewInfo, RecordingValue, RecordingsViewOptions> {
    @Resource(name = "recordingsViewStore")
    private IComboKeyDataStore viewStore;
    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    /**
     * Maps each sortable recording field to a function that gives its string sort key. Numeric
     * values go through String.valueOf, so a length of 65 becomes "65". Only these five fields
     * have an entry.
     */
    private static final Map<RecordingField, Function<RecordingValue, String>> FIELD_VALUES_MAP = new HashMap<>();

    static {
        FIELD_VALUES_MAP.put(RecordingField.CREATED, (Function<RecordingValue, String>) rec -> String.valueOf(rec.getCreated()));
        FIELD_VALUES_MAP.put(RecordingField.NUMBER, (Function<RecordingValue, String>) RecordingValue::getNumber);
        FIELD_VALUES_MAP.put(RecordingField.LENGTH, (Function<RecordingValue, String>) rec -> String.valueOf(rec.getLength()));
        FIELD_VALUES_MAP.put(RecordingField.NAME, (Function<RecordingValue, String>) RecordingValue::getName);
        FIELD_VALUES_MAP.put(RecordingField.PD_CAMPAIGN_FK, (Function<RecordingValue, String>) rec -> String.valueOf(rec.getCampaignId()));
    }

    private List<CallRecordingInfo> convertVccList(List<RecordingValue> rawList) {
        // Converts each raw recording with CallRecordingConverter and keeps the input order.
        return rawList.stream().map(CallRecordingConverter::convert).collect(Collectors.toList());
    }

    @Override
    protected int getPageSize(RecordingsViewOptions options) {
        // Returns the same limit that createSelector puts into the Selector, so page size and
        // fetch size agree.
        return options.getLimit();
    }

    @Override
    protected IComboKeyDataStore getViewStore() {
        return viewStore;
    }

    @Override
    protected Records requestRecords(long supervisorId, long objectId, Selector selector, RecordingsViewOptions options) {
        Recordings result;
        try {
            // The org id comes from the current OrgContext. The showUploaded option goes to the
            // service unchanged.
            result = vccSupervisorService.getCallRecordings(OrgContext.getOrgId(), supervisorId, objectId, selector, options.isShowUploaded());
        } catch (DatabaseException e) {
            // A database failure becomes a general F9Exception with code -1.
            throw new F9Exception(-1L, e);
        } catch (AgentDoesNotExistException | SupervisorCantManageAgentException e) {
            // A missing agent and an agent this supervisor can't manage give the same not-found
            // error on objectId, so callers can't tell the two apart.
            throw new F9NotFoundException(e).agent(objectId);
        } catch (SupervisorDoesNotExistException e) {
            // Reported against the supervisor id, not the agent.
            throw new F9NotFoundException(e).supervisor(supervisorId);
        }

        // Wraps the fetched page with the overall total that the service reports.
        return new Records(result.getRecordingsList(), result.getTotal());
    }

    @Override
    protected RecordingsViewInfo getResponse(ViewData<RecordingsViewOptions> view, List<RecordingValue> rawList) {
        // The total and current page come from the stored view state. hasMore is worked out from
        // that view.
        return new RecordingsViewInfo(
                view.getId(), convertVccList(rawList),
                hasMore(view), view.getRecordsTotal(), view.getCurrentPage()
        );
    }

    @Override
    protected String getSortFieldValue(Selector selector, RecordingValue value) {
        // Finds the extractor for the selector's sort field in FIELD_VALUES_MAP and applies it to
        // this recording.
        return FIELD_VALUES_MAP.get(selector.getSortByField()).apply(value);
    }

    @Override
    protected long getRecordId(RecordingValue value) {
        return value.getId();
    }

    @Override
    protected Selector createSelector(RecordingsViewOptions options) {
        // Builds the fetch selector from the limit, sort field and direction in the options.
        return Selector.newInstance(options.getLimit(), options.getSortField(), options.isAscending());
    }
}
