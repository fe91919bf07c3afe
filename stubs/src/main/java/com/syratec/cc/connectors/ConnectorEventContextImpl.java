/*
 * Keeps only the call variable definitions; the worksheet questions and the number format are
 * dropped.
 */
package com.syratec.cc.connectors;

import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;

import java.util.Collection;

/** Stand-in for the maker's connector library (not rebuilt): call variable definitions, worksheet questions, number format. */
public class ConnectorEventContextImpl implements ConnectorEventContext {
    private final Collection<AgentCAVValue> callVariableDefinitions;

    public ConnectorEventContextImpl(Collection<AgentCAVValue> callVariableDefinitions, Collection<PDQuestionValue> worksheetQuestions,
                                     PhoneUtils.NumberFormat numberFormat) {
        this.callVariableDefinitions = callVariableDefinitions;
    }

    @Override
    public Collection<AgentCAVValue> getCallVariableDefinitions() {
        return callVariableDefinitions;
    }
}
