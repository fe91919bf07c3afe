/*
 * Player status plus details of the current track, bound by JAXB; either may be null, as no
 * constructor or setter requires them.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PlayerStateInfo {

    private PlayerStatus status;
    private PlayerTrackInfo trackInfo;

    public PlayerStatus getStatus() {
        return status;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }

    public PlayerTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(PlayerTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
