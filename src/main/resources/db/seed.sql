-- A first organization with an agent, a supervisor and an admin; every password is "Passw0rd!".
-- Domain flags: bit 0 lets the org use this API, bit 50 stores text as utf8. User flags: bit 0 active,
-- 2 may change password, 3 web agent, 4 web supervisor; profile_flags lists further permissions.
INSERT IGNORE INTO data_center (id, name, farm_fk) VALUES (1, 'dc1', 1);
INSERT IGNORE INTO cluster (id, data_center_fk, role, host, port, route_key, version) VALUES
  (1, 1, 'LGN', 'localhost', '8080', 'lgn1', '1.0.0'),
  (2, 1, 'API', 'localhost', '8080', 'api1', '1.0.0'),
  (3, 1, 'UI', 'localhost', '8080', 'ui1', '1.0.0');
INSERT IGNORE INTO domain (id, name, partition_fk, company_id, account_id, tenant_id, provider_id, scc_tenant_id, flags,
  default_time_zone, enabled, database_name, datasource_name, host_id, core_host, jms_host, provider_hosts,
  customer_portal_url, active_data_center_fk, lockout_limit, admin_lockout_limit, lockout_duration_min, pwd_expiration_days, can_reset_pwd)
VALUES (1, 'demo', '1', 0, 1, 1, 1, 1, 1125899906842629, 'America/Los_Angeles', 1, 'cc', 'cust1', 1,
  'localhost', 'localhost', 'localhost', 'http://localhost:8080/portal', 1, 5, 3, 15, 0, 1);
INSERT IGNORE INTO account_extents (account_id, extents_flags, max_video_agents, max_web_analytics_agents, max_sms_agents, max_social_agents, max_messaging_developer_users)
VALUES (1, 288232575174967296, 0, 0, 1, 0, 0);
INSERT IGNORE INTO role (id, name) VALUES (1, 'Agent'), (2, 'DomainSupervisor'), (3, 'DomainAdmin');
INSERT IGNORE INTO users (id, domain_fk, name, password, email, first_name, last_name, time_zone, pwd_set_time, sec_answer_count, flags, profile_flags, can_lookup_crm, can_see_other_sessions) VALUES
  (101, 1, 'agent1', 'pbkdf2$10000$Wq96oPm4dP2iEPSqAffuTQ==$LfYocM1x3sReAtT4IBDQzMcS55fSgNAiKbWY/604RX8=', 'agent1@example.com', 'Ann', 'Agent', NULL, 1700000000000, 3, 13,
   'CAN_MAKE_CALLS_TO_EXTERNAL,CAN_MAKE_CALLS_TO_AGENT,CAN_TRANSFER_TO_AGENT,CAN_PLACE_CALL_ON_HOLD,CAN_WRAPUP_CALL,CAN_USE_CONNECTORS,CAN_PLAY_AUDIO_FILES_TO_CALLER,CAN_CHANGE_DISPLAY_LANGUAGE,CAN_MANAGE_SKILL_AVAILABILITY,CAN_MAKE_CALLS_TO_SKILL,CAN_PARK_CALL,CAN_MAKE_RECORDINGS,CAN_CREATE_CONFERENCE_WITH_AGENT,CAN_CREATE_CALLBACKS,CAN_TRANSFER_VOICEMAIL,CAN_CREATE_CONFERENCE_WITH_SKILL,CAN_MAKE_CALLS_TO_SPEED_DIAL,CAN_EDIT_NUMBER_CONTACT_FIELDS,CAN_REMOVE_CONTACTS,CAN_ADD_DNC,CAN_PROCESS_SKILL_VOICEMAIL,CAN_DELETE_VOICEMAIL_SESSION,CAN_SKIP_NUMBERS_IN_PREVIEW', 1, 0),
  (102, 1, 'supervisor1', 'pbkdf2$10000$Q392mocdzV8qFxOTZOXHow==$caXE4n+I6iedbkd5uHGn9j5tBQWYEkYRNxx+TA05nSU=', 'supervisor1@example.com', 'Sam', 'Supervisor', NULL, 1700000000000, 3, 21,
   'CAN_SILENT_MONITOR,CAN_VIEW_AGENT_GROUPS_DATA,CAN_VIEW_SKILLS_DATA,CAN_VIEW_USERS_DATA,CAN_CHANGE_DISPLAY_LANGUAGE_IN_SUPERVISOR,CAN_START_CAMPAIGNS,CAN_STOP_CAMPAIGNS,CAN_RESET_CAMPAIGNS,CAN_RESET_DISPOSITIONS,CAN_RESET_LIST_POSITION,CAN_RESET_ABANDON_CALL_RATE', 0, 1),
  (103, 1, 'admin1', 'pbkdf2$10000$3zBHYIEbC8Ca0ja8iT2Cqw==$6x4WQPpO/d1u8n+4hx5Sv3kLe03Kua6OeZsCdHI6dDY=', 'admin1@example.com', 'Ada', 'Admin', NULL, 1700000000000, 3, 21,
   'CAN_SILENT_MONITOR,CAN_VIEW_AGENT_GROUPS_DATA,CAN_VIEW_SKILLS_DATA,CAN_VIEW_USERS_DATA,CAN_MANAGE_COMPLIANCE_DATA', 0, 1);
INSERT IGNORE INTO user_role (user_fk, role_fk) VALUES (101, 1), (102, 2), (103, 2), (103, 3);
INSERT IGNORE INTO user_scc_settings (user_fk, chat_flags, email_flags, social_flags, voice_flags, video_flags, case_flags, max_chats, max_emails, max_socials, max_cases)
VALUES (101, 1, 1, 0, 1, 0, 0, 3, 3, 0, 0);
INSERT IGNORE INTO company_property (company_id, name, value) VALUES
  (0, 'web.header.login_URL', 'http://localhost:8080/'),
  (0, 'web.client_URL', 'http://localhost:8080'),
  (0, 'web.header.company_URL', 'http://localhost:8080/'),
  (0, 'web.header.email', 'support@example.com'),
  (0, 'web.header.phone', '555-0100');
-- A service account for calls between services (roles Agent and Service2Service), password "Passw0rd!".
INSERT IGNORE INTO role (id, name) VALUES (4, 'Service2Service');
INSERT IGNORE INTO users (id, domain_fk, name, password, email, first_name, last_name, time_zone, pwd_set_time, sec_answer_count, flags, profile_flags, can_lookup_crm, can_see_other_sessions) VALUES
  (104, 1, 'service1', 'pbkdf2$10000$3zBHYIEbC8Ca0ja8iT2Cqw==$6x4WQPpO/d1u8n+4hx5Sv3kLe03Kua6OeZsCdHI6dDY=', 'service1@example.com', 'Sid', 'Service', NULL, 1700000000000, 3, 13, 'CAN_CREATE_CHAT,CAN_TRANSFER_EMAILS_TO_AGENTS,CAN_TRANSFER_EMAILS_TO_SKILLS,CAN_CREATE_CHAT_CONFERENCE_WITH_AGENTS,CAN_DOWNLOAD_EMAILS_TO_FILE', 0, 0);
INSERT IGNORE INTO user_role (user_fk, role_fk) VALUES (104, 1), (104, 4);
-- service1 works chats, e-mails and social items.
INSERT IGNORE INTO user_scc_settings (user_fk, chat_flags, email_flags, social_flags, voice_flags, video_flags, case_flags, max_chats, max_emails, max_socials, max_cases)
VALUES (104, 1, 1, 1, 1, 0, 0, 3, 3, 3, 0);
-- The demo org runs on farm 1, on core host 1 (012_svc.sql), for the statistics' domain controller.
UPDATE domain SET farm_fk = 1, domain_host_fk = 1 WHERE id = 1 AND farm_fk IS NULL;
