-- 022_svc: agent groups and skills of supervisors (AgentDataAccessQueryHelper; those of users in 019_svc.sql).
CREATE TABLE IF NOT EXISTS supervisor_agent_group (supervisor_user_fk BIGINT NOT NULL, agent_group_fk BIGINT NOT NULL, PRIMARY KEY (supervisor_user_fk, agent_group_fk));
CREATE TABLE IF NOT EXISTS supervisor_skill (supervisor_user_fk BIGINT NOT NULL, skill_fk BIGINT NOT NULL, PRIMARY KEY (supervisor_user_fk, skill_fk));
-- the seed's supervisor (102) supervises both skills and the agent group of the seed's agent (019_svc.sql)
INSERT IGNORE INTO supervisor_skill (supervisor_user_fk, skill_fk) VALUES (102, 1), (102, 2);
INSERT IGNORE INTO supervisor_agent_group (supervisor_user_fk, agent_group_fk) VALUES (102, 1);
-- i18n: texts of an org's objects in its locales, which the VCC returns as a locale's configuration bundle.
CREATE TABLE IF NOT EXISTS object_translation (domain_fk BIGINT NOT NULL, locale_fk BIGINT NOT NULL, object_type VARCHAR(32) NOT NULL,
  object_field VARCHAR(32) NOT NULL, object_id BIGINT NOT NULL, value VARCHAR(1024), PRIMARY KEY (domain_fk, locale_fk, object_type, object_field, object_id));
INSERT IGNORE INTO locale (id, locale_id) VALUES (1, 'en-US'), (2, 'de-DE');
INSERT IGNORE INTO domain_locale (domain_fk, locale_fk) VALUES (1, 1), (1, 2);
INSERT IGNORE INTO user_locale (user_fk, locale_fk) VALUES (101, 1);
INSERT IGNORE INTO object_translation (domain_fk, locale_fk, object_type, object_field, object_id, value) VALUES (1, 2, 'SKILL', 'NAME', 1, 'Vertrieb');
