/*
 * Decides which agent connectors may be used. A connector passes only if it has an ID, that ID is
 * in the effective ID collection, it matches the optional single connector ID, and its flag word
 * has all requested flags set.
 */
package com.syratec.svc.vcc.connectors;

import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.util.FlagsUtil;

import java.util.Collection;
import java.util.function.Predicate;

public final class EffectiveConnectorPredicate implements Predicate<AgentConnectorValue> {

	private final Long connectorId;

	private final Collection<Long> effectiveConnectorIds;

	private final int[] flags;

	private EffectiveConnectorPredicate(Long connectorId, Collection<Long> effectiveConnectorIds, int...flags) {
		this.connectorId = connectorId;
		this.effectiveConnectorIds = effectiveConnectorIds;
		this.flags = flags;
	}

	public static EffectiveConnectorPredicate create(Collection<Long> effectiveConnectorIds, int...flags) {
		return new EffectiveConnectorPredicate(null, effectiveConnectorIds, flags);
	}

	public static EffectiveConnectorPredicate create(long connectorId, Collection<Long> effectiveConnectorIds, int...flags) {
		return new EffectiveConnectorPredicate(connectorId, effectiveConnectorIds, flags);
	}

	@Override
	public boolean test(AgentConnectorValue acv) {
		// A null connectorId accepts any ID. The flags array is null only when null is passed
		// explicitly, because omitted varargs arrive as an empty array.
		return acv != null
				&& acv.getId() != null
				&& (connectorId == null || connectorId.equals(acv.getId()))
				&& effectiveConnectorIds.contains(acv.getId())
				&& (flags == null || FlagsUtil.isSetAll(acv.getFlags(), flags));
	}

}
