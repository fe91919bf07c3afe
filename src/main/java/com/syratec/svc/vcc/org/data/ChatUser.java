package com.syratec.svc.vcc.org.data;

/** A participant of an agent chat. */
public class ChatUser implements java.io.Serializable {
    // Used by ChatUtils: the user's id and VCC role.
    private long id;
    private String role;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }

    /**
     * Equal only when both id and role match, so the same id with a different role is a different
     * participant. hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChatUser && ((ChatUser) o).id == id && java.util.Objects.equals(((ChatUser) o).role, role);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(id, role); }
}
