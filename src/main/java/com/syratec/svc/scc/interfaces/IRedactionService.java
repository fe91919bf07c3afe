package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.impl.Redactor;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.MessageBodyItem;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSMSBody;

/**
 * Outbound emails create cache entries that are later used to redact the customer's reply; chat
 * messages and email replies update or delete entries depending on the protected field.
 * profileRedactor and socialItemRedactor return a redactor only when the vendor supports redaction
 * and it is enabled.
 */
public interface IRedactionService 
{
	
	/**
	 * Redact outbound email.
	 * Creates/updates private interaction cache entries when the redaction is enabled for
	 * the profile and the email contains protected information. These entries are used when
	 * redacting reply of the customer to this outbound email.
	 * 
	 * @param body The outbound email request body
	 */
	void redactOutboundEmail(SendEmailBody body);
	
	/**
	 * Processes outgoing agent chat message.
	 * Depending on the value of the protected field updates/deletes entry in the private
	 * interaction cache with redactor.
	 * 
	 * @param interactionId
	 * @param body
	 */
	void redactChatMessage(String interactionId, AgentChatBody body);
	
	/**
	 * Processes outgoing agent reply email message.
	 * Depending on the value of the protected field updates/deletes entry in the private
	 * interaction cache with redactor.
	 * 
	 * @param interactionId
	 * @param body
	 */
	void redactEmailReply(String interactionId, ReplyToEmailBody body);
	
	/**
	 * Processes chat request when redaction for the profile is on. 
	 * 
	 * @param body
	 */
	void redactChatRequest(ChatRequestBody body);
	
	/**
	 * Returns the redactor for the provided profile if applicable (i.e. supported by the vendor and redaction enabled)
	 * 
	 * @param tenantId
	 * @param profileId
	 * @return
	 */
	Redactor profileRedactor(Long tenantId, Long profileId);
	
	/**
	 * Returns the redactor for the provided social item if applicable (i.e. supported by the vendor and redaction enabled)
	 * 
	 * @param socialItemId
	 * @return
	 */
	Redactor socialItemRedactor(String socialItemId);
	
	/**
	 * Processes engage message.
	 * 
	 * @param body
	 */
	void redactEngagePreview(String senderId, EngageBody body);
	
	/**
	 * Email requests are scoped by both tenant and profile.
	 */
	void redactEmailRequest(Long tenantId, Long profileId, RequestEmailBody body);
	
	/**
	 * SMS requests are scoped by tenant only.
	 */
	void redactSMSRequest(Long tenantId, SendSMSBody body);

	/**
	 * Redacts the message items of one interaction.
	 */
	void redactMessageBodyItems(String interactionId, MessageBodyItem[] items);
	
}
