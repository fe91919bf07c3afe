/*
 * Captures a snapshot of the call facts that connector triggers need: session ID, call type,
 * campaign, transfer connector IDs, call variables, worksheet and active contact. It is built
 * either from live call data or from preview data. Both public constructors pass into one private
 * constructor, which copies contact and worksheet through their copy constructors and copies the
 * ID set and variable map into fresh collections, turning null inputs into empty ones. Instances
 * are compared and hashed on all seven fields, so two snapshots taken from the same call state are
 * equal.
 */
package com.syratec.svc.vcc.connectors;

import com.syratec.inf.SecureValue;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.call.data.PreviewData;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class ConnectorTriggerData {

    private final Long campaignId;

    private final String callSessionId;

    private final Map<Long, SecureValue> variables;

    private final Set<Long> transferConnectorIds;

    private final ContactData contact;

    private final CallType callType;

    private final WorksheetData worksheet;

    public ConnectorTriggerData(CallData callData) {
        // An absent campaign on the call is stored as null here and comes back as an empty
        // Optional from getCampaignId.
        this(callData.getCallSessionId(), callData.getCallType(), callData.getCampaignId().orNull(),
                        callData.getTransferConnectorIds(), callData.getVariables(), callData.getWorksheet(),
                        callData.getActiveContact());
    }

    public ConnectorTriggerData(PreviewData previewData) {
        // Preview data supplies no worksheet and no transfer connectors, so the snapshot gets a
        // null worksheet, which getWorksheet reports as empty, and an empty transfer ID set.
        this(previewData.getCallInfo().getCallSessionId(), previewData.getCallInfo().getCallType(), Long.valueOf(previewData.getCampaignId()),
                Collections.<Long>emptySet(), previewData.getCallInfo().getCallAttachedVariables(), null, previewData.getContact());
    }

    private ConnectorTriggerData(String callSessionId, CallType callType, Long campaignId, Collection<Long> transferConnectorIds,
                                 Map<Long, SecureValue> variables, WorksheetData worksheet, ContactData contact) {
        this.callSessionId = callSessionId;
        this.callType = callType;
        this.campaignId = campaignId;
        // Copying contact and worksheet keeps later edits to the caller's objects from altering
        // this snapshot or its hash code.
        this.contact = contact != null ? new ContactData(contact) : null;
        this.worksheet = worksheet != null ? new WorksheetData(worksheet) : null;

        // Null sets and maps become empty collections, so the getters for transfer IDs and
        // variables never return null.
        this.transferConnectorIds = new HashSet<>();
        if(transferConnectorIds != null) {
        	this.transferConnectorIds.addAll(transferConnectorIds);
        }
        this.variables = new HashMap<>();
        if(variables != null) {
        	this.variables.putAll(variables);
        }
    }

    public CallType getCallType() {
        return callType;
    }

    /**
     * Returns the held set itself, not a copy, so changes made through it change the result of
     * equals and hashCode for this object.
     */
    public Set<Long> getTransferConnectorIds() {
		return transferConnectorIds;
	}

    public Optional<Long> getCampaignId() {
		return Optional.ofNullable(campaignId);
	}

    public String getCallSessionId() {
		return callSessionId;
	}

    /**
     * As with transfer IDs, the returned map is the internal one.
     */
    public Map<Long, SecureValue> getVariables() {
		return variables;
	}

    public Optional<WorksheetData> getWorksheet() {
		return Optional.ofNullable(worksheet);
	}

    public Optional<ContactData> getContact() {
		return Optional.ofNullable(contact);
	}

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        // Variables take part in equality, as they do in hashCode.
        ConnectorTriggerData that = (ConnectorTriggerData) other;
        boolean result = Objects.equals(this.callSessionId, that.callSessionId);
        result = result && Objects.equals(this.callType, that.callType);
        result = result && Objects.equals(this.campaignId, that.campaignId);
        result = result && Objects.equals(this.contact, that.contact);
        result = result && Objects.equals(this.transferConnectorIds, that.transferConnectorIds);
        result = result && Objects.equals(this.variables, that.variables);
        result = result && Objects.equals(this.worksheet, that.worksheet);
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field hash is folded in as 31 * result + h, with null counting as 0, over the same
        // seven fields that equals compares, so equal objects get equal hashes. For example, if
        // callSessionId hashes to 5 and every other field is null, the result is 36 × 31^6.
        result = prime * result + ((callSessionId == null) ? 0 : callSessionId.hashCode());
        result = prime * result + ((callType == null) ? 0 : callType.hashCode());
        result = prime * result + ((campaignId == null) ? 0 : campaignId.hashCode());
        result = prime * result + ((contact == null) ? 0 : contact.hashCode());
        result = prime * result + ((transferConnectorIds == null) ? 0 : transferConnectorIds.hashCode());
        result = prime * result + ((variables == null) ? 0 : variables.hashCode());
        result = prime * result + ((worksheet == null) ? 0 : worksheet.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConnectorTriggerData [callSessionId=");
        builder.append(callSessionId);
        builder.append(", callType=");
        builder.append(callType);
        builder.append(", campaignId=");
        builder.append(campaignId);
        builder.append(", contact=");
        builder.append(contact);
        builder.append(", variables=");
        builder.append(variables);
        builder.append(", transferConnectorIds=");
        builder.append(transferConnectorIds);
        builder.append(", worksheet=");
        builder.append(worksheet);
        builder.append("]");
        return builder.toString();
    }

}
