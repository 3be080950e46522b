/*
 * Response wrapping a list of HospitalCompanyListBean entries, each pairing two int ids with a
 * hospital name string.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class HospitaListResult extends BaseResult {
    /**
     * The capitalised field name matches its accessors; the list is null until set.
     */
    private List<HospitalCompanyListBean> HospitalCompanyList;

    public List<HospitalCompanyListBean> getHospitalCompanyList() {
        return HospitalCompanyList;
    }

    public void setHospitalCompanyList(List<HospitalCompanyListBean> HospitalCompanyList) {
        this.HospitalCompanyList = HospitalCompanyList;
    }

    /**
     * The sample lists companyid and dataid but not hospital, so an entry shaped like it has a
     * null hospital; the ints read 0 when never set.
     */
    public static class HospitalCompanyListBean {
        /**
         * companyid : 0
         * dataid : 42
         */

        private int companyid;
        private int dataid;
        private String hospital;

        public int getCompanyid() {
            return companyid;
        }

        public void setCompanyid(int companyid) {
            this.companyid = companyid;
        }

        public int getDataid() {
            return dataid;
        }

        public void setDataid(int dataid) {
            this.dataid = dataid;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }
    }
}
