/*
 * A method annotation kept at runtime so it can be read by reflection. It lists the required
 * permissions and the maintenance states, primary and backup, in which the method is forbidden;
 * all three default to empty arrays.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.core.security.data.PermissionEnum;
import com.syratec.svc.migration.MaintenanceState;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Security {
    PermissionEnum[] permissions() default {};

    MaintenanceState[] forbiddenPrimaryMaintenanceStates() default {};

    MaintenanceState[] forbiddenBackupMaintenanceStates() default {};
}
