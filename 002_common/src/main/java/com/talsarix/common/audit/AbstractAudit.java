package com.talsarix.common.audit;

import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;

/**
 * Holds per-batch counters and audit text; subclasses supply the persistence of the batch and its
 * records.
 */
public abstract class AbstractAudit implements AuditInterface {

	/**
	 * The current batch we are processing.
	 */
	private int batchID;

	/**
	 * Number of records processed for this batch.
	 */
	private int recordsProcessed;

	/**
	 * Number of records processed successfully.
	 */
	private int recordsSuccess;

	/**
	 * Number of records processed with failure.
	 */
	private int recordsFailed;

	/**
	 * Collection of messages and logging.
	 */
	private String auditOutput;

	/**
	 * Display whether or not the audit has been completed.
	 */
	private boolean finalized;

	/**
	 * Display whether or not the audit has been started.
	 */
	private boolean initialized;

	/**
	 * Reference to the persister of audit data.
	 */
	private Auditer auditer;

	/**
	 * The specific instance of this configurable bean that
	 * is used for inserting audit records.
	 */
	private String instance;

	/**
	 * @return the instance
	 */
	public String getInstance() {
		return instance;
	}

	/**
	 * @param instance the instance to set
	 */
	public void setInstance(String instance) {
		this.instance = instance;
	}

	/**
	 * @return the auditer
	 */
	public Auditer getAuditer() {
		return auditer;
	}

	/**
	 * @param auditer the auditer to set
	 */
	public void setAuditer(Auditer auditer) {
		this.auditer = auditer;
	}

	/**
	 * @return the finalized
	 */
	public boolean isFinalized() {
		return finalized;
	}

	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param finalized the finalized to set
	 */
	public void setFinalized(boolean finalized) {
		this.finalized = finalized;
	}

	/**
	 * @param initialized the initialized to set
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * @return the batchID
	 */
	public int getBatchID() {
		return batchID;
	}

	/**
	 * @param batchId the batchID to set
	 */
	public void setBatchID(int batchId) {
		batchID = batchId;
	}

	/**
	 * @return the recordsProcessed
	 */
	public int getRecordsProcessed() {
		return recordsProcessed;
	}

	/**
	 * @param recordsProcessed the recordsProcessed to set
	 */
	public void setRecordsProcessed(int recordsProcessed) {
		this.recordsProcessed = recordsProcessed;
	}

	/**
	 * @return the recordsSuccess
	 */
	public int getRecordsSuccess() {
		return recordsSuccess;
	}

	/**
	 * @param recordsSuccess the recordsSuccess to set
	 */
	public void setRecordsSuccess(int recordsSuccess) {
		this.recordsSuccess = recordsSuccess;
	}

	/**
	 * @return the recordsFailed
	 */
	public int getRecordsFailed() {
		return recordsFailed;
	}

	/**
	 * @param recordsFailed the recordsFailed to set
	 */
	public void setRecordsFailed(int recordsFailed) {
		this.recordsFailed = recordsFailed;
	}

	/**
	 * The first message becomes the whole output, so no literal "null" prefix appears; a null msg
	 * after that appends the text "null".
	 */
	public void addAuditOutput(String msg)
	{
		// avoid a leading "null" on the first append
		auditOutput = (auditOutput == null) ? msg : auditOutput + msg;
	}


	public String getAuditOutput() {
		return auditOutput;
	}

	/**
	 * Post-increment: returns the count before this failure, so the first call returns 0 and
	 * leaves the counter at 1.
	 */
	public int addFailed()
	{
		return recordsFailed++;
	}

	/**
	 * Returns the success count before incrementing, e.g. 4 when the counter moves from 4 to 5.
	 */
	public int addSuccess()
	{
		return recordsSuccess++;
	}

	/**
	 * Returns the processed count before incrementing; nothing keeps it equal to success plus
	 * failed.
	 */
	public int addProcessed()
	{
		return recordsProcessed++;
	}


	/*
	 * This is a CALL BACK method to persist extended audit information
	 * suitable for the specific business audit process this service is
	 * being deployed within.
	 * @see com.talsarix.common.audit.AuditInterface#addAuditRecord(com.talsarix.common.audit.bean.BaseAuditBean)
	 */
	public abstract BigDecimal addAuditRecord(BaseAuditBean auditBean);

	
	/**
	 * Creates the audit instance (batchID).
	 * 
	 * @see com.talsarix.common.audit.AuditInterface#createAuditInstance()
	 */
	public abstract Integer createAuditInstance();

	/**
	 * This will finalize the configured audit instance.
	 * 
	 * @see com.talsarix.common.audit.AuditInterface#finalizeAuditInstance()
	 */
	public abstract Integer finalizeAuditInstance();

}
