-- 014_vcc_mailbox: what the VCC keeps of its partition's voicemails and recordings that supervisors change: a skill
-- voicemail's state in its skill's queue (QUEUED, ACCEPTED, DELETED or PROCESSED) and the agent whose call a recording is of.
-- A voicemail left for the skill Sales (1) and a recording of a call of agent1 (101), their files named on the NAS.
ALTER TABLE partition_1_voicemail ADD COLUMN IF NOT EXISTS state VARCHAR(16) NOT NULL DEFAULT 'QUEUED';
ALTER TABLE partition_1_recording ADD COLUMN IF NOT EXISTS user_fk BIGINT;
INSERT IGNORE INTO partition_1_recording (id, filename, recording_type, nas_fk, user_fk) VALUES (3, 'recordings/1/vm-3.wav', 3, 1, NULL),
  (4, 'recordings/1/call-4.wav', 0, 1, 101);
INSERT IGNORE INTO partition_1_voicemail (id, user_fk, user_group_fk, number, comment, created, length, flags) VALUES
  (3, NULL, 1, '9255550103', NULL, 1700000200000, 10, 0);
INSERT IGNORE INTO partition_1_recording_voicemail (voicemail_fk, recording_fk) VALUES (3, 3);
