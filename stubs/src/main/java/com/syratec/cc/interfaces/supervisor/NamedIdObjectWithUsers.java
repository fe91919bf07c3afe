// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.supervisor;

import com.syratec.inf.interfaces.NamedIdObject;

/** A named object with the ids of its member users. */
public class NamedIdObjectWithUsers extends NamedIdObject.Factory.NamedIdObjectImpl {
    private long[] users;

    public long[] getUsers() { return users; }
    public void setUsers(long[] users) { this.users = users; }
}
