-- 042_scc: the seed's chat and e-mail agent service1 (104) works chats and e-mails, and its items for the SCC
-- stand-in's interaction jobs: an e-mail and a chat it works, and a preview chat of a customer that no agent works yet.
INSERT IGNORE INTO user_scc_settings (user_fk, chat_flags, email_flags, social_flags, voice_flags, video_flags, case_flags, max_chats, max_emails, max_socials, max_cases)
VALUES (104, 1, 1, 0, 0, 0, 0, 3, 3, 0, 0);
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, startTime,
  assignedTime, workedById, previewChat, wasResponded, source) VALUES
  ('email-service-1', 1, 12, 'Invoice copy', 'walt@example.com', 1700000200, 2000, 'Walt Customer', 1700000200, 1700000205, '104', 0, 0, 'email'),
  ('chat-service-1', 1, 11, 'Delivery date', 'walt@example.com', 1700000300, 1000, 'Walt Customer', 1700000300, 1700000305, '104', 0, 0, 'chat'),
  ('chat-preview-1', 1, 11, 'Browsing prices', 'pia@example.com', 1700000400, 1000, 'Pia Prospect', 1700000400, 0, NULL, 1, 0, 'chat');
