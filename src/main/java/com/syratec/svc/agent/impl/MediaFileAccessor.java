/*
 * Finds a media file on local disk and wraps it, with its media type and request options, in a
 * StreamingOutputInfo for streaming. Subclasses supply the source path through getPathFromDB. An
 * optional IDataStore remembers the resolved path under the accessor's key. getStream() streams
 * the source as is, with its type taken from the file extension. getStream(MediaConverter) serves
 * an MP3 instead: it reuses a path already stored under the key if that file exists, and otherwise
 * converts a WAV source.
 */
package com.syratec.svc.agent.impl;

import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.media.convert.Command;
import com.syratec.svc.base.media.convert.MediaConverter;
import com.syratec.svc.base.media.convert.MediaType;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class MediaFileAccessor {
    private static final Logger LOG = LogManager.getLogger(MediaFileAccessor.class);
    /**
     * Optional path cache; every read and write is skipped when it is null.
     */
    private final IDataStore pathsStore;
    /**
     * Cache key; both getStream variants read and write the same entry.
     */
    private final String key;
    /**
     * Passed to StreamingOutputInfo unchanged; it is never parsed here.
     */
    private String range;
    private boolean isDownload;
    /**
     * Stays false when the four-argument constructor is used, as does isDownloadAttachments.
     */
    private boolean isDisplay;
    private boolean isDownloadAttachments;

    MediaFileAccessor(IDataStore pathsStore, String key, String range, boolean isDownload) {
        this.pathsStore = pathsStore;
        this.key = key;
        this.range = range;
        this.isDownload = isDownload;
    }

    MediaFileAccessor(IDataStore pathsStore, String key, String range, boolean isDownload, boolean isDisplay, boolean isDownloadAttachments) {
        this(pathsStore, key, range, isDownload);
        this.isDisplay = isDisplay;
        this.isDownloadAttachments = isDownloadAttachments;
    }

    private File getConvertedFileIfKnown() {

        if (pathsStore != null) {
            // The store holds paths as strings, hence the cast; a missing or blank entry falls
            // through to null.
            String mp3FilePath = (String) pathsStore.get(key);
            if (StringUtils.isNotBlank(mp3FilePath)) {
                File mp3File = new File(mp3FilePath);
                // A stored path whose file no longer exists is treated as unknown, which forces a
                // fresh lookup and conversion.
                if (mp3File.exists()) {
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("Found among known: " + mp3FilePath);
                    }
                    return mp3File;
                }
            }
        }

        return null;
    }

    /**
     * Streams the source file unconverted, with all four request flags passed through.
     */
    public StreamingOutputInfo getStream() {

        String sourceFilePath = getPathFromDB();

        // An empty or null path gives null here, whereas the converting variant throws.
        if (StringUtils.isEmpty(sourceFilePath)) {
            return null;
        }

        File file = new File(sourceFilePath);

        if (pathsStore != null) {
            // The raw source path is stored under the same key that getConvertedFileIfKnown reads.
            pathsStore.put(key, sourceFilePath);
        }
        // The type comes from the name alone; the file is not checked for existence here.
        MediaType mediaType = getMediaType(file.getName());


        if (LOG.isTraceEnabled()) {
            LOG.trace("Getting stream for {} with media type of: {}, range: {}, download: {}, display: {}",
                    sourceFilePath, mediaType, range, isDownload, isDisplay, isDownloadAttachments);
        }
        return new StreamingOutputInfo(file, mediaType, range, isDownload, isDisplay, isDownloadAttachments);
    }

    private MediaType getMediaType(String fileName) {
        String extension = getFileExtension(fileName);

        if (StringUtils.isEmpty(extension)) {
            return null;
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("File extension for {} = {}", fileName, extension);
        }
        // Adding a leading dot and lower-casing lets "Photo.JPG" match ".jpg"; an unlisted
        // extension gives null, and a StreamingOutputInfo is still built with that null type.
        switch ("." + extension.toLowerCase()) {
            case ".wav":
                return MediaType.WAV;
            case ".mp3":
                return MediaType.MP3;
            case ".gif":
                return MediaType.GIF;
            case ".jpg":
                return MediaType.JPG;
            case ".jpeg":
                return MediaType.JPEG;
            case ".png":
                return MediaType.PNG;
            case ".avi":
                return MediaType.AVI;
            case ".mpeg":
                return MediaType.MPEG;
            case ".mpg":
                return MediaType.MPG;
            case ".pdf":
                return MediaType.PDF;
            case ".tif":
                return MediaType.TIF;
            case ".tiff":
                return MediaType.TIFF;
            case ".txt":
                return MediaType.TXT;
            case ".xml":
                return MediaType.XML;
            case ".zip":
                return MediaType.ZIP;
            case ".doc":
                return MediaType.DOC;
            case ".docx":
                return MediaType.DOCX;
            case ".xls":
                return MediaType.XLS;
            case ".xlsb":
                return MediaType.XLSB;
            case ".xlsm":
                return MediaType.XLSM;
            case ".xlsx":
                return MediaType.XLSX;
            case ".eml":
                return MediaType.EML;
            case ".msg":
                return MediaType.MSG;
            case ".htm":
                return MediaType.HTM;
            case ".html":
                return MediaType.HTML;
            case ".odt":
                return MediaType.ODT;
            case ".ppt":
                return MediaType.PPT;
            case ".pptx":
                return MediaType.PPTX;
            default:
                return null;
        }
    }

    // Text after the last dot (without the dot), or null if there is none
    private String getFileExtension(String sourceFilePath) {
        // The lookahead splits only at the last dot: "report.final.pdf" gives ["report.final",
        // "pdf"], while "notes" stays one token and so returns null.
        String[] tokens = sourceFilePath.split("\\.(?=[^\\.]+$)");
        return tokens.length == 2 ? tokens[1] : null;
    }

    /**
     * Converts a WAV source to MP3 and records its path; any other input returns null.
     */
    private File getStream(String sourceFilePath, MediaConverter mediaConverter) {
        LOG.entry(sourceFilePath, mediaConverter);

        // Only paths ending in .wav, in any case, are converted; blank, null or other extensions
        // return null.
        if (StringUtils.isNotBlank(sourceFilePath) && sourceFilePath.toLowerCase().endsWith(".wav")) {
            // this file must be converted into mp3
            File mp3File = mediaConverter.convertMedia(new Command(sourceFilePath, MediaType.MP3));
            // A converter result counts only if the file really exists on disk.
            if (mp3File != null && mp3File.exists()) {
                if (pathsStore != null) {
                    pathsStore.put(key, mp3File.getAbsolutePath());
                }
                return mp3File;
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to getStream file " + sourceFilePath);
            }
        }
        return null;
    }

    /**
     * Yields an MP3 stream, preferring a still-existing file already stored under the key and
     * converting the source only on a miss.
     */
    public StreamingOutputInfo getStream(MediaConverter mediaConverter) {
        File convertedFile = getConvertedFileIfKnown();

        if (convertedFile == null) {
            String sourceFilePath = getPathFromDB();
            // The path supplier is called only on a cache miss.
            convertedFile = getStream(sourceFilePath, mediaConverter);

            if (convertedFile == null) {
                // Unlike getStream(), failure here is an F9RuntimeException with INTERNAL_ERROR,
                // not a null return.
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "File can not be located on server or be processed");
            }

            if (pathsStore != null) {
                pathsStore.put(key, convertedFile.getAbsolutePath());
            }
        }
        // Always labelled MP3, and the display and attachment flags are not passed on.
        return new StreamingOutputInfo(convertedFile, MediaType.MP3, range, isDownload);
    }

    /**
     * Called at most once per getStream call; it may return empty or null when no path is known.
     */
    protected abstract String getPathFromDB();
}
