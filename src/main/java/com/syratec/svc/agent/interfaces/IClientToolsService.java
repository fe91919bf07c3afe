package com.syratec.svc.agent.interfaces;

import com.syratec.svc.agent.info.StashItemInfo;
import com.syratec.svc.base.annotations.RESTParam;
import com.syratec.svc.base.annotations.RESTParamEnum;
import com.syratec.svc.base.excp.Five9ExceptionDetailWrapper;

import java.util.Map;

/**
 * Contract shared by the REST endpoint and the HTTP client, so the server can forward each call to
 * a client implementing the same methods; the REST parameter annotations mark which arguments
 * travel in the path and which in the query.
 */
public interface IClientToolsService {
	/** Get all values for specified category  */
	public Map<String,StashItemInfo> getValues(@RESTParam(RESTParamEnum.QUERYPARAM) String category);
	/** Get value with specified key  */
	public StashItemInfo getKeyValue(@RESTParam(RESTParamEnum.PATHPARAM) String key);
	/** Update value associated with specified key */
	public void putKeyValue(@RESTParam(RESTParamEnum.PATHPARAM) String key, StashItemInfo itemInfo);
	/** Remove value associated with specified key */
	public void removeKeyValue(@RESTParam(RESTParamEnum.PATHPARAM) String key);
	/** send a json exception structure for logging 
	 * @param exceptionDetails exception details that will be logged on server
	 **/
	public void putExceptions(Five9ExceptionDetailWrapper exceptionDetails);
	
}
