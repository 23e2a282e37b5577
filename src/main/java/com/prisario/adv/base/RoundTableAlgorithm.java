/*
 * Orders weighted items, either as given or by repeated weighted random draws without replacement,
 * where each item's chance to come next is its ratio divided by the sum of the remaining ratios.
 */
package com.prisario.adv.base;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RoundTableAlgorithm<T> {
    public List<T> generateOrderItems(List<Item<T>> items, boolean isRandom) {
        if (isRandom) return generateOrderItemsWithAlgorithm(items);
        else return generateOrderItemsWithoutAlgorithm(items);
    }

    private List<T> generateOrderItemsWithAlgorithm(List<Item<T>> item) {
        // Working copy, so removing drawn items leaves the caller's list untouched.
        List<Item<T>> sourceList = new LinkedList<>(item);
        List<T> orderList = new LinkedList<>();
        Random random = new Random();

        while (!sourceList.isEmpty()) {
            int ratioSum = 0;
            for (Item<T> entry : sourceList) {
                ratioSum += entry.ratio;
            }

            // When every remaining ratio is 0, nextInt(0) would throw, so the loop stops and those
            // items are left out of the result.
            if (ratioSum == 0) {
                break;
            }

            // Example: ratios 1 and 3 give sum 4; priority 0 falls below edge 1 and picks the
            // first item, and priorities 1 to 3 fall below edge 4 and pick the second.
            int priority = random.nextInt(ratioSum);
            int rightEdge = 0;
            int index = 0;
            for (int i = 0; i < sourceList.size(); i++) {
                rightEdge += sourceList.get(i).ratio;
                if (priority < rightEdge) {
                    index = i;
                    break;
                }
            }
            orderList.add(sourceList.remove(index).value);
        }

        return orderList;
    }

    private List<T> generateOrderItemsWithoutAlgorithm(List<Item<T>> items) {
        List<T> orderList = new LinkedList<>();
        for (Item<T> entry : items) {
            orderList.add(entry.value);
        }
        return orderList;
    }

    public static class Item<T> {
        public T value;
        public int ratio;

        public Item(T value, int ratio) {
            this.value = value;
            this.ratio = ratio;
        }
    }
}
