/*
 * Holds the bytes to stream back, together with the request's range and flags. The file
 * constructors read the whole file into memory at once, so the object carries content rather than
 * a file reference. FileStreamingUtil uses the data, the range and the download flag. The media
 * type, display and attachment flags are for the file streaming services.
 */
package com.syratec.svc.base.media.convert;

import java.io.Serializable;

/** Content to stream back to a REST client, with the request's range and download flag. */
public class StreamingOutputInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] data;
    private String range;
    private boolean download;

    public StreamingOutputInfo() {
    }

    /**
     * The array is stored as given, not copied, so later changes made by the caller show through.
     */
    public StreamingOutputInfo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
    public boolean isDownload() { return download; }
    public void setDownload(boolean download) { this.download = download; }
    // Used by the file streaming services: the file's content with its type and request flags.
    private MediaType mediaType;
    private boolean display;
    private boolean downloadAttachments;

    public StreamingOutputInfo(java.io.File file, MediaType mediaType) {
        this(file, mediaType, null, false);
    }

    /**
     * Chained from the two-argument constructor with a null range and no download. It passes false
     * for display and for downloadAttachments.
     */
    public StreamingOutputInfo(java.io.File file, MediaType mediaType, String range, boolean download) {
        this(file, mediaType, range, download, false, false);
    }

    public StreamingOutputInfo(java.io.File file, MediaType mediaType, String range, boolean download, boolean display,
                               boolean downloadAttachments) {
        try {
            // The entire file is loaded, so memory grows with file size. A missing or unreadable
            // file surfaces from the constructor as UncheckedIOException.
            this.data = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        this.mediaType = mediaType;
        this.range = range;
        this.download = download;
        this.display = display;
        this.downloadAttachments = downloadAttachments;
    }

    public MediaType getMediaType() { return mediaType; }
    public boolean isDisplay() { return display; }
    public boolean isDownloadAttachments() { return downloadAttachments; }
}
