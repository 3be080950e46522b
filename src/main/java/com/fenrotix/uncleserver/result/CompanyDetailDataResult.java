/*
 * Pairs one CompanyDetail with a list of Aunt on top of the BaseResult fields; the two are set
 * independently, so either may be null while the other is filled.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.CompanyDetail;

import java.util.List;

public class CompanyDetailDataResult extends BaseResult {

	private CompanyDetail companyInfo;

	public List<Aunt> getAuntList() {
		return auntList;
	}

	public void setAuntList(List<Aunt> auntList) {
		this.auntList = auntList;
	}
	private List<Aunt> auntList;

	public CompanyDetail getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyDetail companyInfo) {
		this.companyInfo = companyInfo;
	}
}
