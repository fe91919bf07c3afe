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
 * Author records scoped by an organisation id plus a string author id, with links to contacts,
 * notes, accounts and documents.
 */
public interface IAuthorService {

    /**
     * The flag decides whether deleted authors can still be returned, so deletion here is not
     * necessarily a hard removal.
     */
    Author getAuthor(Long orgId, String authorId, boolean includeDeleted);

    /**
     * Unlike insertAuthor, this returns an int, which callers can inspect after the update.
     */
    int updateAuthor(Author author);

    void insertAuthor(Author author);

    void deleteAuthor(Long orgId, String authorId);

    List<Author> getAuthors(Long orgId);

    Map<String,String> getVCCFields();

    /**
     * Deprecated, so callers get a compiler warning; it looks a contact up by org id and string
     * contact id.
     */
    @Deprecated
    ContactInfo getContact(Long orgId, String contactId);

    List<ContactInfo> searchContacts(Long orgId, String contactId, Integer limit);

    /**
     * Deprecated like getContact, and returns a Note rather than nothing.
     */
    @Deprecated
    Note deleteContactNote(Long orgId, String contactId, String noteId);
    String getPersonId(Long orgId, String authorId);
    void joinSccAndVcc(String authorId, Long orgId, String contactId);
    /**
     * Returns a single key/value pair rather than a map, with a Long key and a String value.
     */
    Map.Entry<Long, String> getPrimaryEmailFromVcc(Long contactId);
    void updateSocialItemsWithUpdatedContact(Long orgId, String contactId, String authorId, String personId);

    Note insertAuthorNote(Long orgId, String authorId, String personId, Note newNote);
    List<Note> getAuthorNotes(Long orgId, String authorId);
    /**
     * Takes the contact id as a Long, while the other contact methods here take it as a String.
     */
    List<Note> getContactNotesInVccQuery(Long discriminator, Long orgId, Long contactId);

    /**
     * Returns a Collection, so callers should not assume any ordering or index access.
     */
    Collection<AuthorAccount> getAuthorAccounts(Long orgId, String tenantId);
    AuthorAccount createAuthorAccount(Long orgId, String authorId, AuthorAccount account);
    void deleteAuthorAccount(String accountId);

    void deleteAccountsByAuthor(Long orgId, String authorId);
    Author getAuthorByEmail(Long orgId, String email);
    void updateSocialItemAuthor(Author author, String authorId);
    Author getAuthorByContactId(Long orgId, Long contactId);
    void upsertAuthorDocument(Long orgId, String authorId, String document);
    AuthorDocument getAuthorDocument(Long orgId, String authorId);
    void forceContactSync(Long orgId, String authorId);
    void checkExists(String authorId);
    /**
     * Both the input and the result are Sets, so duplicate author ids passed in collapse to one.
     */
    Set<String> checkAuthorsDeletion(Long orgId, Set<String> authorDeletionList);
}
