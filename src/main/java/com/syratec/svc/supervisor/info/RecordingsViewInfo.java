/*
 * JAXB-rooted page of call recordings for a view. It carries the view ID, the records on this
 * page, a total count, a flag saying whether more pages follow, and the current page number. The
 * constructor fills all five fields at once, and the setters change them one at a time.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RecordingsViewInfo {
	private String id;
	private Collection<CallRecordingInfo> records;
	private long recordsTotal;
	private boolean hasMore;
	private long currentPage;

	public RecordingsViewInfo() {
	}

	/**
	 * The parameters come in the order id, records, hasMore, total, currentPage, which differs
	 * from the order of the fields. Swapping total and currentPage does not cause a compile error,
	 * because both are long.
	 */
	public RecordingsViewInfo(String id, Collection<CallRecordingInfo> records, boolean hasMore, long total, long currentPage) {
		this.id = id;
		this.records = records;
		this.hasMore = hasMore;
		this.recordsTotal = total;
		this.currentPage = currentPage;
	}

	public String getId() {
		return id;
	}

	public Collection<CallRecordingInfo> getRecords() {
		return records;
	}

	/**
	 * Because of the is-prefix, bean readers see this property as hasMore.
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRecords(Collection<CallRecordingInfo> records) {
		this.records = records;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public long getRecordsTotal() {
		return recordsTotal;
	}

	/**
	 * Takes an int that is widened into the long field. A total above Integer.MAX_VALUE can be set
	 * only through the constructor.
	 */
	public void setRecordsTotal(int recordsTotal) {
		this.recordsTotal = recordsTotal;
	}

	public long getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(long currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public String toString() {
		return "RecordingsViewInfo{" +
				"id='" + id + '\'' +
				", records=" + records +
				", recordsTotal=" + recordsTotal +
				", hasMore=" + hasMore +
				", currentPage=" + currentPage +
				'}';
	}

}
