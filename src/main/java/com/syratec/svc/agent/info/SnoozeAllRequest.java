/*
 * Asks to snooze a collection of callbacks until a given timestamp, carried as a JAXB root
 * element. The id collection must be non-null under Insert and Update validation, while the
 * timestamp is a primitive long that reads 0 if never set.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SnoozeAllRequest {

	private long untilTimestamp;
	@NotNull(groups = { Insert.class, Update.class })
	private Collection<Long> callbackIds;

	public long getUntilTimestamp() {
		return untilTimestamp;
	}

	public void setUntilTimestamp(long untilTimestamp) {
		this.untilTimestamp = untilTimestamp;
	}

	public Collection<Long> getCallbackIds() {
		return callbackIds;
	}

	public void setCallbackIds(Collection<Long> callbackIds) {
		this.callbackIds = callbackIds;
	}

	@Override
	public String toString() {
		return "SnoozeAllInfo [utilTimestamp=" + untilTimestamp + ", callbacks=" + callbackIds + "]";
	}
}
