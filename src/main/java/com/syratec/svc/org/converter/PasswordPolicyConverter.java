/*
 * Maps each password policy entry from the infrastructure interface to the matching web-facing
 * PasswordPolicy constant.
 */
package com.syratec.svc.org.converter;

import com.syratec.inf.interfaces.PwdPolicyEntry;
import com.syratec.svc.org.info.PasswordPolicy;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

public final class PasswordPolicyConverter {

    private PasswordPolicyConverter() {
        // static methods only
    }

    /**
     * Eight entries are mapped one to one. Any other constant throws F9NoCauseException with code
     * -1 and the entry name. A null argument fails at the switch with a NullPointerException
     * before any case is checked.
     */
    public static PasswordPolicy convert(PwdPolicyEntry policyEntry) {
        switch (policyEntry) {
            case CAPITAL_SMBL:
                return PasswordPolicy.MIN_COUNT_OF_CAPITAL_LETTERS;
            case DIGIT:
                return PasswordPolicy.MIN_COUNT_OF_DIGIT_CHARS;
            case MIN_LENGTH:
                return PasswordPolicy.MIN_PASSWORD_LENGTH;
            case SPECIAL_SMBL:
                return PasswordPolicy.MIN_COUNT_OF_SPECIAL_SYMBOLS;
            case ALLOWEDSPECIALSMBLS:
                return PasswordPolicy.COUNT_OF_ALLOWED_SPECIAL_SYMBOLS;
            case CANTCONTAINUSERNAME:
                return PasswordPolicy.CANNOT_CONTAIN_USERNAME;
            case PWD_BLACK_LISTED:
                return PasswordPolicy.CANNOT_BE_GUESSABLE;
            case MAX_LENGTH:
                return PasswordPolicy.MAX_PASSWORD_LENGTH;
            default:
                throw new F9NoCauseException(-1L, "unsupported policy " + policyEntry);
        }
    }
}
