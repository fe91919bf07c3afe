/*
 * Checks an uploaded audio file before it is used. The extension taken from the filename must be
 * in an allowed set, and a .wav file's bytes are also written to a temporary file and checked by
 * FileUtils.validateWavFile. The two-argument entry point allows only .wav, while callers can pass
 * WAV_MP3_WMA_FILES or their own set. Nothing is returned on success, and every rejection surfaces
 * as an F9 exception with a numeric code.
 */
package com.syratec.svc.vcc.media;

import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.util.FileUtils;
import com.syratec.util.ValidateWavFileException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.FileCopyUtils;

public class MediaFileValidator {

    private static final Logger LOG = LogManager.getLogger(MediaFileValidator.class);

    public static final String WAV_EXT = ".wav";
    public static final String WMA_EXT = ".wma";
    public static final String MP3_EXT = ".mp3";
    /**
     * Both sets are built once at class load as HashSets, so their iteration order has no meaning
     * to the check.
     */
    public static final Set<String> ONLY_WAV_FILES = createValidExtensionsList(WAV_EXT);
    public static final Set<String> WAV_MP3_WMA_FILES = createValidExtensionsList(WAV_EXT, MP3_EXT, WMA_EXT);

    public static void doValidateAudioFile(String filename, byte[] data) {
        doValidateAudioFile(filename, data, ONLY_WAV_FILES);
    }

    public static void doValidateAudioFile(String filename, byte[] data, Set<String> validExtensions) {
        // Only the payload length is logged, never its bytes; null data is logged as null.
        LOG.entry(filename, (data == null ? null : data.length));

        // The extension is lowercased here, and checkExtension also compares ignoring case, so
        // ".WAV" and ".wav" are both accepted.
        String extension = FileUtils.getExtension(filename).toLowerCase();
        checkExtension(extension, validExtensions);

        // Only wav content is inspected, so .mp3 and .wma pass on their extension alone.
        if (extension.equalsIgnoreCase(WAV_EXT)) {
            File tempFile = null;
            try {
                // A random UUID as the name keeps concurrent validations from writing to the same
                // temporary file.
                tempFile = FileUtils.createTempFile(UUID.randomUUID().toString(), extension);
                FileCopyUtils.copy(data, tempFile);
                FileUtils.validateWavFile(tempFile);
            } catch (IOException e) {
                // I/O errors while creating or writing the temporary file get code -1, which keeps
                // them apart from format failures (code 12016).
                throw new F9Exception(-1L, e);
            } catch (ValidateWavFileException e) {
                throw new F9Exception(12016L, "Invalid wav file format", e);
            } finally {
                // Runs on success and on failure, so no temporary file is left behind. A failed
                // delete is only logged, so it cannot replace the validation outcome.
                if (tempFile != null) {
                    if (!tempFile.delete()) {
                        LOG.error("Failed to remove temporary file: {}", tempFile.getAbsolutePath());
                    }
                }
            }
        }
        LOG.exit();
    }

    /**
     * Linear case-insensitive scan. An empty set rejects every extension with code 12026.
     */
    private static void checkExtension(String fileExtension, Set<String> validExtensions) {
        for (String validExtension : validExtensions) {
            if (fileExtension.equalsIgnoreCase(validExtension)) {
                return;
            }
        }
        throw new F9NoCauseException(12026L, "Unsupported file format " + fileExtension);
    }

    private static Set<String> createValidExtensionsList(String... extensions) {
        return new HashSet<>(Arrays.asList(extensions));
    }

}
