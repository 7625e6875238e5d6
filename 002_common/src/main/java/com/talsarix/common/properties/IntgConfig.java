/*
 * JPA entity for one row of INTG_CONFIG. All mapping annotations, @Id included, sit on the
 * getters, so the provider reads and writes the row through getters and setters rather than
 * fields, and an annotation placed on a field would not be used. Environment and process are
 * references to other entities, joined through their id columns.
 */
package com.talsarix.common.properties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapped to the INTG_CONFIG table: one configuration key and value of a process in an
 * environment, in force between its effective start and end dates.
 */
@Entity
@Table(name = "INTG_CONFIG")
public class IntgConfig implements Serializable
{
	/**
	 * No generator is declared, so the id must be set before the row is persisted.
	 */
	private BigDecimal configId;

	private Environment environment;

	private Process process;

	private String configKey;

	private String configValue;

	private Date effStartDate;

	private Date effEndDate;

	/**
	 * Precision 22 with scale 0 makes this a whole number, kept as a BigDecimal.
	 */
	@Id
	@Column(name = "CONFIG_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public BigDecimal getConfigId()
	{
		return this.configId;
	}

	public void setConfigId(BigDecimal configId)
	{
		this.configId = configId;
	}

	/**
	 * Fetched only when first read, not together with this row; the join column may not be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ENV_ID", nullable = false)
	public Environment getEnvironment()
	{
		return this.environment;
	}

	public void setEnvironment(Environment environment)
	{
		this.environment = environment;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_ID", nullable = false)
	public Process getProcess()
	{
		return this.process;
	}

	public void setProcess(Process process)
	{
		this.process = process;
	}

	@Column(name = "CONFIG_KEY", nullable = false, length = 200)
	public String getConfigKey()
	{
		return this.configKey;
	}

	public void setConfigKey(String configKey)
	{
		this.configKey = configKey;
	}

	/**
	 * May be null, unlike the key, and holds up to 4000 characters.
	 */
	@Column(name = "CONFIG_VALUE", length = 4000)
	public String getConfigValue()
	{
		return this.configValue;
	}

	public void setConfigValue(String configValue)
	{
		this.configValue = configValue;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date; both bounds are required.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "EFF_START_DATE", nullable = false, length = 11)
	public Date getEffStartDate()
	{
		return this.effStartDate;
	}

	public void setEffStartDate(Date effStartDate)
	{
		this.effStartDate = effStartDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "EFF_END_DATE", nullable = false, length = 11)
	public Date getEffEndDate()
	{
		return this.effEndDate;
	}

	public void setEffEndDate(Date effEndDate)
	{
		this.effEndDate = effEndDate;
	}

}
