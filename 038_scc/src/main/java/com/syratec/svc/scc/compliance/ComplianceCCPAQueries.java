/*
 * Holds the SQL text for removing one customer's data under CCPA. Most tables get a pair of
 * queries. The _IDS query looks up row keys from a tenant and an item id and returns them in a
 * column named id. The matching _DELETE query removes the rows whose key is in an :[ids] list. The
 * :[name] markers are placeholders that a caller binds. One query masks values in place instead of
 * deleting rows.
 */
package com.syratec.svc.scc.compliance;

public class ComplianceCCPAQueries {
	/**
	 * Socialitems is matched on its own id, so this query returns the given id only when that row
	 * exists for the tenant.
	 */
	public static final String CCPA_SOCIALITEMS_IDS = "SELECT id FROM socialitems WHERE tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_SOCIALITEMS_DELETE = "DELETE FROM socialitems WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	public static final String CCPA_SOCIALITEMSDATA_IDS = "SELECT id FROM socialitemsdata WHERE tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_SOCIALITEMSDATA_DELETE = "DELETE FROM socialitemsdata WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	/**
	 * Replies are looked up by parentId, so one item id can yield several reply ids, and the
	 * delete then targets those reply rows by their own id.
	 */
	public static final String CCPA_SOCIALITEMSREPLIES_IDS = "SELECT id from socialitemsreplies WHERE tenantId=:[tenantId] AND parentId=:[id]";
	public static final String CCPA_SOCIALITEMSREPLIES_DELETE = "DELETE FROM socialitemsreplies WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	/**
	 * The alias renames socialitemId to id, so the key comes back in the same id column as the
	 * other _IDS queries.
	 */
	public static final String CCPA_SOCIALITEMSTAGS_IDS = "SELECT socialitemId as id FROM socialitemstags WHERE tenantId=:[tenantId] AND socialitemId=:[id]";
	public static final String CCPA_SOCIALITEMSTAGS_DELETE = "DELETE FROM socialitemstags WHERE tenantId=:[tenantId] AND socialitemId IN (:[ids])";

	public static final String CCPA_CHATITEMS_IDS = "SELECT id from chatitems WHERE  tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_CHATITEMS_DELETE = "DELETE FROM chatitems WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	/**
	 * This pair is keyed on socialItemId in both the lookup and the delete, so the ids passed in
	 * are item ids rather than chatwebhistory row ids.
	 */
	public static final String CCPA_CHATWEBHISTORY_IDS = "SELECT socialItemId as id from chatwebhistory WHERE tenantId=:[tenantId] AND socialItemId=:[id]";
	public static final String CCPA_CHATWEBHISTORY_DELETE = "DELETE FROM chatwebhistory WHERE tenantId=:[tenantId] AND socialItemId IN (:[ids])";

	/**
	 * This table uses snake_case columns (tenant_id, socialitem_id), but the placeholder names
	 * stay :[tenantId] and :[id] like everywhere else.
	 */
	public static final String CCPA_NLP_TAGS_IDS = "SELECT socialitem_id as id FROM nlp_tags WHERE tenant_id=:[tenantId] AND socialitem_id=:[id]";
	public static final String CCPA_NLP_TAGS_DELETE = "DELETE FROM nlp_tags WHERE tenant_id=:[tenantId] AND socialitem_id IN (:[ids])";

	/**
	 * The delete filters on itemNr, so the :[ids] list for this pair holds itemNr values, which
	 * the lookup returns under the alias id.
	 */
	public static final String CCPA_NLP_TRAININGDATA_IDS = "SELECT itemNr as id  FROM nlp_training_data WHERE tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_NLP_TRAININGDATA_DELETE = "DELETE FROM nlp_training_data WHERE tenantId=:[tenantId] AND itemNr IN (:[ids])";

	/**
	 * Notes are found through socialItemId but deleted by their own id column.
	 */
	public static final String CCPA_ITEMSNOTES_IDS = "SELECT id FROM itemsnotes WHERE tenantId=:[tenantId] AND socialItemId=:[id]";
	public static final String CCPA_ITEMSNOTES_DELETE = "DELETE FROM itemsnotes WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	public static final String CCPA_ITEMSTRANSFERENCES_IDS = "SELECT interactionId as id FROM itemstransferences WHERE tenantId=:[tenantId] AND  interactionId=:[id]";
	public static final String CCPA_ITEMSTRANSFERENCES_DELETE = "DELETE FROM itemstransferences WHERE tenantId=:[tenantId] AND interactionId IN (:[ids])";

	public static final String CCPA_ITEMDISPOSITIONS_IDS = "SELECT id from itemsdispositions WHERE tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_ITEMDISPOSITIONS_DELETE = "DELETE from itemsdispositions WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	/**
	 * This pair has no :[tenantId] placeholder, so only :[id] and :[ids] are bound and rows match
	 * on itemId alone.
	 */
	public static final String CCPA_ITEMSATTRIBUTES_IDS = "SELECT itemId as id FROM itemsAttributes WHERE itemId=:[id]";
	public static final String CCPA_ITEMSATTRIBUTES_DELETE = "DELETE FROM itemsAttributes WHERE itemId IN (:[ids])";	

	/**
	 * This pair also has no tenant filter; it looks up by socialitems_id and deletes by the
	 * connector table's own ID column.
	 */
	public static final String CCPA_SOCIALITEMS_CONNECTOR_IDS = "SELECT ID FROM socialitems_connector WHERE socialitems_id=:[id]";
	public static final String CCPA_SOCIALITEMS_CONNECTOR_DELETE = "DELETE FROM socialitems_connector WHERE id IN (:[ids]) ";

	/**
	 * Drafts hang off a parent item through parentId, and the delete then removes them by their
	 * own Id.
	 */
	public static final String CCPA_SOCIALITEMSDRAFTS_IDS = "SELECT ID FROM socialitemsdrafts WHERE tenantId=:[tenantId] AND parentId=:[id]";
	public static final String CCPA_SOCIALITEMSDRAFTS_DELETE = "DELETE FROM socialitemsdrafts WHERE tenantId=:[tenantId] AND Id IN (:[ids]) ";

	public static final String CCPA_SOCIALITEMSEXT_IDS = "SELECT socialitems_id as ID FROM socialitems_ext WHERE tenantId=:[tenantId] AND socialitems_id=:[id]";
	public static final String CCPA_SOCIALITEMSEXT_DELETE = "DELETE FROM socialitems_ext WHERE tenantId=:[tenantId] AND socialitems_id IN (:[ids]) ";

	/**
	 * Sparse extension rows are found by interactionId and deleted by their own ID.
	 */
	public static final String CCPA_SOCIALITEMSSPARSEEXT_IDS = "SELECT ID FROM socialitems_sparse_ext WHERE tenantId=:[tenantId] AND interactionId=:[id]";
	public static final String CCPA_SOCIALITEMSSPARSEEXT_DELETE = "DELETE FROM socialitems_sparse_ext WHERE tenantId=:[tenantId] AND id IN (:[ids])";


	/**
	 * The lookup returns upload_id values, and the delete filters on the same column.
	 */
	public static final String CCPA_FILEUPLOADS_IDS = "SELECT upload_id as id FROM file_uploads WHERE tenant_id=:[tenantId] AND socialitem_id=:[id]";
	public static final String CCPA_FILEUPLOADS_DELETE = "DELETE FROM file_uploads WHERE tenant_id=:[tenantId] AND upload_id IN (:[ids])";

	public static final String CCPA_ITEMREQUEUE_IDS = "SELECT id FROM itemrequeue WHERE tenantId=:[tenantId] AND itemId=:[id]";
	public static final String CCPA_ITEMREQUEUE_DELETE = "DELETE FROM itemrequeue WHERE tenantId=:[tenantId] AND id IN (:[ids])";

	public static final String CCPA_ITEMSCONFERENCES_IDS = "SELECT interactionId as id FROM itemsConferences WHERE tenantId=:[tenantId] AND interactionId=:[id]";
	public static final String CCPA_ITEMSCONFERENCES_DELETE = "DELETE FROM itemsConferences WHERE tenantId=:[tenantId] AND interactionId in (:[ids])";

	public static final String CCPA_FIRSTRESPONSE_IDS = "SELECT id FROM firstresponse WHERE tenantId=:[tenantId] AND id=:[id]";
	public static final String CCPA_FIRSTRESPONSE_DELETE = "DELETE FROM firstresponse WHERE tenantId=:[tenantId] AND id in (:[ids])";

	public static final String CCPA_FIRSTAGENTRESPONSE_IDS = "SELECT id FROM firstagentresponse WHERE tenantId=:[tenantId] AND socialitemid=:[id]";
	public static final String CCPA_FIRSTAGENTRESPONSE_DELETE = "DELETE FROM firstagentresponse WHERE tenantId=:[tenantId] AND id in (:[ids])";

	/**
	 * Masking keeps the rows and overwrites four contact columns with a fixed string. The %s is a
	 * format slot for the account part of the table name, filled before :[id] is bound. The query
	 * is keyed on session_guid, has no tenant placeholder and has no _IDS partner.
	 */
	public static final String CCPA_VCC_MULTI_CHANNEL_DATA_MASKING = "UPDATE account_%s_multi_channel_data SET to_address='#######', from_address='#######', customer_name='#######', customer_account='#######' WHERE session_guid=:[id]";

	public static final String CCPA_OUTBOUNDEMAIL_STATUS_IDS = "SELECT id FROM outboundemail_status WHERE tenantId=:[tenantId] AND socialitemid=:[id]";
	public static final String CCPA_OUTBOUNDEMAIL_STATUS_DELETE = "DELETE FROM outboundemail_status WHERE tenantId=:[tenantId] AND id in (:[ids])";

	/**
	 * The private constructor stops instances being made, so the class only serves as a holder of
	 * constants.
	 */
	private ComplianceCCPAQueries() {
	}

}
