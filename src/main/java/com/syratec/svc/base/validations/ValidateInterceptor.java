package com.syratec.svc.base.validations;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9ValidationException;
import com.syratec.svc.base.validations.constraints.Validate;

import java.lang.reflect.Method;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.groups.Default;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotatedElementUtils;

/**
 * Validates the arguments of a method annotated with {@link Validate} (on the method or on the interface method it
 * implements) in the annotation's groups, the default group and the program's own Default group, before the call; a
 * violation is refused as a bad value (F9ValidationException, code {@link F9ExceptionCodes#INVALID_PARAMETER_VALUE}).
 */
public class ValidateInterceptor implements MethodInterceptor {

    private Validator validator;

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Method method = invocation.getThis() == null ? invocation.getMethod()
                : AopUtils.getMostSpecificMethod(invocation.getMethod(), invocation.getThis().getClass());
        Validate validate = AnnotatedElementUtils.findMergedAnnotation(method, Validate.class);
        if (validate != null) {
            Class<?>[] groups = (Class<?>[]) ArrayUtils.addAll(validate.groups(),
                    new Class<?>[] {Default.class, com.syratec.svc.base.validations.groups.Default.class});
            for (Object argument : invocation.getArguments()) {
                if (argument == null) {
                    continue;
                }
                Set<ConstraintViolation<Object>> violations = validator.validate(argument, groups);
                if (!violations.isEmpty()) {
                    ConstraintViolation<Object> violation = violations.iterator().next();
                    String path = violation.getPropertyPath().toString();
                    throw new F9ValidationException(F9ExceptionCodes.INVALID_PARAMETER_VALUE,
                            (path.isEmpty() ? "" : path + ": ") + violation.getMessage());
                }
            }
        }
        return invocation.proceed();
    }
}
