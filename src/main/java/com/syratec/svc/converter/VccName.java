package com.syratec.svc.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applied to a field of a class, names the converter bean to use for that field, like:
 *
 * <pre>
 * {@code
 * &#64;VccName("accountInfoTech2VccConverter")
 * private AccountInfoTech tech;
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VccName {
	/**
	 * Bean name of the converter to use for the annotated field; kept at runtime so it can be read
	 * by reflection.
	 */
	String value();
}
