/*
 * Builds JSON POST requests over an HTTP transport supplied by a configurator, sends them and maps
 * the outcome. send reports success as a boolean, while sendWithResult decodes the body with Gson
 * into a caller-chosen type or throws. Both pass a 435 status to processF9ErrorCode, which
 * rebuilds the server's error detail as an F9RuntimeException, and both disconnect the response in
 * finally. Static factories return either a default transport or one that skips certificate and
 * hostname checks.
 */
package com.syratec.core.http;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.annotations.ContentType;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.springframework.util.StreamUtils.copyToString;

public class HttpUtils {
	private static final ILogger LOG = Log4jLogger.build(HttpUtils.class);

	// Status code the server uses for responses that carry a Five9 exception detail
	private static final int F9_ERROR_CODE = 435;
	/**
	 * Shared by all instances; Gson is thread-safe, so serialization and parsing here can run
	 * concurrently.
	 */
	private static final Gson gson = new GsonBuilder().create();

	// Accepts every certificate; only used by createTrustAllCertsTransport
	private static final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType) {
			;
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType) {
			;
		}
	}};

	/**
	 * Read from the configurator once, at construction; every request factory is built from this
	 * instance.
	 */
	private final HttpTransport httpTransport;
	private final HttpUtilsConfigurator configurator;


	public HttpUtils(HttpUtilsConfigurator configurator) {
		Preconditions.checkNotNull(configurator, "HttpUtilsConfigurator cannot be null");

		this.configurator = configurator;
		this.httpTransport = configurator.getTransport();
	}

	public HttpRequest createPostRequest(String url, HttpContent content, Map<String, String> headerValues) {
		return createPostRequest(url, content, headerValues, configurator.getPostReqTimeout());
	}

	/**
	 * Returns null after logging a warning when the factory throws IOException, so callers must
	 * check the result before calling send. Only the connect timeout, in milliseconds, is set; the
	 * read timeout keeps the library default.
	 */
	public HttpRequest createPostRequest(String url, HttpContent content, Map<String, String> headerValues, int timeout) {
		try {
			HttpRequest request = httpTransport.createRequestFactory().buildPostRequest(new GenericUrl(url), content);
			request.setConnectTimeout(timeout);

			// headerValues must be non-null; each entry becomes a single-valued header, replacing
			// any value already set under that name.
			headerValues.entrySet()
					.stream()
					.forEach(header -> request.getHeaders().set(header.getKey(), Collections.singletonList(header.getValue())));

			return request;
		} catch (IOException e) {
			LOG.warn("Failed to create request", e);
		}
		return null;
	}

	public HttpContent createHttpContent(ISecurityEventMessage event) {
		return new ByteArrayContent(ContentType.JSON.toString(), gson.toJson(event).getBytes(UTF_8));
	}

	/**
	 * Same encoding as the overload above; Gson serializes by the runtime class of event.
	 */
	public HttpContent createHttpContent(Object event) {
		return new ByteArrayContent(ContentType.JSON.toString(), gson.toJson(event).getBytes(UTF_8));
	}

	/**
	 * Returns true only for 200 or 204. Any other status that execute returns without throwing,
	 * and any I/O failure, is logged and yields false; a 435 response instead throws the exception
	 * built by processF9ErrorCode.
	 */
	public boolean send(HttpRequest request) {
		HttpResponse response = null;
		try {
			response = request.execute();
			// By default execute throws HttpResponseException for non-2xx statuses, so a 435
			// normally reaches the catch below rather than this switch.
			switch (response.getStatusCode()) {
				case 200:
				case 204:
					return true;
				case F9_ERROR_CODE:
					throw processF9ErrorCode(copyToString(response.getContent(), UTF_8));
			}
		} catch (HttpResponseException e) {
			LOG.debug("Failed to perform request", e);
			if (e.getStatusCode() == F9_ERROR_CODE) {
				throw processF9ErrorCode(e.getContent());
			}
			LOG.error("Failed to notify host" + request.getUrl() + ": " + e.getContent());
		} catch (IOException e) {
			LOG.error("failed to send request");
			LOG.catching(e);
		} finally {
			// Failures while disconnecting are swallowed so they cannot replace the result or
			// exception already chosen above.
			try {
				if (response != null) {
					response.disconnect();
				}
			} catch (Exception ignore) {
			}
		}
		return false;
	}


	public <T> T sendWithResult(HttpRequest request, Class<T> type) {
		return sendWithResult(request, x -> gson.fromJson(x, type));
	}

	/**
	 * Use this overload for generic targets, for example a Type obtained from a Gson TypeToken for
	 * a List.
	 */
	public <T> T sendWithResult(HttpRequest request, Type type) {
		return sendWithResult(request, x -> gson.fromJson(x, type));
	}

	/**
	 * Applies processResult to the UTF-8 body of a 200 or 204 response. Other statuses, I/O errors
	 * and exceptions thrown by processResult are logged and end in the INTERNAL_ERROR exception
	 * thrown after the finally block.
	 */
	protected <T> T sendWithResult(HttpRequest request, Function<String, T> processResult) {
		HttpResponse response = null;
		try {
			response = request.execute();
			switch (response.getStatusCode()) {
				case 200:
				case 204:
					return processResult.apply(copyToString(response.getContent(), UTF_8));
				case F9_ERROR_CODE:
					throw processF9ErrorCode(copyToString(response.getContent(), UTF_8));
			}
		} catch (HttpResponseException e) {
			LOG.debug("Failed to perform request {}", e.getMessage(), e);
			if (e.getStatusCode() == F9_ERROR_CODE) {
				// Thrown from inside the catch block, so it reaches the caller instead of the
				// generic handler below.
				throw processF9ErrorCode(e.getContent());
			}
			LOG.error("Failed to do request " + request.getUrl() + ": " + e.getContent());
		} catch (Exception e) {
			LOG.error("failed to send request");
			LOG.catching(e);
		} finally {
			try {
				if (response != null) {
					response.disconnect();
				}
			} catch (Exception ignore) {
			}
		}
		throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Server Internal Error");
	}

	/**
	 * Expects a JSON object holding the detail under the key read below; its error code and
	 * message become the exception, and each context entry is copied with addContext. Malformed
	 * JSON, null content or a missing key leads to a null dereference, which is caught and turned
	 * into a generic exception carrying the cause. The exception is returned, not thrown, so
	 * callers decide to throw it.
	 */
	public F9RuntimeException processF9ErrorCode(String content) {
		try {
			JsonObject excpJson = gson.fromJson(content, JsonObject.class);
			Five9ExceptionDetail excp = gson.fromJson(excpJson.getAsJsonObject("five9ExceptionDetail"),
					Five9ExceptionDetail.class);

			F9RuntimeException f9RuntimeException = new F9RuntimeException(excp.getErrorCode(), excp.getMessage());
			Map<String, String> context = excp.getContext();
			// A payload without context is accepted; null is skipped rather than treated as an
			// error.
			if (context != null) {
				for (Map.Entry<String, String> entry : context.entrySet()) {
					f9RuntimeException.addContext(entry.getKey(), entry.getValue());
				}
			}
			return f9RuntimeException;
		} catch (Exception e) {
			LOG.trace("Failed to parse error response");
			return new F9RuntimeException("Failed to process auth request", e);
		}
	}


	public static HttpTransport createDefaultTransport() {
		return new NetHttpTransport();
	}

	/**
	 * Pairs an SSL context initialized with trustAllCerts and a hostname verifier that returns
	 * true for every host, so neither the server certificate nor its name is checked. Failures to
	 * obtain or initialize the context are logged and rethrown as F9RuntimeException.
	 */
	public static HttpTransport createTrustAllCertsTransport() {
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("SSL");
		} catch (NoSuchAlgorithmException e) {
			LOG.catching(e);
			throw new F9RuntimeException("Unable to get ssl context to create default http transport. Exception : " + e);
		}

		try {
			sslContext.init(null, trustAllCerts, new SecureRandom());
		} catch (KeyManagementException e) {
			LOG.catching(e);
			throw new F9RuntimeException("Unable to initialize ssl context to create default http transport. Exception : " + e);
		}

		return new NetHttpTransport.Builder()
				.setHostnameVerifier((x, y) -> true)
				.setSslSocketFactory(sslContext.getSocketFactory())
				.build();
	}
}
