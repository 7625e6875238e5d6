package com.talsarix.common.audit;

import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;

/**
 * Lifecycle contract: create the instance to get a batch ID, add records, then finalize with the
 * totals.
 */
public interface AuditInterface {

	/**
	 * This method is an appender for a string that can be
	 * used by other external calls.
	 * 
	 * @param msg - string being output to an external reference.
	 */
	public void addAuditOutput(String msg);
	

	/**
	 * @return the audit output.
	 */
	public String getAuditOutput();
	
	/**
	 * Create a new instance of the audit which will initialize the environment.
	 * 
	 * @return the BatchID of the new instance.
	 */
	public Integer createAuditInstance();

	/**
	 * Finalize the instance of the audit table and apply the cumulative data for
	 * the instance run.
	 * 
	 * @return null or a status indicator.
	 */
	public Integer finalizeAuditInstance();

	/**
	 * This is a CALL BACK method to persist extended audit information
	 * suitable for the specific business audit process this service is
	 * being deployed within.
	 * 
	 * @param auditBean - business specific entry being added to the audit table set.
	 * @return the result of persisting the audit record.
	 */
	public BigDecimal addAuditRecord(BaseAuditBean auditBean);
	
	/**
	 * Display whether or not the audit has been started.
	 * @return the initialized
	 */
	public boolean isInitialized() ;

	/**
	 * Display whether or not the audit has been completed.
	 * @return the finalized
	 */
	public boolean isFinalized() ;
}
