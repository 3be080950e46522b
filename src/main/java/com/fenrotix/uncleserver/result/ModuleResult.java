/*
 * Holds a two-level list of text records under a BaseResult: a list of ModeulList groups, each
 * with its own list of ModuleValue entries, and every entry field is a String. Values are only
 * stored and handed back; no method checks, copies or orders them.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class ModuleResult extends BaseResult {

    /**
     * Public and also reachable through the accessors below, so code can read or replace it either
     * way, and both paths see the same reference.
     */
    public List<ModeulList> moduleList;

    public List<ModeulList> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModeulList> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * Not static, so each instance is tied to an enclosing ModuleResult; outside that class one is
     * built as result.new ModeulList().
     */
    public  class ModeulList{

        public List<ModuleValue> list;

        public List<ModuleValue> getList() {
            return list;
        }

        public void setList(List<ModuleValue> list) {
            this.list = list;
        }

        /**
         * Also a non-static inner class, so creating one needs a ModeulList instance, as in
         * group.new ModuleValue(), which in turn needs a ModuleResult.
         */
        public  class ModuleValue{
        private String mall_dataid;
        private String mall_descrip;
        private String mall_name;
        private String mall_picurl;
        /**
         * The price is kept as text, not a number, so any arithmetic needs the caller to parse it
         * first; unset fields here read null.
         */
        private String mall_price;
        private String mall_pro_parameterid;
        private String mall_productid;
        private String mall_tag;
        private String mall_title;
        /**
         * sort is a String too, so comparing it as text puts "10" before "9"; parse it to a number
         * before ordering entries by it.
         */
        private String sort;

            public String getMall_dataid() {
                return mall_dataid;
            }

            public void setMall_dataid(String mall_dataid) {
                this.mall_dataid = mall_dataid;
            }

            public String getMall_descrip() {
                return mall_descrip;
            }

            public void setMall_descrip(String mall_descrip) {
                this.mall_descrip = mall_descrip;
            }

            public String getMall_name() {
                return mall_name;
            }

            public void setMall_name(String mall_name) {
                this.mall_name = mall_name;
            }

            public String getMall_picurl() {
                return mall_picurl;
            }

            public void setMall_picurl(String mall_picurl) {
                this.mall_picurl = mall_picurl;
            }

            public String getMall_price() {
                return mall_price;
            }

            public void setMall_price(String mall_price) {
                this.mall_price = mall_price;
            }

            public String getMall_pro_parameterid() {
                return mall_pro_parameterid;
            }

            public void setMall_pro_parameterid(String mall_pro_parameterid) {
                this.mall_pro_parameterid = mall_pro_parameterid;
            }

            public String getMall_productid() {
                return mall_productid;
            }

            public void setMall_productid(String mall_productid) {
                this.mall_productid = mall_productid;
            }

            public String getMall_tag() {
                return mall_tag;
            }

            public void setMall_tag(String mall_tag) {
                this.mall_tag = mall_tag;
            }

            public String getMall_title() {
                return mall_title;
            }

            public void setMall_title(String mall_title) {
                this.mall_title = mall_title;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }
        }
    }

}
