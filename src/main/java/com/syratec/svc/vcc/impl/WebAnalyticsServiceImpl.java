/*
 * Manages per-session web analytics licenses within an org. One org-wide access token is obtained
 * from an OAuth2 token endpoint using client credentials loaded by SQL. That token is cached per
 * org in actualLicenseStore, and each session gets a copy stamped with the requested type and the
 * time it was acquired. licencedUsers keys these copies by domain id and session token id.
 * acquireLicense and renewLicense run under an org-level lock, so limit checks and store writes
 * from the same org don't interleave. Releasing a license, directly or during session cleanup, can
 * notify the org listener that seats are free.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.WebAnalyticsLicenseType;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IBaseVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class WebAnalyticsServiceImpl implements IWebAnalyticsService, IBaseVCCService, ApplicationContextAware {
	
	private static final ILogger LOG = Log4jLogger.build(WebAnalyticsServiceImpl.class);
	
	private static final String ALTOCLOUD_URL = "https://api.altocloud.com/auth/oauth2/token"; 
	/**
	 * Form body for the client-credentials grant: %1$s takes the stored login and %2$s the stored
	 * password.
	 */
	private static final String ALTOCLOUD_PAYLOAD = 
		"grant_type=client_credentials&client_id=%1$s&client_secret=%2$s";
	/**
	 * Names of the JSON fields read from the token response.
	 */
	private static String JSON_TOKEN_FIELD = "access_token";
	private static String JSON_EXPIRES_IN_FIELD = "expires_in"; 
	
	private static final String LOCK_WEB_ANALYTICS_LICENSE = "LOCK_WEB_ANALYTICS_LICENSE";
	
	/**
	 * special time span value to detect if our cached value of actual license is expired
	 */
	private static final long EXPIRATION_LIMIT_SEC = 180;
	
	/**
	 * Two-level store: domain id, then session token id, mapped to that session's license copy.
	 */
	@Resource(name = "webAnalyticsLicencedUsersStore")
	private IComboKeyDataStore licencedUsers;
	
	/**
	 * Keyed by org id; holds the last token fetched for the org, with a null type.
	 */
	@Resource(name = "webAnalyticsActualLicenseStore")
	private IDataStore actualLicenseStore;
		
	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;
	
	/**
	 * Selects the license limit for an account; the credentials query selects login and password
	 * by org id.
	 */
	@Resource(name = "loadWebAnalyticsLicenseLimit")
	private Query loadLicenseLimit;
	
	@Resource(name = "loadWebAnalyticsCredentials") 
	private Query loadWebAnalyticsCredentials;
	
	/**
	 * Looked up from the context in init rather than injected.
	 */
	private IOrgListener orgListener;

    private ApplicationContext applicationContext;
    
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    	LOG.debug("setApplicationContext(applicationContext='<>')", applicationContext);
        this.applicationContext = applicationContext;
        
        LOG.debugExit("setApplicationContext returns", null);
    }
    
    /**
     * Lookup some beans though spring context.
     */
    @PostConstruct
    public void init() {
    	LOG.debug("init()");
    	// Resolved after injection, so the application context is already set when this runs.
    	orgListener = (IOrgListener) SpringBeansHelper.safeCreateBean(applicationContext, "orgListener", LOG);
    	LOG.debugExit("init returns", null);
    }
	
	@Override
	@Synchronize(value = LOCK_WEB_ANALYTICS_LICENSE, level = ConcurrencyLevel.ORG)
	public WebAnalyticsLicenseData acquireLicense(WebAnalyticsLicenseType type) {
		LOG.debug("acquireLicense(type='<>')", type);
		
		// A session may hold only one license; a second acquire fails with code 6.
		WebAnalyticsLicenseData existingLicense = getLicense();
		if (existingLicense != null) {
			LOG.debug("client already has a web analytics license {}", existingLicense);
			throw new F9NoCauseException(6L,
					"already has a web analytics license");
		}
		
		UserPrincipal user = SessionHolder.getSession().getUser();
		
		// Comes from the num_customer_journey_agents column. If no row is found the limit stays 0
		// and the request is refused.
		int licensesLimit = getLicenseLimit(user.getAccountId());
		
		if (licensesLimit <= 0) {
			throw new F9NoCauseException(1L,
					"Tenant has no permission to work with web analytics");
		}
		
		// Only FULL licenses need the permission and count against the limit; other types skip
		// both checks.
		if (type == WebAnalyticsLicenseType.FULL) {
			if (!user.getPermissions().contains(PermissionEnum.CAN_USE_WEB_ANALYTICS)) {
				throw new F9NoCauseException(1L,
						"client has no permission to create \"FULL\" web analytics license");
			}
			
			// The store returns an untyped map, which is cast to license values here.
			Map<String, WebAnalyticsLicenseData> orgLicencedUsers = 
					Map.class.cast(licencedUsers.getAll(user.getDomainId()));
			
			List<WebAnalyticsLicenseData> licensesInUseList = orgLicencedUsers.values().stream()
					.filter(l -> l.getType() == WebAnalyticsLicenseType.FULL)
					.collect(Collectors.toList());
			long licensesInUse = licensesInUseList.size();
			
			LOG.debug("{} FULL licenses of {} are in use, acquire another one", licensesInUse, licensesLimit);
			
			// Example: limit 3 with three FULL licenses held gives 3 >= 3, so the request is
			// rejected with code 10008 and both counts in the context. The sort by acquisition
			// time only feeds the debug output.
			if (licensesInUse >= licensesLimit) {
				Collections.sort(licensesInUseList, (l1, l2) -> Long.compare(l1.getAcquiredAt(), l2.getAcquiredAt()));
				LOG.trace("FULL licenses are used by users with tokens: {}", orgLicencedUsers.keySet());
				LOG.debug("oldest licenses: ", StringUtils.join(licensesInUseList.subList(0, Math.min(5, licensesInUseList.size())), ','));
				Map<String, Object> context = new HashMap<String, Object>();
				context.put("inUse", licensesInUse);
				context.put("limit", licensesLimit);
				throw new F9NoCauseException(10008L, context,
						licensesInUse + " licenses of " + licensesLimit + " are in use. Can't acquire a new one.");
			}				
		}
		
		// Reuses the cached org token unless it is close to expiry, then stores a typed copy under
		// this session.
		WebAnalyticsLicenseData license = getActualLicense(user.getOrgId(), false, type);
		licencedUsers.put(user.getDomainId(), user.getTokenId(), license);
		
		return LOG.debugExit("acquireLicense returns '<>'", license);
	}

	@Override
	public WebAnalyticsLicenseData getLicense() {
		LOG.debug("getLicense()");
		
		UserPrincipal user = SessionHolder.getSession().getUser();
		return LOG.debugExit("getLicense returns '<>'", 
				(WebAnalyticsLicenseData) licencedUsers.get(user.getDomainId(), user.getTokenId()));
	}

	@Override
	@Synchronize(value = LOCK_WEB_ANALYTICS_LICENSE, level = ConcurrencyLevel.ORG)
	public WebAnalyticsLicenseData renewLicense() {
		LOG.debug("renewLicense()");
		
		WebAnalyticsLicenseData oldLicense = getLicense();
		if (oldLicense == null) {
			throw new F9NoCauseException(6L, 
					"there is no license to renew"); 
		}
		
		UserPrincipal user = SessionHolder.getSession().getUser();
		
		// If the cache still holds the token this session already has, a forced fetch gets a new
		// one. That fetch replaces the cached token for the whole org. The license type is kept.
		WebAnalyticsLicenseData actualLicense = getActualLicense(user.getOrgId(), false, oldLicense.getType());
		if (actualLicense.getToken().equals(oldLicense.getToken())) {
			// token still aren't updated, request new one
			actualLicense = getActualLicense(user.getOrgId(), true, oldLicense.getType());
		}
		
		licencedUsers.put(user.getDomainId(), user.getTokenId(), actualLicense);
		
		return LOG.debugExit("renewLicense returns '<>'", actualLicense);
	}

	@Override
	public void releaseLicense() {
		LOG.debug("releaseLicense()");
		
		UserPrincipal user = SessionHolder.getSession().getUser();
		// remove reports whether an entry existed, so the listener is notified only when something
		// was actually released. Licenses of every type in the domain are counted against the
		// limit. Example: limit 3 with 2 left after removal notifies.
		if (licencedUsers.remove(user.getDomainId(), user.getTokenId())) {
			int licensesInUse = licencedUsers.getAll(user.getDomainId()).size();
			if (licensesInUse < getLicenseLimit(user.getAccountId())) {
				orgListener.onWebAnalyticsLicensesAvailable(user.getOrgId());
			}
		}
		
		LOG.debugExit("releaseLicense returns", null);
	}
	
	@Override
	public int getLicensesInUse(String domainId) {
		LOG.debug("getLicensesInUse(domainId='<>')", domainId);
		// Counts every license in the domain, of any type.
		return LOG.debugExit("getLicensesInUse returns '<>'", 
				licencedUsers.getAll(domainId).size());
	}

	@Override
	public void cleanSessionData() {
		LOG.debug("cleanSessionData()");
		
		// Ending a session gives its license back through the same path as an explicit release.
		releaseLicense();
		
		LOG.debugExit("cleanSessionData returns", null);
	}
	
	private int getLicenseLimit(Long accountId) {
		LOG.trace("getLicenseLimit(accountId='<>')", accountId);
		
		// A mutable holder is needed because the row callback is a lambda. If several rows come
		// back, the last one wins.
		AtomicInteger limit = new AtomicInteger(0);
		Map<String, Long> paramValues = Collections.singletonMap("accountId", accountId);
		sqlDataEntity.select(loadLicenseLimit, paramValues,
				(RowData data) -> limit.set(data.getInt("num_customer_journey_agents")));
		
		return LOG.traceExit("getLicenseLimit returns '<>'", limit.get());
	}
	
	private WebAnalyticsLicenseData copyLicenseOfType(WebAnalyticsLicenseData license, WebAnalyticsLicenseType type) {
		LOG.trace("copyLicenseOfType(license='<>', type='<>')", license, type);
		
		// The copy gets the current time as its acquisition time, while token and expiry are
		// shared with the cached license.
		return LOG.traceExit("copyLicenseOfType returns '<>'", 
				new WebAnalyticsLicenseData(
						type, 
						license.getToken(), 
						license.getExpiresAtTimestamp(), 
						System.currentTimeMillis()));
	}
	
	
	private WebAnalyticsLicenseData getActualLicense(long orgId, boolean updateForcible, WebAnalyticsLicenseType type) {
		LOG.trace("getActualLicense(orgId='<>', updateForcible='<>', type='<>')", orgId, updateForcible, type);
		
		WebAnalyticsLicenseData license = 
				(WebAnalyticsLicenseData) actualLicenseStore.get(orgId);
		
		// Example: a cached token that expires in 600 s is reused because 600 > 180; one with 120
		// s left is refreshed. updateForcible always skips the cache.
		if (!updateForcible && license != null && license.calcExpiresInSec() > EXPIRATION_LIMIT_SEC) {
			return LOG.traceExit("getActualLicense returns '<>'", copyLicenseOfType(license, type));
		}		
		
		// Holders filled by the row callback; they stay null if no credentials row is found.
		AtomicReference<String> login = new AtomicReference<>();
		AtomicReference<String> password = new AtomicReference<>();
		
		Map<String, Long> paramValues = Collections.singletonMap("orgId", orgId);
		sqlDataEntity.select(loadWebAnalyticsCredentials, paramValues, 
				(RowData data) -> {
					login.set(data.getString("login"));
					password.set(data.getString("password"));
				});
		
		
		license = requestAltocloudToken(login.get(), password.get());
		
		LOG.info("actual web analytics license is updated to {}", license);
		
		// Overwrites the cached token for every later acquire or renew in the org.
		actualLicenseStore.put(orgId, license);
		
		return LOG.traceExit("getActualLicense returns '<>'", copyLicenseOfType(license, type));
	}
	
	private WebAnalyticsLicenseData requestAltocloudToken(String login, String password) {
		LOG.trace("requestAltocloudToken(login='<>', password='***')", login);
		
		URL url;
		try {
			url = new URL(ALTOCLOUD_URL);
		} catch (MalformedURLException e) {
			// The URL is a constant; a parse failure is wrapped with code -1.
			throw new F9Exception(-1L, e);
		}
		
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Output must be enabled before the form body can be written.
			conn.setDoOutput(true);
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        
	        // The stream is closed before getResponseCode, which sends the request and reads the
	        // status.
	        try(OutputStream os = conn.getOutputStream()) {
	        	String payload = String.format(ALTOCLOUD_PAYLOAD, login, password);
			    byte[] input = payload.toString().getBytes("UTF-8");
			    os.write(input, 0, input.length);
			    os.flush();
	        }
	        
	        // 200 is parsed into a license, 401 maps to code 10010 for bad credentials, and any
	        // other status maps to code 10009.
	        switch (conn.getResponseCode()) {
	        case HttpURLConnection.HTTP_OK:
	        	return LOG.traceExit("requestAltocloudToken returns '<>'", 
	        			parseAltocloudResponse(streamToString(conn.getInputStream())));
	        case HttpURLConnection.HTTP_UNAUTHORIZED:
	        	throw new F9NoCauseException(10010L,
	        			"invalid web analytics credentials");
	        default:
	        	throw new F9NoCauseException(10009L,
	        			"unexpected altocloud response code " + conn.getResponseCode());
	        }
		} catch (IOException e) {
			// I/O failures, including connect errors, also map to code 10009; the finally block
			// always releases the connection.
			throw new F9Exception(10009L, e);
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static WebAnalyticsLicenseData parseAltocloudResponse(String text) {
		LOG.trace("parseAltocloudResponse(text='<>')", text);
		LOG.info("altocloud http response received");
		// Both fields are required; a missing one fails with code 10009.
		JsonObject json = new JsonParser().parse(text).getAsJsonObject();
		JsonElement jsonToken = json.get(JSON_TOKEN_FIELD);
		if (jsonToken == null) {
			throw new F9NoCauseException(10009L, 
					"altocloud response has no " + JSON_TOKEN_FIELD + " field");
		}
		JsonElement jsonExpiresInSec = json.get(JSON_EXPIRES_IN_FIELD);
		if (jsonExpiresInSec == null) {
			throw new F9NoCauseException(10009L, 
					"altocloud response has no " + JSON_EXPIRES_IN_FIELD + " field");
		}
		
		long expiresAt;
		try {
			// expires_in is in seconds. Example: 3600 gives now plus 3,600,000 ms. A non-numeric
			// value fails with code 10009.
			expiresAt = System.currentTimeMillis() + jsonExpiresInSec.getAsLong() * 1000;
		} catch (NumberFormatException e) {
			throw new F9Exception(10009L, 
					"altocloud returns unexpected " + JSON_EXPIRES_IN_FIELD + " value: " + jsonExpiresInSec.getAsString(), 
					e);
		}
		
		// The type is left null here; copyLicenseOfType sets it for each session.
		return LOG.traceExit("parseAltocloudResponse returns '<>'", 
				new WebAnalyticsLicenseData(
						null, 
						jsonToken.getAsString(), 
						expiresAt,
						System.currentTimeMillis()));
	}
	
	/**
	 * Decodes the body as UTF-8 line by line and appends a newline after every line, so the result
	 * always ends with one.
	 */
	private static String streamToString(InputStream stream) throws IOException {
		LOG.trace("streamToString(stream='<>')", stream);
		try (Reader inputReader = new InputStreamReader(stream, "UTF-8");
				BufferedReader reader = new BufferedReader(inputReader)) {
			StringBuilder responseText = new StringBuilder();
			
            String line;
            while ((line = reader.readLine()) != null) {
            	responseText.append(line).append("\n");                
            }
            return LOG.traceExit("streamToString returns '<>'", responseText.toString());
		}
    }
}
