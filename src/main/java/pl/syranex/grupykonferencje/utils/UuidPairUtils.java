/*
 * Matches server-returned pairs to local models by UUID. It either looks up one pair or copies
 * each pair's server id onto the model with the same UUID. Null pairs, null UUIDs and null server
 * ids are skipped rather than failing.
 */
package pl.syranex.grupykonferencje.utils;

import java.util.Iterator;

import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.models.base.BaseModel;

public class UuidPairUtils {

    public static UuidPair getUuidPair(Iterable<UuidPair> pairs, String uuid) {
        if (pairs == null || uuid == null) return null;
        for (UuidPair pair : pairs) {
            if (pair == null || pair.getUuid() == null) continue;
            if (pair.getUuid().equals(uuid)) return pair;
        }
        return null;
    }

    public static boolean setServerId(Iterable<UuidPair> pairs, BaseModel baseModel) {
        // True only when the single model received a server id.
        return setServerIds(pairs, CollectionUtils.toHashSet(baseModel)) > 0;
    }

    public static int setServerIds(Iterable<UuidPair> pairs, Iterable<BaseModel> baseModels) {
        int countPairs = 0;
        if (pairs == null || baseModels == null) return countPairs;

        for (Iterator<UuidPair> iterator = pairs.iterator(); iterator.hasNext(); ) {
            UuidPair pair = iterator.next();
            if (pair == null || pair.getUuid() == null || pair.getServerId() == null) continue;
            for (Iterator<BaseModel> iterator2 = baseModels.iterator(); iterator2.hasNext(); ) {
                BaseModel baseModel = iterator2.next();
                if (baseModel == null || baseModel.getUuid() == null) continue;
                if (baseModel.getUuid().equals(pair.getUuid())) {
                    baseModel.setServerId(pair.getServerId());
                    // Each match removes both the pair and the model from the caller's
                    // collections, so their iterators must support remove. The return value counts
                    // the removed pairs.
                    iterator.remove();
                    iterator2.remove();
                    countPairs++;
                }
            }
        }

        return countPairs;
    }
}
