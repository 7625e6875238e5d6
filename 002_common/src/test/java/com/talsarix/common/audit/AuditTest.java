/*
 * Exercises the audit classes against the MariaDB database described by TestDatabase.
 * JDBCAuditImpl runs a batch as create, add records, finalize, keeping counters that finalize
 * writes to AUDIT_INSTANCE; AddAuditSP writes one record on its own; GenericAuditMessage opens and
 * closes instances by itself and answers -1 without a data source. Written rows are read back
 * through row.
 */
package com.talsarix.common.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.talsarix.common.TestDatabase;
import com.talsarix.common.audit.bean.BaseAuditBean;
import com.talsarix.common.audit.dao.AddAuditSP;
import com.talsarix.common.audit.dao.CreateAuditSP;
import com.talsarix.common.audit.dao.FinalizeAuditSP;
import com.talsarix.common.audit.jdbc.impl.GenericJDBCAuditer;
import com.talsarix.common.audit.jdbc.impl.JDBCAuditImpl;

/** Batch audit and audit message on the database functions of talsarix-mariadb.sql. */
public class AuditTest {

	/**
	 * The add-record routine that both GenericJDBCAuditer and AddAuditSP call; row reads tables of
	 * the same schema.
	 */
	static final String ADD_RECORD = "INT_CRM_DEMO_SYNC_AUDIT_PKG.Add_Audit_Record";

	DataSource ds = TestDatabase.dataSource();
	JdbcTemplate db = new JdbcTemplate(ds);

	static BaseAuditBean record(String status, Calendar extracted) {
		BaseAuditBean bean = new BaseAuditBean();
		bean.setTransactionStatus(status);
		bean.setTransactionMessage("order " + status);
		bean.setExtractDateTime(extracted);
		bean.setTransactionDateTime(Calendar.getInstance());
		bean.setGuid("guid-" + status);
		bean.setJmsMsgId("ID:" + status);
		return bean;
	}

	Map<String, Object> row(String table, String key, Object id) {
		// Table and key column are pasted into the SQL text, while the id is bound as a parameter.
		return db.queryForMap("SELECT * FROM INT_CRM_DEMO_SYNC_AUDIT_PKG." + table + " WHERE " + key + " = ?", id);
	}

	@Test
	public void auditsABatchOfRecords() {
		JDBCAuditImpl audit = new JDBCAuditImpl();
		audit.setInstance("ORDER_SYNC");
		audit.setCreateProc(new CreateAuditSP(ds));
		audit.setFinalizeProc(new FinalizeAuditSP(ds));
		// All three collaborators must be set before createAuditInstance.
		audit.setAuditer(new GenericJDBCAuditer(ds, ADD_RECORD));

		int batch = audit.createAuditInstance();
		assertTrue(batch > 0);
		assertEquals(batch, audit.getBatchID());
		assertTrue(audit.isInitialized());

		Calendar extracted = Calendar.getInstance();
		extracted.setTimeInMillis(1700000000123L);
		// Each call returns the new audit id and counts the record by its status, giving two
		// processed, one success and one failure.
		BigDecimal success = audit.addAuditRecord(record(BaseAuditBean.S_SUCCESS, extracted));
		BigDecimal failure = audit.addAuditRecord(record(BaseAuditBean.S_FAILURE, extracted));
		assertEquals(2, audit.getRecordsProcessed());
		assertEquals(1, audit.getRecordsSuccess());
		assertEquals(1, audit.getRecordsFailed());

		Map<String, Object> written = row("CONNECT_BIL_AUDIT", "AUDIT_ID", success);
		assertEquals(batch, ((Number) written.get("BATCH_ID")).intValue());
		assertEquals("ORDER_SYNC", written.get("PROCESS_TYPE"));
		assertEquals("SUCCESS", written.get("TRANS_STATUS"));
		// The 123 milliseconds must survive the round trip, so the column has to keep fractional
		// seconds.
		assertEquals(new Timestamp(1700000000123L), written.get("EXTRACT_DATE_TIME"));
		// record sets no canonical message, so the column stays null.
		assertNull(written.get("CANONICAL_MSG"));
		assertEquals("FAILURE", row("CONNECT_BIL_AUDIT", "AUDIT_ID", failure).get("TRANS_STATUS"));

		audit.addAuditOutput("2 records");
		// Outputs are joined with no separator, so the second one brings its own comma.
		audit.addAuditOutput(", 1 failed");
		assertEquals("2 records, 1 failed", audit.getAuditOutput());

		// Finalize returns 1 for the one instance it closed, while an unknown batch id gives 0
		// further down, and leaves the audit finalized and no longer initialized.
		assertEquals(Integer.valueOf(1), audit.finalizeAuditInstance());
		assertTrue(audit.isFinalized());
		assertFalse(audit.isInitialized());
		// The instance row holds the counters that were kept in memory.
		Map<String, Object> instance = row("AUDIT_INSTANCE", "BATCH_ID", batch);
		assertEquals("ORDER_SYNC", instance.get("INSTANCE_TYPE"));
		assertEquals(2, ((Number) instance.get("RECORDS_PROCESSED")).intValue());
		assertEquals(1, ((Number) instance.get("RECORDS_SUCCESS")).intValue());
		assertEquals(1, ((Number) instance.get("RECORDS_FAILED")).intValue());
	}

	@Test
	public void addAuditSPWritesARecord() {
		BaseAuditBean bean = record(BaseAuditBean.S_SUCCESS, Calendar.getInstance());
		bean.setBatchID(new BigDecimal(7));
		bean.setProcessType("REFUND");
		bean.setSsn("123-45-6789");
		// Used directly, the batch id and process type come from the bean instead of from an audit
		// instance.
		BigDecimal id = new AddAuditSP(ds, ADD_RECORD).execute(bean);
		Map<String, Object> written = row("CONNECT_BIL_AUDIT", "AUDIT_ID", id);
		assertEquals(7, ((Number) written.get("BATCH_ID")).intValue());
		assertEquals("REFUND", written.get("PROCESS_TYPE"));
		// The SSN given is expected back as an empty column.
		assertEquals("", written.get("SSN"));
	}

	@Test
	public void auditMessageCreatesAndFinalizesByDefaultAndNamedFunction() {
		GenericAuditMessage message = new GenericAuditMessage();
		message.setDataSource(ds);
		int batch = message.CreateDBAuditInstance("INVOICE");
		assertTrue(batch > 0);
		assertEquals(batch, message.getBatchID());
		// Batch first, then the counts; the first count lands in RECORDS_PROCESSED.
		assertEquals(Integer.valueOf(1), message.FinalizeDBAuditInstance(batch, 3, 2, 1));
		assertEquals(3, ((Number) row("AUDIT_INSTANCE", "BATCH_ID", batch).get("RECORDS_PROCESSED")).intValue());

		int named = message.CreateDBAuditInstance("INVOICE", CreateAuditSP.SQL);
		// Batch ids grow, so a later instance gets a larger id.
		assertTrue(named > batch);
		assertEquals(Integer.valueOf(1), message.FinalizeDBAuditInstance(named, 1, 1, 0, FinalizeAuditSP.SQL));
		// No instance has batch -5, so nothing is finalized.
		assertEquals(Integer.valueOf(0), message.FinalizeDBAuditInstance(-5, 1, 1, 0, FinalizeAuditSP.SQL));
	}

	@Test
	public void auditMessageWithoutDataSourceAnswersMinusOne() {
		GenericAuditMessage message = new GenericAuditMessage();
		// Without a data source, create, getBatchID and finalize all answer -1 instead of
		// throwing.
		assertEquals(Integer.valueOf(-1), message.CreateDBAuditInstance("INVOICE"));
		assertEquals(-1, message.getBatchID());
		assertEquals(Integer.valueOf(-1), message.FinalizeDBAuditInstance(1, 1, 1, 0));
		// Audit output needs no database and reads as a bracketed, comma-separated list in the
		// order added.
		assertEquals("[]", message.GetAuditOutput());
		message.AddAuditOutput("a");
		message.AddAuditOutput("b");
		assertEquals("[a, b]", message.GetAuditOutput());
	}
}
