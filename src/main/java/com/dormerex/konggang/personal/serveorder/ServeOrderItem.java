/*
 * Subclass of OrderItem that adds no members of its own.
 */
package com.dormerex.konggang.personal.serveorder;

import com.dormerex.konggang.personal.goodsorder.OrderItem;

public class ServeOrderItem extends OrderItem {
}
