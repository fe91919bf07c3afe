-- 014_svc: the seed organization's NAS is the files folder (the setting nas.path, relative to the working
-- directory), and a skill prompt on it.
INSERT IGNORE INTO nas (id, mount_point, root_path) VALUES (1, 'files', 'files');
INSERT IGNORE INTO domain_nas (domain_fk, nas_fk) VALUES (1, 1);
INSERT IGNORE INTO prompt (id, domain_fk, filename) VALUES (1, 1, 'prompts/1/welcome.wav');
