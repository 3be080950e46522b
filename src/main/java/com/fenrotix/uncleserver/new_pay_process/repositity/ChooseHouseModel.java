/*
 * Supplies data for the house-selection screen through LiveData. getHouseBeanData fills a
 * ChooseHouseBean with fixed title, duration, price and image values plus a description resource
 * and sets it synchronously, so it must run on the main thread. getHouseArea sends a Retrofit
 * request for one category's area list and, on success, parses the JSON result and posts its
 * house-square list from the callback. getInstance creates one shared instance on first use.
 */
package com.fenrotix.uncleserver.new_pay_process.repositity;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.params.GetHouseAreaParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.HouseAreaResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 选择房屋 model
 */
public class ChooseHouseModel {
    private Context context;

    public static ChooseHouseModel chooseHouseModel;
    /**
     * The first caller's context is kept for all later callers; a later context argument is
     * ignored.
     */
    public static ChooseHouseModel getInstance(Context context){
        if (chooseHouseModel == null){
            chooseHouseModel = new ChooseHouseModel(context);
        }
        return chooseHouseModel;
    }

    public ChooseHouseModel(Context context) {
        this.context = context;
    }


    /**
     * 获取房屋信息
     * @param data 需要更改data
     */
    public void getHouseBeanData(MutableLiveData<ChooseHouseBean> data){
        String desc = context.getResources().getString(R.string.service_desc);
        ChooseHouseBean chooseHouseBean = new ChooseHouseBean();
        chooseHouseBean.setImg_title("全屋深度日常保洁");
        chooseHouseBean.setImg_content("美好生活 触手可及");
        // The numeric hour and its display text "2小时" are set separately, so changing one requires
        // changing the other by hand.
        chooseHouseBean.setHour(2);

        chooseHouseBean.setHour_text("2小时");
        chooseHouseBean.setPrice("38");
        chooseHouseBean.setDesc(desc);
        chooseHouseBean.setImgUrl("http://image.provider.example/img_Cleanthedesktop.png");
        data.setValue(chooseHouseBean);
    }

    /**
     * 获取房屋面积数据
     */
    public void getHouseArea(String categoryid, MutableLiveData<List<HouseAreaResult.HouseSquareBean>> houseBeanList_liveData){

        //初始化retrofit
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.provider.example/api/",context);
        //创建接口实例
        NetService request = retrofit.create(NetService.class);
        //初始化请求参数
        GetHouseAreaParams params = new GetHouseAreaParams();
        params.setCategoryid(categoryid);
        // Both fields are set before getPostMap reads the params object below, so they go into the
        // posted map.
        params.initAccesskey();
        //获取call对象
        Call<BaseResult> data = request.getHouseArea(CommonUtils.getPostMap(params));
        //去发起网络请求
        data.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                //获取请求结果
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // An empty result string leaves the LiveData unchanged, so observers keep
                        // their previous list.
                        if(!CommonUtils.isEmpty(baseResult.getResult())){
                            HouseAreaResult result = new Gson().fromJson(baseResult.getResult(), HouseAreaResult.class);
                            // postValue can be called from any thread and delivers the value on
                            // the main thread, which suits this callback.
                            houseBeanList_liveData.postValue(result.getHouseSquare());
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Ends here when the request cannot reach the server or its response cannot be
                // converted; the LiveData is not updated.
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
