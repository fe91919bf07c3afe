package com.syratec.svc.base.media;

import com.syratec.cc.interfaces.AgentEventSoundType;

import java.io.File;
import java.util.Arrays;

/**
 * The users' VCC resources kept as local files under one folder: a user's avatar image is
 * {@code users/<userId>/avatar.<ext>} and the sound of an event {@code users/<userId>/sounds/<EVENT>.<ext>}.
 */
public class VccResourcesService {

    /**
     * Relative to the working directory until setRootPath is called.
     */
    private File rootDir = new File("files");

    public void setRootPath(String rootPath) {
        this.rootDir = new File(rootPath);
    }

    /** The local file of the user's sound for the event, or null when the user has none. */
    public String getEventSoundFilename(Long userId, AgentEventSoundType eventType) {
        return findFile(new File(userDir(userId), "sounds"), eventType.name());
    }

    /** The local file of the user's avatar image, or null when the user has none. */
    public String getUserAvatarLocalFilename(Long userId) {
        return findFile(userDir(userId), "avatar");
    }

    private File userDir(Long userId) {
        return new File(new File(rootDir, "users"), String.valueOf(userId));
    }

    /** The path of the first file (by name) in dir named baseName with any extension. */
    private static String findFile(File dir, String baseName) {
        // listFiles gives null when the folder is missing or unreadable. The filter needs the dot,
        // so "avatar.png" matches "avatar" but "avatarx.png" does not, and folders are left out.
        File[] files = dir.listFiles((d, name) -> name.startsWith(baseName + ".") && new File(d, name).isFile());
        if (files == null || files.length == 0) {
            return null;
        }
        // Sorting makes the pick stable when several extensions exist: "avatar.jpg" is taken
        // before "avatar.png".
        Arrays.sort(files);
        return files[0].getPath();
    }
}
