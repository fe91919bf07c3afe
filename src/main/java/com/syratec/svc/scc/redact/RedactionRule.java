package com.syratec.svc.scc.redact;

import com.syratec.core.db.RowData;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This class contains rules for redaction including a regular expression indicating items to be redacted.
 *
 */
@XmlRootElement
public class RedactionRule {
    /**
     * Columns that map to the entries in the database
     */
    public static enum Column {
        TENANT_ID("tenantId"),
        RULE_ID("ruleId"),
        MASKING_CHAR("maskingChar"),
        REG_EX("regEx"),
        RULE_NAME("ruleName"),
        IS_SYSTEM("is_system");

        private final String name;

        private Column(String name) {
            this.name = name;
        }

        /**
         * Getter for the name
         *
         * @return the name
         */
        public String getName() {
            return name;
        }
    }

    /**
     * The id of the tenant for whom the configuration is.
     */
    private Long tenantId;
    /**
     * Id of this rule
     */
    private Long ruleId;
    /**
     * Masking character encoding used for redacted text.
     */
    private String maskingChar;
    /**
     * Regular expression which indicates what portion of the data will be matched and redacted.
     */
    private Pattern regEx;
    /**
     * A name for the rule
     */
    private String ruleName;

    private boolean isSystem;

    /**
     * Constructor for JAXB and Spring
     */
    public RedactionRule() {
        super();
    }

    /**
     * Constructor from a row of data
     *
     * @param data the row
     */
    public RedactionRule(RowData data) {
        this();
        // Column.name is the column key, not the enum constant name; IS_SYSTEM maps to "is_system"
        // while the others are camel case.
        this.tenantId = data.getLong(Column.TENANT_ID.name);
        this.ruleId = data.getLong(Column.RULE_ID.name);
        this.maskingChar = data.getString(Column.MASKING_CHAR.name);
        // Pattern.compile throws on a null or malformed column value, so one bad row fails the
        // whole constructor.
        this.regEx = Pattern.compile(data.getString(Column.REG_EX.name));
        this.ruleName = data.getString(Column.RULE_NAME.name);
        int isSystemInt = data.getInt(Column.IS_SYSTEM.name);
        // Only the value 1 means a system rule; 0, 2 or any other stored value reads as false.
        this.isSystem = (isSystemInt == 1 ? true : false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 199;
        int result = 1;
        result = prime * result + ((tenantId == null) ? 0 : tenantId.hashCode());
        result = prime * result + ((ruleId == null) ? 0 : ruleId.hashCode());
        result = prime * result + ((maskingChar == null) ? 0 : maskingChar.hashCode());
        // Pattern does not override equals or hashCode, so two rules compiled from the same
        // expression text differ here and in equals unless they share one Pattern instance.
        result = prime * result + ((regEx == null) ? 0 : regEx.hashCode());
        result = prime * result + ((ruleName == null) ? 0 : ruleName.hashCode());
        result = prime * result + (isSystem ? 1 : 0);

        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RedactionRule other = (RedactionRule) obj;
        if (tenantId == null) {
            if (other.tenantId != null) {
                return false;
            }
        } else if (!tenantId.equals(other.tenantId)) {
            return false;
        }
        if (ruleId == null) {
            if (other.ruleId != null) {
                return false;
            }
        } else if (!ruleId.equals(other.ruleId)) {
            return false;
        }
        if (maskingChar == null) {
            if (other.maskingChar != null) {
                return false;
            }
        } else if (!maskingChar.equals(other.maskingChar)) {
            return false;
        }
        if (regEx == null) {
            if (other.regEx != null) {
                return false;
            }
        } else if (!regEx.equals(other.regEx)) {
            return false;
        }
        if (ruleName == null) {
            if (other.ruleName != null) {
                return false;
            }
        } else if (!ruleName.equals(other.ruleName)) {
            return false;
        }
        if (isSystem != other.isSystem) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "RedactionRule [tenantId=" + tenantId + ", ruleId=" + ruleId + ", maskingChar=" + maskingChar
                + ", regEx=" + regEx + ", ruleName=" + ruleName + ",isSystem=" + isSystem + "]";
    }

    /**
     * Getter for tenantId
     *
     * @return the tenantId
     */
    public Long getTenantId() {
        return tenantId;
    }

    /**
     * Setter for tenantId
     *
     * @param tenantId the tenantId to set
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Getter for ruleId
     *
     * @return the ruleId
     */
    public Long getRuleId() {
        return ruleId;
    }

    /**
     * Setter for ruleId
     *
     * @param ruleId the ruleId to set
     */
    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Getter for maskingChar
     *
     * @return the maskingChar
     */
    public String getMaskingChar() {
        return maskingChar;
    }

    /**
     * Setter for maskingChar
     *
     * @param maskingChar the maskingChar to set
     */
    public void setMaskingChar(String maskingChar) {
        this.maskingChar = maskingChar;
    }

    /**
     * Getter for regEx (JAXB)
     *
     * @return the regEx as a regular expression
     */
    @JsonIgnore
    public Pattern getRegEx() {
        return regEx;
    }

    /**
     * Getter for regEx (Jackson)
     *
     * @return the regEx as a string
     */
    @JsonProperty("regEx")
    public String getRegExString() {
        // The JSON form carries only the pattern text; compile flags are not part of it and are
        // dropped on a round trip.
        return regEx == null ? null : regEx.pattern();
    }

    /**
     * Setter for regEx (JAXB)
     *
     * @param regEx the regEx to set
     */
    @JsonIgnore
    public void setRegEx(Pattern regEx) {
        this.regEx = regEx;
    }

    /**
     * Setter for regEx (Jackson)
     *
     * @param string Setter for regEx from string
     */
    @JsonProperty("regEx")
    public void setRegExString(String string) {
        // Compiling throws PatternSyntaxException on bad input and fails on null, so deserializing
        // a rule with a bad or missing regEx fails.
        this.regEx = Pattern.compile(string);
    }

    /**
     * Getter for ruleName
     *
     * @return the ruleName
     */
    public String getRuleName() {
        return ruleName;
    }

    /**
     * Setter for ruleName
     *
     * @param ruleName the ruleName to set
     */
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * Getter for isSystem
     *
     * @return is the rule the global system rule
     */
    public boolean isSystem() {
        return isSystem;
    }

    /**
     * Setter for isSystem
     *
     * @param isSystem should we consider the rule a global system rule
     */
    public void setSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

}
