package com.syratec.svc.org.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.CreateSmsBody;
import com.syratec.svc.org.info.DefaultCloudInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.FeatureFlagRequest;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.org.info.QuestionInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UpdateDispositionSmsBody;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.ChatOffer;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.info.TopicIdBody;

import java.util.Collection;
import java.util.Map;
import javax.ws.rs.core.Response;

/**
 * Wraps calls to the organization service: each call is forwarded to the delegate,
 * and failures are logged and rethrown as runtime exceptions.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {
	
	/**
	 * The logger name is the class name under a fixed "freedom.initprocessor." prefix. Logging for
	 * this client can be configured under that prefix rather than under the package name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
															+ OrganizationServiceClient.class.getName());
	
	/**
	 * Delegate that every *_local method forwards to. It stays null until it is assigned, and each
	 * method checks for null on every call, so the field may be set after this object is already
	 * in use.
	 */
	private IOrganizationService organizationService;

	/**
	 * Each *_local method follows the same pattern: check that the delegate is present, forward
	 * the arguments unchanged, and route every failure through the same log-and-rethrow handling.
	 * A change to the error handling has to be made in every one of these methods to keep them
	 * consistent.
	 */
	private NonNullLongValue getServerTime_local(String orgId) {
		try {
			// The delegate is null until it is assigned, so a call made during startup fails fast
			// with a retryable message instead of a NullPointerException. The exception thrown
			// here goes through the F9RuntimeException branch below, so it is logged and rethrown
			// unchanged, not wrapped.
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getServerTime( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			// Log the root cause when there is one, so the log shows the underlying failure rather
			// than the wrapper. The original f9ex, not the cause, is what is rethrown below.
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			// Rethrow the same F9RuntimeException instead of wrapping it again. Wrapping here
			// would nest the "initializing" exception from the null check inside a second runtime
			// exception. The cast relies on logger.throwing handing back the throwable it was
			// given.
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			// Both the throwable and its direct cause are logged. Only one level is unwrapped, so
			// deeper causes appear only through the logged stack trace.
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			// Every other failure, checked or not, and Errors too, since Throwable is caught,
			// leaves this class as an F9RuntimeException with the original as its cause. Callers
			// therefore only need to handle one unchecked type.
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * The requested flags collection is forwarded as given. An empty or null collection is handled
	 * by the delegate, not here.
	 */
	private Collection<FeatureFlagInfo> getFeatures_local(String orgId, Collection<FeatureFlagRequest> features) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getFeatures( orgId , features ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * A void forwarder: the only signs of the outcome are a normal return or a thrown
	 * F9RuntimeException.
	 */
	private void createSmsInteraction_local(String orgId, String interactionId, CreateSmsBody restCreateSmsBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.createSmsInteraction( orgId , interactionId , restCreateSmsBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * This is keyed by tenant and campaign names rather than an orgId.
	 */
	private EWTInfo getEstimatedWaitTime_local(String tenantName, String campaignName, String mediaType) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getEstimatedWaitTime( tenantName , campaignName , mediaType ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * A void forwarder: success is a normal return, and any failure from the delegate arrives as
	 * an F9RuntimeException.
	 */
	private void removeContact_local(String orgId, String contactId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.removeContact( orgId , contactId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * The returned map comes straight from the delegate. Any null or missing policy entries are
	 * not filled in here.
	 */
	private Map<PasswordPolicy, Integer> getPasswordPolicies_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getPasswordPolicies( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<ChatOffer> getChatOffers_local(String orgId, String tenantname) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getChatOffers( orgId , tenantname ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<CallVariableInfo> getCallVariables_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getCallVariables( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<ChatWebHistory> getChatWebHistory_local(String orgId, String sessionId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getChatWebHistory( orgId , sessionId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private CampaignInfo getCampaign_local(String orgId, String campaignId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getCampaign( orgId , campaignId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<QuestionInfo> getWorksheetQuestions_local(String orgId, String campaignId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getWorksheetQuestions( orgId , campaignId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<String> getTimeZones_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getTimeZones( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * regEx is passed through as a plain string. It is not compiled or checked here, so an invalid
	 * pattern fails only inside the delegate.
	 */
	private Collection<Topic> getTopics_local(String orgId, String regEx) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getTopics( orgId , regEx ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * This is the only forwarder that takes no orgId. It still fails with the "initializing"
	 * exception while the delegate is unset.
	 */
	private DefaultCloudInfo getDefaultCloudInfo_local() {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getDefaultCloudInfo() ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private AuthorAccount createContactAccount_local(String orgId, String contactId, AuthorAccount info) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createContactAccount( orgId , contactId , info ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * cursor, limit and filter are forwarded unchanged. Paging rules and the handling of a null
	 * limit belong to the delegate.
	 */
	private ContactLookupResultInfo getContacts_local(String orgId, String cursor, Integer limit, String filter) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getContacts( orgId , cursor , limit , filter ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * All eight arguments, including the Boolean flags, are passed to the delegate as given. A
	 * null flag is not replaced with a default here.
	 */
	private Response clickToDial_local(String orgId,
									  String number,
									  String contactId,
									  String campaignId,
									  Boolean skipDNCCheck,
									  Boolean skipMultipleContactsCheck,
									  Boolean dialImmediately,
									  Boolean autoResolveDialingRules)
	{
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.clickToDial( orgId , number , contactId , campaignId , skipDNCCheck , skipMultipleContactsCheck , dialImmediately , autoResolveDialingRules ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<ReasonCodeInfo> getLogoutReasonCodes_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getLogoutReasonCodes( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private InteractionHistoryViewInfo createContactHistoryView_local(String orgId,
																	 String contactId,
																	 InteractionHistoryViewOptions options)
	{
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createContactHistoryView( orgId , contactId , options ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * Unlike getEstimatedWaitTime_local, this call takes an orgId together with a type and an id
	 * rather than tenant and campaign names. Both return EWTInfo.
	 */
	private EWTInfo ewt_local(String orgId, String type, String id, String mediaType) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.ewt( orgId , type , id , mediaType ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private TopicIdBody createTopic_local(String orgId, CreateTopicBody createTopicBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.createTopic( orgId , createTopicBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	/**
	 * A void forwarder: the body object is passed to the delegate as given, with no validation
	 * here.
	 */
	private void updateDisposition_local(String orgId, String interactionId, UpdateDispositionSmsBody restUpdateDispositionSmsBody) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			organizationService.updateDisposition( orgId , interactionId , restUpdateDispositionSmsBody ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private OrganizationInfo getOrganizationInfo_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getOrganizationInfo( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}

	private Collection<SpeedDialInfo> getSpeedDials_local(String orgId) {
		try {
			if (organizationService==null) {
				logger.trace("service organizationService not initialized yet.");
				throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
			}
			return organizationService.getSpeedDials( orgId ) ;
		} catch (F9RuntimeException f9ex) {
			logger.catching( f9ex.getCause()==null?f9ex:f9ex.getCause() ) ;
			throw (F9RuntimeException) logger.throwing( f9ex ) ;
		} catch (Throwable t) {
			logger.catching( t ) ;
			if (t.getCause() != null) {
				logger.catching( t.getCause() ) ;
			}
			throw new F9RuntimeException( logger.throwing( t ) ) ;
		}
	}
}
