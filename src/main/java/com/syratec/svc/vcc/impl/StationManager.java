package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.inf.SecureValue;
import com.syratec.inf.interfaces.ClusterRole;
import com.syratec.inf.station.StationInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IStationListener;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.telecom.CodecProfile;
import com.syratec.telecom.RtpCodec;
import com.syratec.util.FlagsUtil;
import com.google.common.base.Strings;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.FinderException;

/**
 * This class provides access to a station data and subscription mechanism.
 * <p>
 * Station data is stored in {@link IDataStore} and station listeners are notified of station updates.
 */
public class StationManager {

    private static final ILogger LOG = Log4jLogger.build(StationManager.class);

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    /** Within SIP protocol data is transferred via UDP. */
    private static final String PROTOCOL_UDP = "udp";
    /** Within SIPS session all SIP messages should be transferred via TLS. */
    private static final String PROTOCOL_TLS = "tls";

    private static final String COUNTERPATH_LICENSE = "<COUNTERPATH_LICENSE_KEY>";

    private static final String STATION_NOT_SELECTED = "Station is not selected yet.";

    // bits 0 (override user level settings) and 1 (automatic gain control) set
    private static final long DEFAULT_SOFTPHONE_DEFAULT_FLAGS = FlagsUtil.setFlags(0, true,
        0,
        1);

    private final Map<UserRole, UserRoleDescriptor> descriptors = new HashMap<>();

    /** provides user connections by token id and role. */
    @Resource
    private IConnectionManager connectionManager;
    /** stores supervisor station data as a map: token id -> station data. */
    @Resource(name = "supervisor_station")
    private IDataStore dsSupervisorStation;
    /** stores agent station data as a map: token id -> station data. */
    @Resource(name = "agent_station")
    private IDataStore dsAgentStation;
    /** supervisor subscription. */
    @Resource
    private ISupervisorListener supervisorListener;
    /** agent subscription. */
    @Resource
    private IAgentListener agentListener;

    /**
     * Puts user role descriptor into descriptors map.
     *
     * @param role Role.
     * @param dataStore DataStore.
     * @param stationListener Stations listener.
     */
    void putDescriptor(UserRole role, IDataStore dataStore, IStationListener stationListener) {
        LOG.trace("putDescriptor(role='<>', dataStore='<>', stationListener='<>')", role, dataStore, stationListener);
        descriptors.put(role, new UserRoleDescriptor(dataStore, stationListener));
        LOG.traceExit("putDescriptor returns", null);
    }

    /**
     * Setter.
     *
     * @param connectionManager2 ConnectionManager.
     */
    void setConnectionManager(IConnectionManager connectionManager2) {
        LOG.trace("setConnectionManager(connectionManager2='<>')", connectionManager2);
        this.connectionManager = connectionManager2;
        LOG.traceExit("setConnectionManager returns", null);
    }

    /**
     * Registers the injected storage objects and listeners for the agent and supervisor roles.
     */
    @PostConstruct
    private void init() {
        LOG.trace("init()");
        descriptors.put(UserRole.AGENT, new UserRoleDescriptor(dsAgentStation, agentListener));
        descriptors.put(UserRole.SUPERVISOR, new UserRoleDescriptor(dsSupervisorStation, supervisorListener));
        LOG.traceExit("init returns", null);
    }

    /**
     * Obtains station data for specified role and current session.
     *
     * @param role User role.
     * @return the station data stored with the specified role in the current session.
     */
    public StationData getStationData(UserRole role) {
        LOG.debug("getStationData(role='<>')", role);

        // Station data is keyed by the session token, so each login session sees only its own
        // station entry.
        String tokenId = SessionHolder.getSession().getTokenId();
        // Throws NullPointerException if the role has no descriptor; only AGENT and SUPERVISOR are
        // registered by init, others need putDescriptor first.
        return LOG.debugExit("getStationData returns '<>'", (StationData) descriptors.get(role).dataStore.get(tokenId));
    }

    /**
     * Sets station data for the specified role and current session.
     *
     * @param role User role.
     * @param stationData Station data.
     */
    public void setStationData(UserRole role, StationData stationData) {
        LOG.debug("setStationData(role='<>', stationData='<>')", role, stationData);

        String tokenId = SessionHolder.getSession().getTokenId();
        UserRoleDescriptor userRoleDescriptor = descriptors.get(role);
        userRoleDescriptor.dataStore.put(tokenId, stationData);
        // Listeners are notified on every put, including the interim CONNECTING state set during a
        // restart.
        userRoleDescriptor.stationListener.onStationDataUpdated(stationData);
        LOG.debugExit("setStationData returns", null);
    }

    /**
     * Removes station data for the specified role and current session.
     *
     * @param role User role.
     */
    public void cleanStationData(UserRole role) {
        LOG.debug("cleanStationData(role='<>')", role);

        String tokenId = SessionHolder.getSession().getTokenId();
        // Removal does not notify the station listener, unlike setStationData.
        descriptors.get(role).dataStore.remove(tokenId);
        LOG.debugExit("cleanStationData returns", null);
    }

    /**
     * Restarts station for the specified role in the current session.
     *
     * @param role User role.
     * @param force Flag indicates if restart is performed without waiting the end of current call.
     * @param delay Delay passed to the forced restart.
     */
    public void restartStation(UserRole role, boolean force, int delay) {
        LOG.debug("restartStation(role='<>', force='<>', delay='<>')", role, force, delay);

        // The lambda is used only for a non-forced restart; with force set,
        // forceRestartStation(delay) is called instead.
        restartStation(role, force, delay, s -> {
            try {
                LOG.debugExit("restartStation returns", null);
                return s.restartStation();
            } catch (RemoteException e) {
                throw new F9Exception(-1, e);
            }
        });
        LOG.debugExit("restartStation returns", null);
    }

    /**
     * Restarts station for the specified role in the current session.
     *
     * @param role User role.
     * @param force Flag indicates if restart is performed without waiting the end of current call.
     * @param delay Delay passed to the forced restart.
     * @param restartStationFunc Function to get result code from when the restart is not forced.
     * @throws F9WrongStateException if station is not selected yet.
     * @throws F9NoCauseException if station is busy.
     * @throws F9NoCauseException if station already restarts.
     * @throws F9NoCauseException if restart is failed in another case.
     * @throws F9Exception in case of connection exception.
     */
    public void restartStation(UserRole role, boolean force, int delay, Function<CCUserSession, Integer> restartStationFunc) {
        LOG.debug("restartStation(role='<>', force='<>', delay='<>', restartStationFunc='<>')", role, force, delay, restartStationFunc);
        StationData stationData = getStationData(role);
        if (stationData == null) {
            throw new F9WrongStateException(F9StateType.LOGIN, STATION_NOT_SELECTED);
        }
        String tokenId = SessionHolder.getSession().getTokenId();
        IVccConnection<CCUserSession> connection = connectionManager.getUserConnection(tokenId, role);
        // With no live connection the method returns quietly and leaves the stored state
        // untouched.
        if (connection == null) {
            LOG.debugExit("restartStation returns", null);
            return;
        }
        CCUserSession session = connection.getVccSession();

        StationState prevState = stationData.getState();
        // Defaults to DISCONNECTED so that any failure path, including a RemoteException or an
        // unexpected result code, leaves the station disconnected.
        StationState desiredState = StationState.DISCONNECTED;

        try {
            // CONNECTING is stored and broadcast before the remote call, so listeners see the
            // restart begin even if it then fails.
            stationData.setState(StationState.CONNECTING);
            setStationData(role, stationData);

            // Result codes: 0 and 1 mean success, -2 already restarting, -4 busy; any other value
            // is reported as a generic failure carrying that value.
            int result = force ? session.forceRestartStation(delay) : restartStationFunc.apply(session);
            switch (result) {
                case 0: //success
                case 1: //processed
                    desiredState = StationState.CONNECTED;
                    break;
                case -2: {
                    throw new F9NoCauseException(12003L, "Station already restarting.");
                }
                case -4: {
                    throw new F9NoCauseException(12002L, "Station is busy.");
                }
                default: {
                    throw new F9NoCauseException(12001L, "Restart station failed.  Result=" + result);
                }
            }
        } catch (UnsupportedOperationException e) {
            LOG.catching(e);
            // An unsupported station type restores the state held before the attempt instead of
            // marking the station disconnected.
            desiredState = prevState;
            throw new F9NoCauseException(12001L, "Restart station failed.  Operation is not supported for this station type");
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        } finally {
            // Skips the store write and notification when the state already matches, such as when
            // a prior state was restored unchanged.
            if (stationData.getState() != desiredState) {
                stationData.setState(desiredState);
                setStationData(role, stationData);
            }
        }
    }

    private String getStationId(UserRole role) {
        LOG.trace("getStationId(role='<>')", role);

        StationData stationData = getStationData(role);
        if (stationData == null) {
            throw new F9WrongStateException(F9StateType.LOGIN, STATION_NOT_SELECTED);
        }
        return LOG.traceExit("getStationId returns '<>'", stationData.getStationId());
    }

    /**
     * Returns null when there is no connection or the station has no password; throws only when
     * the station info is absent.
     */
    private String getSipPassword(UserRole role) {
        LOG.trace("getSipPassword(role='<>')", role);

        try {
            String tokenId = SessionHolder.getSession().getTokenId();
            IVccConnection<CCUserSession> connection = connectionManager.getUserConnection(tokenId, role);
            if (connection != null) {
                CCUserSession session = connection.getVccSession();
                StationInfo stationInfo = session.getStationInfo();
                if (stationInfo == null) {
                    throw new F9NoCauseException(-1L, "Failed to get station info: check station type");
                }

                SecureValue password = stationInfo.password;
                if (password != null) {
                    LOG.traceExit("getSipPassword returns", null);
                    return password.getValue();
                }
            }
        } catch (RemoteException e) {
            throw new F9Exception(-1, e);
        }
        return LOG.traceExit("getSipPassword returns '<>'", null);
    }

    /**
     * Encrypts the station SIP password with the station id.
     * The digest is computed only when no seed is given.
     *
     * @param role User role.
     * @param seed Seed; the digest is computed only if it is null or empty.
     * @return the encrypted password, or null if it can't be computed.
     */
    public String computeSipDigest(UserRole role, String seed) {
        LOG.debug("computeSipDigest(role='<>', seed='<>')", role, seed);

        String userName = getStationId(role);
        String password = getSipPassword(role);
        // A non-empty seed always yields null, as does a missing station id or password.
        if (!Strings.isNullOrEmpty(seed) || Strings.isNullOrEmpty(userName) || Strings.isNullOrEmpty(password)) {
            return LOG.debugExit("computeSipDigest returns '<>'", null);
        }
        try {
            String digest = EncryptionUtils.encrypt(password, userName);
            LOG.debugExit("computeSipDigest returns", null);
            return digest;
        } catch (Exception e) {
            LOG.catching(e);
        }
        return LOG.debugExit("computeSipDigest returns '<>'", null);
    }

    public SoftphoneRegistrationData getSoftphoneRegistrationData(UserRole role, Long softphoneFlags) {
        LOG.debug("getSoftphoneRegistrationData(role='<>', softphoneFlags='<>')", role, softphoneFlags);

        SoftphoneRegistrationData result = new SoftphoneRegistrationData();

        try {
            String tokenId = SessionHolder.getSession().getTokenId();

            IVccConnection<CCUserSession> connection = connectionManager.getUserConnection(tokenId, role);

            // Without a connection, an empty registration object is returned and the
            // station-selected check is not reached.
            if (connection == null) {
                return LOG.debugExit("getSoftphoneRegistrationData returns '<>'", result);
            }

            StationData stationData = getStationData(role);
            if (stationData == null) {
                throw new F9WrongStateException(F9StateType.LOGIN, STATION_NOT_SELECTED);
            }

            CCUserSession session = connection.getVccSession();
            StationInfo stationInfo = session.getStationInfo();
            if (stationInfo == null) {
                throw new F9NoCauseException(-1L, "Failed to get station info: check station type");
            }

            result.setUsername(stationData.getStationId());
            result.setPassword(stationInfo.password);

            CodecProfile cp = stationInfo.codecProfile;
            // Bit 1 of the codec profile flags selects TLS transport; otherwise UDP is used.
            boolean useSRTP = ((cp.flags & 2L) != 0);
            result.setProtocol(useSRTP ? PROTOCOL_TLS : PROTOCOL_UDP);

            result.setPTime(cp.ptime);

            // Bit 0 means silence is sent, so silence suppression is reported as its inverse.
            boolean sendSilence = ((cp.flags & 1L) != 0);
            result.setSilenceSuppression(!sendSilence);

            List<String> codecs = new ArrayList<>();
            for (RtpCodec codec : cp.codecs) {
                // Each codec is formatted as name/rate/channels, for example "PCMU/8000/1".
                codecs.add(codec.getName() + "/" + codec.getRate() + "/" + codec.getNumChannels());
            }
            result.setCodecs(codecs);

            result.setSoftphoneType(stationInfo.softphoneTypeId);
            // The license is filled in only for softphone type 0.
            if (stationInfo.softphoneTypeId == 0) {
                result.setLicense(COUNTERPATH_LICENSE);
            }

            // A null flags value defaults to bits 0 and 1 set, which gives value 3: override and
            // gain control on, echo cancellation off.
            softphoneFlags = softphoneFlags == null ? DEFAULT_SOFTPHONE_DEFAULT_FLAGS : softphoneFlags;
            result.setOverrideUserLevelSettings(FlagsUtil.isSet(softphoneFlags, 0));
            result.setEnableAutoGainControl(FlagsUtil.isSet(softphoneFlags, 1));
            result.setEnableAcousticEchoCancellation(FlagsUtil.isSet(softphoneFlags, 2));

            // The primary proxy is listed before the backup; either may be missing, so the list
            // may hold zero, one or two entries.
            List<String> sipProxy = new ArrayList<>();
            String proxy = session.getSipProxy();
            if (proxy != null) {
                sipProxy.add(proxy);
            }
            proxy = session.getBackupSipProxy();
            if (proxy != null) {
                sipProxy.add(proxy);
            }
            result.setSipProxyServers(sipProxy);

            Map<Long, List<String>> clustersByRole = session.getClustersByRole(new Long[]{ClusterRole.WEBRTC.getId(),
                ClusterRole.STUN.getId(), ClusterRole.TURN.getId()});
            // When no cluster map comes back, the WebRTC, STUN and TURN addresses stay unset.
            if (clustersByRole != null) {
                result.setWebRTCGwAddress(clustersByRole.get(ClusterRole.WEBRTC.getId()));
                result.setStunAddress(clustersByRole.get(ClusterRole.STUN.getId()));
                result.setTurnAddress(clustersByRole.get(ClusterRole.TURN.getId()));
            }

            result.setRtcpXrInterval(vccDatabaseQueryHelper.getStationSoftphoneRTCPXRPeriod(stationData.getStationId()));

            return LOG.debugExit("getSoftphoneRegistrationData returns '<>'", result);
        } catch (FinderException | RemoteException e) {
            throw new F9Exception(-1, e);
        }
    }

    private static class UserRoleDescriptor {
        final IDataStore dataStore;
        final IStationListener stationListener;

        UserRoleDescriptor(IDataStore dataStore, IStationListener stationListener) {
            this.dataStore = dataStore;
            this.stationListener = stationListener;
        }
    }
}
