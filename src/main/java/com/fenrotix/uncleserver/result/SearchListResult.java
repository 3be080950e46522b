/*
 * Carries a search response as a list of entries, each with category and data ids, a time value, a
 * deletion-state flag and two name strings. It extends BaseResult, so ResultHandler can check the
 * code before the list is read.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class SearchListResult extends BaseResult {

    /**
     * solrList : [{"addtime":1470222139,"categoryid":1,"dataid":82,"delstate":0,"name":"","secondName":"fa"}]
     */

    private List<SolrListBean> solrList;

    /**
     * Returns null if the response had no solrList, so callers check before looping.
     */
    public List<SolrListBean> getSolrList() {
        return solrList;
    }

    public void setSolrList(List<SolrListBean> solrList) {
        this.solrList = solrList;
    }

    /**
     * Static nested, so entries can be built without an enclosing SearchListResult.
     */
    public static class SolrListBean {
        /**
         * addtime : 1470222139
         * categoryid : 1
         * dataid : 82
         * delstate : 0
         * name :
         * secondName : fa
         */

        private long addtime;
        /**
         * categoryid and dataid together name the matched record; the sample pairs category 1 with
         * data 82.
         */
        private int categoryid;
        private int dataid;
        /**
         * An int flag; the sample shows 0, and no code here interprets other values.
         */
        private int delstate;
        private String name;
        private String secondName;

        /**
         * Held as a long while the ids are int; the sample value 1470222139 would also fit an int.
         */
        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public int getDataid() {
            return dataid;
        }

        public void setDataid(int dataid) {
            this.dataid = dataid;
        }

        public int getDelstate() {
            return delstate;
        }

        public void setDelstate(int delstate) {
            this.delstate = delstate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSecondName() {
            return secondName;
        }

        public void setSecondName(String secondName) {
            this.secondName = secondName;
        }
    }
}
