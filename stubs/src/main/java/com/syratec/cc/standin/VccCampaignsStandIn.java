package com.syratec.cc.standin;

import static com.syratec.cc.standin.VccSessionStandIn.row;
import static com.syratec.cc.standin.VccSessionStandIn.rows;

import com.syratec.cc.connectors.ConnectorExecutionResultInfo;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.CampaignDoesNotExistException;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.FieldViewType;
import com.syratec.cc.interfaces.IllegalCampaignStateException;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.RelatedField;
import com.syratec.cc.interfaces.RelatedFieldType;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.agent.AgentManualCallsConfig;
import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.inf.interfaces.CRMFieldDataType;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.ObjectNotFoundException;

/**
 * Stand-in for the campaigns of a session's org, as a session's members read and control them on the VCC telephony server
 * (not rebuilt): members of the session that VccSessionStandIn's handle finds here. A campaign's state is kept in its row
 * of vcc_campaign (0 not running, 1 running), where the sessions and the supervisor service read it, and a change is told
 * to the org's agents and supervisors on the broker (the event campaignUpdated, with the campaign before and after); a campaign's script,
 * worksheet questions and field views, and the org's contact field views and manual calls settings, are read from the
 * tables of db/003_vcc_campaigns.sql. The orgs of the stand-in define no connectors (no connector run waits for a result),
 * no campaign profiles, and no dialing lists, record dispositions or call statistics of a campaign that a reset would clear.
 */
public class VccCampaignsStandIn {

    private final VccSessionStandIn session;

    VccCampaignsStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    // ---- the agent's reads

    /** The org's contact field views (vcc_field_view rows of no campaign), each showing a contact field (crm_field). */
    public Collection<FieldViewFullValue> getFieldViews() throws RemoteException {
        return fieldViews(null);
    }

    /** The field views of a campaign of the org; CampaignDoesNotExistException for another. */
    public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId) throws RemoteException {
        state(campaignId);
        return fieldViews(campaignId);
    }

    private List<FieldViewFullValue> fieldViews(Long campaignId) throws RemoteException {
        List<FieldViewFullValue> views = new ArrayList<>();
        for (Object[] r : rows("SELECT v.id, f.name, v.editable, v.crm_field_fk, v.width FROM vcc_field_view v JOIN crm_field f"
                + " ON f.id = v.crm_field_fk WHERE v.domain_fk = ? AND v.campaign_fk <=> ? ORDER BY v.id", session.domainId, campaignId)) {
            views.add(new FieldViewFullValue(((Number) r[0]).longValue(), (String) r[1], (Boolean) r[2],
                    new RelatedField(((Number) r[3]).longValue(), RelatedFieldType.CRM), ((Number) r[4]).intValue()));
        }
        return views;
    }

    /** A campaign's script (table vcc_campaign_script), none when it has none. */
    public byte[] getScriptForCampaign(Long campaignId) throws RemoteException, ObjectNotFoundException {
        session.getCampaignById(campaignId);
        Object[] r = row("SELECT script FROM vcc_campaign_script WHERE campaign_fk = ?", campaignId);
        return r == null ? null : ((String) r[0]).getBytes(StandardCharsets.UTF_8);
    }

    /** A campaign's worksheet questions in their order (table vcc_worksheet_question). */
    public Collection<PDQuestionValue> getWorksheetForCampaign(long campaignId) throws RemoteException, ObjectNotFoundException {
        session.getCampaignById(campaignId);
        List<PDQuestionValue> questions = new ArrayList<>();
        for (Object[] r : rows("SELECT id, idx, name, description, data_type, view_type FROM vcc_worksheet_question"
                + " WHERE campaign_fk = ? ORDER BY idx", campaignId)) {
            questions.add(new PDQuestionValue(((Number) r[0]).longValue(), ((Number) r[1]).intValue(), (String) r[2], (String) r[3],
                    CRMFieldDataType.valueOf((String) r[4]), FieldViewType.valueOf((String) r[5])));
        }
        return questions;
    }

    /** The connectors of a campaign of the org: the orgs of the stand-in define none. */
    public Collection<Long> getConnectorsForCampaign(long campaignId) throws RemoteException, ObjectNotFoundException {
        session.getCampaignById(campaignId);
        return new ArrayList<>();
    }

    /** The result of a connector run on a task: the orgs of the stand-in define no connectors, so no run waits for one. */
    public void processConnectorExecutionResult(ConnectorExecutionResultInfo result) {
        throw new IllegalArgumentException("No connector runs for task " + result.getTaskId());
    }

    /** The org's campaign of that name; ObjectNotFoundException when the org has none. */
    public AgentCampaignValue getCampaignByName(String name) throws RemoteException, ObjectNotFoundException {
        return session.getCampaigns().stream().filter(c -> c.getName().equals(name)).findFirst()
                .orElseThrow(() -> new ObjectNotFoundException("No campaign " + name));
    }

    /** A campaign profile of the org: the orgs of the stand-in define none (their campaigns name no profile). */
    public AgentCampaignProfileValue getCampaignProfile(Long profileId) throws ObjectNotFoundException {
        throw new ObjectNotFoundException("No campaign profile " + profileId);
    }

    /** The org's settings of an agent's manual calls (table vcc_manual_calls_config): none set when the org has no row. */
    public AgentManualCallsConfig getManualCallsConfig() throws RemoteException {
        Object[] r = row("SELECT default_campaign_fk, may_select, may_select_none FROM vcc_manual_calls_config WHERE domain_fk = ?",
                session.domainId);
        AgentManualCallsConfig config = new AgentManualCallsConfig();
        if (r != null) {
            config.defCampaign = r[0] == null ? null : ((Number) r[0]).longValue();
            config.maySelect = (Boolean) r[1];
            config.maySelectNone = (Boolean) r[2];
        }
        return config;
    }

    // ---- a supervisor's control: with no calls of its own to dial or wait for, a campaign starts and stops at once

    /** Starts a campaign that is not running. */
    public void makeStartCampaign(long campaignId) throws IllegalCampaignStateException, RemoteException {
        setState(campaignId, false, 1);
    }

    /** Stops a running campaign. */
    public void makeStopCampaign(long campaignId) throws IllegalCampaignStateException, RemoteException {
        setState(campaignId, true, 0);
    }

    /** Stops a running campaign, as a stop does (it has no calls to end). */
    public void makeForceStopCampaign(long campaignId) throws IllegalCampaignStateException, RemoteException {
        setState(campaignId, true, 0);
    }

    /** Resets a campaign that is not running: it keeps nothing that a reset clears. */
    public void makeResetCampaign(long campaignId) throws IllegalCampaignStateException, RemoteException {
        checkRunning(campaignId, false);
    }

    /** Resets the dispositions of a campaign's records, for a campaign that is not running: it keeps no records. */
    public void makeResetCampaignDispositions(String txId, long campaignId, Collection<Long> dispositions, Long after, Long before)
            throws IllegalCampaignStateException, RemoteException {
        checkRunning(campaignId, false);
    }

    /** Resets the position in a campaign's dialing lists, in any state of the campaign: it has no dialing lists. */
    public void makeResetDialingListsPosition(long campaignId) throws RemoteException {
        state(campaignId);
    }

    /** Resets a campaign's statistics of dropped calls, in any state of the campaign: it keeps none. */
    public void makeResetCampaignDropCallStats(long campaignId) throws RemoteException {
        state(campaignId);
    }

    /**
     * Sets the state of a campaign that is running (or not) as asked; IllegalCampaignStateException for one that is not.
     * The org's agents and supervisors are told of the campaign's change: the named event campaignUpdated on the org's
     * "freedom-agent" and "freedom-supervisor" topics, with the campaign before and after (its id, name, flags and state, as
     * its row holds them).
     */
    private void setState(long campaignId, boolean running, int state) throws IllegalCampaignStateException, RemoteException {
        Object[] r;
        synchronized (VccCampaignsStandIn.class) {
            r = campaignRow(campaignId);
            checkRunning(campaignId, ((Number) r[2]).intValue(), running);
            rows("UPDATE vcc_campaign SET state = ? WHERE id = ?", state, campaignId);
        }
        int before = ((Number) r[2]).intValue();
        campaignUpdated("freedom-agent", new UpdatedValue<>(campaign(campaignId, r, before), campaign(campaignId, r, state)));
        campaignUpdated("freedom-supervisor", new UpdatedValue<>(supervisorCampaign(campaignId, r, before),
                supervisorCampaign(campaignId, r, state)));
    }

    /** The named event campaignUpdated with the one campaign changed, on the org's topic of that name. */
    private void campaignUpdated(String topic, UpdatedValue<?> campaign) {
        VccServerStandIn.current.jms().send(session.topicName(topic), 100, null, "campaignUpdated",
                new Object[] {new ArrayList<>(List.of(campaign))});
    }

    /** The campaign as the supervisors' event carries it: as below, with no dialing lists. */
    private static FdmSupervisorCampaignValue supervisorCampaign(long id, Object[] row, int state) {
        return new FdmSupervisorCampaignValue(id, (String) row[0], ((Number) row[1]).longValue(), state);
    }

    /** The campaign as the event carries it: its id, its row's name and flags, and the state given. */
    private static PDCampaignValue campaign(long id, Object[] row, int state) {
        PDCampaignValue campaign = new PDCampaignValue();
        campaign.setId(id);
        campaign.setName((String) row[0]);
        campaign.setFlags(((Number) row[1]).longValue());
        campaign.setState(state);
        return campaign;
    }

    private void checkRunning(long campaignId, boolean running) throws IllegalCampaignStateException, RemoteException {
        checkRunning(campaignId, state(campaignId), running);
    }

    private static void checkRunning(long campaignId, int state, boolean running) throws IllegalCampaignStateException {
        if ((state != 0) != running) {
            throw new IllegalCampaignStateException("Campaign " + campaignId + (running ? " is not running" : " is running"));
        }
    }

    /** The state of a campaign of the org; CampaignDoesNotExistException for another. */
    int state(long campaignId) throws RemoteException {
        return ((Number) campaignRow(campaignId)[2]).intValue();
    }

    /** The name, flags and state of a campaign of the org; CampaignDoesNotExistException for another. */
    private Object[] campaignRow(long campaignId) throws RemoteException {
        Object[] r = row("SELECT name, flags, state FROM vcc_campaign WHERE id = ? AND domain_fk = ?", campaignId, session.domainId);
        if (r == null) {
            throw new CampaignDoesNotExistException(campaignId);
        }
        return r;
    }
}
