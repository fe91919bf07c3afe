-- 042_scc: what the SCC server's stand-in keeps of the e-mail, SMS and social messages that agents send and of the
-- profiles' chat offers, web histories and surveys, and what the SCC cloud services' stand-ins keep (stubs/).
-- A chat profile's proactive chat offer (ProfileServiceClient.getChatOffers), one for the demo's Chat Support.
CREATE TABLE IF NOT EXISTS chatoffers (
  profileId BIGINT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  consecutivePagesOnly INT DEFAULT 0,
  chatOfferCondition VARCHAR(1024),
  proactiveChatQuestion VARCHAR(1024),
  proactiveChatTimeSpent INT DEFAULT 0,
  proactiveChatHoverDuration INT DEFAULT 0,
  proactiveChatNumberOfPages INT DEFAULT 0,
  proactiveChatOfferTimeout INT DEFAULT 0,
  proactiveChatNumberOfOffer INT DEFAULT 0,
  proactiveEstimatedWaitTime INT DEFAULT 0,
  enablePreviewChat INT DEFAULT 0,
  previewContactEditAllowed INT DEFAULT 0,
  KEY (tenantId)
);
INSERT IGNORE INTO chatoffers (profileId, tenantId, chatOfferCondition, proactiveChatQuestion, proactiveChatTimeSpent,
  proactiveChatNumberOfPages, proactiveChatOfferTimeout, proactiveChatNumberOfOffer)
VALUES (11, 1, 'pages', 'Can we help you with your order?', 30, 2, 60, 1);
-- A web visitor's pages before its chat (saveChatWebHistory), on the table whose rows compliance deletes by item; a
-- session's history saved before its chat has the item '' .
ALTER TABLE chatwebhistory ADD COLUMN IF NOT EXISTS sessionId VARCHAR(64), ADD COLUMN IF NOT EXISTS profile VARCHAR(255),
  ADD COLUMN IF NOT EXISTS history MEDIUMTEXT, ADD COLUMN IF NOT EXISTS creationTime BIGINT,
  ADD COLUMN IF NOT EXISTS offerNumber INT;
-- A customer's survey answers about an item (requestSurvey).
CREATE TABLE IF NOT EXISTS surveyresults (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenantId BIGINT NOT NULL,
  socialItemId VARCHAR(64) NOT NULL,
  profileId BIGINT,
  fromMedia INT,
  templateId INT,
  score INT,
  question TEXT,
  answer TEXT,
  creationTime BIGINT,
  KEY (tenantId, socialItemId)
);
-- An agent's third-party configuration (sendThirdPartyConfig), a JSON object in its SCC user settings.
ALTER TABLE scc_user_settings ADD COLUMN IF NOT EXISTS thirdPartyConfig TEXT;
-- The send-sms cloud service's messages, by domain and interaction (an e-mail's cloud copy is a file on the NAS).
CREATE TABLE IF NOT EXISTS sms_messages (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  domain_id BIGINT NOT NULL,
  interaction_id VARCHAR(64) NOT NULL,
  number VARCHAR(32),
  message TEXT,
  sent_time BIGINT,
  KEY (domain_id, interaction_id)
);
