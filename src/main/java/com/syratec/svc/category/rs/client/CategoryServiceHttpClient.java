/*
 * Implements the category service contract as a blocking HTTP client over JSON. Each public method
 * builds a URL from the base URL held by ClientContext plus "/categories" and URL-encoded path
 * segments, sends the request through the shared client from that context and logs the elapsed
 * time. It then branches on the status code. Status 435 carries a JSON error detail that becomes
 * an F9RuntimeException. Any status other than the expected success code becomes an exception
 * coded with that status, and I/O or JSON failures are wrapped with code 0. Nothing is kept
 * between calls except the static logger; the mapper is created anew in every method.
 */
package com.syratec.svc.category.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.category.info.CategoryInfo;
import com.syratec.svc.category.info.CategoryItemInfo;
import com.syratec.svc.category.interfaces.ICategoryService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.web.util.UriUtils;

/**
 * Stateless apart from the logger, so one instance can serve many calls. Every call depends on
 * ClientContext.getClientContext() returning a context whose URL and client are already set up.
 */
public class CategoryServiceHttpClient implements ICategoryService {

	/**
	 * Shared by every method for the per-call timing line and the raw body of 435 error responses.
	 */
	private static final Logger logger = LogManager
			.getLogger(CategoryServiceHttpClient.class.getName());
			
			
			/**
			 * Reads the whole response entity as UTF-8 text and returns it as one string. Callers
			 * pass this string to Jackson, either as the result type or as the error wrapper.
			 */
			private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
		BufferedReader rd = new BufferedReader(
			new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	 
		// readLine strips line terminators, so a body sent as "{\n\"a\":1\n}" is returned as
		// "{\"a\":1}".
		StringBuffer result = new StringBuffer();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}
		
		/**
		 * Fetches one item of a category, addressed by category id and item key. Returns the body
		 * of a 200 response mapped to CategoryItemInfo.
		 */
		public CategoryItemInfo getCategoryItem (String categoryId ,String key)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		// Every method builds its URL from the context's base URL in the same way, so changing the
		// base URL in ClientContext moves all calls together.
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// categoryId and key are URL-encoded, each as a single path segment.
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items" + "/"+ UriUtils.encodePathSegment(key, "UTF-8") + "";
		String queryParams = "";
		// Example: with base URL B, categoryId "a b" and key "k/1" give B +
		// "/categories/a%20b/items/k%2F1". The slash inside the key is escaped, so it stays one
		// segment.
		HttpGet request = new HttpGet(url+path+queryParams);
		// The timer starts before the header is set and stops after execute returns. The logged
		// figure is therefore in nanoseconds and mostly the network round trip.
		long timer = System.nanoTime();
       // txId joins the thread name and a fresh nanoTime reading with no separator. For example,
       // thread "main" at 123456 gives "main123456". This reading is taken separately from the
       // timer's.
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		// This call blocks until the response headers arrive. Connection failures surface as
		// IOException and reach the catch at the end of the method.
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		// The log line is the service and method name, a comma, then elapsed nanoseconds, which
		// keeps it easy to split.
		logger.info("CategoryService getCategoryItem," + (endTimer - timer));
		
		// Status 435 is checked first, then the method's success code; any other status goes to
		// the generic error branch.
		int status = response.getStatusLine().getStatusCode(); 
		// A 435 response is expected to carry a JSON wrapper around an exception detail. Its body
		// is read in full and logged at error level before it is parsed.
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			// If the body does not match the wrapper, Jackson throws an IOException subclass,
			// which the catch below turns into code 0 instead of the server's error.
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			// An error code of -1 means the detail has no usable code. For example, code 17 with
			// message "m" throws F9RuntimeException(17, "m"), while code -1 throws one built from
			// "m" alone.
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			// Any status other than 435 and the expected success code becomes an exception
			// carrying the HTTP status itself as its code. For example, a 404 yields error code
			// 404L with a fixed message. The response body is discarded, not logged, on this path.
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			// On 200 the body is read fully before mapping, so a body that is not valid JSON fails
			// inside readValue.
			String result = getResponse(response);
			return mapper.readValue(result, CategoryItemInfo.class);
		}
	}
	catch(IOException e) {
		// Catches IOException from encoding, execution, body reading or JSON mapping and rethrows
		// it unchecked with code 0 and the cause attached. The F9RuntimeExceptions thrown above
		// are not IOExceptions and pass through unchanged.
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Posts a new item to a category and returns the item as the server sends it back on 200.
 */
public CategoryItemInfo createCategoryItem (String categoryId ,CategoryItemInfo categoryItemInfo)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// The target is the category's items collection; the key for the new item travels only
		// inside the JSON body.
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items";
		String queryParams = "";
		HttpPost request = new HttpPost(url+path+queryParams);
		// Serializing here means a mapping failure on the argument is wrapped as code 0 before any
		// request is sent.
		String reqJson = mapper.writeValueAsString(categoryItemInfo);
		// StringEntity is built from the JSON string encoded as UTF-8, the default encoding for
		// JSON, so non-ASCII text in the serialized item is preserved.
		request.setEntity(new StringEntity(reqJson, "UTF-8"));
		// The content type is set explicitly because the StringEntity in use does not declare
		// JSON.
		request.setHeader("Content-Type", "application/json");
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService createCategoryItem," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			return mapper.readValue(result, CategoryItemInfo.class);
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Reads a single category by id, expecting 200 and a CategoryInfo body.
 */
public CategoryInfo getCategory (String categoryId )
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// The trailing empty string leaves the path as "/" plus the encoded id, with no trailing
		// slash.
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "";
		String queryParams = "";
		HttpGet request = new HttpGet(url+path+queryParams);
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService getCategory," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// On success the body is mapped straight to CategoryInfo, with no check for an empty
			// body.
			return mapper.readValue(result, CategoryInfo.class);
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Lists the items of one category as a collection.
 */
public Collection<CategoryItemInfo> getCategoryItems (String categoryId )
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items";
		String queryParams = "";
		HttpGet request = new HttpGet(url+path+queryParams);
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService getCategoryItems," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// The anonymous TypeReference keeps the element type at run time, so each element is
			// built as CategoryItemInfo rather than a generic map.
			return mapper.readValue(result, new TypeReference<Collection<CategoryItemInfo>>(){});
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Replaces a category with PUT and returns the server's version of it on 200.
 */
public CategoryInfo updateCategory (String categoryId ,CategoryInfo categoryInfo)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "";
		String queryParams = "";
		HttpPut request = new HttpPut(url+path+queryParams);
		// The whole CategoryInfo is serialized as the body, so fields left unset are sent as
		// Jackson writes them, not left out.
		String reqJson = mapper.writeValueAsString(categoryInfo);
		request.setEntity(new StringEntity(reqJson, "UTF-8"));
		request.setHeader("Content-Type", "application/json");
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService updateCategory," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			return mapper.readValue(result, CategoryInfo.class);
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Sends the full item collection of a category in one PUT and returns the collection from the
 * response.
 */
public Collection<CategoryItemInfo> updateCategoryItems (String categoryId ,Collection<CategoryItemInfo> categoryItemInfos)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items";
		String queryParams = "";
		HttpPut request = new HttpPut(url+path+queryParams);
		// An empty collection is serialized as "[]" and still sent.
		String reqJson = mapper.writeValueAsString(categoryItemInfos);
		request.setEntity(new StringEntity(reqJson, "UTF-8"));
		request.setHeader("Content-Type", "application/json");
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService updateCategoryItems," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// The response must be a JSON array; it is mapped with the same element type as the
			// request.
			return mapper.readValue(result, new TypeReference<Collection<CategoryItemInfo>>(){});
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Deletes one item. Nothing is returned; the call only succeeds or throws.
 */
public void deleteCategoryItem (String categoryId ,String key)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// Builds the same URL as getCategoryItem, so the two must encode categoryId and key the
		// same way.
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items" + "/"+ UriUtils.encodePathSegment(key, "UTF-8") + "";
		String queryParams = "";
		HttpDelete request = new HttpDelete(url+path+queryParams);
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService deleteCategoryItem," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 204) {
			// Delete calls expect 204. A 200 from the server therefore raises F9RuntimeException
			// with code 200.
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else{
		// On 204 no body is read, since that status carries no content.
		return ;
		}
	}
	catch(IOException e) {
		// Only IOExceptions are wrapped here. With no success body to parse, they come from
		// encoding, sending or reading a 435 error body.
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Updates one item by category id and key with PUT and returns the updated item on 200.
 */
public CategoryItemInfo updateCategoryItem (String categoryId ,String key,CategoryItemInfo categoryItemInfo)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// The key in the path identifies the item, and the body carries its new content.
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "/items" + "/"+ UriUtils.encodePathSegment(key, "UTF-8") + "";
		String queryParams = "";
		HttpPut request = new HttpPut(url+path+queryParams);
		String reqJson = mapper.writeValueAsString(categoryItemInfo);
		request.setEntity(new StringEntity(reqJson, "UTF-8"));
		request.setHeader("Content-Type", "application/json");
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService updateCategoryItem," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// The returned object is a fresh instance built from the response, not the argument
			// passed in.
			return mapper.readValue(result, CategoryItemInfo.class);
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Lists all categories. It takes no parameters, so no path segment is encoded.
 */
public Collection<CategoryInfo> getCategories ()
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// The path is a fixed "/", so the request URL ends in "/categories/".
		String path = "/";
		String queryParams = "";
		HttpGet request = new HttpGet(url+path+queryParams);
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService getCategories," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// A TypeReference is needed here, as in the item lists, so elements become
			// CategoryInfo instances.
			return mapper.readValue(result, new TypeReference<Collection<CategoryInfo>>(){});
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Deletes a whole category by id and, like deleteCategoryItem, treats only 204 as success.
 */
public void deleteCategory (String categoryId )
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		String path = "/"+ UriUtils.encodePathSegment(categoryId, "UTF-8") + "";
		String queryParams = "";
		HttpDelete request = new HttpDelete(url+path+queryParams);
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService deleteCategory," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 204) {
			// The body of an unexpected status is consumed, not read, so the connection can be
			// released back to the client.
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else{
		// Success here means 204; the method returns without reading the response.
		return ;
		}
	}
	catch(IOException e) {
		throw new F9RuntimeException(0L, e);
	}
	
}

/**
 * Creates a category by posting it to the collection root and returns the created category from a
 * 200 response.
 */
public CategoryInfo createCategory (CategoryInfo categoryInfo)
 {
	try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl() + "/categories";
		// Like getCategories, this posts to "/categories/" with a trailing slash.
		String path = "/";
		String queryParams = "";
		HttpPost request = new HttpPost(url+path+queryParams);
		String reqJson = mapper.writeValueAsString(categoryInfo);
		// The body is encoded as UTF-8 to match the charset that getResponse uses to decode
		// replies.
		request.setEntity(new StringEntity(reqJson, "UTF-8"));
		request.setHeader("Content-Type", "application/json");
		long timer = System.nanoTime();
       request.setHeader("txId",Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
		long endTimer = System.nanoTime();
		logger.info("CategoryService createCategory," + (endTimer - timer));
		
		int status = response.getStatusLine().getStatusCode(); 
		if (status == 435) {
			String result = getResponse(response);
			logger.error("Exception response : " + result);
			Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			if (exception.getErrorCode() != -1) {
				throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			}
			else {
				throw new F9RuntimeException(exception.getMessage());
			}
		}
		else if (status != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long) status, "Error Code recieved.");
		}
		else {
			String result = getResponse(response);
			// A create is expected to answer 200 with the stored category. Any other status, 201
			// included, goes to the generic error branch.
			return mapper.readValue(result, CategoryInfo.class);
		}
	}
	catch(IOException e) {
		// Wraps I/O and JSON failures with code 0, in the same way as every other method.
		throw new F9RuntimeException(0L, e);
	}
	
}

}
