/*
 * Carries the options for an interaction history view: how many entries to return, which period to
 * cover, two boolean filters, and sets of media type and campaign ids. Defaults are a limit of 50,
 * the last-60-days period, both flags false and empty sets. Range and not-null rules apply only
 * when validating with the Insert or Update group. equals and hashCode cover all six fields and
 * tolerate null sets.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.base.validations.constraints.InRange;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement()
public class InteractionHistoryViewOptions {
    
    public static final int HISTORY_WINDOW_LIMIT = 50;

    /**
     * Enforced only for the Insert and Update groups; for example, a value of 80 is stored as
     * given and rejected only when one of those groups is validated.
     */
    @InRange(min = 1L, max = HISTORY_WINDOW_LIMIT, groups = {Insert.class, Update.class})
    private int limit = HISTORY_WINDOW_LIMIT;

    /**
     * The default is replaced if setPeriod is given null; the null is caught only by this check in
     * the listed groups.
     */
    @NotNull(groups = {Insert.class, Update.class})
    private InteractionSessionPeriod period = InteractionSessionPeriod.LAST_60_DAYS;

    private boolean includeDialAttempts;

    private boolean onlyMissed;

    /**
     * The setters store the caller's set reference as is, and may store null.
     */
    private Set<Integer> mediaTypes = new HashSet<Integer>();

    private Set<String> campaignIds = new HashSet<>();

    public int getLimit() {
        return limit;
    }

    /**
     * Takes Integer so that a missing value can arrive as null, which maps back to the default of
     * 50; non-null values are kept without clamping.
     */
    public void setLimit(Integer limit) {
        if(limit == null) {
            limit = HISTORY_WINDOW_LIMIT;
        }
        this.limit = limit;
    }

    public InteractionSessionPeriod getPeriod() {
        return period;
    }

    public void setPeriod(InteractionSessionPeriod period) {
        this.period = period;
    }

    public boolean isIncludeDialAttempts() {
        return includeDialAttempts;
    }

    public void setIncludeDialAttempts(boolean includeDialAttempts) {
        this.includeDialAttempts = includeDialAttempts;
    }

    public Set<Integer> getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(Set<Integer> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public Set<String> getCampaignIds() {
        return campaignIds;
    }

    public void setCampaignIds(Set<String> campaignIds) {
        this.campaignIds = campaignIds;
    }

    public boolean isOnlyMissed() {
        return onlyMissed;
    }

    public void setOnlyMissed(boolean onlyMissed) {
        this.onlyMissed = onlyMissed;
    }

    @Override
    public int hashCode() {
        // Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses, so options
        // equal under equals get the same hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((campaignIds == null) ? 0 : campaignIds.hashCode());
        result = prime * result + (includeDialAttempts ? 1231 : 1237);
        result = prime * result + limit;
        result = prime * result + ((mediaTypes == null) ? 0 : mediaTypes.hashCode());
        result = prime * result + (onlyMissed ? 1231 : 1237);
        result = prime * result + ((period == null) ? 0 : period.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InteractionHistoryViewOptions other = (InteractionHistoryViewOptions) obj;
        if (campaignIds == null) {
            if (other.campaignIds != null)
                return false;
        } else if (!campaignIds.equals(other.campaignIds))
            return false;
        if (includeDialAttempts != other.includeDialAttempts)
            return false;
        if (limit != other.limit)
            return false;
        if (mediaTypes == null) {
            if (other.mediaTypes != null)
                return false;
        } else if (!mediaTypes.equals(other.mediaTypes))
            return false;
        if (onlyMissed != other.onlyMissed)
            return false;
        // Identity comparison is enough because period is an enum.
        if (period != other.period)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "InteractionHistoryViewOptions{" +
                "limit=" + limit +
                ", period=" + period +
                ", includeDialAttempts=" + includeDialAttempts +
                ", onlyMissed=" + onlyMissed +
                ", mediaTypes=" + mediaTypes +
                ", campaignIds=" + campaignIds +
                '}';
    }
}
