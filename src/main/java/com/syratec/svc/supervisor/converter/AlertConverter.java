/*
 * Converts alerts, their notifications, parameters and triggered conditions between the alerts
 * data types and the supervisor info types. The data side nests notifications in one AlertUserData
 * per user, while the info side keeps a flat notification list with a user ID on each entry. So
 * the data-to-info path flattens the users and the info-to-data path groups by user ID. Each
 * notification going to the data side is validated first: a method must be present, then every
 * validator registered for that method in methodValidators runs. The collection helpers call
 * stream() directly, so they need non-null collections.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.helper.Validator;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.AlertNotificationMethod;
import com.syratec.svc.alerts.data.AlertParameterData;
import com.syratec.svc.alerts.data.AlertParameterName;
import com.syratec.svc.alerts.data.AlertUserData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.AlertNotificationInfo;
import com.syratec.svc.supervisor.info.AlertParameterInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.util.EmailUtils;
import com.syratec.util.InvalidEmailException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Converts {@link AlertData} to {@link AlertInfo} and {@link AlertInfo} to
 * {@link AlertData}.
 * 
 */
public final class AlertConverter {

	/**
	 * Takes any EMAIL_ADDRESSES parameter and requires its value to be non-blank and at most 250
	 * characters. It then splits the value on ";" and checks each address. Every failure throws
	 * F9NoCauseException with code 4; for example, a 260-character list fails on length before any
	 * address is parsed.
	 */
	private static final Validator<AlertNotificationInfo, F9RuntimeException> EMAIL_VALIDATOR = value -> {
		String emails = CollectionUtils.isEmpty(value.getParameters())
				? null
				: value.getParameters().stream()
				    .filter(param -> param.getType() == AlertParameterName.EMAIL_ADDRESSES)
				    .findAny()
				    .map(AlertParameterInfo::getValue)
				    .orElse(null);

		if (StringUtils.isBlank(emails)) {
			throw new F9NoCauseException(
					4L, "alert.notifications.parameters.ADDRESSES is mandatory");
		}

		// The limit applies to the whole joined string, not to each address; the context map
		// passes the field name and the limit along with the error.
		if (emails.length() > 250) {
			Map<String, Object> context = new HashMap<>();
			context.put("objectName", "email");
			context.put("valueExceedsMaxLength", Long.valueOf(250));
			throw new F9NoCauseException(
					4L, context,
					"alert.notifications.parameters.ADDRESSES is longer then 250");
		}

		// The first invalid address stops validation, and the message from EmailUtils is appended
		// to the error text.
		for (String email : EmailUtils.splitEmails(emails, ";")) {
			try {
				EmailUtils.checkEmailValidity(email);
			} catch (InvalidEmailException e) {
				throw new F9NoCauseException(
						4L,
						"alert.notifications.parameters.ADDRESSES is invalid: " + e.getMessage());
			}
		}
	};

	/**
	 * Maps each notification method to the validators that validate runs for it; it is built once
	 * in the static block and is read-only afterwards.
	 */
	private static final Map<AlertNotificationMethod, List<Validator<AlertNotificationInfo, F9RuntimeException>>> methodValidators;

	static {
		EnumMap<AlertNotificationMethod, List<Validator<AlertNotificationInfo, F9RuntimeException>>> methodValidatorsMap = new EnumMap<>(AlertNotificationMethod.class);
		// Every method gets an empty list, so validate can call get(...).forEach without a null
		// check; only EMAIL gets a validator, so other methods pass with no extra checks.
		for (AlertNotificationMethod method : AlertNotificationMethod.values()) {
			methodValidatorsMap.put(method, new ArrayList<>());
		}
		methodValidatorsMap.get(AlertNotificationMethod.EMAIL).add(EMAIL_VALIDATOR);

		methodValidators = Collections.unmodifiableMap(methodValidatorsMap);
	}

	private AlertConverter() {
	}

	/**
	 * The per-user notification groups are flattened into one list, and each entry carries its
	 * user ID.
	 */
	public static AlertInfo convert(AlertData value) {
		if (value == null) {
			return null;
		}

		AlertInfo result = new AlertInfo();

		result.setId(IdConverter.convert(value.getId()));
		result.setVersion(value.getVersion());
		result.setName(value.getName());
		result.setEnabled(value.isEnabled());
		result.setCondition(value.getCondition());
		result.setNotifications(convertAlertUserDatas(value.getUsers()));

		return result;
	}

	public static AlertData convert(AlertInfo value) {
		if (value == null) {
			return null;
		}

		AlertData result = new AlertData();

		result.setId(IdConverter.convert(value.getId()));
		result.setVersion(value.getVersion());
		result.setName(value.getName());
		result.setIsEnabled(value.isEnabled());
		result.setCondition(value.getCondition());
		// The flat notification list is grouped back into one AlertUserData per user by
		// convertAlertNotificationInfos, and each notification is validated on the way.
		result.setUsers(convertAlertNotificationInfos(value.getNotifications()));

		return result;
	}

	public static Collection<AlertInfo> convertAlertDatas(Collection<AlertData> values) {
		return values.stream().map(AlertConverter::convert).collect(Collectors.toList());
	}

	public static Collection<AlertData> convertAlertInfos(Collection<AlertInfo> values) {
		return values.stream().map(AlertConverter::convert).collect(Collectors.toList());
	}

	/**
	 * The user ID is passed in because it lives on the enclosing AlertUserData, not on the
	 * notification itself.
	 */
	public static AlertNotificationInfo convert(AlertNotificationData value, long userId) {
		if (value == null) {
			return null;
		}

		AlertNotificationInfo result = new AlertNotificationInfo();

		result.setId(IdConverter.convert(value.getId()));
		result.setUserId(IdConverter.convert(userId));
		result.setVersion(value.getVersion());
		result.setMethod(value.getMethod());
		result.setEnabled(value.isEnabled());
		result.setSendWhenOffline(value.isSendWhenOffline());
		result.setCustomInfo(value.getCustomInfo());
		result.setParameters(convertAlertParameters(value.getParameters()));

		return result;
	}

	public static AlertNotificationData convert(AlertNotificationInfo value) {
		if (value == null) {
			return null;
		}

		// Validation runs before anything is built, so an invalid notification throws and no data
		// object is produced.
		validate(value);

		AlertNotificationData result = new AlertNotificationData();

		result.setId(IdConverter.convert(value.getId()));
		result.setVersion(value.getVersion());
		result.setMethod(value.getMethod());
		result.setIsEnabled(value.isEnabled());
		result.setSendWhenOffline(value.isSendWhenOffline());
		result.setCustomInfo(value.getCustomInfo());
		result.setParameters(convertAlertParameterInfos(value.getParameters()));

		return result;
	}

	/**
	 * Returns an empty list when the user or its notification collection is null, and stamps each
	 * notification with that user's ID.
	 */
	public static Collection<AlertNotificationInfo> convertAlertUserData(AlertUserData value) {
		if (value == null || value.getAlertNotifications() == null) {
			return Collections.emptyList();
		}

		return value.getAlertNotifications().stream()
		    .map(e -> convert(e, value.getUserId()))
		    .collect(Collectors.toList());
	}

	public static Collection<AlertNotificationInfo> convertAlertNotificationDatas(
			Collection<AlertNotificationData> values, long userId) {

		return values.stream().map(value -> convert(value, userId)).collect(Collectors.toList());
	}

	/**
	 * There is no null check in either direction, so a null condition fails on its first getter.
	 */
	public static TriggeredAlertConditionInfo convert(TriggeredAlertConditionData value) {
		return new TriggeredAlertConditionInfo(value.getCondition(), value.getValue());
	}

	public static TriggeredAlertConditionData convert(TriggeredAlertConditionInfo value) {
		return new TriggeredAlertConditionData(value.getCondition(), value.getValue());
	}

	public static Collection<TriggeredAlertConditionInfo> convertTriggeredAlertConditionDatas(
			Collection<TriggeredAlertConditionData> values) {

		return values.stream().map(AlertConverter::convert).collect(Collectors.toList());
	}

	public static Collection<TriggeredAlertConditionData> convertTriggeredAlertConditionInfos(
			Collection<TriggeredAlertConditionInfo> values) {

		return values.stream().map(AlertConverter::convert).collect(Collectors.toList());
	}

	/**
	 * The three-argument collect concatenates each user's list into one ArrayList, in stream
	 * order.
	 */
	static Collection<AlertNotificationInfo> convertAlertUserDatas(Collection<AlertUserData> values) {
		return values.stream()
		    .map(AlertConverter::convertAlertUserData)
		    .collect(ArrayList::new, ArrayList::addAll, ArrayList::addAll);
	}

	/**
	 * A LinkedHashSet keeps the input order and drops later notifications that are equal under
	 * AlertNotificationData's equals.
	 */
	static Set<AlertNotificationData> convertAlertNotificationInfosPlain(Collection<AlertNotificationInfo> values) {
		return values.stream()
		    .map(AlertConverter::convert)
		    .collect(Collectors.toCollection(LinkedHashSet::new));
	}

	/**
	 * groupingBy collects into a HashMap, so the order of users follows that map's iteration,
	 * while each user's notifications keep their input order. Example: notifications for users
	 * "7", "3" and "7" give two AlertUserData, with two notifications under "7". A null user ID
	 * makes groupingBy throw.
	 */
	static Set<AlertUserData> convertAlertNotificationInfos(Collection<AlertNotificationInfo> values) {
		return values.stream()
		    .collect(Collectors.groupingBy(AlertNotificationInfo::getUserId)).entrySet().stream()
		    .map(userNotifications -> new AlertUserData(
		            IdConverter.convert(userNotifications.getKey()),
		            convertAlertNotificationInfosPlain(userNotifications.getValue())))
		    .collect(Collectors.toCollection(LinkedHashSet::new));
	}

	private static Collection<AlertParameterInfo> convertAlertParameters(
			Map<AlertParameterName, AlertParameterData> values) {

		// Each map entry becomes an info holding the parameter name and the unwrapped value.
		return values.entrySet().stream()
		    .map(parameter -> new AlertParameterInfo(parameter.getKey(), parameter.getValue().getValue()))
		    .collect(Collectors.toList());
	}

	private static Map<AlertParameterName, AlertParameterData> convertAlertParameterInfos(
			Collection<AlertParameterInfo> values) {

		// EnumMap keeps one entry per parameter name, so a later info of the same type overwrites
		// an earlier one; the value that put returns is discarded.
		Map<AlertParameterName, AlertParameterData> result = new EnumMap<>(AlertParameterName.class);
		
		values.forEach(v -> {
			@SuppressWarnings("unused")
			AlertParameterData data = result.put(v.getType(), new AlertParameterData(v.getValue()));
		});
		
		return result;
	}

	private static void validate(AlertNotificationInfo value) {
		// Checked first because EnumMap.get(null) returns null and forEach would then throw; this
		// gives a coded error instead.
		if (value.getMethod() == null) {
			throw new F9NoCauseException(
					4L, "alert.notifications.method is null");
		}

		methodValidators.get(value.getMethod()).forEach(validator -> validator.validate(value));
	}
}
