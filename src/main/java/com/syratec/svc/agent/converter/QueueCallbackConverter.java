/*
 * Builds the agent-facing view of a queue callback from its call data. Identity, numbers, state,
 * attached variables and a recording flag are all read from the call info. The collection overload
 * converts each element in order.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.AudioFileType;
import com.syratec.svc.vcc.call.data.QueueCallbackData;
import com.syratec.svc.vcc.util.CallUtils;

import java.util.ArrayList;
import java.util.Collection;

public class QueueCallbackConverter {

    /**
     * Requires non-null data with non-null call info, since neither is checked before being
     * dereferenced.
     */
    public static QueueCallbackInfo convert(QueueCallbackData data) {
        QueueCallbackInfo info = new QueueCallbackInfo();
        info.setId(data.getCallInfo().getCallSessionId());
        info.setContact(ContactConverter.convert(data.getContact()));
        info.setCampaignId(IdConverter.convert(data.getCampaignId()));
        info.setCallType(Converters.CALL_TYPE.converToWeb(data.getCallInfo().getCallType()));
        info.setDnis(data.getCallInfo().getDnis());
        info.setRemoteNumber(CallUtils.getRemoteNumber(data.getCallInfo()));
        info.setCallbackNumber(data.getCallInfo().getCallbackNumber());
        info.setState(Converters.QUEUE_CALLBACK_STATE.converToWeb(data.getState()));
        info.setVariables(ConverterUtils.convertDataVariables(data.getCallInfo().getCallAttachedVariables()));
        // True as soon as any recording of type QCB_RECORDING exists; an empty recordings list
        // gives false.
        info.setRecordingAvailable(data.getCallInfo().getRecordings().stream()
                .anyMatch(audio -> audio.getType() == AudioFileType.QCB_RECORDING));
        return info;
    }


    public static Collection<QueueCallbackInfo> convert(Collection<QueueCallbackData> data) {
        // Expects a non-null collection; it is iterated directly, so there is no null passthrough
        // as in the other converters.
        Collection<QueueCallbackInfo> list = new ArrayList<>();
        for (QueueCallbackData queueCallbackData : data) {
            QueueCallbackInfo info = convert(queueCallbackData);
            list.add(info);
        }
        return list;
    }
}
