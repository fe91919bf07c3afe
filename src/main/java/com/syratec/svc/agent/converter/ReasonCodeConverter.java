/*
 * Converts reason codes into ReasonCodeInfo from either of two sources: the agent reason-code
 * data, or SCC statuses. Both map into the same info shape, and each collection overload converts
 * its elements one by one. A null input, whether a single item or a collection, maps to null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.Status;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;

import java.util.ArrayList;
import java.util.Collection;

public final class ReasonCodeConverter {
    public static ReasonCodeInfo convert(ReasonCodeData code) {
        if (code == null) {
            return null;
        }

        ReasonCodeInfo result = new ReasonCodeInfo();
        result.setId(IdConverter.convert(code.getId()));
        result.setSelectable(code.isSelectable());
        result.setName(code.getName());

        return result;
    }

    public static Collection<ReasonCodeInfo> convert(Collection<ReasonCodeData> codes) {
        if (codes == null) {
            return null;
        }

        Collection<ReasonCodeInfo> result = new ArrayList<>();
        for (ReasonCodeData code : codes) {
            // A null code converts to null, so nulls are kept as null entries.
            result.add(convert(code));
        }

        return result;
    }

    /**
     * Only this collection form is public; the per-status conversion is private.
     */
    public static Collection<ReasonCodeInfo> convertSCC(Collection<Status> statuses) {
        if (statuses == null) {
            return null;
        }

        Collection<ReasonCodeInfo> result = new ArrayList<>();
        for (Status status : statuses) {
            result.add(convertSCC(status));
        }

        return result;
    }

    private static ReasonCodeInfo convertSCC(Status status) {
        if (status == null) {
            return null;
        }

        ReasonCodeInfo result = new ReasonCodeInfo();
        // The id comes from the status id's own toString, not from IdConverter.
        result.setId(status.getId().toString());
        result.setName(status.getName());
        // SCC statuses are always reported as not selectable, whatever the status holds.
        result.setSelectable(false);

        return result;
    }
}
