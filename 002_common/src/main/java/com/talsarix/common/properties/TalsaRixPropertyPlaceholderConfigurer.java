/*
 * Merges file-based properties with configuration rows read from a database before Spring resolves
 * bean placeholders. loadProperties first lets the parent class read any configured files, then
 * loadDBProperties uses bootstrap keys from those same properties to prepare either a JDBC data
 * source or a JNDI lookup, and finally queries the rows currently in effect for one process and
 * one environment. The bean factory injected through setBeanFactory is needed for both branches,
 * since each fetches named beans from it. The session factory field is shared between the JNDI
 * branch, which fills it, and the query, which uses it.
 */
package com.talsarix.common.properties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.naming.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jndi.JndiTemplate;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class TalsaRixPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer implements
		BeanFactoryAware
{
	private static final Log log = LogFactory.getLog(TalsaRixPropertyPlaceholderConfigurer.class);
	private static final String TALSARIX_DB_PROPERTY_BOOTSTRAP = "TalsaRixDBPropertyBootstrap";
	private static final String DB_BOOTSTRAP_DATA_SOURCE_JDBC = "dbBootstrapDataSourceJDBC";

	private static final String DB_BOOTSTRAP_JNDI_TEMPLATE = "dbBootstrapJndiTemplate";

	private SessionFactory sessionFactory;

	private BeanFactory beanFactory;

	protected final void loadProperties(Properties props) throws IOException
	{

		// Load from appconfig.properties
		try
		{
			log
					.debug("Invoke super.loadProperties to load properties from appconfig.properties");
			// A missing file is logged and skipped so the database values can still be loaded;
			// other IO errors propagate.
			super.loadProperties(props);
		} catch (FileNotFoundException fe)
		{
			// ignore
			log
					.debug("No appconfig.properties file found in classpath - ignore error");
		}
		// load from database config table.
		loadDBProperties(props);

	}

	private final void loadDBProperties(Properties props)
	{
		log.debug("Load DB properties");

		// Load alternative database properties
		DriverManagerDataSource dmds;
		TalsaRixDBPropertyBootstrap bootStrap;
		// The check ignores case, so "jdbc" matches too; if the key is missing or holds another
		// value, neither branch runs and the query uses whatever session factory the field already
		// holds.
		if (TalsaRixDBPropertyBootstrap.DATASOURCE_JDBC.equalsIgnoreCase(props
				.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_SOURCE)))
		{
			log.debug("Load DB properties using JDBC Datasource");
			// This branch only sets URL, user name and password on the named data source bean; it
			// does not fetch a session factory.
			dmds = (DriverManagerDataSource) beanFactory
					.getBean(DB_BOOTSTRAP_DATA_SOURCE_JDBC);
			dmds
					.setUrl(props
							.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_URL));
			dmds
					.setUsername(props
							.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_USERNAME));
			dmds
					.setPassword(props
							.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_PASSWORD));
		}

		if (TalsaRixDBPropertyBootstrap.DATASOURCE_JNDI.equalsIgnoreCase(props
				.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_SOURCE)))
		{

			log.debug("Load DB properties using JNDI Datasource");
			// Enable jndi template, then refresh hibernate session.
			bootStrap = (TalsaRixDBPropertyBootstrap) beanFactory
					.getBean(TALSARIX_DB_PROPERTY_BOOTSTRAP);
			bootStrap
					.setJndiName(props
							.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_NAME));
			JndiTemplate jndiTemplate = (JndiTemplate) beanFactory
					.getBean(DB_BOOTSTRAP_JNDI_TEMPLATE);
			// The template's own environment object is modified in place. This has to happen
			// before the sessionFactory bean is fetched, so that the lookup uses these settings.
			// A setting left out of the properties is left out of the environment too, as for a
			// lookup inside the container.
			Properties env = jndiTemplate.getEnvironment();

			if (props.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_URL) != null)
			{
				env.setProperty(Context.PROVIDER_URL, props
						.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_URL));
			}
			if (props.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_USERNAME) != null)
			{
				env.setProperty(Context.SECURITY_PRINCIPAL, props
						.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_USERNAME));
			}
			if (props.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_PASSWORD) != null)
			{
				env.setProperty(Context.SECURITY_CREDENTIALS, props
						.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_PASSWORD));
			}
			// The result replaces any session factory set through the setter.
			sessionFactory = (SessionFactory) beanFactory.getBean("sessionFactory");
		}

		// Load Talsarix properties from database
		Collection<IntgConfig> dbprops = getAppConfigPropertiesfromDB(props
				.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_PROCESS_NAME),
				props.getProperty(TalsaRixDBPropertyBootstrap.PROP_DB_ENV_NAME));

		log.debug("getAppConfigPropertiesfromDB number of properties returned:"
				+ dbprops.size());

		for (IntgConfig config : dbprops)
		{
			log.debug("Load property:" + config.getConfigKey());
			// Rows are put after the file values, so a database key replaces a file key of the
			// same name: a file entry timeout=30 and a row timeout=60 leave timeout=60. A null key
			// or value makes Properties.put throw a NullPointerException.
			props.put(config.getConfigKey(), config.getConfigValue());

		}

	}

	private Collection<IntgConfig> getAppConfigPropertiesfromDB(
			final String processName, final String envName)
			throws DataAccessException
	{

		HibernateTemplate ht = new HibernateTemplate(this.sessionFactory);

		return (Collection<IntgConfig>) ht.execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session)
					throws HibernateException
			{
				log
						.debug("Process getAppConfigPropertiesfromDB using process name:"
								+ processName + ", env name:" + envName);

				java.util.Date currDate = new Date();
				currDate.setTime(Calendar.getInstance().getTimeInMillis());
				// Both date bounds are inclusive, so a row whose start or end equals the current
				// instant still qualifies; the joined environment and process names must both
				// match exactly.
				Criteria intConfigCriteria = session.createCriteria(
						IntgConfig.class)
						.add(
								Restrictions.le("effStartDate",
										currDate)).add(
								Restrictions.ge("effEndDate",
										currDate)).createAlias(
								"environment", "envA").createAlias("process",
								"processA").add(
								Restrictions.eq("envA.envName", envName)).add(
								Restrictions.eq("processA.processName",
										processName));
				return intConfigCriteria.list();
			}
		});
	}

	public SessionFactory getSessionFactory()
	{
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory)
	{
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Called by Spring because the class is BeanFactoryAware; every bean lookup in
	 * loadDBProperties goes through this factory.
	 */
	public void setBeanFactory(BeanFactory beanFactory)
	{
		this.beanFactory = beanFactory;
	}

}
