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
	 * @throws RuntimeException when the copy fails, with the failure as its cause
	 */
	public static void convertBeanToPojo(XmlObject xmlbean, Object pojo) {
		try {
			BeanUtils.convertBean(xmlbean, pojo);
		} catch (Exception e) {
			throw new RuntimeException("Copy from XML bean to POJO failed", e);
		}
	}

	/**
	 * Copy the data from POJO to an XML Bean
	 * @param pojo              the POJO to copy
	 * @param xmlbean           the resulting XML BEAN
	 * @throws RuntimeException when the copy fails, with the failure as its cause
	 */
	public static void convertPojoToXMLBean(Object pojo, XmlObject xmlbean) {
		try {
			// Direction is given by argument order: the source comes first and the target second.
			BeanUtils.convertBean(pojo, xmlbean);
		} catch (Exception e) {
			throw new RuntimeException("Copy from POJO to XML bean failed", e);
		}
	}

}
