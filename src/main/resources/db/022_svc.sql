-- 022_svc: agent groups and skills of users and supervisors (AgentDataAccessQueryHelper).
CREATE TABLE IF NOT EXISTS agent_group_user (agent_group_fk BIGINT NOT NULL, user_fk BIGINT NOT NULL, PRIMARY KEY (agent_group_fk, user_fk));
CREATE TABLE IF NOT EXISTS supervisor_agent_group (supervisor_user_fk BIGINT NOT NULL, agent_group_fk BIGINT NOT NULL, PRIMARY KEY (supervisor_user_fk, agent_group_fk));
CREATE TABLE IF NOT EXISTS skill_user (skill_fk BIGINT NOT NULL, user_fk BIGINT NOT NULL, PRIMARY KEY (skill_fk, user_fk));
CREATE TABLE IF NOT EXISTS supervisor_skill (supervisor_user_fk BIGINT NOT NULL, skill_fk BIGINT NOT NULL, PRIMARY KEY (supervisor_user_fk, skill_fk));
