/*
 * Shows one mall product, picked by the pro_parameterid intent extra, and lets the user add it to
 * the cart, order it directly, or open the cart or a web chat page. Each time the activity
 * resumes, getParameterDetail posts the id to the mall API, decodes the JSON string in the result
 * with Gson, and fills the price, name, description and image banner. Every request method builds
 * its own Retrofit client and fills a params object. It then calls initAccesskey, converts the
 * params with CommonUtils.getPostMap, and enqueues a form POST whose response is routed through
 * ResultHandler. The add-to-cart button also raises a local tap counter that is shown as a badge.
 */
package com.fenrotix.uncleserver.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.MallParameterValue;
import com.fenrotix.uncleserver.params.AddShopCarParams;
import com.fenrotix.uncleserver.params.DeleShopParams;
import com.fenrotix.uncleserver.params.GetParameterDetailParams;
import com.fenrotix.uncleserver.params.ModifyQuantityParas;
import com.fenrotix.uncleserver.params.ShopBookParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MallParameterValueResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ProductDetailActivity extends BaseActivity {
    /**
     * Sent as the contentid extra, with contenttype "news", when the chat button opens
     * NewMallWebActivity.
     */
    public static final String link = "http://mall.example/wechat/auth/go?uri=/wechat/other/mistore";
    private FrameLayout back;
    private String quantity;
    private TextView tv_quantity;
    private TextView tv_product_price;
    private TextView tv_product_name;
    private TextView tv_product_desc;
    private TextView tv_add_car;
    private TextView tv_submit_ord;
    private TextView tv_chat;
    private TextView tv_car;
    /**
     * Counts add-to-cart taps in this activity instance only. It starts at 0 each time the
     * activity is created and is never read back from the server, so the badge reflects taps, not
     * the stored cart.
     */
    private int number = 0;
    /**
     * Product parameter id from the pro_parameterid extra. It keys the detail request and every
     * add-to-cart request, and it is forwarded to the order screen.
     */
    private String parameterid;
    /**
     * Image carousel for the product pictures. It is filled and started only when the detail
     * request succeeds.
     */
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_product_detail);
        back = findViewById(R.id.back);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_desc = findViewById(R.id.tv_product_desc);
        tv_add_car = findViewById(R.id.tv_add_car);
        tv_submit_ord = findViewById(R.id.tv_submit_ord);
        tv_chat = findViewById(R.id.tv_chat);
        tv_car = findViewById(R.id.tv_car);
        tv_submit_ord = findViewById(R.id.tv_submit_ord);
        banner = findViewById(R.id.banner);
        // The loader must be in place before getParameterDetail calls banner.start(), because the
        // banner uses it to draw every image URL.
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器

    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Stays null if the launching Intent has no pro_parameterid extra, and that null is then
        // passed into every request below.
        parameterid = getIntent().getStringExtra("pro_parameterid");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart screen. On return, onResume reloads the product details.
                startActivity(new Intent(ProductDetailActivity.this, ShoppingCarActivity.class));
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the web page at the link constant instead of a native chat screen.
                startActivity(new Intent(ProductDetailActivity.this, NewMallWebActivity.class)
                        .putExtra("contenttype", "news")
                        .putExtra("contentid", link));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever launched it.
                finish();
            }
        });
        tv_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends quantity "1". The request is asynchronous, so the badge below
                // updates before the server answers and also counts taps whose request later
                // fails.
                addShopCar(parameterid, "1");
                number++;
                // number has just been raised from at least 0, so this check passes on every tap.
                // For example, the first tap goes 0 -> 1 and shows the badge with "1", and a third
                // tap shows "3".
                if (number >= 1) {
                    tv_quantity.setVisibility(View.VISIBLE);
                    tv_quantity.setText(number + "");
                }
            }
        });
        tv_submit_ord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String proParameterid = parameterid;
                // Goes straight to order confirmation with a fixed quantity of "1" and source "2",
                // without using the cart.
                startActivity(new Intent(ProductDetailActivity.this, ConfimOrderActivity.class)
                        .putExtra("quantity", "1")
                        .putExtra("pro_parameterid", parameterid)
                        .putExtra("source", "2")
                );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so coming back from the cart, order or
        // chat screen re-requests and redraws all product fields and images.
        getParameterDetail(parameterid);
    }

    private void getParameterDetail(String pro_parameterid) {
        // A new Retrofit client is built for each call, using the API base URL and this activity
        // as the context for CommonUtils.
        GetParameterDetail getParameterDetail = CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(GetParameterDetail.class);
        GetParameterDetailParams params = new GetParameterDetailParams();
        params.setPro_parameterid(pro_parameterid);
        // initAccesskey is called only after the data fields are set, which is the same order
        // every request method in this class follows.
        params.initAccesskey();
        // getPostMap turns the params object into the map that the @FieldMap interface method
        // sends as form fields. enqueue delivers the callbacks asynchronously.
        getParameterDetail.getParameterDetail(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit's body() is null for a non-2xx HTTP status, and handling that case is
                // left to ResultHandler.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result string ends here and leaves the previously shown values
                        // on screen.
                        if (CommonUtils.isEmpty(result.getResult())) return;
                        // The payload arrives as a JSON string inside the result field and is
                        // decoded into MallParameterValueResult. The product itself sits under
                        // getParameterDetail().
                        MallParameterValueResult parameterDetailResult = new Gson().fromJson(result.getResult(), MallParameterValueResult.class);
                        MallParameterValue parameterDetail = parameterDetailResult.getParameterDetail();
                        String mall_name = parameterDetail.getMall_name();
                        List<String> mall_picurls = parameterDetail.getMall_picurls();
                        // Prefixes the raw price with the yuan sign, so a price of 99 is shown as
                        // "¥99".
                        tv_product_price.setText("¥" + parameterDetail.getMall_price());
                        tv_product_name.setText(parameterDetail.getMall_name());
                        tv_product_desc.setText(parameterDetail.getMall_content());
                        // The list holds picture URL strings, and GlideImageLoader casts each one
                        // to String when the banner draws it.
                        banner.setImages(mall_picurls);
                        // setImages only stores the list, and start() is what makes the banner
                        // render and begin cycling.
                        banner.start();

                    }

                    @Override
                    public void onNetError() {
                        // ResultHandler's network-error path shows this toast and makes no retry.
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Retrofit calls onFailure when no usable response arrived, such as on a network
                // exception. It shows the same message as onNetError.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds quantity units of the given product to the current user's cart through the
     * mallorder/shopping endpoint. On success it only shows a toast, and it does not touch the
     * badge counter.
     */
    private void addShopCar(String parameterid,String quantity) {
        AddShopCar addShopCar =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(AddShopCar.class);
        AddShopCarParams params = new AddShopCarParams();
        params.setPro_parameterid(parameterid);
        // Reads the user id from the app-wide MyApplication.mUserInfo, so that object must be set
        // before this runs. Appending "" turns the id into the String the params setter takes.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setQuantity(quantity);
        params.initAccesskey();
        addShopCar.addShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The success toast is shown before the empty-result check, so it appears
                        // even when the server returns no payload.
                        MyToast.showToast(ProductDetailActivity.this, "加入购物车成功");
                        if (CommonUtils.isEmpty(result.getResult())) return;

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Posts the same AddShopCarParams shape (product id, user id, quantity) to mallorder/bookinfo.
     * On success it only checks for an empty result and takes no further action.
     */
    private void bookInfo(String product_id, String quantity) {
        BookInfo bookInfo =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(BookInfo.class);
        AddShopCarParams params = new AddShopCarParams();
        params.setPro_parameterid(product_id);
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setQuantity(quantity);
        params.initAccesskey();
        bookInfo.bookInfo(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) return;
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //购物车--------------------------------------------------------

    //修改数量
    private void modifyQuantity(String tempid, String quantity) {
        // Posts a quantity change to mallorder/modifyQuantity, following the same build, fill,
        // initAccesskey and enqueue sequence as the other request methods.
        ModifyQuantity modifyQuantity =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(ModifyQuantity.class);
        ModifyQuantityParas params = new ModifyQuantityParas();
        params.setUserid(tempid);
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setQuantity(quantity);
        params.initAccesskey();
        modifyQuantity.modifyQuantity(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) return;
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the user id and tempid to mallorder/deletShop. Every callback path only shows a toast
     * or returns.
     */
    private void deleteShopCar(String tempid, String quantity) {
        DeleteShopCar deleteShopCar =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(DeleteShopCar.class);
        DeleShopParams params = new DeleShopParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setTempid(tempid);
        params.initAccesskey();
        deleteShopCar.deleteShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) return;
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //-------------------------------------------------------------


    private void shopBook(String shopid, String Category) {
        // Sends the user id and shopid to mallorder/shopBook. A successful result is checked only
        // for emptiness.
        ShopBook shopBook =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(ShopBook.class);
        ShopBookParams params = new ShopBookParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setShopid(shopid);
        params.initAccesskey();
        shopBook.shopBook(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) return;
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same ShopBookParams as shopBook (user id and shopid) but posts them to
     * mallorder/getContent.
     */
    private void getContent(String shopid, String Category) {
        GetContent getContent =
                CommonUtils.buildRetrofit("https://mall.example/api/", mBaseActivity).create(GetContent.class);
        ShopBookParams params = new ShopBookParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setShopid(shopid);
        params.initAccesskey();
        getContent.getContent(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) return;
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 添加购物车
     */
    private interface AddShopCar {
        @FormUrlEncoded
        @POST("mallorder/shopping")
        Call<BaseResult> addShopCar(@FieldMap Map<String, Object> params);
    }

    /**
     * Endpoint behind getParameterDetail. The result field of its response carries the product
     * JSON that onResume's request decodes.
     */
    private interface GetParameterDetail {
        @FormUrlEncoded
        @POST("mallorder/getParameterDetail")
        Call<BaseResult> getParameterDetail(@FieldMap Map<String, Object> params);
    }

    /**
     * 直接下单
     */
    private interface BookInfo {
        /**
         * Same form-field POST pattern as AddShopCar, aimed at mallorder/bookinfo.
         */
        @FormUrlEncoded
        @POST("mallorder/bookinfo")
        Call<BaseResult> bookInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * 修改数量
     */
    private interface ModifyQuantity {
        /**
         * Same form-field POST pattern, aimed at mallorder/modifyQuantity.
         */
        @FormUrlEncoded
        @POST("mallorder/modifyQuantity")
        Call<BaseResult> modifyQuantity(@FieldMap Map<String, Object> params);
    }

    /**
     * 删除购物车
     */
    private interface DeleteShopCar {
        /**
         * Same form-field POST pattern. The path is spelled deletShop, and the string must match
         * exactly for the request to reach that route.
         */
        @FormUrlEncoded
        @POST("mallorder/deletShop")
        Call<BaseResult> deleteShopCar(@FieldMap Map<String, Object> params);
    }

    /**
     * 加入收藏
     */
    private interface ShopBook {
        /**
         * Same form-field POST pattern, aimed at mallorder/shopBook.
         */
        @FormUrlEncoded
        @POST("mallorder/shopBook")
        Call<BaseResult> shopBook(@FieldMap Map<String, Object> params);
    }

    private interface GetContent {
        /**
         * Same form-field POST pattern, aimed at mallorder/getContent.
         */
        @FormUrlEncoded
        @POST("mallorder/getContent")
        Call<BaseResult> getContent(@FieldMap Map<String, Object> params);
    }

    /**
     * Adapter that lets the Banner library draw its images through Glide. An inner (non-static)
     * class is used so it can be created directly in findViews.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner passes each element of the list given to setImages as path. A non-String
            // element makes this cast throw ClassCastException.
            String url = (String) path;
            // Glide.with(context) ties the image load to that context's lifecycle and loads the
            // URL asynchronously into the banner's ImageView.
            Glide.with(context).load(url).into(imageView);

        }
    }


}
