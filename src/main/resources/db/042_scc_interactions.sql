-- 042_scc: the seed agent service1's (104) items for the SCC stand-in's interaction jobs: an e-mail and a chat it works, and a preview chat of a customer that no agent works yet.
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, startTime,
  assignedTime, workedById, previewChat, wasResponded, source) VALUES
  ('email-service-1', 1, 12, 'Invoice copy', 'walt@example.com', 1700000200, 2000, 'Walt Customer', 1700000200, 1700000205, '104', 0, 0, 'email'),
  ('chat-service-1', 1, 11, 'Delivery date', 'walt@example.com', 1700000300, 1000, 'Walt Customer', 1700000300, 1700000305, '104', 0, 0, 'chat'),
  ('chat-preview-1', 1, 11, 'Browsing prices', 'pia@example.com', 1700000400, 1000, 'Pia Prospect', 1700000400, 0, NULL, 1, 0, 'chat');
