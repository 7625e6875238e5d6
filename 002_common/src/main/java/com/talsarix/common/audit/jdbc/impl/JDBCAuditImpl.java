/*
 * Runs a batch-level audit over the inherited counters. createAuditInstance gets a batch id from
 * the create procedure and zeroes the counters. addAuditRecord stamps each bean with that batch
 * id, counts it, and writes it through the inherited auditer. finalizeAuditInstance sends the
 * totals to the finalize procedure. The calls go in the order create, add per record, finalize,
 * because add reads the batch id that create stores.
 */
package com.talsarix.common.audit.jdbc.impl;

import com.talsarix.common.audit.AbstractAudit;
import com.talsarix.common.audit.bean.BaseAuditBean;
import com.talsarix.common.audit.dao.CreateAuditSP;
import com.talsarix.common.audit.dao.FinalizeAuditSP;

import java.math.BigDecimal;

public class JDBCAuditImpl extends AbstractAudit {

	CreateAuditSP createProc;
	FinalizeAuditSP finalizeProc;

	public CreateAuditSP getCreateProc() {
		return createProc;
	}

	public void setCreateProc(CreateAuditSP createProc) {
		this.createProc = createProc;
	}

	public FinalizeAuditSP getFinalizeProc() {
		return finalizeProc;
	}

	public void setFinalizeProc(FinalizeAuditSP finalizeProc) {
		this.finalizeProc = finalizeProc;
	}

	@Override
	public BigDecimal addAuditRecord(BaseAuditBean obj) {
		addProcessed();
		obj.setBatchID( new BigDecimal(getBatchID()));
		obj.setProcessType(getInstance());
		
		if ( obj.isSuccess() ) {
			addSuccess();	
		} else {
			addFailed();
		}

		
		// The counters were already updated, so a record whose write throws still counts as
		// processed and as a success or failure.
		return getAuditer().execute(obj);
		
	}

	@Override
	public Integer createAuditInstance() {
		BigDecimal dbResult = createProc.execute(getInstance());
		Integer returnID = dbResult.intValue();
		setBatchID(returnID);
		setInitialized(true);
		setFinalized(false);
		setRecordsProcessed(0);
		setRecordsFailed(0);
		setRecordsSuccess(0);

		return returnID;
	}

	@Override
	public Integer finalizeAuditInstance() {
		int returnID = finalizeProc.execute(getBatchID(), getRecordsProcessed(), getRecordsSuccess(), getRecordsFailed());
		setFinalized(true);
		setInitialized(false);
		
		return returnID;
	}
}
