/*
 * Holds one contact record, called an author, whose values live either in the string map
 * mapOfFields or, when that map is null, in plain fallback fields. The full constructor fills
 * mapOfFields with type, tenant, id and creation and modification times in seconds, and fills
 * mapOfFieldsId with a field id for each mapped attribute, taken from mapOfVCCFieldIds or from a
 * fixed default. Getters and setters use the map whenever it exists. The no-argument constructor
 * leaves both maps null, so that object works only through the fallback fields, and its address
 * and number setters throw. toContactJSON emits map values keyed by their field ids, while toJSON
 * emits named attributes and then copies every map entry over them.
 */
package com.syratec.svc.scc.info;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the two maps created by init are concurrent, and ConcurrentHashMap refuses null keys and
 * values, which is why most setters return early on null. Multi-step operations such as
 * setAuthorName read and write several keys without any lock, so they are not atomic.
 */
public class OmniAuthor {
    private static final Logger LOG = LogManager.getLogger(OmniAuthor.class);

    /**
     * Keys in mapOfFieldsId are this prefix plus a field name, for example FIELD_NAME_ID_CITY.
     * toContactJSON builds its lookup keys the same way, so ids stored without the prefix are
     * never found there.
     */
    private static final String FIELD_PREFIX    = "FIELD_NAME_ID_";
    /**
     * Cap that reduceStringLength applies to first, last, middle and full names; a 70-character
     * first name is stored as its first 64 characters.
     */
    public static final int    MAXNAMESIZE     = 64;

    /**
     * Attribute values keyed by enum names, plus "objtype" and any key added through addField.
     * When non-null it takes precedence over every fallback field; it is null after the
     * no-argument constructor unless setMapOfFields supplies one.
     */
    Map<String, String>   mapOfFields;
    /**
     * Maps a prefixed field name to the field id string used as the key in toContactJSON's
     * "fields" object.
     */
    Map<String, String>   mapOfFieldsId;
    /**
     * Caller-supplied id overrides keyed by the plain enum name or by emailCustomField, without
     * the prefix; only init reads it.
     */
    Map<String, String>   mapOfVCCFieldIds;

    /**
     * Set to the domainId passed to init, or to the tenantId string when that is null.
     */
    String               five9DomainId;
    /**
     * Topics appended by addTopic and emitted under "topics" by toJSON; toContactJSON does not
     * include them.
     */
    JSONArray            mListOfTopics;

    private Long         tenantId;
    private String       id;
    private String itemId;

    /**
     * The name() strings of these constants are the keys in mapOfFields and, with FIELD_PREFIX, in
     * mapOfFieldsId, so renaming a constant changes the stored and emitted keys.
     */
    public enum fieldsNames {TENANT_ID, ID, SPAM_SCORE, ENTERPRISE_SCORE, NAME, FIRST_NAME,
        LAST_NAME, EMAIL, GENDER, LOCALE, INFLUENCE_SCORE, TIMEZONE, LOCATION_NAME,
        BIRTHDAY, BIO, ACCOUNTS, TOPICS, MODIFICATION_TIME, CREATION_TIME, NUMBER1,
        NUMBER2, NUMBER3, COMPANY, STREET, STREET2, CITY, STATE, ZIP, COUNTRY, AVATAR
    }

    //fallback values used when mapOfFields is not set
    private int spamScore = 0;
    private int enterpriseScore = 0;
    private String name = "";
    private String fname = "";
    private String lname = "";
    private String mname = "";
    private String email = "";
    private String gender = "";
    private String locale = "";
    private Double influenceScore = 0.0d;
    private String timezone = "";
    private String locationName = "";
    private Long birthDate = 0L;
    private String bio = "";
    /**
     * Map key under which getEmail looks for an email when EMAIL is empty, and the key
     * toContactJSON uses to find the id for the EMAIL entry; toJSON also emits the email under
     * this name.
     */
    private String emailCustomField = "email";
    /**
     * Id used for the email field when mapOfVCCFieldIds has no entry for emailCustomField, or when
     * that entry is "113".
     */
    private String emailCustomFieldId = "113";
    private long vccContactId = -1;

    //url for author image
    String imageURL;

    /**
     * The three fields are assigned before init because init reads mapOfVCCFieldIds,
     * emailCustomField and emailCustomFieldId; calling init first would build the email id from
     * the initializer defaults.
     */
    public OmniAuthor(String tenantId, String id, String domainId, Map<String, String> pMapOfVCCFieldIds, String pEmailCustomField, String pEmailCustomFieldId) {
        mapOfVCCFieldIds = pMapOfVCCFieldIds;
        emailCustomField = pEmailCustomField;
        emailCustomFieldId = pEmailCustomFieldId;
        init(tenantId, id, domainId);
    }

    /**
     * Leaves mapOfFields, mapOfFieldsId, mapOfVCCFieldIds and five9DomainId null, so every
     * accessor uses the fallback fields. fname and gender start as null rather than empty;
     * getGender maps null to 0.
     */
    public OmniAuthor() {
        this.tenantId = -1L;
        this.id = "";
        this.name = "";
        this.fname = null;
        this.lname = "";
        this.mname = "";
        this.email = "";
        this.gender = null;
        this.locale = "";
        this.influenceScore = 0.0;
        this.timezone = "";
        this.locationName = "";
        this.itemId = "";
        this.birthDate = 0L;
        this.bio = "";
        this.spamScore = 0;
        this.enterpriseScore = 0;
        this.imageURL = null;
        // Created here so addTopic and toJSON work on an object built without init.
        mListOfTopics = new JSONArray();
    }

    /**
     * Method will verify the string size, reduce if necessary
     * @param input String to verify
     * @param length Max length of String value
     * @param attribute Attribute of Author for logging purpose
     * @return String
     */
    public static String reduceStringLength(String input, int length, String attribute) {
        // Null passes through unchanged, so setName(null) and setMname(null) store null.
        if (input == null) {
            return null;
        }

        // Example: "abcdef" with length 4 returns "abcd" and logs a warning; "abcd" with length 4
        // is returned as is.
        if (input.length() <= length) {
            return input;
        } else {
            LOG.warn("Attribute [{}] trimmed to Max length [{}]", attribute, length);
            return input.substring(0, length);
        }
    }

    /**
     * Returns seconds. The current time in seconds is the result when the map is null, the entry
     * is missing or blank, or the entry is not a number; a stored "1234" returns 1234.
     */
    public Long getModificationTime () {
        Long modificationTime = System.currentTimeMillis() / 1000L;

        if (mapOfFields != null) {
            final String modificationTimeString = mapOfFields.get(fieldsNames.MODIFICATION_TIME.name());
            // The blank test trims but the parse does not, so " 1234" passes the test, fails to
            // parse, and the method returns the current time.
            if (modificationTimeString != null && modificationTimeString.trim().length() > 0) {
                try {
                    modificationTime = Long.parseLong(modificationTimeString);
                } catch (NumberFormatException e) {
                    LOG.error("Unable to parse modification time for contactID[{}], email[{}]", id, email);
                }
            } else {
                LOG.warn("Missing modification time for contactID[{}], email[{}]", id, email);
            }
        }
        return modificationTime;
    }

    /**
     * Takes milliseconds but stores seconds, truncating: 1999 ms becomes "1", and
     * getModificationTime then returns 1. Nothing is stored when the map is null.
     */
    public void setModificationTime (Long modificationTimeMS) {
        if (modificationTimeMS != null && mapOfFields != null) {
            final Long inSeconds = modificationTimeMS / 1000L;
            mapOfFields.put(fieldsNames.MODIFICATION_TIME.name(), inSeconds.toString());
        }
    }

    /**
     * Any exception is logged and swallowed, leaving a partly built object: a non-numeric tenantId
     * fails at the parse below, after the empty maps and the topic array exist but before id,
     * domain and default fields are set.
     */
    private void init (String tenantId, String id, String domainId) {
        LOG.debug("Creating new OmniAuthor for tenantId[{}] domainId[{}] authorId[{}] emailCustomField[{}] emailCustomFieldId[{}] custom fields: {}",
                tenantId, domainId, id, emailCustomField, emailCustomFieldId, mapOfVCCFieldIds);
        try {
            // The maps are replaced here, so init discards anything a caller stored in them
            // earlier.
            this.mapOfFields    = new ConcurrentHashMap<>();
            this.mapOfFieldsId  = new ConcurrentHashMap<>();
            mListOfTopics       = new JSONArray();
            this.tenantId       = Long.parseLong(tenantId);
            this.id             = id;
            // Since mapOfFields now exists, setId writes the ID key; the put below writes it
            // again.
            setId(id);

            if ( domainId != null ) {
                this.five9DomainId  = domainId;
            } else {
                this.five9DomainId  = tenantId;
            }
            // Creation and modification time both come from this single reading, so they are equal
            // right after construction.
            Long now = System.currentTimeMillis()/1000;

            // "objtype", TENANT_ID, ID and the two time keys get no entry in mapOfFieldsId, so
            // toContactJSON leaves them out while toJSON emits them.
            this.mapOfFields.put("objtype", "author");
            this.mapOfFields.put(fieldsNames.TENANT_ID.name(), tenantId);
            // A null id makes this put throw NullPointerException, because ConcurrentHashMap
            // refuses null values; the catch then skips every field id default below.
            this.mapOfFields.put(fieldsNames.ID.name(), id);
            this.mapOfFields.put(fieldsNames.CREATION_TIME.name(),now.toString());
            this.mapOfFields.put(fieldsNames.MODIFICATION_TIME.name(),now.toString());

            // Each block looks up the override by plain enum name and stores it under the prefixed
            // key, or stores a fixed default when the override map is null or lacks the name.
            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.NUMBER1.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER1.name(), mapOfVCCFieldIds.get(fieldsNames.NUMBER1.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER1.name(), "101");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.NUMBER2.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER2.name(), mapOfVCCFieldIds.get(fieldsNames.NUMBER2.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER2.name(), "102");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.NUMBER3.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER3.name(), mapOfVCCFieldIds.get(fieldsNames.NUMBER3.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.NUMBER3.name(), "103");
            }


            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.FIRST_NAME.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.FIRST_NAME.name(), mapOfVCCFieldIds.get(fieldsNames.FIRST_NAME.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.FIRST_NAME.name(), "104");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.LAST_NAME.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.LAST_NAME.name(), mapOfVCCFieldIds.get(fieldsNames.LAST_NAME.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.LAST_NAME.name(), "105");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.COMPANY.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.COMPANY.name(), mapOfVCCFieldIds.get(fieldsNames.COMPANY.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.COMPANY.name(), "106");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.STREET.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STREET.name(), mapOfVCCFieldIds.get(fieldsNames.STREET.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STREET.name(), "107");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.STREET2.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STREET2.name(), mapOfVCCFieldIds.get(fieldsNames.STREET2.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STREET2.name(), "108");
            }

            // Example: overrides {"CITY":"450"} give FIELD_NAME_ID_CITY = "450"; without a CITY
            // entry it becomes "109".
            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.CITY.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.CITY.name(), mapOfVCCFieldIds.get(fieldsNames.CITY.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.CITY.name(), "109");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.STATE.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STATE.name(), mapOfVCCFieldIds.get(fieldsNames.STATE.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.STATE.name(), "110");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.ZIP.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.ZIP.name(), mapOfVCCFieldIds.get(fieldsNames.ZIP.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.ZIP.name(), "111");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.COUNTRY.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.COUNTRY.name(), mapOfVCCFieldIds.get(fieldsNames.COUNTRY.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.COUNTRY.name(), "112");
            }

            // The defaults run 101 to 112 and then 114 to 121; 113 is the initializer value of
            // emailCustomFieldId, which the email block below uses.
            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.INFLUENCE_SCORE.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.INFLUENCE_SCORE.name(), mapOfVCCFieldIds.get(fieldsNames.INFLUENCE_SCORE.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.INFLUENCE_SCORE.name(), "114");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.SPAM_SCORE.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.SPAM_SCORE.name(), mapOfVCCFieldIds.get(fieldsNames.SPAM_SCORE.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.SPAM_SCORE.name(), "115");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.ENTERPRISE_SCORE.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.ENTERPRISE_SCORE.name(), mapOfVCCFieldIds.get(fieldsNames.ENTERPRISE_SCORE.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.ENTERPRISE_SCORE.name(), "116");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.GENDER.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.GENDER.name(), mapOfVCCFieldIds.get(fieldsNames.GENDER.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.GENDER.name(), "117");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.BIRTHDAY.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.BIRTHDAY.name(), mapOfVCCFieldIds.get(fieldsNames.BIRTHDAY.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.BIRTHDAY.name(), "118");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.TIMEZONE.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.TIMEZONE.name(), mapOfVCCFieldIds.get(fieldsNames.TIMEZONE.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.TIMEZONE.name(), "119");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.BIO.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.BIO.name(), mapOfVCCFieldIds.get(fieldsNames.BIO.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.BIO.name(), "120");
            }

            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(fieldsNames.AVATAR.name()) != null) {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.AVATAR.name(), mapOfVCCFieldIds.get(fieldsNames.AVATAR.name()));
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + fieldsNames.AVATAR.name(), "121");
            }

            // The email id is looked up by the configurable name emailCustomField rather than by
            // EMAIL. With emailCustomFieldId "200": override "113" gives "200", override "300"
            // gives "300", and no override gives "200".
            if (mapOfVCCFieldIds != null && mapOfVCCFieldIds.get(emailCustomField) != null) {
                String ecfId = mapOfVCCFieldIds.get(emailCustomField);
                if ("113".equalsIgnoreCase(ecfId)) {
                    ecfId = emailCustomFieldId;
                    LOG.debug("OmniAuthor::ecfId {}", ecfId);
                }

                this.mapOfFieldsId.put(FIELD_PREFIX + emailCustomField, ecfId);
            } else {
                this.mapOfFieldsId.put(FIELD_PREFIX + emailCustomField, emailCustomFieldId);
            }

            // Runs last because it reads both maps; it only writes trace-level log lines.
            printContactInfo();

        } catch (Exception e) {
            LOG.error("OmniAuthor::init() - Exception: {}", e.getMessage(), e);
        }
    }

    public String getFive9DomainId() {
        return five9DomainId;
    }

    /**
     * Appends without a duplicate check; the same topic added twice appears twice in toJSON.
     */
    public void addTopic(JSONObject topic) {
        mListOfTopics.put(topic);
    }

    /**
     * Nulls are skipped silently and an existing key is overwritten. Values go in as given,
     * bypassing the trimming and truncation some setters apply. A null map makes the put throw,
     * and the catch logs it.
     */
    public void addField (String field, String value) {
        try {
            if (field == null || value == null) {
                return;
            }
            this.mapOfFields.put( field, value );
        } catch (Exception e) {
            LOG.error("OmniAuthor::addField() - Exception: {}", e.getMessage(), e);
        }
    }

    /**
     * The key must include FIELD_PREFIX for toContactJSON to find it.
     */
    public void addFieldId (String field, String value) {
        try {
            if (field == null || value == null) {
                return;
            }
            this.mapOfFieldsId.put( field, value );
        } catch (Exception e) {
            LOG.error("OmniAuthor::addFieldId() - Exception: {}", e.getMessage(), e);
        }
    }

    /**
     * Reads both maps directly, so it needs an object whose maps init or the map setters have
     * filled.
     */
    public void printContactInfo() {
        LOG.trace("--------------  CONTACT {}\n Total Fields {}\nTotal ids {}\n--------------------------------------",
                getId(), mapOfFields.size(), mapOfFieldsId.size());
        for (Map.Entry<String, String> entry : mapOfFields.entrySet()) {
            LOG.trace("{} {} {}", entry.getKey(), entry.getValue(), getFieldId(entry.getKey()));
        }
    }

    /**
     * Values are always strings here; the Object return type just passes them through.
     */
    public Object getField (String name) {
        return this.mapOfFields.get(name);
    }

    public String getFieldId (String name) {
        return this.mapOfFieldsId.get(name);
    }

    /**
     * When the map exists its entry wins, even if it is missing, in which case null is returned.
     * Without a map the fallback Long is formatted, giving "-1" after the no-argument constructor.
     */
    public String getTenantId() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.TENANT_ID.name());
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::getTenantId() - Exception: {}", e.getMessage(), e);
        }
        return String.valueOf(this.tenantId);
    }

    /**
     * With a map the string is stored unvalidated; without one it is parsed, and a non-numeric
     * value makes the parse in the catch throw NumberFormatException out of the method.
     */
    public void setTenantId(String tenantId) {
        if (tenantId == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.TENANT_ID.name(), tenantId);
            } else {
                this.tenantId = Long.valueOf(tenantId);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setTenantId() - Exception: {}", e.getMessage(), e);
            this.tenantId = Long.valueOf(tenantId);
        }
    }

    public long getVccContactId() {
        return vccContactId;
    }

    public void setVccContactId(long vccContactId) {
        this.vccContactId = vccContactId;
    }

    /**
     * Returns the map's ID entry when a map exists; toContactJSON reads the id field directly
     * instead, so they can differ after setId.
     */
    public String getId() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.ID.name());
            }
            return this.id;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getId() - Exception: {}", e.getMessage(), e);
        }
        return this.id;
    }

    /**
     * With a map only the ID entry changes and the id field keeps its constructor value.
     */
    public void setId(String id) {
        if (id == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.ID.name(), id);
            } else {
                this.id = id;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setId() - Exception: {}", e.getMessage(), e);
            this.id = id;
        }
    }

    /**
     * Reads the map without a null check, which is why toJSON tests mapOfFields before calling it.
     */
    public String getAvatar() {
        return this.mapOfFields.get( fieldsNames.AVATAR.name() );
    }

    public void setAvatar(String avatar) {
        if (avatar != null) {
            mapOfFields.put(fieldsNames.AVATAR.name(), avatar);
        }
    }

    /**
     * Returns null when a map exists without a SPAM_SCORE entry; only the no-map case yields the
     * fallback "0".
     */
    public String getSpamScore() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.SPAM_SCORE.name());
            }
            return String.valueOf(spamScore);
        } catch (Exception e) {
            LOG.error("OmniAuthor::getSpamScore() - Exception: {}", e.getMessage(), e);
        }
        return String.valueOf(spamScore);
    }

    /**
     * Null or blank becomes "0". The map receives the string unvalidated, so "abc" is stored as
     * is; without a map the value is parsed into the int field.
     */
    public void setSpamScore(String spamScore) {
        if (spamScore == null || spamScore.trim().isEmpty()) {
            spamScore = "0";
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.SPAM_SCORE.name(), spamScore);
            } else {
                this.spamScore = Integer.parseInt(spamScore);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setSpamScore() - Exception: {}", e.getMessage(), e);
            Integer.parseInt(spamScore);
        }
    }
    public String getEnterpriseScore() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.ENTERPRISE_SCORE.name());
            }
            return String.valueOf(enterpriseScore);
        } catch (Exception e) {
            LOG.error("OmniAuthor::getEnterpriseScore() - Exception: {}", e.getMessage(), e);
        }
        return String.valueOf(enterpriseScore);
    }

    /**
     * Same rules as setSpamScore: blank becomes "0", the map stores the raw string, and the no-map
     * path parses it.
     */
    public void setEnterpriseScore(String enterpriseScore) {
        if (enterpriseScore == null || enterpriseScore.trim().isEmpty()) {
            enterpriseScore = "0";
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.ENTERPRISE_SCORE.name(), enterpriseScore);
            } else {
                this.enterpriseScore = Integer.parseInt(enterpriseScore);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setEnterpriseScore() - Exception: {}", e.getMessage(), e);
            this.enterpriseScore = Integer.parseInt(enterpriseScore);
        }
    }

    /**
     * Returns null after the no-argument constructor, whose fname starts as null.
     */
    public String getFname() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.FIRST_NAME.name());
            }
            return fname;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getFname() - Exception: {}", e.getMessage(), e);
            return fname;
        }
    }

    /**
     * Truncates before trimming, so leading spaces count toward the 64 limit. "  Ann  " is stored
     * in the map as "Ann" but in the fallback field untrimmed.
     */
    public void setFname(String fname) {
        if (fname == null) {
            return;
        }

        fname = reduceStringLength(fname, MAXNAMESIZE, "FirstName");
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.FIRST_NAME.name(), fname.trim());
            } else {
                this.fname = fname;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setFname() - Exception: {}", e.getMessage(), e);
            this.fname = fname;
        }
    }

    public String getLname() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.LAST_NAME.name());
            }
            return lname;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getLname() - Exception: {}", e.getMessage(), e);
            return lname;
        }
    }

    /**
     * Same order as setFname: truncate to 64 first, then trim only for the map.
     */
    public void setLname(String lname) {
        if (lname == null) {
            return;
        }
        lname = reduceStringLength(lname, MAXNAMESIZE, "LastName");
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.LAST_NAME.name(), lname.trim());
            } else {
                this.lname = lname;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setLname() - Exception: {}", e.getMessage(), e);
            this.lname = lname;
        }
    }

    /**
     * Prefers a non-empty EMAIL entry and otherwise returns the emailCustomField entry. Example:
     * EMAIL "" and email "v" returns "v"; if neither key exists the result is null.
     */
    public String getEmail() {
        try {
            if (mapOfFields != null) {
                String emailVal = mapOfFields.get(fieldsNames.EMAIL.name());
                if (emailVal != null && !emailVal.isEmpty()) {
                    return emailVal;
                } else {
                    emailVal = mapOfFields.get(emailCustomField);
                    return emailVal;
                }
            }
            return email;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getEmail() - Exception: {}", e.getMessage(), e);
        }
        return email;
    }

    /**
     * Writes only the EMAIL key, with no trimming or length cap; the emailCustomField key is left
     * unchanged.
     */
    public void setEmail(String email) {
        if (email == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.EMAIL.name(), email);
            } else {
                this.email = email;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setEmail() - Exception: {}", e.getMessage(), e);
            this.email = email;
        }
    }

    /**
     * Maps the stored text case-insensitively: "Female" gives 2, "MALE" gives 1, and null or
     * anything else gives 0. setGender(2) stores "2", which this method therefore reports as 0.
     */
    public int getGender() {

        String genderString = getGenderString();
        if (genderString == null) {
            return 0;
        }
        if ("female".equalsIgnoreCase(genderString)) {
            return 2;
        } else if ("male".equalsIgnoreCase(genderString)) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getGenderString() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.GENDER.name());
            }
            return gender;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getGenderString() - Exception: {}", e.getMessage(), e);
        }
        return gender;
    }

    public void setGender(String gender) {
        if (gender == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.GENDER.name(), gender);
            } else {
                this.gender = gender;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setGender() - Exception: {}", e.getMessage(), e);
            this.gender = gender;
        }
    }

    /**
     * The address, company and number accessors use the map only: getters return null without a
     * map.
     */
    public String getCity() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.CITY.name());
    }

    /**
     * Unlike the setters with fallback fields, this group throws IllegalStateException when there
     * is no map; null input still returns before that check.
     */
    public void setCity(String city) {
        if (city == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.CITY.name(), city);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getState() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.STATE.name());
    }

    public void setState(String state) {
        if (state == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.STATE.name(), state);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getStreet() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.STREET.name());
    }

    public void setStreet(String street) {
        if (street == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.STREET.name(), street);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getZip() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.ZIP.name());
    }

    public void setZip(String zip) {
        if (zip == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.ZIP.name(), zip);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getCompany() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.COMPANY.name());
    }

    public void setCompany(String company) {
        if (company == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.COMPANY.name(), company);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * NUMBER1 to NUMBER3 also serve as the last choices setAuthorName uses for a missing first
     * name.
     */
    public String getNumber1() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.NUMBER1.name());
    }

    public void setNumber1(String number1) {
        if (number1 == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.NUMBER1.name(), number1);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getNumber2() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.NUMBER2.name());
    }

    public void setNumber2(String number2) {
        if (number2 == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.NUMBER2.name(), number2);
        } else {
            throw new IllegalStateException();
        }
    }

    public String getNumber3() {
        return mapOfFields == null ? null : mapOfFields.get(fieldsNames.NUMBER3.name());
    }

    public void setNumber3(String number3) {
        if (number3 == null) {
            return;
        }
        if (mapOfFields != null) {
            mapOfFields.put(fieldsNames.NUMBER3.name(), number3);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Stores the decimal string of the integer, for example "1"; getGender only recognises the
     * words, not these digits.
     */
    public void setGender(Integer gender) {
        if (gender == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.GENDER.name(), String.valueOf(gender));
            } else {
                this.gender = String.valueOf(gender);
            }
        } catch (Exception e) {
            this.gender = String.valueOf(gender);
            LOG.error("OmniAuthor::setGender() - Exception: {}", e.getMessage(), e);
        }
    }

    /**
     * LOCALE has no entry in mapOfFieldsId, so it appears in toJSON but never in toContactJSON.
     */
    public String getLocale() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.LOCALE.name());
            }
            return locale;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getLocale() - Exception: {}", e.getMessage(), e);
        }
        return locale;
    }

    public void setLocale(String locale) {
        if (locale == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.LOCALE.name(), locale);
            } else {
                this.locale = locale;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setLocale() - Exception: {}", e.getMessage(), e);
            this.locale = locale;
        }
    }

    /**
     * Unlike the other getters, a map without this entry falls back to the field, so a fresh
     * object returns "0.0" rather than null.
     */
    public String getInfluenceScore() {
        String value = null;
        try {
            if (mapOfFields != null) {
                value = mapOfFields.get(fieldsNames.INFLUENCE_SCORE.name());
            }
            if (value == null) {
                value = String.valueOf(influenceScore);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::getInfluenceScore() - Exception: {}", e.getMessage(), e);
        }
        if (value == null) {
            value = "0.0";
        }
        return value;
    }

    /**
     * No null guard: with a map, null makes the ConcurrentHashMap put throw, and the catch sets
     * the fallback field to 0.0 while the map is unchanged. Without a map, "abc" fails to parse
     * and also yields 0.0.
     */
    public void setInfluenceScore(String influenceScore) {
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.INFLUENCE_SCORE.name(), influenceScore);
            } else {
                this.influenceScore = Double.parseDouble(influenceScore);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setInfluenceScore() - Exception: {}", e.getMessage(), e);
            this.influenceScore = 0.0d;
        }
    }

    public String getTimezone() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.TIMEZONE.name());
            }
            return timezone;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getTimezone() - Exception: {}", e.getMessage(), e);
        }
        return timezone;
    }

    public void setTimezone(String timezone) {
        if (timezone == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.TIMEZONE.name(), timezone);
            } else {
                this.timezone = timezone;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setTimezone() - Exception: {}", e.getMessage(), e);
            this.timezone = timezone;
        }
    }

    /**
     * LOCATION_NAME has no field id, so like LOCALE it is emitted only by toJSON.
     */
    public String getLocationName() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.LOCATION_NAME.name());
            }
            return locationName;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getLocationName() - Exception: {}", e.getMessage(), e);
        }
        return locationName;
    }

    public void setLocationName(String locationName) {
        if (locationName == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.LOCATION_NAME.name(), locationName);
            } else {
                this.locationName = locationName;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setLocationName() - Exception: {}", e.getMessage(), e);
            this.locationName = locationName;
        }
    }

    /**
     * Without a map the fallback long is formatted, giving "0" by default.
     */
    public String getBirthDate() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.BIRTHDAY.name());
            }
            return String.valueOf(birthDate);
        } catch (Exception e) {
            LOG.error("OmniAuthor::getBirthDate() - Exception: {}", e.getMessage(), e);
        }
        return String.valueOf(birthDate);
    }

    /**
     * With a map a null is ignored and any other string is stored unvalidated; without one the
     * value must parse as a long.
     */
    public void setBirthDate(String birthDate) {
        try {
            if (mapOfFields != null) {
                if (birthDate != null) {
                    mapOfFields.put(fieldsNames.BIRTHDAY.name(), birthDate);
                }
            } else {
                this.birthDate = Long.parseLong(birthDate);
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setBirthDate() - Exception: {}", e.getMessage(), e);
            this.birthDate = Long.parseLong(birthDate);
        }
    }

    public String getBio() {
        try {
            if (mapOfFields != null) {
                return mapOfFields.get(fieldsNames.BIO.name());
            }
            return bio;
        } catch (Exception e) {
            LOG.error("OmniAuthor::getBio() - Exception: {}", e.getMessage(), e);
        }
        return bio;
    }

    public void setBio(String bio) {
        if (bio == null) {
            return;
        }
        try {
            if (mapOfFields != null) {
                mapOfFields.put(fieldsNames.BIO.name(), bio);
            } else {
                this.bio = bio;
            }
        } catch (Exception e) {
            LOG.error("OmniAuthor::setBio() - Exception: {}", e.getMessage(), e);
            this.bio = bio;
        }
    }

    /**
     * Returns the live map, so changes made by the caller are seen by every accessor here.
     */
    public Map<String, String> getMapOfFields() {
        return mapOfFields;
    }

    /**
     * Returns the same map as getMapOfFieldsId.
     */
    public Map<String, String> getMapOfFieldsIds() {
        return mapOfFieldsId;
    }

    /**
     * Replacing the map switches every accessor to the new one, and null switches them back to the
     * fallback fields. A map that is not a ConcurrentHashMap may accept null values.
     */
    public void setMapOfFields(Map<String, String> mapOfFields) {
        this.mapOfFields = mapOfFields;
    }

    public Map<String, String> getMapOfFieldsId() {
        return mapOfFieldsId;
    }

    public void setMapOfFieldsId(Map<String, String> mapOfFieldsId) {
        this.mapOfFieldsId = mapOfFieldsId;
    }

    public Map<String, String> getMapOfVCCFieldIds() {
        return mapOfVCCFieldIds;
    }

    /**
     * Only init reads this map, so setting it afterwards leaves mapOfFieldsId unchanged.
     */
    public void setMapOfVCCFieldIds(Map<String, String> mapOfVCCFieldIds) {
        this.mapOfVCCFieldIds = mapOfVCCFieldIds;
    }

    public JSONArray getmListOfTopics() {
        return mListOfTopics;
    }

    public void setmListOfTopics(JSONArray mListOfTopics) {
        this.mListOfTopics = mListOfTopics;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * A plain field, not stored in the map; setAuthorName fills it, and toJSON builds its own
     * "name" from the two parts instead.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = reduceStringLength(name, OmniAuthor.MAXNAMESIZE, "Name");
    }

    public String getMname() {
        return mname;
    }

    /**
     * When both name parts are empty, the first name is taken from the first non-empty source in
     * this order: email, NUMBER1, NUMBER2, NUMBER3. Example: empty names, no email and NUMBER2
     * "555" give fname "555" and name "555". Through setFname a long email is cut to 64
     * characters.
     */
    public void setAuthorName() {
        if (StringUtils.isEmpty(getFname()) && StringUtils.isEmpty(getLname())) {
            if (StringUtils.isNotEmpty(getEmail())) {
                setFname(getEmail());
            } else if (StringUtils.isNotEmpty(getNumber1())) {
                setFname(getNumber1());
            } else if (StringUtils.isNotEmpty(getNumber2())) {
                setFname(getNumber2());
            } else if (StringUtils.isNotEmpty(getNumber3())) {
                setFname(getNumber3());
            }
        }

        // The joined name is truncated again by setName: a 40-character first name plus a
        // 30-character last name gives 71 characters, stored as the first 64.
        if (StringUtils.isEmpty(getLname())) {
            setName(getFname());
        } else if (StringUtils.isEmpty(getFname())) {
            setName(getLname());
        } else {
            setName(getFname() + " " + getLname());
        }
    }

    public void setMname(String mname) {
        this.mname = reduceStringLength(mname, OmniAuthor.MAXNAMESIZE, "MiddleName");
    }

    public void setFive9DomainId(String five9DomainId) {
        this.five9DomainId = five9DomainId;
    }

    /**
     * Writes only the fallback field; getTenantId ignores it whenever a map exists.
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Like the other typed score and date setters below, this writes only the fallback field,
     * which getters read only when mapOfFields is null.
     */
    public void setSpamScore(int spamScore) {
        this.spamScore = spamScore;
    }

    public void setEnterpriseScore(int enterpriseScore) {
        this.enterpriseScore = enterpriseScore;
    }

    public void setInfluenceScore(Double influenceScore) {
        this.influenceScore = influenceScore;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Only JSONException is caught, so a non-numeric MODIFICATION_TIME entry makes the parse throw
     * NumberFormatException out of this method.
     */
    public JSONObject toContactJSON () {

        final JSONObject contact = new JSONObject();
        try {
            // Uses the id field, not getId, so a later setId on a mapped object does not change
            // this value.
            contact.put("id", id);
            if (mapOfFields != null) {

                final String modificationTime = mapOfFields.get(fieldsNames.MODIFICATION_TIME.name());
                if (modificationTime != null && modificationTime.trim().length() > 0) {
                    contact.put("modificationTime", Long.parseLong(modificationTime));
                } else {
                    LOG.warn("Missing modification time for contact with ID {} and email {}!", id, email);
                }

                final JSONObject fieldsObject = new JSONObject();
                mapOfFields.entrySet().stream().forEach(entry -> {
                    String fieldName = entry.getKey();
                    final String fieldValue = entry.getValue();

                    // Skips empty names, the "_version_" key in any letter case, and blank values,
                    // so a field cleared to "" is simply absent from the output.
                    if (fieldName != null && fieldName.length() > 0
                            && !"_version_".equalsIgnoreCase(fieldName)
                            && fieldValue != null && fieldValue.trim().length() > 0) {

                        // EMAIL is renamed so it resolves to the email id. If the map also holds
                        // the emailCustomField key, both entries share that id, and whichever the
                        // iteration reaches last wins; ConcurrentHashMap iteration order is
                        // unspecified.
                        if (fieldsNames.EMAIL.name().equals(fieldName)) {
                            fieldName = emailCustomField;
                        }

                        // Entries without an id are dropped, for example LOCALE, LOCATION_NAME,
                        // the time keys, TENANT_ID and objtype.
                        final String fieldId = mapOfFieldsId.get(FIELD_PREFIX + fieldName);
                        if (fieldId != null) {
                            fieldsObject.put(fieldId, fieldValue);
                        }
                    }
                });
                contact.put("fields", fieldsObject);
            }
            // Accounts and notes are always sent as empty arrays.
            contact.put("accounts", new JSONArray());
            contact.put("notes", new JSONArray());
        } catch (JSONException e) {
            LOG.error("OmniAuthor::toContactJSON() - Exception: {}", e.getMessage(), e);
        }
        return contact;
    }

    /**
     * Builds named attributes first and then overlays every map entry under its raw key, so a
     * mapped object carries both firstName and FIRST_NAME. On any exception the method logs and
     * returns null, which callers must handle.
     */
    public JSONObject toJSON () {
        try {

            JSONObject lvJSON   = new JSONObject();

            // org.json's put removes the key when the value is null, so attributes whose getter
            // returns null are absent rather than null.
            lvJSON.put("id",                    getId());
            lvJSON.put("name",                  getFname() + " " + getLname());
            lvJSON.put("firstName",             getFname());
            lvJSON.put("lastName",              getLname());
            lvJSON.put("email",                 getEmail());
            lvJSON.put("influenceScore",        getInfluenceScore());
            lvJSON.put("spamScore",             getSpamScore());
            lvJSON.put("enterpriseScore",       getEnterpriseScore());
            // Emitted as the integer code from getGender, not the stored text.
            lvJSON.put("gender",                getGender());
            lvJSON.put("birthday",              getBirthDate());
            lvJSON.put("timezone",              getTimezone());
            lvJSON.put("locale",                getLocale());
            lvJSON.put("locationName",          getLocationName());
            lvJSON.put("bio",                   getBio());
            lvJSON.put("authorId",              getId());
            lvJSON.put("personId",              getId());
            lvJSON.put("enterpriseInfluence",   getEnterpriseScore());
            lvJSON.put("authorSpam",            getSpamScore());
            // The email also goes out under the configurable field name.
            lvJSON.put(emailCustomField,        getEmail());
            // An AVATAR entry in the map takes precedence over imageURL.
            final String avatar = mapOfFields == null ? null : getAvatar();
            if ( avatar != null ) {
                lvJSON.put("imageURL",              avatar);
            } else {
                lvJSON.put("imageURL",              imageURL);
            }
            lvJSON.put("topics",                mListOfTopics);

            // Objects without a map, or with an empty one, stop here with only the named
            // attributes.
            if ( mapOfFields == null || mapOfFields.isEmpty()) {
                return( lvJSON );
            }

            LOG.debug("ADDING SOLR FIELDS TO AUTHOR OBJ");
            // A map key that equals an attribute name set above, for example one added with
            // addField, replaces that attribute's value.
            for (Map.Entry<String, String> entry : mapOfFields.entrySet()) {
                lvJSON.remove( entry.getKey() );
                lvJSON.put( entry.getKey(), entry.getValue());
            }
            return( lvJSON );
        } catch (Exception e) {
            LOG.error("OmniAuthor::toJSON() - Exception: {}", e.getMessage(), e);
        }
        return null;
    }

    /**
     * toJSON uses this only when no AVATAR entry is present.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getEmailCustomField() {
        return emailCustomField;
    }

    public String getEmailCustomFieldId() {
        return emailCustomFieldId;
    }
}
