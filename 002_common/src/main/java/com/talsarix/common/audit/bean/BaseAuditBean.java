/*
 * Carries the values of one audit row: batch id, process type, extract and transaction timestamps,
 * transaction status, message and flag, action, ids, and the canonical message text. AddAuditSP
 * reads these getters to fill the named inputs of its stored function. isSuccess derives a yes/no
 * answer from transactionStatus alone.
 */
package com.talsarix.common.audit.bean;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Bean that will be used to insert the message into an Audit DB.
 */
public class BaseAuditBean  {

	/**
	 * These are the status texts compared by isSuccess. The match is exact and case-sensitive, so
	 * "success" in lower case counts as not successful.
	 */
	public static final String S_SUCCESS = "SUCCESS";
	public static final String S_FAILURE = "FAILURE";

	/**
	 * BigDecimal matches the NUMERIC BATCH_ID input that AddAuditSP declares.
	 */
	private BigDecimal batchID;
	private String processType;
	/**
	 * Both Calendar fields are passed as the TIMESTAMP inputs of AddAuditSP.
	 */
	private Calendar extractDateTime;
	private Calendar transactionDateTime;
	private String transactionStatus;
	private String transactionMessage;
	private String transactionSuccess;
	private String action;
	private String guid;
	private String jmsMsgId;
	/**
	 * AddAuditSP sends this as a CLOB only when it is non-null and non-empty; otherwise
	 * CANONICAL_MSG is bound as null.
	 */
	private String canonicalMsg;
	private String ssn;
	private String dsi;


	public BigDecimal getBatchID() {
		return batchID;
	}
	public void setBatchID(BigDecimal batchID) {
		this.batchID = batchID;
	}
	public String getProcessType() {
		return processType;
	}
	public void setProcessType(String processType) {
		this.processType = processType;
	}
	public Calendar getExtractDateTime() {
		return extractDateTime;
	}
	public void setExtractDateTime(Calendar extractDateTime) {
		this.extractDateTime = extractDateTime;
	}
	public Calendar getTransactionDateTime() {
		return transactionDateTime;
	}
	public void setTransactionDateTime(Calendar transactionDateTime) {
		this.transactionDateTime = transactionDateTime;
	}
	public String getTransactionStatus() {
		return transactionStatus;
	}
	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}
	public String getTransactionMessage() {
		return transactionMessage;
	}
	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}
	public String getTransactionSuccess() {
		return transactionSuccess;
	}
	public void setTransactionSuccess(String transactionSuccess) {
		this.transactionSuccess = transactionSuccess;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setJmsMsgId(String jmsMsgId) {
		this.jmsMsgId = jmsMsgId;
	}
	public String getJmsMsgId() {
		return jmsMsgId;
	}
	public void setCanonicalMsg(String canonicalMsg) {
		this.canonicalMsg = canonicalMsg;
	}
	public String getCanonicalMsg() {
		return canonicalMsg;
	}

	public String getSsn() {
		return ssn;
	}
	public void setSsn(String ssn) {
		this.ssn = ssn;
	}
	public String getDsi() {
		return dsi;
	}
	public void setDsi(String dsi) {
		this.dsi = dsi;
	}
	/**
	 * A null status gives false instead of an exception, and only the exact text "SUCCESS" gives
	 * true. The separate transactionSuccess field is not consulted.
	 */
	public boolean isSuccess() {
		if (this.getTransactionStatus() != null) {
			return this.getTransactionStatus().equals(S_SUCCESS);
		} else {
			return false;
		}
	}
}
