/*
 * Holds the server-side state of one paged view: a random id, the owning agent, the current
 * Selector, the caller's options, the sort value and id of the first and last record shown, the
 * total record count and the current page number. The view service reads the first and last keys
 * to build previous and next selectors, updates them after each fetch, and stores the whole object
 * in a data store keyed by the id.
 */
package com.syratec.svc.supervisor.data;

import com.syratec.cc.vm.common.Selector;

import java.io.Serializable;
import java.util.UUID;

/**
 * O is the caller-supplied options type; it is set only by the constructor and stays the same for
 * the life of the view.
 */
public class ViewData<O> implements Serializable {

    private String id;
    private long agentId;
    private Selector selector;

    /**
     * Sort-field value and record id of the last record on the current page; together they are the
     * cursor for the next page.
     */
    private String lastRecordFieldValue;
    private long lastRecordId;

    /**
     * The same pair for the first record, used as the cursor for the previous page.
     */
    private String firstRecordFieldValue;
    private long firstRecordId;

    private long recordsTotal;

    /**
     * Zero-based page index, so page 0 is the first page.
     */
    private long currentPage = 0;
    private O options;

    /**
     * Leaves the id, selector and options null and every number zero; only the three-argument
     * constructor assigns an id.
     */
    public ViewData() {
    }

    public ViewData(final long agentId, final Selector selector, final O options) {
        // Each new view gets a fresh random UUID string, which is the key it is stored under and
        // looked up by.
        this.id = UUID.randomUUID().toString();
        this.agentId = agentId;
        this.selector = selector;
        this.options = options;
    }

    public void setFirstRecordFieldValue(final String firstRecordFieldValue) {
        this.firstRecordFieldValue = firstRecordFieldValue;
    }

    public void setFirstRecordId(final long firstRecordId) {
        this.firstRecordId = firstRecordId;
    }

    public String getFirstRecordFieldValue() {
        return firstRecordFieldValue;
    }

    public long getFirstRecordId() {
        return firstRecordId;
    }

    public void setLastRecordFieldValue(final String lastRecordFieldValue) {
        this.lastRecordFieldValue = lastRecordFieldValue;
    }

    public void setLastRecordId(final long lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public void setRecordsTotal(final long recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public String getId() {
        return this.id;
    }

    public long getAgentId() {
        return this.agentId;
    }

    public Selector getSelector() {
        return this.selector;
    }

    public String getLastRecordFieldValue() {
        return this.lastRecordFieldValue;
    }

    public long getLastRecordId() {
        return this.lastRecordId;
    }

    public long getRecordsTotal() {
        return this.recordsTotal;
    }

    public long getCurrentPage() {
        return this.currentPage;
    }

    public O getOptions() {
        return this.options;
    }

    public void setCurrentPage(final long currentPage) {
        this.currentPage = currentPage;
    }

    public void setSelector(final Selector selector) {
        this.selector = selector;
    }

    @Override
    public String toString() {
        return "ViewData{" +
                "id='" + this.id + '\'' +
                ", agentId=" + this.agentId +
                ", selector=" + this.selector +
                ", lastRecordFieldValue='" + this.lastRecordFieldValue + '\'' +
                ", lastRecordId=" + this.lastRecordId +
                ", firstRecordFieldValue='" + this.firstRecordFieldValue + '\'' +
                ", firstRecordId=" + this.firstRecordId +
                ", recordsTotal=" + this.recordsTotal +
                ", currentPage=" + this.currentPage + '}';
    }
}
