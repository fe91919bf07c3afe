package com.syratec.svc.org.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.ContactFieldInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.PhoneNumberConversionInfo;
import com.syratec.svc.org.info.PhoneNumberConversionRequest;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.interfaces.IOrganizationService;
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.info.AvailableCampaigns;
import com.syratec.svc.scc.info.ChatWebHistory;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SessionTextInfo;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements the organization service interface and chooses per call between a local
 * implementation and a RabbitMQ request. When organizationService is null, every public method
 * goes over RabbitMQ. Otherwise it calls the matching _local method. Each call is timed and
 * reported to the stat service under "organizationService.<method>", tagged "rmq" or "local".
 */
public class OrganizationServiceClient implements IOrganizationService, IBeanInitProcessor {
	/**
	 * The logger name is the class name with the "freedom.initprocessor." prefix, so logging for
	 * this client is configured under that prefix.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OrganizationServiceClient.class.getName());
	/**
	 * Whether this is null decides the route of every public call: null means remote over
	 * RabbitMQ, non-null means local.
	 */
	private IOrganizationService organizationService;
	/**
	 * Every _rmq method sends its request through this invoker and blocks until the reply arrives.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * The stat service is injected by the resource name "statServiceImpl". Every timing block
	 * checks it for null first, so calls still work without it and just record nothing.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;	

	/**
	 * Remote form of getContactFields. The argument array is positional, so orgId must stay at
	 * index 0 to match the parameter order the receiving side expects. The operation name string
	 * must equal the remote method name.
	 */
	private Collection<ContactFieldInfo> getContactFields_rmq(String orgId) {
		logger.info("getContactFields_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		// Every _rmq method in this class builds its routing key the same way, from a null
		// argument, so all these requests share one key.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply comes back as Object and is cast to the expected collection type. A reply of
		// any other type fails here with ClassCastException, after the remote work has already
		// been done.
		return logger.infoExit("getContactFields_rmq returns '<>'", (Collection<ContactFieldInfo>)invoker.synchronousInvoke(array, "getContactFields", routingKey, false));
	}

	@Override
	public DispositionsInfo getCampaignDispositions(String orgId, String campaignId) {
		logger.trace("getCampaignDispositions(orgId='<>', campaignId='<>')", orgId, campaignId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			// The clock starts before the try, so the recorded duration includes the remote round
			// trip and the exit logging. nanoTime is only good for measuring elapsed time, so
			// start is a monotonic reading, not a wall-clock time.
			long start = System.nanoTime();
			// This flag tells the finally block whether the call failed. Without it, success and
			// failure would be recorded the same way.
			boolean ie_error = false;
			try {
				return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_rmq(orgId, campaignId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// This runs on both the return path and the throw path, so each call records
				// exactly one stat entry. The third argument is true only when an exception
				// escaped.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			// The local branch times and reports calls exactly like the remote branch. Only the
			// "local" tag tells the two apart in the stats.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_local(orgId, campaignId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getCampaignDispositions", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getCampaignDispositions", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Arguments go in orgId, campaignId order. Reordering them here without changing the receiving
	 * side would swap the values silently, since the array carries no names.
	 */
	private DispositionsInfo getCampaignDispositions_rmq(String orgId, String campaignId) {
		logger.info("getCampaignDispositions_rmq(orgId='<>', campaignId='<>')", orgId, campaignId);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = campaignId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCampaignDispositions_rmq returns '<>'", (DispositionsInfo)invoker.synchronousInvoke(array, "getCampaignDispositions", routingKey, false));
	}

	@Override
	public AvailableCampaigns getAvailableCampaigns(String tenantName, String campaignNames) {
		logger.trace("getAvailableCampaigns(tenantName='<>', campaignNames='<>')", tenantName, campaignNames);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAvailableCampaigns returns '<>'", getAvailableCampaigns_rmq(tenantName, campaignNames));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAvailableCampaigns", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAvailableCampaigns", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAvailableCampaigns returns '<>'", getAvailableCampaigns_local(tenantName, campaignNames));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAvailableCampaigns", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAvailableCampaigns", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private AvailableCampaigns getAvailableCampaigns_rmq(String tenantName, String campaignNames) {
		logger.info("getAvailableCampaigns_rmq(tenantName='<>', campaignNames='<>')", tenantName, campaignNames);
		// tenantName must stay at index 0 and campaignNames at index 1. Both are Strings, so a
		// swap would still type-check and fail only at run time.
		Object[] array = new Object[2];
		array[0] = tenantName;
		array[1] = campaignNames;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAvailableCampaigns_rmq returns '<>'", (AvailableCampaigns)invoker.synchronousInvoke(array, "getAvailableCampaigns", routingKey, false));
	}

	@Override
	public Collection<Assistance> getAssistances(String orgId) {
		logger.trace("getAssistances(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAssistances returns '<>'", getAssistances_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAssistances", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAssistances", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAssistances returns '<>'", getAssistances_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getAssistances", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getAssistances", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * This sends a one-element array. The reply is cast to a collection of Assistance.
	 */
	private Collection<Assistance> getAssistances_rmq(String orgId) {
		logger.info("getAssistances_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAssistances_rmq returns '<>'", (Collection<Assistance>)invoker.synchronousInvoke(array, "getAssistances", routingKey, false));
	}

	@Override
	public Collection<SkillInfo> getSkills(String orgId) {
		logger.trace("getSkills(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSkills returns '<>'", getSkills_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSkills", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSkills", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSkills returns '<>'", getSkills_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSkills", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSkills", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * The remote method name "getSkills" must match the receiving side exactly. A rename here
	 * needs a matching rename there.
	 */
	private Collection<SkillInfo> getSkills_rmq(String orgId) {
		logger.info("getSkills_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSkills_rmq returns '<>'", (Collection<SkillInfo>)invoker.synchronousInvoke(array, "getSkills", routingKey, false));
	}

	@Override
	public PhoneNumberConversionInfo convertPhoneNumberToE164(String orgId, PhoneNumberConversionRequest phoneNumber) {
		logger.trace("convertPhoneNumberToE164(orgId='<>', phoneNumber='<>')", orgId, phoneNumber);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_rmq(orgId, phoneNumber));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_local(orgId, phoneNumber));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.convertPhoneNumberToE164", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private PhoneNumberConversionInfo convertPhoneNumberToE164_rmq(String orgId, PhoneNumberConversionRequest phoneNumber) {
		logger.info("convertPhoneNumberToE164_rmq(orgId='<>', phoneNumber='<>')", orgId, phoneNumber);
		// The request object is put into the array as is. It has to be something the invoker can
		// carry to the remote side.
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = phoneNumber;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("convertPhoneNumberToE164_rmq returns '<>'", (PhoneNumberConversionInfo)invoker.synchronousInvoke(array, "convertPhoneNumberToE164", routingKey, false));
	}

	@Override
	public Collection<ChatWebHistory> getChatWebHistoryBySocialItemId(String orgId, String itemId) {
		logger.trace("getChatWebHistoryBySocialItemId(orgId='<>', itemId='<>')", orgId, itemId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The stat key matches the method name. Renaming the method without changing this
				// string would split the stat history between two keys.
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_rmq(orgId, itemId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getChatWebHistoryBySocialItemId returns '<>'", getChatWebHistoryBySocialItemId_local(orgId, itemId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getChatWebHistoryBySocialItemId", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private Collection<ChatWebHistory> getChatWebHistoryBySocialItemId_rmq(String orgId, String itemId) {
		logger.info("getChatWebHistoryBySocialItemId_rmq(orgId='<>', itemId='<>')", orgId, itemId);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = itemId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getChatWebHistoryBySocialItemId_rmq returns '<>'", (Collection<ChatWebHistory>)invoker.synchronousInvoke(array, "getChatWebHistoryBySocialItemId", routingKey, false));
	}

	@Override
	public ContactInfo createContact(String orgId, ContactInfo info) {
		logger.trace("createContact(orgId='<>', info='<>')", orgId, info);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createContact returns '<>'", createContact_rmq(orgId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContact", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContact", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createContact returns '<>'", createContact_local(orgId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContact", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContact", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * createContact is not read-only. A failed or timed-out remote call is recorded as an error,
	 * but the contact may still have been created on the other side.
	 */
	private ContactInfo createContact_rmq(String orgId, ContactInfo info) {
		logger.info("createContact_rmq(orgId='<>', info='<>')", orgId, info);
		Object[] array = new Object[2];
		array[0] = orgId;
		array[1] = info;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContact_rmq returns '<>'", (ContactInfo)invoker.synchronousInvoke(array, "createContact", routingKey, false));
	}

	@Override
	public Note createContactNote(String orgId, String contactId, Note info) {
		logger.trace("createContactNote(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createContactNote returns '<>'", createContactNote_rmq(orgId, contactId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContactNote", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContactNote", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createContactNote returns '<>'", createContactNote_local(orgId, contactId, info));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.createContactNote", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.createContactNote", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Three positional arguments: orgId, contactId, then the note. contactId and orgId are both
	 * Strings, so their order is not checked by the compiler.
	 */
	private Note createContactNote_rmq(String orgId, String contactId, Note info) {
		logger.info("createContactNote_rmq(orgId='<>', contactId='<>', info='<>')", orgId, contactId, info);
		Object[] array = new Object[3];
		array[0] = orgId;
		array[1] = contactId;
		array[2] = info;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createContactNote_rmq returns '<>'", (Note)invoker.synchronousInvoke(array, "createContactNote", routingKey, false));
	}

	@Override
	public DispositionsInfo getNoCampaignDispositions(String orgId) {
		logger.trace("getNoCampaignDispositions(orgId='<>')", orgId);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_rmq(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getNoCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getNoCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_local(orgId));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getNoCampaignDispositions", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getNoCampaignDispositions", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * This takes only orgId, unlike the campaign variant, which also sends campaignId.
	 */
	private DispositionsInfo getNoCampaignDispositions_rmq(String orgId) {
		logger.info("getNoCampaignDispositions_rmq(orgId='<>')", orgId);
		Object[] array = new Object[1];
		array[0] = orgId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getNoCampaignDispositions_rmq returns '<>'", (DispositionsInfo)invoker.synchronousInvoke(array, "getNoCampaignDispositions", routingKey, false));
	}

	/**
	 * The id is a boxed Long and is passed through without a null check, both to the log call and
	 * to the chosen implementation.
	 */
	@Override
	public SessionTextInfo getSocialText(String orgId, Long id) {
		logger.trace("getSocialText(orgId='<>', id='<>')", orgId, id);
		//determine is the call should be local or remote
		if (organizationService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialText returns '<>'", getSocialText_rmq(orgId, id));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSocialText", "rmq", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSocialText", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSocialText returns '<>'", getSocialText_local(orgId, id));
			}
			catch(Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("organizationService.getSocialText", "local", false, start, (System.nanoTime() - start));
					}
					else {
						statsService.addStat("organizationService.getSocialText", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

}
