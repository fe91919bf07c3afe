/*
 * A result holder for an estimate keyed by organisation, media type and group. Its resultCode,
 * taken from the constants below, tells success apart from each failure. Business hours pass
 * through BusinessHoursInfo.copy() on both set and get, and null passes straight through.
 */
package com.syratec.svc.scc.info;

public class EWTInfo {
    private long orgId;

    /**
     * Zero means success and each negative value from -1 to -6 names one failure; resultCode
     * starts at zero.
     */
    public static final int EWT_RESULT_CODE_SUCCESS = 0;
    public static final int EWT_RESULT_CODE_NO_AGENTS_LOGGED_IN = -1;
    public static final int EWT_RESULT_CODE_INVALID_TYPE = -2;
    public static final int EWT_RESULT_CODE_INVALID_GROUP = -3;
    public static final int EWT_RESULT_CODE_INVALID_PROFILE = -4;
    public static final int EWT_RESULT_CODE_PARAM_ERROR = -5;
    public static final int EWT_RESULT_CODE_NO_STATISTICS = -6;

    private int resultCode = EWT_RESULT_CODE_SUCCESS;
    private int ewt;
    private int mediaType;
    private long groupId;
    private BusinessHoursInfo businessHours = null;

    public EWTInfo() {
    }

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getEwt() {
        return ewt;
    }

    public void setEwt(int ewt) {
        this.ewt = ewt;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public BusinessHoursInfo getBusinessHours() {
		// Calls copy() on the stored value on every get; when nothing is stored it returns null
		// and skips copy().
		return businessHours == null ? null : businessHours.copy();
	}

	public void setBusinessHours(BusinessHoursInfo businessHours) {
		this.businessHours = businessHours == null ? null : businessHours.copy();
	}
}
