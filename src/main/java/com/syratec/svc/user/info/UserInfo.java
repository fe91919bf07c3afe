/*
 * JAXB bean for a user, holding an id, a login, first and last names, an email, role names and a
 * set of permissions. The binder fills it through the setters, which store each value as given.
 */
package com.syratec.svc.user.info;

import com.syratec.core.security.data.PermissionEnum;

import java.util.Collection;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The logged-in user as the /users resource returns it.
 */
@XmlRootElement
public class UserInfo {
    private String id;
    private String login;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Held in any Collection of strings, so duplicate role names are possible, unlike permissions.
     */
    private Collection<String> roles;
    /**
     * A Set of PermissionEnum values, so each permission appears at most once.
     */
    private Set<PermissionEnum> permissions;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getLogin() { return login; }

    public void setLogin(String login) { this.login = login; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public Collection<String> getRoles() { return roles; }

    public void setRoles(Collection<String> roles) { this.roles = roles; }

    public Set<PermissionEnum> getPermissions() { return permissions; }

    public void setPermissions(Set<PermissionEnum> permissions) { this.permissions = permissions; }
}
