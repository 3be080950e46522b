/*
 * Runs AMap keyword POI searches, with or without a circular bound around a point, and turns
 * successful results into LocationBean rows for a SearchLocationActivity.PoiAdapter. A single
 * shared instance comes from getInstance. Callers set the adapter with setAdapter and then start a
 * search, and onPoiSearched fills and refreshes the adapter when the asynchronous result arrives.
 * mSearch holds the search that was started most recently.
 */
package com.fenrotix.uncleserver.view.Map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

/**
 * POI搜索候选地址
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {
    private static PoiSearchTask mInstance;
    private Context mContext;
    private PoiSearch mSearch;
    /**
     * Receives the results. It must be set before any search completes, because onPoiSearched
     * calls it without a null check.
     */
    private SearchLocationActivity.PoiAdapter mAdapter;

    private PoiSearchTask(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * This is a lazily created singleton. Only the first caller's application context is kept for
     * all later searches.
     */
    public static PoiSearchTask getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PoiSearchTask.class) {
                // Checking again inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new PoiSearchTask(context);
                }
            }
        }
        return mInstance;
    }

    public PoiSearchTask setAdapter(SearchLocationActivity.PoiAdapter adapter) {
        this.mAdapter = adapter;
        return this;
    }

    /**
     * 根据关键字搜索
     *  @param keyword 关键字
     * @param city    城市名称
     * @param lat
     * @param lon
     */
    public void onSearch(String keyword, String city, double lat, double lon) {
        // Uses a fixed radius of 2000 around the given point.
        onSearchWithBound(keyword, city, lat, lon, 2000);
    }

    /**
     * 根据半径搜索范围内POI搜索
     *
     * @param keyword 关键字
     * @param city    城市名称
     * @param lat     当前经纬度
     * @param lon     当前经纬度
     * @param radius  半径
     */
    public void onSearchWithBound(String keyword, String city, double lat, double lon, int radius) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // Results are limited to the given city, and at most 20 are requested per page.
        query.setCityLimit(true);
        query.setPageSize(20);
        // Each call replaces mSearch with a new search that reports back to this same object.
        mSearch = new PoiSearch(mContext, query);
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(lat, lon), radius);
        mSearch.setBound(searchBound);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    /**
     * 仅根据关键字搜索并转换成地址详情
     *
     * @param keyword 关键字
     * @param city    城市名称
     */
    public void onSearchWithoutBound(String keyword, String city) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setCityLimit(true);
        query.setPageSize(20);
        mSearch = new PoiSearch(mContext, query);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // A response updates the list only when the code is 1000 and both the result and its query
        // are non-null. Any other response is dropped and the list stays unchanged. Results are
        // not matched against mSearch, so any successful response fills the adapter.
        if (code == 1000
                && poiResult != null
                && poiResult.getQuery() != null) {
            ArrayList<LocationBean> pos = new ArrayList<>();
            for (PoiItem item : poiResult.getPois()) {
                LatLonPoint point = item.getLatLonPoint();
                double longitude = point.getLongitude();
                double latitude = point.getLatitude();
                String title = item.getTitle();
                String snippet = item.getSnippet();
                String province = item.getProvinceName();
                String city = item.getCityName();
                String area = item.getAdName();
                // The snippet goes in as the content, while the area name comes from getAdName.
                pos.add(new LocationBean(longitude, latitude, title, snippet,province,city,area));
            }
            // setData gets a new list for every result, and notifyDataSetChanged then redraws all
            // rows.
            mAdapter.setData(pos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
