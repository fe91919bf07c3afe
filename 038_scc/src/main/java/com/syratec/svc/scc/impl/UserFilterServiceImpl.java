/*
 * Builds one user's filter settings from database rows, enriches them with data from the user
 * service, and lists the available time zones. getUserFilter runs two queries through the shared
 * sqlDataEntity: first the tenant's time zone, then the user's filter row. Both queries use one
 * parameter map, which gains userId between the two calls. Each filter row becomes a UserFilter
 * whose list-valued columns are split into numbers by parseLongArray, using the shared PATTERN.
 * getTimeZones returns one string per row of the time-zone query.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.User;
import com.syratec.svc.scc.info.UserFilter;
import com.syratec.svc.scc.interfaces.IUserFilterService;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserFilterServiceImpl implements IUserFilterService {

	//Logger
	private static final Logger log = LogManager.getLogger(SocialServiceImpl.class.getName());

	/**
	 * Each find() captures one number in group 1: an optional bracket, an optional comma, then a
	 * run of digits or hyphens, repeated lazily so a match stops after one number. For example,
	 * "[3,-7,12]" yields the matches "[3", ",-7" and ",12]", giving 3, -7 and 12. A token such as
	 * "1-2" is captured whole and cannot be parsed as a number.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\[?(?:,?([\\-\\d]+))+?\\]?");

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	@Resource(name = "userFilterQuery")
	private Query userFilterQuery;

	@Resource(name = "tenantTimeZoneQuery")
	private Query tenantTimeZoneQuery;

	@Resource(name = "timeZoneQuery")
	private Query timeZoneQuery;

	@Resource(name="sccUserServiceImpl")
	private IUserService userSCCService;

	@Override
	public UserFilter getUserFilter(Long tenantId, Long userId) {
		if(log.isDebugEnabled()) {
			log.entry(tenantId, userId);
		}

		// If either id is null, no query runs and the method returns null.
		if(tenantId!=null && userId!=null){
			final List<UserFilter> items = new ArrayList<UserFilter>();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tenantId", tenantId);

			// A final list lets the row callback pass values out of the anonymous class. Only the
			// first element is read later.
			final List<String> timezone = new ArrayList<String>();
			sqlDataEntity.select(tenantTimeZoneQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData data) {
					timezone.add(data.getString("time_zone"));
				}
			});

			// The same map is reused, so the filter query receives both tenantId and userId.
			params.put("userId", userId);
			sqlDataEntity.select(userFilterQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData data) {
					UserFilter filter = new UserFilter(
							//Fifo
							data.getInt("isFIFO")>0,
							//stateDateRange
							data.getLong("dateRangeStart")	,
							//endDateRange
							data.getLong("dateRangeEnd")	,
							//profileId
							data.getLong("profileId")		,
							//dispositionId
							data.getLong("dispositionId")   ,
							//isSpam
							data.getInt("isSpam")			,
							//isSentiment
							data.getInt("isSentiment")		,
							//clusterId
							data.getLong("clusterId")		,
							//priority
							data.getInt("priority")			,
							//refreshRate
							data.getInt("refreshRate")		,
							//includeMine
							data.getInt("includeMine")		,
							//lockByUserId
							data.getInt("lockByUserId")		,
							//lockByDate
							data.getInt("lockByDate")		,
							//email
							data.getString("email")			,
							//id
							data.getLong("id")				,
							//autoLock
							data.getInt("autoLock")			,
							//ACD type for chats
							data.getInt("chatACDType"),
							//ACD type for emails
							data.getInt("emailACDType"),
							//ACD type for social
							data.getInt("socialACDType"),
							//time zone
							data.getString("time_zone"),
							data.getInt("sortInfluence")
					);

					// A row without its own time zone falls back to the tenant's first time zone.
					// If the tenant query returned no rows, get(0) throws
					// IndexOutOfBoundsException.
					if(filter.getTimeZone() == null) {
						filter.setTimeZone(timezone.get(0));
					}

					// A null column gives an empty collection. Text with no digits also gives an
					// empty collection.
					filter.setDispositions(parseLongArray(data.getString("dispositions")));
					filter.setClusters(parseLongArray(data.getString("clusters")));
					filter.setProfiles(parseLongArray(data.getString("profiles")));
					filter.setSpams(parseLongArray(data.getString("spams")));
					filter.setPriorities(parseLongArray(data.getString("priorities")));
					filter.setSentiments(parseLongArray(data.getString("sentiments")));
					filter.setSignatureEnabled(data.getInt("signatureEnabled"));
					filter.setSignature(data.getString("signature"));
					filter.setChatName(data.getString("chatName"));
					items.add(filter);
				}
			});

			// Only the first filter row is used. With no rows the result is null and the user
			// service is not called.
			UserFilter filter = (items.size()>0)? items.get(0) : null;

			if(filter!=null){
				// The user's status, display settings and per-channel maximums are copied onto the
				// filter.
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
			// log.exit returns its argument, so the same filter is returned whether debug logging
			// is on or off.
			return log.isDebugEnabled() ? log.exit(filter): filter;
		}
		return null;
	}

	/**
	 * Works like parseLongArray but uses Integer.parseInt, so a value outside the int range throws
	 * NumberFormatException.
	 */
	public Collection<Integer> parseIntArray(String string){
		ArrayList<Integer> integers = new ArrayList<Integer>();
		if(string!=null){
			Matcher matcher = PATTERN.matcher(string);
		    while (matcher.find()) {
		    	String match = matcher.group(1);
		    	if (match != null) {
			        Integer integer = Integer.parseInt(match);
			        integers.add(integer);
		    	}
		    }
		}
		return integers;
	}

	/**
	 * Returns an empty list for null input, and one Long for each match of PATTERN, in the order
	 * found.
	 */
	public Collection<Long> parseLongArray(String string) {
		ArrayList<Long> numbers = new ArrayList<Long>();
		if (string != null) {
			Matcher matcher = PATTERN.matcher(string);
		    while (matcher.find()) {
		    	String match = matcher.group(1);
		    	if (match != null) {
			        Long number = Long.parseLong(match);
			        numbers.add(number);
		    	}
		    }
		}
		return numbers;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public Collection<String> getTimeZones() {
		final ArrayList<String> rv = new ArrayList<String>();
		Map<String, Object> params = new HashMap<String, Object>();
		// The time-zone query takes no parameters. Its rows are added in the order the query
		// returns them.
		sqlDataEntity.select(timeZoneQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				rv.add(data.getString("zone_data"));
			}
		});
		return rv;
	}

}
