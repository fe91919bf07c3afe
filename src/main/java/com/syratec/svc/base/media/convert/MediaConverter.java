package com.syratec.svc.base.media.convert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converts a media file with an external converter command ({src} and {dst} are replaced by the
 * paths); the result sits next to the source with the target type's extension and is reused.
 */
public class MediaConverter {
    private static final Logger LOG = LogManager.getLogger(MediaConverter.class);

    /**
     * {src} and {dst} are replaced after the template is split on whitespace, so paths containing
     * spaces still stay one argument each.
     */
    private String command = "ffmpeg -y -loglevel error -i {src} {dst}";
    private long timeoutSeconds = 60;

    public void setCommand(String command) { this.command = command; }
    public void setTimeoutSeconds(long timeoutSeconds) { this.timeoutSeconds = timeoutSeconds; }

    /** Returns the converted file, or null when the source is missing or the conversion fails. */
    public File convertMedia(Command cmd) {
        File src = new File(cmd.getSourcePath());
        if (!src.isFile()) {
            return null;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // "clip.wav" converted to MP3 gives "clip.mp3". A name without a dot gets the extension
        // appended. A source that already has the target extension is its own dst.
        File dst = new File(src.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "."
                + cmd.getTargetType().name().toLowerCase());
        // A result no older than its source is reused without running the converter again.
        if (dst.isFile() && dst.lastModified() >= src.lastModified()) {
            return dst;
        }
        List<String> args = new ArrayList<>();
        for (String part : command.trim().split("\\s+")) {
            args.add(part.replace("{src}", src.getAbsolutePath()).replace("{dst}", dst.getAbsolutePath()));
        }
        try {
            // The output goes to DISCARD, so a chatty converter cannot fill the pipe and block.
            Process p = new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                // Waits for the killed process to end before its partial output is deleted.
                p.destroyForcibly().waitFor();
                dst.delete();
                LOG.error("Conversion of {} timed out", src);
                return null;
            }
            if (p.exitValue() != 0) {
                dst.delete();
                LOG.error("Conversion of {} failed with exit code {}", src, p.exitValue());
                return null;
            }
        } catch (Exception e) {
            LOG.error("Conversion of {} failed", src, e);
            return null;
        }
        // A zero exit code that leaves no output file still gives null.
        return dst.isFile() ? dst : null;
    }
}
