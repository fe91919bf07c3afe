/*
 * Loads tenant attributes together with their values, using two queries in each method: first the
 * attribute rows, then the value rows, which are attached to the attributes from the first pass.
 * getAttributes joins the two passes on the string attId through a map. getAttribute loads a
 * single attribute and appends every value row to it. Both methods return null when an id is null
 * or the first query finds nothing, so the value query runs only after at least one attribute is
 * found. Each method feeds the same parameter map to both of its queries.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.Attribute;
import com.syratec.svc.scc.info.AttributeValue;
import com.syratec.svc.scc.interfaces.IAttributeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AttributeServiceImpl implements IAttributeService {
    private static final Logger logger = LogManager.getLogger(AttributeServiceImpl.class.getName());
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "tenantAttributesQuery")
    private Query tenantAttributesQuery;
    @Resource(name = "tenantAttributeValuesQuery")
    private Query tenantAttributeValuesQuery;
    @Resource(name = "selectAttributeQuery")
    private Query selectAttributeQuery;
    @Resource(name = "selectAttributeValuesQuery")
    private Query selectAttributeValuesQuery;

    @Override
    public Collection<Attribute> getAttributes(Long tenantId) {
        if (tenantId == null) {
            return (null);
        }
        // Keyed by attId, so if two attribute rows share an attId only the later one remains. The
        // value pass finds its owning attribute through this map.
        final Map<String, Attribute> attributes = new HashMap<String, Attribute>();
        Map<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("tenantId", tenantId);
        sqlDataEntity.select(tenantAttributesQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                Attribute attribute = new Attribute();
                attribute.setId(data.getLong("id"));
                attribute.setTenantId(data.getLong("tenantId"));
                attribute.setProfileId(data.getLong("profileId"));
                attribute.setName(data.getString("name"));
                final String attId = data.getString("attId");
                attribute.setAttId(attId);
                attributes.put(attId, attribute);
            }
        });
        // Returns null rather than an empty collection when the tenant has no attributes, and
        // skips the value query.
        if (attributes.size() == 0) {
            logger.warn(String.format("No attributes forund! tenantId = %s", tenantId));
            return (null);
        }
        sqlDataEntity.select(tenantAttributeValuesQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                final String attId = data.getString("attId");
                // A value row whose attId matches no loaded attribute is logged and dropped; it
                // does not fail the load.
                Attribute attribute = attributes.get(attId);
                if (attribute != null) {
                    AttributeValue value = new AttributeValue();
                    value.setId(data.getLong("id"));
                    value.setAttributeId(data.getLong("attributeId"));
                    value.setTenantId(data.getLong("tenantId"));
                    value.setProfileId(data.getLong("profileId"));
                    value.setAttributevalue(data.getString("attributevalue"));
                    value.setAttId(data.getString("attId"));
                    value.setAttvalueId(data.getString("attvalueId"));
                    // Appends to the list returned by the attribute itself, so the attributes in
                    // the map are filled in place and need no re-insertion.
                    attribute.getValues().add(value);
                } else {
                    logger.warn(
                            String.format("Found orphan attribute value! attvalueId = %s, attId = %s", data.getString("attvalueId"), attId));
                }
            }
        });
        // This is the map's values view, so the order follows HashMap iteration, not query order.
        return (attributes.values());
    }

    @Override
    public Attribute getAttribute(Long tenantId, Long attributeId) {
        if (tenantId == null || attributeId == null) {
            return (null);
        }
        // If the query returns more than one row, only the first attribute is returned, and it
        // receives all the value rows.
        final List<Attribute> attributes = new ArrayList<Attribute>();
        Map<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("tenantId", tenantId);
        paramValues.put("attributeId", attributeId);
        sqlDataEntity.select(selectAttributeQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                Attribute attribute = new Attribute();
                attribute.setId(data.getLong("id"));
                attribute.setTenantId(data.getLong("tenantId"));
                attribute.setProfileId(data.getLong("profileId"));
                attribute.setName(data.getString("name"));
                attribute.setAttId(data.getString("attId"));
                attributes.add(attribute);
            }
        });
        if (attributes.size() == 0) {
            logger.warn(String.format("No attribute forund! tenantId = %s, attributeId = %s", tenantId, attributeId));
            return (null);
        }
        // Every value row goes to the first attribute without its attId being compared, so which
        // values end up attached depends entirely on what selectAttributeValuesQuery returns for
        // the tenantId and attributeId parameters.
        sqlDataEntity.select(selectAttributeValuesQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                AttributeValue value = new AttributeValue();
                value.setId(data.getLong("id"));
                value.setAttributeId(data.getLong("attributeId"));
                value.setTenantId(data.getLong("tenantId"));
                value.setProfileId(data.getLong("profileId"));
                value.setAttributevalue(data.getString("attributevalue"));
                value.setAttId(data.getString("attId"));
                value.setAttvalueId(data.getString("attvalueId"));
                List<AttributeValue> values = attributes.get(0).getValues();
                values.add(value);
            }
        });
        // The list is known to be non-empty after the check above, so this returns the first
        // attribute.
        return (attributes.size() > 0 ? attributes.get(0) : null);
    }

}
