package com.talsarix.common.audit;

import com.talsarix.common.audit.bean.BaseAuditBean;

import java.math.BigDecimal;

/*
 * Auditer - an interface for persisting audit records.
 */
public interface Auditer {
	/*
	 * Define a persistence method that will execute passing the cumulative audit object to be persisted.
	 */
	public BigDecimal execute(BaseAuditBean obj);

}
