/*
 * Holds the property keys the placeholder configurer reads to reach its configuration database,
 * plus a JNDI name that the configurer sets on the bean of this type when the JNDI source is
 * chosen.
 */
package com.talsarix.common.properties;

public class TalsaRixDBPropertyBootstrap
{
	/**
	 * Its value is compared, ignoring case, with DATASOURCE_JDBC and DATASOURCE_JNDI; any other
	 * value, or none, selects neither branch.
	 */
	public final static String PROP_DB_SOURCE = "bootstrap.data.source.file";//JDBC , JNDI
	public final static String PROP_DB_URL = "bootstrap.data.jdbc.url";//used by JDBC url
	public final static String PROP_DB_USERNAME = "bootstrap.data.jdbc.username"; //not encrypted
	public final static String PROP_DB_PASSWORD = "bootstrap.data.jdbc.password"; //not encrypted
	public final static String PROP_DB_PROCESS_NAME = "bootstrap.data.process.name"; // hibernate mapping process name.
	public final static String PROP_DB_ENV_NAME = "bootstrap.data.environment.name";//from env table name.
	
	public final static String PROP_DB_JDNI_NAME = "bootstrap.data.jndi.name"; 
	public final static String PROP_DB_JDNI_URL = "bootstrap.data.jndi.provider.url"; 
	public final static String PROP_DB_JDNI_USERNAME = "bootstrap.data.jndi.provider.username"; 
	public final static String PROP_DB_JDNI_PASSWORD = "bootstrap.data.jndi.provider.password"; 
	public final static String DATASOURCE_JDBC = "JDBC";
	public final static String DATASOURCE_JNDI = "JNDI";
	
	private String jndiName;

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
	
}
