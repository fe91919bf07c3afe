/*
 * Names eight password rules as constants; the enum itself holds no limits or values.
 */
package com.syratec.svc.org.info;

public enum PasswordPolicy {
 	MIN_PASSWORD_LENGTH,
	MIN_COUNT_OF_SPECIAL_SYMBOLS,
	MIN_COUNT_OF_CAPITAL_LETTERS,
	MIN_COUNT_OF_DIGIT_CHARS,
	COUNT_OF_ALLOWED_SPECIAL_SYMBOLS,
	CANNOT_CONTAIN_USERNAME,
	CANNOT_BE_GUESSABLE,
	MAX_PASSWORD_LENGTH
	
	
}
