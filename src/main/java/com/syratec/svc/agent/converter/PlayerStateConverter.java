/*
 * Builds a PlayerStateInfo from an optional player track: without a track the status is
 * NON_PLAYING and no track info is set; otherwise track id, type, duration and elapsed time are
 * copied.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PlayerStatus;
import com.syratec.svc.agent.info.PlayerTrackInfo;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.PlayerTrackData;

public class PlayerStateConverter {

	public static PlayerStateInfo convert( PlayerTrackData trackData ) {
		PlayerStateInfo info = new PlayerStateInfo();
		PlayerStatus status = PlayerStatus.NON_PLAYING;

		if ( trackData != null ) {
			long elapsedTime = trackData.getElapsedTime();

			switch ( trackData.getStatus() ) {
			case PLAYING:
				status = PlayerStatus.PLAYING;
				// While playing, the stored elapsed time covers only up to the last resume, so the
				// time since the resume timestamp is added; for example 5000 stored and a resume
				// 2000 ms ago give 7000.
				elapsedTime += System.currentTimeMillis() - trackData.getResumeTimeStamp();
				break;
			case PAUSED:
				status = PlayerStatus.PAUSED;
				break;
			default:
				//keep default values
			}

			PlayerTrackInfo trackInfo = new PlayerTrackInfo();

			trackInfo.setTrackId( IdConverter.convert( trackData.getTrackId() ) );
			trackInfo.setTrackType( Converters.PLAYER_TRACK_TYPE.converToWeb( trackData.getTrackType() ) );
			trackInfo.setDuration( trackData.getDuration() );
			trackInfo.setElapsedTime( elapsedTime );

			info.setTrackInfo( trackInfo );

		}

		info.setStatus( status );

		return info;
	}

}
