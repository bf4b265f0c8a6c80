/*
 * Checks how RoundTableAlgorithm turns weighted items into an order. With weighting on, items
 * whose ratio is 0 are dropped. With weighting off, every item stays in the given order.
 */
package com.prisario.adv.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ordering of weighted items. */
public class RoundTableAlgorithmTest
{
    private final RoundTableAlgorithm<String> algorithm = new RoundTableAlgorithm<>();

    private static List<RoundTableAlgorithm.Item<String>> items(int a, int b, int c)
    {
        return Arrays.asList(new RoundTableAlgorithm.Item<>("a", a), new RoundTableAlgorithm.Item<>("b", b),
                new RoundTableAlgorithm.Item<>("c", c));
    }

    @Test
    public void weightingDropsZeroRatiosOnlyWithAlgorithm()
    {
        // The weighted order can vary between calls, so it is checked 50 times.
        for (int i = 0; i < 50; i++)
        {
            assertEquals(Arrays.asList("b"), algorithm.generateOrderItems(items(0, 5, 0), true));
            List<String> order = algorithm.generateOrderItems(items(2, 0, 3), true);
            // Sorting makes the check independent of whether a or c comes first.
            Collections.sort(order);
            assertEquals(Arrays.asList("a", "c"), order);
        }
        // With weighting off, zero ratios are kept and the input order is returned.
        assertEquals(Arrays.asList("a", "b", "c"), algorithm.generateOrderItems(items(0, 5, 0), false));
    }
}
