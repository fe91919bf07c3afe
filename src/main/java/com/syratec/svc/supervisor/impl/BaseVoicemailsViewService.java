/*
 * Supplies the voicemail-specific parts of the paged view: the store injected as vmViewStore,
 * record ids taken from the voicemail id, and sort-field values read from a fixed field-to-string
 * table. Page size, fetching, selectors and responses are left to concrete services.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Resource;

public abstract class BaseVoicemailsViewService<R,O>
        extends BaseViewService<VoicemailsViewInfo<R>, VoicemailValue, O> {

    @Resource(name = "vmViewStore")
    private IComboKeyDataStore viewStore;

    /**
     * Maps six sort fields to string extractors. Numbers and the state (through its id) become
     * strings, so every cursor value is a String. Any sort field a selector uses must be a key
     * here.
     */
    private static final Map<VoicemailField, Function<VoicemailValue, String>> FIELD_VALUES_MAP = getFieldsMap();

    private static Map<VoicemailField, Function<VoicemailValue, String>> getFieldsMap() {
        Map<VoicemailField, Function<VoicemailValue, String>> map = new HashMap<>();

        map.put(VoicemailField.NUMBER, VoicemailValue::getNumber);
        map.put(VoicemailField.COMMENT, VoicemailValue::getComment);

        map.put(VoicemailField.STATE, vm -> String.valueOf(vm.getState().getId()));
        map.put(VoicemailField.CAMPAIGN_FK, vm -> String.valueOf(vm.getCampaignId()));
        map.put(VoicemailField.CREATED, vm -> String.valueOf(vm.getCreated()));
        map.put(VoicemailField.LENGTH, vm -> String.valueOf(vm.getLength()));

        // Wrapped as unmodifiable because one static map is shared by every instance.
        return Collections.unmodifiableMap(map);
    }

    @Override
    protected IComboKeyDataStore getViewStore() {
        return viewStore;
    }

    @Override
    protected String getSortFieldValue(Selector selector, VoicemailValue value) {
        return FIELD_VALUES_MAP.get(selector.getSortByField()).apply(value);
    }

    @Override
    protected long getRecordId(VoicemailValue value) {
        return value.getId();
    }
}
