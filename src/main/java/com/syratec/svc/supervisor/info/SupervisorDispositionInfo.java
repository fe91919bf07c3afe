package com.syratec.svc.supervisor.info;

import java.util.Set;
import com.syratec.svc.org.info.DispositionFlag;

/**
 * Mutable bean for a disposition, holding its id, name and description, two boolean markers and a
 * set of DispositionFlag values. Each setter stores its value as given.
 */
public class SupervisorDispositionInfo {
    private String id;
    private String name;
    private String description;
    private boolean isVCC;
    private boolean isSCC;
    /**
     * Being a Set, it holds each flag at most once; it stays null until setFlags is called.
     */
    private Set<DispositionFlag> flags;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Because the getter is named getIsVCC, bean tools see a property called isVCC, so renaming it
     * changes the property name that clients read.
     */
    public boolean getIsVCC() {
        return isVCC;
    }

    public void setIsVCC(boolean isVCC) {
        this.isVCC = isVCC;
    }

    /**
     * Follows the same get-prefixed pattern as getIsVCC, which exposes the property as isSCC.
     */
    public boolean getIsSCC() {
        return isSCC;
    }

    public void setIsSCC(boolean isSCC) {
        this.isSCC = isSCC;
    }

    public Set<DispositionFlag> getFlags() {
        return flags;
    }

    public void setFlags(Set<DispositionFlag> flags) {
        this.flags = flags;
    }
}
