package com.syratec.svc.text.info;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/** One NLP tag result, keyed by item id in the response: the tags the NLU server found in the item's text. */
@XmlRootElement
public class NlpTag {

	/**
	 * Null until set. The list is kept by reference, not copied.
	 */
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
