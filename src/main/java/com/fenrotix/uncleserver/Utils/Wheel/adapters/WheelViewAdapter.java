/*
 * Defines what a wheel picker needs from its data source: an item count, a view per index with
 * reuse through convertView, a view for empty slots, and registration of observers that are told
 * when the data changes.
 */
package com.fenrotix.uncleserver.Utils.Wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	/**
	 * 得到元素的数量
	 *
	 */
	int getItemsCount();

	/**
	 * 按照特定位置得到视图
	 *
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 返回一些存放空数据的视图
	 *
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册DataSetObserver监听器
	 * 它将在适配器更改时使用
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 解除注册DataSetObserver监听器
	 * 它将在适配器更改时使用
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
