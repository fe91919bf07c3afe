/*
 * Builds CampaignInfo objects from agent campaign values and from profiles, and merges profile
 * settings into campaigns that already exist. Values from the agent side get a type, a state and a
 * flag set derived from their numeric flag word and state code. Values from the PD side are first
 * copied into an AgentCampaignValue so that both share one conversion path. Profile merging
 * matches campaigns to profiles by id and overwrites the campaign's profile-backed fields in
 * place.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.svc.common.converter.CampaignStateConverter;
import com.syratec.svc.common.converter.CampaignTypeConverter;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.CampaignFlag;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.CampaignStateType;
import com.syratec.svc.org.info.CampaignType;
import com.syratec.svc.scc.info.Profile;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public final class CampaignConverter {

    /**
     * A null input gives null; the type is read from the same flag word that getFlags checks, and
     * the id becomes its string form.
     */
    public static CampaignInfo convert( final AgentCampaignValue agentCampaignValue ) {
        if ( agentCampaignValue == null ) {
            return null;
        }
        CampaignType type = CampaignTypeConverter.convert( agentCampaignValue.getFlags() );
        CampaignStateType state = CampaignStateConverter.convert( agentCampaignValue.getState() );
        Set<CampaignFlag> flags = getFlags( agentCampaignValue );

        return new CampaignInfo( agentCampaignValue.getId().toString(), agentCampaignValue.getName(),
                type, state, flags, agentCampaignValue.getSmsDnisId(), agentCampaignValue.getSmsDnis() );
    }

    /**
     * Only bit 57 is examined, so the set is either empty or holds a single flag.
     */
    private static Set<CampaignFlag> getFlags( AgentCampaignValue campaignValue ) {
        long flags = campaignValue.getFlags();
        EnumSet<CampaignFlag> enumSet = EnumSet.noneOf( CampaignFlag.class );
        // bit 57: forward the contact's ANI to external calls
        if ( FlagsUtil.isSet( flags, 57 ) ) {
            enumSet.add( CampaignFlag.PASS_CONTACTS_ANI_FOR_3RD_PARTY_CONFERENCES );
        }

        return enumSet;
    }

    public static CampaignInfo convertToInfo( PDCampaignValue value ) {
        return convert( convertToData( value ) );
    }

    public static AgentCampaignValue convertToData( PDCampaignValue value ) {
        return new AgentCampaignValue( value.getId(), value.getName(), value.getFlags(), value.getState(),
                value.getMode(), value.getProfileId(), value.getExtension(), value.getSmsDnisId(), value.getSmsDnisE164() );
    }

    public static Collection<CampaignInfo> convert( final Collection<AgentCampaignValue> agentCampaignValues ) {
        // Collections2.transform returns a lazy view, and copying it into an ArrayList runs
        // convert once per element; a null element becomes a null entry.
        Collection<CampaignInfo> fields = Collections2.transform( agentCampaignValues,
                input -> convert( input ));
        return new ArrayList<>( fields );
    }

    /**
     * Does nothing when either argument is null; otherwise the campaign's profile-backed fields
     * are overwritten with the profile's values, including nulls.
     */
    public static void mergeSCC(CampaignInfo campaign, Profile profile) {
        if( campaign != null && profile != null ) {
            campaign.setOutEmail( profile.getOutEmail() );
            campaign.setChatTerminateMessage(profile.getChatTerminateMessage());
            campaign.setChatWelcomeMessage(profile.getChatWelcomeMessage());
            campaign.setAssistances(profile.getAssistances());
            campaign.setAttributes(profile.getAttributes());
            campaign.setAvatarURL(profile.getAvatarURL());

            campaign.setPreviewAutoEngage(profile.getPreviewAutoEngage());
            campaign.setPreviewAutoAccept(profile.getPreviewAutoAccept());
            campaign.setAutoEngageMessage(profile.getAutoEngageMessage());
            campaign.setChatAutoAccept(profile.getChatAutoAccept());
            campaign.setEmailAutoAccept(profile.getEmailAutoAccept());
            campaign.setSocialAutoAccept(profile.getSocialAutoAccept());
            campaign.setChatTimeToAccept(profile.getChatTimeToAccept());
            campaign.setEmailTimeToAccept(profile.getEmailTimeToAccept());
            campaign.setSocialTimeToAccept(profile.getSocialTimeToAccept());
            campaign.setPreviewContactEditAllowed(profile.getPreviewContactEditAllowed());
            campaign.setUseVCCDispositionsOnly(profile.getUseVCCDispositionsOnly());
            campaign.setAttributes(profile.getAttributes());
            campaign.setAssistances(profile.getAssistances());
            campaign.setFacebookEnabled(profile.getFacebookEnabled());
            campaign.setTwitterEnabled(profile.getTwitterEnabled());
            campaign.setLinkedInEnabled(profile.getLinkedInEnabled());
            campaign.setGoogleEnabled(profile.getGoogleEnabled());
            // The skill list is replaced, not appended to, and ends up holding at most the
            // profile's one skill id, or nothing when that id's text is blank.
            Collection<String> skillIds = new ArrayList<>();
            String skillId = profile.getSkillId().toString();
            if(StringUtils.isNotBlank(skillId)){
                skillIds.add(skillId);
            }
            campaign.setSkillIds(skillIds);
        }
    }


    /**
     * Each campaign takes the first profile whose converted id equals the campaign id, and the
     * inner loop stops there. Campaigns without a match stay unchanged, and the work grows with
     * campaigns times profiles.
     */
    public static void mergeSCC(Collection<CampaignInfo> campaigns, Collection<Profile> profiles) {
        for(CampaignInfo campaign : campaigns) {
            for(Profile profile : profiles) {
                if(campaign.getId().equals(IdConverter.convert(profile.getFive9ProfileId()))) {
                    mergeSCC(campaign, profile);
                    break;
                }
            }
        }
    }

    /**
     * A null profile gives null. The type argument is null, and attributes and assistances are set
     * after construction because the constructor has no parameters for them.
     */
    public static CampaignInfo convertSCC(Profile profile) {
        if(profile == null){
            return null;
        }
        CampaignInfo campaign = new CampaignInfo(profile.getId(),
                                                profile.getName(),
                                                null,
                                                profile.getCustomSource(),
                                                profile.getCustomIcon(),
                                                profile.getAvatarURL(),
                                                profile.getChatWelcomeMessage(),
                                                profile.getChatTerminateMessage(),
                                                profile.getOutEmail(),
                                                profile.getPreviewAutoEngage(),
                                                profile.getPreviewAutoAccept(),
                                                profile.getAutoEngageMessage(),
                                                profile.getChatAutoAccept(),
                                                profile.getEmailAutoAccept(),
                                                profile.getSocialAutoAccept(),
                                                profile.getChatTimeToAccept(),
                                                profile.getEmailTimeToAccept(),
                                                profile.getSocialTimeToAccept(),
                                                profile.getPreviewContactEditAllowed(),
                                                profile.getUseVCCDispositionsOnly());

        campaign.setAttributes(profile.getAttributes());
        campaign.setAssistances(profile.getAssistances());

        return campaign;
    }

    public static Collection<CampaignInfo> convertSCC(Collection<Profile> profiles) {
        Collection<CampaignInfo> campaigns = new ArrayList<>();

        // Spring's CollectionUtils.isEmpty treats null as empty, so a null collection also gives a
        // new empty list.
        if(CollectionUtils.isEmpty(profiles)){
            return campaigns;
        }

        for (Profile profile : profiles) {
            CampaignInfo campaign = convertSCC(profile);
            // Null profiles are skipped rather than added as null entries.
            if(campaign != null) {
                campaigns.add(campaign);
            }
        }

        return campaigns;
    }

    private CampaignConverter() {
    }
}
