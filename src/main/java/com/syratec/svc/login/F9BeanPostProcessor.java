/*
 * Calls a configured no-argument method on selected Spring beans after their initialization, using
 * a hook that Spring runs for every bean it creates. The constructor maps bean names to method
 * names; at present the map holds only loginServiceImpl mapped to init. Beans whose names are not
 * in the map are returned untouched.
 */
package com.syratec.svc.login;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class F9BeanPostProcessor implements BeanPostProcessor {

    // bean name -> name of the no-arg method to call after initialization
    private Map<String, String> beansInfo;

    public F9BeanPostProcessor() {
        beansInfo = new HashMap<>();
        beansInfo.put("loginServiceImpl", "init");
    }

    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        return bean;
    }

    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (beansInfo.containsKey(beanName)) {
            String methodName = beansInfo.get(beanName);
            // getMethods returns only public methods, inherited ones included, so a non-public
            // init method is never called.
            Method[] methods = bean.getClass().getMethods();
            if (methods != null) {
                for (Method method : methods) {
                    // Overloads that take parameters are skipped, and every public no-argument
                    // method with a matching name is invoked.
                    if (method.getName().equals(methodName) && method.getParameterCount() == 0) {
                        try {
                            method.invoke(bean);
                        } catch (Exception e) {
                            // Errors abort bean creation so the bean is never used uninitialized.
                            throw new BeanInitializationException(
                                    "Failed to invoke " + methodName + " on bean '" + beanName + "'", e);
                        }
                    }
                }
            }
        }
        return bean;
    }
}
