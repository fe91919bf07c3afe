package com.syratec.svc.org.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Each public method times the call, records one stat per call tagged "rmq" or "local" with a
 * failure flag, and rethrows any failure unchanged. Stat names follow "organizationService." plus
 * the method name.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

	/**
	 * The logger name is prefixed with "freedom.initprocessor.", so its level is set through that
	 * category rather than through the bare class name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+OrganizationServiceClient.class.getName());

	/**
	 * The stat service is injected by name. When it is absent, every call still runs and only the
	 * timing stats are skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * The invoker is used only on the RabbitMQ route, so it must be set whenever
	 * organizationService is null.
	 */
	private RabbitMQServiceInvoker invoker;
	// When null, calls are routed over RabbitMQ instead of locally.
	private IOrganizationService organizationService;

	/**
	 * Sends an email.
	 * 
	 * @param emailBody
	 *            the email to send
	 * @return EmailRequestInfo
	 */
	@Override
	public EmailRequestInfo sendEmail(RequestEmailBody emailBody) {
		// Trace-level entry log. The RabbitMQ helpers also log at info level, so remote calls show
		// up in the logs without trace enabled.
		logger.trace("sendEmail(emailBody='<>')", emailBody);
		// A null organizationService sends the call over RabbitMQ and a set one runs it locally.
		// The choice is made again on every call, so a field set after startup takes effect on the
		// next call.
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit returns its second argument, so the result is logged and returned in
				// one step. The cast is needed because traceExit returns Object.
				return (EmailRequestInfo) logger.traceExit("sendEmail returns '<>'", sendEmail_rmq(emailBody));
			} catch (Throwable ex) {
				// The flag is set before the rethrow so the finally block records the call as
				// failed. Catching Throwable means errors such as OutOfMemoryError are counted as
				// failures too. The exception still reaches the caller unchanged.
				ie_error = true;
				// Rethrowing a Throwable compiles without a throws clause because the try body
				// throws only unchecked exceptions. If a checked exception is added to the try
				// body, this line stops compiling.
				throw ex;
			} finally {
				// Without a stat service, no timing is recorded but the call still runs. A failure
				// inside addStat would replace the original exception, because it is thrown from
				// the finally block.
				if (statsService != null) {
					if (!ie_error) {
						// The duration uses nanoTime, which measures elapsed time and is not
						// affected by wall-clock changes. For example, a start of 1,000,000 and an
						// end of 1,250,000 give 250,000 ns, or 0.25 ms. The start value itself is
						// only meaningful relative to other nanoTime readings in the same JVM.
						statsService.addStat("organizationService.sendEmail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.sendEmail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// This local path is reached only when organizationService is set, because the RabbitMQ
		// branch always returns or throws first.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// Local calls are timed under the same stat name as RabbitMQ calls but tagged "local",
			// so the two routes can be compared.
			return (EmailRequestInfo) logger.traceExit("sendEmail returns '<>'", sendEmail_local(emailBody));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.sendEmail", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.sendEmail", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private EmailRequestInfo sendEmail_rmq(com.syratec.svc.scc.info.RequestEmailBody emailBody) {
		// Info-level logging runs on every remote call, so the request body is written to the log
		// at info level.
		logger.info("sendEmail_rmq(emailBody='<>')", emailBody);
		// The array order must match the remote method's parameter order, and "sendEmail" must
		// match its name. A mismatch is only caught on the far side, not at compile time.
		Object returnValue = invoker.synchronousInvoke(new Object[] { emailBody }, "sendEmail", RoutingKey.buildRouitingKey(null), false);
		// The reply is cast without a type check. A null reply passes through as null, and a reply
		// of another type throws ClassCastException here.
		return (EmailRequestInfo) logger.infoExit("sendEmail_rmq returns '<>'", (com.syratec.svc.scc.info.EmailRequestInfo) returnValue);
	}

	/**
	 * Delete contact note.
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @param contactId
	 *            :Contact ID, eg:1234511@testorg
	 * @param noteId
	 *            : ID of the Note to delete
	 * @return Note the deleted Note
	 */
	@Override
	public Note deleteContactNote(String orgId, String contactId,
			String noteId) {
		logger.trace("deleteContactNote(orgId='<>', contactId='<>', noteId='<>')", orgId, contactId, noteId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Note) logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_rmq(orgId, contactId, noteId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.deleteContactNote", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.deleteContactNote", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Note) logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_local(orgId, contactId, noteId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.deleteContactNote", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.deleteContactNote", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private Note deleteContactNote_rmq(java.lang.String orgId, java.lang.String contactId, java.lang.String noteId) {
		logger.info("deleteContactNote_rmq(orgId='<>', contactId='<>', noteId='<>')", orgId, contactId, noteId);
		// The arguments go in the order orgId, contactId, noteId, the same order as the interface
		// method.
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, contactId, noteId }, "deleteContactNote", RoutingKey.buildRouitingKey(null), false);
		return (Note) logger.infoExit("deleteContactNote_rmq returns '<>'", (com.syratec.svc.scc.info.Note) returnValue);
	}

	/**
	 * Set the SocialText for a particular session.
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @param id
	 *            :Text Id, eg:50868
	 * @param sessionTextBody
	 *            : Text and protocol information
	 */
	@Override
	public void setSocialText(String orgId, Long id, SessionTextBody sessionTextBody) {
		logger.trace("setSocialText(orgId='<>', id='<>', sessionTextBody='<>')", orgId, id, sessionTextBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// This method returns nothing, so the branch falls through to the shared exit log
				// below instead of returning.
				setSocialText_rmq(orgId, id, sessionTextBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSocialText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSocialText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSocialText_local(orgId, id, sessionTextBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSocialText", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSocialText", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when the call succeeded on either route. A failure is rethrown above and
		// skips this exit log.
		logger.traceExit("setSocialText returns", null);
		return;
	}
	private void setSocialText_rmq(java.lang.String orgId, java.lang.Long id, com.syratec.svc.scc.info.SessionTextBody sessionTextBody) {
		logger.info("setSocialText_rmq(orgId='<>', id='<>', sessionTextBody='<>')", orgId, id, sessionTextBody);
		// The reply of the remote call is ignored. The call still blocks until it completes, so
		// failures surface here as exceptions.
		invoker.synchronousInvoke(new Object[] { orgId, id, sessionTextBody }, "setSocialText", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("setSocialText_rmq returns", null);
	}

	/**
	 * Sets a new text entry for a given session.
	 * 
	 * @param orgId
	 *            the organization Id
	 * @param socialTextBody
	 *            new text info
	 * @return the info for the new text.
	 */
	@Override
	public SessionTextInfo setSessionText(String orgId, SessionTextBody socialTextBody) {
		logger.trace("setSessionText(orgId='<>', socialTextBody='<>')", orgId, socialTextBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (SessionTextInfo) logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(orgId, socialTextBody));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.setSessionText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.setSessionText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (SessionTextInfo) logger.traceExit("setSessionText returns '<>'", setSessionText_local(orgId, socialTextBody));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.setSessionText", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.setSessionText", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private SessionTextInfo setSessionText_rmq(java.lang.String orgId, com.syratec.svc.scc.info.SessionTextBody socialTextBody) {
		logger.info("setSessionText_rmq(orgId='<>', socialTextBody='<>')", orgId, socialTextBody);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, socialTextBody }, "setSessionText", RoutingKey.buildRouitingKey(null), false);
		return (SessionTextInfo) logger.infoExit("setSessionText_rmq returns '<>'", (com.syratec.svc.scc.info.SessionTextInfo) returnValue);
	}

	/**
	 * Get the list of all media types defined for the organization
	 * 
	 * @param orgId
	 *            :Organization Id
	 * @return [] MediaType
	 */
	@Override
	public Collection<MediaType> getMediaTypes(String orgId) {
		logger.trace("getMediaTypes(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<MediaType>) logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getMediaTypes", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getMediaTypes", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Collection<MediaType>) logger.traceExit("getMediaTypes returns '<>'", getMediaTypes_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getMediaTypes", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getMediaTypes", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private Collection<MediaType> getMediaTypes_rmq(java.lang.String orgId) {
		logger.info("getMediaTypes_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getMediaTypes", RoutingKey.buildRouitingKey(null), false);
		// The generic cast is unchecked: the elements are not checked here. A wrong element type
		// fails later, where the caller reads the collection.
		return (Collection<MediaType>) logger.infoExit("getMediaTypes_rmq returns '<>'", (java.util.Collection<com.syratec.svc.scc.info.MediaType>) returnValue);
	}

	/**
	 * Get the list of contactAttributes or contactStaticAttributes tracked.
	 * 
	 * @param orgId
	 *            org Id.
	 * @return [] Attributes.
	 */
	@Override
	public Collection<Attribute> getAttributes(String orgId) {
		logger.trace("getAttributes(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<Attribute>) logger.traceExit("getAttributes returns '<>'", getAttributes_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAttributes", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getAttributes", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Collection<Attribute>) logger.traceExit("getAttributes returns '<>'", getAttributes_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getAttributes", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getAttributes", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private Collection<Attribute> getAttributes_rmq(java.lang.String orgId) {
		logger.info("getAttributes_rmq(orgId='<>')", orgId);
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getAttributes", RoutingKey.buildRouitingKey(null), false);
		// As with getMediaTypes, the element type of the returned collection is not checked at
		// this point.
		return (Collection<Attribute>) logger.infoExit("getAttributes_rmq returns '<>'", (java.util.Collection<com.syratec.svc.scc.info.Attribute>) returnValue);
	}

	/**
	 * Get the domain settings for the organization.
	 * 
	 * @param orgId
	 *            Organization ID to get settings for.
	 * @return Domain settings object.
	 */
	@Override
	public DomainSettingsInfo getDomainSettingsInfo(String orgId) {
		logger.trace("getDomainSettingsInfo(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (DomainSettingsInfo) logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getDomainSettingsInfo", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getDomainSettingsInfo", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (DomainSettingsInfo) logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getDomainSettingsInfo", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getDomainSettingsInfo", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private DomainSettingsInfo getDomainSettingsInfo_rmq(java.lang.String orgId) {
		logger.info("getDomainSettingsInfo_rmq(orgId='<>')", orgId);
		// The settings object is returned as received from the remote side, without further
		// checks.
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getDomainSettingsInfo", RoutingKey.buildRouitingKey(null), false);
		return (DomainSettingsInfo) logger.infoExit("getDomainSettingsInfo_rmq returns '<>'", (com.syratec.svc.org.info.DomainSettingsInfo) returnValue);
	}

	/**
	 * Gets the current server time.
	 * 
	 * @param orgId
	 *            The organization ID
	 * @return The server time
	 */
	@Override
	public NonNullLongValue getServerTime(String orgId) {
		logger.trace("getServerTime(orgId='<>')", orgId);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (NonNullLongValue) logger.traceExit("getServerTime returns '<>'", getServerTime_rmq(orgId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getServerTime", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getServerTime", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (NonNullLongValue) logger.traceExit("getServerTime returns '<>'", getServerTime_local(orgId));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getServerTime", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getServerTime", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private NonNullLongValue getServerTime_rmq(java.lang.String orgId) {
		logger.info("getServerTime_rmq(orgId='<>')", orgId);
		// The server time comes back wrapped in NonNullLongValue and is returned exactly as
		// received.
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId }, "getServerTime", RoutingKey.buildRouitingKey(null), false);
		return (NonNullLongValue) logger.infoExit("getServerTime_rmq returns '<>'", (com.syratec.svc.common.info.NonNullLongValue) returnValue);
	}

	/**
	 * Retrieves feature flag values for the specified list.
	 *
	 */
	@Override
	public Collection<FeatureFlagInfo> getFeatures(String orgId, Collection<FeatureFlagRequest> features) {
		logger.trace("getFeatures(orgId='<>', features='<>')", orgId, features);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Collection<FeatureFlagInfo>) logger.traceExit("getFeatures returns '<>'", getFeatures_rmq(orgId, features));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getFeatures", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.getFeatures", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Collection<FeatureFlagInfo>) logger.traceExit("getFeatures returns '<>'", getFeatures_local(orgId, features));
		}catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("organizationService.getFeatures", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("organizationService.getFeatures", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	private Collection<FeatureFlagInfo> getFeatures_rmq(java.lang.String orgId, java.util.Collection<com.syratec.svc.org.info.FeatureFlagRequest> features) {
		logger.info("getFeatures_rmq(orgId='<>', features='<>')", orgId, features);
		// Both orgId and the features collection are sent as one argument array. The collection is
		// passed as the caller gave it, including when it is null or empty.
		Object returnValue = invoker.synchronousInvoke(new Object[] { orgId, features }, "getFeatures", RoutingKey.buildRouitingKey(null), false);
		// The element type of the returned collection is not checked here, only that the reply is
		// a Collection.
		return (Collection<FeatureFlagInfo>) logger.infoExit("getFeatures_rmq returns '<>'", (java.util.Collection<com.syratec.svc.org.info.FeatureFlagInfo>) returnValue);
	}

	/**
	 * Creates an SMS interaction.
	 * 
	 * @param orgId
	 *            Organization ID.
	 * @param interactionId
	 *            Interaction ID.
	 * @param restCreateSmsBody
	 *            Create SMS interaction request body.
	 */
	@Override
	public void createSmsInteraction(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
		logger.trace("createSmsInteraction(orgId='<>', interactionId='<>', restCreateSmsBody='<>')", orgId, interactionId, restCreateSmsBody);
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Timing and error counting follow the same pattern as the returning methods. The
				// only difference is that control continues to the exit log instead of returning.
				createSmsInteraction_rmq(orgId, interactionId, restCreateSmsBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createSmsInteraction", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.createSmsInteraction", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Failures here are still counted under "local" before being rethrown.
				createSmsInteraction_local(orgId, interactionId, restCreateSmsBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createSmsInteraction", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("organizationService.createSmsInteraction", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only after a successful call on either route, as in setSocialText.
		logger.traceExit("createSmsInteraction returns", null);
		return;
	}
	private void createSmsInteraction_rmq(java.lang.String orgId, java.lang.String interactionId, com.syratec.svc.org.info.CreateSmsBody restCreateSmsBody) {
		logger.info("createSmsInteraction_rmq(orgId='<>', interactionId='<>', restCreateSmsBody='<>')", orgId, interactionId, restCreateSmsBody);
		// The call blocks until the remote side answers, and any reply value is discarded.
		invoker.synchronousInvoke(new Object[] { orgId, interactionId, restCreateSmsBody }, "createSmsInteraction", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("createSmsInteraction_rmq returns", null);
	}

}
