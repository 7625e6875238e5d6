/*
 * Maps one row of the PROCESS table to a JPA entity through annotated getters; its process name is
 * the second key, beside the environment name, that selects which configuration rows get loaded.
 */
package com.talsarix.common.properties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "PROCESS")
public class Process implements Serializable
{
	private BigDecimal processId;

	private String processName;

	/**
	 * Empty by default so callers can iterate without a null check; only the three-argument
	 * constructor or the setter replaces it.
	 */
	private Set<IntgConfig> intgConfigs = new HashSet<IntgConfig>(0);

	public Process()
	{
	}

	public Process(BigDecimal processId)
	{
		this.processId = processId;
	}

	public Process(BigDecimal processId, String processName,
			Set<IntgConfig> intgConfigs)
	{
		this.processId = processId;
		this.processName = processName;
		this.intgConfigs = intgConfigs;
	}

	@Id
	@Column(name = "PROCESS_ID", unique = true, nullable = false, precision = 22, scale = 0)
	public BigDecimal getProcessId()
	{
		return this.processId;
	}

	public void setProcessId(BigDecimal processId)
	{
		this.processId = processId;
	}

	/**
	 * Unlike the identifier, this column is nullable, and it holds up to 4000 characters.
	 */
	@Column(name = "PROCESS_NAME", length = 4000)
	public String getProcessName()
	{
		return this.processName;
	}

	public void setProcessName(String processName)
	{
		this.processName = processName;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "process")
	public Set<IntgConfig> getIntgConfigs()
	{
		return this.intgConfigs;
	}

	public void setIntgConfigs(Set<IntgConfig> intgConfigs)
	{
		this.intgConfigs = intgConfigs;
	}

}
