/*
 * Bean pairing a numeric id and a name with a close flag; while unset, the id reads 0 and the flag
 * reads false.
 */
package com.syratec.svc.scc.info;

public class DispositionName {
	// members used by DispositionServiceImpl
	private long id;
	private String name;
	private boolean close;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isClose() { return close; }
	public void setClose(boolean close) { this.close = close; }
}
