-- The database objects that 002_common names, for MariaDB (the code was written for Oracle).
-- Load it with the mariadb client into the database that bootstrap.data.jdbc.url names; it can be
-- loaded again over itself. The audit package becomes a database of its own, so that
-- INT_CRM_DEMO_SYNC_AUDIT_PKG.Create_Audit_Instance and the other calls reach its functions.

-- Spring properties by process and environment (TalsaRixPropertyPlaceholderConfigurer)
CREATE TABLE IF NOT EXISTS ENVIRONMENT (
  ENV_ID      DECIMAL(22,0) NOT NULL PRIMARY KEY,
  ENV_NAME    VARCHAR(20)   NOT NULL,
  ENV_DESC    VARCHAR(200)  NOT NULL,
  CREATE_TS   DATETIME(3)   NOT NULL,
  LAST_UPD_TS DATETIME(3)   NOT NULL
);

CREATE TABLE IF NOT EXISTS PROCESS (
  PROCESS_ID   DECIMAL(22,0) NOT NULL PRIMARY KEY,
  PROCESS_NAME VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS INTG_CONFIG (
  CONFIG_ID      DECIMAL(22,0) NOT NULL PRIMARY KEY,
  ENV_ID         DECIMAL(22,0) NOT NULL,
  PROCESS_ID     DECIMAL(22,0) NOT NULL,
  CONFIG_KEY     VARCHAR(200)  NOT NULL,
  CONFIG_VALUE   VARCHAR(4000),
  EFF_START_DATE DATETIME(3)   NOT NULL,
  EFF_END_DATE   DATETIME(3)   NOT NULL,
  FOREIGN KEY (ENV_ID) REFERENCES ENVIRONMENT (ENV_ID),
  FOREIGN KEY (PROCESS_ID) REFERENCES PROCESS (PROCESS_ID)
);

-- Batch audit (CreateAuditSP, FinalizeAuditSP, GenericJDBCAuditer, AddAuditSP)
CREATE DATABASE IF NOT EXISTS INT_CRM_DEMO_SYNC_AUDIT_PKG;

CREATE TABLE IF NOT EXISTS INT_CRM_DEMO_SYNC_AUDIT_PKG.AUDIT_INSTANCE (
  BATCH_ID          BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
  INSTANCE_TYPE     VARCHAR(200),
  START_DATE_TIME   DATETIME(3)   NOT NULL,
  END_DATE_TIME     DATETIME(3),
  RECORDS_PROCESSED DECIMAL(22,0),
  RECORDS_SUCCESS   DECIMAL(22,0),
  RECORDS_FAILED    DECIMAL(22,0)
);

CREATE TABLE IF NOT EXISTS INT_CRM_DEMO_SYNC_AUDIT_PKG.CONNECT_BIL_AUDIT (
  AUDIT_ID          BIGINT        NOT NULL AUTO_INCREMENT PRIMARY KEY,
  BATCH_ID          DECIMAL(22,0),
  PROCESS_TYPE      VARCHAR(200),
  EXTRACT_DATE_TIME DATETIME(3),
  GUID              VARCHAR(200),
  TRANS_DATE_TIME   DATETIME(3),
  TRANS_STATUS      VARCHAR(50),
  TRANS_MESSAGE     VARCHAR(4000),
  TRANS_SUCCESS     VARCHAR(50),
  ACTION            VARCHAR(200),
  JMS_MSG_ID        VARCHAR(200),
  CANONICAL_MSG     LONGTEXT,
  SSN               VARCHAR(50),
  DSI               VARCHAR(50)
);

DELIMITER //

-- Starts a batch and returns its id.
CREATE OR REPLACE FUNCTION INT_CRM_DEMO_SYNC_AUDIT_PKG.Create_Audit_Instance(p_Instance_Type VARCHAR(200))
RETURNS DECIMAL(22,0) NOT DETERMINISTIC MODIFIES SQL DATA
BEGIN
  INSERT INTO AUDIT_INSTANCE (INSTANCE_TYPE, START_DATE_TIME) VALUES (p_Instance_Type, NOW(3));
  RETURN LAST_INSERT_ID();
END//

-- Stores the totals of a batch and returns how many batches were finalized (0 for an unknown id).
CREATE OR REPLACE FUNCTION INT_CRM_DEMO_SYNC_AUDIT_PKG.Finalize_Audit_Instance(p_Batch_ID DECIMAL(22,0),
    p_Records_Processed DECIMAL(22,0), p_Records_Success DECIMAL(22,0), p_Records_Failed DECIMAL(22,0))
RETURNS DECIMAL(22,0) NOT DETERMINISTIC MODIFIES SQL DATA
BEGIN
  UPDATE AUDIT_INSTANCE SET END_DATE_TIME = NOW(3), RECORDS_PROCESSED = p_Records_Processed,
         RECORDS_SUCCESS = p_Records_Success, RECORDS_FAILED = p_Records_Failed
   WHERE BATCH_ID = p_Batch_ID;
  RETURN ROW_COUNT();
END//

-- Writes one audit record, inputs in the order the auditers declare them, and returns its id.
CREATE OR REPLACE FUNCTION INT_CRM_DEMO_SYNC_AUDIT_PKG.Add_Audit_Record(p_Batch_ID DECIMAL(22,0),
    p_Process_Type VARCHAR(200), p_Extract_Date_Time DATETIME(3), p_Guid VARCHAR(200),
    p_Trans_Date_Time DATETIME(3), p_Trans_Status VARCHAR(50), p_Trans_Message VARCHAR(4000),
    p_Trans_Success VARCHAR(50), p_Action VARCHAR(200), p_Jms_Msg_Id VARCHAR(200),
    p_Canonical_Msg LONGTEXT, p_Ssn VARCHAR(50), p_Dsi VARCHAR(50))
RETURNS DECIMAL(22,0) NOT DETERMINISTIC MODIFIES SQL DATA
BEGIN
  INSERT INTO CONNECT_BIL_AUDIT (BATCH_ID, PROCESS_TYPE, EXTRACT_DATE_TIME, GUID, TRANS_DATE_TIME,
         TRANS_STATUS, TRANS_MESSAGE, TRANS_SUCCESS, ACTION, JMS_MSG_ID, CANONICAL_MSG, SSN, DSI)
  VALUES (p_Batch_ID, p_Process_Type, p_Extract_Date_Time, p_Guid, p_Trans_Date_Time,
         p_Trans_Status, p_Trans_Message, p_Trans_Success, p_Action, p_Jms_Msg_Id, p_Canonical_Msg,
         p_Ssn, p_Dsi);
  RETURN LAST_INSERT_ID();
END//

DELIMITER ;
