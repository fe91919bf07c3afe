/*
 * JAXB-bindable bean with an author id, the note text and a boxed modification time; the setters
 * store values as given, so a missing time stays null rather than 0.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A note to add or update on an interaction. */
@XmlRootElement
public class NoteBody {
    private String authorId;
    private String note;
    private Long modificationTime;

    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Long getModificationTime() { return modificationTime; }
    public void setModificationTime(Long modificationTime) { this.modificationTime = modificationTime; }
}
