/*
 * Supplies agent option data for any key by wrapping a fixed default set of ten options in a new
 * AgentOptionsData.
 */
package com.syratec.svc.vcc.agent;

import com.syratec.core.data.IDataLoader;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;

import java.util.EnumSet;
import java.util.Set;

public class AgentOptionsDataLoader implements IDataLoader {
	public static final Set<AgentOptions> defaultSet = EnumSet.of(AgentOptions.TONE_ON_INCOMING_INBOUND_CALL,
			AgentOptions.TONE_ON_INCOMING_PREVIEW_CALL, AgentOptions.SHOW_SELECT_SKILLS, AgentOptions.AUTO_ANSWER_INBOUND_AUTODIAL_CALLS,
			AgentOptions.AUTO_ANSWER_OUTBOUND_CALLS, AgentOptions.AUTO_ANSWER_INTERNAL_CALLS, AgentOptions.ALERT_ON_OVERDUE_CALLBACK, AgentOptions.ALERT_ON_INCOMING_MESSAGE,
			AgentOptions.ESTIMATED_END_OF_CALL_COUNTER, AgentOptions.ENABLE_CALLBACK_REMINDERS
			);


	/**
	 * The key is never read; each call builds a new AgentOptionsData around the same shared
	 * defaultSet instance.
	 */
	public Object load(Object key) {
		return new AgentOptionsData(defaultSet);
	}
}
