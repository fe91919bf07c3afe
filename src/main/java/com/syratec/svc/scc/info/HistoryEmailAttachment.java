/*
 * Reads one email attachment's upload id, file name, size and validity flag from a JSON object,
 * once, in the constructor, and exposes them only through getters, with no setters.
 */
package com.syratec.svc.scc.info;

import org.json.JSONObject;

public class HistoryEmailAttachment {

        private static final String UPLOAD_ID = "uploadId";
        private static final String FILENAME = "filename";
        private static final String SIZE = "size";
        private static final String VALID_FILE = "validFile";

        private String uploadId;
        private String name;
        private Long size;
        private Integer validFile;

        public HistoryEmailAttachment(JSONObject obj) {
            // org.json's getString and getInt throw JSONException when a key is missing, so
            // uploadId, filename and validFile must be present.
            this.uploadId = obj.getString(UPLOAD_ID);
            this.name = obj.getString(FILENAME);
            // optLong yields 0 when size is absent or not numeric, so size is never null.
            this.size = obj.optLong(SIZE);
            this.validFile = obj.getInt(VALID_FILE);
        }

        public String getUploadId() {
            return uploadId;
        }

        public String getName() {
            return name;
        }

        public Long getSize() {
            return size;
        }

        public Integer getValidFile() {
            return validFile;
        }
    }
