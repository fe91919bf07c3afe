/*
 * Converts call-side disposition records and text-channel dispositions into web-facing
 * DispositionInfo objects, and merges the two into one list with a display layout. Call-side
 * records get their flags, type, timeout and a CALL filter from the single-record convert; the
 * campaign variant also turns the layout tree into nested lists through the private visitor.
 * convertSCC, extendVCC4Text and addSpamVCC4Text tag dispositions for text channels with a filter
 * holding the SCC_DISPOSE_TASK name. Within one call, that filter object is stored under several
 * channel keys, so adding names to its set changes every entry that holds it.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.DispositionAttributes;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.info.DispositionFilterInfo;
import com.syratec.svc.org.info.DispositionFlag;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.DispositionLayoutGroupInfo;
import com.syratec.svc.org.info.DispositionsInfo;
import com.syratec.svc.org.info.SCCDispositionFilterType;
import com.syratec.svc.org.info.SimpleIdInfo;
import com.syratec.svc.scc.info.Disposition;
import com.syratec.svc.vcc.org.data.CampaignDispositionData;
import com.syratec.svc.vcc.org.data.DispositionData;
import com.syratec.svc.vcc.org.data.DispositionLayoutElement;
import com.syratec.svc.vcc.org.data.DispositionLayoutGroup;
import com.syratec.svc.vcc.org.data.DispositionLayoutNode;
import com.syratec.svc.vcc.org.data.DispositionLayoutVisitor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public final class DispositionConverter {
    /**
     * Id of the call-side spam disposition: extendVCC4Text keeps it even though it is negative,
     * and addSpamVCC4Text searches for it.
     */
    static final long VCC_SPAM_DISPOSITION_ID = -43L;
    /**
     * Timeout given to a disposition whose flags allow neither a reactivate nor a redial timer.
     */
    static final long NO_TIMEOUT = 0L;

    /**
     * Returns null for null input. The type and the flag set are both derived from the same raw
     * flags value, and the converted flag set decides which optional fields are copied.
     */
    public static DispositionInfo convert(DispositionData source) {
        if (source == null) {
            return null;
        }
        final long flags = source.getFlags();
        final DispositionAttributes.DispositionType type = DispositionAttributes.DispositionType.getDispositionType(flags);
        final Set<DispositionFlag> flagsConverted = DispositionFlagConverter.convert(flags);
        DispositionInfo info = new DispositionInfo();
        info.setId(IdConverter.convert(source.getId()));
        info.setName(source.getName());
        info.setDescription(source.getDescription());
        info.setFlags(flagsConverted);
        info.setType(Converters.DISPOSITION_TYPE.converToWeb(type));

        // The source timeout is kept only when a timer flag permits it. For example, with neither
        // timer flag it is forced to 0 whatever the source holds.
        if (flagsConverted.contains(DispositionFlag.ALLOW_SET_REACTIVATE_TIMER) || flagsConverted.contains(DispositionFlag.ALLOW_SET_REDIAL_TIMER)) {
            info.setTimeout(source.getTimeout());
        } else {
            info.setTimeout(NO_TIMEOUT);
        }

        // The transfer/conference number is copied only for dispositions limited to transfers and
        // conferences, and is otherwise left unset.
        if (info.getFlags().contains(DispositionFlag.ONLY_FOR_TRANSFER_AND_CONFERENCE)) {
            info.setNumberForTransfersAndConferences(source.getNumberForTransfersAndConferences());
        }       

        // Only the CALL channel gets a filter here, built from the source filter enum names. This
        // line expects getChannelTypes() to return a map that can be changed.
        info.getChannelTypes().put(ChannelType.CALL, createFilter(source.getFilters()));

        return info;
    }

    /**
     * Returns null for a null collection. Elements are converted in iteration order, and a null
     * element becomes a null entry because the single-record convert returns null for it.
     */
    public static Collection<DispositionInfo> convert(Collection<DispositionData> dispositions) {
        if (dispositions == null) {
            return null;
        }
        final Collection<DispositionInfo> result = new ArrayList<>(dispositions.size());
        for (DispositionData disposition : dispositions) {
            result.add(convert(disposition));
        }
        return result;
    }

    /**
     * Stores each enum constant's name() as a string. For example, EnumSet.of(SCC_DISPOSE_TASK)
     * gives the set {"SCC_DISPOSE_TASK"}. filterTypes must not be null. The new HashSet can be
     * changed, which later addAll merges depend on.
     */
    private static DispositionFilterInfo createFilter(final Set<? extends Enum<?>> filterTypes) {
        final DispositionFilterInfo result = new DispositionFilterInfo();

        final Set<String> filters = new HashSet<>(filterTypes.size());
        for (Enum<?> filterType : filterTypes) {
            filters.add(filterType.name());
        }

        result.setFilters(filters);
        return result;
    }

    /**
     * For each channel with no filter yet, stores the given filter object itself rather than a
     * copy. For a channel that already has one, merges the given names into the existing set.
     * Because the object is shared, a later merge into one channel also shows in every other
     * channel that received the same object.
     */
    public static void alterFilterForChannelTypes(DispositionInfo disposition, DispositionFilterInfo filter, Collection<ChannelType> channelTypes){
        for(final ChannelType channelType : channelTypes){
            final DispositionFilterInfo currentFilter = disposition.getChannelTypes().get(channelType);
            if(currentFilter == null){
                disposition.getChannelTypes().put(channelType, filter);
            }else{
                currentFilter.getFilters().addAll(filter.getFilters());
            }
        }
    }

    /**
     * source must not be null. A new LayoutBuilder is created for each call because the builder
     * keeps its open-group stack and result between visits.
     */
    public static DispositionsInfo convert(CampaignDispositionData source) {
        DispositionsInfo result = new DispositionsInfo();

        result.setDispositions(convert(source.getDispositions().values()));
        result.setLayout(new LayoutBuilder().build(source.getLayout()));

        return result;
    }

    /**
     * A null or empty input gives empty dispositions and an empty layout, never null. The layout
     * is a flat list of id nodes in input order, with one filter instance shared by every
     * disposition made here.
     */
    public static DispositionsInfo convertSCC(Collection<Disposition> sccDispositions) {
        Collection<DispositionInfo> dispositions = new LinkedList<>();
        Collection<Object> layout = new ArrayList<>();

        if(CollectionUtils.isNotEmpty(sccDispositions)){
            DispositionFilterInfo filter = createFilter(EnumSet.of(SCCDispositionFilterType.SCC_DISPOSE_TASK));
            for (Disposition dispositionData : sccDispositions) {
                final DispositionInfo disposition = convert(dispositionData);

                DispositionConverter.alterFilterForChannelTypes(disposition, filter, ChannelType.TEXT_CHANNELS);
                dispositions.add(disposition);
                // The id node is built from the raw SCC id through the long overload, which
                // matches the id set on the disposition by IdConverter.
                layout.add(createElementNode(dispositionData.getId()));
            }
        }
        
        DispositionsInfo result = new DispositionsInfo();
        result.setDispositions(dispositions);
        result.setLayout(layout);

        return result;
    }

    /**
     * Changes unifiedDispositions in place and returns it. If it already holds the spam id,
     * nothing is added. Otherwise the first spam entry found in allVCCDispositions is copied with
     * the text-channel filter and SOCIAL_CLOSED, and its id node is appended to the layout. If no
     * spam entry is found, the input is returned unchanged.
     */
    public static DispositionsInfo addSpamVCC4Text(DispositionsInfo unifiedDispositions, Collection<DispositionInfo> allVCCDispositions) {
        final Collection<DispositionInfo> dispositions = unifiedDispositions.getDispositions();
        for(final DispositionInfo dispositionInfo : dispositions) {
            if (IdConverter.convert(dispositionInfo.getId()) == VCC_SPAM_DISPOSITION_ID) {
                return unifiedDispositions;
            }
        }

        // A single filter object is placed under all five text channel keys below. No CALL entry
        // is given to the copy.
        DispositionFilterInfo filter = createFilter(EnumSet.of(SCCDispositionFilterType.SCC_DISPOSE_TASK));
        for(final DispositionInfo dispositionInfo : allVCCDispositions) {
            if (IdConverter.convert(dispositionInfo.getId()) == VCC_SPAM_DISPOSITION_ID) {
                DispositionInfo spam = new DispositionInfo();
                spam.setId(dispositionInfo.getId());

                final Map<ChannelType, DispositionFilterInfo> channelTypes = new HashMap<>();
                channelTypes.put(ChannelType.CASE, filter);
                channelTypes.put(ChannelType.CHAT, filter);
                channelTypes.put(ChannelType.EMAIL, filter);
                channelTypes.put(ChannelType.SOCIAL, filter);
                channelTypes.put(ChannelType.TEXT, filter);
                spam.setChannelTypes(channelTypes);
                spam.setDescription(dispositionInfo.getDescription());
                spam.setName(dispositionInfo.getName());

                // The copy's flags are replaced by SOCIAL_CLOSED alone, so none of the source
                // disposition's flags carry over.
                spam.setFlags(EnumSet.of(DispositionFlag.SOCIAL_CLOSED));
                spam.setNumberForTransfersAndConferences(dispositionInfo.getNumberForTransfersAndConferences());
                spam.setTimeout(dispositionInfo.getTimeout());
                spam.setType(dispositionInfo.getType());

                unifiedDispositions.getDispositions().add(spam);
                unifiedDispositions.getLayout().add(createElementNode(dispositionInfo.getId()));

                return unifiedDispositions;
            }
        }

        return unifiedDispositions;
    }

    /**
     * Changes the VCC dispositions and the SCC names in place. The returned dispositions are the
     * whole vccDispositions collection, but only entries that are not skipped get a layout node.
     * For example, ids 5, -43 and -7 give a layout of [5, -43] while all three stay in the
     * dispositions.
     */
    public static DispositionsInfo extendVCC4Text(Collection<DispositionInfo> vccDispositions, Collection<DispositionInfo> sccDispositions) {
        DispositionFilterInfo filter = createFilter(EnumSet.of(SCCDispositionFilterType.SCC_DISPOSE_TASK));
        Collection<Object> layout = new ArrayList<>();

        for(final DispositionInfo dispositionInfo : vccDispositions) {
            Long id = IdConverter.convert(dispositionInfo.getId());

            // Negative ids other than the spam id are skipped. They keep their original channels
            // and flags and get no layout node.
            if (id < 0 && id != VCC_SPAM_DISPOSITION_ID)
                continue;

            // These puts replace any existing filters for the five text channels. The CALL entry
            // is left as it was.
            final Map<ChannelType, DispositionFilterInfo> channelTypes = dispositionInfo.getChannelTypes();
            channelTypes.put(ChannelType.CASE, filter);
            channelTypes.put(ChannelType.CHAT, filter);
            channelTypes.put(ChannelType.EMAIL, filter);
            channelTypes.put(ChannelType.SOCIAL, filter);
            channelTypes.put(ChannelType.TEXT, filter);
            dispositionInfo.setChannelTypes(channelTypes);

            // Marks the disposition closed for text channels unless it is already marked open.
            // This requires the flag set to be modifiable.
            if (!dispositionInfo.getFlags().contains(DispositionFlag.SOCIAL_OPEN)) {
                dispositionInfo.getFlags().add(DispositionFlag.SOCIAL_CLOSED);
            }

            layout.add(createElementNode(dispositionInfo.getId()));

            /*
            * Add suffix ' (SCC)' to SCC dispositions whose name matches this VCC disposition
            * */
            for(DispositionInfo sccDispositionInfo : sccDispositions) {
                // Matching is exact and case-sensitive. For example, VCC "Busy" turns SCC "Busy"
                // into "Busy (SCC)", and a second VCC "Busy" no longer matches the renamed entry.
                if(sccDispositionInfo.getName().equals(dispositionInfo.getName()))
                    sccDispositionInfo.setName(sccDispositionInfo.getName() + " (SCC)");
            }
        }

        DispositionsInfo result = new DispositionsInfo();
        result.setDispositions(vccDispositions);
        result.setLayout(layout);

        return result;
    }

    /**
     * Builds only the id, name, open/closed flag and timeout. Channel filters are attached
     * afterwards by convertSCC.
     */
    private static DispositionInfo convert(Disposition dispositionData) {
        DispositionInfo info = new DispositionInfo();
        info.setId(IdConverter.convert(dispositionData.getId()));
        info.setName(dispositionData.getValue());

        // isClose equal to 1 means closed. Null or any other value means open.
        if(dispositionData.getIsClose() != null && dispositionData.getIsClose() == 1) {
            info.setFlags(EnumSet.of(DispositionFlag.SOCIAL_CLOSED));
        } else {
            info.setFlags(EnumSet.of(DispositionFlag.SOCIAL_OPEN));
        }

        // Text-channel dispositions always get timeout -1, which is distinct from NO_TIMEOUT.
        info.setTimeout(-1l);
   
        return info;
    }

    /**
     * Visitor that turns a layout tree into nested lists. Groups become DispositionLayoutGroupInfo
     * objects with child lists, and elements become id nodes. The deque holds the currently open
     * groups, with the innermost last. result is the root group's child list, so the root group
     * itself never appears in the output.
     */
    private static class LayoutBuilder implements DispositionLayoutVisitor {

        private Deque<DispositionLayoutGroupInfo> groups;
        private Collection<Object> result;

        private LayoutBuilder() {
            groups = new ArrayDeque<>();
        }

        /**
         * Opens the group, visits its children in order, then closes it. The first group opened
         * during a build is the root, and its children list becomes the result. For example, root
         * R holding element 7 and group G (holding element 9) gives [id 7, G{children [id 9]}].
         */
        @Override
        public void visit(DispositionLayoutGroup group) {
            pushGroup(group.getName());
            if (result == null) {
                result = groups.getLast().getChildren();
            }
            for (DispositionLayoutNode n : group.getChildren()) {
                n.apply(this);
            }
            groups.pollLast();
        }

        @Override
        public void visit(DispositionLayoutElement element) {
            // Elements are added to the innermost open group. The root passed to build is always a
            // group, so a group is open whenever an element is visited.
            appendItem(createElementNode(element.getDispositionId()));
        }

        /**
         * Requires at least one open group, because peekLast returns null on an empty deque.
         */
        private void appendItem(final Object item) {
            groups.peekLast().getChildren().add(item);
        }

        /**
         * A nested group is attached to its parent before being pushed. The root group is pushed
         * without being attached anywhere.
         */
        private void pushGroup(final String name) {
            final DispositionLayoutGroupInfo group = new DispositionLayoutGroupInfo();

            group.setName(name);
            group.setChildren(new ArrayList<>());

            if (!groups.isEmpty()) {
                appendItem(group);
            }
            groups.add(group);
        }

        /**
         * Clears any previous result before visiting. A null source gives a null layout, unlike
         * convertSCC, which gives an empty one.
         */
        Collection<Object> build(DispositionLayoutGroup source) {
            result = null;
            if (source != null) {
                source.apply(this);
            }
            return result;
        }
    }

    /**
     * Converts a numeric id with IdConverter before storing it.
     */
    private static SimpleIdInfo createElementNode(long valueId) {
        final SimpleIdInfo result = new SimpleIdInfo();
        result.setId(IdConverter.convert(valueId));
        return result;
    }

    /**
     * Stores an id that has already been converted, as held by a DispositionInfo, without changing
     * it.
     */
    private static SimpleIdInfo createElementNode(String valueId) {
        final SimpleIdInfo result = new SimpleIdInfo();
        result.setId(valueId);
        return result;
    }
}
