/*
 * Holds one shared converter per enum pair, each built once when the class is first loaded. In
 * every declaration the first enum is the vcc side and the second the web side, and pairs are
 * matched purely by constant name or VccName value. Each constructor checks those names at build
 * time, both ways for EnumConverter and one way for OneWayEnumConverter. A mismatch in any paired
 * enum makes static initialization throw ExceptionInInitializerError wrapping the
 * IllegalArgumentException. After that, every use of this class fails, not just the broken pair.
 * Callers use the constants directly, as in Converters.CALL_STATE.converToWeb(state).
 */
package com.syratec.svc.converter;

import com.syratec.cc.interfaces.CRMFieldRestrictionType;
import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.DispositionAttributes;
import com.syratec.cc.interfaces.FieldViewType;
import com.syratec.cc.interfaces.I18nObjectField;
import com.syratec.cc.interfaces.I18nObjectType;
import com.syratec.cc.interfaces.RestrictionCause;
import com.syratec.cc.interfaces.UnifiedCommunicationSettings;
import com.syratec.inf.interfaces.CRMFieldDataType;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.svc.agent.info.AddressType;
import com.syratec.svc.agent.info.ConferenceDispositioning;
import com.syratec.svc.agent.info.DialingRestrictionType;
import com.syratec.svc.org.info.AnswerViewType;
import com.syratec.svc.org.info.DataType;
import com.syratec.svc.org.info.DispositionType;
import com.syratec.svc.org.info.MaintenanceHostInfo;
import com.syratec.svc.org.info.RestrictionType;
import com.syratec.svc.org.info.UnifiedCommunicationType;
import com.syratec.svc.vcc.agent.data.AgentOptions;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.agent.data.ConnectorDisplayMode;
import com.syratec.svc.vcc.agent.data.ConnectorHttpMethod;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.PlayerTrackType;
import com.syratec.svc.vcc.agent.data.QueueCallbackState;
import com.syratec.svc.vcc.agent.data.SessionStartCode;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.org.data.ObjectType;
import com.syratec.svc.vcc.org.data.PhoneNumberFormat;
import com.syratec.svc.vcc.voicemail.VoicemailState;

/**
 * Utility class that aggregates all available converters
 */
public final class Converters {

    /**
     * converToWeb turns a CRMFieldRestrictionType into a RestrictionType and converToVcc goes
     * back; adding a constant to only one of the two enums breaks class loading.
     */
    public static final EnumConverter<CRMFieldRestrictionType, RestrictionType> RESTRICTION_TYPE = new EnumConverter<>(CRMFieldRestrictionType.class, RestrictionType.class);

    /**
     * The vcc side here comes from the inf interfaces package, not cc, yet it is checked the same
     * way against the web DataType.
     */
    public static final EnumConverter<CRMFieldDataType, DataType> DATA_TYPE = new EnumConverter<>(CRMFieldDataType.class, DataType.class);

    /**
     * Both enums are called CallState, so the web one is written fully qualified while the import
     * binds the simple name to the vcc.agent.data enum; every pair below whose enums share a
     * simple name follows this pattern.
     */
    public static final EnumConverter<CallState, com.syratec.svc.agent.info.CallState> CALL_STATE = new EnumConverter<>(CallState.class, com.syratec.svc.agent.info.CallState.class);

    public static final EnumConverter<VoicemailState, com.syratec.svc.agent.info.VoicemailState> SKILL_VOICEMAIL_STATE =
            new EnumConverter<>(VoicemailState.class, com.syratec.svc.agent.info.VoicemailState.class);

    /**
     * Pairs with different simple names, such as RestrictionCause and DialingRestrictionType,
     * still need identical constant names or VccName values on both sides.
     */
    public static final EnumConverter<RestrictionCause, DialingRestrictionType> DIALING_RESTRICTION_TYPE =
            new EnumConverter<>(RestrictionCause.class, DialingRestrictionType.class);

    public static final EnumConverter<AgentOptions, com.syratec.svc.agent.info.AgentOptions> AGENT_OPTIONS =
            new EnumConverter<>(AgentOptions.class, com.syratec.svc.agent.info.AgentOptions.class);

    public static final EnumConverter<QueueCallbackState, com.syratec.svc.agent.info.QueueCallbackState> QUEUE_CALLBACK_STATE =
            new EnumConverter<>(QueueCallbackState.class, com.syratec.svc.agent.info.QueueCallbackState.class);

    public static final EnumConverter<CallType, com.syratec.svc.agent.info.CallType> CALL_TYPE =
            new EnumConverter<>(CallType.class, com.syratec.svc.agent.info.CallType.class);

    public static final EnumConverter<SessionStartCode, com.syratec.svc.agent.info.SessionStartCode> SESSION_START_CODE =
            new EnumConverter<>(SessionStartCode.class, com.syratec.svc.agent.info.SessionStartCode.class);

    /**
     * Field view types on the vcc side map to answer view types on the web side; renaming a
     * constant in either enum needs the matching rename, or a VccName annotation, in the other.
     */
    public static final EnumConverter<FieldViewType, AnswerViewType> QUESTION_FIELD_TYPE =
            new EnumConverter<>(FieldViewType.class, AnswerViewType.class);

    public static final EnumConverter<InteractionSessionPeriod, com.syratec.svc.agent.info.InteractionSessionPeriod> INTERACTION_SESSION_TIME_PERIOD =
            new EnumConverter<>(InteractionSessionPeriod.class, com.syratec.svc.agent.info.InteractionSessionPeriod.class);

    public static final EnumConverter<CallLegAddressType, AddressType> ADDRESS_TYPE = new EnumConverter<>(CallLegAddressType.class, AddressType.class);

    /**
     * The vcc side is an enum nested in CampaignAttributes; its constants are matched by name like
     * any top-level enum.
     */
    public static final EnumConverter<CampaignAttributes.ConferenceDispositioning, ConferenceDispositioning> CONFERENCE_DISPOSITIONING =
            new EnumConverter<>(CampaignAttributes.ConferenceDispositioning.class, ConferenceDispositioning.class);

    public static final EnumConverter<CallSessionReceipt, com.syratec.svc.agent.info.CallSessionReceipt> CALL_SESSION_RECEIPT =
            new EnumConverter<>(CallSessionReceipt.class, com.syratec.svc.agent.info.CallSessionReceipt.class);

    public static final EnumConverter<ConnectorDisplayMode, com.syratec.svc.agent.info.ConnectorDisplayMode> CONNECTOR_DISPLAY_MODE =
            new EnumConverter<>(ConnectorDisplayMode.class, com.syratec.svc.agent.info.ConnectorDisplayMode.class);

    public static final EnumConverter<ConnectorHttpMethod, com.syratec.svc.agent.info.ConnectorHttpMethod> CONNECTOR_HTTP_METHOD =
            new EnumConverter<>(ConnectorHttpMethod.class, com.syratec.svc.agent.info.ConnectorHttpMethod.class);

    public static final EnumConverter<LogoutRestriction, com.syratec.svc.agent.info.LogoutRestriction> LOGOUT_RESTRICTION =
            new EnumConverter<>(LogoutRestriction.class, com.syratec.svc.agent.info.LogoutRestriction.class);

    /**
     * The only one-way converter here: every vcc ObjectType name must exist in the web ObjectType,
     * but the web enum may hold extra constants, and there is no web-to-vcc conversion.
     */
    public static final OneWayEnumConverter<ObjectType, com.syratec.svc.org.info.ObjectType> OBJECT_TYPE =
            new OneWayEnumConverter<>(ObjectType.class, com.syratec.svc.org.info.ObjectType.class);

    public static final EnumConverter<PhoneNumberFormat, com.syratec.svc.org.info.PhoneNumberFormat> PHONE_NUMBER_FORMAT =
            new EnumConverter<>(PhoneNumberFormat.class, com.syratec.svc.org.info.PhoneNumberFormat.class);

    public static final EnumConverter<PlayerTrackType, com.syratec.svc.agent.info.PlayerTrackType> PLAYER_TRACK_TYPE =
            new EnumConverter<>(PlayerTrackType.class, com.syratec.svc.agent.info.PlayerTrackType.class);

    public static final EnumConverter<DispositionAttributes.DispositionType, DispositionType> DISPOSITION_TYPE =
            new EnumConverter<>(DispositionAttributes.DispositionType.class, DispositionType.class);

    /**
     * MaintenanceHostInfo must be an enum for this declaration to compile, and its names must
     * match MaintenanceHostType in both directions.
     */
    public static final EnumConverter<MaintenanceHostType, MaintenanceHostInfo> MAINTENANCE_TYPE =
            new EnumConverter<>(MaintenanceHostType.class, MaintenanceHostInfo.class);

    /**
     * The vcc side is the Type enum nested in UnifiedCommunicationSettings.
     */
    public static final EnumConverter<UnifiedCommunicationSettings.Type, UnifiedCommunicationType> UNIFIED_COMMUNICATION_TYPE =
            new EnumConverter<>(UnifiedCommunicationSettings.Type.class, UnifiedCommunicationType.class);

    /**
     * Unlike most pairs, whose web enums sit in svc.agent.info or svc.org.info, both i18n web
     * enums live in svc.i18n.info.
     */
    public static final EnumConverter<I18nObjectType, com.syratec.svc.i18n.info.I18nObjectType> I18N_OBJECT_TYPE =
            new EnumConverter<>(I18nObjectType.class, com.syratec.svc.i18n.info.I18nObjectType.class);

    public static final EnumConverter<I18nObjectField, com.syratec.svc.i18n.info.I18nObjectField> I18N_OBJECT_FIELD_TYPE =
            new EnumConverter<>(I18nObjectField.class, com.syratec.svc.i18n.info.I18nObjectField.class);
}
