/*
 * Callback that passes on either a search list bean or a plain string.
 */
package com.fenrotix.uncleserver.GeneInterface;

import com.fenrotix.uncleserver.result.SearchListResult;

public interface PassDataListener {
    void transferData(SearchListResult.SolrListBean solrListBean);
    void transferContent(String content);
}
