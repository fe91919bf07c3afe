/*
 * Implements the user service on top of named SQL queries: interaction access checks, video flags,
 * user lookups, logged-in agent checks, transferable skills per channel, and active login records.
 * Each method builds a parameter map keyed by the names its Query expects and runs it through
 * sqlDataEntity, with a row callback that fills a local holder. Skill lookups run two queries in a
 * row, first collecting group ids and then turning them into skill id and name pairs. Active login
 * rows keep their groups as JSON text written by updateActiveLogins, matched by regex in
 * getLoggedInAgentsByGroupId and pruned by deleteInactiveLogins. Two methods put "scc-tenantId"
 * into ExecutionContext around their queries and always clear it in finally.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.scc.info.User;
import com.syratec.svc.scc.info.Utilities;
import com.syratec.svc.scc.interfaces.IUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.json.JSONArray;

/**
 * Holds no per-call state in fields; all results live in locals captured by the row callbacks, so
 * one instance can serve many calls.
 */
public class UserServiceImpl implements IUserService {
	  private static final ILogger LOG = Log4jLogger.build(UserServiceImpl.class);

	  private static final String INTERACTION_ID = "interactionId";
	  /**
	   * Used only by the video flag updates; the other methods write the same key as a literal.
	   */
	  private static final String TENANT_ID = "tenantId";
	  private static final String CREATION_TIME = "creationTime";
	  
	  /**
	   * All reads and writes go through this entity; query results reach this class only through
	   * the IRowProcessor callbacks passed to select or singletonSelect.
	   */
	  @Resource(name = "sqlDataEntity")
	  private ISQLDataEntity sqlDataEntity;
	  @Resource(name = "userByIdQuery")
	  private Query userByIdQuery;
	  @Resource(name = "userByNameQuery")
	  private Query userByNameQuery;
	  @Resource(name = "areAgentsAvailableQuery")
	  private Query areAgentsAvailableQuery;
	  @Resource(name = "areAgentsAvailableByGroupIdQuery")
	  private Query areAgentsAvailableByGroupIdQuery;
	  @Resource(name = "chatTransferableSkillsQuery")
	  private Query chatTransferableSkillsQuery;
	  @Resource(name = "emailTransferableSkillsQuery")
	  private Query emailTransferableSkillsQuery;
	  @Resource(name = "socialTransferableSkillsQuery")
	  private Query socialTransferableSkillsQuery;
	  @Resource(name = "convertSccGroups2VccSkills")
	  private Query convertSccGroups2VccSkills;
	  @Resource(name = "updateSccVideoEnabled")
	  private Query updateSccVideoEnabled;
	  @Resource(name = "updateSccOnVideo")
	  private Query updateSccOnVideo;
	  @Resource(name = "upsertActiveLoginsQuery")
	  private Query upsertActiveLoginsQuery;
	  @Resource(name = "deleteActiveLoginsQuery")
	  private Query deleteActiveLoginsQuery;
	  @Resource(name = "getActiveAgentIdsQuery")
	  private Query getActiveAgentIdsQuery;
	  @Resource(name = "groupsByVccIdsQuery")
	  private Query groupsByVccIdsQuery;

	  /**
	   * Shared by checkInteractionAssignment and validateInteractionAssignment, both binding
	   * tenantId, workedById and id, and both reading column 1 plus mediatype.
	   */
	  @Resource(name = "itemAssignedQuery")
	  private Query itemAssignedQuery;

	  /**
	   * Binds userId and interactionId, unlike itemAssignedQuery, which uses workedById and id.
	   */
	  @Resource(name = "itemConferenceOrAssignedQuery")
	  private Query itemConferenceOrAssignedQuery;


	  /**
	   * Checks any media type and also requires that the interaction is still waiting for a
	   * response.
	   */
	  @Override
	  public void checkInteractionAssignment(final String interactionId) {
		  LOG.debug("checkInteractionAssignment(interactionId=\'<>\')", new Object[]{interactionId});
		  checkInteractionAssignment(interactionId,null);
	  }

	  /**
	   * Null mediaType accepts any type; the closed check stays on.
	   */
	  @Override
	  public void checkInteractionAssignment(final String interactionId, final Integer mediaType) {
		  LOG.debug("checkInteractionAssignment(interactionId=\'<>\', mediaType=\'<>\')", new Object[]{interactionId, mediaType});
		  checkInteractionAssignment(interactionId, mediaType, true);
	  }
	  
	  /**
	   * Throws on the first failed rule in a fixed order: not assigned, then wrong media type,
	   * then (if requested) already responded. A not-assigned interaction therefore never reports
	   * a media type error.
	   */
	  @Override
	  public void checkInteractionAssignment(final String interactionId, final Integer mediaType, final boolean checkWasResponded) {
	    LOG.debug("checkInteractionAssignment(interactionId=\'<>\', mediaType=\'<>\', checkWasResponded=\'<>\')", new Object[]{interactionId, mediaType, checkWasResponded});
	    // Empty or null ids fail with code 6 before any session or database access, distinct from
	    // code 2 used for failed checks.
	    if ((interactionId == null) || (interactionId.length() == 0)) {
	      throw new F9RuntimeException(6L, "Invalid input when checking interaction assignment!.");
	    }
	    
	    // Tenant and user come from the current session, not from the caller.
	    UserPrincipal user = SessionHolder.getSession().getUser();
	    
	    // An array is used because the anonymous callback can only capture effectively final
	    // locals but may change their elements. All three start false, so if the query returns no
	    // row the method throws "not assigned".
	    final boolean[] result = new boolean[3];
	    
	    Long tenantId = user.getSccTenantId();
	    String sccUserId = user.getSccUserId();
	    Map<String, Object> params = new HashMap();
	    params.put("tenantId", tenantId);
	    params.put("workedById", sccUserId);
	    params.put("id", interactionId);
	    this.sqlDataEntity.select(this.itemAssignedQuery, params, new IRowProcessor()
	    {
	      public void process(RowData data)
	      {
	        // Column 1 is read as a count; any value above zero counts as assigned. If several
	        // rows came back, the last one would decide all three flags.
	        boolean assigned = data.getInt(1) > 0;
	        result[0]=assigned;
		    // Example: mediaType 2 with a row mediatype of 2 matches; null skips the comparison
		    // entirely.
		    boolean typeMatch = mediaType == null || mediaType.equals(data.getInt("mediatype"));
		    result[1]=typeMatch;
		    // Zero in wasResponded means still waiting; any other value marks the interaction
		    // closed.
		    boolean waitingToBeResponded = data.getInt("wasResponded") == 0;
		    result[2]=waitingToBeResponded;
	      }
	    });
	    if (!result[0]) {
	      throw new F9RuntimeException(2L, "Agent is not assigned this interaction!.");
	    }
	    if (!result[1]) {
	      throw new F9RuntimeException(2L, "Unexpected interaction media type!.");
	    }
	    // With checkWasResponded false the interaction may already be closed and the call still
	    // passes.
	    if(checkWasResponded && !result[2]) {
	      throw new F9RuntimeException(2L, "Interaction was closed");
	    }
	    
	  }

	  /**
	   * Passes if the session user is assigned the interaction or belongs to its conference, as
	   * decided by one query.
	   */
	  @Override
	  public void checkConferenceMembership(final String interactionId) {
	    LOG.debug("checkConferenceMembership(interactionId=\'<>\')", new Object[] { interactionId });
	    
	    if ((interactionId == null) || (interactionId.length() == 0)) {
	      throw new F9RuntimeException(6L, "Invalid input when checking interaction assignment and conference membership!.");
	    }
	    
	    UserPrincipal user = SessionHolder.getSession().getUser();
	    
	    // AtomicBoolean serves only as a mutable holder the callback can write; it starts false,
	    // so no row means failure.
	    final AtomicBoolean result = new AtomicBoolean();
	    
	    Long tenantId = user.getSccTenantId();
	    String sccUserId = user.getSccUserId();
	    Map<String, Object> params = new HashMap();
	    params.put("tenantId", tenantId);
	    params.put("userId", sccUserId);
	    params.put("interactionId", interactionId);
	    
	    this.sqlDataEntity.select(this.itemConferenceOrAssignedQuery, params, new IRowProcessor()
	    {
	      public void process(RowData data)
	      {
	        // Positive first column means allowed; zero or below leaves the check failing.
	        boolean assigned = data.getInt(1) > 0;
	        result.set(assigned);
	      }
	    });
	    // Uses code 1 here, unlike the code 2 of the assignment checks.
	    if (!result.get()) {
	      throw new F9RuntimeException(1L, "Agent is not assigned interaction nor is a member of conference!.");
	    }
	  }

	/**
	 * Sets the video flag to 1 for the agent; releaseVideoLicense writes 0 through the same
	 * update.
	 */
	@Override
	public void acquireVideoLicense(Long sccTenantId, String sccAgentId) {
		LOG.debug("acquireVideoLicense(sccTenantId=\'<>\', sccAgentId=\'<>\')", new Object[]{sccTenantId, sccAgentId});
		updateVideoLicense(sccTenantId, sccAgentId, 1);
	}

	@Override
	public void releaseVideoLicense(Long sccTenantId, String sccAgentId) {
		LOG.debug("releaseVideoLicense(sccTenantId=\'<>\', sccAgentId=\'<>\')", new Object[]{sccTenantId, sccAgentId});
		updateVideoLicense(sccTenantId, sccAgentId, 0);
	}

	/**
	 * Writes videoEnabled for one tenant and user and logs only how many rows changed; zero rows
	 * updated is not treated as an error.
	 */
	private void updateVideoLicense(Long tenantId, String agentId, Integer videoEnabled) {
		LOG.debug("updateVideoLicense(tenantId=\'<>\', agentId=\'<>\', videoEnabled=\'<>\')", new Object[]{tenantId, agentId, videoEnabled});
		Map<String, Object> params = new HashMap<>();
		params.put(TENANT_ID, tenantId);
		params.put("userId", agentId);
		params.put("videoEnabled", videoEnabled);
		SQLResult result = this.sqlDataEntity.update(this.updateSccVideoEnabled, params);
		LOG.debug(String.format("Updated %s rows.", result.getUpdatedCount()), new Object[0]);
	}

	/**
	 * Same pattern as updateVideoLicense but with the caller's onVideo value and its own update
	 * query.
	 */
	@Override
	public void updateOnVideo(Long tenantId, String agentId, Integer onVideo) {
		LOG.debug("updateOnVideo(tenantId=\'<>\', agentId=\'<>\', onVideo=\'<>\')", new Object[]{tenantId, agentId, onVideo});
		Map<String, Object> params = new HashMap<>();
		params.put(TENANT_ID, tenantId);
		params.put("userId", agentId);
		params.put("onVideo", onVideo);
		SQLResult result = sqlDataEntity.update(updateSccOnVideo, params);
		LOG.debug(String.format("Updated %s rows.", result.getUpdatedCount()), new Object[0]);
	}

	/**
	 * Returns null without querying when either id is null, and null when no row matches.
	 */
	@Override
	  public User getUser(Long tenantId, Long userId)
	  {
	    LOG.debug("getUser(tenantId=\'<>\', userId=\'<>\')", new Object[] { tenantId, userId });
	    if ((tenantId == null) || (userId == null)) {
	      return (User)LOG.debugExit("getUser returns \'<>\'", null);
	    }
	    final List<User> items = new ArrayList();
	    Map<String, Object> params = new HashMap();
	    params.put("tenantId", tenantId);
	    params.put("userId", userId);
	    this.sqlDataEntity.select(this.userByIdQuery, params, new IRowProcessor()
	    {
	      public void process(RowData data)
	      {
	        items.add(buildUser(data));
	      }
	    });
	    // Only the first row is used if the query returns several.
	    User result = items.size() > 0 ? items.get(0) : null;
	    return LOG.debugExit("getUser returns \'<>\'", result);
	  }

	  @Override
	  public User getUserByUsername(Long tenantId, String username)
	  {
	    LOG.debug("getUserByUsername(tenantId=\'<>\', username=\'<>\')", new Object[] { tenantId, username });
	    if ((tenantId == null) || (username == null)) {
	      return (User)LOG.debugExit("getUserByUsername returns \'<>\'", null);
	    }
	    final List<User> items = new ArrayList();
	    Map<String, Object> params = new HashMap();
	    params.put("tenantId", tenantId);
	    params.put("username", username);
	    this.sqlDataEntity.select(this.userByNameQuery, params, new IRowProcessor()
	    {
	      public void process(RowData data)
	      {
	        items.add(UserServiceImpl.buildUser(data));
	      }
	    });
	    User result = items.size() > 0 ? items.get(0) : null;
	    return LOG.debugExit("getUserByUsername returns \'<>\'", result);
	  }

	  /**
	   * Maps one row to a User by passing columns positionally, so the order here must follow the
	   * User constructor's parameters exactly.
	   */
	  private static User buildUser(RowData data)
	  {
	    LOG.debug("buildUser(data=\'<>\')", new Object[] { data });
	    // tenantId and deletionTime are read twice, once as Long and once as String, filling two
	    // different constructor arguments each.
	    User user = new User(data.getString("id"), data
	    .getString("email"), data
	    .getString("fname"), data
	    .getString("lname"), data
	    .getString("role"), data
	    .getLong("creationTime"), data
	    .getLong("deletionTime"), data
	    .getLong("modificationTime"), data
	    .getLong("tenantId"), data
	    .getString("URLimage"), data
	    .getString("currentStatusId"), data
	    .getString("localFileName"), data
	    .getString("encPass"), data
	    .getString("loginStatus"), data
	    .getString("virtualQueue"), data
	    .getString("showProfiles"), data
	    .getString("accessToken"), data
	    .getString("accessTokenTTL"), data
	    .getString("externalId"), data
	    .getString("useRenbeLioCallback"), data
	    .getString("callbackNumber"), data
	    .getString("callbackURL"), data
	    .getString("tenantId"), data
	    .getString("deletionTime"), data
	    .getString("ext_authenticated"), data
	    .getString("ext_authoritative"), data
	    .getString("ext_role_mapped"), data
	    .getString("name"), data
	    .getString("sidActive"), data
	    .getString("chatWelcomeMessage"), data
	    .getString("chatTerminateMessage"), data
	    .getLong("five9userId"), data
	    .getString("maxChat"), data
	    .getString("maxEmail"), data
	    .getString("maxSocial"), data
	    .getString("time_zone"));
	    

	    // chatName is not a constructor argument and is set after construction.
	    user.setChatName(data.getString("chatName"));
	    return LOG.debugExit("buildUser returns \'<>\'", user);
	  }

	  /**
	   * Tells whether the tenant has any agent with an active login newer than 24 hours; a null
	   * tenant gives false without querying.
	   */
	  @Override
	  public boolean getLoggedInAgents(Long tenantId)
	  {
	    LOG.debug("getLoggedInAgents(tenantId=\'<>\')", new Object[] { tenantId });
	    if (tenantId == null) {
	      return LOG.debugExit("getLoggedInAgents returns \'<>\'", Boolean.valueOf(false)).booleanValue();
	    }
	    final Map<String, Object> params = new HashMap<>();
	    params.put("tenantId", tenantId);
	    // Cutoff in epoch seconds, matching the seconds written by updateActiveLogins. Example:
	    // 1,700,000,000,000 ms becomes 1,700,000,000 s, minus 86,400 gives 1,699,913,600.
	    params.put("creationTime", Long.valueOf(System.currentTimeMillis() / 1000L - 86400L));//24h
	    
	    this.sqlDataEntity.select(this.areAgentsAvailableQuery, params, new IRowProcessor()
	    {
	      public void process(RowData data)
	      {
	        // The params map doubles as the result holder; the count read from "total" is compared
	        // with zero after the select returns.
	        params.put("total", Integer.valueOf(data.getInt("total")));
	      }
	    });
	    boolean size = ((Integer)params.get("total")).intValue() > 0;
	    return LOG.debugExit("getLoggedInAgents returns \'<>\'", Boolean.valueOf(size)).booleanValue();
	  }

	  /**
	   * Same as getLoggedInAgents, but only logins whose stored groups include groupId count.
	   */
	  @Override
	  public boolean getLoggedInAgentsByGroupId(Long tenantId, Long groupId)
	  {
	    LOG.debug("getLoggedInAgentsByGroupId(tenantId=\'<>\', groupId=\'<>\')", new Object[] { tenantId, groupId });
	    if ((tenantId == null) || (groupId == null)) {
	      return LOG.debugExit("getLoggedInAgentsByGroupId returns \'<>\'", Boolean.valueOf(false)).booleanValue();
	    }
	    Map<String, Object> params = new HashMap<>();
	    params.put("tenantId", tenantId);
	    params.put("creationTime", Long.valueOf(System.currentTimeMillis() / 1000L - 86400L));//24h
	    
	    // Matches the id only when bounded by "[", "," or "\"id\":" before and "]", "," or "}"
	    // after. Example: groupId 42 matches [{"id":42}] but not [{"id":142}], since 1 is not an
	    // allowed prefix.
	    String groupPattern = ".*(\\[|\\,|\"id\":)" + groupId + "(\\]|\\,|\\}).*";
	    params.put("groupPattern", groupPattern);
	    try
	    {
	      // The tenant is put into ExecutionContext only for this query and removed in finally
	      // even if the select throws.
	      ExecutionContext.put("scc-tenantId", tenantId);
	      this.sqlDataEntity.select(this.areAgentsAvailableByGroupIdQuery, params, new IRowProcessor()
	      {
	        public void process(RowData data)
	        {
	          params.put("total", Integer.valueOf(data.getInt("total")));
	        }
	      });
	    }
	    finally
	    {
	      ExecutionContext.clearContext("scc-tenantId");
	    }
	    boolean size = ((Integer)params.get("total")).intValue() > 0;
	    return LOG.debugExit("getLoggedInAgentsByGroupId returns \'<>\'", Boolean.valueOf(size)).booleanValue();
	  }

	  /**
	   * Looks up the groups of logins from the last 24 hours, then turns those group ids into
	   * skills. Null tenant, no groups or any exception all give an empty list.
	   */
	  @Override
	  public Collection<AgentSkillInfo> getChatTransferableSkills(Long tenantId)
	  {
	    LOG.debug("getChatTransferableSkills(tenantId=\'<>\')", new Object[] { tenantId });
	    try
	    {
	      if (tenantId == null) {
	        return (Collection)LOG.debugExit("getChatTransferableSkills returns \'<>\'", new ArrayList());
	      }
	      final List<AgentSkillInfo> vccSkills = new ArrayList();
	      Map<String, Object> params = new HashMap();
	      params.put("tenantId", tenantId);
	      params.put("creationTime", Long.valueOf(System.currentTimeMillis() / 1000L - 86400L));//24h
	      
	      // Keys deduplicate group ids across rows; two logins in group 7 yield one entry "7".
	      final Map<Long, String> skillsMap = new HashMap();
	      this.sqlDataEntity.select(this.chatTransferableSkillsQuery, params, new IRowProcessor()
	      {
	        public void process(RowData data)
	        {
	          String groups = data.getString("groups");
	          // The groups column is parsed as a JSON array; malformed text throws inside the try
	          // and ends in the empty list.
	          List<Long> groupsArray = Utilities.extractAgentGroups(new JSONArray(groups));
	          groupsArray.forEach(groupId -> skillsMap.put(groupId, groupId.toString()));
	        }
	      });
	      // The second query runs only when at least one group was found.
	      if (skillsMap.values().size() > 0)
	      {
	        String[] skills = new String[skillsMap.values().size()];
	        skills = skillsMap.values().toArray(skills);
	        
	        // The group ids are passed as a string array under sccGroups, added to the same map
	        // that still holds tenantId and creationTime.
	        params.put("sccGroups", skills);
	        this.sqlDataEntity.select(this.convertSccGroups2VccSkills, params, new IRowProcessor()
	        {
	          public void process(RowData data)
	          {
	            // Each converted row yields one skill with only its id and name set.
	            AgentSkillInfo vccSkill = new AgentSkillInfo();
	            vccSkill.setId(data.getString("five9id"));
	            vccSkill.setName(data.getString("name"));
	            vccSkills.add(vccSkill);
	          }
	        });
	        return (Collection)LOG.debugExit("getChatTransferableSkills returns \'<>\'", vccSkills);
	      }
	    }
	    catch (Exception e)
	    {
	      // Exceptions from either query or from JSON parsing are logged and swallowed; the caller
	      // sees an empty list, not an error.
	      LOG.error("getEmailTransferableSkills() exception: ", new Object[] { e });
	    }
	    return (Collection)LOG.debugExit("getChatTransferableSkills returns \'<>\'", new ArrayList());
	  }

	  /**
	   * Same two-step lookup as the chat variant, but group ids come from a plain groupId column
	   * and no 24-hour cutoff is bound.
	   */
	  @Override
	  public Collection<AgentSkillInfo> getEmailTransferableSkills(Long tenantId)
	  {
	    List<AgentSkillInfo> vccSkills;
	    LOG.debug("getEmailTransferableSkills(tenantId=\'<>\')", new Object[] { tenantId });
	    try
	    {
	      if (tenantId == null) {
	        return (Collection)LOG.debugExit("getEmailTransferableSkills returns \'<>\'", new ArrayList());
	      }
	      vccSkills = new ArrayList();
	      Map<String, Object> params = new HashMap();
	      params.put("tenantId", tenantId);
	      
	      final Map<Long, String> skillsMap = new HashMap();
	      this.sqlDataEntity.select(this.emailTransferableSkillsQuery, params, new IRowProcessor()
	      {
	        public void process(RowData data)
	        {
	          Long groupid = data.getLong("groupId");
	          UserServiceImpl.LOG.debug("getEmailTransferableSkills: Adding GroupId[%d]", new Object[] { groupid });
	          skillsMap.put(groupid, groupid.toString());
	        }
	      });
	      if (skillsMap.values().size() > 0)
	      {
	        String[] skills = new String[skillsMap.values().size()];
	        skills = skillsMap.values().toArray(skills);
	        
	        params.put("sccGroups", skills);
	        this.sqlDataEntity.select(this.convertSccGroups2VccSkills, params, new IRowProcessor()
	        {
	          public void process(RowData data)
	          {
	            AgentSkillInfo vccSkill = new AgentSkillInfo();
	            vccSkill.setId(data.getString("five9id"));
	            vccSkill.setName(data.getString("name"));
	            vccSkills.add(vccSkill);
	          }
	        });
	        return (Collection)LOG.debugExit("getEmailTransferableSkills returns \'<>\'", vccSkills);
	      }
	    }
	    catch (Exception e)
	    {
	      LOG.error("getEmailTransferableSkills() exception: ", new Object[] { e });
	    }
	    return (Collection)LOG.debugExit("getEmailTransferableSkills returns \'<>\'", new ArrayList());
	  }

	  /**
	   * Same as getEmailTransferableSkills with the social query; the group count is logged before
	   * deciding whether to convert.
	   */
	  @Override
	  public Collection<AgentSkillInfo> getSocialTransferableSkills(Long tenantId)
	  {
	    List<AgentSkillInfo> vccSkills;
	    LOG.debug("getSocialTransferableSkills(tenantId=\'<>\')", new Object[] { tenantId });
	    try
	    {
	      if (tenantId == null) {
	        return (Collection)LOG.debugExit("getSocialTransferableSkills returns \'<>\'", new ArrayList());
	      }
	      vccSkills = new ArrayList();
	      Map<String, Object> params = new HashMap();
	      params.put("tenantId", tenantId);
	      
	      final Map<Long, String> skillsMap = new HashMap();
	      this.sqlDataEntity.select(this.socialTransferableSkillsQuery, params, new IRowProcessor()
	      {
	        public void process(RowData data)
	        {
	          Long groupid = data.getLong("groupId");
	          UserServiceImpl.LOG.debug("getSocilaTransferableSkills: Adding GroupId[%d]", new Object[] { groupid });
	          skillsMap.put(groupid, groupid.toString());
	        }
	      });
	      LOG.debug("getSocilaTransferableSkills: Number of skill found[%d]", new Object[] { Integer.valueOf(skillsMap.values().size()) });
	      if (skillsMap.values().size() > 0)
	      {
	        String[] skills = new String[skillsMap.values().size()];
	        skills = skillsMap.values().toArray(skills);
	        
	        params.put("sccGroups", skills);
	        this.sqlDataEntity.select(this.convertSccGroups2VccSkills, params, new IRowProcessor()
	        {
	          public void process(RowData data)
	          {
	            AgentSkillInfo vccSkill = new AgentSkillInfo();
	            vccSkill.setId(data.getString("five9id"));
	            vccSkill.setName(data.getString("name"));
	            vccSkills.add(vccSkill);
	          }
	        });
	        return (Collection)LOG.debugExit("getSocialTransferableSkills returns \'<>\'", vccSkills);
	      }
	    }
	    catch (Exception e)
	    {
	      LOG.error("getSocialTransferableSkills() exception: ", new Object[] { e });
	    }
	    return (Collection)LOG.debugExit("getSocialTransferableSkills returns \'<>\'", new ArrayList());
	  }

	  /**
	   * Replaces the user's active login row with the groups behind the given skill ids and a
	   * fresh timestamp.
	   */
	  @Override
	  public void updateActiveLogins(Long tenantId, Long userId, Collection<Long> skillIds)
	  {
	    LOG.debug("updateActiveLogins(tenantId=\'<>\', userId=\'<>\', skillIds=\'<>\')", new Object[] { tenantId, userId, skillIds });
	    final Set<Long> groupsSet = new HashSet();
	    // An empty skillIds skips the lookup, so the row is still upserted with "[]" as its group
	    // list.
	    if (skillIds.size() > 0)
	    {
	      Long[] skills = new Long[skillIds.size()];
	      skills = skillIds.toArray(skills);
	      Map<String, Object> params1 = new HashMap();
	      params1.put("five9ids", skills);
	      params1.put("tenantId", tenantId);
	      
	      this.sqlDataEntity.select(this.groupsByVccIdsQuery, params1, new IRowProcessor()
	      {
	        public void process(RowData data)
	        {
	          groupsSet.add(data.getLong("id"));
	        }
	      });
	    }
	    // Builds the JSON text that getLoggedInAgentsByGroupId matches. Example: groups {7, 9}
	    // give [{"id":7},{"id":9}], in HashSet order, which is not fixed.
	    List<String> groups = new ArrayList(groupsSet.size());
	    groupsSet.forEach(gId -> groups.add("{\"id\":" + gId + "}"));
	    String groupsStr = "[" + String.join(",", groups) + "]";
	    Map<String, Object> params = new HashMap();
	    params.put("userId", userId);
	    params.put("groups", groupsStr);
	    // Stored in epoch seconds, the unit the 24-hour cutoffs subtract from.
	    params.put("creationTime", Long.valueOf(System.currentTimeMillis() / 1000L));
	    params.put("tenantId", tenantId);
	    
	    // The upsert writes one row per tenant and user whether or not one already exists, going
	    // by its name and use here.
	    SQLResult result = this.sqlDataEntity.update(this.upsertActiveLoginsQuery, params);
	    LOG.debug(String.format("updated %s rows.", new Object[] { Integer.valueOf(result.getUpdatedCount()) }), new Object[0]);
	  }

	  /**
	   * Removes the login row for one user in the tenant; also called per stale id from
	   * deleteInactiveLogins.
	   */
	  @Override
	  public void deleteActiveLogins(Long tenantId, Long userId)
	  {
	    LOG.debug("deleteActiveLogins(tenantId=\'<>\', userId=\'<>\')", new Object[] { tenantId, userId });
	    Map<String, Object> params = new HashMap();
	    params.put("userId", userId);
	    params.put("tenantId", tenantId);
	    
	    SQLResult result = this.sqlDataEntity.update(this.deleteActiveLoginsQuery, params);
	    LOG.debug(String.format("deleted %s rows.", new Object[] { Integer.valueOf(result.getUpdatedCount()) }), new Object[0]);
	  }

	  /**
	   * Deletes login rows for users the query reports but who are missing from
	   * activeAgentsSccIds.
	   */
	  @Override
	  public void deleteInactiveLogins(Long tenantId, Set<Long> activeAgentsSccIds, Long creationTime)
	  {
	    LOG.debug("deleteInactiveLogins(tenantId=\'<>\', activeAgentsSccIds=\'<>\', creationTime=\'<>\')", new Object[] { tenantId, activeAgentsSccIds, creationTime });
	    Map<String, Object> params = new HashMap();
	    params.put("tenantId", tenantId);
	    params.put("creationTime", creationTime);
	    final Set<Long> ids = new HashSet(activeAgentsSccIds.size());
	    try
	    {
	      ExecutionContext.put("scc-tenantId", tenantId);
	      // Collects user ids of the tenant's login rows selected with the given creationTime.
	      this.sqlDataEntity.select(this.getActiveAgentIdsQuery, params, data -> ids.add(data.getLong("userId")));
	      // Example: the query returns {1, 2, 3} and the active set is {2}, so rows for users 1
	      // and 3 are deleted.
	      ids.removeAll(activeAgentsSccIds);
	      if (ids.isEmpty())
	      {
	        LOG.debug("no inactive scc login records founded for tenant [{}]", new Object[] { tenantId });
	      }
	      else
	      {
	        LOG.error("inactive scc login records for tenant [{}] will be deleted sccIds=[{}]", new Object[] { tenantId, ids });
	        // Each stale id is deleted with its own update, still inside the tenant context set
	        // above.
	        ids.forEach(id -> deleteActiveLogins(tenantId, id));
	        LOG.error("inactive scc login records for tenant [{}] cleaned", new Object[0]);
	      }
	    }
	    finally
	    {
	      // Cleared in finally so the tenant entry does not stay in the context after this method,
	      // even on failure.
	      ExecutionContext.clearContext("scc-tenantId");
	    }
	  }

	  // Members of IUserService: the assignment check with the tenant and user given, the parked-email count and capacity.
	  @Resource(name = "countParkedEmailsByQueueQuery")
	  private Query countParkedEmailsByQueueQuery;

	  /**
	   * Same assignment and media type rules as checkInteractionAssignment, but tenant and user
	   * come from the caller and no closed check runs. Both flags start false, so no row means
	   * "not assigned".
	   */
	  @Override
	  public void validateInteractionAssignment(String interactionId, Integer mediaType, Long tenantId, Long sccUserId) {
	    Map<String, Object> params = new HashMap<>();
	    params.put("tenantId", tenantId);
	    // The user id is bound as a String, the same form the session-based check passes for
	    // workedById.
	    params.put("workedById", String.valueOf(sccUserId));
	    params.put("id", interactionId);
	    final boolean[] result = new boolean[2];
	    sqlDataEntity.select(itemAssignedQuery, params, data -> {
	      result[0] = data.getInt(1) > 0;
	      result[1] = mediaType == null || mediaType.equals(data.getInt("mediatype"));
	    });
	    if (!result[0]) throw new F9RuntimeException(2L, "Agent is not assigned this interaction!.");
	    if (!result[1]) throw new F9RuntimeException(2L, "Unexpected interaction media type!.");
	  }

	  /**
	   * Returns the first column of the single row the count query yields for this tenant and
	   * queue.
	   */
	  @Override
	  public int getCountOfParkedEmail(Long organizationId, String queueName) {
	    Map<String, Object> params = new HashMap<>();
	    params.put("tenantId", organizationId);
	    params.put("queueName", queueName);
	    return sqlDataEntity.singletonSelect(countParkedEmailsByQueueQuery, params, data -> data.getInt(1));
	  }

	  /**
	   * Rejects parking once the count reaches the limit. Example: limit 5 with 5 parked throws,
	   * while 4 parked passes.
	   */
	  @Override
	  public void validateParkCapacity(int parkedEmailCount, String queueName, long maxAllowedParkingSlot) {
	    if (maxAllowedParkingSlot <= parkedEmailCount) {
	      throw new F9RuntimeException(F9ExceptionCodes.BAD_REQUEST_ERROR, com.syratec.core.excp.ParkErrorCodes.PARK_CAPACITY_REACHED.getCode());
	    }
	  }
}
