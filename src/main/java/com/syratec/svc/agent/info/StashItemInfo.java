package com.syratec.svc.agent.info;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One value a user keeps in the client tools key store, with its category.
 */
@XmlRootElement
public class StashItemInfo implements Serializable {
    /**
     * The serial version is fixed at 1, so serialized forms stay compatible only while category
     * and value keep their types.
     */
    private static final long serialVersionUID = 1L;

    private String category;
    private String value;

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    /**
     * Prints the stored value in full, so logging an item logs what the user kept.
     */
    @Override
    public String toString() { return "StashItemInfo{category=" + category + ", value=" + value + '}'; }
}
