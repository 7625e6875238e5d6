package com.talsarix.common.audit;

import java.util.ArrayList;

/**
 * Base audit message holding the batch counters and the audit output
 * collected by message handlers.
 */
public abstract class AbstractAuditMessage implements AuditMessageInterface {
	/**
	 * The current batch we are processing.
	 */
	private int batchID;

	/**
	 * Number of records processed for this batch.
	 */
	private int recordsProcessed = 0;

	/**
	 * Number of records processed successfully.
	 */
	private int recordsSuccess = 0;

	/**
	 * Number of records processed with failure.
	 */
	private int recordsFailed = 0;

	public int getBatchID() {
		return batchID;
	}

	public void setBatchID(int batchID) {
		this.batchID = batchID;
	}

	public int getRecordsProcessed() {
		return recordsProcessed;
	}

	public void setRecordsProcessed(int recordsProcessed) {
		this.recordsProcessed = recordsProcessed;
	}

	public int getRecordsSuccess() {
		return recordsSuccess;
	}

	public void setRecordsSuccess(int recordsSuccess) {
		this.recordsSuccess = recordsSuccess;
	}

	public int getRecordsFailed() {
		return recordsFailed;
	}

	public void setRecordsFailed(int recordsFailed) {
		this.recordsFailed = recordsFailed;
	}

	/**
	 * Collection of messages and logging.
	 */
	private ArrayList<String> auditOutput;

	/**
	 * The list is created here so appends and reads never meet a null list.
	 */
	public AbstractAuditMessage() {
		auditOutput = new ArrayList<String>();
	}

	/**
	 * Renders the list form, e.g. two messages "a" and "b" give "[a, b]"; no messages give "[]".
	 */
	public String GetAuditOutput() {
		return auditOutput.toString();
	}

	public void AddAuditOutput(String msg)
	{
		auditOutput.add(msg);
	}

}
