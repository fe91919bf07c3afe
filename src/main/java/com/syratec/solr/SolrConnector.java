/*
 * Wraps SolrJ to search, read, write and delete one tenant's author documents in the collection
 * "tenant_<orgId>", and turns the results into ContactInfo objects. Each public operation asks
 * getSolrServer for a new client, builds its request through createQueryRequest or
 * createUpdateRequest so basic-auth credentials are attached when present, sends it, and closes
 * the client in a finally block. Search methods request author parents with their account and note
 * children, which parseContacts and parseContact then map to contacts, accounts and notes. The
 * static escape helpers prepare user text before it goes into a query string.
 */
package com.syratec.solr;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.scc.info.AuthorAccount;
import com.syratec.svc.scc.info.Note;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.client.solrj.ResponseParser;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.BinaryRequestWriter;
import org.apache.solr.client.solrj.impl.BinaryResponseParser;
import org.apache.solr.client.solrj.impl.CloudSolrClient;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.client.solrj.impl.XMLResponseParser;
import org.apache.solr.client.solrj.request.AbstractUpdateRequest;
import org.apache.solr.client.solrj.request.QueryRequest;
import org.apache.solr.client.solrj.request.UpdateRequest;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;

/**
 * Holds only settings read once in the constructor, and keeps no open connection between calls.
 */
public class SolrConnector {

	private static final Logger					logger					= LogManager.getLogger(SolrConnector.class.getSimpleName());
	/**
	 * A stored field named with this prefix plus a field name holds the id of that field, and
	 * parseContact uses it to key the contact's values by id.
	 */
	private static final String					FIELD_ID_PREFIX			= "FIELD_NAME_ID_";
	/**
	 * Regex character class of Lucene query operators to be escaped, including the asterisk.
	 */
	private static final String					LUCENE_ESCAPE_CHARS		= "[\\\\+\\-\\!\\(\\)\\:\\^\\[\\]\\{\\}\\~\\*\\?]";
	/**
	 * Same class as LUCENE_ESCAPE_CHARS without the asterisk, so wildcard searches keep working.
	 */
	private static final String					LUCENE_ESCAPE_NA_CHARS	= "[\\\\+\\-\\!\\(\\)\\:\\^\\[\\]\\{\\}\\~\\?]";
	/**
	 * In replaceAll this means a literal backslash followed by the whole match ($0), so "a+b"
	 * becomes "a\+b".
	 */
	private static final String					REPLACEMENT_STRING		= "\\\\$0";
	private static final Pattern				LUCENE_PATTERN			= Pattern.compile(LUCENE_ESCAPE_CHARS);
	private static final Pattern				LUCENE_PATTERN_NA		= Pattern.compile(LUCENE_ESCAPE_NA_CHARS);

	// PROPERTIES
	private String								socket;
	/**
	 * Tenant collection name, e.g. "tenant_42" for orgId 42; used as the default collection in
	 * cloud mode and as the URL path in HTTP mode.
	 */
	private String								collection;
	/**
	 * Chooses between CloudSolrClient, which treats socket as the ZooKeeper host string, and
	 * HttpSolrClient, which treats it as host:port.
	 */
	private boolean								cloud;
	private ResponseParser						responseParser			= "XML".equalsIgnoreCase("binary") ? new XMLResponseParser() : new BinaryResponseParser();
	/**
	 * These starting values are replaced in the constructor, where a missing property gives 0;
	 * getSolrServer only applies values above 0, so 0 keeps the client defaults.
	 */
	private int									connectionTimeout		= 1000;
	private int									clientTimeout			= 1000;
	// Credentials object
	private SolrCredentials						solrCredentials;

	/**
	 * Parse a SolrDocumentList into a list of contacts
	 * 
	 * @param storedDocs SolrDocumentList with the solr documents to parse
	 * @return ArrayList with the contacts parsed
	 */
	public static ArrayList<ContactInfo> parseContacts(SolrDocumentList storedDocs) {
		// A null list gives an empty result, not null, so callers can iterate without a check.
		ArrayList<ContactInfo> contacts = new ArrayList<>();
		if (storedDocs == null) {
			return contacts;
		}
		// One contact per document, in the order Solr returned them.
		for (SolrDocument storedDoc : storedDocs) {
			ContactInfo contact = parseContact(storedDoc);
			contacts.add(contact);
		}
		return contacts;
	}

	/**
	 * Parse a Solr field value
	 * 
	 * @param object it could be a String or an array list
	 * @return a String with the value parsed
	 */
	@SuppressWarnings({
			"unchecked", "rawtypes"
	})
	public static String parseValue(Object object) {
		// A non-list value, null included, goes through String.valueOf, so a null field value
		// yields the text "null" rather than null.
		String value = null;
		if (object instanceof ArrayList) {
			// Default action is to concatenate all value with comma separator
			ArrayList objects = (ArrayList) object;

			// An empty list matches neither branch and leaves value null, which parseContact then
			// skips.
			if (objects.size() == 1) {
				Object element = objects.get(0);
				value = String.valueOf(element);
			}
			else if (objects.size() > 1) {
				StringBuilder builder = new StringBuilder();
				for (Object element : objects) {
					builder.append(element);
					builder.append(",");
				}
				value = builder.toString();
			}
		}
		else {
			value = String.valueOf(object);
		}
		return value;
	}

	/**
	 * Constructor
	 * 
	 * @param orgId Tenant id
	 * @param entityUtil entity util
	 * @param solrCredentials Credentials object
	 */
	public SolrConnector(Long orgId, EntityUtil entityUtil, SolrCredentials solrCredentials) {
		// String.format prints a null orgId as "null", giving "tenant_null".
		collection = String.format("tenant_%s", orgId);

		// PROPERTIES
		socket = entityUtil.getProperty("solr.hosts");
		// Cloud mode is the default: a missing property reads as 1, and only values of 0 or below
		// select plain HTTP.
		cloud = entityUtil.getInt("solr.cloud", 1) > 0;
		responseParser = entityUtil.getProperty("solr.request.parser", "binary").equalsIgnoreCase("binary") ? new XMLResponseParser() : new BinaryResponseParser();
		// A missing timeout property gives 0, which getSolrServer treats as "keep the client's
		// default".
		connectionTimeout = entityUtil.getInt("solr.connection.timeout", 0);
		clientTimeout = entityUtil.getInt("solr.client.timeout", 0);

		// Set credentials
		this.solrCredentials = solrCredentials;
	}

	/**
	 * Get client to Solr server
	 */
	SolrClient getSolrServer() {
		// A new client is built on every call and the caller owns it; each public method closes it
		// in its finally block.
		SolrClient server;
		if (cloud) {
			// Here socket is passed as the ZooKeeper address, so in cloud mode solr.hosts must
			// hold the ZooKeeper host list.
			CloudSolrClient cloudSolrServer = new CloudSolrClient(socket);
			cloudSolrServer.setDefaultCollection(collection);
			// Only positive values are applied, so the 0 default from the constructor leaves
			// SolrJ's own timeout.
			if (connectionTimeout > 0) {
				cloudSolrServer.setZkConnectTimeout(connectionTimeout);
			}
			if (clientTimeout > 0) {
				cloudSolrServer.setZkClientTimeout(clientTimeout);
			}
			cloudSolrServer.setParser(responseParser);
			server = cloudSolrServer;
		}
		else {
			HttpSolrClient httpSolrServer = new HttpSolrClient(String.format("http://%s/solr/%s", socket, collection));
			if (connectionTimeout > 0) {
				httpSolrServer.setConnectionTimeout(connectionTimeout);
			}
			if (clientTimeout > 0) {
				httpSolrServer.setSoTimeout(clientTimeout);
			}
			httpSolrServer.setParser(responseParser);
			// The HTTP client sends updates in SolrJ's binary javabin format instead of XML.
			httpSolrServer.setRequestWriter(new BinaryRequestWriter());
			server = httpSolrServer;
		}
		return server;
	}

	/**
	 * Generic so that the caller gets back the same concrete request type and can chain add,
	 * deleteById or setAction on it.
	 */
	private <T extends SolrRequest<?>> T setCredentials(T request) {
		// Basic auth is attached only when credentials are present, so an installation without
		// them sends plain requests.
		if (solrCredentials.isNotEmpty()) {
			request.setBasicAuthCredentials(solrCredentials.getUser(), solrCredentials.getPassword());
		}
		return request;
	}

	/**
	 * Set credentials into given Query Request instance
	 * 
	 * @param query Solr query object
	 * @return solr query request with credentials if needed
	 */
	private QueryRequest createQueryRequest(SolrQuery query) {
		return setCredentials(new QueryRequest(query));
	}

	/**
	 * Set credentials into given Update Request instance
	 * 
	 * @return solr Update request with credentials if needed
	 */
	private UpdateRequest createUpdateRequest() {
		// -1 is SolrJ's own unset value for commitWithin, so these updates ask for no timed commit
		// and depend on an explicit commit or the server's commit settings.
		return createUpdateRequest(-1);
	}

	/**
	 * Set credentials and commit strategy into given Update Request instance
	 * 
	 * @param commitWithin milliseconds to commit
	 * @return solr Update request with credentials if needed
	 */
	private UpdateRequest createUpdateRequest(int commitWithin) {
		UpdateRequest request = setCredentials(new UpdateRequest());
		// A positive value asks Solr to commit within that many milliseconds without blocking this
		// call.
		request.setCommitWithin(commitWithin);
		return request;
	}

	/**
	 * Create a commit request with credentials if needed
	 * 
	 * @return solr Update request with the commit action set
	 */
	private AbstractUpdateRequest createCommitRequest() {
		// waitFlush and waitSearcher are both true, so process() returns only after a new searcher
		// is open and the changes are visible to the next search.
		return createUpdateRequest().setAction(AbstractUpdateRequest.ACTION.COMMIT, true, true);
	}

	/**
	 * Search for a contact by email
	 * 
	 * @param emailName solr field name
	 * @param emailValue email address
	 * @param limit records limit number
	 * @return a SolrDocumentList
	 */
	public SolrDocumentList searchByEmail(String emailName, String emailValue, Integer limit) {
		String query = String.format("%s:(%s) AND objtype:author", emailName, emailValue);
		// The child transformer returns each matched author with its account and note child
		// documents attached, and score is added so parseContact can fill it.
		String fieldList = "*,[child parentFilter=objtype:author childFilter=\"objtype: account OR note\"],score";
		SolrDocumentList docs = null;
		SolrClient server = null;
		try {
			server = getSolrServer();
			SolrQuery solrQuery = new SolrQuery();
			logger.info(String.format("Looking for contact by email with query: %s", query));
			solrQuery.setQuery(query);
			// Sends the same query text again under the custom parameter "userQuery", next to the
			// edismax query.
			solrQuery.setParam("userQuery", query);
			solrQuery.set("defType", "edismax");
			solrQuery.setParam("fl", fieldList);
			solrQuery.setStart(0);
			// Results always start at the first hit, and limit caps how many authors are returned.
			solrQuery.setRows(limit);
			QueryRequest queryRequest = createQueryRequest(solrQuery);
			QueryResponse response = queryRequest.process(server);
			docs = response.getResults();
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
		return docs;
	}

	/**
	 * Search with an extended borne query
	 * 
	 * @param queryValue query
	 * @param limit records limit number
	 * @return a SolrDocumentList
	 */
	public SolrDocumentList searchWithExtendedQuery(String queryValue, Integer limit) {
		// The caller's text is used as full query syntax, e.g. "name:john OR city:paris" becomes
		// "name:john OR city:paris AND objtype:author"; it is not wrapped in parentheses, so
		// operator precedence follows the caller's text.
		String query = String.format("%s AND objtype:author", queryValue);
		String fieldList = "*,[child parentFilter=objtype:author childFilter=\"objtype: account OR note\"],score";
		SolrDocumentList docs = null;
		SolrClient server = null;
		try {
			server = getSolrServer();
			SolrQuery solrQuery = new SolrQuery();
			solrQuery.setQuery(query);
			solrQuery.setParam("userQuery", query);
			solrQuery.set("defType", "edismax");
			solrQuery.setParam("fl", fieldList);
			solrQuery.setStart(0);
			solrQuery.setRows(limit);
			QueryRequest queryRequest = createQueryRequest(solrQuery);
			QueryResponse response = queryRequest.process(server);
			docs = response.getResults();
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
		return docs;
	}

	/**
	 * Search
	 * 
	 * @param queryValue query
	 * @param limit records limit number
	 * @return a SolrDocumentList
	 */
	public SolrDocumentList search(String queryValue, Integer limit) {
		// Puts the caller's text inside a group over the allFields field, e.g. "john smith"
		// becomes "allFields:(john smith) AND objtype:author".
		String query = String.format("allFields:(%s) AND objtype:author", queryValue);
		String fieldList = "*,[child parentFilter=objtype:author childFilter=\"objtype: account OR note\"],score";
		SolrDocumentList docs = null;
		SolrClient server = null;
		try {
			server = getSolrServer();
			SolrQuery solrQuery = new SolrQuery();
			solrQuery.setQuery(query);
			solrQuery.setParam("userQuery", query);
			solrQuery.set("defType", "edismax");
			solrQuery.setParam("fl", fieldList);
			solrQuery.setStart(0);
			solrQuery.setRows(limit);
			QueryRequest queryRequest = createQueryRequest(solrQuery);
			QueryResponse response = queryRequest.process(server);
			docs = response.getResults();
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {
				logger.error("Can't close connection to SolrServer ", ioe);
			}
		}
		return docs;
	}

	/**
	 * Get an author by its id and its childs
	 * 
	 * @param contactId id of the author
	 * @return a SolrDocumentList
	 */
	public SolrDocumentList get(String contactId) {
		// Block-join parent query that reads its filter from the $parentFilter request parameter
		// set below.
		String query = "{!parent which=$parentFilter}";
		// The id is escaped with ClientUtils so characters such as ':' or '-' in it are matched
		// literally, e.g. "a:b" becomes "a\:b".
		String parentFilter = String.format("id:%s AND objtype:author", ClientUtils.escapeQueryChars(contactId));
		String fieldList = "*,[child parentFilter=objtype:author childFilter=\"objtype: account OR note\"],score";
		SolrDocumentList docs = null;
		SolrClient server = null;
		try {
			server = getSolrServer();
			SolrQuery solrQuery = new SolrQuery();
			solrQuery.setQuery(query);
			solrQuery.set("parentFilter", parentFilter);
			solrQuery.set("defType", "edismax");
			solrQuery.setParam("fl", fieldList);
			solrQuery.setStart(0);
			// At most 10 documents, which is more than enough for a lookup by a single id.
			solrQuery.setRows(10);
			QueryRequest queryRequest = createQueryRequest(solrQuery);
			QueryResponse response = queryRequest.process(server);
			docs = response.getResults();
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
		return docs;
	}

	/**
	 * Insert a list of contacts into Solr
	 * 
	 * @param documents the list of contacts to insert
	 */
	public void insert(Collection<SolrInputDocument> documents) {
		// Adds the documents in update requests and then sends a blocking commit, so the new
		// documents are searchable once the method returns.
		SolrClient server = null;
		try {
			server = getSolrServer();
			// Add Document
			UpdateResponse addResponse = createUpdateRequest().add(documents).process(server);
			// Add Document with commitWithin
			createUpdateRequest(1000).add(documents).process(server);
			// Commit
			UpdateResponse commitResponse = createCommitRequest().process(server);
			// Responses are logged only at trace level and are never returned to the caller.
			logger.trace(addResponse);
			logger.trace(commitResponse);
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
	}

	/**
	 * Update a list of contacts into Solr
	 * 
	 * @param documents the list of contacts to update
	 */
	public void update(Collection<SolrInputDocument> documents) {
		SolrClient server = null;
		try {

			// Works the same way as the collection insert; Solr replaces a document whose unique
			// key already exists, so adding a document again acts as an update.
			server = getSolrServer();
			// Add Document
			UpdateResponse updateResponse = createUpdateRequest().add(documents).process(server);
			// Add Document with commitWithin
			createUpdateRequest(1000).add(documents).process(server);
			// Commit
			UpdateResponse commitResponse = createCommitRequest().process(server);
			logger.trace(updateResponse);
			logger.trace(commitResponse);
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
	}

	/**
	 * Insert a solr document
	 * 
	 * @param document a solr document
	 */
	public void insert(SolrInputDocument document) {
		SolrClient server = null;
		try {
			server = getSolrServer();
			// Add Document
			UpdateRequest updateRequest = createUpdateRequest().add(document, true);
			logger.debug(String.format("ContactFlow: Inserting new Solr contact object into Solr. Document is: %s", document));
			UpdateResponse updateResponse = updateRequest.process(server);
			logger.trace(String.format("ContactFlow: Inserted new Solr contact object into Solr. Update response is: %s", updateResponse));
		}
		catch (SolrServerException alet) {
			logger.error(String.format("ContactFlow: Error inserting new Solr contact object into Solr! Document is: %s", document));
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(String.format("ContactFlow: Error inserting new Solr contact object into Solr! Document is: %s", document));
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {
				logger.error(String.format("ContactFlow: Error nserting new Solr contact object into Solr! Document is: %s", document));
			}
		}
	}

	/**
	 * Update a solr document
	 * 
	 * @param document a solr document
	 */
	public void update(SolrInputDocument document) {
		SolrClient server = null;
		try {
			server = getSolrServer();
			// Add Document
			UpdateRequest updateRequest = createUpdateRequest().add(document, true);
			logger.debug(String.format("ContactFlow: Updating Solr contact object in Solr. Document is: %s", document));
			UpdateResponse updateResponse = updateRequest.process(server);
			logger.trace(String.format("ContactFlow: Updated Solr contact object in Solr. Update response is: %s", updateResponse));
		}
		catch (SolrServerException alet) {
			logger.error(String.format("ContactFlow: Error updating Solr contact object in Solr! Document is: %s", document));
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(String.format("ContactFlow: Error updating Solr contact object in Solr! Document is: %s", document));
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
	}

	/**
	 * Delete a contact or a note in Solr
	 * 
	 * @param contactId the id object to delete
	 */
	public void delete(String contactId) {
		SolrClient server = null;
		try {
			server = getSolrServer();
			// Delete Document
			UpdateResponse response = createUpdateRequest().deleteById(contactId).process(server);
			// Commit
			createCommitRequest().process(server);
			logger.trace(response.getStatus());
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
	}

	/**
	 * Delete a contact or a note in Solr
	 * 
	 * @param ids The id object to delete
	 */
	public void deleteFromList(List<String> ids) {
		// The client is created before the try, so a failure in getSolrServer reaches the caller
		// without being wrapped in F9RuntimeException.
		SolrClient server = getSolrServer();
		try {
			// Delete Document
			UpdateResponse response = createUpdateRequest().deleteById(ids).process(server);
			// Commit
			createCommitRequest().process(server);
			logger.trace(response.getStatus());
		}
		catch (SolrServerException alet) {
			logger.error(alet);
			throw new F9RuntimeException(11009L, "The service attempting to be accessed is currently unavailable. Please consult your Acmesoft administrator.", alet);
		}
		catch (Exception e) {
			logger.error(e);
			throw new F9RuntimeException(11008L, "The service attempting to be accessed has encountered an error. Please consult your Acmesoft administrator.", e);
		}
		finally {
			try {
				if (server != null) {
					server.close();
				}
			}
			catch (IOException ioe) {}
		}
	}

	/**
	 * Parse a SolrDocument into an ContactInfo object
	 * 
	 * @param storedDoc SolrDocument to parse
	 * @return ContactInfo parsed from SolrDocument
	 */
	public static ContactInfo parseContact(SolrDocument storedDoc) {
		// Document fields are mapped to ContactInfo fields keyed by field id, fixed fields are
		// read by name, and child documents become accounts and notes.
		ContactInfo contact = new ContactInfo();

		// Parse fields
		HashMap<String,String> idNames = new HashMap<>();
		HashMap<String,String> nameValues = new HashMap<>();
		Collection<String> docFieldNames = storedDoc.getFieldNames();
		for (String docFieldName : docFieldNames) {
			Object object = storedDoc.getFieldValue(docFieldName);
			// Each value is turned into text first, so list fields arrive in the same form as
			// single-valued ones.
			String fieldValue = parseValue(object);
			// Check ids
			if (docFieldName.startsWith(FIELD_ID_PREFIX)) {
				// Removes the prefix to get the field name, e.g. "FIELD_NAME_ID_email" becomes
				// "email".
				String fieldName = docFieldName.substring(FIELD_ID_PREFIX.length(), docFieldName.length());
				String fieldId = String.valueOf(fieldValue);
				idNames.put(fieldName, fieldId);
			}
			else {
				// Every other field, including id and score, is kept by its Solr name here; it
				// reaches the contact only if an id field names it.
				nameValues.put(docFieldName, fieldValue);
			}
		}
		// Map names to id values instead of Solr field names
		Map<String,String> idValues = new HashMap<>();
		for (Map.Entry<String,String> nameValue : nameValues.entrySet()) {
			String id = idNames.get(nameValue.getKey());
			String value = nameValue.getValue();
			// A field with no id field, or with a null value, is left out of the map.
			if (id != null && value != null) {
				idValues.put(id, value);
			}
		}
		contact.setFields(idValues);

		// Get fixed fields
		String parentId = (String) storedDoc.getFieldValue("id");
		contact.setId(parentId);
		try {
			// The cast and parse fail on a missing or non-text value, and the empty catch then
			// leaves the time unset instead of failing the whole contact.
			long modificationTime = Long.parseLong((String) storedDoc.getFieldValue("modification_time"));
			// From seconds to milliseconds...
			modificationTime *= 1000;
			contact.setModificationTime(modificationTime);
		}
		catch (Exception e) {}
		try {
			// Score is present only when the query's field list asks for it, as every search in
			// this class does.
			Float score = (Float) storedDoc.getFieldValue("score");
			contact.setScore(score);
		}
		catch (Exception e) {}
		try {
			Float five9VersionNumber = Float.parseFloat((String) storedDoc.getFieldValue("five9Version"));
			contact.setFive9Version(five9VersionNumber);
		}
		catch (Exception e) {}

		// Children are present only when the query used the [child] transformer; otherwise the
		// list is null and the contact has no accounts or notes.
		List<SolrDocument> childDocs = storedDoc.getChildDocuments();
		if (childDocs != null) {
			for (SolrDocument childDoc : childDocs) {
				String objtype = (String) childDoc.getFieldValue("objtype");
				String childId = (String) childDoc.getFieldValue("id");
				// It's an account
				if ("account".equalsIgnoreCase(objtype)) {
					String type = (String) childDoc.getFieldValue("type");
					// Filter those with type "None"
					if ("None".equals(type)) {
						continue;
					}
					AuthorAccount account = new AuthorAccount();
					account.setAccountId(childId);
					account.setAuthorId(parentId);
					account.setType(type);
					account.setHandleName((String) childDoc.getFieldValue("handle_name"));
					account.setHandleId((String) childDoc.getFieldValue("handle_id"));
					account.setImageURL((String) childDoc.getFieldValue("image_url"));
					// Numeric child fields are parsed one by one inside their own try, so one bad
					// value loses only that field.
					try {
						account.setUpdateTime(Long.parseLong((String) childDoc.getFieldValue("update_time")));
					}
					catch (Exception e) {}
					try {
						// relation is cast to Integer directly, so a value stored as text is
						// dropped by the empty catch.
						account.setRelation((Integer) childDoc.getFieldValue("relation"));
					}
					catch (Exception e) {}
					account.setProfileURL((String) childDoc.getFieldValue("profile_url"));
					contact.getAccounts().add(account);
				}
				// It's a note
				else if ("note".equalsIgnoreCase(objtype)) {
					Note note = new Note();
					note.setId(childId);
					try {
						note.setTenantId(Long.parseLong((String) childDoc.getFieldValue("tenant_id")));
					}
					catch (Exception e) {}
					note.setSocialItemId((String) childDoc.getFieldValue("social_item_id"));
					note.setNote((String) childDoc.getFieldValue("note"));
					try {
						note.setCreationTime(Long.parseLong((String) childDoc.getFieldValue("creation_time")));
					}
					catch (Exception e) {}
					try {
						note.setModificationTime(Long.parseLong((String) childDoc.getFieldValue("modification_time")));
					}
					catch (Exception e) {}
					note.setAuthorId((String) childDoc.getFieldValue("author_id"));
					note.setAuthor((String) childDoc.getFieldValue("author"));
					note.setName((String) childDoc.getFieldValue("name"));
					note.setAgentId((String) childDoc.getFieldValue("agent_id"));
					contact.getNotes().add(note);
				}
			}
		}
		return contact;
	}

	/**
	 * Escape special chars in Lucene query string value
	 * 
	 * @param value value to be escaped
	 * @return the resulting escaped value
	 */
	public static String escapeSolrQueryValueText(String value) {
		// Leading and trailing spaces are removed before escaping, e.g. " a+b* " becomes "a\+b\*".
		value = value.trim();
		return LUCENE_PATTERN.matcher(value).replaceAll(REPLACEMENT_STRING);
	}

	/**
	 * Escape special chars in Lucene query string value. This function will escape all special chars EXCEPT * (asteriks)
	 * 
	 * @param value value to be escaped
	 * @return the resulting escaped value
	 */
	public static String escapeSolrQueryValueTextExceptAsterisks(String value) {
		// Same as escapeSolrQueryValueText but keeps wildcards, e.g. " jo(h)n* " becomes
		// "jo\(h\)n*".
		value = value.trim();
		return LUCENE_PATTERN_NA.matcher(value).replaceAll(REPLACEMENT_STRING);
	}

}
