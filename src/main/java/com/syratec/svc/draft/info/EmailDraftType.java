/*
 * Fixes the three email draft kinds, each with a wire string and a numeric code, and converts in
 * both directions. toString, and through it ToStringSerializer, writes the string, fromStringValue
 * reads it back for Jackson, and fromCodeValue maps a code to its constant. Both readers throw
 * IllegalArgumentException carrying the rejected input when nothing matches.
 */
package com.syratec.svc.draft.info;

import java.util.EnumSet;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.ser.std.ToStringSerializer;

@JsonSerialize(using = ToStringSerializer.class)
public enum EmailDraftType {
	RESPOND("respond", 1),
	RESPOND_ALL("respondAll", 2),
	FORWARD("forward", 3);

	private final String value;
	private final int code;

	/**
	 * The lookup maps sit in a nested holder so they are built from the finished constants on
	 * first lookup; toMap would throw IllegalStateException if two constants shared a string or a
	 * code.
	 */
	private static final class Values {
		private static final Map<String, EmailDraftType> valuesMap = EnumSet.allOf(EmailDraftType.class).stream()
				.collect(Collectors.toMap(EmailDraftType::toString, Function.identity()));
		private static final Map<Integer, EmailDraftType> codesMap = EnumSet.allOf(EmailDraftType.class).stream()
				.collect(Collectors.toMap(EmailDraftType::getCode, Function.identity()));
	}

	private EmailDraftType(String value, int code) {
		this.value = value;
		this.code = code;
	}

	private static EmailDraftType checkNotNull(final EmailDraftType type, final String value) {
		if (type == null) {
			throw new IllegalArgumentException(value);
		}
		return type;
	}

	/**
	 * Keys are the toString values, so "respondAll" gives RESPOND_ALL while the constant name
	 * "RESPOND_ALL" throws; likewise fromCodeValue(2) gives RESPOND_ALL and fromCodeValue(4)
	 * throws with message "4".
	 */
	@JsonCreator
	public static EmailDraftType fromStringValue(final String s) {
		return checkNotNull(Values.valuesMap.get(s), s);
	}

	public static EmailDraftType fromCodeValue(final int code) {
		return checkNotNull(Values.codesMap.get(code), String.valueOf(code));
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return value;
	}
}
