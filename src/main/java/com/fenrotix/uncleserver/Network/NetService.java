/*
 * Retrofit API interface for the app's server calls. Every method sends a form-encoded POST whose
 * fields come from the given map, and each returns an unexecuted Call whose body is read as
 * BaseResult. A caller gets an instance from Retrofit.create, as OldSuppotMenuActivity does with
 * CommonUtils.buildRetrofit, and must then enqueue or execute the Call before any request goes
 * out. Paths are resolved against the base URL of that Retrofit instance. Some paths are bound to
 * more than one method, so those methods send identical requests for the same map.
 */
package com.fenrotix.uncleserver.Network;

import com.fenrotix.uncleserver.result.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetService {

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or a null value when it
     * builds the request, so callers should leave out absent parameters rather than put nulls in
     * the map.
     */
    @FormUrlEncoded
    @POST("order/order")
    Call<BaseResult> payOrder(@FieldMap Map<String, Object> map);


    /**
     * Paths without a leading slash are appended to the base URL's path, whether they begin with
     * home/, order/, user/ or aibilin/.
     */
    @FormUrlEncoded
    @POST("home/topAunts")
    Call<BaseResult> getTopAunts(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("aibilin/user/list")
    Call<BaseResult> getUserList(@FieldMap Map<String, Object> map);




    /**
     * This is the only path here that starts with a slash, so Retrofit resolves it from the host
     * root and drops any path that the base URL carries.
     */
    @FormUrlEncoded
    @POST("/aibilin/announce/showAnnounce")
    Call<BaseResult> getNotifi(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("aibilin/hot/show")
    Call<BaseResult> getHotShow(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("aibilin/repair/type")
    Call<BaseResult> getRepairType(@FieldMap Map<String, Object> map);


    /**
     * Same form-post pattern as the rest; only the path differs.
     */
    @FormUrlEncoded
    @POST("singlePoetry")
    Call<BaseResult> getTest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("aibilin/repair/owner")
    Call<BaseResult> getRepair(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("order/judgeTypeAndOrdertriage")
    Call<BaseResult> judge_type_and_ordertriage(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("user/getCouponState")
    Call<BaseResult> getCouponState(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/ccbHtml")
    Call<BaseResult> open_ccbHtml(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/ccbUrl")
    Call<BaseResult> open_ccbUrl(@FieldMap Map<String, Object> map);

    /**
     * Posts to order/sendSingleCoupon, while receiveEventCoupon posts to the separate path
     * order/sendSingleDayCoupon.
     */
    @FormUrlEncoded
    @POST("order/sendSingleCoupon")
    Call<BaseResult> open_doubleone_service(@FieldMap Map<String, Object> map);

    /**
     * pay_double_one and payBargainOrder share the path order/payBargainOrder, so the server
     * cannot tell which of the two methods a request came from.
     */
    @FormUrlEncoded
    @POST("order/payBargainOrder")
    Call<BaseResult> pay_double_one(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("order/payBargainOrder")
    Call<BaseResult> payBargainOrder(@FieldMap Map<String, Object> map);


    //1 帮砍价列表下已开通砍价特权的商品 0 帮砍价列表下可开通砍价特权的商品
    @FormUrlEncoded
    @POST("order/getBargainGoodsList")
    Call<BaseResult> getBargainGoodsList(@FieldMap Map<String, Object> map);



    /**
     * The bargain flow uses several order/ paths: bargain, bargainOrder, getBargainOrder,
     * getBargainOrderList, bargainRecord and updateBargainOrderNum, each with its own method.
     */
    @FormUrlEncoded
    @POST("order/bargain")
    Call<BaseResult> bargain(@FieldMap Map<String, Object> map);


    /**
     * bargainOrder and openPriv share the path order/bargainOrder, so any difference between them
     * must come from the fields in the map.
     */
    @FormUrlEncoded
    @POST("order/bargainOrder")
    Call<BaseResult> bargainOrder(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("order/bargainOrder")
    Call<BaseResult> openPriv(@FieldMap Map<String, Object> map);


    /**
     * Like every method here, this returns only the Call; the caller parses the result out of
     * BaseResult.
     */
    @FormUrlEncoded
    @POST("order/queryOrder")
    Call<BaseResult> query_order(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("order/getHouseSquare")
    Call<BaseResult> getHouseArea(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("user/getEntrancePic")
    Call<BaseResult> getEntrancePic(@FieldMap Map<String, Object> map);






    //order/updateBargainOrderNum接口 用于更新用户下的单的砍价组数量
    @FormUrlEncoded
    @POST("order/updateBargainOrderNum")
    Call<BaseResult> updateBargainOrderNum(@FieldMap Map<String, Object> map);





    //点击开始助力按钮生成助力码
    @FormUrlEncoded
    @POST("user/assist")
    Call<BaseResult> assist(@FieldMap Map<String, Object> map);



    //获取助力过的信息
    @FormUrlEncoded
    @POST("user/assisting")
    Call<BaseResult> assisting(@FieldMap Map<String, Object> map);



    //order/bargainRecord Post 用来计算左右滑动最后一个分组的用户所接受的当日砍价总金额
    @FormUrlEncoded
    @POST("order/bargainRecord")
    Call<BaseResult> bargainRecord(@FieldMap Map<String, Object> map);






    //现金抵用券服务的开通
    @FormUrlEncoded
    @POST("order/sendSingleDayCoupon")
    Call<BaseResult> receiveEventCoupon(@FieldMap Map<String, Object> map);



    //VIP等级的提交
    @FormUrlEncoded
    @POST("user/getSuperMember")
    Call<BaseResult> getSuperMember(@FieldMap Map<String, Object> map);


    // 获取我购买的保姆
    @FormUrlEncoded
    @POST("order/bookAunts")
    Call<BaseResult> getBookAunts(@FieldMap Map<String, Object> map);






    //bargianOrder 用来订单的砍价进度判断
    @FormUrlEncoded
    @POST("order/getBargainOrder")
    Call<BaseResult> getBargianOrder(@FieldMap Map<String, Object> map);


    //获取已经砍价砍价过的订单 获取最近使用的活动
    @FormUrlEncoded
    @POST("order/getBargainOrderList")
    Call<BaseResult> getBargainOrderList(@FieldMap Map<String, Object> map);


    /**
     * Sits under order/ with the other bargain endpoints, while other coupon calls such as
     * getCouponState use user/.
     */
    @FormUrlEncoded
    @POST("order/sendBargainCoupon")
    Call<BaseResult> sendBargainCoupon(@FieldMap Map<String, Object> map);






    /**
     * Price lookup under order/. The picture counterpart, getMedicalCarePic, is under system/, and
     * OldSuppotMenuActivity calls that one with a GetMedicalCarePriceParams map.
     */
    @FormUrlEncoded
    @POST("order/getMedicalCarePrice")
    Call<BaseResult> getMedicalCarePrice(@FieldMap Map<String, Object> map);




    //健康壕大屏
    @FormUrlEncoded
    @POST("system/getMedicalCarePic")
    Call<BaseResult> getMedicalCarePic(@FieldMap Map<String, Object> map);


    //助力活动
    @FormUrlEncoded
    @POST("user/getAssistanceActivity")
    Call<BaseResult> getAssistanceActivity(@FieldMap Map<String, Object> map);



    //回执到我的优惠券页面的红点通知
    @FormUrlEncoded
    @POST("user/refreshMessage")
    Call<BaseResult> haveNewMessage(@FieldMap Map<String, Object> map);


    //获取首页所有活动广告集合
    @FormUrlEncoded
    @POST("home/getHomeAd")
    Call<BaseResult> getHomeAd(@FieldMap Map<String, Object> map);


    //发送特殊优惠券
    @FormUrlEncoded
    @POST("order/getNewOrderCanUseCoupon")
    Call<BaseResult>getSpecailCoupon(@FieldMap Map<String, Object> map);


    /**
     * The home/ endpoints here and below each take the whole parameter map; the interface sets no
     * fixed fields.
     */
    @FormUrlEncoded
    @POST("home/getRedisMessageToUser")
    Call<BaseResult> getRedisMessageToUser(@FieldMap Map<String, Object> map);


    //更新用户所在城市
    @FormUrlEncoded
    @POST("home/updateUserCity")
    Call<BaseResult> upLoadAddressInfo(@FieldMap Map<String, Object> map);

    /**
     * Each call returns a fresh Call, and a Retrofit Call can run only once, so a repeated request
     * needs another call to this method.
     */
    @FormUrlEncoded
    @POST("home/getMyAllActivityMessage")
    Call<BaseResult> getMyAllActivityMessage(@FieldMap Map<String, Object> map);

    //获取省份城市
    @FormUrlEncoded
    @POST("user/province")
    Call<BaseResult> getUserProvince(@FieldMap Map<String, Object> map);

    /**
     * Response parsing is left to callers, which read the result from BaseResult, as
     * OldSuppotMenuActivity does with Gson.
     */
    @FormUrlEncoded
    @POST("user/getMyAllCouponsMessage")
    Call<BaseResult> getMyAllCouponsMessage(@FieldMap Map<String, Object> map);

    //获取壕币类目总分类
    @FormUrlEncoded
    @POST("order/getCategoryTitle")
    Call<BaseResult>getCategoryTitle(@FieldMap Map<String, Object> map);

    //获取首页保<壕>上的老人急救内容
    @FormUrlEncoded
    @POST("order/getHospitalOrderByDistance")
    Call<BaseResult>getHospitialList(@FieldMap Map<String, Object> map);


    //获取首页主要套餐的按钮图片 speil 专属保  life 生活保  all全能保 life_lv1 生活保year生活保花费1.35倍
    @FormUrlEncoded
    @POST("home/topAuntServer")
    Call<BaseResult>getTopAuntServer(@FieldMap Map<String, Object> map);


    //获取最新评论
    @FormUrlEncoded
    @POST("home/topAuntComments")
    Call<BaseResult>getTopAuntComments(@FieldMap Map<String, Object> map);

    //获取套餐家的活动
    @FormUrlEncoded
    @POST("home/getHkpackageLimit")
    Call<BaseResult>getHomeTaoCanList(@FieldMap Map<String, Object> map);

    //feedback 意见反馈接口
    @FormUrlEncoded
    @POST("user/feedBack")
    Call<BaseResult>feedback(@FieldMap Map<String, Object> map);



}
