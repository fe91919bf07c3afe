package com.syratec.svc.org.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;
import com.syratec.svc.org.info.DomainSettingsInfo;
import com.syratec.svc.org.info.FeatureFlagInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.LoggingConfigInfo;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.AgentsAreLoggedInInfo;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.info.EditTopicBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;
import java.util.Map;

/**
 * Forwards calls to the organization service once it is available, logging
 * failures and wrapping them in runtime exceptions.
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {

    /**
     * Logger name is prefixed with "freedom.initprocessor." so the output lands in the
     * init-processor logging category rather than one named only by this class.
     */
    private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());

    /**
     * Stays null until the service becomes available; every _local method checks it first and
     * fails fast instead of waiting.
     */
    private IOrganizationService organizationService;

    /**
     * Every _local method follows the same pattern: it rejects the call while the service is
     * unset, then delegates, and passes on any failure as an F9RuntimeException after logging it.
     * This one returns the logging config for the organization.
     */
    private LoggingConfigInfo getLoggingConfig_local(String organizationId) {
        try {
            // Checked on each call rather than once, because the field can still be unset when the
            // first callers arrive.
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                // This message tells callers the condition is temporary and a retry is expected to
                // succeed. The outer catch logs it and rethrows it unchanged.
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getLoggingConfig(organizationId);
        } catch (F9RuntimeException f9ex) {
            // Logs the underlying cause when there is one, so a wrapped remote failure shows its
            // origin rather than the wrapper. The "not initialized" exception has no cause, so it
            // is logged itself.
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            // Rethrows the same instance, keeping its message and stack. The cast relies on
            // throwing handing back the exception it was given.
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            // Both the throwable and its immediate cause are logged; causes deeper than one level
            // are not logged separately.
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Wraps the original throwable as the cause. The F9RuntimeException branch above will
            // then log that cause if this exception is caught again further up.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void delegate for editing a topic. A failure surfaces only as an exception, never as a
     * return value.
     */
    private void updateTopic_local(String organizationId, String topicId, EditTopicBody editTopicBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.updateTopic(organizationId, topicId, editTopicBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the campaign script as streaming output. The stream comes from the delegate
     * unchanged.
     */
    private StreamingOutputInfo getCampaignScript_local(String organizationId, String campaignId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCampaignScript(organizationId, campaignId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Delegates the history view lookup for one contact and view id. Paging or continuation is
     * left to the delegate.
     */
    private InteractionHistoryViewInfo iterateContactHistoryView_local(String organizationId, String contactId, String viewId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.iterateContactHistoryView(organizationId, contactId, viewId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Fetches the domain's cold transfer settings for the organization.
     */
    private ColdTransferSettingsInfo getDomainColdTransferSettingsInfo_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getDomainColdTransferSettingsInfo(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns every feature flag for the organization. The collection is handed through without
     * filtering.
     */
    private Collection<FeatureFlagInfo> getAllFeatures_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAllFeatures(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Fetches the organization's phone number format settings.
     */
    private PhoneNumberFormatInfo getPhoneNumberFormat_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getPhoneNumberFormat(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the social items for one author in the organization.
     */
    private Collection<SocialItem> getAuthorPreview_local(String organizationId, String authorId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAuthorPreview(organizationId, authorId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The map of agent presences is returned exactly as the delegate builds it; no keys are added
     * or removed here.
     */
    private Map<String, String> getAgentPresences_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAgentPresences(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Reports which agents are logged in, using the delegate's result as is.
     */
    private AgentsAreLoggedInInfo getLoggedInAgents_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getLoggedInAgents(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the time zone ids available to the organization.
     */
    private Collection<String> getTimeZoneIds_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getTimeZoneIds(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the organization's clusters.
     */
    private Collection<Cluster> getClusters_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getClusters(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the not-ready reason codes configured for the organization.
     */
    private Collection<ReasonCodeInfo> getNotReadyReasonCodes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getNotReadyReasonCodes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes the user sync request through and returns the delegate's response. A failure during
     * sync reaches the caller as F9RuntimeException.
     */
    private UserSyncResponseInfo userSync_local(String organizationId, UserSyncInfo userSyncInfo) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.userSync(organizationId, userSyncInfo);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * fullTextSearch is a boxed Boolean and is forwarded as is, so null reaches the delegate
     * unchanged.
     */
    private ContactInfo getContact_local(String organizationId, String contactId, Boolean fullTextSearch) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getContact(organizationId, contactId, fullTextSearch);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Deletes an account from a contact and returns the AuthorAccount the delegate reports.
     */
    private AuthorAccount deleteContactAccount_local(String organizationId, String contactId, String accountId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.deleteContactAccount(organizationId, contactId, accountId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void delegate that links an email to an interaction. Success is signalled only by the
     * absence of an exception.
     */
    private void saveCustomerEmail_local(String organizationId, String interactionId, String emailId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.saveCustomerEmail(organizationId, interactionId, emailId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the organization's callbacks.
     */
    private Collection<Callback> getCallbacks_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCallbacks(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the organization's campaigns.
     */
    private Collection<CampaignInfo> getCampaigns_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getCampaigns(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The only delegate with no organizationId argument; the request body alone is forwarded.
     */
    private EmailRequestInfo sendEmail_local(RequestEmailBody emailBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.sendEmail(emailBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Deletes a note from a contact and returns the Note the delegate reports.
     */
    private Note deleteContactNote_local(String organizationId, String contactId, String noteId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.deleteContactNote(organizationId, contactId, noteId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The id is a boxed Long, so null is forwarded without a check.
     */
    private void setSocialText_local(String organizationId, Long id, SessionTextBody sessionTextBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            organizationService.setSocialText(organizationId, id, sessionTextBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Sets session text for the organization and returns the resulting SessionTextInfo.
     */
    private SessionTextInfo setSessionText_local(String organizationId, SessionTextBody socialTextBody) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.setSessionText(organizationId, socialTextBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the media types known to the organization.
     */
    private Collection<MediaType> getMediaTypes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getMediaTypes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the organization's attributes.
     */
    private Collection<Attribute> getAttributes_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getAttributes(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the domain settings for the organization.
     */
    private DomainSettingsInfo getDomainSettingsInfo_local(String organizationId) {
        try {
            if (organizationService == null) {
                logger.trace("service organizationService not initialized yet.");
                throw new F9RuntimeException("organizationService is initializing now, please retry in few seconds.");
            }
            return organizationService.getDomainSettingsInfo(organizationId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
