/*
 * Copies an RTP quality report into a CallQualityInfo, converting its local and remote statistics
 * through the private overload that copies jitter, loss, MOS and round-trip time field by field.
 */
package com.syratec.svc.agent.converter;

import com.syratec.cc.interfaces.RtpQualityInfo;
import com.syratec.svc.agent.info.CallQualityInfo;
import com.syratec.svc.agent.info.CallQualityStatsInfo;

public class CallQualityConverter {

	public static CallQualityInfo convert( RtpQualityInfo qualityInfo ) {
		CallQualityInfo result = new CallQualityInfo();

		result.setIndex( qualityInfo.index );
		// A null local or remote stats object makes the overload throw NullPointerException.
		result.setLocal( convert( qualityInfo.local ) );
		result.setRemote( convert( qualityInfo.remote ) );

		return result;
	}

	private static CallQualityStatsInfo convert( RtpQualityInfo.QualityStats qualityStats ) {
		CallQualityStatsInfo result = new CallQualityStatsInfo();

		result.setJitter( qualityStats.Jitter );
		result.setLoss( qualityStats.Loss );
		result.setMos( qualityStats.MOS );
		result.setRtt( qualityStats.RTT );

		return result;
	}

}
