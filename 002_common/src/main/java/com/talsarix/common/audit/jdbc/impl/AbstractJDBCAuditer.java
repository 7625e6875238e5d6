/*
 * Base for auditers that call a stored procedure through Spring's StoredProcedure; a subclass
 * declares the parameters and implements execute to turn one audit bean into a call that returns a
 * number.
 */
package com.talsarix.common.audit.jdbc.impl;

import com.talsarix.common.audit.Auditer;
import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;

import javax.sql.DataSource;

import org.springframework.jdbc.object.StoredProcedure;

public abstract class AbstractJDBCAuditer extends StoredProcedure implements Auditer {    
    
	
	/**
	 * Appropriate constructor
	 * @param ds Datasource
	 * @param sql Stored procedure name
	 */
    public AbstractJDBCAuditer(DataSource ds, String sql)
    {
    	super(ds, sql);        
    }

    public abstract BigDecimal execute(BaseAuditBean message);
}
