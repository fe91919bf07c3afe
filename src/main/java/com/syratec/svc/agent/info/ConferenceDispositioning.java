package com.syratec.svc.agent.info;

/** Which conference parties set the disposition (same names as the campaign attribute). */
public enum ConferenceDispositioning { ALL_PARTIES, LAST_PARTY, INITIATOR_DISPOSITION, INITIATOR_DECIDES_WHO_DISPOSITION, LAST_AGENT_DISPOSITION }
