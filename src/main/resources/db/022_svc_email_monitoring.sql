-- 022_svc: a supervisor who monitors e-mails of the agent group 301 (the agent service1, 104) only;
-- password "Passw0rd!".
INSERT IGNORE INTO users (id, domain_fk, name, password, email, first_name, last_name, time_zone, pwd_set_time, sec_answer_count, flags, profile_flags, can_lookup_crm, can_see_other_sessions) VALUES
  (105, 1, 'supervisor2', 'pbkdf2$10000$Q392mocdzV8qFxOTZOXHow==$caXE4n+I6iedbkd5uHGn9j5tBQWYEkYRNxx+TA05nSU=', 'supervisor2@example.com', 'Sue', 'Supervisor', NULL, 1700000000000, 3, 21,
   'CAN_MONITOR_EMAILS,CAN_VIEW_SKILLS_DATA,CAN_VIEW_TEXT_DATA,CAN_TRANSFER_EMAILS', 0, 1);
INSERT IGNORE INTO user_role (user_fk, role_fk) VALUES (105, 2);
INSERT IGNORE INTO agent_group (id, domain_fk, name) VALUES (301, 1, 'E-mail Team');
INSERT IGNORE INTO supervisor_agent_group (supervisor_user_fk, agent_group_fk) VALUES (105, 301);
INSERT IGNORE INTO agent_group_user (agent_group_fk, user_fk) VALUES (301, 104);
