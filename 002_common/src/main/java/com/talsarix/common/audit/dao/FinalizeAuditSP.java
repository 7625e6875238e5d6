/*
 * Wraps a stored function that closes an audit instance. It passes the batch id and the processed,
 * success and failed counts, and returns the function's result as an Integer. The two constructors
 * differ only in whether the function name is SQL or one the caller supplies. Both declare the out
 * parameter before the four NUMERIC inputs, then compile. GenericAuditMessage's finalize methods
 * build a new instance for each call.
 */
package com.talsarix.common.audit.dao;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

/**
 * This is code that is responsible to executing the stored procedure.
 */
public class FinalizeAuditSP extends StoredProcedure {

	public static final String SQL = "INT_CRM_DEMO_SYNC_AUDIT_PKG.Finalize_Audit_Instance";

	public FinalizeAuditSP(DataSource dataSource) {

		super(dataSource, SQL);
		// As in CreateAuditSP, function mode binds the first declared parameter, "return", to the
		// function result.
		this.setFunction(true);

		declareParameter(new SqlOutParameter("return", Types.NUMERIC));

		declareParameter(new SqlParameter("Batch_ID", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Processed", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Success", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Failed", Types.NUMERIC));


		this.compile();
	}

	public FinalizeAuditSP(DataSource dataSource, String sql) {

		super(dataSource, sql);
		this.setFunction(true);

		declareParameter(new SqlOutParameter("return", Types.NUMERIC));

		declareParameter(new SqlParameter("Batch_ID", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Processed", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Success", Types.NUMERIC));
		declareParameter(new SqlParameter("Records_Failed", Types.NUMERIC));


		this.compile();
	}


	/*
	 * Finalize the audit instance; returns the function result or -1.
	 */
	public Integer execute(int batchID, int recordsProcessed, int recordsSuccess, int recordsFailed) {

		// -1 is kept when no map or no numeric result comes back. For example, a result of 7
		// returns 7, while a null result returns -1.
		int returnValue = -1;
		Map<String, Object> in = new HashMap<String, Object>();

		// The int arguments autobox to Integer and are bound as NUMERIC, following the declared
		// types.
		in.put("Batch_ID", batchID);
		in.put("Records_Processed", recordsProcessed);
		in.put("Records_Success", recordsSuccess);
		in.put("Records_Failed", recordsFailed);

		Map<String, Object> out = execute(in);
		if (null != out) {
			Object output = out.get("return");
			// a NUMERIC out parameter comes back as BigDecimal
			if (output instanceof Number) {
				// intValue drops any fraction, so 3.9 becomes 3. It also wraps values outside the
				// int range instead of failing.
				returnValue = ((Number) output).intValue();
			}
		}
		return returnValue;
	}
}
