/*
 * Maps one row of the ENVIRONMENT table to a JPA entity whose annotations sit on the getters, so
 * the persistence provider reads and writes its state through these getters and setters. Its name
 * is what the property loader matches when it picks configuration rows, and the rows tied to it
 * are reached through a lazily loaded set owned by the other side.
 */
package com.talsarix.common.properties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ENVIRONMENT")
public class Environment implements Serializable
{
	private BigDecimal envId;

	private String envName;

	private String envDesc;

	private Date createTs;

	private Date lastUpdTs;

	/**
	 * Starts as an empty set so a new instance never returns null here; the six-argument
	 * constructor replaces it with the caller's set as given.
	 */
	private Set<IntgConfig> intgConfigs = new HashSet<IntgConfig>(0);

	public Environment()
	{
	}

	public Environment(BigDecimal envId, String envName, String envDesc,
			Date createTs, Date lastUpdTs)
	{
		this.envId = envId;
		this.envName = envName;
		this.envDesc = envDesc;
		this.createTs = createTs;
		this.lastUpdTs = lastUpdTs;
	}

	public Environment(BigDecimal envId, String envName, String envDesc,
			Date createTs, Date lastUpdTs, Set<IntgConfig> intgConfigs)
	{
		this.envId = envId;
		this.envName = envName;
		this.envDesc = envDesc;
		this.createTs = createTs;
		this.lastUpdTs = lastUpdTs;
		this.intgConfigs = intgConfigs;
	}

	/**
	 * Precision 22 with scale 0 keeps the identifier a whole number, such as 7 rather than 7.5.
	 */
	@Id
	@Column(name = "ENV_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public BigDecimal getEnvId()
	{
		return this.envId;
	}

	public void setEnvId(BigDecimal envId)
	{
		this.envId = envId;
	}

	@Column(name = "ENV_NAME", nullable = false, length = 20)
	public String getEnvName()
	{
		return this.envName;
	}

	public void setEnvName(String envName)
	{
		this.envName = envName;
	}

	@Column(name = "ENV_DESC", nullable = false, length = 200)
	public String getEnvDesc()
	{
		return this.envDesc;
	}

	public void setEnvDesc(String envDesc)
	{
		this.envDesc = envDesc;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TS", nullable = false, length = 11)
	public Date getCreateTs()
	{
		return this.createTs;
	}

	public void setCreateTs(Date createTs)
	{
		this.createTs = createTs;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_UPD_TS", nullable = false, length = 11)
	public Date getLastUpdTs()
	{
		return this.lastUpdTs;
	}

	public void setLastUpdTs(Date lastUpdTs)
	{
		this.lastUpdTs = lastUpdTs;
	}

	/**
	 * Because mappedBy names the environment property of IntgConfig, the link is kept on that
	 * side, and changing this set alone does not change the stored link.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "environment")
	public Set<IntgConfig> getIntgConfigs()
	{
		return this.intgConfigs;
	}

	public void setIntgConfigs(Set<IntgConfig> intgConfigs)
	{
		this.intgConfigs = intgConfigs;
	}

}
