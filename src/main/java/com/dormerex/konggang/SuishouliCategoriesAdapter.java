/*
 * Shows a list of SuishouliCategory items using GoodsCategoryAdapter's row handling, adding
 * nothing of its own.
 */
package com.dormerex.konggang;

import android.content.Context;

import com.dormerex.konggang.adapter.GoodsCategoryAdapter;

import java.util.List;

/** 随手礼分类列表，same rows as the other gift categories. */
public class SuishouliCategoriesAdapter extends GoodsCategoryAdapter<SuishouliCategory> {

	public SuishouliCategoriesAdapter(Context context, List<SuishouliCategory> list) {
		super(context, list);
	}
}
