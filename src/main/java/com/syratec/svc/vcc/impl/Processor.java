/*
 * Runs a user synchronization between a VCC session and incoming sync records, and gathers the
 * outcome of each step into one response. create gets an existing VCC session or opens a new one.
 * The account behind that session is what lockService and unlockService lock and unlock.
 * fetchVccUsers loads the existing users into a local list, and tryFindExistingUser searches only
 * that list, so it finds nothing until a fetch has succeeded. Each record then goes either to
 * updateUser for a matched user or to createUser. Every step reports into one shared StatusTrack,
 * which haveToGiveUp and buildResponseData both read.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CannotChangeAgentActivityStatusUsedInIvrException;
import com.syratec.cc.interfaces.CannotRemoveUserRoleUsedInAgentGroupException;
import com.syratec.cc.interfaces.DNISAlreadyAssignedException;
import com.syratec.cc.interfaces.DNISNotFoundException;
import com.syratec.cc.interfaces.ExtensionAlreadyInUseException;
import com.syratec.cc.interfaces.ExtensionIncorrectFormatException;
import com.syratec.cc.interfaces.ExtensionLengthTooLargeException;
import com.syratec.cc.interfaces.ExtensionLengthTooSmallException;
import com.syratec.cc.interfaces.IncorrectFlagsException;
import com.syratec.cc.interfaces.IsNotLockOwnerException;
import com.syratec.cc.interfaces.ObjectAlreadyLockedException;
import com.syratec.cc.interfaces.ProfileWasChangedException;
import com.syratec.cc.interfaces.UserCountLimitException;
import com.syratec.cc.interfaces.UserExtensionLimitException;
import com.syratec.cc.interfaces.UserNameAlreadyExistsException;
import com.syratec.inf.interfaces.NameNotFoundException;
import com.syratec.inf.interfaces.PwdPolicyViolationException;
import com.syratec.inf.interfaces.UserValue;
import com.syratec.nice.NiceLicenseException;
import com.syratec.nice.NiceScreenWrongConfigException;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentSessionFactory;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.org.data.UserSyncRecordData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;
import com.syratec.svc.vcc.org.data.UserSyncResponseStatus;
import com.google.common.base.Strings;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

import org.apache.logging.log4j.Logger;

class Processor {
	private final Logger log;
	private final CCExtendedAgentSession session;
	private final long serviceAccountId;
	/**
	 * Gathers one overall result plus one result per record ucid, and its highest-priority status
	 * decides the final response.
	 */
	private final StatusTrack statusTrack = new StatusTrack();
	/**
	 * fetchVccUsers appends to this list and never clears it, so a second fetch adds duplicate
	 * entries. tryFindExistingUser then still returns the first match.
	 */
	private final Collection<UserValue> userValues = new ArrayList<>();

	private Processor(Logger log, CCExtendedAgentSession session,
			long serviceAccountId) {
		this.log = log;
		this.session = session;
		this.serviceAccountId = serviceAccountId;
	}

	/**
	 * If getVccSession throws F9NotFoundException, a session is created with an EMPTY station,
	 * force set and the AGENT_PLUS application type, and then fetched again. The service account
	 * id is taken from agentSessionFactory.getUserId().
	 */
	public static Processor create(Logger log,
			IAgentVCCService agentVCCService,
			IAgentSessionFactory agentSessionFactory) {

		log.entry("Processor.create");
		CCExtendedAgentSession session = null;
		try {
			session = agentSessionFactory.getVccSession();
		}
		catch (F9NotFoundException e) {
			// No VCC session exists yet, so create one.
			log.debug("", e);
			StationData station = new StationData();
			station.setStationType(StationType.EMPTY);
			boolean force = true;
			String appType = AgentApplicationType.AGENT_PLUS.name();
			try {
				agentVCCService.createSession(station, force, appType);
				session = agentSessionFactory.getVccSession();
			}
			catch (RuntimeException re) {
				log.warn("", re);
				// A RuntimeException from either the create or the second fetch is wrapped with
				// code -1 and the factory's user name, so create never returns with a null session
				// from this path.
				throw new F9Exception(-1,
						"Failed to initialize session to VCC core server as " + agentSessionFactory.getUserName(),
						re);
			}
		}

		return new Processor(log, session, agentSessionFactory.getUserId());
	}

	/**
	 * True once any record has hit the user count limit in createUser, because
	 * MAX_RECORDS_EXCEEDED has the highest priority and so always wins in getStatus.
	 */
	public boolean haveToGiveUp() {
		return statusTrack.getStatus() == Status.MAX_RECORDS_EXCEEDED;
	}

	/**
	 * Returns false if it cannot lock the service account.
	 *
	 * Updates the status track if the lock attempt is unsuccessful.
	 */
	public boolean lockService() {
		log.entry("lockService");
		try {
			session.lockUser(serviceAccountId);
			return true;

		} catch (RemoteException | ObjectAlreadyLockedException | IsNotLockOwnerException | NameNotFoundException e) {
			log.warn("Failed to acquire lock for synchronization with Unified Communication system:", e);
			// A lock failure marks the overall status FAIL and adds the exception's own message.
			// The unlock path instead adds a fixed text.
			updateStatusTrack(Status.FAIL, e.getMessage());
			return false;
		}
	}

	/**
	 * Returns false if it cannot unlock the service account.
	 *
	 * Updates the status track if the unlock attempt is unsuccessful.
	 */
	public boolean unlockService() {
		log.entry("unlockService");
		try {
			session.unlockUser(serviceAccountId);
			return true;

		} catch (RemoteException | IsNotLockOwnerException | ObjectAlreadyLockedException e) {
			final String msg = "Failed to release lock for synchronization with Unified Communication system.";
			log.warn(msg, e);
			updateStatusTrack(Status.FAIL, msg);
			return false;
		}
	}

	/**
	 * Returns false if fetching user attributes is unsuccessful.
	 *
	 * Updates the status track if the fetch is unsuccessful.
	 */
	public boolean fetchVccUsers() {
		log.entry("fetchVccUsers");
		try {
			userValues.addAll(session.getUserAttributes());
			return true;

		} catch (RemoteException e) {
			final String msg = "Failed to fetch existing VCC users.";
			log.warn(msg, e);
			updateStatusTrack(Status.FAIL, msg);
			return false;
		}
	}

	/**
	 * Status is stored at two levels: overall holds failures of whole-run steps, and details holds
	 * the latest outcome per ucid.
	 */
	static class StatusTrack {
		static class StatusRecord {
			Status status;
			String msg;

			public StatusRecord(Status status, String msg) {
				this.status = status;
				this.msg = msg;
			}
		}

		private final StatusRecord overall = new StatusRecord(Status.SUCCESS, "");
		/**
		 * LinkedHashMap keeps records in first-insertion order for the response text. A second put
		 * for the same ucid replaces the record but keeps its original position.
		 */
		private final Map<String, StatusRecord> details = new LinkedHashMap<>();

		/**
		 * Takes the highest priority across overall and all details. For example, overall SUCCESS
		 * with details {a: FAIL, b: MAX_RECORDS_EXCEEDED} yields MAX_RECORDS_EXCEEDED.
		 */
		public Status getStatus() {
			Status status = overall.status;
			for (Map.Entry<String, StatusRecord> entry: details.entrySet()) {
				StatusRecord details = entry.getValue();
				if (details.status.priority > status.priority) {
					status = details.status;
				}
			}
			return status;
		}

		/**
		 * A SUCCESS status leaves the current overall status as it is, so a success message can be
		 * added without clearing an earlier FAIL. Messages are joined with newlines: "" then "A"
		 * then "B" gives "A\nB".
		 */
		public void updateOverallStatus(Status status, String msg) {
			if (status != Status.SUCCESS) {
				overall.status = status;
			}
			if (overall.msg.length() > 0) {
				overall.msg += "\n";
			}
			overall.msg += msg;
		}

		public void updateDetails(String ucid, Status status, String msg) {
			details.put(ucid, new StatusRecord(status, msg));
		}

		/**
		 * Works out the same status as getStatus while it builds the text. For example, an empty
		 * overall message with details {u1: FAIL "x", u2: SUCCESS ""} gives "u1: x\n". The newline
		 * is added before the empty-message check, so u2 adds only the separator.
		 */
		public UserSyncResponseData buildResponseData() {
			StringBuilder description = new StringBuilder();

			Status currentStatus = overall.status;
			if (!Strings.isNullOrEmpty(overall.msg)) {
				description.append(overall.msg);
			}
			for (Map.Entry<String, StatusRecord> entry: details.entrySet())	 {
				StatusRecord details = entry.getValue();
				if (details.status.priority > currentStatus.priority) {
					currentStatus = details.status;
				}
				if (description.length() > 0) {
					description.append("\n");
				}
				if (!Strings.isNullOrEmpty(entry.getValue().msg)) {
					description.append(entry.getKey()).append(": ").append(entry.getValue().msg);
				}
			}
			return new UserSyncResponseData(currentStatus.data, description.toString());
		}
	}

	/**
	 * Returns the first cached user whose unified id equals the record's ucid, or null if there is
	 * none.
	 */
	public UserValue tryFindExistingUser(UserSyncRecordData recordData) {
		UserValue result = null;
		if (userValues != null) {
			for(UserValue userValue : userValues) {
				if (match(userValue, recordData)) {
					result = userValue;
					break;
				}
			}
		}
		return result;
	}

	private boolean lockUser(UserValue userValue, UserSyncRecordData recordData) {
		try {
			session.lockUser(userValue.getId());
			return true;
		} catch (ObjectAlreadyLockedException | IsNotLockOwnerException | NameNotFoundException | RemoteException e) {
			final String msg = String.format("Failed to acquire lock on VCC user {id=%1$s; name=%2$s} for synchronization with Unified Communication system.",
					userValue.getId(), userValue.getName());
			log.warn(msg, e);
			// A lock failure is recorded against the record's ucid, not in the overall status.
			trackFail(recordData, msg);
			return false;
		}
	}

	private boolean unlockUser(UserValue userValue) {
		try {
			session.unlockUser(userValue.getId());
			return true;

		} catch (IsNotLockOwnerException | ObjectAlreadyLockedException | RemoteException e) {
			final String msg = String.format("Failed to release lock on user {id=%1$s; name=%2$s} for synchronization with Unified Communication system.",
					userValue.getId(), userValue.getName());
			log.warn(msg, e);
			// Passing SUCCESS only appends the message to the overall text and leaves the overall
			// status unchanged.
			updateStatusTrack(Status.SUCCESS, msg);
			return false;
		}
	}

	/**
	 * Locks the user, copies email, phone number, first name, last name and the active flag into
	 * the cached UserValue, and pushes it with updateUserAttributes. The finally block always
	 * tries to unlock, and because its return takes precedence, a failed unlock makes the result
	 * false even after a successful update.
	 */
	public boolean updateUser(UserValue userValue, UserSyncRecordData recordData) {
		log.entry("updateUser", userValue, recordData);
		if (!lockUser(userValue, recordData)) {
			return false;
		}

		try {
			userValue.setEMail(recordData.getEmail());
			userValue.setPhoneNumber(recordData.getPhoneNumber());
			userValue.setFirstName(recordData.getFirstName());
			userValue.setLastName(recordData.getLastName());
			// The flag at index 15 is set from recordData.isActive(). The cached object is changed
			// in place before the push, so it keeps these values even if the push fails.
			userValue.getFlags()[15] = recordData.isActive();

			session.updateUserAttributes(userValue);

		} catch (CannotChangeAgentActivityStatusUsedInIvrException | CannotRemoveUserRoleUsedInAgentGroupException |
				NiceLicenseException | ExtensionAlreadyInUseException | ExtensionLengthTooSmallException |
				ExtensionLengthTooLargeException | ExtensionIncorrectFormatException | UserNameAlreadyExistsException |
				PwdPolicyViolationException | NiceScreenWrongConfigException | ProfileWasChangedException |
				FinderException | DNISNotFoundException | DNISAlreadyAssignedException | IncorrectFlagsException |
				RemoteException e) {

			final String msg = String.format("Failed to synchronize VCC user {id=%1$s; name=%2$s} with Unified Communication system: %3$s.",
					userValue.getId(), userValue.getName(), getExceptionMessage(e));
			log.warn(msg, e);
			trackFail(recordData, msg);
			return false;
		}
		finally {
			if (!unlockUser(userValue)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A non-null sourceIpAddresses chooses the two-argument createUser overload. The returned
	 * UserValue has its password, unified id and flags set only on the local object, and nothing
	 * in this method sends those changes back to the session.
	 */
	public UserValue createUser(UserSyncRecordData recordData, String sourceIpAddresses) {
		log.entry("createUser", recordData);
		UserValue userValue = null;
		try {
			if (sourceIpAddresses != null){
				userValue = session.createUser(recordData.getEmail(), sourceIpAddresses);
			} else {
				userValue = session.createUser(recordData.getEmail());
			}
			
		} catch(UserCountLimitException e) {
			// The user limit is tracked separately: record the ucid along with the limit message.
			final String msg = "Failed to create/synchronize VCC user with Unified Communication system.";
			log.warn("Failed to create/synchronize VCC user with Unified Communication system.", e);
			// The limit is recorded as MAX_RECORDS_EXCEEDED against this ucid, which makes
			// haveToGiveUp return true from then on.
			trackMaxRecords(recordData, e.getMessage());
			return null;
			
		} catch(RemoteException | FinderException | CreateException | UserExtensionLimitException e) {
			final String msg = String.format("Failed to create/synchronize VCC user {id=<new user>; name=%1$s} with Unified Communication system: %2$s.",
					recordData.getEmail(), getExceptionMessage(e));
			log.warn(msg, e);
			trackFail(recordData, msg);
			return null;
		}

		// A null result from the session is treated as a failure of this record, so callers only
		// ever get a null return together with a tracked detail entry.
		if (userValue == null) {
			final String msg = "VCC request to create user returned unexpected null.";
			log.warn(msg);
			trackFail(recordData, "VCC request to create user returned unexpected null.");
			return null;
		}

		// Set user attributes beyond those given at creation.
		userValue.setAttribute("NewPassword", UUID.randomUUID().toString());
		// Setting the unified id to the record's ucid is what lets match pair this user with the
		// same record later.
		userValue.setUnifiedId(recordData.getUcid());
		boolean[] userFlags = userValue.getFlags();
		userFlags[17] = true;
		userFlags[16] = true;
		return userValue;
	}

	public UserSyncResponseData buildResponseData() {
		return statusTrack.buildResponseData();
	}

	/**
	 * Apply the specified status and the message to the overall status of the sync process.
	 */
	private void updateStatusTrack(Status status, String msg) {
		statusTrack.updateOverallStatus(status, msg);
	}
	
	/**
	 * Keyed by ucid, so a later trackFail or trackMaxRecords for the same record replaces the
	 * earlier entry.
	 */
	private void trackFail(UserSyncRecordData recordData, String msg) {
		statusTrack.updateDetails(recordData.getUcid(), Status.FAIL, msg);
	}

	private void trackMaxRecords(UserSyncRecordData recordData, String msg) {
		statusTrack.updateDetails(recordData.getUcid(), Status.MAX_RECORDS_EXCEEDED, msg);
	}

	private static boolean match(UserValue userValue, UserSyncRecordData recordData) {
		// Objects.equals treats two nulls as equal, so a user with no unified id matches a record
		// whose ucid is null.
		return Objects.equals(userValue.getUnifiedId(), recordData.getUcid());
	}

	private static String getExceptionMessage(Exception e) {
		// Falls back to the exception's simple class name when its message is null or empty. For
		// example, a RemoteException with no message gives "RemoteException".
		return !Strings.isNullOrEmpty(e.getMessage()) ? e.getMessage() : e.getClass().getSimpleName();
	}

	/**
	 * priority orders the outcomes for aggregation (SUCCESS 0 < FAIL 1 < MAX_RECORDS_EXCEEDED 2),
	 * and data is the matching UserSyncResponseStatus placed in the response.
	 */
	enum Status {
		SUCCESS(0, UserSyncResponseStatus.SUCCESS),
		FAIL(1, UserSyncResponseStatus.FAIL),
		MAX_RECORDS_EXCEEDED(2, UserSyncResponseStatus.MAX_RECORDS_EXCEEDED);

		public int priority;
		public UserSyncResponseStatus data;

		Status(int priority, UserSyncResponseStatus status) {
			this.priority = priority;
			this.data = status;
		}
	}
}
