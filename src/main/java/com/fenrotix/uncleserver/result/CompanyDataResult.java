/*
 * Adds one list of ListCompany to the BaseResult fields; the list is stored and returned as the
 * same reference and is null until set.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ListCompany;

import java.util.List;

public class CompanyDataResult extends BaseResult {
	private List<ListCompany> companyList;

	public List<ListCompany> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<ListCompany> companyList) {
		this.companyList = companyList;
	}

}
