package com.syratec.core.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A counter field; deltaFieldName names the field holding the not yet stored increment. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataCounterField {
    /**
     * Given as the field's name, so renaming that field means updating this value.
     */
    String deltaFieldName();
}
