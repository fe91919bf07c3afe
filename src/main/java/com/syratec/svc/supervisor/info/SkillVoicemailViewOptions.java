/*
 * Mutable options for viewing skill voicemails: a limit, a VoicemailField to sort on, the sort
 * direction and a set of SkillVoicemailState values.
 */
package com.syratec.svc.supervisor.info;

public class SkillVoicemailViewOptions {

    // read by SkillVoicemailsViewServiceImpl
    private int limit;
    private com.syratec.cc.vm.common.VoicemailField sortField;
    /**
     * Primitive, so the default is false.
     */
    private boolean ascending;

    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public com.syratec.cc.vm.common.VoicemailField getSortField() { return sortField; }
    public void setSortField(com.syratec.cc.vm.common.VoicemailField sortField) { this.sortField = sortField; }
    public boolean isAscending() { return ascending; }
    public void setAscending(boolean ascending) { this.ascending = ascending; }
    /**
     * Null until set, which differs from an empty set; the setter stores the given set without
     * copying.
     */
    private java.util.Set<com.syratec.svc.common.info.SkillVoicemailState> states;

    public java.util.Set<com.syratec.svc.common.info.SkillVoicemailState> getStates() { return states; }
    public void setStates(java.util.Set<com.syratec.svc.common.info.SkillVoicemailState> states) { this.states = states; }
}
