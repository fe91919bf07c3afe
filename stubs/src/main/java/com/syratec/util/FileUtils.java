package com.syratec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's utility library (not rebuilt): only the members this program calls. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The part of the name from its last dot (".wav"), or an empty string. */
    public static String getExtension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot);
    }

    /** A new temporary file whose name ends with the extension (as getExtension gives it, with its dot). */
    public static File createTempFile(String prefix, String extension) throws IOException {
        return File.createTempFile(prefix, extension);
    }

    /** A WAV file starts with a RIFF header of type WAVE. */
    public static void validateWavFile(File file) throws IOException, ValidateWavFileException {
        byte[] header = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            if (in.readNBytes(header, 0, 12) < 12
                    || !"RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
                    || !"WAVE".equals(new String(header, 8, 4, StandardCharsets.US_ASCII))) {
                throw new ValidateWavFileException("not a WAV file: " + file.getName());
            }
        }
    }
}
