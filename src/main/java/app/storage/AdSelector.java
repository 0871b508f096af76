/*
 * Decides the order in which ad networks are tried for a placement. pickAdTypes builds one AdSlot
 * per network from the stored configs and passes them to orderAdTypes, which returns an ordered
 * list of AdType values. Each slot gets the placement's weight only when both the placement and
 * that network are enabled, along with the network's stored show count. While fewer than six shows
 * have been counted, the first entry is drawn at random in proportion to weight; after that, the
 * network shown least relative to its weight comes first. The dialogs also use randomInRange to
 * pick layouts and colours.
 */
package app.storage;

import android.content.Context;

import c.f.b.network.model.ads.FacebookAdConfig;
import c.f.b.network.model.ads.GoogleAdConfig;
import c.f.b.network.model.ads.InhouseAdConfig;
import c.f.b.network.model.ads.MopubAdConfig;
import c.f.b.network.model.ads.UnityAdConfig;
import c.f.b.network.model.ads.placement.InPlacementConfig;

import com.soldavan.data.model.AdSlot;
import com.soldavan.data.model.AdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AdSelector {

    public static List<AdType> pickAdTypes(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        List<AdSlot> slotList = new ArrayList<>();
        InPlacementConfig appAmongConfig = prefs.getAppAmongConfig();
        // Returns null, not an empty list, when the placement config is missing or not enabled,
        // and likewise when no slot has a positive weight.
        if (appAmongConfig == null || appAmongConfig.getEnabled() != 1) {
            return null;
        }

        InhouseAdConfig inhouseConfig = prefs.getMyAssConfig();
        // The owner slot also needs the in-house config's interstitial flag set to 1. Any slot
        // with weight 0 is left out of the list.
        AdSlot ownerSlot = new AdSlot(AdType.TYPE_OWNER, (inhouseConfig != null && inhouseConfig.getInterstitial() == 1) ? appAmongConfig.getOwner() : 0, prefs.getCountInType(AdType.TYPE_OWNER));
        if (ownerSlot.getWeight() > 0) {
            slotList.add(ownerSlot);
        }

        FacebookAdConfig fbconfig = prefs.getFbConfig();
        AdSlot fbSlot = new AdSlot(AdType.TYPE_FB, (fbconfig != null && fbconfig.getEnabled() == 1) ? appAmongConfig.getFb() : 0, prefs.getCountInType(AdType.TYPE_FB));
        if (fbSlot.getWeight() > 0) {
            slotList.add(fbSlot);
        }

        GoogleAdConfig ggconfig = prefs.getGgConfig();
        AdSlot ggSlot = new AdSlot(AdType.TYPE_GG, (ggconfig != null && ggconfig.getEnabled() == 1) ? appAmongConfig.getGg() : 0, prefs.getCountInType(AdType.TYPE_GG));
        if (ggSlot.getWeight() > 0) {
            slotList.add(ggSlot);
        }


        UnityAdConfig unityConfig = prefs.getUnityConfig();
        AdSlot unitySlot = new AdSlot(AdType.TYPE_UNITY, (unityConfig != null && unityConfig.getEnabled() == 1) ? appAmongConfig.getUnity() : 0, prefs.getCountInType(AdType.TYPE_UNITY));
        if (unitySlot.getWeight() > 0) {
            slotList.add(unitySlot);
        }


        MopubAdConfig moPubConfig = prefs.getMoPubConfig();
        AdSlot mopubSlot = new AdSlot(AdType.TYPE_MOPUB, (moPubConfig != null && moPubConfig.getEnabled() == 1) ? appAmongConfig.getMopub() : 0, prefs.getCountInType(AdType.TYPE_MOPUB));
        if (mopubSlot.getWeight() > 0) {
            slotList.add(mopubSlot);
        }

        if (slotList.isEmpty()) {
            return null;
        }

        // When the stored counts add up to 50 or more, they are zeroed both in the slots and in
        // PrefsStore. orderAdTypes then sees a total of 0 and takes the random, weight-based path.
        int sum = 0;
        for (int i = 0; i < slotList.size(); i++) {
            sum += slotList.get(i).getCount();
        }
        // Reset the stored counters once enough ads have been counted
        if (sum >= 50) {
            for (int i = 0; i < slotList.size(); i++) {
                slotList.get(i).setCount(0);
                prefs.setCountInType(slotList.get(i).getType(), 0);
            }
        }
        return orderAdTypes(context, slotList);
    }


    /**
     * Sorts slotList in place by ascending weight, so the caller's list order changes. Returns
     * null for an empty list, and an empty list when the total weight is 0 or less.
     */
    public static List<AdType> orderAdTypes(Context context, List<AdSlot> slotList) {

        if (slotList.isEmpty()) {
            return null;
        }

        List<AdType> adTypeList = new ArrayList<>();

        Collections.sort(slotList, new WeightComparator());

        int totalWeight = 0;
        int totalCount = 0;
        for (int i = 0; i < slotList.size(); i++) {
            totalWeight += slotList.get(i).getWeight();
            totalCount += slotList.get(i).getCount();
        }
        if (totalWeight <= 0) {
            return adTypeList;
        }


        // For example, weights 2, 3 and 5 give running totals 2, 5 and 10. A draw of 4 is above 2
        // and at most 5, so the weight-3 type is chosen, followed by the weight-5 and weight-2
        // types.
        if (totalCount < 6) {
            // Pick the first type at random, by weight
            int ran = randomInRange(1, totalWeight);
            // orderArray holds running weight totals, so the last entry equals totalWeight and
            // every draw in 1..totalWeight lands somewhere.
            int[] orderArray = new int[slotList.size()];
            for (int start = 0; start < slotList.size(); start++) {
                for (int j = 0; j <= start; j++) {
                    orderArray[start] += slotList.get(j).getWeight();
                }
            }
            AdType mainAds = AdType.TYPE_EMPTY;
            if (ran <= orderArray[0]) {
                mainAds = slotList.get(0).getType();
            } else {
                for (int start = 0; start < slotList.size(); start++) {
                    if (start > 0 && ran > orderArray[start - 1] && ran <= orderArray[start]) {
                        mainAds = slotList.get(start).getType();
                        break;
                    }
                }
            }


            if (mainAds != AdType.TYPE_EMPTY) {

                adTypeList.add(mainAds);
                // The remaining types are added from the end of the weight-sorted list, so heavier
                // types come first.
                for (int i = slotList.size() - 1; i >= 0; i--) {
                    if (slotList.get(i).getType() != mainAds) {
                        if (slotList.get(i).getWeight() > 0) {
                            adTypeList.add(slotList.get(i).getType());
                        }
                    }
                }
            } else {
                for (int i = slotList.size() - 1; i >= 0; i--) {
                    if (slotList.get(i).getWeight() > 0) {
                        adTypeList.add(slotList.get(i).getType());
                    }
                }

            }
            return adTypeList;
        } else {

            // Order by count relative to position, least shown first
            for (int i = 0; i < slotList.size(); i++) {
                if (slotList.get(i).getWeight() > 0) {
                    slotList.get(i).setRatio((float) slotList.get(i).getCount() / slotList.get(i).getWeight());
                } else {
                    slotList.get(i).setRatio(10000);
                }
            }

            Collections.sort(slotList, new RatioComparator());

            for (int i = 0; i < slotList.size(); i++) {

                if (slotList.get(i).getWeight() > 0) {
                    adTypeList.add(slotList.get(i).getType());
                }
            }

            return adTypeList;
        }
    }


    private static class WeightComparator implements Comparator<AdSlot> {
        @Override
        public int compare(AdSlot o1, AdSlot o2) {
            return o1.getWeight() - o2.getWeight();
        }
    }


    private static class RatioComparator implements Comparator<AdSlot> {
        @Override
        public int compare(AdSlot o1, AdSlot o2) {
            return Float.compare(o1.getRatio(), o2.getRatio());
        }
    }


    /**
     * Returns a value from min to max inclusive; for example, (1, 3) yields 1, 2 or 3. max must
     * not be below min, because Random.nextInt rejects a bound below 1.
     */
    public static int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }
}
