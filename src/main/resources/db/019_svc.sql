-- 019_svc: the org's skills and agent groups as the VCC (stand-in) gives them to the agent service; the seed's agent
-- (101) has two skills and one group.
CREATE TABLE IF NOT EXISTS skill (id BIGINT PRIMARY KEY, domain_fk BIGINT NOT NULL, name VARCHAR(255) NOT NULL, motd VARCHAR(1024));
CREATE TABLE IF NOT EXISTS agent_group (id BIGINT PRIMARY KEY, domain_fk BIGINT NOT NULL, name VARCHAR(255) NOT NULL);
-- the users of each skill and agent group (also read by AgentDataAccessQueryHelper)
CREATE TABLE IF NOT EXISTS skill_user (skill_fk BIGINT NOT NULL, user_fk BIGINT NOT NULL, PRIMARY KEY (skill_fk, user_fk));
CREATE TABLE IF NOT EXISTS agent_group_user (agent_group_fk BIGINT NOT NULL, user_fk BIGINT NOT NULL, PRIMARY KEY (agent_group_fk, user_fk));
INSERT IGNORE INTO skill (id, domain_fk, name, motd) VALUES (1, 1, 'Sales', NULL), (2, 1, 'Support', 'Welcome to support');
INSERT IGNORE INTO skill_user (skill_fk, user_fk) VALUES (1, 101), (2, 101);
INSERT IGNORE INTO agent_group (id, domain_fk, name) VALUES (1, 1, 'Team A');
INSERT IGNORE INTO agent_group_user (agent_group_fk, user_fk) VALUES (1, 101);
