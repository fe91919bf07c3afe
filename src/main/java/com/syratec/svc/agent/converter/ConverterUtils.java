/*
 * Shared converter helpers. One builds an avatar URL template from the current CXF request; the
 * others map call variables between long-keyed SecureValue maps and string-keyed string maps, with
 * null in giving null out.
 */
package com.syratec.svc.agent.converter;

import com.syratec.inf.SecureValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.converter.IdConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cxf.helpers.CastUtils;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;

public class ConverterUtils {

	private ConverterUtils() {
	}

	/**
	 * Derives the service base URL from the CXF message bound to the current thread. With no
	 * message, no headers, or other than exactly one host header, it returns an empty string.
	 */
	private static String getBaseUrl() {
		Message message = PhaseInterceptorChain.getCurrentMessage();
		if (message == null)
			return "";
		Map<String, List<String>> headers = CastUtils.cast((Map)message.get(Message.PROTOCOL_HEADERS));
		List<String> hostNames = null;
		if (headers != null) {
			hostNames = headers.get("host");
		}
		if (hostNames != null && hostNames.size() == 1) {
			String requestUrl = (String) message.get(Message.REQUEST_URL);
			String protocol = "http";
			if (requestUrl != null && requestUrl.toLowerCase().startsWith("https")) {
				protocol = "https";
			}
			return (new StringBuilder(protocol))
				.append("://")
				.append(hostNames.get(0))
				.append("/strsvcs")
				.append("/rs/svc")
				.toString();
		} else {
			return "";
		}
	}

	/**
	 * The parts are joined without separators, so appPath and avatarPath must carry their own
	 * slashes; outside a request the result is just appPath followed by avatarPath.
	 */
	public static String getAvatarUrlTemplate(String appPath, String avatarPath) {
		return getBaseUrl() + appPath + avatarPath;
	}

	public static SecureMap<String, String> convertDataVariables(Map<Long, SecureValue> dataVariables) {
		if (dataVariables == null) {
			return null;
		}

		SecureMap<String, String> variables = new SecureMap<>();

		for (Map.Entry<Long, SecureValue> variable : dataVariables.entrySet()) {
			// Keys become strings through IdConverter, and each value is unwrapped to its plain
			// string, so every SecureValue must be non-null.
			variables.put(IdConverter.convert(variable.getKey()), variable.getValue().getValue());
		}

		return variables;
	}

	public static Map<Long, SecureValue> convertInfoVariables(Map<String, String> infoVariables) {
		if (infoVariables == null) {
			return null;
		}

		Map<Long, SecureValue> variables = new HashMap<>();

		for (Map.Entry<String, String> variable : infoVariables.entrySet()) {
			// Keys are parsed back to longs, and each value is wrapped with
			// SecureValue.create(false, value).
			variables.put(IdConverter.convert(variable.getKey()), SecureValue.create(false, variable.getValue()));
		}

		return variables;
	}

}
