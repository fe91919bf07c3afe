package com.syratec.svc.text.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.scc.info.TenantResource;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagResponse;
import com.syratec.svc.text.interfaces.INlpService;
import com.syratec.svc.util.HttpTransportFactory;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;

import java.io.IOException;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * This implementation contacts the tenant's NLP service to tag interactions.
 */

public class NlpServiceImpl implements INlpService {


  //region Attributes
  private static final Logger LOGGER = LogManager.getLogger(NlpServiceImpl.class);
  /**
   * Built once per class load; every instance and call reuses the same transport and request
   * factory.
   */
  private static final HttpTransport HTTP_TRANSPORT = HttpTransportFactory.getHttpTransport();
  private static final HttpRequestFactory requestFactory = HTTP_TRANSPORT.createRequestFactory();
  private static final String URL_PATTERN = "%s/nlp/v1.0/tag";
  //endregion

  //region Services
  @Resource(name = "tenantServiceImpl")
  private ITenantService tenantService;
  //endregion

  //region Implementation methods


  /**
   * gets the NLU tenant resource information.
   * @param domainId domain (org) id
   * @return TenantResource object with information about nlu service
   */

  private TenantResource getNluTenantResource(final long domainId) {
    // The org is first resolved to its SCC tenant id, since the resource lookup is keyed by
    // tenant, not by org.
    long sccTenantId = tenantService.getTenantByOrgId(domainId).getId();
    return tenantService.getTenantResource(sccTenantId, 40);
  }
  //endregion

  public NlpTagResponse tag(long domainId, NlpTagRequest tagRequest) {

    LOGGER.entry();

    NlpTagResponse nlpResponse = null;
    String baseUrl = "";
    String url = "";

    // Prepare NLP Base URL
    TenantResource nluRsrc = getNluTenantResource(domainId);
    String nluHost = nluRsrc.getHost();
    int nluPort = nluRsrc.getPort();
    // The scheme is always plain http, and the port comes straight from the tenant resource.
    baseUrl = String.format("http://%s:%d", nluHost, nluPort);
    url = String.format(URL_PATTERN, baseUrl);

    if (url != null) {

      LOGGER.debug("Tag Interaction by NLP");

      try {
        //Make Request to NLP server
        HttpResponse nlpHttpResponse = callRest(url, tagRequest);
        // A status other than 200 leaves nlpResponse null, and tag returns null.
        if (nlpHttpResponse.getStatusCode() == 200) {
          String nlpResponseAsString = nlpHttpResponse.parseAsString();
          ObjectMapper mapper = new ObjectMapper();
          nlpResponse = mapper.readValue(nlpResponseAsString, NlpTagResponse.class);

          LOGGER.debug(String
              .format("Successfully tagged interactions for correlation id: %s",
                  tagRequest.getCorrelationID()));
        }

      } catch (Exception e) {
        LOGGER.error(String
            .format("Cannot tag request for correlation id: %s", tagRequest.getCorrelationID()));
        LOGGER.error(String.format("ERROR: %s", e.getMessage()));
        // Any failure, including a null response or a JSON mapping error, surfaces to callers as
        // this runtime exception with the cause attached.
        throw new F9RuntimeException(F9ExceptionCodes.F9_RUNTIME_EXCEPTION, "Exception while issuing NLP Request", e);
      }
    } else {
      LOGGER.debug("NLP resource not found");
    }

    return LOGGER.exit(nlpResponse);
  }


  //region Private methods
  private HttpResponse callRest(final String url, final Object body) {

    LOGGER.entry();

    HttpResponse httpResponse = null;
    ByteArrayContent content = null;
    String requestJson = "";

    try {
      ObjectMapper mapper = new ObjectMapper();

      if (body != null) {
        requestJson = mapper.writeValueAsString(body);
        // The content type passed here is null; the request header below sets application/json.
        // With a null body the POST is sent without content.
        content = ByteArrayContent.fromString(null, requestJson);
      }
      HttpRequest httpRequest = requestFactory.buildPostRequest(new GenericUrl(url), content);
      httpRequest.getHeaders().setContentType("application/json");

      LOGGER.debug(String.format("Executing REST Call URL: %s", url));
      LOGGER.debug(String.format("Executing REST Call Body: %s", requestJson));
      // Errors are logged by the catches below and the method returns null rather than throwing.
      httpResponse = httpRequest.execute();

    } catch (HttpResponseException e) {
      LOGGER.error(
          String.format("%d Error on HTTP execution: %s", e.getStatusCode(), e.getStatusMessage()));
    } catch (JsonProcessingException e) {
      LOGGER.error(String.format("Error executing REST call, Issue Parsing JSON: %s", e.getMessage()));
    } catch (IOException e) {
      LOGGER.error(String.format("I/O Error executing REST call: %s", e.getMessage()));
    }

    return LOGGER.exit(httpResponse);
  }

  /**
   * GET counterpart of the POST variant. Any exception is logged and null is returned.
   */
  private HttpResponse callRest(final String url) {

    LOGGER.entry();

    HttpResponse httpResponse = null;

    try {
      HttpRequest httpRequest = requestFactory.buildGetRequest(new GenericUrl(url));
      httpRequest.getHeaders().setContentType("application/json");

      LOGGER.debug(String.format("Executing REST Call URL: %s", url));
      httpResponse = httpRequest.execute();

      LOGGER.debug(String.format("Executed REST Call Successfully: %s", httpResponse.getContent()));

    } catch (Exception e) {
      LOGGER.error(String.format("Error executing REST call: %s", e.getMessage()));
    }
    return LOGGER.exit(httpResponse);
  }



  //endregion


}
