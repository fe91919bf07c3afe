package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

import javax.annotation.Resource;

// Remote-invocation and local-dispatch wrappers for the agent service methods,
// each timed and reported through the stats service.
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor
{
    /**
     * Logger name carries a fixed prefix ahead of the class name, so logging configuration for
     * that prefix covers this class too.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());
    /**
     * Optional. Every method checks it for null before recording a stat, so the calls still run
     * when no stats service is wired in.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;
		
	/**
	 * Sends calls over RabbitMQ. Every _rmq method dereferences it with no null check, so it must
	 * be set before any call is routed to the rmq branch.
	 */
	private RabbitMQServiceInvoker invoker;
		
	/**
	 * The other methods use this as the switch: null sends the call through RabbitMQ, non-null
	 * runs it locally.
	 */
	private IAgentVCCService agentVCCService;


	private void restartStation_rmq() 
    {
        logger.info("restartStation_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"restartStation", routingKey, false);
				logger.infoExit("restartStation_rmq returns", null);
				return ;
    }

    
    /**
     * Unlike the other methods, this one picks its path by whether invoker is set rather than by
     * agentVCCService. A non-null invoker sends the call over RabbitMQ; otherwise it runs locally.
     */
    public void parkSession(long reason) 
    {
       logger.trace("parkSession(reason='<>')", reason);
					// Each branch times the call on its own and tags the stat with "rmq" or
					// "local", so the two paths report separately under the same stat name.
					if(invoker != null){
				 // Elapsed time is System.nanoTime() minus start, taken in the finally block. It
				 // therefore covers failed calls too; a call taking 2 ms records 2000000.
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			parkSession_rmq( reason);
				
						
					}catch(Throwable ex){
						// The flag is set only in the catch block. The finally block reads it to
						// record the stat as an error, and the exception itself is not caught or
						// changed.
						ie_error = true;
					// Rethrowing here means callers see the original exception. The stat is still
					// recorded first because the finally block runs before it leaves.
					throw ex;
			
          }finally{
                    // With no stats service the call still runs; only the timing is dropped.
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.parkSession", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.parkSession", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 // A separate start value for the local branch, so its time covers only the local
				 // call.
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			parkSession_local( reason);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.parkSession", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.parkSession", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								// Reached only when no exception is thrown; a failed call skips
								// this exit trace.
								logger.traceExit("parkSession returns", null);
								return;
              
    }


      
    /**
     * Sends parkSession with its one argument, boxed into the argument array, and waits for the
     * call to finish.
     */
    private void parkSession_rmq(long reason) 
    {
        logger.info("parkSession_rmq(reason='<>')", reason);
								// The remote side matches arguments by position, so the array
								// length and order must follow the method's parameters.
								Object[] array = new Object[1];
			array[0] = reason;
			// A null argument gives the default routing key. Every remote call in this class uses
			// it.
			String routingKey = RoutingKey.buildRouitingKey(null);
			 // The result is discarded because the method returns void.
			 invoker.synchronousInvoke(array,"parkSession", routingKey, false);
				logger.infoExit("parkSession_rmq returns", null);
							return ;
    }

    
    /**
     * Routed through RabbitMQ when agentVCCService is null, and to the local service otherwise.
     */
    public void onReasonCodesEnabled(boolean enabled) 
    {
       logger.trace("onReasonCodesEnabled(enabled='<>')", enabled);
					// Only this null check chooses the path, so setting agentVCCService moves
					// every method here except parkSession to local calls.
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			onReasonCodesEnabled_rmq( enabled);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			onReasonCodesEnabled_local( enabled);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("onReasonCodesEnabled returns", null);
								return;
              
    }


      
    private void onReasonCodesEnabled_rmq(boolean enabled) 
    {
        logger.info("onReasonCodesEnabled_rmq(enabled='<>')", enabled);
								Object[] array = new Object[1];
			array[0] = enabled;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"onReasonCodesEnabled", routingKey, false);
				logger.infoExit("onReasonCodesEnabled_rmq returns", null);
							return ;
    }

    
    /**
     * Both passwords are passed on unchanged. Only the trace output masks them.
     */
    public void changePassword(String oldPassword, String newPassword, String sourceIpAddresses) 
    {
       // passwords are masked in the log
       logger.trace("changePassword(oldPassword='<>', newPassword='<>', sourceIpAddresses='<>')", "***", "***", sourceIpAddresses);
					// The same rmq/local split as the other methods. The stat name
					// "agentVCCService.changePassword" is shared by both paths and only the second
					// tag tells them apart.
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			changePassword_rmq( oldPassword, newPassword, sourceIpAddresses);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.changePassword", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.changePassword", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			changePassword_local( oldPassword, newPassword, sourceIpAddresses);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.changePassword", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.changePassword", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("changePassword returns", null);
								return;
              
    }


      
    /**
     * The info log masks both passwords, but the argument array still carries them in clear text
     * to the remote call.
     */
    private void changePassword_rmq(String oldPassword, String newPassword, String sourceIpAddresses) 
    {
        // passwords are masked in the log
        logger.info("changePassword_rmq(oldPassword='<>', newPassword='<>', sourceIpAddresses='<>')", "***", "***", sourceIpAddresses);
								// The order is old password, new password, then source addresses,
								// matching the parameter order that the remote side expects.
								Object[] array = new Object[3];
			array[0] = oldPassword;
			array[1] = newPassword;
			array[2] = sourceIpAddresses;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"changePassword", routingKey, false);
				logger.infoExit("changePassword_rmq returns", null);
							return ;
    }

    
    public void cleanupSCCStatus() 
    {
       logger.trace("cleanupSCCStatus()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			cleanupSCCStatus_rmq();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			cleanupSCCStatus_local();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("cleanupSCCStatus returns", null);
								return;
              
    }


      
    private void cleanupSCCStatus_rmq() 
    {
        logger.info("cleanupSCCStatus_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"cleanupSCCStatus", routingKey, false);
				logger.infoExit("cleanupSCCStatus_rmq returns", null);
							return ;
    }

    
    /**
     * The return happens inside the try block, so the finally block records the stat before the
     * value reaches the caller.
     */
    public Collection<AgentGroupValue> getAgentGroups(long agentId) 
    {
       logger.trace("getAgentGroups(agentId='<>')", agentId);
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 // traceExit logs the value and passes it back, so the logged value is the
						 // same one that is returned.
						 return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq( agentId));
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local( agentId));
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    /**
     * Makes an unchecked cast of the remote result. A payload of the wrong type fails only when a
     * caller uses the elements, not here.
     */
    private Collection<AgentGroupValue> getAgentGroups_rmq(long agentId) 
    {
        logger.info("getAgentGroups_rmq(agentId='<>')", agentId);
								Object[] array = new Object[1];
			array[0] = agentId;
			String routingKey = RoutingKey.buildRouitingKey(null);
			// A null reply passes the cast and is returned as null.
			Collection<AgentGroupValue> invokeReturn= (Collection<AgentGroupValue>)invoker.synchronousInvoke(array,"getAgentGroups", routingKey, false);
							return logger.infoExit("getAgentGroups_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * The returned value is whatever the remote reply deserializes to. A null reply is returned as
     * null.
     */
    public CampaignsConfigData getCampaignsConfigData() 
    {
       logger.trace("getCampaignsConfigData()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getCampaignsConfigData returns '<>'", getCampaignsConfigData_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  return logger.traceExit("getCampaignsConfigData returns '<>'", getCampaignsConfigData_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private CampaignsConfigData getCampaignsConfigData_rmq() 
    {
        logger.info("getCampaignsConfigData_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			CampaignsConfigData invokeReturn= (CampaignsConfigData)invoker.synchronousInvoke(array,"getCampaignsConfigData", routingKey, false);
							return logger.infoExit("getCampaignsConfigData_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * A null or empty number is passed on as it is, with no check here.
     */
    public void addNumberToDNC(String number) 
    {
       logger.trace("addNumberToDNC(number='<>')", number);
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			addNumberToDNC_rmq( number);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.addNumberToDNC", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.addNumberToDNC", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			addNumberToDNC_local( number);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.addNumberToDNC", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.addNumberToDNC", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("addNumberToDNC returns", null);
								return;
              
    }


      
    private void addNumberToDNC_rmq(String number) 
    {
        logger.info("addNumberToDNC_rmq(number='<>')", number);
								Object[] array = new Object[1];
			array[0] = number;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"addNumberToDNC", routingKey, false);
				logger.infoExit("addNumberToDNC_rmq returns", null);
							return ;
    }

	
    
    /**
     * Returns the remote or local string unchanged, including null.
     */
    public String getContactLookupConditions() 
    {
       logger.trace("getContactLookupConditions()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getContactLookupConditions returns '<>'", getContactLookupConditions_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  return logger.traceExit("getContactLookupConditions returns '<>'", getContactLookupConditions_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getContactLookupConditions", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getContactLookupConditions", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private String getContactLookupConditions_rmq() 
    {
        logger.info("getContactLookupConditions_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			String invokeReturn= (String)invoker.synchronousInvoke(array,"getContactLookupConditions", routingKey, false);
							return logger.infoExit("getContactLookupConditions_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Same pattern as the other getters: timed, stat recorded in the finally block, result traced
     * on exit.
     */
    public SoftphoneRegistrationData getSoftphoneRegistrationData() 
    {
       logger.trace("getSoftphoneRegistrationData()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() 
    {
        logger.info("getSoftphoneRegistrationData_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			SoftphoneRegistrationData invokeReturn= (SoftphoneRegistrationData)invoker.synchronousInvoke(array,"getSoftphoneRegistrationData", routingKey, false);
							return logger.infoExit("getSoftphoneRegistrationData_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * The remote path casts the reply to StationData, so a reply of another type throws
     * ClassCastException, which is recorded as an error stat.
     */
    public StationData getStation() 
    {
       logger.trace("getStation()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getStation returns '<>'", getStation_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getStation", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getStation", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  return logger.traceExit("getStation returns '<>'", getStation_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getStation", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getStation", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private StationData getStation_rmq() 
    {
        logger.info("getStation_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			StationData invokeReturn= (StationData)invoker.synchronousInvoke(array,"getStation", routingKey, false);
							return logger.infoExit("getStation_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Takes no arguments, so the remote call sends an empty argument array.
     */
    public void resetGreeting() 
    {
       logger.trace("resetGreeting()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			resetGreeting_rmq();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			resetGreeting_local();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.resetGreeting", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.resetGreeting", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("resetGreeting returns", null);
								return;
              
    }


      
    /**
     * Waits synchronously for the remote call to finish. Any failure propagates to resetGreeting,
     * which records it as an error stat.
     */
    private void resetGreeting_rmq() 
    {
        logger.info("resetGreeting_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"resetGreeting", routingKey, false);
				logger.infoExit("resetGreeting_rmq returns", null);
							return ;
    }

}
