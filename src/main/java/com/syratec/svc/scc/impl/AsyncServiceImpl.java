/*
 * Loads a user's available interactions in the background and pushes them to that user over the
 * web socket bridge. getInteractions captures the caller's session on the calling thread, submits
 * a task to a shared thread pool and returns at once. The task runs availableInteractionsQuery for
 * the header's tenant and user ids and turns each row into a JSON object in one array. It then
 * temporarily installs the captured session and its user as the security authentication on the
 * worker thread. With these set, it builds an EventContext and a ChatInfo and publishes them for
 * the agent role. The worker's session is restored and the security context cleared in finally,
 * because pool threads are reused.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.agent.info.ChatInfo;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.websocket.IWebSocketBridge;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IAsyncService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.security.core.context.SecurityContextHolder;

public class AsyncServiceImpl implements IAsyncService {
	
	private static final Logger log = LogManager.getLogger(AsyncServiceImpl.class.getName());
	/**
	 * A static cached pool is shared by every instance; it creates threads on demand and reuses
	 * idle ones, so thread-bound state left by one task would be seen by the next.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	
	
	@Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
	@Resource(name="availableInteractionsQuery") 
	private Query availableInteractionsQuery;
	@Resource(name="securityService")
	private ISecurityService securityService;
	@Resource(name="webSocketBridge")
    private IWebSocketBridge wsBridge;
	

	/**
	 * The result never returns to the caller; it arrives only through wsBridge.publish. Failures
	 * are logged inside the task and never reach the caller.
	 */
	@Override
	public void getInteractions(final MessageHeader user) {
		log.debug("getInteractions()");
		
		// get current session in case executor replaces it
		final Session session = SessionHolder.getSession(); 
		log.debug(String.format("Got session for user ID: %s", user.getSccUserId()));
		
		executor.submit(new Runnable() {
			@Override
			public void run() {
				log.debug(String.format("Running task for user with ID: %s", user.getSccUserId()));
				
				// Filled by the row callback and read only after select returns, when it is
				// serialized into the payload.
				final JSONArray interactions = new JSONArray();
				// Query parameters come from the MessageHeader, while the tenant in the published
				// context comes from the session user's org id.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("tenantId", user.getSccTenantId());
				params.put("userId", user.getSccUserId());
				
				try {
					
					 sqlDataEntity.select(availableInteractionsQuery, params, new IRowProcessor() {
					        @Override
							public void process(RowData data) {
					        	try {
									JSONObject interaction = new JSONObject();
									
									// Long columns are sent as strings through String.valueOf, so
									// 123L becomes "123". Int, float and double columns stay JSON
									// numbers, and wasResponded is put as a numeric long.
									interaction.put("workedById", String.valueOf(data.getLong("workedById")));
									interaction.put("contactsFive9id", String.valueOf(data.getLong("contactsFive9id")));
									interaction.put("contactsPersonId", data.getString("contactsPersonId"));
									interaction.put("usernames", data.getString("usernames")); 
									interaction.put("wasTerminated", data.getInt("wasTerminated"));
									interaction.put("attachments", data.getString("attachments"));
									interaction.put("five9id", String.valueOf(data.getLong("five9id")));
									interaction.put("toAddress", data.getString("toAddress"));
									interaction.put("five9ProfileId", String.valueOf(data.getLong("five9ProfileId")));
									interaction.put("groupId", String.valueOf(data.getLong("groupId")));
									interaction.put("NBATask", data.getInt("NBATask"));
									interaction.put("NBATime", data.getInt("NBATime"));
									interaction.put("NLUTask", data.getInt("NLUTask"));
									interaction.put("NLUTime", data.getInt("NLUTime"));
									interaction.put("assignedTime", String.valueOf(data.getLong("assignedTime")));
									interaction.put("author", data.getString("author")); 
									interaction.put("authorAccount", data.getString("authorAccount"));
									interaction.put("authorId", data.getString("authorId"));
									interaction.put("datePublished", data.getString("datePublished"));
									interaction.put("description", data.getString("description")); 
									interaction.put("dispositionId", String.valueOf(data.getLong("dispositionId")));
									interaction.put("iconURL", data.getString("iconURL"));
									interaction.put("id", data.getString("id"));
									interaction.put("lang", data.getString("lang"));
									interaction.put("likeCount", data.getInt("likeCount"));
									interaction.put("linkCaption", data.getString("linkCaption"));
									interaction.put("linkURL", data.getString("linkURL"));
									interaction.put("mediatype", data.getInt("mediatype"));
									interaction.put("parentId", data.getString("parentId")); 
									interaction.put("personId", data.getString("personId"));
									interaction.put("pictureURL", data.getString("pictureURL")); 
									interaction.put("place", data.getString("place"));
									interaction.put("profileId", String.valueOf(data.getLong("profileId")));
									interaction.put("publicationId", data.getString("publicationId"));
									interaction.put("relevancy", data.getDouble("relevancy"));
									interaction.put("resDate", String.valueOf(data.getLong("resDate")));
									interaction.put("rulesTask", String.valueOf(data.getLong("rulesTask")));
									interaction.put("rulesTime", String.valueOf(data.getLong("rulesTime")));
									interaction.put("socialItemId", data.getString("socialItemId")); 
									interaction.put("source", data.getString("source"));
									interaction.put("startTime", String.valueOf(data.getLong("startTime")));
									interaction.put("tenantId", String.valueOf(data.getLong("tenantId")));
									interaction.put("title", data.getString("title")); 
									interaction.put("topicThreadId", data.getString("topicThreadId"));
									interaction.put("url", data.getString("url"));
									interaction.put("videoURL", data.getString("videoURL"));
									interaction.put("wasResponded", data.getLong("wasResponded"));
									interaction.put("fullData", data.getString("fullData"));
									interaction.put("replydata", data.getString("replydata"));
									interaction.put("telligentContainerId", data.getString("telligentContainerId"));
									
									interaction.put("autoIssue", data.getInt("autoIssue"));
									interaction.put("autoTopic", data.getInt("autoTopic"));
									interaction.put("manualIssue", data.getInt("manualIssue"));
									interaction.put("manualSentiment", data.getInt("manualSentiment"));
									interaction.put("manualSpam", data.getInt("manualSpam"));
									interaction.put("sentimentScore", data.getFloat("sentimentScore"));
									interaction.put("spamScore", data.getFloat("spamScore"));

									interaction.put("topicName", data.getString("topicName"));

									interaction.put("five9userid", data.getString("five9userid"));
									interaction.put("fname", data.getString("fname"));
									interaction.put("lname", data.getString("lname"));
									
									// A row is appended only after every put succeeds; if any put
									// throws, that row is skipped and logged with its id, and the
									// remaining rows still run.
									interactions.put(interaction);
									log.debug(String.format("Created JSON from social interaction with ID %s.%n%s", data.getString("id"), interaction));
									
								} catch (Exception e) {
									log.error(String.format("Can't create JSON from social interaction with ID %s!",data.getString("id")), e);
								}
					        	
					        }
					    });
					
				} catch (Exception x) {
					// If the query fails, the publish below still happens with whatever rows were
					// appended, possibly just "[]".
					log.error(String.format("Error getting interactions for user ID %s!", user.getSccUserId()), x);
				}

				// Keeps the worker thread's own session so that finally can put it back after the
				// caller's session has been borrowed.
				Session currentSession = SessionHolder.getSession();

				try {
					log.debug(String.format("Setting session for user ID: %s", user.getSccUserId()));
					// run with the caller's session; the thread's own session is restored in finally
					SessionHolder.setSession(session);
					
					// The security context is set from the caller's session and cleared in
					// finally, so it does not stay on the pooled thread.
					SecurityContextHolder.getContext().setAuthentication(session.getUser());
					
					// The context targets the requesting user rather than a broadcast, with user
					// id, name and tenant taken from the captured session's user and a fixed event
					// id of "10000".
					final EventContext context = new EventContext();
					context.setBroadCast(false);
					context.setTenantId(String.valueOf(session.getUser().getOrgId()));
					context.setUserId(session.getUser().getId());
					context.setUserName(session.getUser().getUsername());
					context.setEventId(String.valueOf(10000));

					// Status 1 with the interactions as the array's JSON text, for example
					// "[{...},{...}]".
					final ChatInfo payLoad = new ChatInfo();
					payLoad.setStatus(1);
					payLoad.setUserId(session.getUser().getId());
					payLoad.setInteraction(interactions.toString());
					log.debug(String.format("Got interactions: %s", interactions.toString()));

					// Published under the AGENT role name together with the user-specific context.
					wsBridge.publish(UserRole.AGENT.name(), context, payLoad);

				} catch (Throwable ee) {
					// Any Throwable is logged and swallowed, including a NullPointerException when
					// the captured session or its user is null, so the task ends without
					// publishing.
					log.catching(ee);
				} finally {
					// Runs on every path; the session is restored to its earlier value, while the
					// security context is cleared rather than restored.
					SessionHolder.setSession(currentSession);
					SecurityContextHolder.clearContext();
				}
			}
		});
	}
}
