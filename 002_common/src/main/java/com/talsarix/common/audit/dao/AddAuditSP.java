/*
 * Wraps a stored function that inserts one audit record, under a function name the caller
 * supplies. The constructor declares the "return" out parameter, then thirteen named inputs,
 * switches to function mode and compiles. execute maps a BaseAuditBean onto those inputs by name,
 * runs the call and pulls the numeric result out of the output map. Each execute call builds its
 * own LOB handler to turn the canonical message text into a CLOB value.
 */
package com.talsarix.common.audit.dao;

import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.support.SqlLobValue;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.jdbc.support.lob.OracleLobHandler;
import org.springframework.jdbc.support.nativejdbc.SimpleNativeJdbcExtractor;

/**
 * This is code that is responsible to executing the stored procedure.
 */
public class AddAuditSP extends StoredProcedure {


	public AddAuditSP ( DataSource dataSource, String sql) {


		super(dataSource, sql);
		// In function mode Spring issues the call as ? = call name(...) and binds the first
		// declared parameter to the result, so "return" must be declared before the inputs.
		this.setFunction(true);

		declareParameter(new SqlOutParameter("return", Types.NUMERIC));

		declareParameter(new SqlParameter("BATCH_ID", Types.NUMERIC));
		declareParameter(new SqlParameter("PROCESS_TYPE", Types.VARCHAR));
		declareParameter(new SqlParameter("EXTRACT_DATE_TIME", Types.TIMESTAMP));
		declareParameter(new SqlParameter("GUID", Types.VARCHAR));
		declareParameter(new SqlParameter("TRANS_DATE_TIME", Types.TIMESTAMP));
		declareParameter(new SqlParameter("TRANS_STATUS", Types.VARCHAR));

		declareParameter(new SqlParameter("TRANS_MESSAGE", Types.VARCHAR));
		declareParameter(new SqlParameter("TRANS_SUCCESS", Types.VARCHAR));
		declareParameter(new SqlParameter("ACTION", Types.VARCHAR));
		declareParameter(new SqlParameter("JMS_MSG_ID", Types.VARCHAR));
		declareParameter(new SqlParameter("CANONICAL_MSG", Types.CLOB));
		declareParameter(new SqlParameter("SSN", Types.VARCHAR));
		declareParameter(new SqlParameter("DSI", Types.VARCHAR));

		// Compiling fixes the parameter list. Spring rejects any parameter declared after this
		// point, so every declareParameter call must come first.
		this.compile();
	}


	/*
	 * Insert the audit record; returns the function result or null.
	 */
	public BigDecimal execute(BaseAuditBean message) {

		// The handler creates the CLOB for the canonical message. The extractor gives it access to
		// the underlying driver connection.
		OracleLobHandler lh = new OracleLobHandler();
		lh.setNativeJdbcExtractor(new SimpleNativeJdbcExtractor());

		SqlLobValue canMsg = null;
		// Null or empty text leaves canMsg null, so no LOB is created and the input is bound as
		// null.
		if (message.getCanonicalMsg() != null && !message.getCanonicalMsg().equalsIgnoreCase("")) {
			canMsg = new SqlLobValue(message.getCanonicalMsg(), lh);
		}

		// The keys must match the declared parameter names, because Spring binds the inputs by
		// these names.
		Map<String, Object> in = new HashMap<String, Object>();

		in.put("BATCH_ID", message.getBatchID());
		in.put("PROCESS_TYPE", message.getProcessType());
		in.put("EXTRACT_DATE_TIME", message.getExtractDateTime());
		in.put("GUID", message.getGuid());
		in.put("TRANS_DATE_TIME", message.getTransactionDateTime());
		in.put("TRANS_STATUS", message.getTransactionStatus());
		in.put("TRANS_MESSAGE", message.getTransactionMessage());
		in.put("TRANS_SUCCESS", message.getTransactionSuccess());
		in.put("ACTION", message.getAction());
		in.put("JMS_MSG_ID", message.getJmsMsgId());
		in.put("CANONICAL_MSG", canMsg);
		in.put("SSN", "");
		in.put("DSI", "");

		// This calls StoredProcedure's inherited Map-based execute, which returns results keyed by
		// out-parameter name.
		Map<String, Object> out = execute(in);
		// This stays null when no map comes back or "return" is not a BigDecimal, so callers must
		// be ready for a null result.
		BigDecimal returnValue = null;
		if (null != out) {
			Object output = out.get("return");
			if (output instanceof BigDecimal) {
				returnValue = (BigDecimal) output;
			}
		}
		return returnValue;
	}
}
