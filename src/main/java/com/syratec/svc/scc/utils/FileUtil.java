/*
 * Finds an unused file name by inserting or bumping a bracketed counter before the extension until
 * no file with that name exists, and gives up after 500 attempts.
 */
package com.syratec.svc.scc.utils;

import java.io.File;
import java.util.regex.Pattern;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Group 1 is an existing "[n]" counter; group 2 is every dot-separated extension through the
     * end of the name, so "report.tar.gz" counts as having the extension ".tar.gz".
     */
    private static final Pattern COUNTER_AND_EXTENSION = Pattern.compile("(\\[[0-9]+\\])?((?:\\.[^.]*)+)?$");

    public static File generateFileWithUniqueName(File file) {
        int counter = 0;
        while (file.exists()) {
            if (counter == 500) {
                throw new IllegalStateException("Cannot generate unique file name");
            }
            counter++;
            // Replacing the counter and extension with "[counter]" plus the extension turns
            // "report.tar.gz" into "report[1].tar.gz", then "report[2].tar.gz". A name with no
            // dot, such as "notes", becomes "notes[1]".
            String replacementString = "[" + counter + "]$2";
            String fileName = COUNTER_AND_EXTENSION.matcher(file.getName()).replaceFirst(replacementString);
            file = new File(file.getParentFile(), fileName);
        }
        return file;
    }
}
