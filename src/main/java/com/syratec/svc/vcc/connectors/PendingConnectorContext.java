/*
 * Holds the per-task state used to launch connectors. The domain's connector list and the number
 * format are fixed at construction. Effective connector IDs, worksheet questions, call variable
 * definitions and values, the CRM record and the worksheet arrive later through setters. Lookups
 * filter the domain connectors with EffectiveConnectorPredicate against the current effective ID
 * set and wrap a match in an adapter implementing ConnectorExecutorData.ConnectorItem.
 * createPendingConnectorData turns such an item into a PendingConnectorData: flag bits set its
 * method, CORS, display and tab reuse, and the URL and payload come from executor data built from
 * the state at that moment, so the setters must run first.
 */
package com.syratec.svc.vcc.connectors;

import com.syratec.cc.cav.SystemCAVAccessor;
import com.syratec.cc.cav.SystemCAVAccessorInterface;
import com.syratec.cc.connectors.ConnectorEvent;
import com.syratec.cc.connectors.ConnectorEventContext;
import com.syratec.cc.connectors.ConnectorEventContextImpl;
import com.syratec.cc.connectors.ConnectorExecutorData;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.core.app.Clock;
import com.syratec.inf.SecureValue;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.svc.vcc.agent.data.ConnectorDisplayMode;
import com.syratec.svc.vcc.agent.data.ConnectorHttpMethod;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.util.FlagsUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PendingConnectorContext {

    private final String taskId;

    private final PhoneUtils.NumberFormat numberFormat;

    private final Collection<AgentConnectorValue> domainConnectors;

    /**
     * Starts empty, so tryFindConnector and createEffectiveConnectorValueSet match nothing until
     * setEffectiveConnectorIds is called.
     */
    private Set<Long> effectiveConnectorIds = Collections.emptySet();

    private Collection<PDQuestionValue> worksheetQuestions = Collections.emptyList();

    private Collection<AgentCAVValue> callVariableDefinitions = Collections.emptyList();

    /**
     * May stay null; it is passed unchanged into each ConnectorEvent.
     */
    private CRMRecordValue crmRecord;

    private Map<Long, SecureValue> callVariableValues = new HashMap<>();

    /**
     * Also nullable and handed unchanged to each ConnectorEvent.
     */
    private CallAttachedData.Worksheet worksheet;

    public PendingConnectorContext(String taskId, PhoneUtils.NumberFormat numberFormat,
            Collection<AgentConnectorValue> domainConnectors) {
        this.taskId = Objects.requireNonNull(taskId, "task ID is not specified");
        this.numberFormat = Objects.requireNonNull(numberFormat, "phone number format is not specified");
        this.domainConnectors = Objects.requireNonNull(domainConnectors, "connectors are not specified");
    }

    public PendingConnectorData createPendingConnectorData(
            int type, ConnectorExecutorData.ConnectorItem connector, Clock ticker)
            throws UnsupportedEncodingException, MalformedURLException {
        Objects.requireNonNull(connector, "connector is not specified");

        PendingConnectorData data = new PendingConnectorData();
        // A fresh random UUID on each call, so two pending entries for the same connector and task
        // still have distinct IDs.
        data.setId(UUID.randomUUID().toString());
        data.setConnectorId(connector.getId());
        data.setTaskId(taskId);

        // flag bits: 28 = POST method, 46 = CORS, 45 = reuse single connector tab
        boolean usePostMethod = FlagsUtil.isSet(connector.getFlags(), 28);
        data.setHttpMethod(usePostMethod ? ConnectorHttpMethod.POST : ConnectorHttpMethod.GET);
        data.setUseCORS(FlagsUtil.isSet(connector.getFlags(), 46));
        // Hidden connectors (bit 20 clear) get DO_NOT_DISPLAY for both agent and CTI, whatever
        // bits 32 and 26 say. For a visible connector with bit 32 set and bit 26 clear, the agent
        // gets NEW_WINDOW and CTI gets CURRENT_WINDOW.
        if (isVisibleConnector(connector)) {
            data.setDisplayMode(translateDisplayModeForAgent(connector));
            data.setCtiDisplayMode(translateDisplayModeForCTI(connector));
        } else {
            data.setDisplayMode(ConnectorDisplayMode.DO_NOT_DISPLAY);
            data.setCtiDisplayMode(ConnectorDisplayMode.DO_NOT_DISPLAY);
        }
        data.setReusedSingleConnectorTab(FlagsUtil.isSet(connector.getFlags(), 45));

        // Executor data is built from the context and event as they stand now, so variable values,
        // CRM record and worksheet must already be set.
        final ConnectorExecutorData execData = createExecutorData(type, connector);
        // Parsing through URL makes a malformed address fail with MalformedURLException before
        // anything is returned; the URL's external string form is what gets stored.
        data.setUrl(new URL(execData.getUrl()).toExternalForm());
        data.setPayload(execData.getEncodedAnswers());
        // The timestamp comes from the supplied clock rather than from system time.
        data.setTimestamp(ticker.read());

        return data;
    }

    public Optional<ConnectorExecutorData.ConnectorItem> tryFindConnector(long connectorId, int[] connectorFlags) {
        // Requires the ID to match, the ID to be in the effective set, and all connectorFlags bits
        // to be set; a null flags array skips the flag check.
        final Predicate<AgentConnectorValue> predicate =
                EffectiveConnectorPredicate.create(connectorId, effectiveConnectorIds, connectorFlags);
        final Optional<AgentConnectorValue> connector = domainConnectors.stream()
                .filter(predicate)
                .findAny();
        return connector.map(AgentConnectorValueAdapter.FUNCTION);
    }

    public SystemCAVAccessorInterface createCavAccessor() {
        // Uses the value map held by reference, so values the caller changes after
        // setCallVariableValues are seen here.
        return new SystemCAVAccessor(callVariableValues, callVariableDefinitions, numberFormat);
    }

    public Stream<AgentConnectorValue> createEffectiveConnectorValueSet(int[] connectorFlags) {
        final Predicate<AgentConnectorValue> effectiveConnectorPredicate =
                EffectiveConnectorPredicate.create(effectiveConnectorIds, connectorFlags);
        // The predicate captures the effective ID set current when this method is called. A later
        // setEffectiveConnectorIds replaces the field with a new set and does not affect a stream
        // already returned.
        return this.domainConnectors.stream().filter(effectiveConnectorPredicate);
    }

    private ConnectorEventContext createEventContext() {
        return new ConnectorEventContextImpl(callVariableDefinitions, worksheetQuestions, numberFormat);
    }

    private ConnectorEvent createEvent(int type) {
        // Each event gets a new CAV accessor built from the current variable values and
        // definitions.
        return new ConnectorEvent(type, createCavAccessor(), crmRecord, worksheet);
    }

    private ConnectorExecutorData createExecutorData(int type, ConnectorExecutorData.ConnectorItem connector) {
        final ConnectorEventContext context = createEventContext();
        final ConnectorEvent event = createEvent(type);
        return new ConnectorExecutorData(connector, context, event, numberFormat);
    }

    public String getTaskId() {
        return taskId;
    }

    public Set<Long> getEffectiveConnectorIds() {
        return effectiveConnectorIds;
    }

    public void setEffectiveConnectorIds(Set<Long> effectiveConnectorIds) {
        Objects.requireNonNull(effectiveConnectorIds, "effective connector ID set is not specified");
        // Copied, so later changes to the caller's set do not alter which connectors qualify.
        this.effectiveConnectorIds = new HashSet<>(effectiveConnectorIds);
    }

    public void setWorksheetQuestions(Collection<PDQuestionValue> worksheetQuestions) {
        Objects.requireNonNull(worksheetQuestions, "worksheet questions are not specified");
        // Questions, and likewise call variable definitions, are copied into fresh lists.
        this.worksheetQuestions = new ArrayList<>(worksheetQuestions);
    }

    public void setCallVariableDefinitions(Collection<AgentCAVValue> callVariableDefinitions) {
        Objects.requireNonNull(callVariableDefinitions, "call variable definitions are not specified");
        this.callVariableDefinitions = new ArrayList<>(callVariableDefinitions);
    }

    public void setCrmRecord(CRMRecordValue crmRecord) {
        this.crmRecord = crmRecord;
    }

    public void setCallVariableValues(Map<Long, SecureValue> callVariableValues) {
        Objects.requireNonNull(callVariableValues, "call variable values are not specified");
        // Unlike the other collection setters, this one stores the map without copying it.
        this.callVariableValues = callVariableValues;
    }

    public void setWorksheet(CallAttachedData.Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    // flag bit 20 marks a connector that is displayed
    private static boolean isVisibleConnector(ConnectorExecutorData.ConnectorItem c) {
        return FlagsUtil.isSet(c.getFlags(), 20);
    }

    // flag bit 32: open in a new window for the agent
    private static ConnectorDisplayMode translateDisplayModeForAgent(ConnectorExecutorData.ConnectorItem c) {
        return translateDisplayMode(c, 32);
    }

    // flag bit 26: open in a new window for CTI
    private static ConnectorDisplayMode translateDisplayModeForCTI(ConnectorExecutorData.ConnectorItem c) {
        return translateDisplayMode(c, 26);
    }

    private static ConnectorDisplayMode translateDisplayMode(ConnectorExecutorData.ConnectorItem c, int flag) {
        // A set bit selects NEW_WINDOW and a clear bit selects CURRENT_WINDOW; visible connectors
        // have no other outcome.
        return FlagsUtil.isSet(c.getFlags(), flag) ? ConnectorDisplayMode.NEW_WINDOW : ConnectorDisplayMode.CURRENT_WINDOW;
    }

    /**
     * Exposes an AgentConnectorValue as a ConnectorItem by delegating each getter to it. It keeps
     * the value itself, so changes to that value show through.
     */
    private static final class AgentConnectorValueAdapter implements ConnectorExecutorData.ConnectorItem {

        /**
         * Shared stateless function that tryFindConnector uses to wrap a matched value.
         */
        public static final Function<AgentConnectorValue, ConnectorExecutorData.ConnectorItem> FUNCTION = new AdapterFunction();

        private final AgentConnectorValue value;

        public AgentConnectorValueAdapter(AgentConnectorValue acv) {
            this.value = acv;
        }

        @Override
        public long getFlags() {
            return this.value.getFlags();
        }

        @Override
        public Long getId() {
            return this.value.getId();
        }

        public String getName() {
            return this.value.getName();
        }

        @Override
        public Collection<Long> getPDDispositions() {
            return this.value.getPDDispositions();
        }

        public String getPostQuery() {
            return this.value.getPostQuery();
        }

        public String getStartingConnectorMessage() {
            return this.value.getStartingConnectorMessage();
        }

        public String getUrl() {
            return this.value.getUrl();
        }

        @Override
        public int hashCode() {
            // Objects.hash of a single value is 31 plus its hash, so the result is 62 +
            // value.hashCode(), or 62 for a null value; equality likewise depends only on the
            // wrapped value.
            return 31 + Objects.hash(this.value);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            AgentConnectorValueAdapter that = (AgentConnectorValueAdapter) other;
            return Objects.equals(this.value, that.value);
        }

        @Override
        public String toString() {
            return "AgentConnectorValueAdapter [value=" + value + "]";
        }

        private static final class AdapterFunction implements Function<AgentConnectorValue, ConnectorExecutorData.ConnectorItem> {

            public AdapterFunction() {
            }

            @Override
            public ConnectorExecutorData.ConnectorItem apply(AgentConnectorValue input) {
                return new AgentConnectorValueAdapter(input);
            }

        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PendingConnectorContext [taskId=");
        builder.append(taskId);
        builder.append(", numberFormat=");
        builder.append(numberFormat);
        builder.append(", domainConnectors=");
        // Connectors are printed by ID only, joined with commas, so IDs 3 and 7 give "3, 7".
        // Variables, questions and the worksheet are elided, and the CRM record shows only its
        // record ID.
        builder.append(toString(domainConnectors, AgentConnectorValue::getId));
        builder.append(", effectiveConnectorIds=");
        builder.append(effectiveConnectorIds);
        builder.append(", crmRecord=");
        // The cast to Object gives both branches of the conditional a common type, so either the
        // ID or the text null is appended.
        builder.append(crmRecord != null ? (Object) crmRecord.getRecordID() : "null");
        builder.append(", callVariableDefinitions=...");
        builder.append(", callVariableValues=...");
        builder.append(", worksheetQuestions=...");
        builder.append(", worksheet=...");
        builder.append("]");
        return builder.toString();
    }

    private static <F, T> String toString(Collection<F> collection, Function<? super F, ? extends T> function) {
        // Each element is mapped, converted with toString and joined with commas; an empty
        // collection yields an empty string.
        return collection.stream().map(function).map(Object::toString).collect(Collectors.joining(", "));
    }

}
