/*
 * Mutable serializable bean carrying one voicemail's state, numbers, contact data, recordings,
 * timestamps and routing ids through getters and setters, several of which meet the ContactHolder
 * and AcceptableData contracts. equals, hashCode and toString are written out field by field, so
 * all three must be updated together when a field is added. equals and hashCode cover every field,
 * while toString leaves out the two number fields.
 */
package com.syratec.svc.vcc.voicemail;

import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.RecordingData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.call.data.AcceptableData;
import com.syratec.svc.vcc.interfaces.ContactHolder;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Collection;

public class VoicemailData implements AcceptableData, Serializable, ContactHolder {

	/**
	 * Kept fixed, so Java serialization does not reject older streams when fields change; fields
	 * missing from an older stream read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private ContactLookupResultData contactLookupResult;
	private VoicemailState state;
	private CallInfoWrapper callInfo;
	private String number;
	private String originalNumber;
	private String comment;
	/**
	 * Kept apart from comment itself; nothing here ties the two together, and both take part in
	 * equals and hashCode.
	 */
	private boolean isCommentSet;
	/**
	 * Starts absent rather than null, but the setter accepts null, which equals and hashCode treat
	 * as a value distinct from absent.
	 */
	private Optional<Long> campaignId = Optional.absent();
	private Collection<RecordingData> recordings;
	private boolean isPersonal;
	/**
	 * Primitive, so a value never set reads 0, while the boxed ids below use null for unset.
	 */
	private long acceptTimestamp;
	private Long dispositionId;
	private Long userGroupId;
	private Long skillId;
	private long length;
	private long createdTimestamp;
	private VoicemailContactData contact;
	/**
	 * When non-null, ReturnCallExtendedNumberVisitor gives this priority over the contact id and
	 * number supplied in its options.
	 */
	private ContactData activeContact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public ContactLookupResultData getContactLookupResult() {
		return contactLookupResult;
	}

	@Override
	public void setContactLookupResult(ContactLookupResultData contactLookupResult) {
		this.contactLookupResult = contactLookupResult;
	}

	public VoicemailState getState() {
		return state;
	}

	public void setState(VoicemailState state) {
		this.state = state;
	}

	@Override
	public CallInfoWrapper getCallInfo() {
		return callInfo;
	}

	public void setCallInfo(CallInfoWrapper callInfo) {
		this.callInfo = callInfo;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isCommentSet() {
		return isCommentSet;
	}

	public void setCommentSet(boolean isCommentSet) {
		this.isCommentSet = isCommentSet;
	}

	public Optional<Long> getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(Optional<Long> campaignId) {
		this.campaignId = campaignId;
	}

	/**
	 * Returns the stored collection itself, so callers changing it also change this object's
	 * equality and hash.
	 */
	public Collection<RecordingData> getRecordings() {
		return recordings;
	}

	public void setRecordings(Collection<RecordingData> recordings) {
		this.recordings = recordings;
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	public void setPersonal(boolean isPersonal) {
		this.isPersonal = isPersonal;
	}

	public String getOriginalNumber() {
		return originalNumber;
	}

	public void setOriginalNumber(String originalNumber) {
		this.originalNumber = originalNumber;
	}

	@Override
	public long getAcceptTimestamp() {
		return acceptTimestamp;
	}

	@Override
	public void setAcceptTimestamp(long acceptTimestamp) {
		this.acceptTimestamp = acceptTimestamp;
	}

	public Long getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(Long dispositionId) {
		this.dispositionId = dispositionId;
	}

	public Long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}

	public Long getSkillId() {
		return skillId;
	}

	public void setSkillId(Long skillId) {
		this.skillId = skillId;
	}

	public long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public VoicemailContactData getContact() {
		return contact;
	}

	public void setContact(VoicemailContactData contact) {
		this.contact = contact;
	}

	@Override
	public ContactData getActiveContact() {
		return activeContact;
	}

	@Override
	public void setActiveContact(ContactData activeContact) {
		this.activeContact = activeContact;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain
	 * VoicemailData, even with equal fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VoicemailData other = (VoicemailData) obj;
		// Fields are compared in alphabetical order, with primitive checks mixed among null-safe
		// object checks. The first difference returns false.
		if (acceptTimestamp != other.acceptTimestamp) {
			return false;
		}
		if (activeContact == null) {
			if (other.activeContact != null) {
				return false;
			}
		} else if (!activeContact.equals(other.activeContact)) {
			return false;
		}
		if (callInfo == null) {
			if (other.callInfo != null) {
				return false;
			}
		} else if (!callInfo.equals(other.callInfo)) {
			return false;
		}
		if (campaignId == null) {
			if (other.campaignId != null) {
				return false;
			}
		} else if (!campaignId.equals(other.campaignId)) {
			return false;
		}
		if (comment == null) {
			if (other.comment != null) {
				return false;
			}
		} else if (!comment.equals(other.comment)) {
			return false;
		}
		if (contact == null) {
			if (other.contact != null) {
				return false;
			}
		} else if (!contact.equals(other.contact)) {
			return false;
		}
		if (contactLookupResult == null) {
			if (other.contactLookupResult != null) {
				return false;
			}
		} else if (!contactLookupResult.equals(other.contactLookupResult)) {
			return false;
		}
		if (createdTimestamp != other.createdTimestamp) {
			return false;
		}
		if (dispositionId == null) {
			if (other.dispositionId != null) {
				return false;
			}
		} else if (!dispositionId.equals(other.dispositionId)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (isCommentSet != other.isCommentSet) {
			return false;
		}
		if (isPersonal != other.isPersonal) {
			return false;
		}
		if (length != other.length) {
			return false;
		}
		if (number == null) {
			if (other.number != null) {
				return false;
			}
		} else if (!number.equals(other.number)) {
			return false;
		}
		if (originalNumber == null) {
			if (other.originalNumber != null) {
				return false;
			}
		} else if (!originalNumber.equals(other.originalNumber)) {
			return false;
		}
		// Uses the collection's own equals, so a List and a Set holding the same items are not
		// equal.
		if (recordings == null) {
			if (other.recordings != null) {
				return false;
			}
		} else if (!recordings.equals(other.recordings)) {
			return false;
		}
		if (skillId == null) {
			if (other.skillId != null) {
				return false;
			}
		} else if (!skillId.equals(other.skillId)) {
			return false;
		}
		// Enum constants are singletons, so identity comparison is enough and also handles null.
		if (state != other.state) {
			return false;
		}
		if (userGroupId == null) {
			if (other.userGroupId != null) {
				return false;
			}
		} else if (!userGroupId.equals(other.userGroupId)) {
			return false;
		}
		return true;
	}

	/**
	 * Combines the same fields as equals, so equal objects hash alike. The result shifts whenever
	 * a field is set, so an instance must not be changed while it is a key in a hash-based map or
	 * set.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the long into an int by xoring its high half into its low half. For example,
		// 4294967297 (2^32+1) gives 4294967296, which casts to 0.
		result = prime * result + (int) (acceptTimestamp ^ (acceptTimestamp >>> 32));
		// A null field contributes 0 before the next multiply-by-31 step.
		result = prime * result + ((activeContact == null) ? 0 : activeContact.hashCode());
		result = prime * result + ((callInfo == null) ? 0 : callInfo.hashCode());
		result = prime * result + ((campaignId == null) ? 0 : campaignId.hashCode());
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + ((contact == null) ? 0 : contact.hashCode());
		result = prime * result + ((contactLookupResult == null) ? 0 : contactLookupResult.hashCode());
		result = prime * result + (int) (createdTimestamp ^ (createdTimestamp >>> 32));
		result = prime * result + ((dispositionId == null) ? 0 : dispositionId.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// Booleans contribute the fixed primes 1231 for true and 1237 for false.
		result = prime * result + (isCommentSet ? 1231 : 1237);
		result = prime * result + (isPersonal ? 1231 : 1237);
		result = prime * result + (int) (length ^ (length >>> 32));
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((originalNumber == null) ? 0 : originalNumber.hashCode());
		result = prime * result + ((recordings == null) ? 0 : recordings.hashCode());
		result = prime * result + ((skillId == null) ? 0 : skillId.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((userGroupId == null) ? 0 : userGroupId.hashCode());
		return result;
	}

	/**
	 * Omits number and originalNumber, and prints nested objects through their own toString.
	 */
	@Override
	public String toString() {
		return "VoicemailData [id=" + id + ", contactLookupResult=" + contactLookupResult + ", state=" + state
				+ ", callInfo=" + callInfo + ", comment=" + comment + ", isCommentSet=" + isCommentSet + ", campaignId="
				+ campaignId + ", recordings=" + recordings + ", isPersonal=" + isPersonal + ", acceptTimestamp="
				+ acceptTimestamp + ", dispositionId=" + dispositionId + ", userGroupId=" + userGroupId + ", skillId="
				+ skillId + ", length=" + length + ", createdTimestamp=" + createdTimestamp + ", contact=" + contact
				+ ", activeContact=" + activeContact + "]";
	}

}
