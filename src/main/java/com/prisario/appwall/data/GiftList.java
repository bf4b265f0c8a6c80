package com.prisario.appwall.data;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The gifts of the app wall, kept in index order.
 */
public class GiftList {
    private final List<GiftEntity> gifts;

    public GiftList(List<GiftEntity> gifts) {
        // The list is copied, but the gifts are not, so later changes to the caller's list do not
        // reorder this one.
        this.gifts = new ArrayList<>(gifts);
        // Collections.sort is stable, so gifts with equal indices keep the order they were given
        // in.
        Collections.sort(this.gifts, new Comparator<GiftEntity>() {
            @Override
            public int compare(GiftEntity a, GiftEntity b) {
                return a.getIndex() - b.getIndex();
            }
        });
    }

    /**
     * This is the internal list itself, not a copy.
     */
    public List<GiftEntity> getGifts() {
        return gifts;
    }

    /**
     * Returns the gifts the filter does not mark, in index order.
     */
    public List<GiftEntity> filter(Filter filter) {
        List<GiftEntity> list = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            // Keeps only the gifts for which isFilted returns false.
            if (!filter.isFilted(gift)) {
                list.add(gift);
            }
        }
        return list;
    }

    public interface Filter {
        boolean isFilted(GiftEntity gift);
    }
}
