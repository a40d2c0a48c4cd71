/*
 * Empty class with no fields or methods declared.
 */
package com.dormerex.konggang.personal_tailor;

public class ShippingModel {
}
