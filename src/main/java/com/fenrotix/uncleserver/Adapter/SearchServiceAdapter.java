/*
 * Binds each search result bean's name into a row of the given layout and, when that row is
 * tapped, passes the same bean to the registered PassDataListener. The listener is read at click
 * time, so it may be set before or after rows are bound; while it is null, taps do nothing.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.SearchListResult;

import java.util.List;

public class SearchServiceAdapter extends BaseQuickAdapter<SearchListResult.SolrListBean, BaseViewHolder> {

    PassDataListener passDataListener;

    public SearchServiceAdapter(int layoutResId, @Nullable List<SearchListResult.SolrListBean> data) {
        super(layoutResId, data);
    }

    public void setPassDataListener(PassDataListener passDataListener) {
        this.passDataListener = passDataListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchListResult.SolrListBean solrListBean) {
        baseViewHolder.setText(R.id.tv_category_name,solrListBean.getName());
        // A new click listener is attached on every bind, so a recycled row always reports the
        // bean it currently shows.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passDataListener != null){
                    passDataListener.transferData(solrListBean);
                }
            }
        });

    }
}
