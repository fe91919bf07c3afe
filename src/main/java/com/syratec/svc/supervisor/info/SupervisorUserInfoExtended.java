/*
 * Wraps a SupervisorUserInfo together with an SCC user configuration, an array of flag words and a
 * separate role collection, all fixed at construction. It is cacheable through IVccCachedObjects,
 * and both getId and the field getter map delegate to the wrapped info.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.inf.interfaces.SccUserConfigValue;
import com.syratec.svc.iface.IVccCachedObjects;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class SupervisorUserInfoExtended implements IVccCachedObjects<String, SupervisorUserInfoExtended> {
    /**
     * Every getter reads the wrapped info, so the "roles" key yields the info's roles rather than
     * this object's own roles field.
     */
    private static final Map<String, Function<SupervisorUserInfoExtended, Object>> FIELD_GETTERS = new HashMap<>();

    static {
        FIELD_GETTERS.put("id", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getId());
        FIELD_GETTERS.put("userName", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getUserName());
        FIELD_GETTERS.put("fullName", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getFullName());
        FIELD_GETTERS.put("extension", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getExtension());
        FIELD_GETTERS.put("email", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getEmail());
        FIELD_GETTERS.put("roles", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getRoles());
        FIELD_GETTERS.put("permissions", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getPermissions());
        FIELD_GETTERS.put("skillLevels", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.getSkillLevels());
        FIELD_GETTERS.put("userProfileSet", (Function<SupervisorUserInfoExtended, Object>) x -> x.info.isUserProfileSet());
    }

    private final SupervisorUserInfo info;
    private final SccUserConfigValue sccConfig;
    private final long[] vccFlags;
    private final Collection<String> roles;

    /**
     * Stores the references as given. The long array is not copied, so later changes made by the
     * caller show through getVccFlags. A null info makes getId and the field getters throw
     * NullPointerException.
     */
    public SupervisorUserInfoExtended(SupervisorUserInfo info, SccUserConfigValue sccConfig, long[] vccFlags, Collection<String> roles) {
        super();
        this.info = info;
        this.sccConfig = sccConfig;
        this.vccFlags = vccFlags;
        this.roles = roles;
    }

    @Override
    public String getId() {
        return info.getId();
    }

    public SupervisorUserInfo getInfo() {
        return info;
    }

    public SccUserConfigValue getSccConfig() {
        return sccConfig;
    }

    public long[] getVccFlags() {
        return vccFlags;
    }

    public Collection<String> getRoles() {
        return roles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupervisorUserInfoExtended that = (SupervisorUserInfoExtended) o;
        // Arrays.equals compares the flag arrays element by element, whereas plain equals would
        // compare only array identity.
        return Objects.equals(info, that.info) &&
                Objects.equals(sccConfig, that.sccConfig) &&
                Arrays.equals(vccFlags, that.vccFlags) &&
                Objects.equals(roles, that.roles);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(info, sccConfig, roles);
        // Arrays.hashCode matches that content comparison, so two distinct arrays holding {1, 2}
        // hash the same.
        result = 31 * result + Arrays.hashCode(vccFlags);
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the flag values instead of the array's identity hash.
        return "SupervisorUserInfoExtended{" +
                "info=" + info +
                ", sccConfig=" + sccConfig +
                ", vccFlags=" + Arrays.toString(vccFlags) +
                ", roles=" + roles +
                '}';
    }

    @Override
    public Map<String, Function<SupervisorUserInfoExtended, Object>> getFieldGetters() {
        return FIELD_GETTERS;
    }

}
