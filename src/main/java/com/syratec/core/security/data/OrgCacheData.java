/*
 * Plain serializable bean with four fields and no logic; every value comes in through a setter,
 * and the time defaults to 0.
 */
package com.syratec.core.security.data;

import java.io.Serializable;

/** Cached customer database of an org: database and data source names, character set. */
public class OrgCacheData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String custDBName;
    private String custDSName;
    private String charEncoding;
    /**
     * A long whose unit and clock this class does not fix; toString and the rest of this class
     * never read it.
     */
    private long lastUpdatedTime;

    public String getCustDBName() { return custDBName; }
    public void setCustDBName(String custDBName) { this.custDBName = custDBName; }
    public String getCustDSName() { return custDSName; }
    public void setCustDSName(String custDSName) { this.custDSName = custDSName; }
    public String getCharEncoding() { return charEncoding; }
    public void setCharEncoding(String charEncoding) { this.charEncoding = charEncoding; }
    public long getLastUpdatedTime() { return lastUpdatedTime; }
    public void setLastUpdatedTime(long lastUpdatedTime) { this.lastUpdatedTime = lastUpdatedTime; }

    /**
     * Prints only the two names and leaves out the encoding and the update time.
     */
    @Override
    public String toString() { return "OrgCacheData{" + custDBName + ", " + custDSName + '}'; }
}
