package com.talsarix.common.audit;

import com.talsarix.common.audit.bean.BaseAuditBean;

/**
 * Audit message used by message handlers to collect audit output and
 * persist audit data for the component.
 */
public interface AuditMessageInterface {
	/*
	 * This method is an appender for the audit output.
	 */
	public void AddAuditOutput(String msg);

	/*
	 * @return the audit output.
	 */
	public String GetAuditOutput();

	/**
	 * Returns the new batch ID for the given instance type.
	 */
	public Integer CreateDBAuditInstance(String instanceType);

	/**
	 * Sends the final counts for the batch and returns the status from the store.
	 */
	public Integer FinalizeDBAuditInstance(int batchID, int recordsProcessed, int recordsSuccess, int recordsFailed);

	public Integer AddDBAuditRecord(BaseAuditBean obj);

}
