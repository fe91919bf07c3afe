-- 003_syratec: the worksheets of interactions (WorksheetDAO) and their answers (WorksheetAnswerDAO).
CREATE TABLE IF NOT EXISTS multi_channel_worksheet (
  id BIGINT PRIMARY KEY,
  interaction_id VARCHAR(128) NOT NULL,
  campaign_fk BIGINT NOT NULL,
  start_time BIGINT NOT NULL,
  duration BIGINT NOT NULL,
  finished TINYINT(1) NOT NULL,
  created_by_user_fk BIGINT,
  modified_by_user_fk BIGINT NULL,
  creation_timestamp BIGINT,
  modification_timestamp BIGINT NULL,
  version BIGINT NOT NULL,
  UNIQUE KEY (interaction_id, campaign_fk)
) ENGINE=InnoDB;
CREATE TABLE IF NOT EXISTS multi_channel_worksheet_answer (
  worksheet_fk BIGINT NOT NULL,
  pd_question_fk BIGINT NOT NULL,
  answer TEXT,
  PRIMARY KEY (worksheet_fk, pd_question_fk),
  FOREIGN KEY (worksheet_fk) REFERENCES multi_channel_worksheet (id) ON DELETE CASCADE
) ENGINE=InnoDB;
