package com.syratec.svc.draft.info;

/** One file attached to an e-mail draft: its upload id, original file name and size (-1 if unknown). */
public class DraftAttachmentInfo {
    private String id;
    private String name;
    private long size;

    /**
     * The no-argument constructor leaves id and name null and size 0. Size is never set to -1
     * here, so a caller that means unknown must set it.
     */
    public DraftAttachmentInfo() {
    }

    public DraftAttachmentInfo(String id, String name, long size) {
        this.id = id;
        this.name = name;
        this.size = size;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
