/*
 * Acts as an HTTP client for the streaming service interface: each method builds a GET URL from
 * the shared ClientContext base URL plus "/agents", sends it with the context's client and maps
 * the reply. All five methods follow the same sequence. They time and log the call, then turn a
 * 435 reply into an F9RuntimeException built from the JSON error detail in its body. Any other
 * non-200 reply becomes an exception carrying the status. Otherwise they decode the body: four
 * parse it as JSON into StreamingOutputInfo, while getAvatar keeps the raw bytes. An IOException,
 * including a Jackson parse failure, becomes an F9RuntimeException with code 0.
 */
package com.syratec.svc.agent.rs.client;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.interfaces.IStreamingService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.ws.rs.core.StreamingOutput;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no per-request state: each call creates its own ObjectMapper and reads ClientContext
 * again, so calls do not depend on each other's order.
 */
public class StreamingServiceHttpClient implements IStreamingService {
	private static final Logger logger = LogManager.getLogger(StreamingServiceHttpClient.class.getName());

	/**
	 * Reads the whole entity body as text. readLine drops the line separators, so a multi-line
	 * body comes back joined into a single line; this is harmless for JSON but would alter any
	 * payload whose newlines matter. The reader decodes the bytes as UTF-8.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {

		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

		StringBuffer result = new StringBuffer();
		String line = "";
		// An empty body makes readLine return null at once, so the result is the empty string; the
		// caller's JSON mapping then fails and ends up as the code 0 exception.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

	@Override
	public StreamingOutputInfo getSkillPromptStream(String agentsId, String promptsId) {
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentsId + "/prompts/" + promptsId + "/stream";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			// The header value joins the thread name with a second nanoTime reading. Two requests
			// from the same thread therefore get different values, though the value is not the one
			// used for timing.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The logged figure is nanoseconds around execute only, not including body reading or
			// parsing; 1500000 means 1.5 ms.
			logger.info("StreamingService getSkillPromptStream," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			// 435 carries a serialized Five9 exception detail in the body
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				Five9ExceptionDetail ed = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();

				// An errorCode of -1 selects the message-only constructor. A detail with errorCode
				// 42 and message "m" instead becomes F9RuntimeException(42, "m").
				if (ed.getErrorCode() != -1) {
					throw new F9RuntimeException(ed.getErrorCode(), ed.getMessage());
				} else {
					throw new F9RuntimeException(ed.getMessage());
				}
			} else if (status != 200) {
				// Any status other than 200 and 435, including other 2xx codes, is an error
				// carrying the HTTP status as its code, and its body is discarded unread.
				EntityUtils.consume(response.getEntity());
				// The HTTP status becomes the exception code, so a 404 reply yields code 404 with
				// a fixed message.
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);
			// A body that is not valid JSON for StreamingOutputInfo raises a Jackson exception,
			// which is an IOException and so becomes code 0.
			return mapper.readValue(result, StreamingOutputInfo.class);

		} catch (IOException e) {
			// Code 0 marks transport and parsing failures, keeping them apart from HTTP status
			// codes and detail codes.
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public StreamingOutput getAvatar(String agentsId) {
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// For agentsId "7" the request goes to base + "/agents/7/avatar" with no query string.
			String path = "/" + agentsId + "/avatar";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("StreamingService getAvatar," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			// 435 carries a serialized Five9 exception detail in the body
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				// Even on an avatar request, the 435 body is JSON and goes through the mapper, not
				// the byte path below.
				Five9ExceptionDetail ed = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();

				if (ed.getErrorCode() != -1) {
					throw new F9RuntimeException(ed.getErrorCode(), ed.getMessage());
				} else {
					throw new F9RuntimeException(ed.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			// The body is the image itself, which the returned output writes out unchanged.
			byte[] avatar = EntityUtils.toByteArray(response.getEntity());
			// The lambda writes the array it captured, which is fully buffered before returning.
			// The response entity is already read when the caller streams it, and the same output
			// can be written more than once.
			return output -> output.write(avatar);

		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public StreamingOutputInfo getEventSound(String agentsId, AgentEventSoundType soundsId, String range,
			boolean download) {
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The enum value is inserted through its toString(), so the path segment follows how
			// AgentEventSoundType prints.
			String path = "/" + agentsId + "/sounds/" + soundsId + "/file";
			// The boolean is appended as the text "true" or "false", for example "?download=true".
			String queryParams = "?download=" + download;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("StreamingService getEventSound," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			// 435 carries a serialized Five9 exception detail in the body
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				Five9ExceptionDetail ed = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();

				if (ed.getErrorCode() != -1) {
					throw new F9RuntimeException(ed.getErrorCode(), ed.getMessage());
				} else {
					throw new F9RuntimeException(ed.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);
			// The reply is decoded into StreamingOutputInfo rather than returned as audio bytes.
			return mapper.readValue(result, StreamingOutputInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public StreamingOutputInfo getVoicemailRecordingStream(String agentsId, String voicemailsId, String recordingsId,
			String range, boolean download) {
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// For agentsId "7", voicemailsId "v" and recordingsId "r" the path is
			// "/7/interactions/voicemails/v/recordings/r", followed by the download flag.
			String path = "/" + agentsId + "/interactions/voicemails/" + voicemailsId + "/recordings/" + recordingsId
					+ "";
			String queryParams = "?download=" + download;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("StreamingService getVoicemailRecordingStream," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			// 435 carries a serialized Five9 exception detail in the body
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				Five9ExceptionDetail ed = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();

				if (ed.getErrorCode() != -1) {
					throw new F9RuntimeException(ed.getErrorCode(), ed.getMessage());
				} else {
					throw new F9RuntimeException(ed.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);
			// A 200 reply with an empty or non-JSON body fails here and surfaces as code 0, not as
			// an HTTP error.
			return mapper.readValue(result, StreamingOutputInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	@Override
	public StreamingOutputInfo getCallRecordingStream(String agentsId, String recordingsId, String range,
			boolean download) {
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// For agentsId "7" and recordingsId "r" the full URL is base +
			// "/agents/7/recordings/r?download=false" when download is false.
			String path = "/" + agentsId + "/recordings/" + recordingsId + "";
			String queryParams = "?download=" + download;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("StreamingService getCallRecordingStream," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			// 435 carries a serialized Five9 exception detail in the body
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);

				Five9ExceptionDetail ed = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();

				// The same rule applies as in the other methods: only a detail code other than -1
				// is carried into the exception.
				if (ed.getErrorCode() != -1) {
					throw new F9RuntimeException(ed.getErrorCode(), ed.getMessage());
				} else {
					throw new F9RuntimeException(ed.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);
			// Parsing is the last step, so no StreamingOutputInfo is returned unless the status
			// was exactly 200.
			return mapper.readValue(result, StreamingOutputInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

}
