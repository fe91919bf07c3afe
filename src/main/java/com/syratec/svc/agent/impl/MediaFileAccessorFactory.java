/*
 * Creates MediaFileAccessor instances whose getPathFromDB calls a caller-supplied Supplier. Path
 * lookup is therefore deferred until an accessor actually needs the source path. The two overloads
 * differ only in whether the display and attachment flags are passed on.
 */
package com.syratec.svc.agent.impl;

import com.syratec.core.data.IDataStore;

import java.util.function.Supplier;

public class MediaFileAccessorFactory {
    public MediaFileAccessor createFileAccessor(IDataStore pathsStore, String key, String range, boolean isDownload, Supplier<String> pathSupplier) {
        return new MediaFileAccessor(pathsStore, key, range, isDownload) {
            @Override
            protected String getPathFromDB() {
                // The supplier is called on every lookup and nothing is memoized, so each cache
                // miss runs it again.
                return pathSupplier.get();
            }
        };
    }

    public MediaFileAccessor createFileAccessor(IDataStore pathsStore, String key, String range, boolean isDownload,
                                                boolean isDisplay, boolean isDownloadAttachments, Supplier<String> pathSupplier) {
        return new MediaFileAccessor(pathsStore, key, range, isDownload, isDisplay, isDownloadAttachments) {
            @Override
            protected String getPathFromDB() {
                // As above, a fresh supplier call per lookup.
                return pathSupplier.get();
            }
        };
    }
}
