/*
 * Orders weighted items either as given or by repeated weighted random draws without replacement.
 * On each draw, an item's chance of coming next is its ratio over the sum of the ratios still
 * left.
 */
package com.prisario.adv.base;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RoundTableAlgorithm<T> {

    public static class Item<T> {
        public T value;
        public int ratio;

        public Item(T value, int ratio) {
            this.value = value;
            this.ratio = ratio;
        }
    }

    private List<T> generateOrderItemsWithAlgorithm(List<Item<T>> items) {
        List<Item<T>> itemList = new LinkedList<>(items);
        List<T> result = new LinkedList<>();
        Random random = new Random();
        while (!itemList.isEmpty()) {
            int whole = 0;
            for (Item<T> item : itemList) {
                whole += item.ratio;
            }
            // Stops once every remaining ratio is zero, so zero-weight items are left out of the
            // result; nextInt would also throw on a bound of 0.
            if (whole == 0) {
                break;
            }
            // Example: ratios 1 and 3 give whole 4; mod 0 picks the first item, and mod 1 to 3
            // pick the second, so the second comes first three times in four.
            int mod = random.nextInt(whole);
            int tmp = 0, index = 0;
            for (int i = 0; i < itemList.size(); i++) {
                tmp += itemList.get(i).ratio;
                if (mod < tmp) {
                    index = i;
                    break;
                }
            }
            result.add(itemList.remove(index).value);
        }
        return result;
    }

    private List<T> generateOrderItemsWithoutAlgorithm(List<Item<T>> items) {
        List<T> result = new LinkedList<>();
        for (Item<T> item : items) {
            result.add(item.value);
        }
        return result;
    }

    public List<T> generateOrderItems(List<Item<T>> items, boolean useAlgorithm) {
        return useAlgorithm ? generateOrderItemsWithAlgorithm(items) : generateOrderItemsWithoutAlgorithm(items);
    }

}
