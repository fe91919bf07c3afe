/*
 * A Jackson-mapped bean describing a media type: its type name, icon, URL, a size limit, an
 * outbound flag and display texts. In JSON the size limit is named maxPostChar and the numeric id
 * travels as a string through the annotated String accessors. The two relation fields are kept out
 * of JSON but can still be read and written from Java.
 */
package com.syratec.svc.scc.info;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaType {

	/* field declarations */
	
	private Long id;

	private String type;

	private String icon;

	private String url;

	/**
	 * JSON reads and writes this as maxPostChar, while Java code still calls getMaxSize and
	 * setMaxSize.
	 */
	@JsonProperty("maxPostChar")
	private Integer maxSize;

	private Integer outbound;
	
	private String replyDisplay;
	
	private String messageDisplay;
	
	/**
	 * Excluded from JSON, so relationButton and relationDisplay reach this object only through the
	 * full constructor or their setters.
	 */
	@JsonIgnore
	private Integer relationButton;
	
	@JsonIgnore
	private String relationDisplay;

	public MediaType() {}

	/**
	 * Takes ten values in field order; maxSize and outbound are adjacent Integers, so swapping
	 * them still compiles.
	 */
	public MediaType(Long id, String type, String icon, String url, Integer maxSize,
			Integer outbound, String replyDisplay, String messageDisplay, Integer relationButton, String relationDisplay) {
		this.id = id;
		this.type = type;
		this.icon = icon;
		this.url = url;
		this.maxSize = maxSize;
		this.outbound = outbound;
		this.replyDisplay = replyDisplay;
		this.messageDisplay = messageDisplay;
		this.relationButton = relationButton;
		this.relationDisplay = relationDisplay;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}

	public Integer getOutbound() {
		return outbound;
	}

	public void setOutbound(Integer outbound) {
		this.outbound = outbound;
	}

	public String getReplyDisplay() {
		return replyDisplay;
	}

	public void setReplyDisplay(String replyDisplay) {
		this.replyDisplay = replyDisplay;
	}

	public String getMessageDisplay() {
		return messageDisplay;
	}

	public void setMessageDisplay(String messageDisplay) {
		this.messageDisplay = messageDisplay;
	}

	public Integer getRelationButton() {
		return relationButton;
	}

	public void setRelationButton(Integer relationButton) {
		this.relationButton = relationButton;
	}

	public String getRelationDisplay() {
		return relationDisplay;
	}

	public void setRelationDisplay(String relationDisplay) {
		this.relationDisplay = relationDisplay;
	}
	@JsonProperty("id")
	public String getIdAsString() {
		return id == null ? null : id.toString();
	}

	@JsonProperty("id")
	public void setIdAsString(String id) {
		// Null clears the id; other text must parse as a long, e.g. "5" gives 5, and anything else
		// throws NumberFormatException.
		this.id = id == null ? null : Long.valueOf(Long.parseLong(id));
	}


}
