/*
 * Assembles the dispositions an agent may pick for a campaign. DispositionCustomizer converts
 * agent disposition values on first request, overlays campaign settings and caches the result by
 * id. CampaignDispositionBuilder and LayoutBuilderProcessor both draw from that cache. The first
 * adds ids after permission checks; the second walks a JSON layout tree and mirrors it into a
 * LayoutBuilder of nested groups. Because the cache hands out one DispositionData object per id,
 * filters added by either builder are visible wherever that object is used. getDispositionTimeout
 * separately decides whether a requested timeout may be set.
 */
package com.syratec.svc.vcc.org.data;

import com.syratec.cc.interfaces.DispositionAttributes;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignDispositionSetting;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.org.info.VCCDispositionFilterType;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.converter.DispositionConverter;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.util.FlagsUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispositionUtils {

    private static final ILogger LOG = Log4jLogger.build(DispositionUtils.class);

    /**
     * A null timeout returns -1 without any checks. Otherwise the disposition's type comes from
     * its flags: REDIAL needs flags 25 and 29, DND needs 24 and 28, and any other type is rejected
     * with code 4. An accepted value is returned unchanged, so 300 on a permitted REDIAL
     * disposition returns 300.
     */
    public static long getDispositionTimeout(DispositionData dispositionData, Long timeout) {
        if (timeout == null) {
            return -1L;
        }

        long actualTimeout = timeout;
        boolean canAgentChangeTimeout;
        // A non-null timeout without disposition data is rejected with the same code and message
        // as a type that has no timeout.
        if (dispositionData == null) {
            throw new F9NoCauseException(4L, "A disposition time-out does not apply. The value must be null.");
        }

        long flags = dispositionData.getFlags();
        DispositionAttributes.DispositionType dispositionType = DispositionAttributes.DispositionType.getDispositionType(flags);
        if (dispositionType == DispositionAttributes.DispositionType.REDIAL) {
            canAgentChangeTimeout = FlagsUtil.isSetAll(flags, new int[]{25, 29});
            if (!canAgentChangeTimeout) {
                throw new F9NoCauseException(1L, "You are not allowed to change the redial time-out for the disposition.");
            }
        } else if (dispositionType == DispositionAttributes.DispositionType.DND) {
            canAgentChangeTimeout = FlagsUtil.isSetAll(flags, new int[]{24, 28});
            if (!canAgentChangeTimeout) {
                throw new F9NoCauseException(1L, "You are not allowed to change the reactivation time-out for the disposition");
            }
        } else {
            throw new F9NoCauseException(4L, "A disposition time-out does not apply. The value must be null.");
        }

        return actualTimeout;
    }

    public static int getSelectionFlag(boolean hasPreview) {
        return hasPreview ? 1 : 0;
    }

    /**
     * Overwrites timeout, flags, id, transfer number and description in place and returns the same
     * object. A null setting leaves the converted values as they were.
     */
    static DispositionData customize(DispositionData disposition, CampaignDispositionSetting setting) {
        if (setting != null) {
            disposition.setTimeout(setting.getTimeout());
            disposition.setFlags(setting.getFlags());
            disposition.setId(setting.getId());
            disposition.setNumberForTransfersAndConferences(setting.getNumberForTransfersAndConferences());
            disposition.setDescription(setting.getDescription());
        }
        return disposition;
    }

    private static boolean isDNCDisposition(DispositionData disposition) {
        // A disposition counts as DNC either by the fixed id -8 or by the type encoded in its
        // flags.
        return disposition.getId() == -8L ||
            DispositionAttributes.DispositionType.getDispositionType(disposition.getFlags())
                .equals(DispositionAttributes.DispositionType.DNC);
    }

    /**
     * Customize disposition with settings specifed by campaign.
     */
    public static class DispositionCustomizer {
        private Map<Long, AgentDispositionValue> values;
        private Map<Long, CampaignDispositionSetting> settings;
        private Map<Long, DispositionData> dispositions;

        public DispositionCustomizer(Collection<AgentDispositionValue> values, Map<Long, CampaignDispositionSetting> settings) {
            // Values are indexed by id. If two values share an id, the later one wins.
            this.values = new HashMap<>(values.size());
            for (AgentDispositionValue value : values) {
                this.values.put(value.getId(), value);
            }
            this.settings = settings;
            this.dispositions = new HashMap<>();
        }

        /**
         * Converts and customizes an id only once, then serves the cached object. An unknown id is
         * logged and returns null without being cached, so asking again logs again. The settings
         * map may be null.
         */
        public DispositionData get(long dispositionId) {
            DispositionData disposition = dispositions.get(dispositionId);
            if (disposition == null) {
                AgentDispositionValue value = values.get(dispositionId);
                if (value == null) {
                    LOG.warn("Disposition with id = {} does not exist", dispositionId);
                    return null;
                }
                disposition = DispositionConverter.convert(value);

                CampaignDispositionSetting settings = this.settings == null? null : this.settings.get(dispositionId);
                customize(disposition, settings);
                dispositions.put(dispositionId, disposition);
            }
            return disposition;
        }
    }

    /**
     * Build set of dispositions for campaign
     */
    public static class CampaignDispositionBuilder {

        private DispositionCustomizer customizer;
        private AgentPermissions permissions;
        private Map<Long, DispositionData> dispositions;

        public CampaignDispositionBuilder(DispositionCustomizer customizer, AgentPermissions permissions) {
            this.customizer = customizer;
            this.permissions = permissions;
            dispositions = new HashMap<>();
        }

        /**
         * Skips an id when it is unknown, when it is -9 and the agent cannot select the recycle
         * disposition, or when it is DNC and the agent cannot add DNC. Dispositions with flag 36
         * keep only the transfer and end-conference filters, so {X, VOICE_TRANSFER_CALL} becomes
         * {VOICE_TRANSFER_CALL}. The disposition is stored even if no filter is left.
         */
        public void add(long dispositionId, VCCDispositionFilterType... filters) {
            DispositionData disposition = customizer.get(dispositionId);

            if (disposition == null) {
                return;
            }

            if (!permissions.canSelectSysRecycleDisposition() && dispositionId == -9L) {
                return;
            }
            if (!permissions.canAddDNC() && isDNCDisposition(disposition)) {
                return;
            }

            Collection<VCCDispositionFilterType> filterCollection = Arrays.asList(filters);
            if (FlagsUtil.isSet(disposition.getFlags(), 36)) {
                // The list from Arrays.asList is fixed-size and cannot shrink, so it is copied
                // before retainAll.
                filterCollection = new ArrayList<>(filterCollection);
                filterCollection.retainAll(Arrays.asList(VCCDispositionFilterType.VOICE_TRANSFER_CALL,
                    VCCDispositionFilterType.VOICE_END_CONFERENCE));
            }
            // Filters accumulate on the cached object, so repeated add calls with different
            // filters merge them.
            disposition.getFilters().addAll(filterCollection);
            dispositions.put(dispositionId, disposition);
        }

        public void add(Collection<Long> dispositionIds, VCCDispositionFilterType... filters) {
            for (long dispositionId : dispositionIds) {
                add(dispositionId, filters);
            }
        }

        public Map<Long,DispositionData> getDispositions() {
            return dispositions;
        }

        /**
         * Only positive ids count as non-system, so the negative fixed ids such as -8 and -9 are
         * never matched.
         */
        public boolean hasNonSystemItemsOfType(VCCDispositionFilterType filterType){
            return dispositions.entrySet().stream().anyMatch(dispo ->
                dispo.getValue().getFilters().contains(filterType) && dispo.getValue().getId() > 0);
        }
    }

    /**
     * Walks a JSON layout with a "children" array at the root. A child with a "name" is a group
     * with its own "children", and any other child must carry an "id". The walk feeds a
     * LayoutBuilder and records each disposition in the campaign data. An item at the outermost
     * level reaches LayoutBuilder.addItem with no group open, so the builder needs a root group
     * opened before process is called.
     */
    public static class LayoutBuilderProcessor {
        private CampaignDispositionData data;
        private LayoutBuilder builder;
        private DispositionCustomizer customizer;
        private Collection<VCCDispositionFilterType> filters;

        /**
         * Starts true, so a layout without the -1 marker reports the default dispositions as on
         * top.
         */
        private boolean defaultDispositionsOnTop = true;
        private boolean firstElement = true;

        public LayoutBuilderProcessor(CampaignDispositionData data, LayoutBuilder builder,
            DispositionCustomizer customizer, VCCDispositionFilterType... filters) {
            this.data = data;
            this.builder = builder;
            this.customizer = customizer;
            this.filters = Arrays.asList(filters);
        }

        public boolean isDefaultDispositionsOnTop() {
            return defaultDispositionsOnTop;
        }

        public void process(String json) {
            processChildren(new JSONObject(json));
        }

        private void process(JSONObject obj) {
            // The presence of "name" alone decides between group and item. An item without an "id"
            // makes getLong throw.
            String groupName = obj.optString("name", null);
            if (groupName != null) {
                groupOpened(groupName);
                processChildren(obj);
                groupClosed();
            } else {
                disposition(obj.getLong("id"));
            }
        }

        private void processChildren(JSONObject node) {
            JSONArray children = node.getJSONArray("children");
            int len = children.length();
            for (int i = 0; i < len; ++i) {
                process(children.getJSONObject(i));
            }
        }

        private void disposition(long dispositionId) {
            // The -1 marker sets the flag to whether it came before anything else. For example,
            // [{"id":-1},{"id":5}] gives true, and [{"id":5},{"id":-1}] gives false. A group
            // opened earlier also clears firstElement.
            boolean wasFirst = firstElement;
            firstElement = false;

            // -1 marks the position of the default dispositions in the layout
            if (dispositionId == -1L) {
                defaultDispositionsOnTop = wasFirst;
            } else {
                DispositionData disposition = customizer.get(dispositionId);
                if (disposition != null) {
                    // Filters are added and the entry is recorded only for the first occurrence of
                    // an id, because the builder rejects repeats.
                    if (builder.addItem(dispositionId)) {
                        disposition.getFilters().addAll(filters);
                        data.getDispositions().put(dispositionId, disposition);
                    }
                }
            }
        }

        private void groupOpened(String name) {
            firstElement = false;
            builder.openGroup(name);
        }

        private void groupClosed() {
            builder.closeGroup();
        }
    }

    public static class LayoutBuilder {
        /**
         * A stack of open groups, plus every id placed anywhere in the tree so far.
         */
        private Deque<DispositionLayoutGroup> groups;
        private Set<Long> knownIds;

        public LayoutBuilder() {
            groups = new ArrayDeque<>();
            knownIds = new HashSet<>();
        }

        public void openGroup(String name) {
            groups.addLast(new DispositionLayoutGroup(name, new ArrayList<>()));
        }

        public boolean addItem(long id) {
            // A repeated id anywhere in the layout is placed only once, at its first position.
            if (knownIds.add(id)) {
                groups.getLast().getChildren().add(new DispositionLayoutElement(id));
                return true;
            } else {
                return false;
            }
        }

        /**
         * Must be paired with an earlier openGroup; with an empty stack, pollLast returns null and
         * the next line fails. An empty group is dropped. An outermost group is only returned, not
         * attached, and the processor's groupClosed discards that return value.
         */
        public DispositionLayoutGroup closeGroup() {
            DispositionLayoutGroup lastGroup;
            lastGroup = groups.pollLast();
            if (!lastGroup.getChildren().isEmpty() && !groups.isEmpty()) {
                groups.peekLast().getChildren().add(lastGroup);
            }
            return lastGroup;
        }
    }
}
