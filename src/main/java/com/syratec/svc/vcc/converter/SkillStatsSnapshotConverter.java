/*
 * Copies skill queue statistics from the platform's snapshot values into SkillStatsSnapshotInfo,
 * either for one snapshot or for a whole collection returned as a map keyed by skill id.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue;
import com.syratec.svc.agent.info.SkillStatsSnapshotInfo;
import com.syratec.svc.converter.IdConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SkillStatsSnapshotConverter {

    public static SkillStatsSnapshotInfo convert(BriefSkillGroupSnapshotValue statsSnapshot) {
        SkillStatsSnapshotInfo newStatsSnapshot = new SkillStatsSnapshotInfo();

        // The stored skillId is formed with Long.toString, while the map version builds its keys
        // through IdConverter.convert instead.
        newStatsSnapshot.setSkillId(Long.toString(statsSnapshot.getId()));
        newStatsSnapshot.setInQueueCallCount(statsSnapshot.getInQueueCallCount());
        newStatsSnapshot.setInQueueCallbackCount(statsSnapshot.getInQueueCallbackCount());
        // The longest queue time is copied unchanged, in seconds.
        newStatsSnapshot.setLongestTimeInQueueSec(statsSnapshot.getLongestQueueTimeSec());

        return newStatsSnapshot;
    }

    public static Map<String, SkillStatsSnapshotInfo> convert(Collection<BriefSkillGroupSnapshotValue> statsSnapshots) {
        Map<String, SkillStatsSnapshotInfo> newStatsSnapshots = new HashMap<>();

        for (BriefSkillGroupSnapshotValue statsSnapshot : statsSnapshots) {
            // A duplicate id overwrites the earlier entry, so the last snapshot for an id wins.
            // The HashMap keeps no input order, and an empty collection gives an empty map.
            newStatsSnapshots.put(IdConverter.convert(statsSnapshot.getId()), convert(statsSnapshot));
        }

        return newStatsSnapshots;
    }
}
