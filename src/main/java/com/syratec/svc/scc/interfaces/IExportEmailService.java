package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.MessageHeader;

/**
 * Exports an email into the named interest group for the agent in the header; no result is
 * returned.
 */
public interface IExportEmailService 
{
	/**
	 * A human agent can export the email from the vcc email queues into their personal Email Interest Group for a personalized view 
	 * of interactions 
	 * 
	 *
	 * @param user - The agent's message header
	 * @param emailId - The email ID
	 * @param emailInterestGroup - The target Email Interest Group
	 * 
	 */
	
	 void exportEmail(MessageHeader user, String emailId, String emailInterestGroup );
}
