/*
 * Reads and writes one user's filter settings for a tenant, running named SQL queries through
 * sqlDataEntity. getUserFilter first fetches the tenant's time zone, then the user's filter row,
 * turning its stored list columns into collections, and last copies status, name, chat messages
 * and per-channel limits from the user service. saveUserFilter goes the other way, writing list
 * fields as JSON array text that the parse methods read back. Time zone lists come either from the
 * database or from the JVM.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.User;
import com.syratec.svc.scc.info.UserFilter;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class UserFilterServiceImpl implements IUserFilterService {
	// Picks the numbers out of a list such as "[1,-2,3]"
	private static final Pattern PATTERN = Pattern.compile("\\[?(?:,?([\\-\\d]+))+?\\]?");

	private static final Logger log = LogManager.getLogger(SocialServiceImpl.class.getName());

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;
	@Resource(name = "userFilterQuery")
	private Query userFilterQuery;
	@Resource(name = "tenantTimeZoneQuery")
	private Query tenantTimeZoneQuery;
	@Resource(name = "timeZoneQuery")
	private Query timeZoneQuery;
	@Resource(name = "sccUserServiceImpl")
	private IUserService userSCCService;
	@Resource(name = "updateUserSettingsQuery")
	private Query updateUserSettingsQuery;

	@Override
	public UserFilter getUserFilter(Long tenantId, Long userId) {
		if (log.isDebugEnabled()) {
			log.entry(tenantId, userId);
		}

		if (tenantId == null || userId == null) {
			return null;
		}

		// The anonymous row processors can only hand results back through final holders, so rows
		// are collected into these lists.
		final List<UserFilter> items = new ArrayList<UserFilter>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantId", tenantId);

		final List<String> timezone = new ArrayList<String>();
		sqlDataEntity.select(tenantTimeZoneQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				String name = data.getString("time_zone");
				timezone.add(name);
			}
		});

		// The same map then carries both keys, tenantId and userId, into the filter query.
		params.put("userId", userId);

		sqlDataEntity.select(userFilterQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				// Any positive isFIFO value becomes true; zero or a negative value becomes false.
				UserFilter filter = new UserFilter(data.getInt("isFIFO")>0, data.getLong("dateRangeStart"), data.getLong("dateRangeEnd"),
					data.getLong("profileId"), data.getLong("dispositionId"), data.getInt("isSpam"), data.getInt("isSentiment"),
					data.getLong("clusterId"), data.getInt("priority"), data.getInt("refreshRate"), data.getInt("includeMine"),
					data.getInt("lockByUserId"), data.getInt("lockByDate"), data.getString("email"),
					data.getLong("id"), data.getInt("autoLock"), data.getInt("chatACDType"), data.getInt("emailACDType"),
					data.getInt("socialACDType"), data.getString("time_zone"), data.getInt("sortInfluence"));
				// Fall back to the tenant's time zone when the user has none
				if (filter.getTimeZone() == null) {
					// Needs the tenant time zone query to have returned at least one row whenever
					// the user's own zone is null, since get(0) on an empty list throws.
					filter.setTimeZone(timezone.get(0));
				}
				// A null column gives an empty collection, not null, so these lists are never null
				// after this point.
				filter.setDispositions(UserFilterServiceImpl.this.parseLongArray(data.getString("dispositions")));
				filter.setClusters(UserFilterServiceImpl.this.parseLongArray(data.getString("clusters")));
				filter.setProfiles(UserFilterServiceImpl.this.parseLongArray(data.getString("profiles")));
				filter.setSpams(UserFilterServiceImpl.this.parseLongArray(data.getString("spams")));
				filter.setPriorities(UserFilterServiceImpl.this.parseLongArray(data.getString("priorities")));
				filter.setSentiments(UserFilterServiceImpl.this.parseLongArray(data.getString("sentiments")));
				filter.setSignatureEnabled(data.getInt("signatureEnabled"));
				filter.setSignature(data.getString("signature"));
				items.add(filter);
			}
		});

		// Only the first filter row is used; if the query returns several, the rest are ignored,
		// and with none the method returns null.
		UserFilter filter = (items.size() > 0) ? items.get(0) : null;
		if (filter != null) {
			// User service values are laid over the filter only when a filter row exists.
			User user = userSCCService.getUser(tenantId, userId);
			filter.setCurrentStatusId(user.getCurrentStatusId());
			filter.setLoginStatus(user.getLoginStatus());
			filter.setShowProfiles(user.getShowProfiles());
			filter.setName(user.getName());
			filter.setChatWelcomeMessage(user.getChatWelcomeMessage());
			filter.setChatTerminateMessage(user.getChatTerminateMessage());
			filter.setMaxChat(user.getMaxChat());
			filter.setMaxEmail(user.getMaxEmail());
			filter.setMaxSocial(user.getMaxSocial());
		}
		// log.exit returns the value it logs, so both branches return the same filter.
		return log.isDebugEnabled() ? log.exit(filter) : filter;
	}

	@Override
	public void saveUserFilter(Long tenantId, Long userId, SetSettingsBody settings) {
		if (log.isDebugEnabled()) {
			log.entry(tenantId, userId);
		}

		// Missing ids or settings end the call without an update or any error.
		if (tenantId == null || userId == null || settings == null) {
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isFIFO", settings.getIsFIFO());
		params.put("daterangeStart", settings.getDateRangeStart());
		params.put("daterangeEnd", settings.getDateRangeEnd());
		// Stored in whole seconds: 5500 ms becomes 5.
		params.put("modificationTime", Long.valueOf(System.currentTimeMillis() / 1000L));
		params.put("lockByUserId", settings.getLockByUserId());
		params.put("lockByDate", settings.getLockByDate());
		params.put("autoLock", settings.getAutoLock());
		params.put("sortInfluence", settings.getSortInfluence());
		// Each list is written as JSON array text such as "[1,2]", the shape that parseLongArray
		// reads back in getUserFilter.
		params.put("dispositions", new JSONArray(settings.getDispositions()).toString());
		params.put("clusters", new JSONArray(settings.getClusters()).toString());
		params.put("profiles", new JSONArray(settings.getProfiles()).toString());
		params.put("spams", new JSONArray(settings.getSpams()).toString());
		params.put("priorities", new JSONArray(settings.getPriorities()).toString());
		params.put("sentiments", new JSONArray(settings.getSentiments()).toString());
		params.put("chatACDtype", settings.getChatACDType());
		params.put("emailACDtype", settings.getEmailACDType());
		params.put("socialACDtype", settings.getSocialACDType());
		params.put("signatureEnabled", settings.getSignatureEnabled());
		params.put("signature", settings.getSignature());
		// userId and tenantId pick the row the update changes.
		params.put("userId", userId);
		params.put("tenantId", tenantId);

		SQLResult result = sqlDataEntity.update(updateUserSettingsQuery, params);
		// Logs how many rows the update reported changing; zero means no row matched the two ids.
		log.debug(String.format("Updated %s rows.", new Object[] { Integer.valueOf(result.getUpdatedCount()) }));
	}

	/**
	 * Walks PATTERN's matches left to right and keeps order and duplicates; null input gives an
	 * empty list, and a number outside int range makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public Collection<Integer> parseIntArray(String string) {
		ArrayList<Integer> integers = new ArrayList<Integer>();
		if (string == null) {
			return integers;
		}

		Matcher matcher = PATTERN.matcher(string);
		while (matcher.find()) {
			String match = matcher.group(1);

			if (match != null) {
				Integer integer = Integer.parseInt(match);
				integers.add(integer);
			}

		}
		return integers;
	}

	/**
	 * Same scan as parseIntArray but into Long values; text without digits, such as "[]", gives an
	 * empty list.
	 */
	public Collection<Long> parseLongArray(String string) {
		ArrayList<Long> numbers = new ArrayList<Long>();

		if (string == null) {
			return numbers;
		}

		Matcher matcher = PATTERN.matcher(string);
		while (matcher.find()) {
			String match = matcher.group(1);

			if (match != null) {
				Long number = Long.parseLong(match);
				numbers.add(number);
			}

		}
		return numbers;
	}

	@Override
	public Collection<String> getTimeZones() {
		final ArrayList<String> timeZones = new ArrayList<String>();
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The query gets an empty parameter map, and every row adds its zone_data value in row
		// order.
		sqlDataEntity.select(timeZoneQuery, parameters, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				String name = data.getString("zone_data");
				timeZones.add(name);
			}
		});
		return timeZones;
	}

	/**
	 * The time zones this JVM knows, for when the SCC database cannot give its list.
	 */
	@Override
	public Collection<String> getDefaultTimeZones() {
		// Arrays.asList is fixed-size, so copying into an ArrayList lets callers add to or remove
		// from the returned collection.
		return new ArrayList<String>(Arrays.asList(TimeZone.getAvailableIDs()));
	}
}
