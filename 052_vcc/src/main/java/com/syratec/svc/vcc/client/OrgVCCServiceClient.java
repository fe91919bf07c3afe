/*
 * Presents the org VCC service interface to callers and forwards every service operation either to
 * an in-process implementation or, through a RabbitMQ invoker, to a remote one. initialize pulls
 * both back ends from the Spring context and stops startup if it finds neither. After that, most
 * operations run locally whenever the in-process object is set, while six of the cached reads and
 * the two skill-update operations run remotely whenever the invoker is set. Each service operation
 * wraps its chosen path in the same timing block, which reports the operation name, a "rmq" or
 * "local" label, an error flag and nanosecond timings to the stats service when one is injected.
 * Remote helpers pack arguments into an Object array in parameter order, pick a routing key and
 * cast the reply; local helpers check the in-process object, call it, and turn any failure other
 * than F9RuntimeException into one.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentCampaignProfileValue;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.interfaces.freedom.agent.AgentUnifiedCommunication;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.org.info.SpeedDialInfo;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.supervisor.info.AgentIncludeType;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.OrgConfigData;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;
import com.syratec.svc.vcc.org.data.SpeedDialData;
import com.syratec.util.Pair;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class OrgVCCServiceClient implements IOrgVCCService, IBeanInitProcessor {
    /**
     * Public operations log entry and exit at trace level through this logger. The remote helpers
     * log at info level, so each remote round trip is recorded at a coarser level than the
     * dispatch around it.
     */
    static private final ILogger logger = Log4jLogger.build("freedom.initprocessor."+OrgVCCServiceClient.class.getName());
    static private String serviceName="com.syratec.svc.vcc.interfaces.IOrgVCCService";
    /**
     * Optional timing sink, looked up by the bean name statServiceImpl. Every timing block tests
     * it for null before recording, so a missing stats bean turns measurement off without changing
     * how calls behave.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;

    /**
     * Remote back end, set through setInvoker or by initialize. When present it is the first
     * choice for the invoker-first operations; the other operations use it only while
     * orgVCCService is null.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process back end. Whether it is null is the switch for most operations, and every local
     * helper tests it again before use, failing with a retry message when it is null.
     */
    private IOrgVCCService orgVCCService;

    public IOrgVCCService getOrgVCCService() {
        logger.trace("getOrgVCCService()");
        return logger.traceExit("getOrgVCCService returns '<>'", orgVCCService);
    }

    /**
     * A service set here before initialize stays in place, because initialize looks up beans for
     * this field only while it is still null.
     */
    public void setOrgVCCService(IOrgVCCService orgVCCService) {
        logger.trace("setOrgVCCService(orgVCCService='<>')", orgVCCService);
        this.orgVCCService = orgVCCService;
        logger.traceExit("setOrgVCCService returns", null);
        return;
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * An invoker set here is replaced by initialize whenever the
     * orgVCCServiceRabbitMQServiceInvoker bean exists, since that lookup does not check the field
     * first. To override the context bean, set the invoker after initialize has run.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
        return;
    }

    /**
     * Called once bean construction is done, to resolve the back ends. Tracing the checks gives
     * three modes. With an invoker only, every operation goes remote, because both dispatch tests
     * pick it. With orgVCCService only, every operation goes local. With both, most operations run
     * locally while the invoker-first ones (six cached reads, setActiveSkills, updateSkills) go
     * remote. Calling it again keeps an existing orgVCCService but may swap the invoker.
     */
    @Override
    public void initialize(){
        logger.trace("initialize()");
        // The proxy bean is preferred over the plain implementation, because the second lookup
        // below runs only if this one left the field null.
        if(this.orgVCCService == null && SpringApplicationContext.containsBean("orgVCCServiceProxy")) {
            this.orgVCCService=(IOrgVCCService)SpringApplicationContext.getBean("orgVCCServiceProxy");
        }
        if(this.orgVCCService == null && SpringApplicationContext.containsBean("orgVCCServiceImpl")) {
            this.orgVCCService=(IOrgVCCService)SpringApplicationContext.getBean("orgVCCServiceImpl");
        }
        // Unlike the two lookups above, this one has no null check on the field, so a bean in the
        // context always wins over an invoker injected earlier.
        if(SpringApplicationContext.containsBean("orgVCCServiceRabbitMQServiceInvoker")) {
            invoker=(RabbitMQServiceInvoker)SpringApplicationContext.getBean("orgVCCServiceRabbitMQServiceInvoker");
        }
        // With no back end every operation would fail later. Throwing here makes the
        // misconfiguration show up at startup instead of on first use.
        if(invoker == null && orgVCCService == null){
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
        return;
    }

    /**
     * Returns the phone number localization options. This method shows the local-first dispatch
     * that most operations use: with orgVCCService null the call goes over RabbitMQ and is
     * recorded as "rmq"; otherwise it runs on the in-process object and is recorded as "local".
     * Both branches share the timing block described below, which the other operations repeat with
     * only the names changed.
     */
    @Override
    public PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions() {
        logger.trace("getPhoneNumberLocalizationOptions()");
        // The remote branch returns from inside its try. Once its finally block has recorded the
        // stat, control never falls through to the local branch below.
        if (orgVCCService == null) {
            // start is both the reported start time and the base for the elapsed value. For
            // example, start 1,000,000 ns with a finally block reached at 4,250,000 ns reports an
            // elapsed time of 3,250,000 ns.
            long start = System.nanoTime();
            // Becomes true only when an exception leaves the helper, so a null or empty reply
            // still counts as a success.
            boolean ie_error = false;
            try {
                // The helper's result passes through logger.traceExit, and the value that call
                // returns is what the caller receives.
                return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        // The stat key is the operation name with an interface prefix. The label
                        // keeps remote and local timings of the same operation apart.
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Reached only when orgVCCService was non-null at the test above; the local helper still
        // checks it again.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // The local result also passes through traceExit, so both paths log the returned value
            // the same way.
            return logger.traceExit("getPhoneNumberLocalizationOptions returns '<>'", getPhoneNumberLocalizationOptions_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    // The error flag is true here whether the helper's own null guard fired or the
                    // delegate failed, since both leave as exceptions.
                    statsService.addStat("orgVCCService.getPhoneNumberLocalizationOptions", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Asks the remote service for the localization options with no arguments. The routing key is
     * built from null rather than from the current org, and the final flag is false. Throughout
     * this client a null key always comes with false, and the org-id key always with true.
     */
    private PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_rmq() {
        logger.info("getPhoneNumberLocalizationOptions_rmq()");
        // An empty array, not null, stands for "no arguments" in every remote helper here that has
        // no parameters.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply of another type fails at this cast with ClassCastException. A null reply passes
        // the cast and is returned as null.
        return logger.infoExit("getPhoneNumberLocalizationOptions_rmq returns '<>'", (PhoneNumberLocalizationOptionsData) invoker.synchronousInvoke(array, "getPhoneNumberLocalizationOptions", routingKey, false));
    }
    /**
     * Tells whether caching is enabled for the given cache type, following the local-first rule.
     * With an in-process service the type goes straight to it and no message is sent.
     */
    @Override
    public boolean isCacheEnabled(VccObjectsCacheType<?> type) {
        logger.trace("isCacheEnabled(type='<>')", type);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The stat key does not include the cache type, so calls for all cache types are
                // timed under one key.
                return logger.traceExit("isCacheEnabled returns '<>'", isCacheEnabled_rmq(type));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.isCacheEnabled", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.isCacheEnabled", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Reached only when orgVCCService was set at the test above.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("isCacheEnabled returns '<>'", isCacheEnabled_local(type));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.isCacheEnabled", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.isCacheEnabled", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the cache type as the single argument with the null-based routing key. The reply is
     * cast to Boolean and then unboxed, so this returns normally only if the remote side answers
     * with a non-null Boolean.
     */
    private boolean isCacheEnabled_rmq(VccObjectsCacheType<?> type) {
        logger.info("isCacheEnabled_rmq(type='<>')", type);
        Object array[] = new Object[] {type};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("isCacheEnabled_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isCacheEnabled", routingKey, false)).booleanValue());
    }
    /**
     * Returns cached agents for the given from and limit, which are passed through unchanged and
     * are not range-checked here. This is an invoker-first operation: the remote path runs
     * whenever an invoker exists, even if orgVCCService is also set, and the local helper is used
     * only when there is no invoker.
     */
    @Override
    public CachedResult<Collection<AgentInfo>> getCachedAgents(int from, int limit) {
        logger.trace("getCachedAgents(from='<>', limit='<>')", from, limit);
        // Tests the invoker rather than orgVCCService, the reverse of the local-first operations.
        // With both back ends configured, this call goes remote.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedAgents returns '<>'", getCachedAgents_rmq(from, limit));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedAgents", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedAgents", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Reached only when invoker is null. If orgVCCService is null as well, the local helper
        // throws its retry exception, which this block times as a "local" error.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedAgents returns '<>'", getCachedAgents_local(from, limit));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedAgents", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedAgents", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Packs from and limit as boxed Integers in that order; for example, (40, 20) sends [40, 20].
     * The routing key comes from OrgContext.getOrgId(), which ties the request to the current org,
     * and the flag is true, as for every org-keyed call.
     */
    private CachedResult<Collection<AgentInfo> > getCachedAgents_rmq(int from, int limit) {
        logger.info("getCachedAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[] {from,limit};
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // The generic cast is unchecked, so only CachedResult is verified at runtime. A wrong
        // element type would surface later, when the collection's elements are used.
        return logger.infoExit("getCachedAgents_rmq returns '<>'", (CachedResult<Collection<AgentInfo> >) invoker.synchronousInvoke(array, "getCachedAgents", routingKey, true));
    }

    /**
     * Returns the cached users, invoker-first like getCachedAgents. The local helper runs only
     * when no invoker is set, and a failed remote call is rethrown rather than retried locally.
     */
    @Override
    public CachedResult<Collection<UserInfo>> getCachedUsers() {
        logger.trace("getCachedUsers()");
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedUsers returns '<>'", getCachedUsers_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedUsers", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedUsers", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedUsers returns '<>'", getCachedUsers_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedUsers", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedUsers", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Takes no arguments yet routes by OrgContext.getOrgId(), so the org travels in the routing
     * key rather than in the payload. The flag is true, as for the other org-keyed requests.
     */
    private CachedResult<Collection<UserInfo> > getCachedUsers_rmq() {
        logger.info("getCachedUsers_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedUsers_rmq returns '<>'", (CachedResult<Collection<UserInfo> >) invoker.synchronousInvoke(array, "getCachedUsers", routingKey, true));
    }

    /**
     * Returns the call variables using local-first dispatch; the remote path is taken only when
     * orgVCCService is null.
     */
    @Override
    public Collection<AgentCAVValue> getCallVariables() {
        logger.trace("getCallVariables()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallVariables returns '<>'", getCallVariables_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCallVariables", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCallVariables returns '<>'", getCallVariables_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCallVariables", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCallVariables", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends a request with no arguments, the null-based routing key and flag false. The reply is
     * cast to a collection of AgentCAVValue without checking its elements.
     */
    private Collection<AgentCAVValue> getCallVariables_rmq() {
        logger.info("getCallVariables_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallVariables_rmq returns '<>'", (Collection<AgentCAVValue>) invoker.synchronousInvoke(array, "getCallVariables", routingKey, false));
    }

    /**
     * Returns the campaigns, local-first. Stats are recorded under orgVCCService.getCampaigns
     * whichever path runs, with the label telling the two apart.
     */
    @Override
    public Collection<AgentCampaignValue> getCampaigns() {
        logger.trace("getCampaigns()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaigns", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaigns returns '<>'", getCampaigns_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaigns", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaigns", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Requests getCampaigns with an empty argument array and the null-based key. Unlike
     * getCampaign it sends no id and expects a collection back.
     */
    private Collection<AgentCampaignValue> getCampaigns_rmq() {
        logger.info("getCampaigns_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaigns_rmq returns '<>'", (Collection<AgentCampaignValue>) invoker.synchronousInvoke(array, "getCampaigns", routingKey, false));
    }

    /**
     * Notifies the service that the named users were deleted, local-first. Because there is no
     * result, it uses an if/else instead of an early return to keep the two paths apart, and it
     * logs its exit once after whichever path ran.
     */
    @Override
    public void onUsersDeleted(Collection<String> userNames) {
        logger.trace("onUsersDeleted(userNames='<>')", userNames);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // With no return in this branch, the else is what stops the local path from also
                // running after a remote notification.
                onUsersDeleted_rmq(userNames);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUsersDeleted_local(userNames);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.onUsersDeleted", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Skipped when either path throws, since the exception leaves the method from the catch
        // block.
        logger.traceExit("onUsersDeleted returns", null);
        return;
    }

    /**
     * Sends the whole name collection as one argument with the null-based key. The reply is
     * ignored, but the call still goes through synchronousInvoke, so the exit log is written only
     * after that call returns.
     */
    private void onUsersDeleted_rmq(Collection<String> userNames) {
        logger.info("onUsersDeleted_rmq(userNames='<>')", userNames);
        Object[] array = new Object[] {userNames};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onUsersDeleted", routingKey, false);
        logger.infoExit("onUsersDeleted_rmq returns", null);
        return;
    }

    /**
     * Looks up one speed dial by numeric id, local-first. The id is passed through without checks,
     * and a null reply counts as a success.
     */
    @Override
    public SpeedDialData getSpeedDial(long speedDialId) {
        logger.trace("getSpeedDial(speedDialId='<>')", speedDialId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_rmq(speedDialId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getSpeedDial", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getSpeedDial returns '<>'", getSpeedDial_local(speedDialId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getSpeedDial", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getSpeedDial", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The primitive id is boxed to a Long in the argument array. Routing is null-based with flag
     * false, and the reply must be a SpeedDialData or null for the cast to pass.
     */
    private SpeedDialData getSpeedDial_rmq(long speedDialId) {
        logger.info("getSpeedDial_rmq(speedDialId='<>')", speedDialId);
        Object[] array = new Object[] {speedDialId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSpeedDial_rmq returns '<>'", (SpeedDialData) invoker.synchronousInvoke(array, "getSpeedDial", routingKey, false));
    }

    /**
     * Returns the dispositions of one campaign, local-first. The id is passed through unchanged,
     * and this class does no validation on it.
     */
    @Override
    public CampaignDispositionData getCampaignDispositions(long campaignId) {
        logger.trace("getCampaignDispositions(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_rmq(campaignId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_local(campaignId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaignDispositions", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaignDispositions", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Builds a one-element argument array holding the campaign id as a Long; for example, 15 sends
     * [15L]. Routing is null-based with flag false.
     */
    private CampaignDispositionData getCampaignDispositions_rmq(long campaignId) {
        logger.info("getCampaignDispositions_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[] {campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignDispositions_rmq returns '<>'", (CampaignDispositionData) invoker.synchronousInvoke(array, "getCampaignDispositions", routingKey, false));
    }

    /**
     * Returns the cached user list for supervisors, invoker-first. With both back ends set, it is
     * served remotely even though orgVCCService could answer.
     */
    @Override
    public CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor() {
        logger.trace("getCachedUsersForSupervisor()");
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedUsersForSupervisor returns '<>'", getCachedUsersForSupervisor_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedUsersForSupervisor returns '<>'", getCachedUsersForSupervisor_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedUsersForSupervisor", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments; the org id in the routing key is what selects the org, and the flag is
     * true.
     */
    private CachedResult<Collection<SupervisorUserInfo> > getCachedUsersForSupervisor_rmq() {
        logger.info("getCachedUsersForSupervisor_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedUsersForSupervisor_rmq returns '<>'", (CachedResult<Collection<SupervisorUserInfo> >) invoker.synchronousInvoke(array, "getCachedUsersForSupervisor", routingKey, true));
    }

    /**
     * Returns the phone number format settings, local-first; the stat key is
     * orgVCCService.getPhoneNumberFormat.
     */
    @Override
    public PhoneNumberFormatData getPhoneNumberFormat() {
        logger.trace("getPhoneNumberFormat()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberFormat returns '<>'", getPhoneNumberFormat_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getPhoneNumberFormat", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getPhoneNumberFormat returns '<>'", getPhoneNumberFormat_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getPhoneNumberFormat", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getPhoneNumberFormat", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends an empty argument array with the null-based key and flag false, and casts the reply to
     * PhoneNumberFormatData.
     */
    private PhoneNumberFormatData getPhoneNumberFormat_rmq() {
        logger.info("getPhoneNumberFormat_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPhoneNumberFormat_rmq returns '<>'", (PhoneNumberFormatData) invoker.synchronousInvoke(array, "getPhoneNumberFormat", routingKey, false));
    }

    /**
     * Returns a campaign profile by boxed id. Because the parameter is a Long, null is accepted
     * here and forwarded as-is to either path without a check.
     */
    @Override
    public AgentCampaignProfileValue getCampaignProfile(Long campaignProfileId) {
        logger.trace("getCampaignProfile(campaignProfileId='<>')", campaignProfileId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignProfile returns '<>'", getCampaignProfile_rmq(campaignProfileId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaignProfile", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaignProfile returns '<>'", getCampaignProfile_local(campaignProfileId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaignProfile", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaignProfile", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * A null campaignProfileId becomes a null element of the argument array, still at position 0.
     */
    private AgentCampaignProfileValue getCampaignProfile_rmq(Long campaignProfileId) {
        logger.info("getCampaignProfile_rmq(campaignProfileId='<>')", campaignProfileId);
        Object[] array = new Object[] {campaignProfileId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignProfile_rmq returns '<>'", (AgentCampaignProfileValue) invoker.synchronousInvoke(array, "getCampaignProfile", routingKey, false));
    }

    /**
     * Returns one agent by numeric id as an FdmUserValue, local-first.
     */
    @Override
    public FdmUserValue getAgent(long agentId) {
        logger.trace("getAgent(agentId='<>')", agentId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgent", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getAgent", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getAgent returns '<>'", getAgent_local(agentId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getAgent", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getAgent", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The agent id travels boxed as a Long. The reply is cast to FdmUserValue; routing is
     * null-based with flag false.
     */
    private FdmUserValue getAgent_rmq(long agentId) {
        logger.info("getAgent_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {agentId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgent_rmq returns '<>'", (FdmUserValue) invoker.synchronousInvoke(array, "getAgent", routingKey, false));
    }

    /**
     * Returns a campaign's script as raw bytes, local-first. The id is boxed and may be null.
     */
    @Override
    public byte[] getCampaignScript(Long campaignId) {
        logger.trace("getCampaignScript(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignScript returns '<>'", getCampaignScript_rmq(campaignId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaignScript", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaignScript returns '<>'", getCampaignScript_local(campaignId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaignScript", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaignScript", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The reply must be a byte array or null for the cast to succeed. The id, null or not, is the
     * only argument.
     */
    private byte[] getCampaignScript_rmq(Long campaignId) {
        logger.info("getCampaignScript_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[] {campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignScript_rmq returns '<>'", (byte[])(byte[]) invoker.synchronousInvoke(array, "getCampaignScript", routingKey, false));
    }

    /**
     * Returns the cached speed dial list, invoker-first; the local helper is used only when there
     * is no invoker.
     */
    @Override
    public CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials() {
        logger.trace("getCachedSpeedDials()");
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDials returns '<>'", getCachedSpeedDials_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedSpeedDials", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedSpeedDials returns '<>'", getCachedSpeedDials_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedSpeedDials", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedSpeedDials", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Routed by org id with flag true and no arguments. The result is an unchecked cast to a
     * CachedResult of a SpeedDialInfo collection.
     */
    private CachedResult<Collection<SpeedDialInfo> > getCachedSpeedDials_rmq() {
        logger.info("getCachedSpeedDials_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedSpeedDials_rmq returns '<>'", (CachedResult<Collection<SpeedDialInfo> >) invoker.synchronousInvoke(array, "getCachedSpeedDials", routingKey, true));
    }

    /**
     * Returns all skills, local-first. Its stat key, orgVCCService.getSkills, is shared with the
     * overload that takes ids, so the timings of both overloads are mixed under one name.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills() {
        logger.trace("getSkills()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getSkills returns '<>'", getSkills_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getSkills", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getSkills", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the operation name getSkills with an empty array. The ids overload sends the same name
     * with one argument, so on the wire the two overloads differ only in their argument arrays.
     */
    private Collection<FdmUserGroupValue> getSkills_rmq() {
        logger.info("getSkills_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }

    /**
     * Returns one cached speed dial by id, invoker-first, unlike getSpeedDial, which prefers the
     * local object.
     */
    @Override
    public CachedResult<SpeedDialInfo> getCachedSpeedDial(long speedDialId) {
        logger.trace("getCachedSpeedDial(speedDialId='<>')", speedDialId);
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedSpeedDial returns '<>'", getCachedSpeedDial_rmq(speedDialId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedSpeedDial", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedSpeedDial returns '<>'", getCachedSpeedDial_local(speedDialId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedSpeedDial", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedSpeedDial", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The id goes boxed at position 0, and the request is routed by org id with flag true.
     */
    private CachedResult<SpeedDialInfo> getCachedSpeedDial_rmq(long speedDialId) {
        logger.info("getCachedSpeedDial_rmq(speedDialId='<>')", speedDialId);
        Object[] array = new Object[] {speedDialId};
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedSpeedDial_rmq returns '<>'", (CachedResult<SpeedDialInfo>) invoker.synchronousInvoke(array, "getCachedSpeedDial", routingKey, true));
    }

    /**
     * Returns cached supervisor views of agents for the given include types, invoker-first. The
     * includes collection is passed through unchanged on both paths.
     */
    @Override
    public CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor(Collection<AgentIncludeType> includes) {
        logger.trace("getCachedAgentsForSupervisor(includes='<>')", includes);
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedAgentsForSupervisor returns '<>'", getCachedAgentsForSupervisor_rmq(includes));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedAgentsForSupervisor returns '<>'", getCachedAgentsForSupervisor_local(includes));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedAgentsForSupervisor", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The includes collection is sent as a single element rather than spread over the array, so
     * the remote side receives one collection argument. Routing is by org id with flag true.
     */
    private CachedResult<Collection<SupervisorAgentInfo> > getCachedAgentsForSupervisor_rmq(Collection<AgentIncludeType> includes) {
        logger.info("getCachedAgentsForSupervisor_rmq(includes='<>')", includes);
        Object[] array = new Object[] {includes};
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.infoExit("getCachedAgentsForSupervisor_rmq returns '<>'", (CachedResult<Collection<SupervisorAgentInfo> >) invoker.synchronousInvoke(array, "getCachedAgentsForSupervisor", routingKey, true));
    }

    /**
     * Returns agents for from and limit, local-first. It takes the same arguments as
     * getCachedAgents but dispatches the other way round and routes without the org id.
     */
    @Override
    public Collection<AgentInfo> getAgents(int from, int limit) {
        logger.trace("getAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgents returns '<>'", getAgents_rmq(from, limit));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgents", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getAgents", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getAgents returns '<>'", getAgents_local(from, limit));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getAgents", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getAgents", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Packs [from, limit] as Integers; for example, (0, 50) sends [0, 50]. The key is null-based
     * and the flag is false.
     */
    private Collection<AgentInfo> getAgents_rmq(int from, int limit) {
        logger.info("getAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[] {from,limit};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgents_rmq returns '<>'", (Collection<AgentInfo>) invoker.synchronousInvoke(array, "getAgents", routingKey, false));
    }

    /**
     * Returns the domain settings for a string domain id, local-first. The id can be any string,
     * including null, and is not checked here.
     */
    @Override
    public DomainSettings getDomainSettingsInfo(String domainId) {
        logger.trace("getDomainSettingsInfo(domainId='<>')", domainId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_rmq(domainId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getDomainSettingsInfo", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getDomainSettingsInfo returns '<>'", getDomainSettingsInfo_local(domainId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getDomainSettingsInfo", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getDomainSettingsInfo", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The domain id string is the only argument. The routing key does not use it and is built from
     * null.
     */
    private DomainSettings getDomainSettingsInfo_rmq(String domainId) {
        logger.info("getDomainSettingsInfo_rmq(domainId='<>')", domainId);
        Object[] array = new Object[] {domainId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainSettingsInfo_rmq returns '<>'", (DomainSettings) invoker.synchronousInvoke(array, "getDomainSettingsInfo", routingKey, false));
    }

    /**
     * Returns the cached agent skill IDs. Although it is a cached read, it follows the local-first
     * rule, and its remote helper uses the null-based key with flag false, unlike the other cached
     * reads.
     */
    @Override
    public CachedResult<Set<Long>> getCachedAgentSkillIDs() {
        logger.trace("getCachedAgentSkillIDs()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCachedAgentSkillIDs returns '<>'", getCachedAgentSkillIDs_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        // Runs whenever orgVCCService was set, even if an invoker also exists, which differs from
        // the other cached reads.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCachedAgentSkillIDs returns '<>'", getCachedAgentSkillIDs_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCachedAgentSkillIDs", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Unlike the other cached helpers, this routing key is built from null rather than from
     * OrgContext.getOrgId(), and the flag is false.
     */
    private CachedResult<Set<Long> > getCachedAgentSkillIDs_rmq() {
        logger.info("getCachedAgentSkillIDs_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCachedAgentSkillIDs_rmq returns '<>'", (CachedResult<Set<Long> >) invoker.synchronousInvoke(array, "getCachedAgentSkillIDs", routingKey, false));
    }

    /**
     * Returns the dispositions that are not tied to a campaign, local-first.
     */
    @Override
    public CampaignDispositionData getNoCampaignDispositions() {
        logger.trace("getNoCampaignDispositions()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getNoCampaignDispositions", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getNoCampaignDispositions returns '<>'", getNoCampaignDispositions_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getNoCampaignDispositions", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getNoCampaignDispositions", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends empty arguments with null-based routing and flag false. The reply is cast to
     * CampaignDispositionData, the same type that getCampaignDispositions returns.
     */
    private CampaignDispositionData getNoCampaignDispositions_rmq() {
        logger.info("getNoCampaignDispositions_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getNoCampaignDispositions_rmq returns '<>'", (CampaignDispositionData) invoker.synchronousInvoke(array, "getNoCampaignDispositions", routingKey, false));
    }

    /**
     * Looks up a campaign by boxed id, local-first. A null reply from either path is passed back
     * as is and, since it is not an exception, is counted as a success in the stats.
     */
    @Override
    public AgentCampaignValue getCampaignOrNull(Long campaignId) {
        logger.trace("getCampaignOrNull(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignOrNull returns '<>'", getCampaignOrNull_rmq(campaignId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaignOrNull", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaignOrNull returns '<>'", getCampaignOrNull_local(campaignId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaignOrNull", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaignOrNull", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the id, which may be null, as the only argument, with the null-based key and flag
     * false.
     */
    private AgentCampaignValue getCampaignOrNull_rmq(Long campaignId) {
        logger.info("getCampaignOrNull_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[] {campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignOrNull_rmq returns '<>'", (AgentCampaignValue) invoker.synchronousInvoke(array, "getCampaignOrNull", routingKey, false));
    }

    /**
     * Returns one disposition of a campaign for the given filter, local-first. All three arguments
     * are passed through unchanged.
     */
    @Override
    public DispositionData getCampaignDisposition(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
        logger.trace("getCampaignDisposition(campaignId='<>', dispositionId='<>', filter='<>')", campaignId,dispositionId,filter);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaignDisposition returns '<>'", getCampaignDisposition_rmq(campaignId,dispositionId,filter));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaignDisposition", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaignDisposition returns '<>'", getCampaignDisposition_local(campaignId,dispositionId,filter));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaignDisposition", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaignDisposition", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Places the three values in parameter order; for example, (7, 12, f) sends [7L, 12L, f]. The
     * remote side matches them by position only, so the order here must not change.
     */
    private DispositionData getCampaignDisposition_rmq(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
        logger.info("getCampaignDisposition_rmq(campaignId='<>', dispositionId='<>', filter='<>')", campaignId,dispositionId,filter);
        Object[] array = new Object[] {campaignId,dispositionId,filter};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaignDisposition_rmq returns '<>'", (DispositionData) invoker.synchronousInvoke(array, "getCampaignDisposition", routingKey, false));
    }

    /**
     * Tells the service that reason codes were switched on or off for a domain, local-first. Like
     * onUsersDeleted, it uses an if/else because it has no result to return early.
     */
    @Override
    public void onReasonCodesChanged(long domainId, boolean enabled) {
        logger.trace("onReasonCodesChanged(domainId='<>', enabled='<>')", domainId, enabled);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_rmq(domainId, enabled);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onReasonCodesChanged_local(domainId, enabled);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.onReasonCodesChanged", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("onReasonCodesChanged returns", null);
        return;
    }

    /**
     * Packs the domain id as a Long and the flag as a Boolean; for example, (3, true) sends [3L,
     * true]. The reply is discarded.
     */
    private void onReasonCodesChanged_rmq(long domainId, boolean enabled) {
        logger.info("onReasonCodesChanged_rmq(domainId='<>', enabled='<>')", domainId, enabled);
        Object[] array = new Object[] {domainId,enabled};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onReasonCodesChanged", routingKey, false);
        logger.infoExit("onReasonCodesChanged_rmq returns", null);
        return;
    }

    /**
     * Returns a disposition that is not tied to a campaign, by id and filter, local-first.
     */
    @Override
    public DispositionData getNoCampaignDisposition(long dispositionId, VCCDispositionFilterType filter) {
        logger.trace("getNoCampaignDisposition(dispositionId='<>', filter='<>')", dispositionId,filter);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getNoCampaignDisposition returns '<>'", getNoCampaignDisposition_rmq(dispositionId,filter));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getNoCampaignDisposition", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getNoCampaignDisposition returns '<>'", getNoCampaignDisposition_local(dispositionId,filter));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getNoCampaignDisposition", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getNoCampaignDisposition", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends two arguments in order, dispositionId then filter, with the null-based key and flag
     * false.
     */
    private DispositionData getNoCampaignDisposition_rmq(long dispositionId, VCCDispositionFilterType filter) {
        logger.info("getNoCampaignDisposition_rmq(dispositionId='<>', filter='<>')", dispositionId,filter);
        Object[] array = new Object[] {dispositionId,filter};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getNoCampaignDisposition_rmq returns '<>'", (DispositionData) invoker.synchronousInvoke(array, "getNoCampaignDisposition", routingKey, false));
    }

    /**
     * Returns the contact field definitions, local-first.
     */
    @Override
    public Collection<AgentCRMFieldInfoLight> getContactFields() {
        logger.trace("getContactFields()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContactFields returns '<>'", getContactFields_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getContactFields", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getContactFields", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getContactFields returns '<>'", getContactFields_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getContactFields", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getContactFields", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments. The reply is cast to a collection of AgentCRMFieldInfoLight without
     * checking its elements.
     */
    private Collection<AgentCRMFieldInfoLight> getContactFields_rmq() {
        logger.info("getContactFields_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContactFields_rmq returns '<>'", (Collection<AgentCRMFieldInfoLight>) invoker.synchronousInvoke(array, "getContactFields", routingKey, false));
    }

    /**
     * Returns conferee agents for from and limit, local-first, with both values passed through
     * unchanged.
     */
    @Override
    public Collection<FdmUserValue> getConfereeAgents(int from, int limit) {
        logger.trace("getConfereeAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_rmq(from, limit));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getConfereeAgents", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getConfereeAgents returns '<>'", getConfereeAgents_local(from, limit));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getConfereeAgents", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getConfereeAgents", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Uses the same packing as getAgents_rmq, [from, limit] boxed as Integers, but under the
     * operation name getConfereeAgents and with the reply cast to a collection of FdmUserValue.
     */
    private Collection<FdmUserValue> getConfereeAgents_rmq(int from, int limit) {
        logger.info("getConfereeAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[] {from,limit};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getConfereeAgents_rmq returns '<>'", (Collection<FdmUserValue>) invoker.synchronousInvoke(array, "getConfereeAgents", routingKey, false));
    }

    /**
     * Returns all users, local-first. getCachedUsers is the invoker-first counterpart and returns
     * a CachedResult instead.
     */
    @Override
    public Collection<UserInfo> getUsers() {
        logger.trace("getUsers()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUsers returns '<>'", getUsers_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUsers", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getUsers", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getUsers returns '<>'", getUsers_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getUsers", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getUsers", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends an empty argument array with null-based routing and flag false.
     */
    private Collection<UserInfo> getUsers_rmq() {
        logger.info("getUsers_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getUsers_rmq returns '<>'", (Collection<UserInfo>) invoker.synchronousInvoke(array, "getUsers", routingKey, false));
    }

    /**
     * Returns the unified communication settings, local-first.
     */
    @Override
    public Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings() {
        logger.trace("getUnifiedCommunicationSettings()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getUnifiedCommunicationSettings returns '<>'", getUnifiedCommunicationSettings_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getUnifiedCommunicationSettings", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments and casts the reply to a collection of AgentUnifiedCommunication.
     */
    private Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_rmq() {
        logger.info("getUnifiedCommunicationSettings_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getUnifiedCommunicationSettings_rmq returns '<>'", (Collection<AgentUnifiedCommunication>) invoker.synchronousInvoke(array, "getUnifiedCommunicationSettings", routingKey, false));
    }

    /**
     * Returns a campaign by primitive id, local-first. Unlike getCampaignOrNull, the id here
     * cannot be null.
     */
    @Override
    public AgentCampaignValue getCampaign(long campaignId) {
        logger.trace("getCampaign(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCampaign returns '<>'", getCampaign_rmq(campaignId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getCampaign", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getCampaign", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCampaign returns '<>'", getCampaign_local(campaignId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getCampaign", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getCampaign", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The id is boxed to a Long at position 0; the key is null-based and the flag is false.
     */
    private AgentCampaignValue getCampaign_rmq(long campaignId) {
        logger.info("getCampaign_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[] {campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCampaign_rmq returns '<>'", (AgentCampaignValue) invoker.synchronousInvoke(array, "getCampaign", routingKey, false));
    }

    /**
     * Converts a phone number to E.164 form, local-first. The conversion is done by whichever back
     * end runs, not by this class.
     */
    @Override
    public String convertPhoneNumberToE164(String number) {
        logger.trace("convertPhoneNumberToE164(number='<>')", number);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_rmq(number));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.convertPhoneNumberToE164", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("convertPhoneNumberToE164 returns '<>'", convertPhoneNumberToE164_local(number));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.convertPhoneNumberToE164", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The number string is sent unchanged and the reply is cast to String, with the null-based key
     * and flag false.
     */
    private String convertPhoneNumberToE164_rmq(String number) {
        logger.info("convertPhoneNumberToE164_rmq(number='<>')", number);
        Object[] array = new Object[] {number};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("convertPhoneNumberToE164_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "convertPhoneNumberToE164", routingKey, false));
    }

    /**
     * Returns the skills whose ids are in the given set, local-first. Its stats share the key
     * orgVCCService.getSkills with the no-argument overload.
     */
    @Override
    public Collection<FdmUserGroupValue> getSkills(Set<Long> ids) {
        logger.trace("getSkills(ids='<>')", ids);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_rmq(ids));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkills", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getSkills returns '<>'", getSkills_local(ids));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getSkills", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getSkills", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the set as one argument under the operation name getSkills; that argument is how this
     * overload differs on the wire from the no-argument one.
     */
    private Collection<FdmUserGroupValue> getSkills_rmq(Set<Long> ids) {
        logger.info("getSkills_rmq(ids='<>')", ids);
        Object[] array = new Object[] {ids};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }

    /**
     * Sets an agent's active skills, invoker-first. With an invoker the change goes remote even
     * when orgVCCService is present; only without one is the local helper used.
     */
    @Override
    public void setActiveSkills(long domainId, String agentId, Set<Long> activeSkills) {
        logger.trace("setActiveSkills(domainId='<>', agentId='<>', activeSkills='<>')", domainId,agentId,activeSkills);
        // Tests the invoker, as the cached reads do. Because the method is void, an if/else
        // separates the paths instead of an early return.
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setActiveSkills_rmq(domainId, agentId, activeSkills);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.setActiveSkills", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.setActiveSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        else {
            // Runs only when there is no invoker. The local helper then fails with its retry
            // message if orgVCCService is also missing.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setActiveSkills_local(domainId, agentId, activeSkills);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.setActiveSkills", "local", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.setActiveSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("setActiveSkills returns", null);
        return;
    }

    /**
     * Sends three arguments in order, domainId (boxed Long), agentId and the skill-id set, routed
     * by the current org id with flag true. The reply is ignored.
     */
    private void setActiveSkills_rmq(long domainId, String agentId, Set<Long> activeSkills) {
        logger.info("setActiveSkills_rmq(domainId='<>', agentId='<>', activeSkills='<>')", domainId,agentId,activeSkills);
        Object[] array = new Object[] {domainId,agentId,activeSkills};
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "setActiveSkills", routingKey, true);
        logger.infoExit("setActiveSkills_rmq returns", null);
        return;
    }

    /**
     * Sends updated skill records for an agent, invoker-first like setActiveSkills. The local
     * helper is used only when there is no invoker.
     */
    @Override
    public void updateSkills(long domainId, String agentId, Collection<SupervisorAgentSkillInfo> skills) {
        logger.trace("updateSkills(domainId='<>', agentId='<>', skills='<>')", domainId,agentId,skills);
        if (invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateSkills_rmq(domainId, agentId, skills);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.updateSkills", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.updateSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                updateSkills_local(domainId, agentId, skills);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.updateSkills", "local", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.updateSkills", "local", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        logger.traceExit("updateSkills returns", null);
        return;
    }

    /**
     * Packs domainId, agentId and the skills collection in that order and routes by org id with
     * flag true. Returns after synchronousInvoke returns, ignoring its result.
     */
    private void updateSkills_rmq(long domainId, String agentId, Collection<SupervisorAgentSkillInfo> skills) {
        logger.info("updateSkills_rmq(domainId='<>', agentId='<>', skills='<>')", domainId,agentId,skills);
        Object[] array = new Object[] {domainId,agentId,skills};
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "updateSkills", routingKey, true);
        logger.infoExit("updateSkills_rmq returns", null);
        return;
    }

    /**
     * Returns transferable agents for from and limit, local-first.
     */
    @Override
    public Collection<FdmUserValue> getTransferableAgents(int from, int limit) {
        logger.trace("getTransferableAgents(from='<>', limit='<>')", from, limit);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_rmq(from, limit));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getTransferableAgents", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getTransferableAgents returns '<>'", getTransferableAgents_local(from, limit));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getTransferableAgents", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getTransferableAgents", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends [from, limit] as Integers under the operation name getTransferableAgents, with
     * null-based routing and flag false.
     */
    private Collection<FdmUserValue> getTransferableAgents_rmq(int from, int limit) {
        logger.info("getTransferableAgents_rmq(from='<>', limit='<>')", from, limit);
        Object[] array = new Object[] {from,limit};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<FdmUserValue>) invoker.synchronousInvoke(array, "getTransferableAgents", routingKey, false));
    }

    /**
     * Returns the cold transfer settings for a string domain id, local-first.
     */
    @Override
    public DomainColdTransferSettingsData getDomainColdTransferSettings(String domainId) {
        logger.trace("getDomainColdTransferSettings(domainId='<>')", domainId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainColdTransferSettings returns '<>'", getDomainColdTransferSettings_rmq(domainId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getDomainColdTransferSettings", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getDomainColdTransferSettings returns '<>'", getDomainColdTransferSettings_local(domainId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getDomainColdTransferSettings", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends the domain id string alone and casts the reply to DomainColdTransferSettingsData.
     */
    private DomainColdTransferSettingsData getDomainColdTransferSettings_rmq(String domainId) {
        logger.info("getDomainColdTransferSettings_rmq(domainId='<>')", domainId);
        Object[] array = new Object[] {domainId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainColdTransferSettings_rmq returns '<>'", (DomainColdTransferSettingsData) invoker.synchronousInvoke(array, "getDomainColdTransferSettings", routingKey, false));
    }

    /**
     * Returns the password policy map, local-first.
     */
    @Override
    public Map<PwdPolicyEntry,Integer> getPasswordPolicies() {
        logger.trace("getPasswordPolicies()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getPasswordPolicies", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getPasswordPolicies returns '<>'", getPasswordPolicies_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getPasswordPolicies", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getPasswordPolicies", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The cast to Map<PwdPolicyEntry,Integer> is unchecked: only Map is verified here, and a wrong
     * key or value type would fail later, when an entry is read as that type.
     */
    private Map<PwdPolicyEntry,Integer> getPasswordPolicies_rmq() {
        logger.info("getPasswordPolicies_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPasswordPolicies_rmq returns '<>'", (Map<PwdPolicyEntry,Integer>) invoker.synchronousInvoke(array, "getPasswordPolicies", routingKey, false));
    }

    /**
     * Returns all dispositions, local-first. Unlike getCampaignDispositions, it takes no campaign
     * id and returns a plain collection.
     */
    @Override
    public Collection<DispositionData> getDispositions() {
        logger.trace("getDispositions()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDispositions returns '<>'", getDispositions_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDispositions", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getDispositions", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getDispositions returns '<>'", getDispositions_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getDispositions", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getDispositions", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments, with the null-based key and flag false.
     */
    private Collection<DispositionData> getDispositions_rmq() {
        logger.info("getDispositions_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDispositions_rmq returns '<>'", (Collection<DispositionData>) invoker.synchronousInvoke(array, "getDispositions", routingKey, false));
    }

    /**
     * Returns a campaign's worksheet questions, local-first.
     */
    @Override
    public Collection<PDQuestionValue> getWorksheetQuestions(long campaignId) {
        logger.trace("getWorksheetQuestions(campaignId='<>')", campaignId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_rmq(campaignId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getWorksheetQuestions", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getWorksheetQuestions returns '<>'", getWorksheetQuestions_local(campaignId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getWorksheetQuestions", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getWorksheetQuestions", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The campaign id goes boxed at position 0, and the reply is cast to a collection of
     * PDQuestionValue.
     */
    private Collection<PDQuestionValue> getWorksheetQuestions_rmq(long campaignId) {
        logger.info("getWorksheetQuestions_rmq(campaignId='<>')", campaignId);
        Object[] array = new Object[] {campaignId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getWorksheetQuestions_rmq returns '<>'", (Collection<PDQuestionValue>) invoker.synchronousInvoke(array, "getWorksheetQuestions", routingKey, false));
    }

    /**
     * Returns all speed dials as plain SpeedDialData, local-first. getCachedSpeedDials is the
     * invoker-first cached variant.
     */
    @Override
    public Collection<SpeedDialData> getSpeedDials() {
        logger.trace("getSpeedDials()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSpeedDials returns '<>'", getSpeedDials_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getSpeedDials", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getSpeedDials returns '<>'", getSpeedDials_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getSpeedDials", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getSpeedDials", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends an empty array with null-based routing and flag false.
     */
    private Collection<SpeedDialData> getSpeedDials_rmq() {
        logger.info("getSpeedDials_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSpeedDials_rmq returns '<>'", (Collection<SpeedDialData>) invoker.synchronousInvoke(array, "getSpeedDials", routingKey, false));
    }

    /**
     * Returns the phone number locales, local-first.
     */
    @Override
    public Collection<PhoneNumberLocaleData> getPhoneNumberLocales() {
        logger.trace("getPhoneNumberLocales()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getPhoneNumberLocales", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getPhoneNumberLocales returns '<>'", getPhoneNumberLocales_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getPhoneNumberLocales", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getPhoneNumberLocales", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments and casts the reply to a collection of PhoneNumberLocaleData.
     */
    private Collection<PhoneNumberLocaleData> getPhoneNumberLocales_rmq() {
        logger.info("getPhoneNumberLocales_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getPhoneNumberLocales_rmq returns '<>'", (Collection<PhoneNumberLocaleData>) invoker.synchronousInvoke(array, "getPhoneNumberLocales", routingKey, false));
    }

    /**
     * Returns the domain configuration, local-first.
     */
    @Override
    public OrgConfigData getDomainConfig() {
        logger.trace("getDomainConfig()");
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDomainConfig returns '<>'", getDomainConfig_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getDomainConfig", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getDomainConfig returns '<>'", getDomainConfig_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getDomainConfig", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getDomainConfig", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * Sends no arguments and casts the reply to OrgConfigData.
     */
    private OrgConfigData getDomainConfig_rmq() {
        logger.info("getDomainConfig_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDomainConfig_rmq returns '<>'", (OrgConfigData) invoker.synchronousInvoke(array, "getDomainConfig", routingKey, false));
    }

    /**
     * Returns the skills of one agent by numeric id, local-first.
     */
    @Override
    public Collection<FdmUserGroupValue> getAgentSkills(long agentId) {
        logger.trace("getAgentSkills(agentId='<>')", agentId);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_rmq(agentId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getAgentSkills", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_local(agentId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getAgentSkills", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getAgentSkills", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The agent id goes boxed as a Long, and the reply is cast to a collection of
     * FdmUserGroupValue.
     */
    private Collection<FdmUserGroupValue> getAgentSkills_rmq(long agentId) {
        logger.info("getAgentSkills_rmq(agentId='<>')", agentId);
        Object[] array = new Object[] {agentId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgentSkills_rmq returns '<>'", (Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array, "getAgentSkills", routingKey, false));
    }

    /**
     * Returns a set of ids computed from the given pairs of id sets, local-first. The computation
     * itself is done by whichever back end runs.
     */
    @Override
    public Set<Long> getSkillsUsersDisjoint(Collection<Pair<Set<Long>,Set<Long>> > skillsPairs) {
        logger.trace("getSkillsUsersDisjoint(skillsPairs='<>')", skillsPairs);
        if (orgVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkillsUsersDisjoint returns '<>'", getSkillsUsersDisjoint_rmq(skillsPairs));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null)  {
                    if (!ie_error) {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq", false, start, (System.nanoTime() - start));
                    }
                    else {
                        statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "rmq", true, start, (System.nanoTime() - start));
                    }
                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // Reached only when orgVCCService was set at the local-first test above.
            return logger.traceExit("getSkillsUsersDisjoint returns '<>'", getSkillsUsersDisjoint_local(skillsPairs));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null)  {
                if (!ie_error) {
                    statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local", false, start, (System.nanoTime() - start));
                }
                else {
                    statsService.addStat("orgVCCService.getSkillsUsersDisjoint", "local", true, start, (System.nanoTime() - start));
                }
            }
        }
    }

    /**
     * The whole collection of pairs travels as a single argument, and the reply is an unchecked
     * cast to Set<Long>.
     */
    private Set<Long> getSkillsUsersDisjoint_rmq(Collection<Pair<Set<Long>,Set<Long>> > skillsPairs) {
        logger.info("getSkillsUsersDisjoint_rmq(skillsPairs='<>')", skillsPairs);
        Object[] array = new Object[] {skillsPairs};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkillsUsersDisjoint_rmq returns '<>'", (Set<Long>) invoker.synchronousInvoke(array, "getSkillsUsersDisjoint", routingKey, false));
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Runs the localization-options query on the in-process object. Every local helper below
     * repeats this guard, call and catch pattern, with only the delegated call changed.
     */
    private PhoneNumberLocalizationOptionsData getPhoneNumberLocalizationOptions_local() {
        try {
            // Normally false, because the dispatcher already tested the field. It can be null if
            // the field was cleared through setOrgVCCService between that test and this call, or,
            // for invoker-first operations, when neither back end is set.
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                // This exception is thrown inside the try, so the F9RuntimeException clause below
                // catches it and logs it before it leaves.
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberLocalizationOptions();
        } catch(F9RuntimeException f9ex) {
            // Logs the underlying cause when there is one, and otherwise the exception itself,
            // then rethrows through logger.throwing without a new wrapper.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            // Any other failure is logged together with its direct cause and wrapped in a new
            // F9RuntimeException, so callers of the local path see that type instead of the
            // original.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Asks the in-process service whether caching is on for the given type. A failure reaches
     * isCacheEnabled as an F9RuntimeException and is recorded with the error flag set under the
     * "local" label.
     */
    private boolean isCacheEnabled_local(VccObjectsCacheType<?> type) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.isCacheEnabled(type);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first getCachedAgents. The dispatcher calls it only when no
     * invoker is set, so the guard fires whenever both back ends are missing at call time.
     */
    private CachedResult<Collection<AgentInfo>> getCachedAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedAgents(from, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of getCachedUsers, reached only when there is no invoker. It returns the
     * delegate's CachedResult as received.
     */
    private CachedResult<Collection<UserInfo>> getCachedUsers_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedUsers();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCallVariables. Any failure from the delegate other than F9RuntimeException
     * reaches the caller wrapped in an F9RuntimeException.
     */
    private Collection<AgentCAVValue> getCallVariables_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCallVariables();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaigns to the in-process object, using the common null guard and the same
     * logging of the exception and its cause.
     */
    private Collection<AgentCampaignValue> getCampaigns_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaigns();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Void delegate for onUsersDeleted. The explicit return only ends the try after a successful
     * call; a failed notification leaves through the catch clauses.
     */
    private void onUsersDeleted_local(Collection<String> userNames) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onUsersDeleted(userNames);
            return;
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getSpeedDial with the primitive id; a null result is returned, not turned into an
     * exception.
     */
    private SpeedDialData getSpeedDial_local(long speedDialId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSpeedDial(speedDialId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaignDispositions for one campaign id, reached when orgVCCService was set at
     * the dispatcher's test.
     */
    private CampaignDispositionData getCampaignDispositions_local(long campaignId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignDispositions(campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first getCachedUsersForSupervisor, used only when the invoker is
     * null.
     */
    private CachedResult<Collection<SupervisorUserInfo>> getCachedUsersForSupervisor_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedUsersForSupervisor();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getPhoneNumberFormat. A thrown F9RuntimeException keeps its type; anything else is
     * wrapped.
     */
    private PhoneNumberFormatData getPhoneNumberFormat_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberFormat();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Forwards the boxed id, null included, to getCampaignProfile without checking it.
     */
    private AgentCampaignProfileValue getCampaignProfile_local(Long campaignProfileId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignProfile(campaignProfileId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getAgent by numeric id, returning the delegate's FdmUserValue unchanged.
     */
    private FdmUserValue getAgent_local(long agentId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgent(agentId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaignScript and returns the byte array it gets back.
     */
    private byte[] getCampaignScript_local(Long campaignId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignScript(campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first getCachedSpeedDials, reached only when there is no invoker.
     */
    private CachedResult<Collection<SpeedDialInfo>> getCachedSpeedDials_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedSpeedDials();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the no-argument getSkills overload; its timing shares a stat key with the ids
     * overload.
     */
    private Collection<FdmUserGroupValue> getSkills_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkills();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first getCachedSpeedDial, reached only when no invoker exists.
     */
    private CachedResult<SpeedDialInfo> getCachedSpeedDial_local(long speedDialId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedSpeedDial(speedDialId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of getCachedAgentsForSupervisor; includes is forwarded unchanged.
     */
    private CachedResult<Collection<SupervisorAgentInfo>> getCachedAgentsForSupervisor_local(Collection<AgentIncludeType> includes) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedAgentsForSupervisor(includes);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getAgents with from and limit unchanged, so any paging rules belong to the
     * delegate.
     */
    private Collection<AgentInfo> getAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgents(from, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getDomainSettingsInfo with the string id as given.
     */
    private DomainSettings getDomainSettingsInfo_local(String domainId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainSettingsInfo(domainId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCachedAgentSkillIDs. Unlike the other cached reads, this helper is the normal
     * path whenever orgVCCService is set.
     */
    private CachedResult<Set<Long>> getCachedAgentSkillIDs_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCachedAgentSkillIDs();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getNoCampaignDispositions under the common guard.
     */
    private CampaignDispositionData getNoCampaignDispositions_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getNoCampaignDispositions();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaignOrNull. A null result is returned, not turned into an exception.
     */
    private AgentCampaignValue getCampaignOrNull_local(Long campaignId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignOrNull(campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaignDisposition with its three arguments in the same order.
     */
    private DispositionData getCampaignDisposition_local(long campaignId, long dispositionId, VCCDispositionFilterType filter) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaignDisposition(campaignId,dispositionId,filter);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Void delegate for onReasonCodesChanged, passing the domain id and the enabled flag as
     * received.
     */
    private void onReasonCodesChanged_local(long domainId, boolean enabled) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.onReasonCodesChanged(domainId, enabled);
            return;
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getNoCampaignDisposition with the id and the filter.
     */
    private DispositionData getNoCampaignDisposition_local(long dispositionId, VCCDispositionFilterType filter) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getNoCampaignDisposition(dispositionId,filter);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getContactFields; a guard failure here means the service object was cleared after
     * the dispatcher's test.
     */
    private Collection<AgentCRMFieldInfoLight> getContactFields_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getContactFields();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getConfereeAgents with from and limit as given.
     */
    private Collection<FdmUserValue> getConfereeAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getConfereeAgents(from, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getUsers, reached whenever orgVCCService was set at the dispatcher's test.
     */
    private Collection<UserInfo> getUsers_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getUsers();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getUnifiedCommunicationSettings under the common guard.
     */
    private Collection<AgentUnifiedCommunication> getUnifiedCommunicationSettings_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getUnifiedCommunicationSettings();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getCampaign by primitive id.
     */
    private AgentCampaignValue getCampaign_local(long campaignId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getCampaign(campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates convertPhoneNumberToE164; the number string is passed as received, null included.
     */
    private String convertPhoneNumberToE164_local(String number) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.convertPhoneNumberToE164(number);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates the ids overload of getSkills with the set unchanged.
     */
    private Collection<FdmUserGroupValue> getSkills_local(Set<Long> ids) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkills(ids);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first setActiveSkills, used only when no invoker is set. It
     * returns nothing and signals failure only by throwing.
     */
    private void setActiveSkills_local(long domainId, String agentId, Set<Long> activeSkills) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.setActiveSkills(domainId,agentId,activeSkills);
            return;
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Local side of the invoker-first updateSkills, reached only without an invoker; the arguments
     * are passed in their original order.
     */
    private void updateSkills_local(long domainId, String agentId, Collection<SupervisorAgentSkillInfo> skills) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            orgVCCService.updateSkills(domainId,agentId,skills);
            return;
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getTransferableAgents with from and limit.
     */
    private Collection<FdmUserValue> getTransferableAgents_local(int from, int limit) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getTransferableAgents(from, limit);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getDomainColdTransferSettings with the string domain id.
     */
    private DomainColdTransferSettingsData getDomainColdTransferSettings_local(String domainId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainColdTransferSettings(domainId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getPasswordPolicies and returns the delegate's map.
     */
    private Map<PwdPolicyEntry,Integer> getPasswordPolicies_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPasswordPolicies();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getDispositions under the common guard.
     */
    private Collection<DispositionData> getDispositions_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDispositions();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getWorksheetQuestions for one campaign id.
     */
    private Collection<PDQuestionValue> getWorksheetQuestions_local(long campaignId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getWorksheetQuestions(campaignId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getSpeedDials, the plain counterpart of the cached speed dial list.
     */
    private Collection<SpeedDialData> getSpeedDials_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSpeedDials();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getPhoneNumberLocales.
     */
    private Collection<PhoneNumberLocaleData> getPhoneNumberLocales_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getPhoneNumberLocales();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getDomainConfig and returns its OrgConfigData.
     */
    private OrgConfigData getDomainConfig_local() {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getDomainConfig();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getAgentSkills by numeric agent id.
     */
    private Collection<FdmUserGroupValue> getAgentSkills_local(long agentId) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getAgentSkills(agentId);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
    /**
     * Delegates getSkillsUsersDisjoint with the collection of pairs unchanged. A failure is logged
     * with its cause and reaches the dispatcher as an F9RuntimeException.
     */
    private Set<Long> getSkillsUsersDisjoint_local(Collection<Pair<Set<Long>,Set<Long>> > skillsPairs) {
        try {
            if (orgVCCService == null) {
                logger.trace("service orgVCCService not initialized yet.");
                throw new F9RuntimeException("orgVCCService is initializing now, please retry in few seconds.");
            }
            return orgVCCService.getSkillsUsersDisjoint(skillsPairs);
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch(Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
