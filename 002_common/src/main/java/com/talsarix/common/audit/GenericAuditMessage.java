/*
 * Persists audit batches through the stored-function wrappers, using a data source that is set
 * through the setter. Creating an instance runs CreateAuditSP, stores the returned id as this
 * message's batch id and returns it. Finalizing runs FinalizeAuditSP with a batch id and three
 * counts given as arguments. Each call builds a fresh wrapper, either with its default procedure
 * name or with the sql name the caller passes. Without a data source, the create and finalize
 * methods skip the database and return -1.
 */
package com.talsarix.common.audit;

import com.talsarix.common.audit.bean.BaseAuditBean;
import com.talsarix.common.audit.dao.CreateAuditSP;
import com.talsarix.common.audit.dao.FinalizeAuditSP;

import java.math.BigDecimal;

import javax.sql.DataSource;

public class GenericAuditMessage extends AbstractAuditMessage {

	/**
	 * While this is null, the create and finalize methods return -1 and make no database call.
	 */
	private DataSource dataSource = null;

	public void setDataSource(DataSource ds)
	{
		dataSource = ds;
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}

	/*
	 * Create a new audit instance for this batch; -1 when no data source is set.
	 */
	public Integer CreateDBAuditInstance(String instanceType)
	{
		Integer returnID = -1;

		if (dataSource != null) {
			CreateAuditSP cAuditInst = new CreateAuditSP(dataSource);
			BigDecimal dbResult = cAuditInst.execute(instanceType);

			returnID = dbResult.intValue();
		}
		// This runs in both branches, so after a call without a data source getBatchID returns -1.
		this.setBatchID(returnID);

		return returnID;
	}

	/**
	 * Works like the one-argument form, but the procedure named by sql is called instead of
	 * CreateAuditSP.SQL.
	 */
	public Integer CreateDBAuditInstance(String instanceType, String sql)
	{
		Integer returnID = -1;

		if (dataSource != null) {
			CreateAuditSP cAuditInst = new CreateAuditSP(dataSource, sql);
			BigDecimal dbResult = cAuditInst.execute(instanceType);

			returnID = dbResult.intValue();
		}
		this.setBatchID(returnID);

		return returnID;
	}

	/**
	 * The counts come only from the arguments. The counters held in the base class are not read
	 * here, so a caller that wants them must pass them in.
	 */
	public Integer FinalizeDBAuditInstance(int batchID, int recordsProcessed, int recordsSuccess, int recordsFailed)
	{
		int returnID = -1;

		if (dataSource != null) {
			FinalizeAuditSP cAuditInst = new FinalizeAuditSP(dataSource);
			returnID = cAuditInst.execute(batchID, recordsProcessed, recordsSuccess, recordsFailed);
		}

		return returnID;
	}

	/**
	 * Works like the four-argument form, but calls the procedure named by sql.
	 */
	public Integer FinalizeDBAuditInstance(int batchID, int recordsProcessed, int recordsSuccess, int recordsFailed, String sql)
	{
		int returnID = -1;

		if (dataSource != null) {
			FinalizeAuditSP cAuditInst = new FinalizeAuditSP(dataSource, sql);
			returnID = cAuditInst.execute(batchID, recordsProcessed, recordsSuccess, recordsFailed);
		}

		return returnID;
	}

	public Integer AddDBAuditRecord(BaseAuditBean obj)
	{
		return null;
	}

}
