package com.talsarix.common.messaging.retry.audit;

import com.talsarix.common.messaging.retry.GetRetryMessages;
import com.talsarix.common.messaging.retry.RetryMessageBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;
import org.springframework.jdbc.support.lob.OracleLobHandler;
import org.springframework.jdbc.support.nativejdbc.SimpleNativeJdbcExtractor;

/**
 * Uses Data Source to connect and extract retry record(s) from CONNECT_BIL_AUDIT table. It creates RetryMessageBeans
 * out of the records senses out of criteria.
 *
 *  @see org.springframework.jdbc.object.StoredProcedure
 **/
public class GetAuditRetryMessagesImplSP extends StoredProcedure implements GetRetryMessages{

	/**
     * This static reference is used to retrieve the output cursor from Oracle stored procedures
     */
    private static final String MAP_CURSOR_REF           = "audit_retry_ref";
    
	public GetAuditRetryMessagesImplSP(DataSource dataSource, String sql){
		super(dataSource,sql);
		// The call is made as a function. The cursor is declared first, so it binds as the return
		// value, ahead of the three IN parameters.
		setFunction(true);
	    declareParameter(new SqlOutParameter(MAP_CURSOR_REF, OracleTypes.CURSOR,new RowMapper(){
				public Object mapRow(ResultSet rs, int rownum) throws SQLException{
					RetryMessageBean rec = new RetryMessageBean();
					rec.setAuditId(rs.getInt(1));
					rec.setMessageId(rs.getString(2));

					OracleLobHandler lh = new OracleLobHandler();
					lh.setNativeJdbcExtractor(new SimpleNativeJdbcExtractor());
					// Column 3 is read as a CLOB through the Oracle LOB handler. Columns 1 and 2
					// are the audit id and the message id.
					rec.setRetryMessage(lh.getClobAsString(rs, 3));
				     
	                return rec;

				}
			}));

	    declareParameter(new SqlParameter("p_PROCESS_TYPE", Types.VARCHAR));
	    declareParameter(new SqlParameter("p_TRANS_STATUS", Types.VARCHAR));
	    declareParameter(new SqlParameter("p_RETRY_COUNT",  Types.NUMERIC));
	    
	    // Parameters must be declared in the procedure's order before compile(). After compile()
	    // the declarations are fixed.
	    compile();

	}

	/**
	 * Return object specific method. 
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<RetryMessageBean> getMessages(String processType,String transStatus,int reTryCount) {
		Map<String, Object> in = new HashMap<String,Object>();

		in.put("p_PROCESS_TYPE", processType);
		in.put("p_TRANS_STATUS",  transStatus);
		in.put("p_RETRY_COUNT",  reTryCount);
	   
		// this executes the proc. out is a Map with out param specified in the
		// "declareParameter" method above.
		Map out = execute(in);
	   
		ArrayList<RetryMessageBean> result = null; 
		Object ob = out.get(MAP_CURSOR_REF);
		// Returns null when the cursor yields no list, so callers must null-check the result.
		if(ob != null && ob instanceof ArrayList){
			result = (ArrayList<RetryMessageBean>) ob;
			if(result.size() > 0 && logger.isDebugEnabled())
				logger.debug("Retrieved " + result.size() + " messages from Audit for criteria: Process type - " + processType + ", Status - " + transStatus + ", Retry count - " + reTryCount);
		}
		return result;
	}
}
