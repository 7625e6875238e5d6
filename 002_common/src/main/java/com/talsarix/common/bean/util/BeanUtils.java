package com.talsarix.common.bean.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class used to copy a bean
 * 
 */
public class BeanUtils {

	private static final Log logger = LogFactory.getLog(BeanUtils.class);

	/**
	 * Copy bean of obj1 into bean of obj2
	 *
	 */
	public static void convertBean(Object obj1, Object obj2) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object) - start");}

		convertBean(obj1, obj2, true);
		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object) - end");}
	}

	/**
	 * 
	 * @param srcBean
	 * @param targetBean
	 * @param includeNulls Includes any NULL values in the copy.  The default is true
	 */
	public static void convertBean(Object srcBean, Object targetBean, boolean includeNulls) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, boolean) - start");}

		// The mapping uses the name after "set", e.g. "setFirstName" gives "FirstName"; the getter
		// is then looked up as "getFirstName".
		Method[] objm = targetBean.getClass().getMethods();
		Map<String, String> mapping = new HashMap<String, String>();
		for (int i = 0; i < objm.length; i++) {
			String method = objm[i].getName();
			// A bare "set" passes this check and yields an empty key, which later hits
			// StringIndexOutOfBoundsException and is skipped.
			if (method.startsWith("set") && (method.length() >= 3)) {
				mapping.put(method.substring(3), method.substring(3));
			}
		}
		
		convertBean(srcBean, targetBean, mapping,includeNulls);

		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, boolean) - end");}
	}

	/**
	 * 
	 * @param srcBean
	 * @param targetBean
	 * @param mapping Mapping of srcBean field -> targetBean field.
	 */
	public static void convertBean(Object srcBean, Object targetBean, Map<String, String> mapping) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, Map<String,String>) - start");}

		convertBean(srcBean, targetBean, mapping, true);
		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, Map<String,String>) - end");}
}

	/**
	 * 
	 * @param srcBean
	 * @param targetBean
	 * @param mapping Mapping of srcBean field -> targetBean field.
	 * @param includeNulls Includes any NULL values in the copy.  The default is true
	 */
	public static void convertBean(Object srcBean, Object targetBean, Map<String, String> mapping, boolean includeNulls) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, Map<String,String>, boolean) - start");}
		Iterator<String> iter = mapping.keySet().iterator();
		while (iter.hasNext()) {

			try {
				Object result = null;
				String obj1Field = iter.next();
				String obj2Field = mapping.get(obj1Field);

				// A source without a matching getter throws NoSuchMethodException, which is logged
				// and the field skipped.
				result = srcBean.getClass().getMethod("get" + obj1Field.substring(0, 1).toUpperCase() + obj1Field.substring(1), (Class<?>[])null).invoke(srcBean, (Object[])null);

				// With includeNulls false, a null source value leaves the target field unchanged.
				if (!includeNulls && result == null) {
					continue;
				}

				String method = "set" + obj2Field.substring(0, 1).toUpperCase() + obj2Field.substring(1);

				Class<?> c = null;

				// Test for null first so that the null will get into the new
				// object
				// the method invocation with null = null will fail unless
				// the class is assigned below;
				if (result == null) {
					// A null value only reaches a setter taking String; setters of other types
					// throw NoSuchMethodException and are skipped.
					c = String.class;
				}

				if (c == null) {
					// The parameter type is searched in order: the value's class chain, then its
					// direct interfaces, then the matching primitive.
					c = getMethodClassByExtends(result.getClass(), targetBean.getClass(), method);
				}
				if (c == null) {
					c = getMethodClassByInterface(result.getClass(), targetBean.getClass(), method);
				}
				if (c == null) {
					c = getPrimitive(result.getClass(), targetBean.getClass(), method);
				}
				if (c == null) {
					
					if (logger.isDebugEnabled()) { logger.debug(method + " does not exist"); }
					continue;
				}

				// Missing setters are skipped quietly, but failures inside a setter or bad
				// arguments are rethrown and stop the copy.
				targetBean.getClass().getMethod(method, c).invoke(targetBean, result);
			} catch (NoSuchMethodException nsm) {
				if (logger.isDebugEnabled()) { logger.debug(nsm); }
			} catch (IllegalArgumentException e) {
				if (logger.isDebugEnabled()) { logger.debug(e); }
				throw e;
			} catch (SecurityException e) {
				if (logger.isDebugEnabled()) { logger.debug(e); }
				throw e;
			} catch (IllegalAccessException e) {
				if (logger.isDebugEnabled()) { logger.debug(e); }
				throw e;
			} catch (InvocationTargetException e) {
				if (logger.isDebugEnabled()) { logger.debug(e); }
				throw e;
			} catch (StringIndexOutOfBoundsException se) {
				if (logger.isDebugEnabled()) { logger.debug(se); }
			}
		}

		if (logger.isDebugEnabled()) { logger.debug("convertBean(Object, Object, Map<String,String>, boolean) - end");}
	}

	/**
	 * Creates a reverse maping (map.value = key, and map.key = value)
	 * @param map map to be reversed
	 * @return the reversed map
	 */
	public static Map<String, String> reverseMap(Map<String, String> map) {
		Map<String, String> m = new HashMap<String, String>();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = map.get(key);
			// Duplicate values collapse: the key iterated last wins, and the order is that of the
			// HashMap.
			m.put(value, key);
		}

		return m;
	}

	/**
	 * Gets the method signature
	 * @param src
	 * @param target
	 * @param methodName
	 * @return class or null if no class is found
	 */
	private static Class<?> getMethodClassByExtends(Class<?> src, Class<?> target, String methodName) {
		if (src == null) {
			return null;
		}

		// get methods of the src
		try {
			target.getMethod(methodName, src);
			return src;
		} catch (NoSuchMethodException nsm) {

			// Walks up the superclasses, so a setter taking a supertype of the value still
			// matches; it ends when Object's parent is null.
			return getMethodClassByExtends(src.getSuperclass(), target, methodName);
		}

	}

	/**
	 * Gets the method signature
	 * @param src
	 * @param target
	 * @param methodName
	 * @return class or null if no class is found
	 */
	private static Class<?> getMethodClassByInterface(Class<?> src, Class<?> target, String methodName) {
		// get methods of the src
		Class<?>[] c = src.getInterfaces();
		for (int i = 0; i < c.length; i++) {
			try {

				target.getMethod(methodName, c[i]);
				return c[i];
			} catch (NoSuchMethodException nsm) {
			}// just ignore
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class getPrimitive(Class src, Class target, String methodName) {
		Class c = null;
		try {
			// Wrapper classes such as Integer hold their primitive class in a static TYPE field,
			// e.g. Integer gives int; other classes return null.
			Field f = src.getDeclaredField("TYPE");
			// The target and method name are not checked, so the setter may still be missing and
			// fail in the later getMethod call.
			c = (Class)f.get(null);

		} catch (Exception fnf) {
			// ignore
		}

		return c;
	}
}
