/*
 * Wraps a search response held as one JSON string; equals, hashCode and toString all use that
 * field, so two instances compare by content.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TextSearchResponseInfo {
	private String jsonSearchResponse;

	public String getJsonSearchResponse() {
		return jsonSearchResponse;
	}

	public void setJsonSearchResponse(String jsonSearchResponse) {
		this.jsonSearchResponse = jsonSearchResponse;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null response gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the string's own
		// hash.
		result = prime * result
				+ ((jsonSearchResponse == null) ? 0 : jsonSearchResponse.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a base one, even when the
		// text matches.
		if (getClass() != obj.getClass())
			return false;
		TextSearchResponseInfo other = (TextSearchResponseInfo) obj;
		if (jsonSearchResponse == null) {
			if (other.jsonSearchResponse != null)
				return false;
		} else if (!jsonSearchResponse.equals(other.jsonSearchResponse))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "TextSearchResponseInfo [jsonSearchResponse=" + jsonSearchResponse
				+ "]";
	}
	
	
}
