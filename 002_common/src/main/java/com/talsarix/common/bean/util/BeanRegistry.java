/*
 * Stores the Spring context in a static field when Spring calls setApplicationContext, so any
 * instance can look beans up by name; before that call the field is null and getBean throws
 * NullPointerException.
 */
package com.talsarix.common.bean.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Allows access to Spring Beans outside the normal spring management
 * 
 * 
 */
public class BeanRegistry implements ApplicationContextAware {

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		context = ctx;
	}

	public Object getBean(String beanName) {
		return context.getBean(beanName);
	}
}
