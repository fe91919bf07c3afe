/*
 * Loads every row returned by the injected media query and returns them as MediaType objects. The
 * caller's tenant id is written to the debug trace on entry. The query then runs through the
 * shared SQL data entity with an empty parameter map, and each row becomes one MediaType in row
 * order.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.MediaType;
import com.syratec.svc.scc.interfaces.IMediaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MediaServiceImpl implements IMediaService {
    private static final Logger log = LogManager.getLogger(AttributeServiceImpl.class.getName());
    
    @Override
    public Collection<MediaType> getMediaTypes(Long tenantId){
        if (log.isDebugEnabled())
            log.entry(tenantId);
        List<MediaType> medias = new ArrayList<>();
        Map<String, Object> paramValues = new HashMap<>();
        // The row processor is called once per result row and appends to the local list, so an
        // empty result gives an empty collection rather than null.
        sqlDataEntity.select(mediasQuery, paramValues,
                new IRowProcessor() {
                    @Override
                    public void process(RowData data) {
                        medias.add(new MediaType(
                                data.getLong("id"),
                                data.getString("type"),
                                data.getString("icon"),
                                data.getString("url"),
                                data.getInt("maxSize"),
                                data.getInt("outbound"),
                                data.getString("replyDisplay"),
                                data.getString("messageDisplay"),
                                data.getInt("relationButton"),
                                data.getString("relationDispaly")
                        ));
                    }
                }
        );
        // The exit trace is only written when debug is on; either way the same list is returned.
        return log.isDebugEnabled() ? log.exit(medias) : medias;
    }

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "mediasQuery")
    private Query mediasQuery;

    
}
