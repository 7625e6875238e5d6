package com.talsarix.common;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** The MariaDB database that .ci/test prepares, as the test.db.* settings name it. */
public class TestDatabase {

	/**
	 * Each setting can be overridden by a system property. The defaults point at a local MariaDB
	 * on port 3306.
	 */
	public static final String URL = System.getProperty("test.db.url", "jdbc:mariadb://127.0.0.1:3306/talsarix");
	public static final String USER = System.getProperty("test.db.user", "talsarix");
	public static final String PASSWORD = System.getProperty("test.db.password", "talsarix");

	/**
	 * A new data source on each call, without a pool. Each connection request opens a new
	 * connection.
	 */
	public static DriverManagerDataSource dataSource() {
		return new DriverManagerDataSource(URL, USER, PASSWORD);
	}
}
