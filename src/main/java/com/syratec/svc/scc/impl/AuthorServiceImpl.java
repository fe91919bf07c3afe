/*
 * Stores and reads authors (contacts) and their accounts, notes and documents for a tenant. It
 * also runs contact lookup and search against a per-organization Solr index. Most methods fill a
 * parameter map and run one of the injected named queries through sqlDataEntity; select results
 * come back row by row to a callback that adds parsed objects to a local list, set or map. The
 * tenant comes from one of three places: the caller, the session user, or idConvertor, which maps
 * an organization ID to a tenant ID. Methods that use idConvertor also put "scc-tenantId" into
 * ExecutionContext around the query and clear it in a finally block. Every timestamp written here
 * is in epoch seconds.
 */
package com.syratec.svc.scc.impl;

import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.core.util.IDConvertor;
import com.syratec.solr.SolrConnector;
import com.syratec.solr.SolrCredentials;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AuthorDocument;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.interfaces.IAuthorService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

public class AuthorServiceImpl implements IAuthorService {

    private static final Logger logger = LogManager.getLogger(AuthorServiceImpl.class.getName());

    /**
     * Accepts a plus sign followed by 7 to 15 digits, with at most one space after any digit but
     * the last. For example, "+12345678" (8 digits) matches, "+123456" (6 digits) does not, and a
     * trailing space fails because the pattern must end on a digit.
     */
    private static final Pattern INTL_PHONE = Pattern.compile("^\\+(?:[0-9] ?){6,14}[0-9]$");
    /**
     * Each resource below is injected by its bean name. Every Query field is a prepared named
     * statement whose parameter names must match the keys put into the maps in this class.
     */
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "selectAuthorQuery")
    private Query selectAuthorQuery;

    @Resource(name = "tenantAuthorsQuery")
    private Query tenantAuthorsQuery;

    @Resource(name = "vccContactFieldsQuery")
    private Query vccContactFieldsQuery;

    @Resource(name = "sccContactFieldsQuery")
    private Query sccContactFieldsQuery;

    @Resource(name = "selectContactQuery")
    private Query selectContactQuery;

    @Resource(name = "upsertContactJoinQuery")
    private Query upsertContactJoinQuery;

    @Resource(name = "updateAuthorQuery")
    private Query updateAuthorQuery;
    @Resource(name = "updateContactQuery")
    private Query updateContactQuery;
    @Resource(name = "selectPrimaryEmailFromVcc")
    private Query selectPrimaryEmailFromVcc;
    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;
    @Resource(name = "updateItemContactQuery")
    private Query updateItemContactQuery;
    @Resource(name = "updateSocialItemsWithUpdatedVoiceContactQuery")
    private Query updateSocialItemsWithUpdatedVoiceContactQuery;
    @Resource(name = "updateSocialItemsWithUpdatedTextContactQuery")
    private Query updateSocialItemsWithUpdatedTextContactQuery;
    @Resource(name = "insertAuthorQuery")
    private Query insertAuthorQuery;
    @Resource(name = "deleteAuthorQuery")
    private Query deleteAuthorQuery;

    @Resource(name = "addContactNoteQuery")
    private Query addContactNoteQuery;
    @Resource(name = "selectContactNoteQuery")
    private Query selectContactNoteQuery;
    @Resource(name = "selectVoiceAuthorAccountsQuery")
    private Query selectVoiceAuthorAccountsQuery;
    @Resource(name = "selectTextAuthorAccountsQuery")
    private Query selectTextAuthorAccountsQuery;
    @Resource(name = "insertAuthorAccountQuery")
    private Query insertAuthorAccountQuery;
    @Resource(name = "deleteAuthorAccountQuery")
    private Query deleteAuthorAccountQuery;
    @Resource(name = "selectAuthorByEmailQuery")
    private Query selectAuthorByEmailQuery;
    @Resource(name = "selectAuthorByContactIdQuery")
    private Query selectAuthorByContactIdQuery;
    @Resource(name = "upsertAuthorDocumentQuery")
    private Query upsertAuthorDocumentQuery;
    @Resource(name = "selectAuthorDocumentQuery")
    private Query selectAuthorDocumentQuery;
    @Resource(name = "forceContactSyncQuery")
    private Query forceContactSyncQuery;
    @Resource(name = "deleteAuthorDocumentQuery")
    private Query deleteAuthorDocumentQuery;
    @Resource(name = "authorExistsQuery")
    private Query authorExistsQuery;
    @Resource(name = "checkAuthorsDeletion")
    private Query checkAuthorsDeletion;
    @Resource(name = "solrCredentials")
    private SolrCredentials solrCredentials;
    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;

    /**
     * Looks up the tenant on the session user, so a session must be active. Throws code 6 for a
     * null or empty ID and code 11004 when the count is not above zero. If the count query returns
     * no row, the flag stays false and the method also throws 11004.
     */
    @Override
    public void checkExists(String authorId) {
        if (authorId == null || authorId.length() == 0) {
            throw new F9RuntimeException(6L, "Invalid input when looking for contact!.");
        }
        UserPrincipal user = SessionHolder.getSession().getUser();
        // An AtomicBoolean is used because a lambda can only capture effectively final locals, and
        // the row callback has to set the result.
        final AtomicBoolean exists = new AtomicBoolean();
        Long tenantId = user.getSccTenantId();
        Map<String, Object> params = new HashMap<>();

        params.put("tenantId", tenantId);
        params.put("id", authorId);

        sqlDataEntity.select(authorExistsQuery, params,
                (data) -> exists.set(data.getInt(1) > 0));

        if (!exists.get()) {
            throw new F9RuntimeException(11004L, "Contact does not exist!.");
        }
    }

    @Override
    public Entry<Long, String> getPrimaryEmailFromVcc(Long partitionId) {

        if (partitionId == null) {
            return null;
        }

        // Collects field ID to name. If several rows come back, the HashMap keeps one entry per
        // ID, and which entry is returned below depends on hash order.
        final Map<Long, String> fields = new HashMap<>();
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("partition_fk", partitionId);
        sqlDataEntity.select(selectPrimaryEmailFromVcc, paramValues,
                (RowData data) -> {
                    String s = fields.put(data.getLong("id"), data.getString("name"));
                });
        // When no row is found, 113/"email" is used, which matches the email entry in
        // getDefaultSystemFields. Because of this fallback the iterator below always has an entry
        // once partitionId is non-null.
        if (fields.size() < 1) {
            // Put default Email Field ID if none is found
            logger.error(String.format("Unable to find primary email field in VCC DB for partition ID %s! Using default value.", partitionId));
            fields.put(113L, "email");
        }

        Entry<Long, String> field = fields.entrySet().iterator().next();

        // logger.exit logs the value and returns it, so both branches return the same entry.
        return logger.isDebugEnabled() ? logger.exit(field) : field;
    }

    @Override
    public Author getAuthor(final Long tenantId, final String authorId, final boolean includeDeleted) {

        // Returns null instead of querying when either key is missing.
        if (authorId == null || tenantId == null) {
            // Missing contact ID or tenant ID!
            return null;
        }

        final List<Author> authors = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        // Passes the current epoch second when deleted authors are wanted, or 0 otherwise. With
        // includeDeleted true, deletionTime is roughly System.currentTimeMillis() / 1000. The
        // comparison itself lives in selectAuthorQuery.
        Long deletionTime = (includeDeleted ? System.currentTimeMillis() / 1000 : 0L);

        paramValues.put("tenantId", tenantId);
        paramValues.put("authorId", authorId);
        paramValues.put("deletionTime", deletionTime);

        sqlDataEntity.select(selectAuthorQuery, paramValues,
                (RowData data) -> {
                    authors.add(parseAuthor(data));
                });

        // Only the first returned row is used, and null means no match.
        return authors.isEmpty() ? null : authors.get(0);
    }

    /**
     * Same first-row-or-null pattern as getAuthor, keyed by organization and numeric contact ID.
     */
    @Override
    public Author getAuthorByContactId(Long orgId, Long contactId) {
        final List<Author> authors = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("orgId", orgId);
        paramValues.put("contactId", contactId);
        
        sqlDataEntity.select(selectAuthorByContactIdQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                authors.add(parseAuthor(data));
            }
        });

        return authors.isEmpty() ? null : authors.get(0);
    }

    /**
     * Maps one row to an Author by column name. The row must contain all the listed columns, and
     * the last two constructor values are always zero here.
     */
    private Author parseAuthor(RowData data) {
        return new Author(data.getString("id"), data.getString("authorAccount"),
                data.getString("author"), data.getString("socialItemId"),
                data.getString("name"), data.getString("firstName"),
                data.getString("middleName"), data.getString("lastName"),
                data.getString("email"), data.getInt("relevancy"),
                data.getInt("influenceScore"), data.getString("spamScore"),
                data.getString("enterpriseScore"), data.getString("personId"),
                data.getLong("tenantId"), data.getInt("gender"),
                data.getInt("birthday"), data.getString("timezone"),
                data.getString("locale"), data.getString("locationName"),
                data.getString("bio"), data.getLong("deletionTime"),
                0L, 0L);
    }

    /**
     * Sends every field of the author to updateAuthorQuery and returns the row count the statement
     * reports. Zero means no row was affected.
     */
    @Override
    public int updateAuthor(final Author author) {
        String authorId = author.getId();
        String authorAccount = author.getAuthorAccount();
        String fullName = author.getFullName();
        // socialItemId is always written as null, and both "author" and "name" receive the full
        // name.
        String socialItemId = null;
        String firstName = author.getFirstName();
        String middleName = author.getMiddleName();
        String lastName = author.getLastName();
        String email = author.getEmail();
        Long relevancy = (long) author.getRelevancy();
        Long influenceScore = (long) author.getInfluenceScore();
        String spamScore = author.getSpamScore();
        String enterpriseScore = author.getEnterpriseScore();
        String personId = author.getPersonId();
        Integer gender = author.getGender();
        Integer birthday = author.getBirthday();
        String timezone = author.getTimezone();
        String locale = author.getLocale();
        String locationName = author.getLocationName();
        String bio = author.getBio();
        Long deletionTime = author.getDeletionTime();
        Long tenantId = author.getTenantId();

        Map<String, Object> params = new HashMap<>();

        params.put("id", authorId);
        params.put("authorAccount", authorAccount);
        params.put("author", fullName);
        params.put("socialItemId", socialItemId);
        params.put("name", fullName);
        params.put("firstName", firstName);
        params.put("middleName", middleName);
        params.put("lastName", lastName);
        params.put("email", email);
        params.put("relevancy", relevancy);
        params.put("influenceScore", influenceScore);
        params.put("spamScore", spamScore);
        params.put("enterpriseScore", enterpriseScore);
        params.put("personId", personId);
        params.put("tenantId", tenantId);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("timezone", timezone);
        params.put("locale", locale);
        params.put("locationName", locationName);
        params.put("bio", bio);
        params.put("deletionTime", deletionTime);

        SQLResult result = sqlDataEntity.insert(updateAuthorQuery, params);

        return result.getUpdatedCount();
    }

    /**
     * Writes the author row with the same parameter set as updateAuthor, then adds each of the
     * author's accounts.
     */
    @Override
    public void insertAuthor(final Author author) {
        String authorId = author.getId();
        String authorAccount = author.getAuthorAccount();
        String fullName = author.getFullName();
        String socialItemId = null;
        String firstName = author.getFirstName();
        String middleName = author.getMiddleName();
        String lastName = author.getLastName();
        String email = author.getEmail();
        Long relevancy = (long) author.getRelevancy();
        Long influenceScore = (long) author.getInfluenceScore();
        String spamScore = author.getSpamScore();
        String enterpriseScore = author.getEnterpriseScore();
        String personId = author.getPersonId();
        Integer gender = author.getGender();
        Integer birthday = author.getBirthday();
        String timezone = author.getTimezone();
        String locale = author.getLocale();
        String locationName = author.getLocationName();
        String bio = author.getBio();
        Long deletionTime = author.getDeletionTime();
        Long tenantId = author.getTenantId();

        Map<String, Object> params = new HashMap<>();

        params.put("id", authorId);
        params.put("authorAccount", authorAccount);
        params.put("author", fullName);
        params.put("socialItemId", socialItemId);
        params.put("name", fullName);
        params.put("firstName", firstName);
        params.put("middleName", middleName);
        params.put("lastName", lastName);
        params.put("email", email);
        params.put("relevancy", relevancy);
        params.put("influenceScore", influenceScore);
        params.put("spamScore", spamScore);
        params.put("enterpriseScore", enterpriseScore);
        params.put("personId", personId);
        params.put("tenantId", tenantId);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("timezone", timezone);
        params.put("locale", locale);
        params.put("locationName", locationName);
        params.put("bio", bio);
        params.put("deletionTime", deletionTime);

        SQLResult result = sqlDataEntity.insert(insertAuthorQuery, params);

        // Accounts are linked by personId, not by author ID. Each call to createAuthorAccount also
        // gives the passed account a new UUID and update time.
        for (AuthorAccount account : author.getAccounts()) {
            this.createAuthorAccount(tenantId, personId, account);
        }
        logger.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
    }

    /**
     * Soft-deletes the author and then its document, using the same map and the same epoch-second
     * timestamp for both statements.
     */
    @Override
    public void deleteAuthor(Long tenantId, String authorId) {
        Long deletionTime = System.currentTimeMillis() / 1000;

        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("authorId", authorId);
        params.put("deletionTime", deletionTime);
        sqlDataEntity.insert(deleteAuthorQuery, params);
        sqlDataEntity.insert(deleteAuthorDocumentQuery, params);
    }

    /**
     * Returns null for a null tenant, and an empty list when the tenant has no authors.
     */
    @Override
    public List<Author> getAuthors(final Long tenantId) {
        if (tenantId == null) {
            return null;
        }

        final List<Author> authors = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("tenantId", tenantId);

        sqlDataEntity.select(tenantAuthorsQuery, paramValues,
                (RowData data) -> {
                    authors.add(
                            parseAuthor(data));
                });

        return authors;
    }

    /**
     * Returns field ID to field name from vccContactFieldsQuery, which takes no parameters. A
     * repeated ID keeps the last row read.
     */
    @Override
    public Map<String, String> getVCCFields() {
        final Map<String, String> fields = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        sqlDataEntity.select(vccContactFieldsQuery, params,
                (RowData data) -> {
                    String s = fields.put(data.getString("id"), data.getString("name"));
                });
        return fields;
    }

    /**
     * Turns the numeric field_id into a string so the keys have the same form as those in
     * getDefaultSystemFields, for example 101 becomes "101".
     */
    public Map<String, String> getSystemFields() {
        final Map<String, String> fields = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        sqlDataEntity.select(sccContactFieldsQuery, params,
                (RowData data) -> {
                    String s = fields.put(String.valueOf(data.getLong("field_id")), data.getString("field_name"));
                });
        return fields;
    }

    /**
     * A fixed field-ID-to-name table, built fresh on each call so callers can change the returned
     * map.
     */
    public Map<String, String> getDefaultSystemFields() {
        Map<String, String> fields = new HashMap<>();

        fields.put("101", "number1");
        fields.put("102", "number2");
        fields.put("103", "number3");
        fields.put("104", "first_name");
        fields.put("105", "last_name");
        fields.put("106", "company");
        fields.put("107", "street");
        fields.put("108", "street2");
        fields.put("109", "city");
        fields.put("110", "state");
        fields.put("111", "zip");
        fields.put("112", "country");
        fields.put("113", "email");
        fields.put("114", "influence_score");
        fields.put("115", "spam_score");
        fields.put("116", "enterprise_score");
        fields.put("117", "gender");
        fields.put("118", "birthday");
        fields.put("119", "timezone");
        fields.put("120", "bio");
        fields.put("121", "avatar");

        return fields;
    }

    /**
     * Opens a Solr connector scoped to the organization, fetches by contact ID, and returns the
     * first parsed contact or null.
     */
    @Override
    public ContactInfo getContact(Long orgId, String contactId) {
        SolrConnector connector = new SolrConnector(orgId, entityUtil, solrCredentials);
        SolrDocumentList storedDocs = connector.get(contactId);

        ArrayList<ContactInfo> contacts = SolrConnector.parseContacts(storedDocs);

        return contacts.isEmpty() ? null : contacts.get(0);
    }

    @Override
    public List<ContactInfo> searchContacts(Long orgId, String query, Integer limit) {

        // A query that looks like an international phone number is reduced to digits using the
        // cached number format, so that it matches stored numbers.
        Matcher intlPhoneMatcher = INTL_PHONE.matcher(query);

        if (intlPhoneMatcher.matches()) {
            PhoneUtils.NumberFormat numberFormat = objectsCache.getNumberFormat();
            try {
                query = PhoneUtils.Dnis.filterDigitsOnly(query, numberFormat);
            } catch (Exception e) {
                logger.error("Couldn't parse number from: " + query, e);
            }
        }
        // Limit is passed through to the connector as given.
        final SolrConnector connector = new SolrConnector(orgId, entityUtil, solrCredentials);
        SolrDocumentList storedDocs = connector.search(query, limit);

        return SolrConnector.parseContacts(storedDocs);
    }

    @Override
    public Note deleteContactNote(Long orgId, String contactId, String noteId) {
        // TODO: Implement me!

        SolrConnector connector = new SolrConnector(orgId, entityUtil, solrCredentials);
        SolrDocumentList storedDocs = connector.get(contactId);
        SolrDocument storedDoc = storedDocs.isEmpty() ? null : storedDocs.get(0);

        return null;
    }

    /**
     * Finds the person ID linked to an organization contact. Returns null when no row matches;
     * when several rows match, the last one read wins because each row overwrites the reference.
     */
    @Override
    public String getPersonId(final Long vccOrgId, final String vccContactId) {

        if (logger.isDebugEnabled()) {
            logger.entry(vccOrgId, vccContactId);
        }

        final AtomicReference<String> personId = new AtomicReference<>();

        Map<String, Object> params = new HashMap<>();

        // The tenant is resolved before the try block, so a failed conversion never touches
        // ExecutionContext.
        final Long tenantId = idConvertor.getSCCTenantId(vccOrgId);
        try {
            // Set current context in order to access SCC DB tables
            ExecutionContext.put("scc-tenantId", tenantId);

            params.put("five9domainId", vccOrgId);
            params.put("five9Id", vccContactId);
            sqlDataEntity.select(selectContactQuery, params,
                    (data) -> personId.set(data.getString("personId"))
            );
        } finally {
            // Clearing in finally keeps the tenant key from staying in the context after this
            // call, even if the select throws.
            ExecutionContext.clearContext("scc-tenantId");
        }

        return logger.isDebugEnabled() ? logger.exit(personId.get()) : personId.get();
    }

    /**
     * Links a person to an organization contact through an upsert, so repeating the call with the
     * same values is allowed by the statement.
     */
    @Override
    public void joinSccAndVcc(String personId, Long vccOrgId, String vccContactId) {

        if (logger.isDebugEnabled()) {
            logger.entry(personId, vccOrgId, vccContactId);
        }

        Map<String, Object> params = new HashMap<>();

        params.put("personId", personId);
        params.put("five9domainId", vccOrgId);
        params.put("five9Id", vccContactId);

        SQLResult contactResult = sqlDataEntity.insert(upsertContactJoinQuery, params);
        contactResult.getUpdatedCount();

        if (logger.isDebugEnabled()) {
            logger.exit();
        }

    }

    /**
     * A null author is logged and ignored. Otherwise the named social item gets the author's ID,
     * name and email, scoped to the session user's tenant.
     */
    @Override
    public void updateSocialItemAuthor(Author author, String interactionId) {

        if (author == null) {
            logger.error(String.format("Tried to update social item with non-existent author!", interactionId));
            return;
        }

        // Update the social item with the contact's details
        Map<String, Object> params = new HashMap<>();

        params.put("contactId", author.getId());
        params.put("interactionId", interactionId);
        params.put("contactName", author.getFullName());
        params.put("contactEmail", author.getEmail());
        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        sqlDataEntity.update(updateItemContactQuery, params);
    }

    /**
     * Rewrites the stored name and email on every social item that refers to this contact.
     */
    @Override
    public void updateSocialItemsWithUpdatedContact(Long tenantId, String contactId, String contactName, String contactEmail) {
        // Update all social items for the given contact
        Query query;
        Map<String, Object> params = new HashMap<>();

        // The domain ID is looked up on every call, but it is only added to the parameters for
        // numeric contact IDs.
        Long domainId = idConvertor.getVCCDomainId(tenantId);

        params.put("tenantId", tenantId);
        params.put("contactName", contactName);
        params.put("contactEmail", contactEmail);

        // A numeric contact ID selects the voice query and is passed as a Long together with the
        // domain, for example "12345" becomes 12345L. Any other ID, such as a UUID string, selects
        // the text query and stays a string.
        if (NumberUtils.isNumber(contactId)) {
            query = updateSocialItemsWithUpdatedVoiceContactQuery;
            params.put("domainId", domainId);
            params.put("contactId", Long.valueOf(contactId));
        } else {
            query = updateSocialItemsWithUpdatedTextContactQuery;
            params.put("contactId", contactId);
        }

        SQLResult result = sqlDataEntity.update(query, params);

        logger.trace(String.format("Updated %s rows.", result.getUpdatedCount()));
    }

    /**
     * Stamps the note with the same epoch second for creation and modification, and with the user
     * as agent, before inserting it. The caller's Note object is changed and returned; its ID is
     * not set here.
     */
    @Override
    public Note insertAuthorNote(Long sccTenantId, String userId, String contactId, Note note) {
        Long currentTime = System.currentTimeMillis() / 1000;

        note.setCreationTime(currentTime);
        note.setModificationTime(currentTime);
        note.setAgentId(userId);

        Map<String, Object> params = new HashMap<>();
        params.put("authorId", contactId);
        params.put("creationTime", currentTime);
        params.put("modificationTime", currentTime);
        params.put("note", note.getNote());
        params.put("tenantId", sccTenantId);
        params.put("userId", note.getAgentId());

        sqlDataEntity.insert(addContactNoteQuery, params);
        return note;
    }

    /**
     * Loads all notes of one author within a tenant. Rows are mapped column by column, and userId
     * becomes the agent ID.
     */
    @Override
    public List<Note> getAuthorNotes(Long sccTenantId, String authorId) {
        final List<Note> notes = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tenantId", sccTenantId);
        paramValues.put("authorId", authorId);

        sqlDataEntity.select(selectContactNoteQuery, paramValues, (RowData data) -> {
            Note note = new Note();
            note.setId(data.getString("id"));
            note.setTenantId(data.getLong("tenantId"));
            note.setNote(data.getString("note"));
            note.setCreationTime(data.getLong("creationTime"));
            note.setModificationTime(data.getLong("modificationTime"));
            note.setAuthorId(data.getString("authorId"));
            note.setAgentId(data.getString("userId"));

            notes.add(note);
        });

        return notes;
    }

    /**
     * Builds a one-off query against a table named after the account, binds the contact ID as
     * BIGINT, and maps each row to a Note.
     */
    @Override
    public List<Note> getContactNotesInVccQuery(Long orgId, Long contactId, Long accountId) {
        // Construct a tenant-specific query that gets all comments for this given contact

        List<QueryParamTemplate> paramTemplates = new ArrayList<>();

        paramTemplates.add(new QueryParamTemplate("contactId", Types.BIGINT));

        String sql = String.format("select id, comments_text, last_update_time, user_fk from account_%s_session_comments where crm_fk = :[contactId] and flags = 32 order by last_update_time desc", accountId);

        // The factory is configured by hand to run on the customer database, reading from the
        // primary.
        QueryFactory queryFactory = new QueryFactory();

        queryFactory.setEntityType(EntityType.CUSTOMER_DB);

        queryFactory.setName("selectContactNotesInVccQuery");

        queryFactory.setSql(sql);

        queryFactory.setReadPreference(ReadPreference.PRIMARY);

        queryFactory.setParamTemplates(paramTemplates);

        final List<Note> notes = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("contactId", contactId);

        Query selectContactNotesInVccQuery;
        try {
            // getObject declares a checked exception, which is wrapped in F9RuntimeException so
            // callers only see runtime failures.
            selectContactNotesInVccQuery = queryFactory.getObject();

        } catch (Exception e) {
            throw new F9RuntimeException(e);
        }

        sqlDataEntity.select(selectContactNotesInVccQuery, paramValues, (RowData data) -> {
            // The stored time is in milliseconds and is converted to seconds to match the other
            // notes. For example, 5000 becomes 5, and a null time becomes 0.
            Long msTime = data.getLong("last_update_time");

            Long sTime = msTime == null ? 0L : (msTime / 1000);
            Note note = new Note();
            note.setId(data.getString("id"));
            // The organization ID is stored as the note's tenant, and the contact ID as its author
            // ID in string form.
            note.setTenantId(orgId);
            note.setNote(data.getString("comments_text"));
            note.setCreationTime(sTime);
            note.setModificationTime(sTime);
            note.setAuthorId(String.valueOf(contactId));
            note.setAgentId(data.getString("user_fk"));

            notes.add(note);
        });
        return notes;
    }

    /**
     * Chooses the voice or text account query with the same numeric test as
     * updateSocialItemsWithUpdatedContact. Voice lookups are keyed by organization, text lookups
     * by tenant.
     */
    @Override
    public Collection<AuthorAccount> getAuthorAccounts(Long vccOrgId, String contactId) {
        final ArrayList<AuthorAccount> accounts = new ArrayList<>();
        Map<String, Object> paramValues = new HashMap<>();
        Query query;

        Long tenantId = idConvertor.getSCCTenantId(vccOrgId);

        if (NumberUtils.isNumber(contactId)) {
            query = selectVoiceAuthorAccountsQuery;
            paramValues.put("contactId", Long.valueOf(contactId));
            paramValues.put("orgId", vccOrgId);
        } else {
            query = selectTextAuthorAccountsQuery;
            paramValues.put("contactId", contactId);
            paramValues.put("tenantId", tenantId);
        }

        // The tenant is put into the execution context for the query so it can reach the
        // per-tenant tables, and it is cleared in finally.
        try {
            // Set current context in order to access SCC DB tables
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(query, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    AuthorAccount account = new AuthorAccount();

                    account.setAccountId(data.getString("id"));
                    account.setType(data.getString("type"));
                    account.setHandleName(data.getString("fullname"));
                    account.setHandleId(data.getString("user"));
                    account.setImageURL(data.getString("imageURL"));
                    account.setUpdateTime(data.getLong("updateTime"));
                    account.setRelation(data.getInt("relation"));
                    account.setProfileURL(data.getString("profileURL"));

                    accounts.add(account);
                }
            });
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }

        return accounts;
    }

    /**
     * Fills in the author link, a random UUID as account ID and the current epoch second on the
     * passed account before inserting it. The same object is returned.
     */
    @Override
    public AuthorAccount createAuthorAccount(Long sccTenantId, String contactId, AuthorAccount account) {

        account.setAuthorId(contactId);
        account.setAccountId(UUID.randomUUID().toString());
        account.setUpdateTime(System.currentTimeMillis() / 1000);

        Map<String, Object> params = new HashMap<>();
        params.put("id", account.getAccountId());
        params.put("type", account.getType());
        params.put("user", account.getHandleId());
        params.put("fullname", account.getHandleName());
        params.put("imageURL", account.getImageURL());
        // The contact ID is bound to the "personId" column, which is why insertAuthor passes the
        // author's personId here.
        params.put("personId", account.getAuthorId());
        params.put("tenantId", sccTenantId);
        params.put("updateTime", account.getUpdateTime());
        params.put("profileURL", account.getProfileURL());
        params.put("relation", account.getRelation());
        // Both of these columns are always written as empty strings.
        params.put("new4Klout", "");
        params.put("blacklisted4Klout", "");

        sqlDataEntity.insert(insertAuthorAccountQuery, params);

        return account;
    }

    /**
     * Removes one account within the tenant of the session user, so a session must be active.
     */
    @Override
    public void deleteAuthorAccount(String accountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", accountId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        sqlDataEntity.insert(deleteAuthorAccountQuery, params);
    }

    @Override
    public void deleteAccountsByAuthor(Long vccOrgId, String contactId) {
    }

    /**
     * Returns the first author with that email in the tenant, or null when there is none.
     */
    @Override
    public Author getAuthorByEmail(Long tenantId, String email) {
        final List<Author> authors = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("tenantId", tenantId);
        paramValues.put("email", email);

        sqlDataEntity.select(selectAuthorByEmailQuery, paramValues,
                (RowData data) -> {
                    authors.add(
                            parseAuthor(data));
                });

        return authors.isEmpty() ? null : authors.get(0);
    }

    /**
     * Writes the document text for an author. Whether it inserts or replaces is decided by
     * upsertAuthorDocumentQuery.
     */
    @Override
    public void upsertAuthorDocument(Long tenantId, String authorId, String authorDocument) {
        Map<String, Object> params = new HashMap<>();

        params.put("authorId", authorId);
        params.put("tenantId", tenantId);
        params.put("authorDocument", authorDocument);

        sqlDataEntity.insert(upsertAuthorDocumentQuery, params);
    }

    /**
     * Returns the first matching document, or null. Columns are read by their snake_case database
     * names.
     */
    @Override
    public AuthorDocument getAuthorDocument(Long tenantId, String authorId) {
        final List<AuthorDocument> documents = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("tenantId", tenantId);
        paramValues.put("authorId", authorId);

        sqlDataEntity.select(selectAuthorDocumentQuery, paramValues,
                (RowData data) -> {
                    documents.add(new AuthorDocument(data.getLong("tenant_id"),
                                    data.getString("author_id"), data.getLong("five9domainId"),
                                    data.getLong("five9id"), data.getString("author_doc"),
                                    data.getLong("creation_time"), data.getLong("modification_time"),
                                    data.getLong("deletion_time")));
                });

        return documents.isEmpty() ? null : documents.get(0);
    }

    /**
     * Runs forceContactSyncQuery for one author within one tenant.
     */
    @Override
    public void forceContactSync(Long tenantId, String authorId) {

        Map<String, Object> params = new HashMap<>();

        params.put("authorId", authorId);
        params.put("tenantId", tenantId);

        sqlDataEntity.insert(forceContactSyncQuery, params);

    }

    /**
     * Returns the subset of the given IDs that the deletion query reports back. An empty input
     * returns an empty set at once, without a tenant lookup or a query.
     */
    @Override
    public Set<String> checkAuthorsDeletion(Long orgId, Set<String> ids) {
        final Set<String> result = new HashSet<>();

        if (ids.isEmpty()) {
            return result;
        }
        Long tenantId = idConvertor.getSCCTenantId(orgId);
        Map<String, Object> params = new HashMap<>();

        // The IDs are passed as a String array so the statement can bind them as a single
        // collection parameter.
        params.put("ids", ids.toArray(new String[0]));
        try {
            // Set current context in order to access SCC DB tables
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(checkAuthorsDeletion, params, (data) -> result.add(data.getString("id")));
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
        return result;
    }

}
