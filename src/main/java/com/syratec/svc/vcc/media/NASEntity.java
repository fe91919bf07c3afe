/*
 * Holds a NAS mount point and root path, and resolves a filename to an existing file on one of the
 * NAS mounts. The two public lookups differ only in where the candidate NAS list comes from (by
 * organisation, or by record, partition and data center). Each passes that list as a Supplier, so
 * the database query runs only when the filename is relative. An absolute filename is checked
 * directly on the local file system. Every path ends either in an existing path or in an
 * F9RuntimeException with INTERNAL_ERROR.
 */
package com.syratec.svc.vcc.media;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;

import java.io.File;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents entity with information about nas resource (mount point and root path).
 */
public class NASEntity {
    private static final Logger LOG = LogManager.getLogger(NASEntity.class);

    private String mountPoint;
    private String rootPath;

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public static String getFilePathOnDomainNAS(VCCDatabaseQueryHelper vccDatabaseQueryHelper, long orgId, String filename) {
        LOG.debug("getFilePathOnDomainNAS orgId={} filename={}", orgId, filename);

        return doGetFilePathOnNAS(() -> {
                Collection<NASEntity> nasList = vccDatabaseQueryHelper.getDomainNASs(orgId);
                // An empty NAS list gets its own message, which tells a missing configuration
                // apart from a file that is simply absent.
                if (nasList.isEmpty()) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "NAS resources are not configured for domain: " + orgId);
                }
                return nasList;
            },
            filename);
    }

    public static String getFilePathOnRecordNAS(VCCDatabaseQueryHelper vccDatabaseQueryHelper, long recordId,
        long partitionId, long dataCenterId, String filename) {
        LOG.debug("getFilePathOnRecordNAS record={} partition={} dc={} filename={}", recordId, partitionId, dataCenterId, filename);

        return doGetFilePathOnNAS(() -> {
                Collection<NASEntity> nasList = vccDatabaseQueryHelper.getRecordingNASArray(recordId, partitionId, dataCenterId);
                if (nasList.isEmpty()) {
                    throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "NAS resources are not found for record: " + recordId);
                }
                return nasList;
            },
            filename);
    }

    /**
     * Absolute paths are checked before the supplier is called. For example, "/data/a.wav" on a
     * Unix host is returned as given if it exists, and the NAS lists are never fetched.
     */
    private static String doGetFilePathOnNAS(Supplier<Collection<NASEntity>> nasSupplier, String filename) {
        if (filename.startsWith(File.separator)) {
            File file = new File(filename);
            if (file.exists()) {
                return filename;
            } else {
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "File doesn't exist on local FS: " + filename);
            }
        }

        Collection<NASEntity> nasList = nasSupplier.get();
        // The first mount that holds the file wins, in the collection's iteration order. If /mnt/a
        // and /mnt/b both contain x.wav, whichever comes first is returned. rootPath plays no part
        // in this lookup.
        for (NASEntity nas : nasList) {
            // Only the mount point is normalized; the filename is appended under it as passed in.
            File file = new File(FilenameUtils.normalize(nas.getMountPoint()), filename);
            if (file.exists()) {
                // The NAS branch returns an absolute path, whereas the local branch returns the
                // caller's string unchanged.
                return file.getAbsolutePath();
            }
        }

        throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "File doesn't exist on NASes: " + filename);
    }

    /**
     * Equality uses mountPoint and rootPath, and two nulls count as equal. hashCode combines the
     * same two fields, so instances can safely be used as keys in a HashSet or HashMap.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NASEntity nas = (NASEntity) o;
        if (!Objects.equals(mountPoint, nas.mountPoint)) return false;
        return Objects.equals(rootPath, nas.rootPath);
    }

    @Override
    public int hashCode() {
        int result = mountPoint != null ? mountPoint.hashCode() : 0;
        result = 31 * result + (rootPath != null ? rootPath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label reads DomainNAS whichever lookup produced the entity.
        return "DomainNAS{" +
            "mountPoint='" + mountPoint + '\'' +
            ", rootPath='" + rootPath + '\'' +
            '}';
    }
}
