/*
 * A mutable value pairing the channel types an agent is ready on with a video-license flag. It has
 * an empty constructor, a full constructor, getters and setters, and a toString that prints both
 * fields.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.agent.info.ChannelType;

import java.util.Set;

public class AgentReadyPresence {
  private Set<ChannelType> channelTypes;
  private boolean hasVideoLicense;

  public AgentReadyPresence() {
  }

  public AgentReadyPresence(
          Set<ChannelType> channelTypes,
          boolean hasVideoLicense) {
    // Keeps the caller's set reference, so later changes to that set show through getChannelTypes.
    this.channelTypes = channelTypes;
    this.hasVideoLicense = hasVideoLicense;
  }

  public Set<ChannelType> getChannelTypes() {
    return channelTypes;
  }

  public void setChannelTypes(
      Set<ChannelType> channelTypes) {
    this.channelTypes = channelTypes;
  }

  /**
   * Getter for the hasVideoLicense property; the field name already starts with "has".
   */
  public boolean isHasVideoLicense() {
    return hasVideoLicense;
  }

  public void setHasVideoLicense(boolean hasVideoLicense) {
    this.hasVideoLicense = hasVideoLicense;
  }

  @Override
  public String toString() {
    return "AgentReadyPresence [channelTypes=" + channelTypes + ", hasVideoLicense="
        + hasVideoLicense + "]";
  }
}
