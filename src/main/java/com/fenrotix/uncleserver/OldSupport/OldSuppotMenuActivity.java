/*
 * Menu screen that shows two server-supplied images and a title, then opens OldSpportBookActivity
 * when the middle image is tapped. The BaseActivity hooks split the work: getIntentData reads
 * serverid, title and needpic; findViews sets the layout and looks up views; initViews starts the
 * image request; addListeners wires the clicks. initViews and addListeners depend on the values
 * and views from the first two hooks, so those must run first. getMedicalPic fills imgList and
 * miniList from the response, and the click handler passes both on.
 */
package com.fenrotix.uncleserver.OldSupport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.open.utils.Global;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetMedicalCarePriceParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MedResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldSuppotMenuActivity extends BaseActivity {


    private RoundedImageView roundedImageView_top;
    private RoundedImageView roundedImageView_middle;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Null when the extra is missing; in the click handler, serverid + "" then becomes the text
     * "null".
     */
    private String serverid;
    private String title;
    /**
     * 0 when the intent has no needpic extra.
     */
    private int needpic;
    /**
     * imgList 存放放大图片的地址
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Both lists start empty and are filled only by a successful response, from mi_list here and
     * mdp_list for imgList.
     */
    private ArrayList<String> miniList = new ArrayList<>();


    /**
     * 获取上个页面传过来的数据
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        needpic = getIntent().getIntExtra("needpic", 0);

    }


    /**
     * 绑定界面
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls, or they find nothing.
        setContentView(R.layout.old_support_menu);
        roundedImageView_top = findViewById(R.id.iv_top);
        roundedImageView_middle = findViewById(R.id.iv_middle);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_top_title);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        super.initViews();

        // The request is asynchronous, so the title below is shown before any image arrives.
        getMedicalPic();
        // An empty or missing title extra leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }


    /**
     * 添加点击事件
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        roundedImageView_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the lists as they are at tap time, so a tap before the response arrives
                // passes empty lists. miniList goes as a Serializable extra while imgList uses
                // putStringArrayListExtra, so the receiver must read each one its own way.
                startActivity(new Intent(Global.getContext(), OldSpportBookActivity.class)
                        .putExtra("serverid", serverid + "")
                        .putExtra("title", title)
                        .putExtra("needpic", needpic)
                        .putExtra("home", "home")
                        .putExtra("book_type", "1")
                        .putExtra("jumptype", "banner")
                        .putStringArrayListExtra("imgList", imgList)
                        .putExtra("miniList", miniList));
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 请求数据
     */

    private void getMedicalPic() {
        // Builds a new Retrofit service on each request; the NetService paths are resolved against
        // this base URL.
        NetService netService = CommonUtils.buildRetrofit("https://www.service.example/api/", Global.getContext()).create(NetService.class);
        GetMedicalCarePriceParams getMedicalCarePriceParams = new GetMedicalCarePriceParams();
        // Must run before getPostMap, so that whatever it sets is part of the posted form fields.
        getMedicalCarePriceParams.initAccesskey();
        // Retrofit delivers these callbacks on the Android main thread, so views can be updated
        // directly inside them.
        netService.getMedicalCarePic(CommonUtils.getPostMap(getMedicalCarePriceParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit leaves the body null for non-2xx responses; that body is passed to
                // ResultHandler as it is.
                ResultHandler.Handle(Global.getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result skips the whole update, so the images and both lists
                        // keep their earlier contents.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            MedResult medResult = new Gson().fromJson(result.getResult(), MedResult.class);
                            // The first entry goes to the top image and the second, if present, to
                            // the middle one; a one-entry list leaves middle null and its view
                            // untouched.
                            if (medResult.getMp_list().size() > 0) {
                                String top = medResult.getMp_list().get(0);
                                String middle = medResult.getMp_list().size() > 1 ? medResult.getMp_list().get(1) : null;

                                if (!TextUtils.isEmpty(top)) {
                                    // Glide with the activity ties the load to the activity's
                                    // lifecycle, so it stops when the screen is destroyed.
                                    Glide.with(mBaseActivity).load(top).into(roundedImageView_top);
                                }
                                if (!TextUtils.isEmpty(middle)) {
                                    Glide.with(mBaseActivity).load(middle).into(roundedImageView_middle);
                                }
                            }

                            // Cleared before refilling, so a repeated request replaces the list
                            // instead of appending; a null or empty mdp_list leaves it empty.
                            imgList.clear();
                            if (medResult.getMdp_list() != null && medResult.getMdp_list().size() > 0) {
                                imgList.addAll(medResult.getMdp_list());
                            }
                            // Same clear-then-fill rule for miniList, taken from mi_list.
                            miniList.clear();
                            if (medResult.getMi_list() != null && medResult.getMi_list().size() > 0) {
                                miniList.addAll(medResult.getMi_list());
                            }

                        }
                    }

                    // Server-reported errors leave the screen unchanged and show nothing.
                    @Override
                    public void onError(String errCode, String errMsg) {

                    }

                    @Override
                    public void onNetError() {
                        // The padded text is shown through the platform Toast, while onFailure
                        // uses MyToast with unpadded text.
                        Toast.makeText(Global.getContext(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Covers failures where no response came back at all, so ResultHandler is not
                // involved.
                MyToast.makeText(Global.getContext(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();

            }
        });
    }


}
