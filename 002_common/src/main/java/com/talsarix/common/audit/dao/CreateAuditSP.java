/*
 * Wraps a stored function that opens an audit instance for an instance type and returns its
 * numeric id. One constructor uses the SQL constant as the function name; the other uses a name
 * the caller supplies. Both declare the "return" out parameter before the single input.
 * GenericAuditMessage builds one per call and turns the result into its batch id.
 */
package com.talsarix.common.audit.dao;

import java.math.BigDecimal;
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
public class CreateAuditSP extends StoredProcedure {

	/**
	 * This is the function name the one-argument constructor uses.
	 */
	public static final String SQL = "INT_CRM_DEMO_SYNC_AUDIT_PKG.Create_Audit_Instance";

	public CreateAuditSP(DataSource dataSource) {

		super(dataSource, SQL);
		this.setFunction(true);

		declareParameter(new SqlOutParameter("return", Types.NUMERIC));

		declareParameter(new SqlParameter("Instance_Type", Types.VARCHAR));

		this.compile();
	}

	public CreateAuditSP(DataSource dataSource, String sql) {

		super(dataSource, sql);
		this.setFunction(true);

		declareParameter(new SqlOutParameter("return", Types.NUMERIC));

		declareParameter(new SqlParameter("Instance_Type", Types.VARCHAR));

		this.compile();
	}


	/*
	 * Create the audit instance; returns the new batch id or -1.
	 */
	public BigDecimal execute(String instanceType) {

		// -1 is kept when no map or no BigDecimal result comes back, so this execute never returns
		// null.
		BigDecimal returnValue = BigDecimal.valueOf(-1);
		Map<String, Object> in = new HashMap<String, Object>();

		in.put("Instance_Type", instanceType);

		Map<String, Object> out = execute(in);
		if (null != out) {
			Object output = out.get("return");
			if (output instanceof BigDecimal) {
				returnValue = (BigDecimal) output;
			}
		}
		return returnValue;
	}
}
