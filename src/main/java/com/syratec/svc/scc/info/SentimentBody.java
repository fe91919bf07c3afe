/*
 * Wraps a single nullable Integer sentiment value for a request body.
 */
package com.syratec.svc.scc.info;

public class SentimentBody {
	private Integer sentiment;

	public Integer getSentiment() {
		return sentiment;
	}

	public void setSentiment(Integer sentimentId) {
		this.sentiment = sentimentId;
	}
}
