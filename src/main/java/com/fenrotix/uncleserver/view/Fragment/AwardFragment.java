/*
 * Lists point or growth tasks for the current user and acts on taps. The list type comes from the
 * "key" argument. On each onResume and each refresh, a state request is posted and the shared
 * mData list that the adapter displays is refilled. A tapped row is routed by its state: some rows
 * jump to another screen or open the share dialog, and others post a claim request. A successful
 * claim refreshes the list, notifies refreshUIListener and shows the points gained. The share
 * dialog and its content are rebuilt on each onStart and serve the friend and circle share
 * callbacks.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.TaskAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.GetUnceivePointParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.TaskResult;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AwardFragment extends Fragment implements TaskAdapter.BtnTapListener,OnShareItemClickListener {
    private RecyclerView recy;
    private TaskAdapter taskAdapter;
    /**
     * A value of 1 fills the list from the point tasks and 2 from the growth tasks; any other
     * value leaves the list empty after each fetch.
     */
    private int type;
    /**
     * Handed to the adapter by reference, so it is only cleared and refilled, never replaced; the
     * adapter would not see a new list.
     */
    List<TaskResult.PointInfoVauleBean> mData = new ArrayList<>();


    public void setRefreshUIListener(RefreshUIListener refreshUIListener) {
        this.refreshUIListener = refreshUIListener;
    }

    /**
     * Called after each successful claim so the host can update its own views; when it is null, no
     * one is told.
     */
    public RefreshUIListener refreshUIListener;

    //分享相关
    private NewShareDialog shareDialog;
    private ShareContent shareContent;

    private ShareModel shareModel;

    @Override
    public void onFriendClick() {
        // Both share buttons send the same type "1" to shareAPPByType; they differ only in the
        // argument to shareWeiXin and the visit-count key.
        shareModel.shareWeiXin(1);
        //访问情况
        CommonUtils.SaveVisitCount(getActivity(), "inviteshareFriend");
        CommonUtils.shareAPPByType(getActivity(), "1");
    }

    @Override
    public void onCircleClick() {
        shareModel.shareWeiXin(2);
        //访问情况
        CommonUtils.SaveVisitCount(getActivity(), "inviteshareWX");
        CommonUtils.shareAPPByType(getActivity(), "1");
    }

    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {

    }

    @Override
    public void onSinaClick() {

    }

    //初始化分享dialog
    void initShareDialog() {
        shareDialog = new NewShareDialog(getActivity(),R.style.dim_dialog, AwardFragment.this);
        shareContent = new ShareContent();
        // The host must be a BaseActivity, because getContext() is cast to it; any other host
        // throws ClassCastException here.
        shareModel = new ShareModel((BaseActivity)getContext(),shareContent);

        shareContent.setDescription("示例应用");
        shareContent.setImg_url("http://image.service.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.service.example/qr");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_layout, container, false);
        recy = rootView.findViewById(R.id.recy);
        initRecyview();
        return rootView;
    }

    private void initRecyview() {
        taskAdapter = new TaskAdapter(getActivity(), mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(taskAdapter);
        taskAdapter.setBtnTabListener(this);

    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied with an int under "key"; a missing int gives 0, which matches
        // neither list type.
        this.type = getArguments().getInt("key");

    }

    @Override
    public void onStart() {
        // Running this in onStart rebuilds the dialog and share content each time the fragment
        // starts, before onResume loads the rows that can open it.
        super.onStart();
        //分享dialog初始化
        initShareDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that task states changed on other screens show up on return.
        getUnReceivePointState();
    }

    /**
     * 刷新
     */
    public void refresh(){
        getUnReceivePointState();
    }

    @Override
    public void btnClick(TaskResult.PointInfoVauleBean pointInfoVauleBean) {

        dealWithTab(pointInfoVauleBean);

    }


    private void getUnReceivePointState() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", getActivity());
        final GetUnReceivePointState getUnReceivePointState = retrofit.create(GetUnReceivePointState.class);

        ShareAppParams shareAppParams = new ShareAppParams();
        // Requires MyApplication.mUserInfo to be set; the numeric id becomes a string by
        // concatenation.
        shareAppParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        shareAppParams.initAccesskey();

        Call<BaseResult> call = getUnReceivePointState.getUnReceivePointState(CommonUtils.getPostMap(shareAppParams));


        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result keeps the old rows; only a non-empty one clears and
                        // reloads the list.
                        if (!CommonUtils.isEmpty(result.getResult())){
                            TaskResult taskResult = new Gson().fromJson(result.getResult(),TaskResult.class);

                            mData.clear();
                            if (type == 1){
                                mData.addAll(taskResult.getPointInfoVaule());
                            }else if (type == 2){
                                mData.addAll(taskResult.getGrowInfoValue());
                            }

                            taskAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     " + "网络连接失败，请稍后再试" + "     ", Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showshareDialog(){
        // The dialog exists only after onStart, so calls made before then do nothing.
        if (shareDialog != null){
            shareDialog.show();
        }
    }

    private void dealWithTab(TaskResult.PointInfoVauleBean pointInfoVauleBean){
        // State -1 routes by jump code to a screen, the share dialog or the invite page, and
        // unknown codes do nothing. State 0 claims the reward with receive type "1". State 1 only
        // shows a toast chosen by task type 0 or 1. Any other state is ignored.
        switch (pointInfoVauleBean.getState()){
            case -1:
                switch (pointInfoVauleBean.getJump()){
                    case 1:
                        // Codes 1 and 6 both open MainActivity and differ only in the extra key,
                        // toHome or toMine.
                        startActivity(new Intent(getActivity(),MainActivity.class)
                                .putExtra("toHome","toHome"));
                        break;
                    case 2:
                        // Relies on onStart having built the dialog; rows are loaded only after
                        // it.
                        shareDialog.show();
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(),PersonActivity.class));
                        break;
                    case 4:
                        // Category 26 supplies the title and is also passed, as a string, as the
                        // server id.
                        String title = CommonUtils.getServiceTitleByCategoryId(26);
                        startActivity(new Intent(getActivity(),MyPackageActivity.class)
                        .putExtra("serverid","26")
                        .putExtra("title",title)
                        .putExtra("type","4"));
                        break;
                    case 5:
                        CommonUtils.jumpInviteWeb(getActivity());
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(),MainActivity.class)
                        .putExtra("toMine","toMine"));
                        break;

                }
                break;
            case 0:
                getUnReceivePoint(pointInfoVauleBean,"1");
                break;
            case 1:
                if (pointInfoVauleBean.getTaskType() == 0){
                    Toast.makeText(getActivity(),"明天再来吧",Toast.LENGTH_LONG).show();
                }else if (pointInfoVauleBean.getTaskType() == 1){
                    Toast.makeText(getActivity(),"任务已完成",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * The parameter type shadows the list-type field, so the receive type sent below is the
     * caller's argument, "1" from dealWithTab. Point type and id become strings by concatenation.
     */
    private void getUnReceivePoint(TaskResult.PointInfoVauleBean pointInfoVauleBean,String type){

        final String pointType = pointInfoVauleBean.getPoint_type()+"";
        String pointid = pointInfoVauleBean.getPointid() + "";

        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", getActivity());
        final GetUnReceivePoint getUnReceivePoint = retrofit.create(GetUnReceivePoint.class);

        GetUnceivePointParams getUnceivePointParams = new GetUnceivePointParams();

        getUnceivePointParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        getUnceivePointParams.setPoint_type(pointType);
        getUnceivePointParams.setPointid(pointid);
        getUnceivePointParams.setReceive_type(type);
        getUnceivePointParams.initAccesskey();

        Call<BaseResult> call = getUnReceivePoint.getUnReceivePoint(CommonUtils.getPostMap(getUnceivePointParams));

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The amount shown comes from the tapped row, not from the server reply.
                        int integral = pointInfoVauleBean.getPoint();

                        MyToast.showToast(getActivity(), "领取成功");

                        // Re-fetching the list makes the claimed row show its new state; the
                        // listener then lets the host update as well.
                        refresh();

                        if (refreshUIListener != null) {
                            refreshUIListener.refreshUI();
                        }

                        CommonUtils.showBlueTextDialog("恭喜您获取" + integral + "积分",
                                "温馨提醒", "好的", getActivity(), integral);
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     " + "网络连接失败，请稍后再试" + "     ", Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit builds both of these interfaces from their annotations; each posts the map as form
     * fields to a path relative to the base URL.
     */
    private interface GetUnReceivePoint {
        @FormUrlEncoded
        @POST("user/getUnreceivePoint")
        Call<BaseResult> getUnReceivePoint(@FieldMap Map<String, Object> map);
    }


    private interface GetUnReceivePointState {
        @FormUrlEncoded
        @POST("user/haveUnreceivePoint")
        Call<BaseResult> getUnReceivePointState(@FieldMap Map<String, Object> map);
    }

    public interface RefreshUIListener {
        void refreshUI();
    }
}
