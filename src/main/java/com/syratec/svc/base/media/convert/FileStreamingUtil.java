/*
 * Turns a StreamingOutputInfo into a JAX-RS octet-stream response. A single byte range is answered
 * with just that slice and a Content-Range header giving the total length.
 */
package com.syratec.svc.base.media.convert;

import com.syratec.core.excp.F9RuntimeException;

import java.util.Arrays;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Builds the HTTP response for a StreamingOutputInfo; a "bytes=a-b" range gives 206 Partial Content. No info (a file
 * its service did not find) is refused as not found.
 */
public class FileStreamingUtil {

    public Response buildStream(StreamingOutputInfo info) {
        if (info == null) {
            throw new F9RuntimeException(2L, "File not found");
        }
        byte[] data = info.getData() == null ? new byte[0] : info.getData();
        String range = info.getRange();
        Response.ResponseBuilder builder;
        // Ranges apply only to non-empty data. A missing or non-"bytes=" header sends the whole
        // content with 200.
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] bounds = range.substring(6).split("-", -1);
            // An empty start means a suffix: for 10 bytes, "bytes=-4" gives 6 to 9. "bytes=3-"
            // runs from 3 to 9, and "bytes=2-50" is capped at 9.
            int from = bounds[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
            int to = bounds[0].isEmpty() || bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
            if (from > to) {
                return Response.status(416).header("Content-Range", "bytes */" + data.length).build();
            }
            builder = Response.status(206).entity(Arrays.copyOfRange(data, from, to + 1))
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        } else {
            builder = Response.ok(data);
        }
        builder.type(MediaType.APPLICATION_OCTET_STREAM).header("Accept-Ranges", "bytes");
        if (info.isDownload()) {
            builder.header("Content-Disposition", "attachment");
        }
        return builder.build();
    }
}
