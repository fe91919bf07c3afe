/*
 * Implements the user service interface as a REST client. Each method builds a URL under
 * /users/{userId} from the base URL that ClientContext holds, sends one HTTP request through the
 * client that ClientContext supplies, and maps the reply back to a Java value with Jackson. Every
 * method runs the same sequence: build the path, attach a JSON body for PUT or POST, stamp a txId
 * header, execute, log the elapsed nanoseconds, then branch on the status code. Status 435 carries
 * a serialized exception detail that is rethrown as F9RuntimeException, and any other unexpected
 * status is thrown with the status as its code. I/O and JSON failures are thrown with code 0. The
 * class keeps no state besides its logger, so calls depend only on ClientContext being set up
 * first.
 */
package com.syratec.svc.user.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.inf.interfaces.WebApplication;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.UiConfigInfo;
import com.syratec.svc.org.info.UserSyncInfo;
import com.syratec.svc.org.info.UserSyncResponseInfo;
import com.syratec.svc.user.info.BroadcastMessageInfo;
import com.syratec.svc.user.info.UserInfo;
import com.syratec.svc.user.interfaces.IUserService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each operation creates its own mapper and request, so nothing is shared between calls or threads
 * here. The success status differs by method: 200 for reads and for user sync, and 204 for the two
 * writes that return nothing.
 */
public class UserServiceHttpClient implements IUserService {

    /**
     * Receives one timing line per call, such as "UserService getUser,1500000" for 1.5 ms, and the
     * raw body of every 435 reply at error level.
     */
    private static final Logger logger = LogManager.getLogger(UserServiceHttpClient.class.getName());

    /**
     * Reads the whole body into one string. Line breaks are dropped, which is harmless for JSON
     * but changes multi-line text. The bytes are decoded as UTF-8, not with a charset taken
     * from the response.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        // An empty body yields an empty string. A body sent as the two lines { and "a":1} comes
        // back as the single string {"a":1}.
        BufferedReader rd;

        rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }

        return result.toString();
    }

    @Override
    public Set<PermissionEnum> getPermissions(String userId) {
        try {
            // One fresh mapper per call parses both the success body and, on a 435 reply, the
            // error wrapper.
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            // With a base URL ending in /api and userId 42, the request goes to
            // .../api/users/42/permissions. userId is concatenated as is, so a null id becomes the
            // literal path segment null.
            String servicePath = "/users";
            String commandPath = "/" + userId + "/permissions";
            String query = "";

            //init client
            HttpGet request = new HttpGet(url + servicePath + commandPath + query);
            // The timer starts after the request is built and stops as soon as execute returns, so
            // the logged figure excludes the body read done later in getResponse. The txId header
            // set next is the thread name followed directly by a second nanoTime reading, with no
            // separator: thread worker-3 at 987654 gives worker-3987654.
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getPermissions," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            // 435 is the service's signal for an application error. Its body is a JSON wrapper
            // around an exception detail, and the body is logged in full before it is parsed.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 means the server supplied no code, so only the message is
                // kept. Any other value, such as 1203, is carried into the exception together with
                // the message.
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                // Any status other than 435 and 200 becomes an exception whose code is the HTTP
                // status; for example a 404 is thrown with code 404 and the body is discarded.
                if (status != 200) {
                    // The body is drained before throwing so the entity is fully consumed and the
                    // underlying connection can be reused; errors while draining are ignored.
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // The anonymous TypeReference subclass preserves the generic element type, so the JSON
            // array of names is bound to PermissionEnum values in a Set. Duplicate names in the
            // array collapse into one entry.
            return mapper.readValue(result,
                    new TypeReference<Set<PermissionEnum>>() {
                    });
        } catch (IOException e) {
            // IOException covers network failures, reading the body and malformed JSON alike, and
            // all of them are reported with code 0. F9RuntimeException is unchecked, since no
            // method declares it, so the exceptions thrown above pass through this catch
            // unchanged.
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void setUIOptions(String userId, String options) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // This is the same path getUIOptions reads, so the two methods form a write and read
            // pair on one resource.
            String commandPath = "/" + userId + "/ui_options";
            String query = "";

            //init client
            HttpPut request = new HttpPut(url + servicePath + commandPath + query);
            // The options text is serialized as a JSON string literal, so abc is sent as "abc"
            // with quotes, and any embedded quotes or backslashes are escaped. getUIOptions undoes
            // this by reading String.class.
            String reqJson = mapper.writeValueAsString(options);
            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);
            request.setHeader("Content-Type", "application/json; charset=UTF-8");
            // Timing starts only after the body is serialized and attached, so serialization time
            // is not part of the logged figure.
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService setUIOptions," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                // Only 204 counts as success here. A 200 reply is treated as an error and thrown
                // with code 200, and its body is discarded.
                if (status != 204) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            // No body is read on success, and nothing is returned to the caller.
            return;
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public UserInfo getUser(String userId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // The empty suffix leaves the path as /users/{userId}, addressing the user resource
            // itself rather than a sub-resource.
            String commandPath = "/" + userId + "";
            String query = "";

            //init client
            HttpGet request = new HttpGet(url + servicePath + commandPath + query);
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getUser," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // Binds to the UserInfo type imported from the user info package. getLoggedInUsers
            // uses a different UserInfo class from the org info package.
            return mapper.readValue(result, UserInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public Collection<String> getRoles(String userId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // Identical flow to getPermissions; only the path suffix and the result type differ.
            String commandPath = "/" + userId + "/roles";
            String query = "";

            //init client
            HttpGet request = new HttpGet(url + servicePath + commandPath + query);
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getRoles," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // Jackson binds an abstract Collection to a list, so the result keeps the array's
            // order and any duplicate role names.
            return mapper.readValue(result, new TypeReference<Collection<String>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public Collection<com.syratec.svc.org.info.UserInfo> getLoggedInUsers(String userId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // userId here identifies the asking user; the list returned describes the users
            // currently logged in, as the server reports them.
            String commandPath = "/" + userId + "/logged_in_users";
            String query = "";

            //init client
            HttpGet request = new HttpGet(url + servicePath + commandPath + query);
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getLoggedInUsers," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // The fully qualified name is required because the simple name UserInfo is already
            // imported for the user package's type. Each array element is bound to the org
            // package's class.
            return mapper.readValue(result, new TypeReference<Collection<com.syratec.svc.org.info.UserInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public UiConfigInfo getUiConfig(String userId, WebApplication webApp) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            String commandPath = "/" + userId + "/ui_config";
            // The query value is webApp's toString text appended unencoded; a null webApp sends
            // webApp=null. Since the query string is built here, it is the only method whose query
            // is not empty.
            String query = "?webApp=" + webApp;

            //init client
            HttpGet request = new HttpGet(url + servicePath +  commandPath + query);
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getUiConfig," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // The whole configuration object comes from the single JSON document in the body;
            // unknown fields are handled by the mapper's defaults.
            return mapper.readValue(result, UiConfigInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public UserSyncResponseInfo userSync(String userId, UserSyncInfo userSyncInfo) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            String commandPath = "/" + userId + "/user_sync";
            String query = "";

            //init client
            HttpPut request = new HttpPut(url + servicePath + commandPath + query);
            // The whole UserSyncInfo becomes the JSON body. Unlike setUIOptions, this PUT expects
            // 200 and reads a UserSyncResponseInfo from the reply.
            String reqJson = mapper.writeValueAsString(userSyncInfo);
            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);
            request.setHeader("Content-Type", "application/json; charset=UTF-8");
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService userSync," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                // Any status other than 200 or 435 fails here, including 204, because a response
                // body is required for the return value.
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // The sync result returned to the caller is parsed from the reply body only after the
            // status check has passed.
            return mapper.readValue(result, UserSyncResponseInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public String getUIOptions(String userId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // Reads back what setUIOptions stores at the same path.
            String commandPath = "/" + userId + "/ui_options";
            String query = "";

            //init client
            HttpGet request = new HttpGet(url + servicePath + commandPath + query);
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService getUIOptions," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                if (status != 200) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            String result = getResponse(response);
            // The body is a JSON string literal, so reading it as String.class strips the quotes
            // and unescapes it: "abc" returns abc. A bare unquoted body fails to parse and
            // surfaces as code 0.
            return mapper.readValue(result, String.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void sendBroadcast(String userId, BroadcastMessageInfo message) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            //build rest url
            String url = ClientContext.getClientContext().getUrl();
            String servicePath = "/users";
            // POST to the broadcast_messages collection, with the message serialized as the JSON
            // body in UTF-8.
            String commandPath = "/" + userId + "/broadcast_messages";
            String query = "";

            //init client
            HttpPost request = new HttpPost(url + servicePath + commandPath + query);
            // Serialization happens before the timer starts, so a message that cannot be
            // serialized fails with code 0 before any request is sent.
            String reqJson = mapper.writeValueAsString(message);
            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);
            request.setHeader("Content-Type", "application/json; charset=UTF-8");
            long timer = System.nanoTime();
            //set tx id
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            //exec api
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("UserService sendBroadcast," + (endTimer - timer));

            //convert response
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper
                        .readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else {
                // Success is 204 with no body, as in setUIOptions; a 200 or 201 reply is thrown
                // with that status as its code.
                if (status != 204) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    throw new F9RuntimeException((long) status, "Error Code recieved.");
                }
            }
            // On success the response entity is never read, because a 204 reply carries no
            // content.
            return;
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

}
