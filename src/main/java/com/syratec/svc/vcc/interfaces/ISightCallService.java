/*
 * Tracks licenses: acquiring and releasing one, checking whether one is held, counting licenses in
 * use per user id, and listing licensed user ids.
 */
package com.syratec.svc.vcc.interfaces;

import java.util.Set;

public interface ISightCallService {
	
    public void acquireLicense();
    public void releaseLicense();
    public int getLicensesInUse(String user_id);
    public boolean hasLicense();
    public Set<String> getLicensedUsersIds();

}
