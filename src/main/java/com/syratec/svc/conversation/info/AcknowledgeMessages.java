/*
 * Holds a batch of message acknowledgements for JSON binding and ignores unknown properties; the
 * list starts empty, must not be null, and each element is validated through @Valid.
 */
package com.syratec.svc.conversation.info;

import com.syratec.svc.base.validations.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AcknowledgeMessages
{

	@Valid
	@NotNull
	private List<AcknowledgeMessage> messages;

	
	public AcknowledgeMessages()
	{
		this.messages=new ArrayList<>();
	}

	public List<AcknowledgeMessage> getMessages()
	{
		return messages;
	}

	public void addMessage(AcknowledgeMessage message)
	{
		this.messages.add(message);
	}
	
	/**
	 * Stores the given list itself, so later addMessage calls append into the caller's list.
	 */
	public void setMessages(List<AcknowledgeMessage> messages)
	{
		this.messages = messages;
	}

	@Override
	public String toString()
	{
		return "AcknowledgeMessages [messages=" + messages + "]";
	}
}
