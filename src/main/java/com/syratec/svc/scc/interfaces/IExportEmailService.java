package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.MessageHeader;

/**
 * Exports an interaction's email to a file for the agent in the header; no result is
 * returned.
 */
public interface IExportEmailService 
{
	/**
	 * Writes the interaction's email, with its replies and attachments, to a file in the tenant's
	 * email attachments folder in the background, then notifies the agent.
	 * 
	 *
	 * @param user - The agent's message header
	 * @param interactionId - The email interaction's id
	 * @param timezoneId - The time zone for the dates and the file name
	 * 
	 */
	
	 void exportEmail(MessageHeader user, String interactionId, String timezoneId );
}
