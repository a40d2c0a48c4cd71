/*
 * Subclass of OrderItem that adds no members of its own.
 */
package com.dormerex.konggang.personal.tourorder;

import com.dormerex.konggang.personal.goodsorder.OrderItem;

public class TourOrderItem extends OrderItem {
}
