-- 021_svc /nlp: the NLU resource (type 40) of the seed's SCC tenant 1 (org demo), on this machine: the NLU stand-in at
-- nlu.host:nlu.port of app.properties.
INSERT IGNORE INTO scc_tenant_resource (id, type, tenantId, host, port) VALUES (40, 40, 1, 'localhost', 8190);
