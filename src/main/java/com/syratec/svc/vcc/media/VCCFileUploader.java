/*
 * Streams a byte array to a remote upload target in fixed-size blocks and then commits it. A
 * subclass supplies the UploadFile through getUploadInterface. It may also override
 * onUploadSucceed, which runs only after execute returns, and onUploadFailed, which by default
 * calls uploadFailed on the interface. On I/O, parse or create errors, the failure hook runs first
 * and the error is then rethrown as an F9Exception with code -1.
 */
package com.syratec.svc.vcc.media;

import com.syratec.inf.interfaces.RemoteBlockFile;
import com.syratec.inf.interfaces.UploadFile;
import com.syratec.svc.vcc.exceptions.F9Exception;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;

import javax.ejb.CreateException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class VCCFileUploader {

    private static final Logger LOG = LogManager.getLogger(VCCFileUploader.class);

    /**
     * data must not be null, because the loop reads data.length. An empty array sends no blocks
     * but still calls execute. With 20000 bytes, the blocks are 8192 bytes at offset 0, 8192 at
     * offset 8192, and 3616 at offset 16384.
     */
    public void upload(byte[] data) {
        LOG.entry((data == null ? null : data.length));

        UploadFile uploadInterface = getUploadInterface();

        try {
            RemoteBlockFile out = uploadInterface.getUploadInterface();

            int blockSize = 8 * 1024;
            byte[] block = new byte[blockSize];
            int off = 0;
            int len;
            while (off < data.length) {
                len = Math.min(data.length - off, block.length);
                System.arraycopy(data, off, block, 0, len);
                // Full blocks reuse the shared buffer. The last, shorter block is trimmed with
                // Arrays.copyOf, so putBlock always receives an array exactly len bytes long.
                out.putBlock(off, len == block.length ? block : Arrays.copyOf(block, len));
                off += len;
            }

            uploadInterface.execute();

            onUploadSucceed();
        } catch (IOException | ParseException | CreateException e) {
            LOG.error("Upload failed", e);
            onUploadFailed(uploadInterface, e);
            throw new F9Exception(-1L, e);
        }
    }

    protected void onUploadFailed(UploadFile uploadInterface, Exception e) {
        // Any exception from the cleanup call is logged and swallowed, so the original upload
        // error is the one that propagates.
        try {
            uploadInterface.uploadFailed();
        } catch (Exception ex) {
            LOG.error("Failed to call uploadInterface.uploadFailed()", ex);
        }
    }

    protected void onUploadSucceed() {
    }

    protected abstract UploadFile getUploadInterface();
}
