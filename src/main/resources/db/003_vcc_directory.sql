-- An org's reason codes as the VCC's agent session gives them (VccDirectoryStandIn): not-ready and log-out ones (by
-- ReasonCodeType name), enabled or not; and the issues agents report (logIssue), with their time and call.
CREATE TABLE IF NOT EXISTS reason_code (
  id BIGINT PRIMARY KEY,
  domain_fk BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  type VARCHAR(16) NOT NULL,
  enabled TINYINT NOT NULL DEFAULT 1
);
CREATE TABLE IF NOT EXISTS vcc_issue (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_fk BIGINT NOT NULL,
  created BIGINT NOT NULL,
  call_session_id VARCHAR(64),
  description VARCHAR(4096) NOT NULL
);
INSERT IGNORE INTO reason_code (id, domain_fk, name, type, enabled) VALUES
  (1, 1, 'Break', 'NOT_READY', 1), (2, 1, 'Lunch', 'NOT_READY', 1), (3, 1, 'Training', 'NOT_READY', 0),
  (4, 1, 'End of shift', 'LOGOUT', 1);
