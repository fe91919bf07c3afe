/*
 * Holds one user's session: an id, the authenticated principal, a map of named attributes, three
 * route keys and some agent state flags. Each attribute value is wrapped in a HashMapValue. Most
 * mutators first pull the shared copy from the "sessionDataStore" bean, merge it in
 * (mergeAttributes), apply the change, then write the whole session back under the principal's
 * token id (syncCache). With no store or no token id, the merge and store write are skipped, but
 * syncCache still registers the session in SessionHolder.
 */
package com.syratec.core.app;

import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.data.DataStoreOption;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.store.HashMapValue;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.base.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.security.core.Authentication;

/**
 * Both constructors are private, so instances come only from SessionBuilder or clone.
 */
public class Session
  implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1;
  private static final String VCC_USER_TIMEZONE_AUTODETECT_ATTR = "userAutodetectedTimezone";
  private static final String VCC_SUPERVISOR_SESSION_ID_ATTR = "vccSupervisorSessionId";
  private static final String VCC_SSO_SUPERVISOR_TOKEN_ATTR = "ssoSupervisorToken";
  private static final String BLOCKED_FOR_LOGGING_OUT_ATTR = "blockedForLoggingOut";

  private UserPrincipal userPrincipal;

  private String id;

  private static final Map<String, Object> createAttrs() {
    return new HashMap();
  }

  /**
   * Keyed by attribute name; values are normally HashMapValue wrappers, which getAttribute
   * unwraps.
   */
  private Map<String, Object> _attrs = createAttrs();

  private boolean userSessionDisconnected = false;

  private String apiRouteKey;

  private String uiRouteKey;

  private String streamRouteKey;

  /**
   * Last value given to setAgentDomainState; only a change to it triggers the state updates there.
   */
  private long agentDomainState;

  private int mmgrState;

  /**
   * Only ever set to true here, by agent domain states 1001 or 1002; nothing in this class clears
   * it.
   */
  private boolean farmSwitched;

  /**
   * Taken when the object is built, so a clone gets its own creation time unless
   * setCreateTimestamp overrides it.
   */
  private long createTimestamp = System.currentTimeMillis();

  private Session() {
  }

  private Session(String id) {
    this();
    setId(id);
  }

  /**
   * Clears attributes, id and principal and unregisters the holder's session; the store entry is
   * left as it is.
   */
  public void releaseWithoutSecurityContext() {
    this._attrs = null;
    SessionHolder.setSession(null);
    this.id = null;
    this.userPrincipal = null;
  }

  /**
   * Values wrapped in HashMapValue are returned unwrapped; any other value is returned as stored.
   */
  public Object getAttribute(String key) {
    if (key == null) {
      return null;
    }
    Object o = this._attrs.get(key);
    if ((o != null) && ((o instanceof HashMapValue))) {
      return ((HashMapValue)o).getValue();
    }
    return o;
  }

  /**
   * Null keys or values are ignored, so an attribute cannot be set to null; use removeAttribute
   * instead.
   */
  public void setAttribute(String key, Object value) {
    if ((key == null) || (value == null)) {
      return;
    }
    // Merging first means values written by other holders of the same token are kept when
    // syncCache writes the whole session back.
    mergeAttributes();

    if (value != null) {
      value = new HashMapValue(value);
    }
    this._attrs.put(key, value);

    syncCache();
  }

  /**
   * Entries with a null key or null value are skipped; the rest are wrapped and stored, then
   * synced once.
   */
  public void setAttributes(Map<String, Object> attributes)
  {
    if ((attributes == null) || (attributes.isEmpty())) {
      return;
    }
    mergeAttributes();
    for (Map.Entry<String, Object> e : attributes.entrySet()) {
      if ((e != null) && (e.getKey() != null))
      {
        if (e.getValue() == null) continue;
        this._attrs.put(e.getKey(), new HashMapValue(e.getValue()));
      }
    }syncCache();
  }

  /**
   * Returns the stored value as it is, still wrapped, or null when the key is absent or null.
   */
  public Object removeAttribute(String key)
  {
    if (key == null) {
      return null;
    }
    mergeAttributes();
    Object attr = this._attrs.remove(key);

    syncCache();
    return attr;
  }

  /**
   * Returns the live map, so changes through it skip wrapping, merging and syncing.
   */
  public Map<String, Object> getAttributes()
  {
    return this._attrs;
  }

  public Authentication getCurrentAuthentication()
  {
    // Compiles only because UserPrincipal is an Authentication; null until setUserPrincipal runs.
    return this.userPrincipal;
  }

  public UserPrincipal getUser()
  {
    return this.userPrincipal;
  }

  public String getId()
  {
    return this.id;
  }

  /**
   * The token id is the store key used by mergeAttributes and syncCache; with no principal it is
   * null and the store is not used.
   */
  public String getTokenId() {
    UserPrincipal user = getUser();
    return user != null ? user.getTokenId() : null;
  }

  public String getDomainId()
  {
    UserPrincipal user = getUser();
    return user != null ? user.getDomainId() : null;
  }

  public Long getOrgId()
  {
    UserPrincipal user = getUser();
    return user != null ? user.getOrgId() : null;
  }

  /**
   * The id can be set once only; a null id or a second call throws IllegalArgumentException.
   */
  public void setId(String id)
  {
    if (id == null) {
      throw new IllegalArgumentException("Session id is not valid.");
    }
    if (this.id != null) {
      throw new IllegalArgumentException("Session already set.");
    }
    this.id = id;
  }

  /**
   * Rejects a second principal, and replaces any id already set with the principal's username,
   * bypassing the once-only rule in setId.
   */
  public void setUserPrincipal(UserPrincipal userPrincipal)
  {
    if (this.userPrincipal != null) {
      throw new IllegalArgumentException("UserPrincipal already set in session for user " + this.id);
    }
    this.userPrincipal = userPrincipal;
    this.id = userPrincipal.getUsername();
  }

  public void setUserSessionDisconnected(boolean userSessionDisconnected) {
    this.userSessionDisconnected = userSessionDisconnected;

    syncCache();
  }

  public boolean isUserSessionDisconnected() {
    return this.userSessionDisconnected;
  }

  // Pulls the shared copy of this session from the data store and merges its attributes and route keys into this one.
  private void mergeAttributes() {
    // The store comes from the Spring context each time, so this works only after that context is
    // available.
    IDataStore store = (IDataStore)SpringApplicationContext.getBean("sessionDataStore");
    if ((store == null) || (getTokenId() == null)) {
      return;
    }

    // Asks the store to drop its near-cache entry before reading, so the value read is the shared
    // one; the finally block removes the option even if the read throws.
    ExecutionContext.put("DataStoreOption", DataStoreOption.CLEAR_NEAR_CACHE_BEFORE_GET);
    try {
      Session remote = (Session)store.get(getTokenId());
      if (remote != null) {
        Map<String, Object> a = remote.getAttributes();
        if ((a != null) && (!a.isEmpty())) {
          for (Iterator<Map.Entry<String, Object>> iter = a.entrySet().iterator(); iter.hasNext(); ) { Map.Entry<String, Object> e = iter.next();
            if ((e == null) || (e.getKey() == null) || 
              (e.getValue() == null))
              continue;
            // Remote values not yet wrapped are wrapped before being stored locally.
            if ((e.getValue() instanceof HashMapValue)) {
              HashMapValue r = (HashMapValue)e.getValue();
              Object o = this._attrs.get(e.getKey());
              if (o != null)
              {
                if ((o instanceof HashMapValue)) {
                  HashMapValue t = (HashMapValue)o;
                  // A remote value replaces the local one only when the local value is older than
                  // the remote value; otherwise the local value is kept.
                  if (t.olderThan(r))
                    this._attrs.put(e.getKey(), r);
                }
                else
                {
                  // A local raw value is kept but wrapped; the remote value is not taken in this
                  // case.
                  this._attrs.put(e.getKey(), new HashMapValue(o));
                }
              } else
              {
                // Keys present only remotely are added; keys present only locally are left in
                // place, so merging never removes an attribute.
                this._attrs.put(e.getKey(), r);
              }
            }
            else {
              this._attrs.put(e.getKey(), new HashMapValue(e.getValue()));
            }

          }

        }

        // A remote route key replaces the local one when it is non-null and different; a null
        // remote key never clears a local one. Example: local "a", remote "b" gives "b"; local
        // "a", remote null keeps "a".
        if (((this.apiRouteKey == null) && (remote.apiRouteKey != null)) || ((this.apiRouteKey != null) && (remote.apiRouteKey != null) && (!this.apiRouteKey.equals(remote.apiRouteKey))))
        {
          this.apiRouteKey = remote.apiRouteKey;
        }
        if (((this.uiRouteKey == null) && (remote.uiRouteKey != null)) || ((this.uiRouteKey != null) && (remote.uiRouteKey != null) && (!this.uiRouteKey.equals(remote.uiRouteKey))))
        {
          this.uiRouteKey = remote.uiRouteKey;
        }
        if (((this.streamRouteKey == null) && (remote.streamRouteKey != null)) || ((this.streamRouteKey != null) && (remote.streamRouteKey != null) && (!this.streamRouteKey.equals(remote.streamRouteKey))))
        {
          this.streamRouteKey = remote.streamRouteKey;
        }
      }
    }
    finally
    {
      ExecutionContext.clearContext("DataStoreOption");
    }
  }

  /**
   * Stores this whole object under the token id, overwriting the shared copy, and always makes it
   * the holder's current session.
   */
  private void syncCache() {
    IDataStore store = (IDataStore)SpringApplicationContext.getBean("sessionDataStore");
    if ((store != null) && (getTokenId() != null)) {
      store.put(getTokenId(), this);
    }
    SessionHolder.setSession(this);
  }

  /**
   * Copies only the attribute map, sharing the same value objects; the copy has no id, principal,
   * route keys or agent state.
   */
  public Session clone() {
    Session session = new Session();
    session._attrs = createAttrs();

    Set<String> set = this._attrs.keySet();
    if (set != null) {
      Iterator iter = set.iterator();
      while (iter.hasNext()) {
        String key = (String)iter.next();
        session._attrs.put(key, this._attrs.get(key));
      }
    }

    return session;
  }

  /**
   * Each attribute value is serialized separately, so it appears as a JSON string inside the
   * "session" object; any Throwable yields an error object holding its message.
   */
  public String toJSONString() {
    try {
      Map<String, String> map = new HashMap();
      map.put("tokenId", getTokenId());

      if (this._attrs != null) {
        for (Map.Entry entry : this._attrs.entrySet()) {
          if ((entry != null) && (entry.getKey() != null)) {
            map.put((String)entry.getKey(), Utils.toJSONString(false, entry.getValue()));
          }
        }
      }
      StringBuilder buf = new StringBuilder("{\"session\" : ");
      buf.append(Utils.toJSONString(false, map)).append(",");
      buf.append("\"userPrincipal\":").append(this.userPrincipal != null ? this.userPrincipal.toJSONString() : "null");
      buf.append("}");
      return buf.toString();
    } catch (Throwable t) {
      return "{\"error\":\"" + t.getMessage() + "\"}"; }
  }

  /**
   * Reads a fixed set of keys straight from the map, so the values printed are the stored
   * wrappers, not unwrapped values.
   */
  public String toString() {
    StringBuilder buf = new StringBuilder("Session: ");
    buf.append(" id:").append(this.id);
    buf.append(" userPrincipal :").append(this.userPrincipal);
    buf.append(" attributes:{");
    buf.append("   vccSupSession: ").append(this._attrs.get("vccSupervisorSessionId"));
    buf.append("   locale: ").append(this._attrs.get("Locale"));
    buf.append("   orgId: ").append(this._attrs.get("DomainId"));
    buf.append("   farmId: ").append(this._attrs.get("farmId"));
    buf.append("} apiRouteKey:").append(this.apiRouteKey);
    buf.append(" uiRouteKey:").append(this.uiRouteKey);
    buf.append(" streamRouteKey:").append(this.streamRouteKey);
    buf.append(" agentDomainState:").append(this.agentDomainState);
    buf.append(" mmgrState:").append(this.mmgrState);
    buf.append(" farmSwitched:").append(this.farmSwitched);
    return buf.toString();
  }

  public String getApiRouteKey() {
    return this.apiRouteKey;
  }
  /**
   * Acts only when the value changes, comparing null-safely; merging before the assignment lets
   * the new key win over the merged remote one before syncCache stores it.
   */
  public void setApiRouteKey(String apiRouteKey) {
    if ((this.apiRouteKey != apiRouteKey) && ((this.apiRouteKey == null) || (apiRouteKey == null) || (!this.apiRouteKey.equals(apiRouteKey))))
    {
      mergeAttributes();
      this.apiRouteKey = apiRouteKey;
      syncCache();
    }
  }

  public String getUiRouteKey() {
    return this.uiRouteKey;
  }
  public void setUiRouteKey(String uiRouteKey) {
    if ((this.uiRouteKey != uiRouteKey) && ((this.uiRouteKey == null) || (uiRouteKey == null) || (!this.uiRouteKey.equals(uiRouteKey))))
    {
      mergeAttributes();
      this.uiRouteKey = uiRouteKey;
      syncCache();
    }
  }

  public String getStreamRouteKey() {
    return this.streamRouteKey;
  }
  public void setStreamRouteKey(String streamRouteKey) {
    if ((this.streamRouteKey != streamRouteKey) && ((this.streamRouteKey == null) || (streamRouteKey == null) || (!this.streamRouteKey.equals(streamRouteKey))))
    {
      mergeAttributes();
      this.streamRouteKey = streamRouteKey;
      syncCache();
    }
  }

  public void updateRouteKeys(String apiRouteKey, String uiRouteKey, String streamRouteKey) {
    updateRouteKeys(apiRouteKey, uiRouteKey, streamRouteKey, false);
  }
  /**
   * With skipSaving true, the three keys are overwritten, nulls included, without reading from or
   * writing to the store.
   */
  public void updateRouteKeys(String apiRouteKey, String uiRouteKey, String streamRouteKey, boolean skipSaving) {
    if (!skipSaving) {
      mergeAttributes();
    }
    this.apiRouteKey = apiRouteKey;
    this.uiRouteKey = uiRouteKey;
    this.streamRouteKey = streamRouteKey;
    if (!skipSaving)
      syncCache();
  }

  /**
   * Compares the new state as a decimal string: 37, 38 and 70 to 73 also set mmgrState, 1001 and
   * 1002 set farmSwitched. Example: 71 after 0 sets mmgrState and agentDomainState to 71 and
   * syncs; 71 again does nothing.
   */
  public void setAgentDomainState(long userDomainState)
  {
    if (this.agentDomainState != userDomainState) {
      switch (String.valueOf(userDomainState)) {
      case "37":
      case "38":
      case "70":
      case "71":
      case "72":
      case "73":
        this.mmgrState = ((int)userDomainState);
        break;
      case "1001":
      case "1002":
        this.farmSwitched = true;
      }

      this.agentDomainState = userDomainState;
      syncCache();
    }
  }

  public boolean isFarmSwitched()
  {
    return this.farmSwitched;
  }

  public long getCreateTimestamp() {
    return this.createTimestamp;
  }
  public void setCreateTimestamp(long createTimestamp) {
    this.createTimestamp = createTimestamp;
  }
  public void injectLoggerContext() {
    LoggerContextInjector.injectSessionContext(this);
  }

  /**
   * Writes the map directly without merging or syncing, so the store sees the value only after a
   * later call that syncs.
   */
  public void setVccSupervisorSessionId(String sessionId)
  {
    this._attrs.put("vccSupervisorSessionId", new HashMapValue(sessionId));
  }

  public String getVccSupervisorSessionId() {
    return (String)getAttribute("vccSupervisorSessionId");
  }

  public void setAutoDetectedTimeZone(boolean autoDetectedTimeZone) {
    setAttribute("userAutodetectedTimezone", Boolean.valueOf(autoDetectedTimeZone));
  }

  public boolean isAutoDetectedTimeZone() {
    // An absent attribute reads as false.
    Boolean attribute = (Boolean)getAttribute("userAutodetectedTimezone");
    return attribute == null ? false : attribute.booleanValue();
  }

  /**
   * Like setVccSupervisorSessionId, this neither merges nor syncs.
   */
  public void setSupervisorReconnectTicket(String ssoSupervisorToken)
  {
    this._attrs.put("ssoSupervisorToken", new HashMapValue(ssoSupervisorToken));
  }

  public String getSupervisorReconnectTicket()
  {
    return (String)getAttribute("ssoSupervisorToken");
  }

  public void setBlockedForLoggingOut()
  {
    setAttribute("blockedForLoggingOut", Boolean.valueOf(true));
  }

  public boolean isBlockedForLoggingOut() {
    Boolean attribute = (Boolean)getAttribute("blockedForLoggingOut");
    return attribute == null ? false : attribute.booleanValue();
  }

  public void removeBlockedForLoggingOut() {
    removeAttribute("blockedForLoggingOut");
  }

  /**
   * Also neither merges nor syncs; getFarmId returns null until it is set.
   */
  public void setFarmId(long farmId) {
    this._attrs.put("farmId", new HashMapValue(Long.valueOf(farmId)));
  }

  public Long getFarmId() {
    return (Long)getAttribute("farmId");
  }

  public boolean isService2Service()
  {
    UserPrincipal user = getUser();
    return user != null ? user.isService2Service() : false;
  }

  /**
   * Factory for new sessions; build(String) applies setId's null check.
   */
  public static class SessionBuilder
  {
    public static Session build() {
      return new Session();
    }

    public static Session build(String id) {
      return new Session(id);
    }
  }
}
