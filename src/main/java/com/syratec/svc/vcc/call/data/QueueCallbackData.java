/*
 * Mutable, serializable state of a queue callback task: its call info, contact, campaign,
 * QueueCallbackState and accept timestamp, the last shared with PreviewData through
 * AcceptableData. Value equality covers all five fields.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.QueueCallbackState;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;

import java.io.Serializable;

public class QueueCallbackData implements AcceptableData, Serializable
{
	private static final long	serialVersionUID	= 1L;
	
    private CallInfoWrapper callInfo;
    private ContactData contact;
    private long campaignId;
    private QueueCallbackState state;
    /**
     * Zero until set; read and written through the AcceptableData methods.
     */
    private long acceptTimestamp;
    
    public CallInfoWrapper getCallInfo()
	{
		return callInfo;
	}

	public void setCallInfo(CallInfoWrapper callInfo)
	{
		this.callInfo = callInfo;
	}

	public ContactData getContact()
	{
		return contact;
	}

	public void setContact(ContactData contact)
	{
		this.contact = contact;
	}

	public long getCampaignId()
	{
		return campaignId;
	}

	public void setCampaignId(long campaignId)
	{
		this.campaignId = campaignId;
	}

	public QueueCallbackState getState()
	{
		return state;
	}

	public void setState(QueueCallbackState state)
	{
		this.state = state;
	}

	public long getAcceptTimestamp()
	{
		return acceptTimestamp;
	}

	public void setAcceptTimestamp(long acceptTimestamp)
	{
		this.acceptTimestamp = acceptTimestamp;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Long fields fold their halves by XOR, as Long.hashCode does; null references add 0,
		// matching equals, where two nulls are equal.
		result = prime * result + (int) (acceptTimestamp ^ (acceptTimestamp >>> 32));
		result = prime * result + ((callInfo == null) ? 0 : callInfo.hashCode());
		result = prime * result + (int) (campaignId ^ (campaignId >>> 32));
		result = prime * result + ((contact == null) ? 0 : contact.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class check, so an instance of a subclass passes this test
		// and is then compared on these five fields alone.
		if (!(obj instanceof QueueCallbackData))
			return false;
		QueueCallbackData other = (QueueCallbackData) obj;
		if (acceptTimestamp != other.acceptTimestamp)
			return false;
		if (callInfo == null)
		{
			if (other.callInfo != null)
				return false;
		}
		else if (!callInfo.equals(other.callInfo))
			return false;
		if (campaignId != other.campaignId)
			return false;
		if (contact == null)
		{
			if (other.contact != null)
				return false;
		}
		else if (!contact.equals(other.contact))
			return false;
		// States are enum constants, so identity comparison is exact.
		if (state != other.state)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		// Labels the timestamp as acceptTime, so searching logs for acceptTimestamp will not find
		// this output.
		return "QueueCallbackData [callInfo=" + callInfo + ", contact=" + contact + ", campaignId=" + campaignId
				+ ", state=" + state + ", acceptTime=" + acceptTimestamp + "]";
	}
}
