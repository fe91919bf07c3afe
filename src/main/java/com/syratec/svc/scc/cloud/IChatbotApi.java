/*
 * Declares a Retrofit client for the chatbot proxy's bot-interaction endpoints, each scoped by a
 * domainId path segment. A session is created first. The interaction id then addresses message
 * sends, transcript reads and deletion. Each method returns a Retrofit Call that runs only when
 * executed or enqueued.
 */
package com.syratec.svc.scc.cloud;

import com.syratec.services.chatproxy.client.dto.CreateSessionPayload;
import com.syratec.services.chatproxy.client.dto.InteractionModel;
import com.syratec.services.chatproxy.client.dto.MessagePayload;
import com.syratec.services.chatproxy.client.dto.MessageResponse;
import com.syratec.services.chatproxy.client.dto.TranscriptItemFull;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IChatbotApi {
	@Headers("Content-Type: application/json")
	@POST("api/v1/domains/{domainId}/bot-interactions")
	Call<InteractionModel> createSession(@Path("domainId") String domainId, @Body CreateSessionPayload payload);

	/**
	 * The id path segment names an existing bot interaction.
	 */
	@Headers("Content-Type: application/json")
	@POST("api/v1/domains/{domainId}/bot-interactions/{id}/message")
	Call<MessageResponse> sendMessage(@Path("domainId") String domainId, @Path("id") String interactionId, @Body MessagePayload payload);

	@Headers("Content-Type: application/json")
	@GET("api/v1/domains/{domainId}/bot-interactions/{id}/transcripts")
	Call<List<TranscriptItemFull>> getTranscripts(@Path("domainId") String domainId, @Path("id") String interactionId);

	/**
	 * Unlike the other three endpoints, this one sends no Content-Type header, since it has no
	 * body.
	 */
	@DELETE("api/v1/domains/{domainId}/bot-interactions/{id}")
	Call<Void> deleteInteraction(@Path("domainId") String domainId, @Path("id") String id);
}
