-- A chat of the seed's agent closed an hour ago (times relative to the load), so the agent's interaction history
-- of the last days finds it.
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, personId,
  startTime, assignedTime, workedById, wasResponded, resDate, dispositionTime, source) VALUES
  ('chat-demo-2', 1, 11, 'Delivery date', 'dan@example.com', UNIX_TIMESTAMP() - 7200, 1000, 'Dan Customer', 'p-1002',
   UNIX_TIMESTAMP() - 7200, UNIX_TIMESTAMP() - 7190, '101', 1, UNIX_TIMESTAMP() - 3600, UNIX_TIMESTAMP() - 3600, 'chat');
INSERT IGNORE INTO socialitemsdata (id, tenantId, fullData) VALUES
  ('chat-demo-2', 1, '{"bodyType":1,"id":1,"textBodyPart":"When will it arrive?"}');
