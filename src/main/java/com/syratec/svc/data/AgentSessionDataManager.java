package com.syratec.svc.data;

import com.syratec.core.data.DataStoreManager;
import com.syratec.core.data.StoreType;
import com.syratec.core.data.store.AerospikeDataStore;
import com.syratec.core.data.store.AerospikeGetAllStrategyProvider;
import com.syratec.core.data.store.connector.AeroClient;
import com.syratec.core.data.store.connector.AerospikeConnector;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <h1> AgentSessionDataManager </h1>
 * Initialize, clean and provides access to data of agent session domain.
 */
public class AgentSessionDataManager implements ApplicationContextAware {
	/**
	 * Holds one Aerospike connector per store name, all sharing one client and the same TTL and
	 * retry settings.
	 */
	private static final ILogger LOG = Log4jLogger.build(AgentSessionDataManager.class);
    @Resource(name = "dataStoreManager") private DataStoreManager dataStoreManager;
	private List<String> storeNames;		// names of stores to connect
	private int ttlSeconds;             	// time to live used in stores
	private int retries;					// max number of retries limit
	private int retryDelay;					// delay between retries
	private ArrayList<AerospikeConnector> connectors; // connectors to store data
	private ApplicationContext applicationContext;
	private AeroClient aeroClient;

	/**
	 * Creates data manager (but not stores).
	 */
	public AgentSessionDataManager (int timeToLiveSeconds,
		int maxRetries,
		int sleepBetweenRetries,
		List<String> stores)
	{
		// The list given is wrapped rather than copied, so later changes to it by the caller still
		// show through getStoreNames.
		this.storeNames = Collections.unmodifiableList(stores);
		ttlSeconds = timeToLiveSeconds;
		retries = maxRetries;
		retryDelay = sleepBetweenRetries;
	}
	/** builds one store for each store name. */
	@PostConstruct
	public void init(){
		LOG.info("init()");
		// A client set through setAeroClient before init takes precedence over the context bean.
		if (this.aeroClient == null) {
			this.aeroClient = (AeroClient) this.applicationContext.getBean("aeroClient");
		}
		// Relies on setApplicationContext having run before this PostConstruct method, since
		// buildStore also uses the context.
		connectors = new ArrayList<>(storeNames.size());
		for (String s: storeNames) {
			connectors.add(buildStore(s));
		}
	}

	/** @return list of stores names */
	public List<String> getStoreNames() {
		return storeNames;
	}

	/**
	 * Removes one agent session record from every store.
	 * @param tokenId record key.
	 */
	public void clean(String tokenId) {
		LOG.info("clean(tokenId='<>')", tokenId);
		for (AerospikeConnector c: connectors) {
			// A record is removed from every store by the same key; a throw from one connector
			// leaves later stores untouched.
			c.remove(tokenId);
		}
	}
	/**
	 * Creates an Aerospike connector and a store for one storage set.
	 * 
	 * @param name name of storage set.
	 * @return aerospike connector
	 */
	private AerospikeConnector buildStore(String name) {
		LOG.debug("buildStore(name='<>')",name);
		AerospikeConnector ac = new AerospikeConnector();
		ac.setStoreType(StoreType.Aerospike);
		ac.setName(name);
		ac.setAeroClient(aeroClient);
		// Reads do not extend the record lifetime and no near cache is kept, so a record expires
		// ttlSeconds after its last write.
		ac.setResetTTLOnGet(false);
		ac.setNearCacheEnabled(false);
		ac.setTimeToLiveSeconds(ttlSeconds);
		ac.setMaxRetries(retries);
		ac.setSleepBetweenRetries(retryDelay);
		// Autowiring then initialization lets the container inject and start a connector that was
		// created by hand.
		applicationContext.getAutowireCapableBeanFactory().autowireBean(ac);
		applicationContext.getAutowireCapableBeanFactory().initializeBean(ac, AerospikeConnector.class.getName());
		// The store is built for its registration side effect on dataStoreManager; the instance
		// itself is not kept.
		new AerospikeDataStore(
				name, 
				ac, 
				String.class, 
				dataStoreManager,
				null, 
				AerospikeGetAllStrategyProvider.getSecondaryIndexStrategy()
				);
		return LOG.debugExit("buildStore returns '<>'", ac);
	}

	@Override
	public void setApplicationContext(ApplicationContext aC) {
		LOG.info("setApplicationContext(aC='<>')",aC);
        this.applicationContext = aC;
    }
	/** @return the aeroClient */
	public AeroClient getAeroClient() {
		LOG.info("getAeroClient()");
		return LOG.infoExit("getAeroClient returns '<>'",aeroClient);
	}
	/** @param aeroClient the aeroClient to set */
	public void setAeroClient(AeroClient aeroClient) {
		LOG.info("setAeroClient(aeroClient='<>')",aeroClient);
		this.aeroClient = aeroClient;
	}
}
