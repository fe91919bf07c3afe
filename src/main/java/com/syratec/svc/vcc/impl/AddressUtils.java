/*
 * Converts between call leg addresses and their text form, the extended number, and validates
 * external phone numbers. getExtentedNumber turns an address into text such as "skill:Sales" by
 * looking names up in the agent session. getAddressFromExtendedNumber goes the other way and
 * resolves names back to ids. Plain numbers going into an address pass through adjustPhoneNumber,
 * which normalises them to E.164 and rejects blank, "900"-prefixed and invalid numbers.
 * AddressParams carries the number and the dialing flags into the external address.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.CallLegAddressTypeVisitor;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.util.CallUtils;

import java.util.Collections;

import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang.StringUtils;

/**
 * NOT Spring Bean!
 *
 */
final class AddressUtils {

    private static final ILogger LOG = Log4jLogger.build(AddressUtils.class);

    static final String AGENT_ADDRESS_PREFIX = "agent:";
    static final String SKILL_ADDRESS_PREFIX = "skill:";
    static final String CAMPAIGN_ADDRESS_PREFIX = "campaign:";
    static final String VOICEMAIL_ADDRESS_PREFIX = "voicemail:";
    static final String EXTERNAL_N900_PREFIX = "900";
    static final String SHORT_NUMBER_PREFIX = "#";

    /**
     * Dispatches on the address type through a visitor. Network addresses give their raw number,
     * unadjusted, while agent, skill and campaign addresses give a prefix plus the name. A failed
     * skill or campaign lookup is logged and yields the bare prefix, such as "skill:", and
     * voicemail wraps the text of its inner address, such as "voicemail:agent:bob".
     */
    public static String getExtentedNumber (final CallLegAddress address, final CCExtendedAgentSession session)
    {
        return address.getType().accept(new CallLegAddressTypeVisitor<String>() {
            @Override
            public String visitNetwork() {
                return address.getNetworkAddress().getNumber();
            }

            @Override
            public String visitAgent() {
                return AddressUtils.getExtendedNumberByAgentId(address.getAgentAddress().getAgentID(), session);
            }

            @Override
            public String visitSkill() {
                try {
                    final FdmUserGroupValue skill = session.getSkillById(address.getSkillAddress().getSkillID());
                    return SKILL_ADDRESS_PREFIX + skill.getName();
                } catch (Exception e) {
                    LOG.catching(e);
                    return SKILL_ADDRESS_PREFIX;
                }
            }

            @Override
            public String visitCampaign() {
                try {
                    final AgentCampaignValue campaign = session.getCampaignById(address.getCampaignAddress().getCampaignID());
                    return CAMPAIGN_ADDRESS_PREFIX + campaign.getName();
                } catch (Exception e) {
                    LOG.catching(e);
                    return CAMPAIGN_ADDRESS_PREFIX;
                }
            }

            @Override
            public String visitVoicemail()
            {
                // The recursive call renders the inner address by the same rules before the prefix
                // is added.
                return VOICEMAIL_ADDRESS_PREFIX + AddressUtils.getExtentedNumber(address.getVoicemailAddress().getVMAddress(), session);
            }
        });
    }

    /**
     * Resolves the agent's name through the session. Any lookup failure is logged and treated as
     * an empty name, giving just "agent:".
     */
    public static String getExtendedNumberByAgentId(Long agentId, CCExtendedAgentSession session)
    {
        String agentName;
        try {
            final FdmUserValue agent = session.getUserById(agentId);
            agentName = agent.getName();
        } catch (Exception e) {
            LOG.catching(e);
            agentName = "";
        }
        return getExtendedNumberByAgentName(agentName);
    }

    public static String getExtendedNumberByAgentName(String agentName)
    {
        // Avoids a double prefix: "agent:bob" is returned as is, and "bob" becomes "agent:bob".
        // The name must not be null.
        if (agentName.startsWith(AGENT_ADDRESS_PREFIX))
            return agentName;

        return AGENT_ADDRESS_PREFIX + agentName;
    }

    /**
     * "adjusts" the supplied string by parsing it as {@link CallLegAddress} literal.
     * This "adjustment" may invoke the rules specified for {@link AddressUtils#adjustPhoneNumber(String, PhoneUtils.NumberFormat)}
     * rules for parsing the numbers.
     */
    public static String adjustTypedPhoneNumber(String number, PhoneUtils.NumberFormat numberFormat) {
        // Only numbers classed as NETWORK are adjusted. Any other type of extended number is
        // returned unchanged and is not checked as a phone number.
        final CallLegAddressType addressType = CallUtils.extendedNumberToLegAddressType(number);
        return addressType == CallLegAddressType.NETWORK ? adjustPhoneNumber(number, numberFormat) : number;
    }

    public static String adjustPhoneNumber(String number, PhoneUtils.NumberFormat numberFormat) {
        // The "#" test trims first, so "  #123" counts as a short number, yet the original
        // untrimmed string is returned.
        if (number != null && number.trim().startsWith(SHORT_NUMBER_PREFIX)) {
            // do not try to adjust short number regardless of prefix
            return number;
        }
        // The errors below all use code 12021 and differ only in their message. The "900" check
        // comes before the validity check, so a "900" number is rejected even when it would
        // otherwise be a valid DNIS.
        String adjustedNumber = PhoneUtils.localizedToE164Try(number, numberFormat);
        if (StringUtils.isBlank(adjustedNumber)) {
            throw new F9NoCauseException(12021L, "External number can't be blank");
        } else if (adjustedNumber.startsWith(EXTERNAL_N900_PREFIX)) {
            throw new F9NoCauseException(12021L, "External number can't start with 900 " + number);
        } else if (PhoneUtils.Dnis.isValid(adjustedNumber, numberFormat)) {
            return adjustedNumber;
        } else {
            // An invalid number is examined again only to choose the message. A number that
            // isNANNumberPrefixedBy1 accepts gets the superfluous-prefix message, and anything
            // else gets the generic one.
            if (PhoneUtils.Dnis.isNANNumberPrefixedBy1(adjustedNumber)) {
                throw new F9NoCauseException(12021L, "Prefix \"1\" is superfluous in external number " + number);
            } else {
                throw new F9NoCauseException(12021L, "External number " + number + " is invalid");
            }
        }
    }

    /**
     * Validates and normalises the number first, so an invalid number throws before any Address is
     * built. The remaining fields are copied from the params, and the fifth External argument is
     * left null.
     */
    public static Address createExternalAddress(final AddressParams addrParams, final PhoneUtils.NumberFormat nf) {
        String adjustedNumber = adjustPhoneNumber(addrParams.getNumber(), nf);
        return new Address(new Address.External(adjustedNumber, addrParams.getContactId(), addrParams.isCheckDnc(),
                addrParams.isCheckMultipleContacts(), null, addrParams.isAutoResolveDialingRules(), addrParams.getUcSipTrunk()));
    }
    
    /**
     * Parses the extended number text and builds the matching Address through a visitor. Plain
     * numbers get the same checks and fields as createExternalAddress, agent, skill and campaign
     * names are resolved to ids through the agent session, and voicemail text is always rejected.
     */
    public static Address getAddressFromExtendedNumber(final AddressParams addrParams, final PhoneUtils.NumberFormat nf, final CCExtendedAgentSession agentSession) {

        return AgentModel.parseExtendedNumber(addrParams.getNumber(), new AgentModel.ExtendedNumberVisitor<Address>() {

            @Override
            public Address visitNumber(String number) {
                return new Address(new Address.External(adjustPhoneNumber(number, nf), addrParams.getContactId(), addrParams.isCheckDnc(),
                        addrParams.isCheckMultipleContacts(), null, addrParams.isAutoResolveDialingRules(), addrParams.getUcSipTrunk()));
            }

            @Override
            public Address visitAgent(String agentName) {
                try {
                    // An unknown name surfaces as ObjectNotFoundException and is reported as not
                    // found with the agent's name. Any other failure becomes an internal error.
                    // The specific catch must stay first, since Java rejects a subclass catch
                    // placed after its superclass catch.
                    long agentId = agentSession.getUserByName(agentName).getId();
                    return new Address(new Address.Agent(agentId, false));
                } catch (ObjectNotFoundException e) {
                    throw new F9NotFoundException().agent(agentName);
                } catch (Exception e) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
                }
            }

            @Override
            public Address visitSkill(String skillName) {
                try {
                    long skillId = agentSession.getSkillByName(skillName).getId();
                    // A skill address is a list holding the one resolved skill id.
                    return new Address(new Address.Skills(Collections.singletonList(skillId), false));
                } catch (ObjectNotFoundException e) {
                    throw new F9NotFoundException().skill(skillName);
                } catch (Exception e) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
                }
            }

            @Override
            public Address visitCampaign(String campaignName) {
                try {
                    long campaignId = agentSession.getCampaignByName(campaignName).getId();
                    return new Address(new Address.Campaign(campaignId));
                } catch (ObjectNotFoundException e) {
                    throw new F9NotFoundException().campaign(campaignName);
                } catch (Exception e) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
                }
            }

            @Override
            public Address visitVoicemail(String voicemailName) {
                // Voicemail is never accepted as a target here, whatever the name.
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Voicemail address is not supported");
            }
        });
    }

    /**
     * The private constructor keeps the class from being instantiated, since it only offers static
     * helpers.
     */
    private AddressUtils() {
    }

    /**
     * Mutable holder for the number and the dialing options copied into Address.External. The
     * number is stored as given, before any adjustment, and the setters let a caller change fields
     * after construction.
     */
    public static class AddressParams {

        private String number;
        private Long contactId;
        private boolean checkDnc;
        private boolean checkMultipleContacts;
        private boolean autoResolveDialingRules;
        private String ucSipTrunk;

        public AddressParams(String number, Long contactId, boolean checkDnc,
                             boolean checkMultipleContacts, boolean autoResolveDialingRules, String ucSipTrunk) {
            this.number = number;
            this.contactId = contactId;
            this.checkDnc = checkDnc;
            this.checkMultipleContacts = checkMultipleContacts;
            this.autoResolveDialingRules = autoResolveDialingRules;
            this.ucSipTrunk = ucSipTrunk;
        }

        public Long getContactId() {
            return contactId;
        }

        public void setContactId(Long contactId) {
            this.contactId = contactId;
        }

        public boolean isCheckDnc() {
            return checkDnc;
        }

        public void setCheckDnc(boolean checkDnc) {
            this.checkDnc = checkDnc;
        }

        public boolean isCheckMultipleContacts() {
            return checkMultipleContacts;
        }

        public void setCheckMultipleContacts(boolean checkMultipleContacts) {
            this.checkMultipleContacts = checkMultipleContacts;
        }

        public boolean isAutoResolveDialingRules() {
            return autoResolveDialingRules;
        }

        public void setAutoResolveDialingRules(boolean autoResolveDialingRules) {
            this.autoResolveDialingRules = autoResolveDialingRules;
        }

        public String getUcSipTrunk() {
            return ucSipTrunk;
        }

        public void setUcSipTrunk(String ucSipTrunk) {
            this.ucSipTrunk = ucSipTrunk;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

}
