package com.syratec.svc.base.media.convert;

/** A conversion request: the source file and the media type to convert it to. */
public class Command {
    /**
     * Both are kept as given. MediaConverter uses the lower-cased name of the target type as the
     * file extension.
     */
    private final String sourcePath;
    private final MediaType targetType;

    public Command(String sourcePath, MediaType targetType) {
        this.sourcePath = sourcePath;
        this.targetType = targetType;
    }

    public String getSourcePath() { return sourcePath; }
    public MediaType getTargetType() { return targetType; }
}
