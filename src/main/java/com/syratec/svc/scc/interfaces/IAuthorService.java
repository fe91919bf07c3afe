/*
 * Declares reads and writes of author records, contact searches and the joins between authors and
 * contacts, and author notes, accounts and documents.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.scc.info.Author;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.AuthorDocument;
import com.syratec.svc.scc.info.Note;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Author records, mostly keyed by SCC tenant id plus a string author id (the VCC lookups take
 * the VCC org id), with links to contacts, notes, accounts and documents.
 */
public interface IAuthorService {

    /**
     * The includeDeleted flag decides whether deleted authors are eligible.
     */
    Author getAuthor(Long tenantId, String authorId, boolean includeDeleted);

    /**
     * Returns an int, while insertAuthor returns nothing.
     */
    int updateAuthor(Author author);

    void insertAuthor(Author author);

    void deleteAuthor(Long tenantId, String authorId);

    List<Author> getAuthors(Long tenantId);

    Map<String,String> getVCCFields();

    @Deprecated
    ContactInfo getContact(Long orgId, String contactId);

    List<ContactInfo> searchContacts(Long orgId, String query, Integer limit);

    @Deprecated
    Note deleteContactNote(Long orgId, String contactId, String noteId);
    /**
     * Maps a VCC contact id to a person id, both as strings keyed by the VCC org id.
     */
    String getPersonId(Long vccOrgId, String vccContactId);
    void joinSccAndVcc(String authorId, Long orgId, String contactId);
    /**
     * Returns a single Long-to-String pair for a partition id rather than a map.
     */
    Map.Entry<Long, String> getPrimaryEmailFromVcc(Long partitionId);
    void updateSocialItemsWithUpdatedContact(Long tenantId, String contactId, String contactName, String contactEmail);

    /**
     * Takes both a user id and a contact id, and returns the stored Note.
     */
    Note insertAuthorNote(Long sccTenantId, String userId, String contactId, Note note);
    List<Note> getAuthorNotes(Long sccTenantId, String authorId);
    List<Note> getContactNotesInVccQuery(Long orgId, Long contactId, Long accountId);

    Collection<AuthorAccount> getAuthorAccounts(Long vccOrgId, String contactId);
    /**
     * Returns the AuthorAccount it created; deletion by id alone returns nothing.
     */
    AuthorAccount createAuthorAccount(Long sccTenantId, String contactId, AuthorAccount account);
    void deleteAuthorAccount(String accountId);

    void deleteAccountsByAuthor(Long vccOrgId, String contactId);
    Author getAuthorByEmail(Long tenantId, String email);
    void updateSocialItemAuthor(Author author, String interactionId);
    Author getAuthorByContactId(Long orgId, Long contactId);
    void upsertAuthorDocument(Long tenantId, String authorId, String document);
    AuthorDocument getAuthorDocument(Long tenantId, String authorId);
    void forceContactSync(Long tenantId, String authorId);
    void checkExists(String authorId);
    /**
     * Takes a set of author ids and returns a set of string ids.
     */
    Set<String> checkAuthorsDeletion(Long orgId, Set<String> ids);
}
