/*
 * Chooses which app-wall gift to show as a gift ad and which others to list beside it, keeping the
 * choice in static state shared by all callers. reset picks a new gift only when the held one is
 * viewed, expired or absent, and it only picks gifts with index 0 to 2. hasLoaded runs reset and
 * reports whether a showable gift is held. showGiftAd hands the gift and list to the display
 * activity and then clears them. A separate counter enables the ad on every third show.
 */
package com.prisario.adv.base.gift;

import android.content.Context;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftList;

import java.util.ArrayList;
import java.util.List;

public class GiftDisplayAdController {

    private static GiftEntity sGiftEntity;
    private static ArrayList<GiftEntity> sGiftList;
    /**
     * Index of the last pick; -1 before any pick, so the first search accepts index 0.
     */
    private static int sCurrentIndex = -1;
    private static int sShowCount = 1;
    /**
     * While false, the next pick first looks for a gift with the same index as the last pick;
     * after one such repeat it is set, so the following pick moves to a higher index.
     */
    private static boolean sTwoCountCompleted;

    public static boolean hasLoaded() {
        reset();
        return sGiftEntity != null && !sGiftEntity.isViewed() && !sGiftEntity.isExpired();
    }

    public static void incrementShowCount() {
        sShowCount++;
    }

    public static boolean isGiftAdEnabled() {
        // True at counts 3, 6, 9 and so on; the count starts at 1, so two increments come before
        // the first true.
        return sShowCount % 3 == 0;
    }

    public static void release() {
        sGiftEntity = null;
        sGiftList = null;
    }

    public static void reset() {
        if (sGiftEntity != null && !sGiftEntity.isViewed() && !sGiftEntity.isExpired()) {
            return;
        }
        GiftList giftList = AppWall.getInstance().getGiftList();
        if (giftList == null) {
            return;
        }
        List<GiftEntity> list = giftList.filter(new GiftList.Filter() {
            @Override
            public boolean isFilted(GiftEntity gift) {
                return gift.isExpired() || gift.isViewed();
            }
        });
        if (list.isEmpty()) {
            return;
        }
        // Only the first entry is checked, and the loops below stop at the first index above 2, so
        // this relies on the filtered list being ordered by index.
        if (list.get(0).getIndex() > 2) { // 前2个游戏都投放完成
            return;
        }
        GiftEntity giftEntity = null;
        if (!sTwoCountCompleted) {
            for (GiftEntity entity : list) {
                if (entity.getIndex() > 2) {
                    break;
                }
                if (entity.getIndex() == sCurrentIndex) {
                    sTwoCountCompleted = true;
                    giftEntity = entity;
                    break;
                }
            }
        }
        if (giftEntity == null) {
            sTwoCountCompleted = false;
            for (GiftEntity entity : list) {
                if (entity.getIndex() > 2) {
                    break;
                }
                if (entity.getIndex() > sCurrentIndex) {
                    giftEntity = entity;
                    break;
                }
            }
        }
        // Wraps around: when no index above the last pick remains among 0 to 2 (e.g. last pick 2),
        // the first listed gift is taken.
        if (giftEntity == null) {
            giftEntity = list.get(0);
        }
        sCurrentIndex = giftEntity.getIndex();
        // Collects up to four other gifts to show alongside the chosen one, skipping every entry
        // that shares its index.
        ArrayList<GiftEntity> centerList = new ArrayList<>(4);
        for (GiftEntity entity : list) {
            if (entity.getIndex() == sCurrentIndex) {
                continue;
            }
            centerList.add(entity);
            if (centerList.size() >= 4) {
                break;
            }
        }
        sGiftEntity = giftEntity;
        sGiftList = centerList;
    }

    public static void showGiftAd(Context context, OnAdLoadListener listener) {
        GiftDisplayActivity.start(context, sGiftEntity, sGiftList, listener);
        // Clearing after launch makes the next hasLoaded run a new pick instead of reusing the
        // held gift.
        release();
    }
}
