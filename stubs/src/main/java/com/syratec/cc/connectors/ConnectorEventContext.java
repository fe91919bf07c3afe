package com.syratec.cc.connectors;

/** Stand-in for the maker's connector library (not rebuilt): the domain settings a connector launch is evaluated with. */
public interface ConnectorEventContext {
    java.util.Collection<com.syratec.cc.interfaces.agent.AgentCAVValue> getCallVariableDefinitions();
}
