/*
 * Holds a time stamp and eight record counts, with value equality over all nine fields. It has no
 * JAXB annotation, unlike its neighbours here. The primitive fields default to zero, so an unset
 * count cannot be told apart from a real zero.
 */
package com.syratec.svc.supervisor.info;

public class CampaignListDetailsInfo {

	private long timeStamp;
	/**
	 * No rule ties the counts together: nothing here checks that they add up to totalRecords.
	 */
	private int totalRecords;
	private int newRecords;
	private int finalRecords;
	private int inProgressRecords;
	private int unreachableCriteria;
	private int unreachableMaxAttempts;
	private int unreachableDNDDNC;
	private int unreachableDisableNumbers;

	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getTotalRecords() {
		return totalRecords;
	}
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
	public int getNewRecords() {
		return newRecords;
	}
	public void setNewRecords(int newRecords) {
		this.newRecords = newRecords;
	}
	public int getFinalRecords() {
		return finalRecords;
	}
	public void setFinalRecords(int finalRecords) {
		this.finalRecords = finalRecords;
	}
	public int getInProgressRecords() {
		return inProgressRecords;
	}
	public void setInProgressRecords(int inProgressRecords) {
		this.inProgressRecords = inProgressRecords;
	}
	public int getUnreachableCriteria() {
		return unreachableCriteria;
	}
	public void setUnreachableCriteria(int unreachableCriteria) {
		this.unreachableCriteria = unreachableCriteria;
	}
	public int getUnreachableMaxAttempts() {
		return unreachableMaxAttempts;
	}
	public void setUnreachableMaxAttempts(int unreachableMaxAttempts) {
		this.unreachableMaxAttempts = unreachableMaxAttempts;
	}
	public int getUnreachableDNDDNC() {
		return unreachableDNDDNC;
	}
	public void setUnreachableDNDDNC(int unreachableDNDDNC) {
		this.unreachableDNDDNC = unreachableDNDDNC;
	}
	public int getUnreachableDisableNumbers() {
		return unreachableDisableNumbers;
	}
	public void setUnreachableDisableNumbers(int unreachableDisableNumbers) {
		this.unreachableDisableNumbers = unreachableDisableNumbers;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit time stamp into an int by XORing its high and low halves; for timeStamp
		// 0x100000005 the halves 1 and 5 give 4.
		result = prime * result + (int) (timeStamp ^ (timeStamp >>> 32));
		// Each further field is mixed in with the multiplier 31, so equal fields always yield
		// equal hashes, matching equals.
		result = prime * result + totalRecords;
		result = prime * result + newRecords;
		result = prime * result + finalRecords;
		result = prime * result + inProgressRecords;
		result = prime * result + unreachableCriteria;
		result = prime * result + unreachableMaxAttempts;
		result = prime * result + unreachableDNDDNC;
		result = prime * result + unreachableDisableNumbers;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a CampaignListDetailsInfo,
		// even with identical fields, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		CampaignListDetailsInfo other = (CampaignListDetailsInfo) obj;
		// Every field is compared with !=, which is exact for these primitives; the first mismatch
		// returns false.
		if (timeStamp != other.timeStamp)
			return false;
		if (totalRecords != other.totalRecords)
			return false;
		if (newRecords != other.newRecords)
			return false;
		if (finalRecords != other.finalRecords)
			return false;
		if (inProgressRecords != other.inProgressRecords)
			return false;
		if (unreachableCriteria != other.unreachableCriteria)
			return false;
		if (unreachableMaxAttempts != other.unreachableMaxAttempts)
			return false;
		if (unreachableDNDDNC != other.unreachableDNDDNC)
			return false;
		if (unreachableDisableNumbers != other.unreachableDisableNumbers)
			return false;
		return true;
	}

}
