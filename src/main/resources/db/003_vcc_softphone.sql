-- 003_syratec: the VCC's softphone settings of an org (default flags, SIP proxies) and its stations (SIP password, codec
-- profile), which the VCC (stand-in) gives for a softphone's registration; the demo org's softphone station sp-102.
CREATE TABLE IF NOT EXISTS vcc_softphone (domain_fk BIGINT PRIMARY KEY, default_flags BIGINT, sip_proxy VARCHAR(255), backup_sip_proxy VARCHAR(255));
CREATE TABLE IF NOT EXISTS vcc_station (station_id VARCHAR(64) PRIMARY KEY, domain_fk BIGINT NOT NULL, password VARCHAR(255) NOT NULL,
  softphone_type INT NOT NULL DEFAULT 0, codec_flags BIGINT NOT NULL DEFAULT 0, ptime INT NOT NULL DEFAULT 20, codecs VARCHAR(255) NOT NULL);
INSERT IGNORE INTO vcc_softphone (domain_fk, default_flags, sip_proxy, backup_sip_proxy) VALUES (1, 5, 'localhost:5060', NULL);
INSERT IGNORE INTO vcc_station (station_id, domain_fk, password, softphone_type, codec_flags, ptime, codecs)
VALUES ('sp-102', 1, 'sip-secret', 1, 1, 20, 'PCMU/8000/1,G722/16000/1');
INSERT IGNORE INTO station_rtcpxr (station_id, config1, period1) VALUES ('sp-102', 1, 5000);
