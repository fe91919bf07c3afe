/*
 * Converts dispositions from two sources into SupervisorDispositionInfo: VCC values keep their
 * converted flags and are marked VCC, while SCC Disposition objects are marked SCC and get a
 * single social flag from their close marker. The two collection methods have different names
 * because both parameters erase to Collection, so they could not be overloads.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.DispositionFlagConverter;
import com.syratec.svc.org.info.DispositionFlag;
import com.syratec.svc.scc.info.Disposition;
import com.syratec.svc.supervisor.info.DispositionWSInfo;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;

import java.util.Collection;
import java.util.EnumSet;
import java.util.stream.Collectors;

public class SupervisorDispositionConverter {
	private SupervisorDispositionConverter() {
	}

	public static DispositionWSInfo convertToWS(SupervisorDispositionValue value) {
		return new DispositionWSInfo(IdConverter.convert(value.getId()), value.getName());
	}

	public static SupervisorDispositionInfo convert(SupervisorDispositionValue value) {
		if (value == null) {
			return null;
		}
		SupervisorDispositionInfo info = new SupervisorDispositionInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setName(value.getName());
		info.setDescription(value.getDescription());
		// Marks the origin so callers can tell VCC entries from SCC ones built by the other
		// overload.
		info.setIsVCC(true);
		info.setFlags(DispositionFlagConverter.convert(value.getFlags()));
		// Guarantees that at least one social flag is present; this relies on the set returned by
		// getFlags accepting add.
		if (!info.getFlags().contains(DispositionFlag.SOCIAL_OPEN)) {
			info.getFlags().add(DispositionFlag.SOCIAL_CLOSED);
		}
		return info;
	}

	public static SupervisorDispositionInfo convert(Disposition value) {
		if (value == null) {
			return null;
		}
		SupervisorDispositionInfo info = new SupervisorDispositionInfo();
		info.setId(IdConverter.convert(value.getId()));
		// SCC dispositions have no separate description, so the value text fills both name and
		// description.
		info.setName(value.getValue());
		info.setDescription(value.getValue());
		info.setIsSCC(true);

		// Only an isClose of exactly 1 gives SOCIAL_CLOSED; null, 0 or any other number gives
		// SOCIAL_OPEN.
		if (value.getIsClose() != null && value.getIsClose() == 1) {
			info.setFlags(EnumSet.of(DispositionFlag.SOCIAL_CLOSED));
		} else {
			info.setFlags(EnumSet.of(DispositionFlag.SOCIAL_OPEN));
		}

		return info;
	}

	public static Collection<SupervisorDispositionInfo> convert(Collection<SupervisorDispositionValue> values) {
		return values.stream().map(SupervisorDispositionConverter::convert).collect(Collectors.toList());
	}

	public static Collection<SupervisorDispositionInfo> convertSCC(Collection<Disposition> values) {
		return values.stream().map(SupervisorDispositionConverter::convert).collect(Collectors.toList());
	}

}
