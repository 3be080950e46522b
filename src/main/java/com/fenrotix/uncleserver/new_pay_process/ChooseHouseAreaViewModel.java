/*
 * Holds the LiveData for the house-area screen: the bound ChooseHouseBean and the list of area
 * tiles. Each getter creates its LiveData on first use and returns that same instance afterwards.
 * The request methods pass that instance to the ChooseHouseModel singleton, so observers
 * registered through the getters receive whatever it posts.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.new_pay_process.repositity.ChooseHouseModel;
import com.fenrotix.uncleserver.result.HouseAreaResult;

import java.util.List;

public class ChooseHouseAreaViewModel extends ViewModel {
    private MutableLiveData<ChooseHouseBean> choosehouseBean_livedata;
    public MutableLiveData<List<HouseAreaResult.HouseSquareBean>> houserSqure_livedata;

    public MutableLiveData<List<HouseAreaResult.HouseSquareBean>> getHouserSqure() {
        if(houserSqure_livedata == null){
            houserSqure_livedata = new MutableLiveData<>();
        }
        return houserSqure_livedata;
    }

    public MutableLiveData<ChooseHouseBean> getChooseHouseBean() {
        if(choosehouseBean_livedata == null){
            choosehouseBean_livedata = new MutableLiveData<>();
        }
        return choosehouseBean_livedata;
    }

    public void requestHouseSquareData(){
        // The category id "29" is fixed here, and the model is obtained with the application's
        // base context.
        ChooseHouseModel.getInstance(MyApplication.getInstance().getBaseContext()).getHouseArea("29",getHouserSqure());
    }

    public void requestHouseBeanData(){
        ChooseHouseModel.getInstance(MyApplication.getInstance().getBaseContext()).getHouseBeanData(getChooseHouseBean());
    }
}
