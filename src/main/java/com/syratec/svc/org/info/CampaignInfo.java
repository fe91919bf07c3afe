/*
 * Holds one campaign's settings as a mutable bean that JAXB can marshal as an XML root element:
 * identity, type and state, display and chat text, boxed accept and edit settings, four social
 * booleans, SMS number data, and the skill, assistance, attribute and flag collections. Callers
 * either build it through one of the partial constructors and fill the rest with setters, or clone
 * an existing instance with the copy constructor. Fields a constructor leaves out keep their
 * defaults: null for objects and boxed numbers, false for booleans, and empty containers for the
 * four collections unless the constructor replaces them. Collections are stored and handed out by
 * reference, so a copy, a caller and this object can all hold the same list. equals and hashCode
 * both cover every field, so any setter call can change whether two instances compare equal.
 */
package com.syratec.svc.org.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CampaignInfo {
    private String id;
    private String name;
    private CampaignType campaignType;
    private String customSource;
    private String customIcon;
    /**
     * Starts as an empty ArrayList in every constructor, because field initializers run before
     * each constructor body. toString, equals and hashCode therefore see [] rather than null
     * unless a setter or the copy constructor replaces it.
     */
    private Collection<String> assistances = new ArrayList<>();
    private Collection<String> attributes = new ArrayList<>();
    
    private String avatarURL;
    private String chatWelcomeMessage;
    private String chatTerminateMessage;
    private Integer outEmail;
    
    /**
     * The SMS id and its string are set together only by the seven-argument constructor and the
     * copy constructor; otherwise they stay null until their setters run.
     */
    private Long smsDnisId;
    private String smsDnis;
    
    /**
     * Also starts empty, but the ten-argument constructor replaces it with the caller's
     * collection, which may be null.
     */
    private Collection<String> skillIds = new ArrayList<>();
    private CampaignStateType state;
    /**
     * Starts as an empty EnumSet, but the seven-argument constructor and setFlags store whatever
     * Set they are given, so the concrete type here can be any Set, or null.
     */
    private Set<CampaignFlag> flags = EnumSet.noneOf(CampaignFlag.class);
    
    /**
     * These settings are boxed so they can be null. Integer 0 and null both add 0 to hashCode, yet
     * equals still treats them as different values.
     */
    private Integer previewAutoEngage;
    private Integer previewAutoAccept;
    private String autoEngageMessage;
    private Integer chatAutoAccept;
    private Integer emailAutoAccept;
    private Integer socialAutoAccept;
    private Integer chatTimeToAccept;
    private Integer emailTimeToAccept;
    private Integer socialTimeToAccept;
    private Integer previewContactEditAllowed;
    private Integer useVCCDispositionsOnly;
    
    /**
     * Primitive, so they default to false. Only their setters and the copy constructor change
     * them; no other constructor takes them.
     */
    private boolean facebookEnabled;
    private boolean twitterEnabled;
    private boolean linkedInEnabled;
    private boolean googleEnabled;

    /**
     * JAXB needs a no-argument constructor to create instances when unmarshalling, and the
     * seven-argument constructor chains to this one.
     */
    public CampaignInfo() {
    }

    /**
     * Builds a summary with identity, type, state, flags and SMS data; every other field keeps its
     * default, for example the social booleans stay false and the accept settings stay null.
     */
    public CampaignInfo(String id, String name, CampaignType campaignType, CampaignStateType state,
                    Set<CampaignFlag> flags, Long smsDnisId, String smsDnis) {
        // this() runs the field initializers first. The assignments below then replace flags, so a
        // null argument leaves flags null rather than empty.
        this();
        this.id = id;
        this.name = name;
        this.campaignType = campaignType;
        this.state = state;
        this.flags = flags;
        this.smsDnisId = smsDnisId;
        this.smsDnis = smsDnis;
    }
    
	/**
	 * Sets the display, chat, accept and edit settings but not state, flags, skillIds, the social
	 * booleans or the SMS fields. Those keep their defaults: for example flags stays an empty
	 * EnumSet and state stays null.
	 */
	public CampaignInfo(String id, String name, CampaignType campaignType, String customSource,
			String customIcon, String avatarURL, String chatWelcomeMessage,
			String chatTerminateMessage, Integer outEmail,
			Integer previewAutoEngage, Integer previewAutoAccept,
			String autoEngageMessage, Integer chatAutoAccept,
			Integer emailAutoAccept, Integer socialAutoAccept,
			Integer chatTimeToAccept, Integer emailTimeToAccept,
			Integer socialTimeToAccept, Integer previewContactEditAllowed,
			Integer useVCCDispositionsOnly) {
		// Calling super() rather than this() still runs the field initializers, so the collections
		// are already empty lists before the assignments start.
		super();
		this.id = id;
		this.name = name;
		this.campaignType = campaignType;
		this.customSource = customSource;
		this.customIcon = customIcon;
		this.avatarURL = avatarURL;
		this.chatWelcomeMessage = chatWelcomeMessage;
		this.chatTerminateMessage = chatTerminateMessage;
		this.outEmail = outEmail;
		this.previewAutoEngage = previewAutoEngage;
		this.previewAutoAccept = previewAutoAccept;
		this.autoEngageMessage = autoEngageMessage;
		this.chatAutoAccept = chatAutoAccept;
		this.emailAutoAccept = emailAutoAccept;
		this.socialAutoAccept = socialAutoAccept;
		this.chatTimeToAccept = chatTimeToAccept;
		this.emailTimeToAccept = emailTimeToAccept;
		this.socialTimeToAccept = socialTimeToAccept;
		this.previewContactEditAllowed = previewContactEditAllowed;
		this.useVCCDispositionsOnly = useVCCDispositionsOnly;
	}
	
	/**
	 * Like the twenty-argument constructor but takes skillIds in place of the accept and edit
	 * settings, which all stay null.
	 */
	public CampaignInfo(String id, String name, CampaignType campaignType, String customSource,
			String customIcon, String avatarURL, String chatWelcomeMessage,
			String chatTerminateMessage, Integer outEmail,
			Collection<String> skillIds) {
		super();
		this.id = id;
		this.name = name;
		this.campaignType = campaignType;
		this.customSource = customSource;
		this.customIcon = customIcon;
		this.avatarURL = avatarURL;
		this.chatWelcomeMessage = chatWelcomeMessage;
		this.chatTerminateMessage = chatTerminateMessage;
		this.outEmail = outEmail;
		// The caller's collection is stored as it is, not copied, so later changes the caller
		// makes to it show up in this object and in its hashCode.
		this.skillIds= skillIds;
	}

    /**
     * Copies all 31 fields from other; a null argument throws NullPointerException. Strings and
     * boxed numbers are shared, but assistances, attributes, skillIds and flags end up as the same
     * collection objects, so adding a skill id through the copy also adds it to other.
     */
    public CampaignInfo(CampaignInfo other) {
        this.id = other.id;
        this.name = other.name;
        this.campaignType = other.campaignType;
        this.customSource = other.customSource;
        this.customIcon = other.customIcon;
        this.assistances = other.assistances;
        this.attributes = other.attributes;
        
        this.avatarURL = other.avatarURL;
        this.chatWelcomeMessage = other.chatWelcomeMessage;
        this.chatTerminateMessage = other.chatTerminateMessage;
        this.outEmail = other.outEmail;
        this.skillIds = other.skillIds;
        this.state = other.state;
        this.flags = other.flags;
        
        this.previewAutoEngage = other.previewAutoEngage;
        this.previewAutoAccept = other.previewAutoAccept;
        this.autoEngageMessage = other.autoEngageMessage;
        this.chatAutoAccept = other.chatAutoAccept;
        this.emailAutoAccept = other.emailAutoAccept;
        this.socialAutoAccept = other.socialAutoAccept;
        this.chatTimeToAccept = other.chatTimeToAccept;
        this.emailTimeToAccept = other.emailTimeToAccept;
        this.socialTimeToAccept = other.socialTimeToAccept;
        this.previewContactEditAllowed = other.previewContactEditAllowed;
        this.useVCCDispositionsOnly = other.useVCCDispositionsOnly;
        
        this.facebookEnabled = other.facebookEnabled;
        this.twitterEnabled = other.twitterEnabled;
        this.linkedInEnabled = other.linkedInEnabled;
        this.googleEnabled = other.googleEnabled;
        
        this.smsDnisId = other.smsDnisId;
        this.smsDnis = other.smsDnis;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CampaignType getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(CampaignType campaignType) {
        this.campaignType = campaignType;
    }

    public String getCustomSource() {
        return customSource;
    }

    public void setCustomSource(String customSource) {
        this.customSource = customSource;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }
    
    /**
     * Returns the live collection, not a copy. A caller that adds to it changes this object's
     * equals and hashCode results.
     */
    public Collection<String> getAssistances() {
        return assistances;
    }

    /**
     * Stores the given collection by reference. null is accepted, and equals and hashCode treat it
     * as a value of its own.
     */
    public void setAssistances(Collection<String> profiles) {
        this.assistances = profiles;
    }

    public Collection<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Collection<String> attributes) {
        this.attributes = attributes;
    }
    
    public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getChatWelcomeMessage() {
		return chatWelcomeMessage;
	}

	public void setChatWelcomeMessage(String chatWelcomeMessage) {
		this.chatWelcomeMessage = chatWelcomeMessage;
	}

	public String getChatTerminateMessage() {
		return chatTerminateMessage;
	}

	public void setChatTerminateMessage(String chatTerminateMessage) {
		this.chatTerminateMessage = chatTerminateMessage;
	}

	public CampaignStateType getState() {
        return state;
    }

    public void setState(CampaignStateType state) {
        this.state = state;
    }

    /**
     * Returns the stored set itself. With the default EnumSet, adding a flag to the result changes
     * this campaign directly.
     */
    public Set<CampaignFlag> getFlags() {
        return flags;
    }

    public void setFlags(Set<CampaignFlag> flags) {
        this.flags = flags;
    }

	public Integer getOutEmail() {
		return outEmail;
	}

	public void setOutEmail(Integer outEmail) {
		this.outEmail = outEmail;
	}

	/**
	 * Live reference, as with the other collection getters.
	 */
	public Collection<String> getSkillIds() {
		return skillIds;
	}

	public void setSkillIds(Collection<String> skillIds) {
		this.skillIds = skillIds;
	}

	public Integer getPreviewAutoEngage() {
		return previewAutoEngage;
	}

	public void setPreviewAutoEngage(Integer previewAutoEngage) {
		this.previewAutoEngage = previewAutoEngage;
	}

	public Integer getPreviewAutoAccept() {
		return previewAutoAccept;
	}

	public void setPreviewAutoAccept(Integer previewAutoAccept) {
		this.previewAutoAccept = previewAutoAccept;
	}

	public String getAutoEngageMessage() {
		return autoEngageMessage;
	}

	public void setAutoEngageMessage(String autoEngageMessage) {
		this.autoEngageMessage = autoEngageMessage;
	}

	public Integer getChatAutoAccept() {
		return chatAutoAccept;
	}

	public void setChatAutoAccept(Integer chatAutoAccept) {
		this.chatAutoAccept = chatAutoAccept;
	}

	public Integer getEmailAutoAccept() {
		return emailAutoAccept;
	}

	public void setEmailAutoAccept(Integer emailAutoAccept) {
		this.emailAutoAccept = emailAutoAccept;
	}
	
	public Integer getSocialAutoAccept() {
		return socialAutoAccept;
	}

	public void setSocialAutoAccept(Integer socialAutoAccept) {
		this.socialAutoAccept = socialAutoAccept;
	}

	public Integer getChatTimeToAccept() {
		return chatTimeToAccept;
	}

	public void setChatTimeToAccept(Integer chatTimeToAccept) {
		this.chatTimeToAccept = chatTimeToAccept;
	}

	public Integer getEmailTimeToAccept() {
		return emailTimeToAccept;
	}

	public void setEmailTimeToAccept(Integer emailTimeToAccept) {
		this.emailTimeToAccept = emailTimeToAccept;
	}

	public Integer getSocialTimeToAccept() {
		return socialTimeToAccept;
	}

	public void setSocialTimeToAccept(Integer socialTimeToAccept) {
		this.socialTimeToAccept = socialTimeToAccept;
	}

	public Integer getPreviewContactEditAllowed() {
		return previewContactEditAllowed;
	}

	public void setPreviewContactEditAllowed(Integer previewContactEditAllowed) {
		this.previewContactEditAllowed = previewContactEditAllowed;
	}

	public Integer getUseVCCDispositionsOnly() {
		return useVCCDispositionsOnly;
	}

	public void setUseVCCDispositionsOnly(Integer useVCCDispositionsOnly) {
		this.useVCCDispositionsOnly = useVCCDispositionsOnly;
	}
	
	/**
	 * The boolean accessors use the get prefix rather than is; JavaBeans introspection accepts
	 * either form for a boolean property.
	 */
	public boolean getFacebookEnabled() {
		return facebookEnabled;
	}

	public void setFacebookEnabled(boolean facebookEnabled) {
		this.facebookEnabled = facebookEnabled;
	}

	public boolean getTwitterEnabled() {
		return twitterEnabled;
	}

	public void setTwitterEnabled(boolean twitterEnabled) {
		this.twitterEnabled = twitterEnabled;
	}

	public boolean getLinkedInEnabled() {
		return linkedInEnabled;
	}

	public void setLinkedInEnabled(boolean linkedInEnabled) {
		this.linkedInEnabled = linkedInEnabled;
	}

	public boolean getGoogleEnabled() {
		return googleEnabled;
	}

	public void setGoogleEnabled(boolean googleEnabled) {
		this.googleEnabled = googleEnabled;
	}

	public Long getSmsDnisId() {
        return smsDnisId;
    }

    public void setSmsDnisId(Long smsDnisId) {
        this.smsDnisId = smsDnisId;
    }

    public String getSmsDnis() {
        return smsDnis;
    }

    public void setSmsDnis(String smsDnis) {
        this.smsDnis = smsDnis;
    }

    /**
     * Prints the fields in a fixed order for logs. Nulls print as the text null, and collections
     * print through their own toString, for example assistances=[a, b].
     */
    @Override
	public String toString() {
		return "CampaignInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", campaignType=" + campaignType +
				", customSource='" + customSource + '\'' +
				", customIcon='" + customIcon + '\'' +
				", assistances=" + assistances +
				", attributes=" + attributes +
				", avatarURL='" + avatarURL + '\'' +
				", chatWelcomeMessage='" + chatWelcomeMessage + '\'' +
				", chatTerminateMessage='" + chatTerminateMessage + '\'' +
				", state=" + state +
				", flags=" + flags +
				", previewAutoEngage='" + previewAutoEngage + '\'' +
				", previewAutoAccept=" + previewAutoAccept +
				", autoEngageMessage=" + autoEngageMessage +
				", chatAutoAccept=" + chatAutoAccept +
				", emailAutoAccept=" + emailAutoAccept +
				", socialAutoAccept=" + socialAutoAccept +
				", chatTimeToAccept=" + chatTimeToAccept +
				", emailTimeToAccept=" + emailTimeToAccept +
				", socialTimeToAccept=" + socialTimeToAccept +
				", previewContactEditAllowed=" + previewContactEditAllowed +
				", useVCCDispositionsOnly=" + useVCCDispositionsOnly +
				", facebookEnabled=" + facebookEnabled +
				", twitterEnabled=" + twitterEnabled +
				", linkedInEnabled=" + linkedInEnabled +
				", googleEnabled=" + googleEnabled +
				", smsDnisId=" + smsDnisId +
				", smsDnis=" + smsDnis +
				'}';
	}

	/**
	 * Starts from 1 and folds each field in as 31 * result + fieldHash, over the same fields that
	 * equals compares, so equal objects get equal hashes. A null field adds 0, and int overflow
	 * simply wraps. Because mutable collections are included, changing one after storing the
	 * object in a HashSet or HashMap leaves it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked step: with an empty ArrayList, whose List hash is 1, the first step gives 31 * 1
		// + 1 = 32.
		result = prime * result
				+ ((assistances == null) ? 0 : assistances.hashCode());
		result = prime * result
				+ ((attributes == null) ? 0 : attributes.hashCode());
		result = prime
				* result
				+ ((autoEngageMessage == null) ? 0 : autoEngageMessage
						.hashCode());
		result = prime * result
				+ ((avatarURL == null) ? 0 : avatarURL.hashCode());
		result = prime * result
				+ ((campaignType == null) ? 0 : campaignType.hashCode());
		result = prime * result
				+ ((chatAutoAccept == null) ? 0 : chatAutoAccept.hashCode());
		result = prime
				* result
				+ ((chatTerminateMessage == null) ? 0 : chatTerminateMessage
						.hashCode());
		result = prime
				* result
				+ ((chatTimeToAccept == null) ? 0 : chatTimeToAccept.hashCode());
		result = prime
				* result
				+ ((chatWelcomeMessage == null) ? 0 : chatWelcomeMessage
						.hashCode());
		result = prime * result
				+ ((customIcon == null) ? 0 : customIcon.hashCode());
		result = prime * result
				+ ((customSource == null) ? 0 : customSource.hashCode());
		result = prime
				* result
				+ ((emailAutoAccept == null) ? 0 : emailAutoAccept.hashCode());
		result = prime
				* result
				+ ((emailTimeToAccept == null) ? 0 : emailTimeToAccept.hashCode());
		// A boolean adds 1231 when true and 1237 when false, the same values Boolean.hashCode
		// uses.
		result = prime * result + (facebookEnabled ? 1231 : 1237);
		result = prime * result + ((flags == null) ? 0 : flags.hashCode());
		result = prime * result + (googleEnabled ? 1231 : 1237);
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + (linkedInEnabled ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((outEmail == null) ? 0 : outEmail.hashCode());
		result = prime * result
						+ ((smsDnisId == null) ? 0 : smsDnisId.hashCode());
		result = prime * result
						+ ((smsDnis == null) ? 0 : smsDnis.hashCode());
		result = prime
				* result
				+ ((previewAutoAccept == null) ? 0 : previewAutoAccept
						.hashCode());
		result = prime
				* result
				+ ((previewAutoEngage == null) ? 0 : previewAutoEngage
						.hashCode());
		result = prime
				* result
				+ ((previewContactEditAllowed == null) ? 0
						: previewContactEditAllowed.hashCode());
		result = prime
				* result
				+ ((useVCCDispositionsOnly == null) ? 0
						: useVCCDispositionsOnly.hashCode());
		result = prime * result
				+ ((skillIds == null) ? 0 : skillIds.hashCode());
		result = prime
				* result
				+ ((socialAutoAccept == null) ? 0 : socialAutoAccept.hashCode());
		result = prime
				* result
				+ ((socialTimeToAccept == null) ? 0 : socialTimeToAccept.hashCode());
		result = prime * result
				+ ((state == null) ? 0 : state.hashCode());
		result = prime * result + (twitterEnabled ? 1231 : 1237);
		return result;
	}

	/**
	 * Checks every field that hashCode uses. The order of the checks only decides which mismatch
	 * returns first, not the result.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass() rather than instanceof means a subclass instance never equals a plain
		// CampaignInfo, which keeps the check symmetric.
		if (getClass() != obj.getClass())
			return false;
		CampaignInfo other = (CampaignInfo) obj;
		// Each object field is compared null-safely: two nulls match, one null does not, and
		// otherwise the field's own equals decides. For the default ArrayList that check is
		// order-sensitive, so [x, y] and [y, x] differ.
		if (assistances == null) {
			if (other.assistances != null)
				return false;
		} else if (!assistances.equals(other.assistances))
			return false;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		if (autoEngageMessage == null) {
			if (other.autoEngageMessage != null)
				return false;
		} else if (!autoEngageMessage.equals(other.autoEngageMessage))
			return false;
		if (avatarURL == null) {
			if (other.avatarURL != null)
				return false;
		} else if (!avatarURL.equals(other.avatarURL))
			return false;
		// campaignType and state are compared with != rather than equals, so they match only when
		// both refer to the same object or both are null.
		if (campaignType != other.campaignType)
			return false;
		if (chatAutoAccept == null) {
			if (other.chatAutoAccept != null)
				return false;
		} else if (!chatAutoAccept.equals(other.chatAutoAccept))
			return false;
		if (chatTerminateMessage == null) {
			if (other.chatTerminateMessage != null)
				return false;
		} else if (!chatTerminateMessage.equals(other.chatTerminateMessage))
			return false;
		if (chatTimeToAccept == null) {
			if (other.chatTimeToAccept != null)
				return false;
		} else if (!chatTimeToAccept.equals(other.chatTimeToAccept))
			return false;
		if (chatWelcomeMessage == null) {
			if (other.chatWelcomeMessage != null)
				return false;
		} else if (!chatWelcomeMessage.equals(other.chatWelcomeMessage))
			return false;
		if (customIcon == null) {
			if (other.customIcon != null)
				return false;
		} else if (!customIcon.equals(other.customIcon))
			return false;
		if (customSource == null) {
			if (other.customSource != null)
				return false;
		} else if (!customSource.equals(other.customSource))
			return false;
		if (emailAutoAccept == null) {
			if (other.emailAutoAccept != null)
				return false;
		} else if (!emailAutoAccept.equals(other.emailAutoAccept))
			return false;
		if (emailTimeToAccept == null) {
			if (other.emailTimeToAccept != null)
				return false;
		} else if (!emailTimeToAccept.equals(other.emailTimeToAccept))
			return false;
		if (facebookEnabled != other.facebookEnabled)
			return false;
		// Set equality ignores order and concrete type, so an EnumSet and a HashSet with the same
		// flags match.
		if (flags == null) {
			if (other.flags != null)
				return false;
		} else if (!flags.equals(other.flags))
			return false;
		if (googleEnabled != other.googleEnabled)
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (linkedInEnabled != other.linkedInEnabled)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (outEmail == null) {
			if (other.outEmail != null)
				return false;
		} else if (!outEmail.equals(other.outEmail))
			return false;
		if (smsDnisId == null) {
            if (other.smsDnisId != null)
                return false;
        } else if (!smsDnisId.equals(other.smsDnisId))
            return false;
        if (smsDnis == null) {
            if (other.smsDnis != null)
                return false;
        } else if (!smsDnis.equals(other.smsDnis))
            return false;
		if (previewAutoAccept == null) {
			if (other.previewAutoAccept != null)
				return false;
		} else if (!previewAutoAccept.equals(other.previewAutoAccept))
			return false;
		if (previewAutoEngage == null) {
			if (other.previewAutoEngage != null)
				return false;
		} else if (!previewAutoEngage.equals(other.previewAutoEngage))
			return false;
		if (previewContactEditAllowed == null) {
			if (other.previewContactEditAllowed != null)
				return false;
		} else if (!previewContactEditAllowed
				.equals(other.previewContactEditAllowed))
			return false;
		if (useVCCDispositionsOnly == null) {
			if (other.useVCCDispositionsOnly != null)
				return false;
		} else if (!useVCCDispositionsOnly
				.equals(other.useVCCDispositionsOnly))
			return false;
		if (skillIds == null) {
			if (other.skillIds != null)
				return false;
		} else if (!skillIds.equals(other.skillIds))
			return false;
		if (socialAutoAccept == null) {
			if (other.socialAutoAccept != null)
				return false;
		} else if (!socialAutoAccept.equals(other.socialAutoAccept))
			return false;
		if (socialTimeToAccept == null) {
			if (other.socialTimeToAccept != null)
				return false;
		} else if (!socialTimeToAccept.equals(other.socialTimeToAccept))
			return false;
		if (state != other.state)
			return false;
		if (twitterEnabled != other.twitterEnabled)
			return false;
		// Reached only when all 31 fields have matched.
		return true;
	}

	
}
