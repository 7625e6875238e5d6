/*
 * Checks that Spring placeholders resolve from INTG_CONFIG rows for the configured process and
 * environment whose dates cover now, and otherwise from appconfig.properties. The database is
 * reached once by JDBC and once by a JNDI data source. configRows seeds the shared test database
 * once for the class, context writes a temporary appconfig.properties and builds a context over
 * it, and assertFilledFromTheDatabase checks the resolved beans and closes the context.
 */
package com.talsarix.common.properties;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import com.talsarix.common.TestDatabase;
import com.talsarix.common.bean.util.BeanRegistry;

/** Placeholders from appconfig.properties and the INTG_CONFIG rows in force, by JDBC and by JNDI. */
public class TalsaRixPropertyPlaceholderConfigurerTest {

	@BeforeClass
	public static void configRows() {
		JdbcTemplate db = new JdbcTemplate(TestDatabase.dataSource());
		// Ids 9000 to 9099 are cleared first so a rerun starts from a known state; INTG_CONFIG
		// rows, which carry ENV_ID and PROCESS_ID, go before the environment and process rows they
		// name.
		db.update("DELETE FROM INTG_CONFIG WHERE CONFIG_ID BETWEEN 9000 AND 9099");
		db.update("DELETE FROM ENVIRONMENT WHERE ENV_ID BETWEEN 9000 AND 9099");
		db.update("DELETE FROM PROCESS WHERE PROCESS_ID BETWEEN 9000 AND 9099");
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (Object[] env : new Object[][] { { 9001, "TEST" }, { 9002, "PROD" } }) {
			// Each environment row is id, name, name plus " environment" as its description, and
			// now for both timestamps.
			db.update("INSERT INTO ENVIRONMENT VALUES (?, ?, ?, ?, ?)", env[0], env[1], env[1] + " environment", now, now);
		}
		db.update("INSERT INTO PROCESS VALUES (?, ?)", 9001, "BILLING");
		db.update("INSERT INTO PROCESS VALUES (?, ?)", 9002, "ORDERS");
		Timestamp past = Timestamp.valueOf("2000-01-01 00:00:00");
		// 86400000 ms is one day, so the timeout row's window closed a day before the run, while
		// past and future bracket it.
		Timestamp yesterday = new Timestamp(System.currentTimeMillis() - 86400000L);
		Timestamp future = Timestamp.valueOf("2999-01-01 00:00:00");
		// Only row 9001 matches BILLING in TEST with a window open now; 9002 differs by
		// environment, 9003 by process and 9004 has expired, so timeout must come from the file.
		Object[][] rows = { { 9001, 9001, 9001, "greeting.text", "billing in test", past, future },
				{ 9002, 9002, 9001, "greeting.text", "billing in prod", past, future },
				{ 9003, 9001, 9002, "greeting.text", "orders in test", past, future },
				{ 9004, 9001, 9001, "timeout", "expired row", past, yesterday } };
		for (Object[] row : rows) {
			db.update("INSERT INTO INTG_CONFIG (CONFIG_ID, ENV_ID, PROCESS_ID, CONFIG_KEY, CONFIG_VALUE, EFF_START_DATE, EFF_END_DATE)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?)", row);
		}
	}

	/** A context of the shipped XML and the application's beans, with this appconfig.properties on the class path. */
	static ClassPathXmlApplicationContext context(String xml, Properties appconfig) throws Exception {
		File dir = Files.createTempDirectory("appconfig").toFile();
		// The file also holds greeting.text, so the test passes only if the database value wins
		// over the file.
		appconfig.setProperty("greeting.text", "from the file");
		appconfig.setProperty("timeout", "30");
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_PROCESS_NAME, "BILLING");
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_ENV_NAME, "TEST");
		try (OutputStream out = new FileOutputStream(new File(dir, "appconfig.properties"))) {
			appconfig.store(out, null);
		}
		// The context is built unrefreshed so its class loader can be set first; that loader adds
		// the temporary directory to the class path, so refresh reads this appconfig.properties.
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
				new String[] { xml, "placeholder-beans.xml" }, false);
		ctx.setClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, TestDatabase.class.getClassLoader()));
		ctx.refresh();
		return ctx;
	}

	static void assertFilledFromTheDatabase(ClassPathXmlApplicationContext ctx) {
		assertEquals("billing in test", ctx.getBean("greeting"));
		assertEquals("30", ctx.getBean("timeout"));
		// A newly built BeanRegistry returns the same value, so the check also covers lookup
		// through the registry.
		assertEquals("billing in test", new BeanRegistry().getBean("greeting"));
		ctx.close();
	}

	@Test
	public void fillsPlaceholdersByJdbc() throws Exception {
		Properties appconfig = new Properties();
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_SOURCE, "jdbc");
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_URL, TestDatabase.URL);
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_USERNAME, TestDatabase.USER);
		appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_PASSWORD, TestDatabase.PASSWORD);
		assertFilledFromTheDatabase(context("talsarix-properties-jdbc.xml", appconfig));
	}

	@Test
	public void fillsPlaceholdersByJndi() throws Exception {
		SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		// The data source is bound under the name the properties give, and deactivate in finally
		// keeps the naming context from staying active for other tests.
		jndi.bind("jdbc/talsarix", TestDatabase.dataSource());
		try {
			Properties appconfig = new Properties();
			appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_SOURCE, "JNDI");
			appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_NAME, "jdbc/talsarix");
			appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_URL, "memory:jndi");
			appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_USERNAME, "app");
			appconfig.setProperty(TalsaRixDBPropertyBootstrap.PROP_DB_JDNI_PASSWORD, "app");
			assertFilledFromTheDatabase(context("talsarix-properties-jndi.xml", appconfig));
		} finally {
			jndi.deactivate();
		}
	}
}
