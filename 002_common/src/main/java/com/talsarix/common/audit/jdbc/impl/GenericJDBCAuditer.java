/*
 * Records one audit bean by calling a database function. The constructor declares a numeric return
 * value followed by thirteen inputs and then compiles; Spring rejects further declarations after
 * compile. The execute method fills an input map from the bean and wraps a non-empty canonical
 * message as a CLOB. It then runs the call and hands back the returned number.
 */
package com.talsarix.common.audit.jdbc.impl;

import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.support.SqlLobValue;
import org.springframework.jdbc.support.lob.OracleLobHandler;
import org.springframework.jdbc.support.nativejdbc.SimpleNativeJdbcExtractor;

/**
 * Basic creation of generic jdbc functions
 * 
 * 
 *
 */
public class GenericJDBCAuditer extends AbstractJDBCAuditer
{

	/**
	 * Default constructor
	 * @param ds Datasource
	 * @param sql Stored Procedure String
	 */
    public GenericJDBCAuditer(DataSource ds,String sql)
    {
        super(ds, sql);
        // Function mode uses the form {? = call name(...)}, so the first declared parameter
        // receives the function's return value.
        setFunction(true);
        // This out parameter has to be declared first so it binds to the leading return
        // placeholder, and its name "return" is the key that execute reads back from the result
        // map.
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
        // Declared as CLOB to match the SqlLobValue that execute supplies for this entry.
        declareParameter(new SqlParameter("CANONICAL_MSG", Types.CLOB));
        declareParameter(new SqlParameter("SSN", Types.VARCHAR));        
        declareParameter(new SqlParameter("DSI", Types.VARCHAR));        
        compile();
    }

	/**
	 * Executes the Stored Procedure
	 * @param message BaseAuditBean
	 */
    @Override
    public BigDecimal execute(BaseAuditBean message)
    {
        // A new LOB handler is built on each call, and the native extractor lets it reach the
        // underlying driver connection it needs to create the CLOB.
        OracleLobHandler lh = new OracleLobHandler();
        lh.setNativeJdbcExtractor(new SimpleNativeJdbcExtractor());
        SqlLobValue canMsg= null;
        
        // A null or empty canonical message leaves canMsg null, so CANONICAL_MSG is sent as SQL
        // NULL instead of an empty CLOB.
        if(message.getCanonicalMsg() != null && !message.getCanonicalMsg().equalsIgnoreCase(""))
        {
        	canMsg = new SqlLobValue(message.getCanonicalMsg(), lh);
        }
        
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
        // SSN and DSI are always sent as empty strings, whatever the bean holds.
        in.put("SSN", "");
        in.put("DSI", "");
                        
        // Calls the inherited map-based execute, whose keys must match the declared parameter
        // names; every declared input has an entry here, even when its value is null.
        Map<String, Object> out = execute(in);
        BigDecimal returnValue =null;
        
        if(out != null)
        {
        	
        	Object output = out.get("return");
        	// An absent key or a value that is not a BigDecimal makes the method return null
        	// instead of failing.
        	if( output instanceof BigDecimal)
        	{
        		returnValue = (BigDecimal)output;
        	}
        }                
        
        return returnValue;
    }
}
