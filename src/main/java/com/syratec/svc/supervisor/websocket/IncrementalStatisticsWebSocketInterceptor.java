/*
 * Handles web-socket event 5012 by running the raw incremental statistics through the shared
 * statistics interceptor and then the incremental mapper, with the same context passed to both.
 */
package com.syratec.svc.supervisor.websocket;

import com.syratec.svc.base.interfaces.IWebSocketMessageInterceptor;
import com.syratec.svc.vcc.data.IncrementalStatsData;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;

import java.util.Map;

import javax.annotation.Resource;

public class IncrementalStatisticsWebSocketInterceptor implements IWebSocketMessageInterceptor<IncrementalStatsRawData>{

	@Resource(name="statisticsWebSocketInterceptor")
	private StatisticsWebSocketInterceptor statisticsWebSocketInterceptor;

	@Resource(name="incrementalStatisticsWebSocketMapper")
	private IncrementalStatisticsWebSocketMapper statisticsWebSocketMapper;

	@Override
	public IncrementalStatsData intercept(IncrementalStatsRawData payload, Map<String, Object> context)
	{
		// The mapper works on the interceptor's result, not on the original payload.
		return statisticsWebSocketMapper.map(statisticsWebSocketInterceptor.intercept(payload, context), context);
	}

	@Override
	public long getEventId()
	{
		return 5012L;
	}

}
