-- 038_scc: social items (chats, e-mails, social messages) of SocialServiceImpl and the SCC
-- user service's active logins and groups. The SCC user of an agent is its VCC user (table users).
CREATE TABLE IF NOT EXISTS socialitems (
  id VARCHAR(64) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  profileId BIGINT,
  socialItemId VARCHAR(255),
  url VARCHAR(1024),
  title VARCHAR(1024),
  publicationId VARCHAR(255),
  authorAccount VARCHAR(255),
  datePublished BIGINT DEFAULT 0,
  mediatype INT NOT NULL DEFAULT 0,
  author VARCHAR(255),
  personId VARCHAR(64),
  influenceScore INT DEFAULT 0,
  relevancy FLOAT DEFAULT 0,
  startTime BIGINT DEFAULT 0,
  assignedTime BIGINT DEFAULT 0,
  workedById VARCHAR(64),
  groupId BIGINT,
  dispositionId BIGINT DEFAULT 0,
  dispositionTime BIGINT DEFAULT 0,
  wasResponded INT DEFAULT 0,
  resDate BIGINT DEFAULT 0,
  gotAuthor INT DEFAULT 0,
  sentiment VARCHAR(32),
  topicThreadId VARCHAR(255),
  source VARCHAR(255),
  toAddress VARCHAR(1024),
  videoURL VARCHAR(1024),
  video INT DEFAULT 0,
  previewChat INT DEFAULT 0,
  previewEngaged INT DEFAULT 0,
  submediaType INT DEFAULT 0,
  analyticsProvider INT DEFAULT 0,
  escalatedToVideo INT DEFAULT 0,
  decisionTime BIGINT DEFAULT 0,
  initialVideo INT DEFAULT 0,
  KEY test (tenantId, startTime),
  KEY dispTime (tenantId, dispositionTime),
  KEY (tenantId, workedById),
  KEY (tenantId, personId)
);
CREATE TABLE IF NOT EXISTS socialitemsdata (
  id VARCHAR(64) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  fullData MEDIUMTEXT,
  replyData MEDIUMTEXT
);
CREATE TABLE IF NOT EXISTS socialitemstags (
  socialItemId VARCHAR(64) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  manualSentiment VARCHAR(32),
  sentimentScore VARCHAR(32),
  manualSpam VARCHAR(32),
  spamScore VARCHAR(32),
  manualIssue BIGINT,
  autoIssue BIGINT,
  detectedIssue BIGINT
);
CREATE TABLE IF NOT EXISTS socialitems_ext (
  socialitems_id VARCHAR(64) PRIMARY KEY,
  dispositionId BIGINT,
  is_unified_disposition INT DEFAULT 0,
  direction INT DEFAULT 1,
  parked_queue VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS socialitemsreplies (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  parentId VARCHAR(64) NOT NULL,
  tenantId BIGINT NOT NULL,
  profileId BIGINT,
  replyTime BIGINT DEFAULT 0,
  userId VARCHAR(64),
  replyText MEDIUMTEXT,
  title VARCHAR(1024),
  toAddresses VARCHAR(1024),
  ccAddresses VARCHAR(1024),
  bccAddresses VARCHAR(1024),
  personId VARCHAR(64),
  attachments TEXT,
  KEY (tenantId, parentId)
);
CREATE TABLE IF NOT EXISTS socialitemsattributes (
  itemId VARCHAR(64) NOT NULL,
  attributeId BIGINT NOT NULL,
  valueId BIGINT,
  KEY (itemId, attributeId)
);
CREATE TABLE IF NOT EXISTS socialitemsconference (
  socialItemId VARCHAR(64) NOT NULL,
  tenantId BIGINT NOT NULL,
  userId VARCHAR(64) NOT NULL,
  PRIMARY KEY (socialItemId, userId)
);
CREATE TABLE IF NOT EXISTS itemsnotes (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  socialItemId VARCHAR(64) NOT NULL,
  tenantId BIGINT NOT NULL,
  userId VARCHAR(64),
  authorId VARCHAR(64),
  author VARCHAR(255),
  note TEXT,
  creationTime BIGINT DEFAULT 0,
  modificationTime BIGINT DEFAULT 0,
  KEY (tenantId, socialItemId)
);
CREATE TABLE IF NOT EXISTS clusters (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  name VARCHAR(255),
  tag VARCHAR(255),
  classification VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS author (
  id VARCHAR(64) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  name VARCHAR(255),
  influenceScore VARCHAR(32),
  enterpriseScore VARCHAR(32),
  timezone VARCHAR(64),
  locale VARCHAR(32),
  locationName VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS profiles (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  name VARCHAR(255),
  five9ProfileId BIGINT DEFAULT 0,
  mediatype INT DEFAULT 0,
  vccDispositionsOnly TINYINT NOT NULL DEFAULT 0,
  groupId BIGINT DEFAULT 0,
  KEY (tenantId, five9ProfileId)
);
CREATE TABLE IF NOT EXISTS topics (
  topicId VARCHAR(255) PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  topicName VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS contacts (
  personId VARCHAR(64) NOT NULL,
  five9domainId BIGINT NOT NULL,
  five9Id BIGINT NOT NULL,
  PRIMARY KEY (personId, five9domainId)
);
-- The SCC user service: an agent's last log-in with its groups (JSON), and the groups (VCC skills).
CREATE TABLE IF NOT EXISTS scc_active_logins (
  tenantId BIGINT NOT NULL,
  userId BIGINT NOT NULL,
  `groups` TEXT,
  creationTime BIGINT NOT NULL,
  PRIMARY KEY (tenantId, userId)
);
CREATE TABLE IF NOT EXISTS scc_groups (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  name VARCHAR(255),
  five9id BIGINT,
  mediatypes VARCHAR(64),
  KEY (tenantId, five9id)
);
CREATE TABLE IF NOT EXISTS scc_user_video (
  tenantId BIGINT NOT NULL,
  userId VARCHAR(64) NOT NULL,
  videoEnabled INT DEFAULT 0,
  onVideo INT DEFAULT 0,
  PRIMARY KEY (tenantId, userId)
);

-- One row of an item with the labels SocialServiceImpl reads.
CREATE OR REPLACE VIEW socialitemsview AS
SELECT si.id, si.tenantId, si.profileId, si.socialItemId, si.url, si.title, si.publicationId, si.authorAccount,
  si.datePublished, si.mediatype, si.author, si.personId, si.influenceScore, si.relevancy, si.startTime, si.workedById,
  IFNULL(ext.dispositionId, si.dispositionId) AS dispositionId, si.wasResponded, si.resDate, si.gotAuthor, si.sentiment,
  si.dispositionTime, si.topicThreadId, sid.fullData, sid.replyData, sit.manualSentiment, sit.sentimentScore,
  sit.manualSpam, sit.spamScore, sit.manualIssue, sit.autoIssue, sit.detectedIssue, c.name, c.tag, c.classification,
  si.author AS authorName, a.influenceScore AS authorInfluenceScore, a.enterpriseScore AS authorEnterpriseScore,
  a.timezone AS authorTimzone, a.locale AS authorLocale, a.locationName AS authorLocationName, p.name AS profileName,
  si.source, o.topicName, c.id AS clusterId, cl2.id AS manuelClusterId, si.groupId,
  (si.resDate - si.assignedTime) AS handleTime,
  (SELECT GROUP_CONCAT(note SEPARATOR '  ') FROM itemsnotes WHERE socialItemId = si.id) AS notes,
  (SELECT GROUP_CONCAT(userId) FROM socialitemsconference WHERE socialItemId = si.id) AS usernames,
  si.videoURL, si.previewChat, si.previewEngaged, si.submediaType, si.analyticsProvider, si.escalatedToVideo,
  si.decisionTime, si.initialVideo, si.video, si.toAddress, IFNULL(ext.direction, 1) AS direction, ext.parked_queue
FROM socialitems si
LEFT JOIN socialitemsdata sid ON sid.id = si.id AND sid.tenantId = si.tenantId
LEFT JOIN socialitemstags sit ON sit.socialItemId = si.id AND sit.tenantId = si.tenantId
LEFT JOIN clusters c ON c.id = sit.autoIssue AND c.tenantId = si.tenantId
LEFT JOIN clusters cl2 ON cl2.id = sit.manualIssue AND cl2.tenantId = si.tenantId
LEFT JOIN author a ON a.id = si.personId AND a.tenantId = si.tenantId
LEFT JOIN profiles p ON p.id = si.profileId AND p.tenantId = si.tenantId
LEFT JOIN topics o ON o.topicId = si.topicThreadId AND o.tenantId = si.tenantId
LEFT JOIN socialitems_ext ext ON ext.socialitems_id = si.id;

-- One reply with its parent's media type and author, and the replying user's names.
CREATE OR REPLACE VIEW socialitemsrepliesview AS
SELECT r.id, r.parentId, r.tenantId, r.profileId, r.replyTime, r.userId, r.replyText, r.title,
  u.first_name AS fname, u.last_name AS lname, r.toAddresses, r.ccAddresses, r.bccAddresses, r.personId,
  r.attachments, si.mediatype, si.personId AS authorId, si.workedById, si.startTime, si.dispositionTime
FROM socialitemsreplies r
JOIN socialitems si ON si.id = r.parentId AND si.tenantId = r.tenantId
LEFT JOIN users u ON CAST(u.id AS CHAR) = r.userId;

-- One note with its author's names.
CREATE OR REPLACE VIEW itemsnotesview AS
SELECT n.id, n.socialItemId AS parentId, n.socialItemId, n.tenantId, n.userId, n.authorId, n.author, n.note,
  n.creationTime, n.modificationTime, u.first_name AS fname, u.last_name AS lname,
  si.mediatype, si.workedById, si.startTime, si.dispositionTime
FROM itemsnotes n
JOIN socialitems si ON si.id = n.socialItemId AND si.tenantId = n.tenantId
LEFT JOIN users u ON CAST(u.id AS CHAR) = n.userId;

-- The SCC tenant of the organization demo, its chat and e-mail profiles (campaigns), and a chat and
-- an e-mail worked by its agent (agent1, 101).
INSERT IGNORE INTO scc_tenant (id, name, email, five9domainId, five9accountId) VALUES (1, 'demo', 'admin1@example.com', 1, 1);
INSERT IGNORE INTO profiles (id, tenantId, name, five9ProfileId, mediatype) VALUES
  (11, 1, 'Chat Support', 5001, 1000),
  (12, 1, 'Email Support', 5002, 2000);
INSERT IGNORE INTO author (id, tenantId, name, timezone, locale) VALUES ('p-1001', 1, 'Carla Customer', 'America/New_York', 'en_US');
INSERT IGNORE INTO contacts (personId, five9domainId, five9Id) VALUES ('p-1001', 1, 7001);
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, personId,
  startTime, assignedTime, workedById, wasResponded, source) VALUES
  ('chat-demo-1', 1, 11, 'Order question', 'carla@example.com', 1700000000, 1000, 'Carla Customer', 'p-1001',
   1700000000, 1700000005, '101', 0, 'chat'),
  ('email-demo-1', 1, 12, 'Refund request', 'carla@example.com', 1700000100, 2000, 'Carla Customer', 'p-1001',
   1700000100, 1700000105, '101', 0, 'email');
INSERT IGNORE INTO socialitemsdata (id, tenantId, fullData) VALUES
  ('chat-demo-1', 1, '{"bodyType":1,"id":1,"textBodyPart":"Where is my order?"}'),
  ('email-demo-1', 1, '[{"bodyType":1,"id":1,"textBodyPart":"Please refund order 42."}]');

-- An SCC user (the agent's VCC user, in its organization's SCC tenant) with the labels the SCC user service reads.
CREATE OR REPLACE VIEW scc_usersview AS
SELECT u.id, u.name, u.email, u.first_name AS fname, u.last_name AS lname,
  (SELECT GROUP_CONCAT(r.name) FROM user_role ur JOIN role r ON r.id = ur.role_fk WHERE ur.user_fk = u.id) AS role,
  0 AS creationTime, 0 AS deletionTime, 0 AS modificationTime, d.scc_tenant_id AS tenantId, NULL AS URLimage,
  NULL AS currentStatusId, NULL AS localFileName, NULL AS encPass, NULL AS loginStatus, NULL AS virtualQueue,
  NULL AS showProfiles, NULL AS accessToken, NULL AS accessTokenTTL, u.federation_id AS externalId,
  NULL AS useRenbeLioCallback, NULL AS callbackNumber, NULL AS callbackURL, NULL AS ext_authenticated,
  NULL AS ext_authoritative, NULL AS ext_role_mapped, NULL AS sidActive, NULL AS chatWelcomeMessage,
  NULL AS chatTerminateMessage, u.id AS five9userId, s.max_chats AS maxChat, s.max_emails AS maxEmail,
  s.max_socials AS maxSocial, u.time_zone, NULL AS chatName
FROM users u
JOIN domain d ON d.id = u.domain_fk
LEFT JOIN user_scc_settings s ON s.user_fk = u.id;

-- Redaction rules of a tenant's profiles (RedactionServiceImpl); a system rule (is_system 1) is shared by all tenants.
CREATE TABLE IF NOT EXISTS redactionrules (
  id BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  maskingChar VARCHAR(8),
  regEx VARCHAR(1024),
  ruleName VARCHAR(255),
  is_system INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS profileredactionrules (
  tenantId BIGINT NOT NULL,
  profileId BIGINT NOT NULL,
  ruleId BIGINT NOT NULL,
  PRIMARY KEY (tenantId, profileId, ruleId)
);

-- Further fields of an item by name (InteractionServiceImpl: the customer's e-mail, an e-mail's park status).
CREATE TABLE IF NOT EXISTS socialitems_sparse_ext (
  interactionId VARCHAR(64) NOT NULL,
  tenantId BIGINT NOT NULL,
  fieldName VARCHAR(64) NOT NULL,
  fieldValue TEXT,
  fieldType VARCHAR(16),
  PRIMARY KEY (interactionId, fieldName)
);
-- An SCC user's filter settings (UserFilterServiceImpl) and the time zones on offer.
CREATE TABLE IF NOT EXISTS scc_user_settings (
  tenantId BIGINT NOT NULL,
  userId BIGINT NOT NULL,
  isFIFO INT DEFAULT 1,
  dateRangeStart BIGINT DEFAULT 0,
  dateRangeEnd BIGINT DEFAULT 0,
  profileId BIGINT DEFAULT 0,
  dispositionId BIGINT DEFAULT 0,
  isSpam INT DEFAULT 0,
  isSentiment INT DEFAULT 0,
  clusterId BIGINT DEFAULT 0,
  priority INT DEFAULT 0,
  refreshRate INT DEFAULT 0,
  includeMine INT DEFAULT 0,
  lockByUserId INT DEFAULT 0,
  lockByDate INT DEFAULT 0,
  autoLock INT DEFAULT 0,
  chatACDType INT DEFAULT 0,
  emailACDType INT DEFAULT 0,
  socialACDType INT DEFAULT 0,
  sortInfluence INT DEFAULT 0,
  dispositions TEXT,
  clusters TEXT,
  profiles TEXT,
  spams TEXT,
  priorities TEXT,
  sentiments TEXT,
  signatureEnabled INT DEFAULT 0,
  signature TEXT,
  modificationTime BIGINT DEFAULT 0,
  PRIMARY KEY (tenantId, userId)
);
CREATE TABLE IF NOT EXISTS timezones (
  zone_data VARCHAR(64) PRIMARY KEY
);
INSERT IGNORE INTO scc_user_settings (tenantId, userId) VALUES (1, 101);
INSERT IGNORE INTO timezones (zone_data) VALUES ('America/Los_Angeles'), ('America/Denver'), ('America/Chicago'),
  ('America/New_York'), ('Europe/London'), ('Europe/Berlin'), ('Asia/Kolkata'), ('Asia/Tokyo'), ('UTC');

-- A chat of the seed's agent closed an hour ago (times relative to the load), so the agent's interaction history
-- of the last days finds it.
INSERT IGNORE INTO socialitems (id, tenantId, profileId, title, authorAccount, datePublished, mediatype, author, personId,
  startTime, assignedTime, workedById, wasResponded, resDate, dispositionTime, source) VALUES
  ('chat-demo-2', 1, 11, 'Delivery date', 'dan@example.com', UNIX_TIMESTAMP() - 7200, 1000, 'Dan Customer', 'p-1002',
   UNIX_TIMESTAMP() - 7200, UNIX_TIMESTAMP() - 7190, '101', 1, UNIX_TIMESTAMP() - 3600, UNIX_TIMESTAMP() - 3600, 'chat');
INSERT IGNORE INTO socialitemsdata (id, tenantId, fullData) VALUES
  ('chat-demo-2', 1, '{"bodyType":1,"id":1,"textBodyPart":"When will it arrive?"}');
