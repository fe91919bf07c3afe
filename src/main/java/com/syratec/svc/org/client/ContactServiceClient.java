/*
 * Serves every IContactService operation either by calling an in-process implementation or by
 * sending the call over RabbitMQ, choosing on each call by whether contactService is null.
 * initialize must run first (or the setters must supply a target): it fills contactService from
 * the proxy bean, then the impl bean, fetches the invoker bean, and fails when neither path is
 * available. Each public operation times its branch with System.nanoTime and, when statsService is
 * injected, reports the operation name, the branch label "local" or "rmq" and an error flag. The
 * _rmq helpers pack arguments by position for synchronousInvoke, and the _local helpers delegate
 * and turn failures into F9RuntimeException.
 */
package com.syratec.svc.org.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.org.interfaces.IContactService;

import javax.annotation.Resource;

/**
 * The same object is the client that callers use and the bean that receives the initialize hook.
 * contactService and invoker are shared by all operations and read again on every call, so a
 * setter called later changes which path the following calls take.
 */
public class ContactServiceClient implements IContactService, IBeanInitProcessor {

	
	/**
	 * The category is the fixed prefix followed by the fully qualified class name; every trace,
	 * info, catching and throwing call in this class goes through this one logger.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ContactServiceClient.class.getName());
	
	/**
	 * Interface name that createSyncInvokeContext puts into each context; it equals the fully
	 * qualified name of IContactService.
	 */
	private static String serviceName = "com.syratec.svc.org.interfaces.IContactService";
	
	/**
	 * Injected by bean name. When it is absent the field stays null, and every operation skips
	 * stat recording instead of failing.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Transport for the remote path, used only while contactService is null at call time.
	 * initialize replaces it whenever the invoker bean exists, even if setInvoker already supplied
	 * a value.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Local target. Whenever it is non-null it takes precedence over the invoker for every
	 * operation, even when an invoker is also configured.
	 */
	private IContactService contactService;

	
	/**
	 * Returns the current local target, which is null exactly when operations are going over
	 * RabbitMQ.
	 */
	public IContactService getContactService()
	{
		logger.trace("getContactService()", new Object[] {});
		return logger.traceExit("getContactService returns '<>'", contactService);
	}
	
	
	/**
	 * Setting a non-null value before initialize stops initialize from looking up the proxy and
	 * impl beans. Setting null later sends the following calls down the RabbitMQ path.
	 */
	public void setContactService(IContactService contactService)
	{
		logger.trace("setContactService(contactService='<>')", new Object[] {contactService});
		this.contactService = contactService;
		logger.traceExit("setContactService returns", null);
	}
	
	
	public RabbitMQServiceInvoker getInvoker()
	{
		logger.trace("getInvoker()", new Object[] {});
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
	
	/**
	 * A value set here does not survive initialize if the invoker bean is defined in the
	 * application context, because initialize assigns that bean without checking the field first.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker)
	{
		logger.trace("setInvoker(invoker='<>')", new Object[] {invoker});
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	
	/**
	 * Lookup order matters: the proxy bean is preferred over the impl bean because the impl is
	 * fetched only while contactService is still null. For example, with both beans defined and no
	 * setter call, contactService ends up as the proxy. The invoker is fetched whatever that
	 * outcome was, so both can end up set, and then every call uses the local path.
	 */
	public void initialize()
	{
		logger.trace("initialize()", new Object[] {});
		if (contactService == null)
		{
			if (SpringApplicationContext.containsBean("contactServiceProxy"))
				contactService = (IContactService) SpringApplicationContext.getBean("contactServiceProxy");
		}
		if (contactService == null)
		{
			if (SpringApplicationContext.containsBean("contactServiceImpl"))
				contactService = (IContactService) SpringApplicationContext.getBean("contactServiceImpl");
		}
		// Runs without checking invoker first, so a bean present in the context always wins over a
		// value given to setInvoker.
		if (SpringApplicationContext.containsBean("contactServiceRabbitMQServiceInvoker"))
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("contactServiceRabbitMQServiceInvoker");
		// Fails only when neither path exists. With just one of the two available, initialize
		// succeeds and each operation uses that one.
		if (invoker == null && contactService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}
	
	
	/**
	 * The remote branch is chosen because contactService is null, not because invoker is non-null.
	 * Calling this before initialize or the setters have provided a target therefore goes straight
	 * to the invoker. The result is passed through logger.traceExit, whose return value becomes
	 * the method's result.
	 */
	@Override
	public com.syratec.svc.agent.info.ContactInfo createSocialItemContact(java.lang.String agentId, java.lang.String itemId, com.syratec.svc.agent.info.ContactInfo contact)
	{
		logger.trace("createSocialItemContact(agentId='<>', itemId='<>', contact='<>')", new Object[] {agentId, itemId, contact});
		if (contactService == null)
		{
			// start is taken before the helper call, so the elapsed time covers argument packing,
			// the remote round trip and the result cast. For example, a start of 5,000,000 ns and
			// completion at 5,400,000 ns report 400,000.
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_rmq(agentId, itemId, contact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createSocialItemContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createSocialItemContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				// Local branch with the same timing and flag logic, labelled "local" so its stats
				// can be compared with the rmq figures under the same operation key.
				return logger.traceExit("createSocialItemContact returns '<>'", createSocialItemContact_local(agentId, itemId, contact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createSocialItemContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createSocialItemContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Arguments travel by position: agentId, itemId and contact must stay in the interface's
	 * parameter order, and the operation name string must match the remote method name exactly.
	 * This helper logs at info level, while the dispatcher logs at trace.
	 */
	private com.syratec.svc.agent.info.ContactInfo createSocialItemContact_rmq(java.lang.String agentId, java.lang.String itemId, com.syratec.svc.agent.info.ContactInfo contact)
	{
		logger.info("createSocialItemContact_rmq(agentId='<>', itemId='<>', contact='<>')", new Object[] {agentId, itemId, contact});
		
		Object[] array = new Object[] {agentId, itemId, contact};
		
		// Every operation in this class passes null here, so all calls use the key that
		// buildRouitingKey derives from no input.
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		// The reply is cast to ContactInfo. A reply of another type raises ClassCastException
		// inside the dispatcher's timed block, so it is recorded as an rmq call with the error
		// flag set.
		return logger.infoExit("createSocialItemContact_rmq returns '<>'", (com.syratec.svc.agent.info.ContactInfo) invoker.synchronousInvoke(array, "createSocialItemContact", routingKey, false));
	}
	
	
	/**
	 * Same dispatch as createSocialItemContact under the stat key contactService.createContact. A
	 * local call that throws is recorded as "local" with error true before the exception leaves
	 * this method.
	 */
	@Override
	public com.syratec.svc.agent.info.ContactInfo createContact(java.lang.String orgId, com.syratec.svc.agent.info.ContactInfo info)
	{
		logger.trace("createContact(orgId='<>', info='<>')", new Object[] {orgId, info});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createContact returns '<>'", createContact_rmq(orgId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createContact returns '<>'", createContact_local(orgId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Packs orgId, then info. Null arguments stay as null slots, so the array always has two
	 * elements and the positions do not shift.
	 */
	private com.syratec.svc.agent.info.ContactInfo createContact_rmq(java.lang.String orgId, com.syratec.svc.agent.info.ContactInfo info)
	{
		logger.info("createContact_rmq(orgId='<>', info='<>')", new Object[] {orgId, info});
		
		Object[] array = new Object[] {orgId, info};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("createContact_rmq returns '<>'", (com.syratec.svc.agent.info.ContactInfo) invoker.synchronousInvoke(array, "createContact", routingKey, false));
	}
	
	
	/**
	 * Void operation: the exit trace after the branches is reached only when the chosen path
	 * completed, because a thrown exception leaves from inside the try once its stat is recorded.
	 */
	@Override
	public void deleteContact(java.lang.String orgId, java.lang.String contactId)
	{
		logger.trace("deleteContact(orgId='<>', contactId='<>')", new Object[] {orgId, contactId});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				deleteContact_rmq(orgId, contactId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				deleteContact_local(orgId, contactId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("deleteContact returns", null);
	}
	
	
	/**
	 * Uses the synchronous invoke and ignores its reply, so the caller still waits for the round
	 * trip even though nothing is returned.
	 */
	private void deleteContact_rmq(java.lang.String orgId, java.lang.String contactId)
	{
		logger.info("deleteContact_rmq(orgId='<>', contactId='<>')", new Object[] {orgId, contactId});
		
		Object[] array = new Object[] {orgId, contactId};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "deleteContact", routingKey, false);
		logger.infoExit("deleteContact_rmq returns", null);

	}

	
	/**
	 * inContactId and inContact are forwarded as separate values on both paths. Nothing here
	 * checks that they refer to the same contact.
	 */
	@Override
	public com.syratec.svc.agent.info.ContactInfo updateContact(java.lang.String orgId, java.lang.String inContactId, com.syratec.svc.agent.info.ContactInfo inContact)
	{
		logger.trace("updateContact(orgId='<>', inContactId='<>', inContact='<>')", new Object[] {orgId, inContactId, inContact});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("updateContact returns '<>'", updateContact_rmq(orgId, inContactId, inContact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.updateContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.updateContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("updateContact returns '<>'", updateContact_local(orgId, inContactId, inContact));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.updateContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.updateContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * The three arguments go in the order orgId, inContactId, inContact, and the reply is cast to
	 * ContactInfo.
	 */
	private com.syratec.svc.agent.info.ContactInfo updateContact_rmq(java.lang.String orgId, java.lang.String inContactId, com.syratec.svc.agent.info.ContactInfo inContact)
	{
		logger.info("updateContact_rmq(orgId='<>', inContactId='<>', inContact='<>')", new Object[] {orgId, inContactId, inContact});
		
		Object[] array = new Object[] {orgId, inContactId, inContact};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("updateContact_rmq returns '<>'", (com.syratec.svc.agent.info.ContactInfo) invoker.synchronousInvoke(array, "updateContact", routingKey, false));
	}
	
	
	/**
	 * fullTextSearch is a boxed Boolean and is passed through as it is, so a null reaches either
	 * the local implementation or the remote array unchanged.
	 */
	@Override
	public com.syratec.svc.agent.info.ContactInfo getContact(java.lang.String orgId, java.lang.String contactId, java.lang.Boolean fullTextSearch)
	{
		logger.trace("getContact(orgId='<>', contactId='<>', fullTextSearch='<>')", new Object[] {orgId, contactId, fullTextSearch});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("getContact returns '<>'", getContact_rmq(orgId, contactId, fullTextSearch));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.getContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.getContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("getContact returns '<>'", getContact_local(orgId, contactId, fullTextSearch));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.getContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.getContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * The Boolean travels as the third array slot. Its meaning is left entirely to the side that
	 * handles the getContact operation.
	 */
	private com.syratec.svc.agent.info.ContactInfo getContact_rmq(java.lang.String orgId, java.lang.String contactId, java.lang.Boolean fullTextSearch)
	{
		logger.info("getContact_rmq(orgId='<>', contactId='<>', fullTextSearch='<>')", new Object[] {orgId, contactId, fullTextSearch});
		
		Object[] array = new Object[] {orgId, contactId, fullTextSearch};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getContact_rmq returns '<>'", (com.syratec.svc.agent.info.ContactInfo) invoker.synchronousInvoke(array, "getContact", routingKey, false));
	}
	
	
	/**
	 * For example, with contactService null a successful call records the key
	 * contactService.createContactNote, the label "rmq" and the flag false. A failing local call
	 * records the same key with "local" and true.
	 */
	@Override
	public com.syratec.svc.scc.info.Note createContactNote(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.Note info)
	{
		logger.trace("createContactNote(orgId='<>', contactId='<>', info='<>')", new Object[] {orgId, contactId, info});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createContactNote returns '<>'", createContactNote_rmq(orgId, contactId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createContactNote", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createContactNote", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createContactNote returns '<>'", createContactNote_local(orgId, contactId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createContactNote", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createContactNote", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * The reply is cast to Note, a different info package from the contact operations, so the
	 * operation name and the cast type must change together if this operation changes.
	 */
	private com.syratec.svc.scc.info.Note createContactNote_rmq(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.Note info)
	{
		logger.info("createContactNote_rmq(orgId='<>', contactId='<>', info='<>')", new Object[] {orgId, contactId, info});
		
		Object[] array = new Object[] {orgId, contactId, info};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("createContactNote_rmq returns '<>'", (com.syratec.svc.scc.info.Note) invoker.synchronousInvoke(array, "createContactNote", routingKey, false));
	}
	
	
	/**
	 * cursor, limit and _s pass through untouched. Paging, and any default for a null limit, are
	 * left to whichever target receives the call.
	 */
	@Override
	public com.syratec.svc.org.info.ContactLookupResultInfo lookupContacts(java.lang.String orgId, java.lang.String cursor, java.lang.Integer limit, java.lang.String _s)
	{
		logger.trace("lookupContacts(orgId='<>', cursor='<>', limit='<>', _s='<>')", new Object[] {orgId, cursor, limit, _s});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("lookupContacts returns '<>'", lookupContacts_rmq(orgId, cursor, limit, _s));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.lookupContacts", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.lookupContacts", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("lookupContacts returns '<>'", lookupContacts_local(orgId, cursor, limit, _s));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.lookupContacts", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.lookupContacts", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Four slots in the order orgId, cursor, limit, _s. The boxed Integer limit is sent as an
	 * object, so null stays null.
	 */
	private com.syratec.svc.org.info.ContactLookupResultInfo lookupContacts_rmq(java.lang.String orgId, java.lang.String cursor, java.lang.Integer limit, java.lang.String _s)
	{
		logger.info("lookupContacts_rmq(orgId='<>', cursor='<>', limit='<>', _s='<>')", new Object[] {orgId, cursor, limit, _s});
		
		Object[] array = new Object[] {orgId, cursor, limit, _s};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("lookupContacts_rmq returns '<>'", (com.syratec.svc.org.info.ContactLookupResultInfo) invoker.synchronousInvoke(array, "lookupContacts", routingKey, false));
	}
	
	
	/**
	 * Keyed by interactionId rather than orgId. Like deleteContact it returns nothing, so only the
	 * stat and the exit trace show that it completed.
	 */
	@Override
	public void customerUpdateContact(java.lang.String interactionId, com.syratec.svc.scc.info.CustomerUpdateContactBody body)
	{
		logger.trace("customerUpdateContact(interactionId='<>', body='<>')", new Object[] {interactionId, body});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				customerUpdateContact_rmq(interactionId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.customerUpdateContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.customerUpdateContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				customerUpdateContact_local(interactionId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.customerUpdateContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.customerUpdateContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("customerUpdateContact returns", null);
	}
	
	
	/**
	 * The body object is sent as the second array element; the reply of the synchronous invoke is
	 * discarded.
	 */
	private void customerUpdateContact_rmq(java.lang.String interactionId, com.syratec.svc.scc.info.CustomerUpdateContactBody body)
	{
		logger.info("customerUpdateContact_rmq(interactionId='<>', body='<>')", new Object[] {interactionId, body});
		
		Object[] array = new Object[] {interactionId, body};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "customerUpdateContact", routingKey, false);
		logger.infoExit("customerUpdateContact_rmq returns", null);

	}

	
	/**
	 * Returns a SocialItem rather than contact data, though the dispatch, timing and stat logic
	 * match the other operations.
	 */
	@Override
	public com.syratec.svc.scc.info.SocialItem updateSocialItemContact(java.lang.String agentId, java.lang.String interactionId, java.lang.String contactId)
	{
		logger.trace("updateSocialItemContact(agentId='<>', interactionId='<>', contactId='<>')", new Object[] {agentId, interactionId, contactId});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("updateSocialItemContact returns '<>'", updateSocialItemContact_rmq(agentId, interactionId, contactId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.updateSocialItemContact", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.updateSocialItemContact", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("updateSocialItemContact returns '<>'", updateSocialItemContact_local(agentId, interactionId, contactId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.updateSocialItemContact", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.updateSocialItemContact", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Sends agentId, interactionId and contactId in that order and casts the reply to SocialItem.
	 */
	private com.syratec.svc.scc.info.SocialItem updateSocialItemContact_rmq(java.lang.String agentId, java.lang.String interactionId, java.lang.String contactId)
	{
		logger.info("updateSocialItemContact_rmq(agentId='<>', interactionId='<>', contactId='<>')", new Object[] {agentId, interactionId, contactId});
		
		Object[] array = new Object[] {agentId, interactionId, contactId};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("updateSocialItemContact_rmq returns '<>'", (com.syratec.svc.scc.info.SocialItem) invoker.synchronousInvoke(array, "updateSocialItemContact", routingKey, false));
	}
	
	
	/**
	 * A delete that still returns a value: the removed or affected Note comes back through
	 * traceExit on both paths.
	 */
	@Override
	public com.syratec.svc.scc.info.Note deleteContactNote(java.lang.String orgId, java.lang.String contactId, java.lang.String noteId)
	{
		logger.trace("deleteContactNote(orgId='<>', contactId='<>', noteId='<>')", new Object[] {orgId, contactId, noteId});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_rmq(orgId, contactId, noteId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteContactNote", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteContactNote", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("deleteContactNote returns '<>'", deleteContactNote_local(orgId, contactId, noteId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteContactNote", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteContactNote", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * The reply is cast to Note; the noteId travels as the third string after orgId and contactId.
	 */
	private com.syratec.svc.scc.info.Note deleteContactNote_rmq(java.lang.String orgId, java.lang.String contactId, java.lang.String noteId)
	{
		logger.info("deleteContactNote_rmq(orgId='<>', contactId='<>', noteId='<>')", new Object[] {orgId, contactId, noteId});
		
		Object[] array = new Object[] {orgId, contactId, noteId};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("deleteContactNote_rmq returns '<>'", (com.syratec.svc.scc.info.Note) invoker.synchronousInvoke(array, "deleteContactNote", routingKey, false));
	}
	
	
	/**
	 * Returns an AuthorAccount from a delete, so callers receive whatever the target gives back
	 * for the removed account.
	 */
	@Override
	public com.syratec.svc.scc.info.AuthorAccount deleteSocialAccount(java.lang.String orgId, java.lang.String contactId, java.lang.String accountId)
	{
		logger.trace("deleteSocialAccount(orgId='<>', contactId='<>', accountId='<>')", new Object[] {orgId, contactId, accountId});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("deleteSocialAccount returns '<>'", deleteSocialAccount_rmq(orgId, contactId, accountId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteSocialAccount", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteSocialAccount", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("deleteSocialAccount returns '<>'", deleteSocialAccount_local(orgId, contactId, accountId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.deleteSocialAccount", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.deleteSocialAccount", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Packs three identifiers in order and casts the reply to AuthorAccount.
	 */
	private com.syratec.svc.scc.info.AuthorAccount deleteSocialAccount_rmq(java.lang.String orgId, java.lang.String contactId, java.lang.String accountId)
	{
		logger.info("deleteSocialAccount_rmq(orgId='<>', contactId='<>', accountId='<>')", new Object[] {orgId, contactId, accountId});
		
		Object[] array = new Object[] {orgId, contactId, accountId};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("deleteSocialAccount_rmq returns '<>'", (com.syratec.svc.scc.info.AuthorAccount) invoker.synchronousInvoke(array, "deleteSocialAccount", routingKey, false));
	}
	
	
	/**
	 * Mirrors deleteSocialAccount but passes a full AuthorAccount as the third argument instead of
	 * an id.
	 */
	@Override
	public com.syratec.svc.scc.info.AuthorAccount createSocialAccount(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.AuthorAccount info)
	{
		logger.trace("createSocialAccount(orgId='<>', contactId='<>', info='<>')", new Object[] {orgId, contactId, info});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createSocialAccount returns '<>'", createSocialAccount_rmq(orgId, contactId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createSocialAccount", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createSocialAccount", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("createSocialAccount returns '<>'", createSocialAccount_local(orgId, contactId, info));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.createSocialAccount", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.createSocialAccount", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * The AuthorAccount object is placed in the array as it is and sent as the third argument of
	 * createSocialAccount.
	 */
	private com.syratec.svc.scc.info.AuthorAccount createSocialAccount_rmq(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.AuthorAccount info)
	{
		logger.info("createSocialAccount_rmq(orgId='<>', contactId='<>', info='<>')", new Object[] {orgId, contactId, info});
		
		Object[] array = new Object[] {orgId, contactId, info};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("createSocialAccount_rmq returns '<>'", (com.syratec.svc.scc.info.AuthorAccount) invoker.synchronousInvoke(array, "createSocialAccount", routingKey, false));
	}
	
	
	/**
	 * Takes no arguments, so on both paths the only input is the operation itself. The stat key is
	 * contactService.getContactFields.
	 */
	@Override
	public java.util.Collection<com.syratec.svc.org.info.ContactFieldInfo> getContactFields()
	{
		logger.trace("getContactFields()", new Object[] {});
		if (contactService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("getContactFields returns '<>'", getContactFields_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.getContactFields", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.getContactFields", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try	{
				return logger.traceExit("getContactFields returns '<>'", getContactFields_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("contactService.getContactFields", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("contactService.getContactFields", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	
	/**
	 * Sends an empty argument array. The cast to a Collection of ContactFieldInfo is unchecked, so
	 * element types are not verified here; a wrong element type fails only when a caller reads
	 * that element.
	 */
	private java.util.Collection<com.syratec.svc.org.info.ContactFieldInfo> getContactFields_rmq()
	{
		logger.info("getContactFields_rmq()", new Object[] {});
		
		Object[] array = new Object[] {};
		
		String routingKey = com.syratec.svc.base.rabbitmq.RoutingKey.buildRouitingKey(null);

		return logger.infoExit("getContactFields_rmq returns '<>'", (java.util.Collection<com.syratec.svc.org.info.ContactFieldInfo>) invoker.synchronousInvoke(array, "getContactFields", routingKey, false));
	}
	
	
	/**
	 * Builds a context naming this interface and the given operation with the LOCAL protocol. Each
	 * call returns a new instance, so callers do not share context state.
	 */
	private ServiceContext createSyncInvokeContext(String operationName)
	{
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * The dispatcher reaches this helper only when contactService is non-null, so the null check
	 * below fires only if the field is cleared between the dispatcher's test and this call, for
	 * example by setContactService(null).
	 */
	private com.syratec.svc.agent.info.ContactInfo createSocialItemContact_local(java.lang.String agentId, java.lang.String itemId, com.syratec.svc.agent.info.ContactInfo contact)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.createSocialItemContact(agentId, itemId, contact);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Same delegation and error handling as createSocialItemContact_local, forwarding orgId and
	 * info to the local createContact.
	 */
	private com.syratec.svc.agent.info.ContactInfo createContact_local(java.lang.String orgId, com.syratec.svc.agent.info.ContactInfo info)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.createContact(orgId, info);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Void delegation: success is simply returning normally; the try body exists so that failures
	 * get the same logging and wrapping as the returning helpers.
	 */
	private void deleteContact_local(java.lang.String orgId, java.lang.String contactId)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			contactService.deleteContact(orgId, contactId);
			
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Forwards both the id and the contact object unchanged, so the local updateContact receives
	 * the same pair the caller passed.
	 */
	private com.syratec.svc.agent.info.ContactInfo updateContact_local(java.lang.String orgId, java.lang.String inContactId, com.syratec.svc.agent.info.ContactInfo inContact)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.updateContact(orgId, inContactId, inContact);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * The boxed fullTextSearch flag is passed along as given, with no default applied when it is
	 * null.
	 */
	private com.syratec.svc.agent.info.ContactInfo getContact_local(java.lang.String orgId, java.lang.String contactId, java.lang.Boolean fullTextSearch)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.getContact(orgId, contactId, fullTextSearch);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Delegates createContactNote. A F9RuntimeException thrown by the target keeps its identity,
	 * while other exceptions are wrapped.
	 */
	private com.syratec.svc.scc.info.Note createContactNote_local(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.Note info)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.createContactNote(orgId, contactId, info);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Delegates lookupContacts with all four paging arguments as given and returns the target's
	 * result without checking it.
	 */
	private com.syratec.svc.org.info.ContactLookupResultInfo lookupContacts_local(java.lang.String orgId, java.lang.String cursor, java.lang.Integer limit, java.lang.String _s)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.lookupContacts(orgId, cursor, limit, _s);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Void delegation for customerUpdateContact. The trailing blank statement position means
	 * nothing follows the call inside the try.
	 */
	private void customerUpdateContact_local(java.lang.String interactionId, com.syratec.svc.scc.info.CustomerUpdateContactBody body)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			contactService.customerUpdateContact(interactionId, body);
			
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Returns the SocialItem produced by the local updateSocialItemContact; errors take the same
	 * two-way split as the other helpers.
	 */
	private com.syratec.svc.scc.info.SocialItem updateSocialItemContact_local(java.lang.String agentId, java.lang.String interactionId, java.lang.String contactId)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.updateSocialItemContact(agentId, interactionId, contactId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Delegates deleteContactNote and returns the Note the target produces for that id triple.
	 */
	private com.syratec.svc.scc.info.Note deleteContactNote_local(java.lang.String orgId, java.lang.String contactId, java.lang.String noteId)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.deleteContactNote(orgId, contactId, noteId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Delegates deleteSocialAccount. A failure whose cause is non-null is logged twice, once as
	 * itself and once as its cause, before being wrapped.
	 */
	private com.syratec.svc.scc.info.AuthorAccount deleteSocialAccount_local(java.lang.String orgId, java.lang.String contactId, java.lang.String accountId)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.deleteSocialAccount(orgId, contactId, accountId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * Delegates createSocialAccount with the AuthorAccount object as given and returns the
	 * target's AuthorAccount.
	 */
	private com.syratec.svc.scc.info.AuthorAccount createSocialAccount_local(java.lang.String orgId, java.lang.String contactId, com.syratec.svc.scc.info.AuthorAccount info)
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.createSocialAccount(orgId, contactId, info);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
	/**
	 * No-argument delegation. The collection is returned without copying, so callers receive
	 * whatever instance the local target returns.
	 */
	private java.util.Collection<com.syratec.svc.org.info.ContactFieldInfo> getContactFields_local()
	{
		try	{
			if (contactService == null)
			{
				logger.trace("service contactService not initialized yet.", new Object[] {});
				throw new F9RuntimeException("contactService is initializing now, please retry in few seconds.");
			}
			
			return contactService.getContactFields();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	
}
