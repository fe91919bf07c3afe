package com.syratec.svc.org.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

/**
 * This client implements IOrganizationService by wrapping every method with trace logging and
 * per-call timing stats. It sends each call either over RabbitMQ or to an in-process
 * organizationService.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {
	private static final ILogger logger = Log4jLogger
			.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());

	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;

	private IOrganizationService organizationService;

	@Override
	public DefaultCloudInfo getDefaultCloudInfo() {
		logger.trace("getDefaultCloudInfo()", new Object[] {});
		// A null organizationService means the call goes over RabbitMQ and its stats are tagged
		// "rmq". Otherwise it is served in-process and tagged "local". Every public method below
		// follows this same split, so a new method should copy it exactly.
		if (organizationService == null) {
			// The start value comes from System.nanoTime, so both it and the elapsed figure passed
			// to addStat are in nanoseconds, not milliseconds. A call that takes 3 ms records
			// 3000000 as its duration.
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			// The catch only sets the flag and rethrows the same Throwable. Java's precise rethrow
			// lets it throw Throwable without a throws clause, because the try body throws only
			// unchecked exceptions. The caller therefore sees the original exception unchanged.
			try {
				return (DefaultCloudInfo) logger.traceExit("getDefaultCloudInfo returns '<>'", getDefaultCloudInfo_rmq());
			} catch (Throwable ie) {
				{
					// The flag has to be set before the rethrow, because the finally block reads
					// it to mark the stat as an error. Without it, failed calls would be counted
					// as successes.
					ie_error = true;
					throw ie;
				}
			} finally {
				// Stats are optional. If statServiceImpl is not injected, the call still runs and
				// only the timing is lost. Exactly one addStat is recorded per call, success or
				// failure.
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								// The addStat arguments are the metric name, the transport tag,
								// the error flag, the start time and the elapsed time. The metric
								// name is "organizationService." plus the interface method name,
								// and it must stay in step with the method.
								statsService.addStat("organizationService.getDefaultCloudInfo", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (DefaultCloudInfo) logger.traceExit("getDefaultCloudInfo returns '<>'", getDefaultCloudInfo_local());
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getDefaultCloudInfo", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This is a RabbitMQ call with no arguments. The input array is empty, but it must still be
	 * passed so the remote side resolves the no-arg getDefaultCloudInfo.
	 */
	private DefaultCloudInfo getDefaultCloudInfo_rmq() {
		// RabbitMQ calls are logged at info level, on top of the trace logging in the public
		// wrapper, so each remote call appears in logs at info level.
		logger.info("getDefaultCloudInfo_rmq()", new Object[] {});
		final Object input[] = {};
		// The routing key is built with null, so every organization request goes to the same key,
		// whatever the orgId.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// synchronousInvoke blocks until a reply arrives. The result comes back as Object and is
		// cast here, so a reply of another type fails with ClassCastException, which the caller's
		// error stat records.
		return (DefaultCloudInfo) logger.infoExit("getDefaultCloudInfo_rmq returns '<>'",
				(DefaultCloudInfo) invoker.synchronousInvoke(input, "getDefaultCloudInfo", routingKey, false));
	}

	@Override
	public AuthorAccount createContactAccount(String orgId, String contactId, AuthorAccount info) {
		logger.trace("createContactAccount(orgId='<>', contactId='<>', info='<>')",
				new Object[] { orgId, contactId, info });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AuthorAccount) logger.traceExit("createContactAccount returns '<>'",
						createContactAccount_rmq(orgId, contactId, info));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactAccount", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactAccount", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (AuthorAccount) logger.traceExit("createContactAccount returns '<>'",
						createContactAccount_local(orgId, contactId, info));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactAccount", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactAccount", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private AuthorAccount createContactAccount_rmq(String orgId, String contactId, AuthorAccount info) {
		logger.info("createContactAccount_rmq(orgId='<>', contactId='<>', info='<>')",
				new Object[] { orgId, contactId, info });
		// The order of the input array must match the remote createContactAccount parameters:
		// orgId, contactId, info. Reordering it would bind values to the wrong parameters without
		// any compile-time error.
		final Object input[] = { orgId, contactId, info };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (AuthorAccount) logger.infoExit("createContactAccount_rmq returns '<>'",
				(AuthorAccount) invoker.synchronousInvoke(input, "createContactAccount", routingKey, false));
	}

	@Override
	public ContactLookupResultInfo getContacts(String orgId, String cursor, Integer limit, String _s) {
		logger.trace("getContacts(orgId='<>', cursor='<>', limit='<>', _s='<>')",
				new Object[] { orgId, cursor, limit, _s });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (ContactLookupResultInfo) logger.traceExit("getContacts returns '<>'",
						getContacts_rmq(orgId, cursor, limit, _s));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getContacts", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getContacts", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (ContactLookupResultInfo) logger.traceExit("getContacts returns '<>'",
						getContacts_local(orgId, cursor, limit, _s));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getContacts", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getContacts", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private ContactLookupResultInfo getContacts_rmq(String orgId, String cursor, Integer limit, String _s) {
		logger.info("getContacts_rmq(orgId='<>', cursor='<>', limit='<>', _s='<>')",
				new Object[] { orgId, cursor, limit, _s });
		// The order orgId, cursor, limit, _s must match the remote getContacts signature. Limit
		// travels as a boxed Integer, so null is allowed.
		final Object input[] = { orgId, cursor, limit, _s };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (ContactLookupResultInfo) logger.infoExit("getContacts_rmq returns '<>'",
				(ContactLookupResultInfo) invoker.synchronousInvoke(input, "getContacts", routingKey, false));
	}

	@Override
	public Response clickToDial(String orgId, String number, String contactId, String campaignId,
			Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately,
			Boolean autoResolveDialingRules) {
		logger.trace(
				"clickToDial(orgId='<>', number='<>', contactId='<>', campaignId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', dialImmediately='<>', autoResolveDialingRules='<>')",
				new Object[] { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
						dialImmediately, autoResolveDialingRules });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Response) logger.traceExit("clickToDial returns '<>'", clickToDial_rmq(orgId, number, contactId,
						campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.clickToDial", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.clickToDial", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Response) logger.traceExit("clickToDial returns '<>'", clickToDial_local(orgId, number, contactId,
						campaignId, skipDNCCheck, skipMultipleContactsCheck, dialImmediately, autoResolveDialingRules));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.clickToDial", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.clickToDial", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private Response clickToDial_rmq(String orgId, String number, String contactId, String campaignId,
			Boolean skipDNCCheck, Boolean skipMultipleContactsCheck, Boolean dialImmediately,
			Boolean autoResolveDialingRules) {
		logger.info(
				"clickToDial_rmq(orgId='<>', number='<>', contactId='<>', campaignId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', dialImmediately='<>', autoResolveDialingRules='<>')",
				new Object[] { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
						dialImmediately, autoResolveDialingRules });
		// The eight values go in the exact order of the clickToDial parameters. Swapping two
		// Boolean flags would still compile but change what the call does.
		final Object input[] = { orgId, number, contactId, campaignId, skipDNCCheck, skipMultipleContactsCheck,
				dialImmediately, autoResolveDialingRules };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The remote side returns a javax.ws.rs Response object. It is relayed as is, so any
		// status or entity it holds reaches the caller unchanged.
		return (Response) logger.infoExit("clickToDial_rmq returns '<>'",
				(Response) invoker.synchronousInvoke(input, "clickToDial", routingKey, false));
	}

	@Override
	public Collection<ReasonCodeInfo> getLogoutReasonCodes(String orgId) {
		logger.trace("getLogoutReasonCodes(orgId='<>')", new Object[] { orgId });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// This cast to Collection<ReasonCodeInfo> is unchecked. Element types are not
				// verified here, so a wrong element type shows up only when the collection is
				// read.
				return (Collection<ReasonCodeInfo>) logger.traceExit("getLogoutReasonCodes returns '<>'",
						getLogoutReasonCodes_rmq(orgId));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "rmq", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<ReasonCodeInfo>) logger.traceExit("getLogoutReasonCodes returns '<>'",
						getLogoutReasonCodes_local(orgId));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.getLogoutReasonCodes", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private Collection<ReasonCodeInfo> getLogoutReasonCodes_rmq(String orgId) {
		logger.info("getLogoutReasonCodes_rmq(orgId='<>')", new Object[] { orgId });
		final Object input[] = { orgId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The same unchecked cast is applied to the raw RabbitMQ reply. A null reply passes
		// through as null rather than an empty collection.
		return (Collection<ReasonCodeInfo>) logger.infoExit("getLogoutReasonCodes_rmq returns '<>'",
				(Collection<ReasonCodeInfo>) invoker.synchronousInvoke(input, "getLogoutReasonCodes", routingKey,
						false));
	}

	@Override
	public InteractionHistoryViewInfo createContactHistoryView(String orgId, String contactId,
			InteractionHistoryViewOptions options) {
		logger.trace("createContactHistoryView(orgId='<>', contactId='<>', options='<>')",
				new Object[] { orgId, contactId, options });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (InteractionHistoryViewInfo) logger.traceExit("createContactHistoryView returns '<>'",
						createContactHistoryView_rmq(orgId, contactId, options));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactHistoryView", "rmq", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactHistoryView", "rmq", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (InteractionHistoryViewInfo) logger.traceExit("createContactHistoryView returns '<>'",
						createContactHistoryView_local(orgId, contactId, options));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createContactHistoryView", "local", false,
										start_ms, System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createContactHistoryView", "local", true,
										start_ms, System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private InteractionHistoryViewInfo createContactHistoryView_rmq(String orgId, String contactId,
			InteractionHistoryViewOptions options) {
		logger.info("createContactHistoryView_rmq(orgId='<>', contactId='<>', options='<>')",
				new Object[] { orgId, contactId, options });
		// The input order orgId, contactId, options must match the remote createContactHistoryView
		// parameters.
		final Object input[] = { orgId, contactId, options };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (InteractionHistoryViewInfo) logger.infoExit("createContactHistoryView_rmq returns '<>'",
				(InteractionHistoryViewInfo) invoker.synchronousInvoke(input, "createContactHistoryView", routingKey,
						false));
	}

	@Override
	public EWTInfo ewt(String orgId, String type, String id, String mediaType) {
		logger.trace("ewt(orgId='<>', type='<>', id='<>', mediaType='<>')",
				new Object[] { orgId, type, id, mediaType });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (EWTInfo) logger.traceExit("ewt returns '<>'", ewt_rmq(orgId, type, id, mediaType));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.ewt", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.ewt", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (EWTInfo) logger.traceExit("ewt returns '<>'", ewt_local(orgId, type, id, mediaType));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.ewt", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.ewt", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private EWTInfo ewt_rmq(String orgId, String type, String id, String mediaType) {
		logger.info("ewt_rmq(orgId='<>', type='<>', id='<>', mediaType='<>')",
				new Object[] { orgId, type, id, mediaType });
		// The input order orgId, type, id, mediaType must match the remote ewt parameters.
		final Object input[] = { orgId, type, id, mediaType };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (EWTInfo) logger.infoExit("ewt_rmq returns '<>'",
				(EWTInfo) invoker.synchronousInvoke(input, "ewt", routingKey, false));
	}

	@Override
	public TopicIdBody createTopic(String orgId, CreateTopicBody createTopicBody) {
		logger.trace("createTopic(orgId='<>', createTopicBody='<>')", new Object[] { orgId, createTopicBody });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (TopicIdBody) logger.traceExit("createTopic returns '<>'", createTopic_rmq(orgId, createTopicBody));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createTopic", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createTopic", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				return (TopicIdBody) logger.traceExit("createTopic returns '<>'", createTopic_local(orgId, createTopicBody));
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.createTopic", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.createTopic", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
	}

	private TopicIdBody createTopic_rmq(String orgId, CreateTopicBody createTopicBody) {
		logger.info("createTopic_rmq(orgId='<>', createTopicBody='<>')",
				new Object[] { orgId, createTopicBody });
		// The input order orgId, createTopicBody must match the remote createTopic parameters.
		final Object input[] = { orgId, createTopicBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (TopicIdBody) logger.infoExit("createTopic_rmq returns '<>'",
				(TopicIdBody) invoker.synchronousInvoke(input, "createTopic", routingKey, false));
	}

	@Override
	public void updateDisposition(String orgId, String interactionId,
			UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		logger.trace("updateDisposition(orgId='<>', interactionId='<>', restUpdateDispositionSmsBody='<>')",
				new Object[] { orgId, interactionId, restUpdateDispositionSmsBody });
		if (organizationService == null) {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				// Nothing is returned here, so control falls through to the shared traceExit after
				// the finally block.
				updateDisposition_rmq(orgId, interactionId, restUpdateDispositionSmsBody);
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.updateDisposition", "rmq", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.updateDisposition", "rmq", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		} else {
			long start_ms = System.nanoTime();
			boolean ie_error = false;
			try {
				updateDisposition_local(orgId, interactionId, restUpdateDispositionSmsBody);
			} catch (Throwable ie) {
				{
					ie_error = true;
					throw ie;
				}
			} finally {
				if (statsService != null) {
					{
						if (!ie_error) {
							{
								statsService.addStat("organizationService.updateDisposition", "local", false, start_ms,
										System.nanoTime() - start_ms);
							}
						} else {
							{
								statsService.addStat("organizationService.updateDisposition", "local", true, start_ms,
										System.nanoTime() - start_ms);
							}
						}
					}
				}
			}
		}
		// The exit trace is logged only when the call completed. If an exception propagates, this
		// line is skipped, and only the error stat marks the failure.
		logger.traceExit("updateDisposition returns", null);
	}

	private void updateDisposition_rmq(String orgId, String interactionId,
			UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		logger.info("updateDisposition_rmq(orgId='<>', interactionId='<>', restUpdateDispositionSmsBody='<>')",
				new Object[] { orgId, interactionId, restUpdateDispositionSmsBody });
		final Object input[] = { orgId, interactionId, restUpdateDispositionSmsBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored, but the call is still synchronous, so this method waits for the
		// remote side before returning. Any failure from the invoker propagates to
		// updateDisposition.
		invoker.synchronousInvoke(input, "updateDisposition", routingKey, false);
		logger.infoExit("updateDisposition_rmq returns", null);
	}

}
