/*
 * Common base for VCC services. It supplies the injected agent and supervisor session factories,
 * the agent listener, the objects cache, identity helpers backed by SessionUtils, and factories
 * for data-store accessors. Accessors are often created in field initializers before the
 * DataStoreManager is ready. Such accessors are built with a null store and queued, and
 * managerReady later hands the manager to each queued initializer. setDataStoreManager only
 * attaches this service as a manager listener. The manager field is set only in managerReady, so
 * accessors created afterwards get their store immediately.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.core.app.Clock;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.data.DataStoreManager;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.jms.JMSPublisher;
import com.syratec.svc.vcc.impl.data.DataStoreAccessor;
import com.syratec.svc.vcc.impl.data.DataStoreAccessorInitializer;
import com.syratec.svc.vcc.impl.data.DataStoreMapAccessor;
import com.syratec.svc.vcc.impl.data.IResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.ISingletonResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.IUpdatableResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.OrgDataStoreAccessor;
import com.syratec.svc.vcc.impl.data.ResourceAccessor;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.impl.data.SingletonResourceAccessor;
import com.syratec.svc.vcc.impl.data.UpdatableResourceAccessor;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IBaseVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.jms.JMSTopic;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;
import com.syratec.svc.vcc.org.data.UserData;
import com.syratec.svc.vcc.util.AgentUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jms.core.JmsTemplate;

abstract class BaseVCCService implements IBaseVCCService, DataStoreManager.Listener, ApplicationContextAware {
    private static final ILogger LOG = Log4jLogger.build(BaseVCCService.class);

    @Resource(name = "agentListener")
    private IAgentListener agentListener;

    @Resource(name = "agentSessionFactoryImpl")
    private IVccSessionFactory<CCExtendedAgentSession> agentSessionFactory;

    @Resource(name = "supervisorSessionFactoryImpl")
    private IVccSessionFactory<ISupervisorPlusSession> supervisorSessionFactory;

    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;

    private DataStoreManager dataStoreManager;

    /**
     * Package-visible and non-final, so code in this package can assign a different Clock.
     */
    Clock clock = Clock.systemClock();

    // Accessors created before the data store manager is ready, initialized once it is
    private final ArrayList<DataStoreAccessorInitializer> accessorInitializers = new ArrayList<>();

    protected ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Resource(name = "dataStoreManager")
    public void setDataStoreManager(DataStoreManager manager) {
        LOG.info("setDataStoreManager(manager='[]')", manager);
        // Only registers for the managerReady callback. The manager field stays null until that
        // callback runs, which keeps new accessors on the deferred path.
        manager.attach(this);
    }

    @Override
    public void managerReady(DataStoreManager manager) {
        LOG.info("managerReady(manager='[]')", manager);
        // Set before running the initializers so that any accessor created from now on resolves
        // its store directly.
        this.dataStoreManager = manager;
        for (DataStoreAccessorInitializer init : accessorInitializers) {
            init.init(dataStoreManager);
        }
        // Cleared so that each queued initializer runs once.
        accessorInitializers.clear();
    }

    @Override
    public void cleanSessionData() {}

    /** Set-up of a service after its injection; a service with its own calls this first. */
    public void init() {
    }

    protected IAgentListener getAgentListener() {
        return agentListener;
    }

    protected IVccSessionFactory<CCExtendedAgentSession> getAgentSessionFactory() {
        return agentSessionFactory;
    }

    protected CCExtendedAgentSession getAgentSession() {
        // Asks the factory on every call. Nothing is cached in this class.
        return agentSessionFactory.getVccSession();
    }

    protected ISupervisorPlusSession getSupervisorSession() {
        return supervisorSessionFactory.getVccSession();
    }

    protected static long getUserId() {
        return SessionUtils.getUserId();
    }

    protected static String getUserName() {
        return SessionUtils.getUserName();
    }

    protected static String getTokenId() {
        return SessionUtils.getTokenId();
    }

    protected static long getDomainId() {
        return SessionUtils.getDomainId();
    }

    protected static long getTenantId()  {
        return SessionUtils.getTenantId();
    }

    /**
     * The org id is the domain id as a decimal string, for example 42 becomes "42".
     */
    protected static String getOrgId() {
        return String.valueOf(getDomainId());
    }

    protected static Long getCoreHostId() {
        return SessionUtils.getCoreHostId();
    }

    IObjectsCache getObjectsCache() {
        return objectsCache;
    }

    public static JmsTemplate getJmsTemplate(VCCJMSPublisherManager jmsPublisherManager, JMSTopic topic) {
        // Picks the publisher for the current session's domain and core host on the given topic.
        JMSPublisher publisher = jmsPublisherManager.getPublisher(getDomainId(), getCoreHostId(), topic);
        return publisher.getJmsTemplate();
    }

    protected UserData getSelfUserData() {
        UserData result = new UserData();
        result.setId(getUserId());
        result.setName(getUserName());
        // The role is always the literal "Agent".
        result.setRole("Agent");
        return result;
    }

    protected boolean isPermissionGranted(PermissionEnum permission) {
        return AgentUtils.isPermissionGranted(permission);
    }

    /**
     * The clean overloads are chosen by the accessor's static type. Plain, singleton and updatable
     * accessors call remove, while map and resource accessors call clean.
     */
    protected static <T extends Serializable> void clean(DataStoreAccessor<T> accessor) {
        accessor.remove();
    }

    protected static <T extends Serializable> void clean(DataStoreMapAccessor<T> accessor) {
        accessor.clean();
    }

    protected static <T extends Serializable> void clean(SingletonResourceAccessor<T> accessor) {
        accessor.remove();
    }

    protected static <T extends Serializable, R extends Enum<R>> void clean(UpdatableResourceAccessor<T, R> accessor) {
        accessor.remove();
    }

    protected static <T extends Serializable, R extends Enum<R>> void clean(ResourceAccessor<T, R> accessor) {
        accessor.clean();
    }

    protected static <T extends Serializable, R extends Enum<R>> void clean(ResourceMapAccessor<T, R> accessor) {
        accessor.clean();
    }

    private <T extends Serializable> DataStoreAccessor<T> buildDataStoreAccessor(String dataStoreName, AccessorBuilder<T> builder) {
        // Without a manager, the builder receives a null store. The accessor is then queued with
        // its store name so it can be initialized later.
        DataStoreAccessor<T> accessor = builder.build(dataStoreManager == null ? null : dataStoreManager.getDataStore(dataStoreName));
        if (dataStoreManager == null) {
            accessorInitializers.add(new DataStoreAccessorInitializer(accessor, dataStoreName));
        }
        return accessor;
    }

    <T extends Serializable> DataStoreAccessor<T> createDataStoreAccessor(String dataStoreName) {
        return buildDataStoreAccessor(dataStoreName, store -> new DataStoreAccessor<>(store));
    }

    <T extends Serializable> DataStoreAccessor<T> createOrgDataStoreAccessor(String dataStoreName) {
        // Same deferral as the plain accessor, but the result is wrapped in OrgDataStoreAccessor.
        return buildDataStoreAccessor(dataStoreName, store -> new OrgDataStoreAccessor<T>(store));
    }

    private <T extends Serializable> DataStoreMapAccessor<T> dataStoreMapAccessor(String dataStoreName, Map<String, T> initialMap) {
        // Layers a map accessor over a plain accessor and passes initialMap through.
        // createDataStoreMapAccessor passes null for it.
        return new DataStoreMapAccessor<T>(createDataStoreAccessor(dataStoreName), initialMap);
    }

    <T extends Serializable> DataStoreMapAccessor<T> createDataStoreMapAccessor(String dataStoreName) {
        return dataStoreMapAccessor(dataStoreName, null);
    }

    <T extends Serializable> DataStoreMapAccessor<T> createOrgDataStoreMapAccessor(String dataStoreName) {
        // Uses the org accessor underneath and passes a null initial map.
        return new DataStoreMapAccessor<>(createOrgDataStoreAccessor(dataStoreName), null);
    }

    <T extends Serializable> SingletonResourceAccessor<T> createSingletonResourceAccessor(String dataStoreName, ISingletonResourceAccessorListener<? super T> listener) {
        // Like the other listener-based factories, it wraps a plain accessor, so deferred store
        // setup carries over.
        return new SingletonResourceAccessor<T>(createDataStoreAccessor(dataStoreName), listener);
    }

    <T extends Serializable, R extends Enum<R>> UpdatableResourceAccessor<T, R> createUpdatableResourceAccessor(String dataStoreName, IUpdatableResourceAccessorListener<? super T, R> listener) {
        return new UpdatableResourceAccessor<>(createDataStoreAccessor(dataStoreName), listener);
    }

    <T extends Serializable, R extends Enum<R>> ResourceAccessor<T, R> createResourceAccessor(String dataStoreName, IResourceAccessorListener<? super T, R> listener) {
        return new ResourceAccessor<>(createDataStoreAccessor(dataStoreName), listener);
    }

    <T extends Serializable, R extends Enum<R>> ResourceMapAccessor<T, R> createMapResourceAccessor(String dataStoreName, IResourceAccessorListener<? super T, R> listener) {
        return createMapResourceAccessor(dataStoreName, listener, null);
    }

    <T extends Serializable, R extends Enum<R>> ResourceMapAccessor<T, R> createMapResourceAccessor(String dataStoreName, IResourceAccessorListener<? super T, R> listener, Map<String, T> initialMap) {
        // The resource map accessor sits on a DataStoreMapAccessor, which adds the listener layer
        // over the map layer.
        return new ResourceMapAccessor<T, R>(dataStoreMapAccessor(dataStoreName, initialMap), listener);
    }

    public static <T> ISingletonResourceAccessorListener<T> createSingletonListenerStub() {
        // The returned listener ignores every callback.
        return resource -> {};
    }

    public static <T, R extends Enum<R>> IResourceAccessorListener<? super T, R> createResourceListenerStub() {
        // Every callback of BaseResourceAccessorListener is empty.
        return new BaseResourceAccessorListener<>();
    }

    /**
     * Lets buildDataStoreAccessor share the deferral logic across accessor types. Its argument is
     * null when the manager is not yet ready.
     */
    private interface AccessorBuilder<T extends Serializable> {
        DataStoreAccessor<T> build(IDataStore dataStore);
    }
}
