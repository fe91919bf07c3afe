/*
 * Serializable reason code: a numeric id, a name, a selectable flag and its ReasonCodeType, each
 * set and read directly.
 */
package com.syratec.svc.vcc.agent.data;

import com.syratec.inf.interfaces.ReasonCodeType;

public class ReasonCodeData implements java.io.Serializable {
    private long id;
    private String name;
    /**
     * selectable starts false and id starts 0 until their setters run; type stays null until set.
     */
    private boolean selectable;
    private ReasonCodeType type;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelectable() { return selectable; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public ReasonCodeType getType() { return type; }
    public void setType(ReasonCodeType type) { this.type = type; }
}
