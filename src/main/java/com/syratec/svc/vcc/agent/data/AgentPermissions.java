/*
 * Answers yes/no questions about what an agent may do by mapping each question to one permission
 * flag and asking the wrapped UserPrincipal through hasPermission. Address-type questions pick
 * their flag with an AddressTypeVisitor handed to the type's accept method. The media-category
 * question combines per-media checks through a MediaCategoryVisitor. Apart from the user no state
 * is kept, so every answer is read from the principal at the time of the call.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.ui.agent.model.AddressType;
import com.syratec.cc.ui.agent.model.AddressTypeVisitor;
import com.syratec.cc.ui.agent.model.MediaCategory;
import com.syratec.cc.ui.agent.model.MediaCategoryVisitor;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.inf.interfaces.MediaType;

public class AgentPermissions {

	/**
	 * Every check reads from this principal; a null user is accepted by the constructor and fails
	 * with NullPointerException only when a check method runs.
	 */
	private final UserPrincipal user;

	public AgentPermissions(UserPrincipal user) {
		this.user = user;
	}

	public boolean canChangePassword() {
		return user.hasPermission(PermissionEnum.CAN_CHANGE_PASSWORD);
	}

	/**
	 * Each supported address type maps to its own calls-to flag through the anonymous visitor
	 * below.
	 */
	public boolean canMakeCallsTo(AddressType type) {
		return isAddressTypePermitted(type, new AddressTypeVisitor<Boolean>() {

			public Boolean visitAgent() {
				return user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_AGENT);
			}

			public Boolean visitSkill() {
				return user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_SKILL);
			}

			// Campaign addresses have no calls-to flag: asking throws
			// UnsupportedOperationException instead of returning false, so callers must not pass
			// that type here.
			public Boolean visitCampaign() {
				throw new UnsupportedOperationException();
			}

			public Boolean visitExternal() {
				return user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_EXTERNAL);
			}

			public Boolean visitSpeedDial() {
				return user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_SPEED_DIAL);
			}
		});
	}

	/**
	 * Unlike canMakeCallsTo, all five address types, campaign included, map to a conference flag.
	 */
	public boolean canCreateConferenceWith(AddressType type) {
		return isAddressTypePermitted(type, new AddressTypeVisitor<Boolean>() {

			public Boolean visitAgent() {
				return user.hasPermission(PermissionEnum.CAN_CREATE_CONFERENCE_WITH_AGENT);
			}

			public Boolean visitSkill() {
				return user.hasPermission(PermissionEnum.CAN_CREATE_CONFERENCE_WITH_SKILL);
			}

			public Boolean visitCampaign() {
				return user.hasPermission(PermissionEnum.CAN_CREATE_CONFERENCE_WITH_CAMPAIGN);
			}

			public Boolean visitExternal() {
				return user.hasPermission(PermissionEnum.CAN_CREATE_CONFERENCE_WITH_EXTERNAL);
			}

			public Boolean visitSpeedDial() {
				return user.hasPermission(PermissionEnum.CAN_CREATE_CONFERENCE_WITH_SPEED_DIAL);
			}
		});
	}

	/**
	 * Same five-way mapping as canCreateConferenceWith, using the transfer-to flags.
	 */
	public boolean canTransferTo(AddressType type) {
		return isAddressTypePermitted(type, new AddressTypeVisitor<Boolean>() {

			public Boolean visitAgent() {
				return user.hasPermission(PermissionEnum.CAN_TRANSFER_TO_AGENT);
			}

			public Boolean visitSkill() {
				return user.hasPermission(PermissionEnum.CAN_TRANSFER_TO_SKILL);
			}

			public Boolean visitCampaign() {
				return user.hasPermission(PermissionEnum.CAN_TRANSFER_TO_CAMPAIGN);
			}

			public Boolean visitExternal() {
				return user.hasPermission(PermissionEnum.CAN_TRANSFER_TO_EXTERNAL);
			}

			public Boolean visitSpeedDial() {
				return user.hasPermission(PermissionEnum.CAN_TRANSFER_TO_SPEED_DIAL);
			}
		});
	}

	public boolean canMakeTestCalls() {
		return user.hasPermission(PermissionEnum.CAN_MAKE_TEST_CALLS);
	}

	public boolean canMakeRecordings() {
		return user.hasPermission(PermissionEnum.CAN_MAKE_RECORDINGS);
	}

	public boolean canPickSalesforceObjectForCallLog() {
		return user.hasPermission(PermissionEnum.CAN_PICK_SALESFORCE_OBJECT_FOR_CALL_LOG);
	}

	public boolean canUseSalesforceEmails() {
		return user.hasPermission(PermissionEnum.CAN_USE_SALESFORCE_EMAILS);
	}

	public boolean canSendMessages() {
		return user.hasPermission(PermissionEnum.CAN_SEND_MESSAGES);
	}

	public boolean canCreateChat() {
		return user.hasPermission(PermissionEnum.CAN_CREATE_CHAT);
	}

	/**
	 * Checks the contacts-removal flag; canEditCRMSessions and canEditNumberCRMFields likewise
	 * check contact-named flags.
	 */
	public boolean canRemoveCRMData() {
		return user.hasPermission(PermissionEnum.CAN_REMOVE_CONTACTS);
	}

	public boolean canEditCRMSessions() {
		return user.hasPermission(PermissionEnum.CAN_EDIT_CONTACT_SESSIONS);
	}

	public boolean canProcessSkillVoicemail() {
		return user.hasPermission(PermissionEnum.CAN_PROCESS_SKILL_VOICEMAIL);
	}

	public boolean canTransferVoicemail() {
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_VOICEMAIL);
	}

	public boolean canDeleteVoicemailSession() {
		return user.hasPermission(PermissionEnum.CAN_DELETE_VOICEMAIL_SESSION);
	}

	public boolean canAddDNC() {
		return user.hasPermission(PermissionEnum.CAN_ADD_DNC);
	}

	public boolean canCreateCallbacks() {
		return user.hasPermission(PermissionEnum.CAN_CREATE_CALLBACKS);
	}

	public boolean canDialDNC() {
		return user.hasPermission(PermissionEnum.CAN_DIAL_DNC);
	}

	public boolean canUseConnectors() {
		return user.hasPermission(PermissionEnum.CAN_USE_CONNECTORS);
	}

	public boolean canPlayAudioFilesToCaller() {
		return user.hasPermission(PermissionEnum.CAN_PLAY_AUDIO_FILES_TO_CALLER);
	}

	public boolean canWrapupCall() {
		return user.hasPermission(PermissionEnum.CAN_WRAPUP_CALL);
	}

	public boolean canPlaceCallOnHold() {
		return user.hasPermission(PermissionEnum.CAN_PLACE_CALL_ON_HOLD);
	}

	public boolean canParkCall() {
		return user.hasPermission(PermissionEnum.CAN_PARK_CALL);
	}

	public boolean canSkipNumbersInPreview() {
		return user.hasPermission(PermissionEnum.CAN_SKIP_NUMBERS_IN_PREVIEW);
	}

	public boolean canManageSkillAvailability() {
		return user.hasPermission(PermissionEnum.CAN_MANAGE_SKILL_AVAILABILITY);
	}

	public boolean canEditNumberCRMFields() {
		return user.hasPermission(PermissionEnum.CAN_EDIT_NUMBER_CONTACT_FIELDS);
	}

	public boolean canChangePreviewPrefs() {
		return user.hasPermission(PermissionEnum.CAN_CHANGE_PREVIEW_PREFS);
	}

	public boolean canRejectCalls() {
		return user.hasPermission(PermissionEnum.CAN_REJECT_CALLS);
	}

	public boolean canConfigureAutoAnswer() {
		return user.hasPermission(PermissionEnum.CAN_CONFIGURE_AUTO_ANSWER);
	}

	public boolean canSelectSysRecycleDisposition() {
		return user.hasPermission(PermissionEnum.CAN_SELECT_SYS_RECYCLE_DISPOSITION);
	}

	/**
	 * Each media type has its own enabled flag; a null type throws NullPointerException at the
	 * switch.
	 */
	public boolean isMediaEnabled(MediaType type) {
		switch (type) {
			case CHAT:
				return user.hasPermission(PermissionEnum.IS_CHAT_MEDIA_ENABLED);
			case EMAIL:
				return user.hasPermission(PermissionEnum.IS_EMAIL_MEDIA_ENABLED);
			case SOCIAL:
				return user.hasPermission(PermissionEnum.IS_SOCIAL_MEDIA_ENABLED);
			case VOICE:
				return user.hasPermission(PermissionEnum.IS_VOICE_MEDIA_ENABLED);
			case VIDEO:
				return user.hasPermission(PermissionEnum.IS_VIDEO_MEDIA_ENABLED);
			case CASE:
				return user.hasPermission(PermissionEnum.IS_CASE_MEDIA_ENABLED);
			// Reached only by a MediaType constant with no case above, which throws instead of
			// returning false.
			default:
				throw new IllegalArgumentException("Unknown media type: " + type);
		}
	}

	/**
	 * Builds on the MediaType overload: a call needs voice, voicemail needs voice plus the
	 * skill-voicemail right, and text needs any one of chat, email or social.
	 */
	public boolean isMediaEnabled(MediaCategory category) {
		return category.accept(new MediaCategoryVisitor<Boolean>() {
			public Boolean visitCall() {
				return isMediaEnabled(MediaType.VOICE);
			}

			// Both must hold: a user with voice enabled but without the skill-voicemail permission
			// gets false.
			public Boolean visitVoicemail() {
				return visitCall() && canProcessSkillVoicemail();
			}

			// Short-circuits, so for a user with chat enabled the email and social flags are never
			// queried.
			public Boolean visitText() {
				return isMediaEnabled(MediaType.CHAT)
						|| isMediaEnabled(MediaType.EMAIL)
						|| isMediaEnabled(MediaType.SOCIAL);
			}
		});
	}

	public boolean canSeeOtherSessions(){
		return user.hasPermission(PermissionEnum.CAN_SEE_OTHER_SESSIONS);
	}

	public boolean canPerformContactLookup() {
		return user.hasPermission(PermissionEnum.CAN_PERFORM_CONTACT_LOOKUP);
	}
	
	/**
	 * Despite the get prefix, this and the next two methods are plain permission checks returning
	 * a boolean.
	 */
	public boolean getReasonCodesEnabled() {
		return user.hasPermission(PermissionEnum.IS_REASON_CODES_ENABLED);
	}
	
	public boolean getShowDialAttempts() { 
		return user.hasPermission(PermissionEnum.CAN_SHOW_DIAL_ATTEMPTS);
	}
	
	public boolean getDialpadBeforeConnection() { 
		return user.hasPermission(PermissionEnum.CAN_GET_DIALPAD_BEFORE_CONNECTION);
	}

	/**
	 * Dispatches to the visitor method matching the given type; a null type throws
	 * NullPointerException when accept is called on it.
	 */
	private boolean isAddressTypePermitted(AddressType type, AddressTypeVisitor<Boolean> flagVisitor) {
		return type.accept(flagVisitor);
	}

	public boolean isTCPAMode(){
		return user.hasPermission(PermissionEnum.IS_TCPA_MODE);
	}
	
	public boolean isUnifiedCommunication() {
		return user.hasPermission(PermissionEnum.UNIFIED_COMMUNICATION);
	}

	/**
	 * These media-specific transfer and conference checks use flags separate from the address-type
	 * ones above, so canTransferTo for an agent address and canTransferChatsToAgents can give
	 * different answers.
	 */
	public boolean canTransferChatsToAgents(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_AGENTS);
	}
	public boolean canTransferChatsToSkills(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_CHATS_TO_SKILLS);
	}
	public boolean canTransferEmailsToAgents(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_AGENTS);
	}
	public boolean canTransferEmailsToSkills(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_EMAILS_TO_SKILLS);
	}
	public boolean canCreateChatConferenceWithAgents(){
		return user.hasPermission(PermissionEnum.CAN_CREATE_CHAT_CONFERENCE_WITH_AGENTS);
	}
	public boolean canCreateChatConferenceWithSkills(){
		return user.hasPermission(PermissionEnum.CAN_CREATE_CHAT_CONFERENCE_WITH_SKILLS);
	}
	public boolean canTransferSocialsToAgents(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_SOCIALS_TO_AGENTS);
	}
	public boolean canTransferSocialsToSkills(){
		return user.hasPermission(PermissionEnum.CAN_TRANSFER_SOCIALS_TO_SKILLS);
	}

}
