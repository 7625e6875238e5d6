package com.talsarix.integration.ws.util;

import com.talsarix.common.bean.util.BeanUtils;

import org.apache.xmlbeans.XmlObject;

/**
 * Utility class for copying beans from POJO to XMLBean or vice versa
 */
public class XMLBeansUtility {

	/**
	 * Copy the data from an XML Bean to a POJO
	 * @param xmlbean           the XML bean to convert
	 * @param pojo              the resulting POJO
	 */
	public static void convertBeanToPojo(XmlObject xmlbean, Object pojo) {
		// Failures are only printed, so the caller cannot tell a failed copy from one that
		// succeeded.
		try {
			BeanUtils.convertBean(xmlbean, pojo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copy the data from POJO to an XML Bean
	 * @param pojo              the POJO to copy
	 * @param xmlbean           the resulting XML BEAN
	 */
	public static void convertPojoToXMLBean(Object pojo, XmlObject xmlbean) {
		try {
			// Direction is given by argument order: the source comes first and the target second.
			BeanUtils.convertBean(pojo, xmlbean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
