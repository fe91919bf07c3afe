-- The VCC calls stand-in: an outbound campaign of the org demo that dials in preview mode (flag 27 outbound, flag 30 the
-- preview mode; running), where a supervisor's test call to an agent is a preview, with its dispositions.
INSERT IGNORE INTO vcc_campaign (id, domain_fk, name, flags, state) VALUES (301, 1, 'Outbound Preview', 1207959552, 1);
INSERT IGNORE INTO vcc_campaign_disposition (campaign_fk, disposition_fk) VALUES (301, 1), (301, 2);
-- The VCC's call sessions (CDRs) of the agents' earlier log-ins, by CDR session id (call_type: the CDR call type), and the
-- worksheet answered in each (by question id): agent1's inbound call of the campaign Inbound Sales, dispositioned Sale.
CREATE TABLE IF NOT EXISTS vcc_call_session (
  id BIGINT PRIMARY KEY,
  user_fk BIGINT NOT NULL,
  call_type INT NOT NULL,
  campaign_fk BIGINT NOT NULL DEFAULT 0,
  disposition_fk BIGINT NOT NULL,
  ani VARCHAR(64),
  dnis VARCHAR(64),
  started BIGINT NOT NULL,
  talk_time BIGINT NOT NULL DEFAULT 0,
  acw_time BIGINT NOT NULL DEFAULT 0,
  KEY (user_fk)
);
CREATE TABLE IF NOT EXISTS vcc_call_session_worksheet (
  session_fk BIGINT NOT NULL,
  question_fk BIGINT NOT NULL,
  answer TEXT,
  PRIMARY KEY (session_fk, question_fk)
);
INSERT IGNORE INTO vcc_call_session (id, user_fk, call_type, campaign_fk, disposition_fk, ani, dnis, started, talk_time, acw_time) VALUES
  (9001, 101, 14, 1, 1, '4155550142', '8005550100', 1700000000000, 95000, 12000);
INSERT IGNORE INTO vcc_call_session_worksheet (session_fk, question_fk, answer) VALUES (9001, 1, 'Yes'), (9001, 2, 'Renewal');
