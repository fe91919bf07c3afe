package com.syratec.svc.org.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.OrganizationInfo;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UnifiedCommunicationSettingsInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.ChatWebHistoryBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.info.SurveyBody;
import com.syratec.svc.scc.info.SurveyRequestInfo;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client for the organization service. Each public method goes through
 * RabbitMQ when no local service is set and through the local service
 * otherwise, recording timing stats when a stat service is available; the
 * private helpers forward calls to the local service and log failures.
 */
public class OrganizationServiceClient
	implements IOrganizationService , IBeanInitProcessor
{
    /**
     * The logger category is the class name under a fixed prefix, so log configuration for that
     * prefix also covers this client.
     */
    private static final ILogger logger = Log4jLogger.build( "freedom.initprocessor." + OrganizationServiceClient.class.getName( ));
	
	private static String serviceName = "com.syratec.svc.org.interfaces.IOrganizationService";
	
	/**
	 * The stat service is injected by bean name and may be missing. Every use is guarded by a null
	 * check.
	 */
	@Resource(name="statServiceImpl")
    private IStatService statsService;
	
	/**
	 * The invoker is used only on the RabbitMQ path, that is, whenever organizationService is
	 * null.
	 */
	private RabbitMQServiceInvoker invoker 		 = null;
    private IOrganizationService organizationService = null;
    
    @Override
    public OrganizationInfo  getOrganizationInfo( String orgId ) {
    	logger.trace( "getOrganizationInfo(orgId='<>')", orgId );
    	// With no local service set, the call goes over RabbitMQ. Stats for this branch are
    	// recorded under "rmq", so timings from the two transports can be told apart.
    	if ( organizationService == null ) {
			// The start time is taken before the remote call, so the recorded duration covers the
			// round trip plus the exit trace.
			long start = System.nanoTime( );
            boolean ie_error = false;
            try {
                return logger.traceExit( "getOrganizationInfo returns '<>'", getOrganizationInfo_rmq( orgId ) );
            }
            catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            }
            finally {
                // The stat service may be absent, so stats are optional. The finally block records
                // exactly one stat per call, flagged as an error when the call threw.
                if ( statsService != null ) {
                    if ( !ie_error )
                    	statsService.addStat( "organizationService.getOrganizationInfo", "rmq", false, start, System.nanoTime( ) - start );
                    else
                    	statsService.addStat( "organizationService.getOrganizationInfo", "rmq", true, start, System.nanoTime( ) - start );
                }
            }
    	}
		// The local branch mirrors the RabbitMQ branch but is tagged "local". A failure from the
		// local helper already arrives as an F9RuntimeException.
		long start = System.nanoTime( );
        boolean ie_error = false;
        try {
            return logger.traceExit( "getOrganizationInfo returns '<>'", getOrganizationInfo_local( orgId ) );
        }
        catch ( Throwable ex ) {
            ie_error = true;
            throw ex;
        }
        finally {
            if ( statsService != null ) {
                if ( !ie_error )
                	statsService.addStat( "organizationService.getOrganizationInfo", "local", false, start, System.nanoTime( ) - start );
                else
                	statsService.addStat( "organizationService.getOrganizationInfo", "local", true, start, System.nanoTime( ) - start );
            }
        }
    }

    /**
     * Remote form of getOrganizationInfo. Blocks until the reply arrives and casts the result to
     * the declared return type.
     */
    private OrganizationInfo  getOrganizationInfo_rmq( String orgId ) {
    	logger.info( "getOrganizationInfo_rmq(orgId='<>')", orgId );
    	// The argument array is positional. Its order must match the parameter order of the remote
    	// operation named in the invoke call.
    	Object[] array = new Object[ 1 ];
		array[0] = orgId;
		// A null argument gives the routing key used when the call targets no particular route.
		// Every RabbitMQ helper shown here uses it.
		String routingKey = RoutingKey.buildRouitingKey( null );          
    	// The operation name string must match the interface method name, since it is the only
    	// thing selecting the remote method. The false flag is passed the same way in every remote
    	// call here.
    	return logger.infoExit( "getOrganizationInfo_rmq returns '<>'", ( OrganizationInfo ) invoker.synchronousInvoke( array, "getOrganizationInfo", routingKey, false ) );
    }

    @Override
    public Collection<SpeedDialInfo> getSpeedDials( String orgId ) {
    	logger.trace( "getSpeedDials(orgId='<>')", orgId );
    	// Same dispatch as getOrganizationInfo: RabbitMQ when no local service is set, local
    	// otherwise, with stats under "organizationService.getSpeedDials".
    	if ( organizationService == null ) {
			long start = System.nanoTime( );
            boolean ie_error = false;
            try {
                return logger.traceExit( "getSpeedDials returns '<>'", getSpeedDials_rmq( orgId ) );
            }
            catch ( Throwable ex ) {
                ie_error = true;
                throw ex;
            }
            finally {
                if ( statsService != null ) {
                    if ( !ie_error )
                    	statsService.addStat( "organizationService.getSpeedDials", "rmq", false, start, System.nanoTime( ) - start );
                    else
                    	statsService.addStat( "organizationService.getSpeedDials", "rmq", true, start, System.nanoTime( ) - start );
                }
            }
    	}
		long start = System.nanoTime( );
        boolean ie_error = false;
        try {
            return logger.traceExit( "getSpeedDials returns '<>'", getSpeedDials_local( orgId ) );
        }
        catch ( Throwable ex ) {
            ie_error = true;
            throw ex;
        }
        finally {
            if ( statsService != null ) {
                if ( !ie_error )
                	statsService.addStat( "organizationService.getSpeedDials", "local", false, start, System.nanoTime( ) - start );
                else
                	statsService.addStat( "organizationService.getSpeedDials", "local", true, start, System.nanoTime( ) - start );
            }
        }
    }

    /**
     * Remote form of getSpeedDials. The cast to a generic collection is unchecked, so a reply of
     * another element type only fails where the elements are read.
     */
    private Collection<SpeedDialInfo> getSpeedDials_rmq( String orgId ) {
    	logger.info( "getSpeedDials_rmq(orgId='<>')", orgId );
    	Object[] array = new Object[ 1 ];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey( null );          
    	return logger.infoExit( "getSpeedDials_rmq returns '<>'", ( Collection<SpeedDialInfo> ) invoker.synchronousInvoke( array, "getSpeedDials", routingKey, false  ) );
    }

    /**
     * Builds a context marking the call as local for the named interface and operation. The
     * interface name comes from serviceName, so that string must stay equal to the interface's
     * fully qualified name.
     */
    private ServiceContext createSyncInvokeContext( String operationName ) {  
        ServiceContext context = new ServiceContext( );
        context.setServiceInterfaceName( serviceName );
        context.setOperationName( operationName );
        context.setProtocolEnum( ProtocolEnum.LOCAL );
        return context;
    }
    
    /**
     * Each _local helper follows the same pattern. A missing local service is reported as a
     * retryable F9RuntimeException. Other failures are logged and wrapped, so callers only ever
     * see F9RuntimeException.
     */
    private void  saveChatWebHistory_local( String orgId, String tenantname, ChatWebHistoryBody chatWebHistoryBody ) {
		try {
			// This check stays even though the public methods choose the path. The field can
			// change between that choice and this call, and the check turns a null into a clear
			// error.
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			organizationService.saveChatWebHistory( orgId, tenantname, chatWebHistoryBody );
		}
		catch ( F9RuntimeException f9ex ) {
			// The cause is logged when present because a wrapper's own stack trace says little.
			// The original F9RuntimeException is rethrown as it is, without another wrapper.
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getPhoneNumberLocales; same not-initialized check and exception handling as
     * saveChatWebHistory_local.
     */
    private Collection<PhoneNumberLocaleInfo> getPhoneNumberLocales_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getPhoneNumberLocales( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getUnifiedCommunicationSettings, with the shared check and wrapping.
     */
    private UnifiedCommunicationSettingsInfo getUnifiedCommunicationSettings_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getUnifiedCommunicationSettings( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getDispositions, with the shared check and wrapping.
     */
    private Collection<DispositionInfo> getDispositions_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getDispositions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of updateContact. All three arguments pass through unchanged, so any validation
     * belongs to the local service.
     */
    private ContactInfo updateContact_local( String orgId, String contactId, ContactInfo contactInfo ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.updateContact( orgId, contactId, contactInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getPhoneNumberLocalizationOptions, with the shared check and wrapping.
     */
    private PhoneNumberLocalizationOptionsInfo getPhoneNumberLocalizationOptions_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getPhoneNumberLocalizationOptions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of sendSurvey. It takes no orgId, since the body is passed on as is.
     */
    private SurveyRequestInfo sendSurvey_local( SurveyBody surveyInfo ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.sendSurvey( surveyInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getSpeedDial for one id within an organization.
     */
    private SpeedDialInfo getSpeedDial_local( String orgId, String speedDialId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getSpeedDial( orgId, speedDialId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getContactFields, with the shared check and wrapping.
     */
    private Collection<ContactFieldInfo> getContactFields_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getContactFields( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getCampaignDispositions, scoped to one campaign of the organization.
     */
    private DispositionsInfo getCampaignDispositions_local( String orgId, String campaignId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getCampaignDispositions( orgId, campaignId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getAvailableCampaigns. It is keyed by login name and campaign type rather than
     * orgId.
     */
    private AvailableCampaigns getAvailableCampaigns_local( String rpLoginname, String campaignType ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getAvailableCampaigns( rpLoginname, campaignType );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getAssistances, with the shared check and wrapping.
     */
    private Collection<Assistance> getAssistances_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getAssistances( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getSkills, with the shared check and wrapping.
     */
    private Collection<SkillInfo> getSkills_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getSkills( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of convertPhoneNumberToE164. The request object passes through unchanged, and the
     * conversion itself happens in the local service.
     */
    private PhoneNumberConversionInfo convertPhoneNumberToE164_local( String orgId, PhoneNumberConversionRequest phoneNumberConversionRequest ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.convertPhoneNumberToE164( orgId, phoneNumberConversionRequest );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getChatWebHistoryBySocialItemId. It is keyed by social channel and item rather
     * than orgId.
     */
    private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_local( String socialChannelId, String socialItemId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getChatWebHistoryBySocialItemId( socialChannelId, socialItemId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of createContact. It returns whatever contact object the local service returns.
     */
    private ContactInfo createContact_local( String orgId, ContactInfo contactInfo ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.createContact( orgId, contactInfo );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of createContactNote, attaching the note to the given contact.
     */
    private Note createContactNote_local( String orgId, String contactId, Note note ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.createContactNote( orgId, contactId, note );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getNoCampaignDispositions, with the shared check and wrapping.
     */
    private DispositionsInfo getNoCampaignDispositions_local( String orgId ) {
		try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getNoCampaignDispositions( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getSocialText. The Long id may be null, and it is passed on as is.
     */
    private SessionTextInfo getSocialText_local( String orgId, Long dispositionId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getSocialText( orgId, dispositionId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}
    
    /**
     * Local form of getUsers, with the shared check and wrapping.
     */
    private Collection<UserInfo> getUsers_local( String orgId ) {
    	try {
			if ( organizationService == null ) {
				logger.trace( "service organizationService not initialized yet.");
				throw new F9RuntimeException( "organizationService is initializing now, please retry in few seconds." );
			}
			return organizationService.getUsers( orgId );
		}
		catch ( F9RuntimeException f9ex ) {
			logger.catching( ( f9ex.getCause() == null ) ? f9ex : f9ex.getCause() );
			throw logger.throwing( f9ex ); 
		}
		catch ( Throwable t ) { 
			logger.catching( t );
			if ( t.getCause() != null )
				logger.catching( t.getCause() );
			throw new F9RuntimeException( logger.throwing( t ) );
		}
	}

}
