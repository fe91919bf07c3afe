package com.syratec.svc.scc.compliance;

/**
 * Contains queries used for social items and other social-related entities masking and deletion
 */
public class ComplianceCCPAQueries {
    /**
     * This query returns the social item id for the specified tenant and id.
     */
    public static final String CCPA_SOCIALITEMS_IDS =
            "SELECT id FROM socialitems WHERE tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query removes the social items for the specified tenant and ids.
     */
    public static final String CCPA_SOCIALITEMS_DELETE =
            "DELETE FROM socialitems WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns the social item data id for the specified tenant and id.
     */
    public static final String CCPA_SOCIALITEMSDATA_IDS =
            "SELECT id FROM socialitemsdata WHERE tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query removes the social items data for the specified tenant and ids.
     */
    public static final String CCPA_SOCIALITEMSDATA_DELETE =
            "DELETE FROM socialitemsdata WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns the ids of the replies to the specified social item of the tenant.
     */
    public static final String CCPA_SOCIALITEMSREPLIES_IDS =
            "SELECT id from socialitemsreplies WHERE tenantId=:[tenantId] AND parentId=:[id]";
    /**
     * This query removes the social items replies for the specified tenant and ids.
     */
    public static final String CCPA_SOCIALITEMSREPLIES_DELETE =
            "DELETE FROM socialitemsreplies WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns all associations for a socia item with tags
     */
    public static final String CCPA_SOCIALITEMSTAGS_IDS =
            "SELECT socialitemId as id FROM socialitemstags WHERE " +
                    "tenantId=:[tenantId] AND socialitemId=:[id]";
    /**
     * This query removes associations for a socia item with tags
     */
    public static final String CCPA_SOCIALITEMSTAGS_DELETE =
            "DELETE FROM socialitemstags WHERE tenantId=:[tenantId] AND socialitemId IN (:[ids])";
    /**
     * This query returns the chat item id for the specified tenant and id.
     */
    public static final String CCPA_CHATITEMS_IDS =
            "SELECT id from chatitems WHERE  tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query removes the chat items for the specified tenant and ids.
     */
    public static final String CCPA_CHATITEMS_DELETE =
            "DELETE FROM chatitems WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns the chat web history entries of the specified social item of the tenant.
     */
    public static final String CCPA_CHATWEBHISTORY_IDS =
            "SELECT socialItemId as id from chatwebhistory WHERE tenantId=:[tenantId] AND socialItemId=:[id]";
    /**
     * This query removes the chat web history entries of the specified social items of the tenant.
     */
    public static final String CCPA_CHATWEBHISTORY_DELETE =
            "DELETE FROM chatwebhistory WHERE tenantId=:[tenantId] AND socialItemId IN (:[ids])";
    /**
     * This query returns NLP tags for the social items that are being deleted.
     */
    public static final String CCPA_NLP_TAGS_IDS =
            "SELECT socialitem_id as id FROM nlp_tags WHERE " +
                    "tenant_id=:[tenantId] AND socialitem_id=:[id]";
    /**
     * This query removes NLP tags for the social items that are being deleted.
     */
    public static final String CCPA_NLP_TAGS_DELETE =
            "DELETE FROM nlp_tags WHERE tenant_id=:[tenantId] AND socialitem_id IN (:[ids])";
    /**
     * This query returns the item number of the NLP training data for the specified tenant and id.
     */
    public static final String CCPA_NLP_TRAININGDATA_IDS =
            "SELECT itemNr as id  FROM nlp_training_data " +
                    "WHERE tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query removes the NLP training data items with the given item numbers.
     */
    public static final String CCPA_NLP_TRAININGDATA_DELETE =
            "DELETE FROM nlp_training_data WHERE " +
                    "tenantId=:[tenantId] AND itemNr IN (:[ids])";
    /**
     * This query returns the ids of the notes of the specified social item of the tenant.
     */
    public static final String CCPA_ITEMSNOTES_IDS =
            "SELECT id FROM itemsnotes WHERE tenantId=:[tenantId] AND socialItemId=:[id]";
    /**
     * This query removes the social item notes for the specified tenant and ids.
     */
    public static final String CCPA_ITEMSNOTES_DELETE =
            "DELETE FROM itemsnotes WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns the transferences of the specified interaction of the tenant.
     */
    public static final String CCPA_ITEMSTRANSFERENCES_IDS =
            "SELECT interactionId as id FROM itemstransferences WHERE " +
                    "tenantId=:[tenantId] AND  interactionId=:[id]";
    /**
     * This query removes the transferences of the specified interactions of the tenant.
     */
    public static final String CCPA_ITEMSTRANSFERENCES_DELETE =
            "DELETE FROM itemstransferences " +
                    "WHERE tenantId=:[tenantId] AND interactionId IN (:[ids])";
    /**
     * This query returns the social item disposition id for the specified tenant and id.
     */
    public static final String CCPA_ITEMDISPOSITIONS_IDS =
            "SELECT id from itemsdispositions WHERE tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query removes the social item dispositions for the specified tenant and ids.
     */
    public static final String CCPA_ITEMDISPOSITIONS_DELETE =
            "DELETE from itemsdispositions WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns the attributes of the specified item.
     */
    public static final String CCPA_ITEMSATTRIBUTES_IDS =
            "SELECT itemId as id FROM itemsAttributes " +
                    "WHERE itemId=:[id]";
    /**
     * This query removes the attributes of the specified items.
     */
    public static final String CCPA_ITEMSATTRIBUTES_DELETE =
            "DELETE FROM itemsAttributes " + "WHERE itemId IN (:[ids])";
    /**
     * This query returns all ids of the socialitems_connector records.
     */
    public static final String CCPA_SOCIALITEMS_CONNECTOR_IDS =
            "SELECT ID FROM socialitems_connector " +
                    "WHERE socialitems_id=:[id]";
    /**
     * This query removes the socialitems_connector records with the given ids.
     */
    public static final String CCPA_SOCIALITEMS_CONNECTOR_DELETE =
            "DELETE FROM socialitems_connector " +
                    "WHERE id IN (:[ids]) ";

    /**
     * This query returns the ids of the drafts of the specified social item of the tenant.
     */
    public static final String CCPA_SOCIALITEMSDRAFTS_IDS =
            "SELECT ID FROM socialitemsdrafts " +
                    "WHERE tenantId=:[tenantId] AND parentId=:[id]";

    /**
     * This query removes the socialitems drafts with the given ids.
     */
    public static final String CCPA_SOCIALITEMSDRAFTS_DELETE =
            "DELETE FROM socialitemsdrafts " +
                    "WHERE tenantId=:[tenantId] AND Id IN (:[ids]) ";

    /**
     * This query returns socialitems external ids.
     */
    public static final String CCPA_SOCIALITEMSEXT_IDS =
            "SELECT socialitems_id as ID FROM socialitems_ext " +
                    "WHERE tenantId=:[tenantId] AND socialitems_id=:[id]";

    /**
     * This query removes socialitems external items for the given socialitems ids.
     */
    public static final String CCPA_SOCIALITEMSEXT_DELETE =
            "DELETE FROM socialitems_ext " +
                    "WHERE tenantId=:[tenantId] AND socialitems_id IN (:[ids]) ";

    /**
     * This query returns socialitems sparse external ids of the specified interaction.
     */
    public static final String CCPA_SOCIALITEMSSPARSEEXT_IDS =
            "SELECT ID FROM socialitems_sparse_ext " +
                    "WHERE tenantId=:[tenantId] AND interactionId=:[id]";

    /**
     * This query removes socialitems sparse external items with the given ids.
     */
    public static final String CCPA_SOCIALITEMSSPARSEEXT_DELETE =
            "DELETE FROM socialitems_sparse_ext " +
                    "WHERE tenantId=:[tenantId] AND id IN (:[ids])";

    /**
     * This query returns file uploads for the specified socialitem ID.
     */
    public static final String CCPA_FILEUPLOADS_IDS =
            "SELECT upload_id as id FROM file_uploads WHERE " +
                    "tenant_id=:[tenantId] AND socialitem_id=:[id]";
    /**
     * This query removes the file uploads with the given upload IDs.
     */
    public static final String CCPA_FILEUPLOADS_DELETE =
            "DELETE FROM file_uploads WHERE " +
                    "tenant_id=:[tenantId] AND upload_id IN (:[ids])";
    /**
     * This query returns itemrequeue ids.
     */
    public static final String CCPA_ITEMREQUEUE_IDS =
            "SELECT id FROM itemrequeue " +
                    "WHERE tenantId=:[tenantId] AND itemId=:[id]";
    /**
     * This query deletes all the matching itemrequeue records.
     */
    public static final String CCPA_ITEMREQUEUE_DELETE =
            "DELETE FROM itemrequeue " +
                    "WHERE tenantId=:[tenantId] AND id IN (:[ids])";
    /**
     * This query returns all the itemsConferences rows for the specified tenant and Id.
     */
    public static final String CCPA_ITEMSCONFERENCES_IDS =
            "SELECT interactionId as id FROM itemsConferences WHERE " +
                    "tenantId=:[tenantId] AND interactionId=:[id]";
    /**
     * This query delete items from itemsConferences table.
     */
    public static final String CCPA_ITEMSCONFERENCES_DELETE =
            "DELETE FROM itemsConferences WHERE " +
                    "tenantId=:[tenantId] AND interactionId in (:[ids])";
    /**
     * This query get the interaction id's from the firstresponse table
     */
    public static final String CCPA_FIRSTRESPONSE_IDS =
            "SELECT id FROM firstresponse " + "WHERE tenantId=:[tenantId] AND id=:[id]";
    /**
     * This query delete the interaction id's from the first response table
     */
    public static final String CCPA_FIRSTRESPONSE_DELETE =
            "DELETE FROM firstresponse " + "WHERE tenantId=:[tenantId] AND id in (:[ids])";
    /**
     * This query get the interaction id's from the firstagent response table
     */
    public static final String CCPA_FIRSTAGENTRESPONSE_IDS =
            "SELECT id FROM firstagentresponse " + "WHERE tenantId=:[tenantId] AND socialitemid=:[id]";
    /**
     * This query delete the interaction id's from the firstagent response table
     */
    public static final String CCPA_FIRSTAGENTRESPONSE_DELETE =
            "DELETE FROM firstagentresponse " + "WHERE tenantId=:[tenantId] AND id in (:[ids])";
    /**
     * This query retrieves id from {@code account_%s_multi_channel_data} table for the given mask to be applied.
     */
    public static final String CCPA_VCC_MULTI_CHANNEL_DATA_ID =
            "SELECT session_guid as id FROM account_%s_multi_channel_data WHERE session_guid=:[id]";

    /**
     * This query masks the sensitive information for multi channel data entries.
     */
    public static final String CCPA_VCC_MULTI_CHANNEL_DATA_MASKING =
            "UPDATE account_%s_multi_channel_data SET " +
                    "to_address='#######', from_address='#######', " +
                    "customer_name='#######', customer_account='#######' " +
                    "WHERE session_guid=:[id]";

    /**
     * This query returns the outboundemail_status ids of the specified social item of the tenant.
     */
    public static final String CCPA_OUTBOUNDEMAIL_STATUS_IDS =
            "SELECT id FROM outboundemail_status WHERE tenantId=:[tenantId] AND socialitemid=:[id]";

    /**
     * This query removes the outboundemail_status records for the specified tenant and ids.
     */
    public static final String CCPA_OUTBOUNDEMAIL_STATUS_DELETE =
            "DELETE FROM outboundemail_status WHERE tenantId=:[tenantId] AND id in (:[ids])";

    /**
     * Prohibit creating this utility class.
     */
    private ComplianceCCPAQueries() {
    }
}
