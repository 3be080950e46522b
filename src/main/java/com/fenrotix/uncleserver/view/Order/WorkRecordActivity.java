/*
 * Shows the work records of the aunts on one order, with a row of avatars for switching between
 * aunts. requestOnCreate calls workAunt, which fetches the aunt list for the intent's orderid,
 * builds one avatar view per aunt and then requests the first aunt's records through workRecord.
 * Tapping an avatar calls setAunt, which moves the selection marker and requests that aunt's
 * records, while pull-to-refresh repeats the request for the field auntid. The activity and its
 * adapter share recordList, so each response is applied by clearing and refilling that list and
 * notifying the adapter.
 */
package com.fenrotix.uncleserver.view.Order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.WorkAunt;
import com.fenrotix.uncleserver.data.model.WorkRecord;
import com.fenrotix.uncleserver.params.WorkRecordParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 干活记录界面
 */
public class WorkRecordActivity extends BaseActivity {
    /**
     * Pull-to-refresh container; its handler reloads the records of the currently selected aunt.
     */
    private AnimPtrFrameLayout ptrFrameLayout;
    /**
     * Placeholder shown instead of the list when a record request fails with a ConnectException
     * while the device reports no network; its reload action repeats that request.
     */
    private BlankView blank_view;
    private RecyclerView rv_work_record;
    private LinearLayoutManager linearLayoutManager;
    private WorkRecordAdapter workRecordAdapter;
    /**
     * The same list instance the adapter reads, so responses refill it in place rather than
     * replacing the reference.
     */
    private List<WorkRecord> recordList;
    private int mPage = 1;
    /**
     * Loading dialog shared by both requests; each request shows it before enqueueing and
     * dismisses it in both the response and failure callbacks.
     */
    private LoadingDialog dialog;
    /**
     * Holds one inflated avatar view per aunt, added in the same order as workAunts, so a child
     * index here is also an index into that list.
     */
    private LinearLayout pic_ayi;
    /**
     * Aunts from the aunt list request; replaced by the response list, so its indexes line up with
     * the children of pic_ayi.
     */
    private List<WorkAunt> workAunts;
    /**
     * Id of the selected aunt as a string; null until the aunt list arrives with at least one
     * entry, and pull-to-refresh sends nothing while it is null.
     */
    private String auntid;
    /**
     * Overwritten by the "orderid" intent extra, so it is null rather than empty when the extra is
     * missing; sent with both requests.
     */
    private String orderid = "";

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls, which search the views it
        // inflates.
        setContentView(R.layout.activity_work_record);
        ptrFrameLayout = (AnimPtrFrameLayout) findViewById(R.id.ptrframlayout);
        blank_view = (BlankView) findViewById(R.id.blank_view);
        rv_work_record = (RecyclerView) findViewById(R.id.recyclerview);
        pic_ayi = (LinearLayout) findViewById(R.id.ll_aunt_container);
        // The back view simply closes the screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderid = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The lists are created before the adapter so the adapter is handed the very recordList
        // that workRecord later refills.
        workAunts = new ArrayList<>();
        recordList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter keeps this reference without copying it, which is what lets
        // notifyDataSetChanged reflect recordList.clear and addAll.
        workRecordAdapter = new WorkRecordAdapter(recordList);
        dialog = new LoadingDialog(this);
        rv_work_record.setLayoutManager(linearLayoutManager);
        rv_work_record.setAdapter(workRecordAdapter);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the record list is at its top, as judged by
                // the library's default check applied to rv_work_record.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_work_record, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a selected aunt there is nothing to reload, so the header is closed at
                // once; otherwise workRecord closes it in its response or failure callback.
                if (auntid != null)
                    workRecord(auntid);
                else
                    frame.refreshComplete();
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Records are not requested here directly; workAunt requests them for the first aunt once
        // the aunt list arrives.
        workAunt();
    }

    /**
     * 切换对应保姆
     */
    private void setAunt(final int i) {
        // i is a child index of pic_ayi, which matches workAunts; the id is turned into a string
        // by concatenation, so an id of 7 becomes "7".
        auntid = "" + workAunts.get(i).getAuntid();
        // For every avatar, the second child of its first child is the selection marker; all are
        // hidden and only index i is shown again, so just the tapped avatar keeps its marker.
        for (int j = 0; j < pic_ayi.getChildCount(); j++) {
            ((ViewGroup) ((ViewGroup) pic_ayi.getChildAt(j)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            if (j == i) {
                ((ViewGroup) ((ViewGroup) pic_ayi.getChildAt(j)).getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
        //触发保姆上工数据请求
        workRecord("" + workAunts.get(i).getAuntid());
    }

    /**
     * 记录接口
     */
    private void workRecord(final String auntid) {
        // Each call builds a fresh service on the fixed base URL, against which the relative path
        // in WorkRecordService is resolved.
        WorkRecordService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(WorkRecordService.class);
        WorkRecordParams params = new WorkRecordParams();
        params.setAuntid(auntid);
        params.setOrderid(orderid);
        // The access key is set on params before getPostMap turns them into form fields.
        params.initAccesskey();
        dialog.show();
        service.workRecord(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Any HTTP response closes the dialog and refresh header and shows the list again,
                // undoing a placeholder left by an earlier failure.
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                blank_view.setVisibility(View.GONE);
                rv_work_record.setVisibility(View.VISIBLE);
                // response.body() is null for non-2xx responses under Retrofit; how ResultHandler
                // routes the body into onSuccess, onError or onNetError is decided inside
                // ResultHandler.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only code "1" with a non-empty result string is parsed; that string is
                        // itself JSON which Gson maps into WorkRecordResult.
                        if (!CommonUtils.isEmpty(result.getResult()) && result.getCode().equals("1")) {
                            WorkRecordResult result1 = new Gson().fromJson(result.getResult(), WorkRecordResult.class);
                            // The list is replaced when the response holds at least one record.
                            // An empty or missing list clears the previously shown records.
                            if (result1 != null && result1.getRecordList() != null && result1.getRecordList().size() > 0) {
                                recordList.clear();
                                recordList.addAll(result1.getRecordList());
                                workRecordAdapter.notifyDataSetChanged();
                            } else {
                                recordList.clear();
                                workRecordAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Server error codes and network errors reported through the handler leave the
                    // shown list as it was.
                    @Override
                    public void onError(String resultCode, String resultMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Log.e("OrderListFragment", "onFailure: ");
                dialog.dismiss();
                // The placeholder appears only for a ConnectException while no network is
                // available; other failures keep the current list and just show the toast.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        rv_work_record.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry uses the auntid parameter captured by this call, not
                                // the field, so it reloads the same aunt even if another was
                                // selected afterwards.
                                workRecord(auntid);
                            }
                        });
                    }
                }
                // The refresh header is closed and the toast is shown on every failure, whether or
                // not the placeholder appeared.
                ptrFrameLayout.refreshComplete();
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保姆头像列表接口
     */
    private void workAunt() {
        // Only orderid is sent here, since the aunt list is requested per order before any aunt is
        // known.
        WorkAuntService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(WorkAuntService.class);
        WorkRecordParams params = new WorkRecordParams();
        params.setOrderid(orderid);
        params.initAccesskey();
        dialog.show();
        service.workAunt(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Same acceptance check as workRecord; an empty or missing aunt list
                        // leaves auntid null, adds no avatars and requests no records.
                        if (!CommonUtils.isEmpty(result.getResult()) && result.getCode().equals("1")) {
                            WorkAuntResult result1 = new Gson().fromJson(result.getResult(), WorkAuntResult.class);
                            if (result1 != null && result1.getAuntList() != null && result1.getAuntList().size() > 0) {
                                // auntid starts as the first aunt, matching the marker shown for
                                // index 0 below and the record request made after the loop.
                                workAunts = result1.getAuntList();
                                auntid = "" + workAunts.get(0).getAuntid();
                                //添加保姆头像到预览列表
                                for (int i = 0; i < result1.getAuntList().size(); i++) {
                                    // Inflated without a parent and added to pic_ayi at the end of
                                    // each pass, so child order follows list order, which setAunt
                                    // relies on.
                                    View view = LayoutInflater.from(WorkRecordActivity.this).inflate(R.layout.work_aunt_icon, null);
                                    final RelativeLayout iconGroup = (RelativeLayout) view.findViewById(R.id.icon_group);
                                    TextView auntName = (TextView) view.findViewById(R.id.aunt_name);
                                    auntName.setText("" + result1.getAuntList().get(i).getName());
                                    // Glide loads the avatar as a center-cropped bitmap; the
                                    // custom target overrides setResource to wrap it in a
                                    // RoundedBitmapDrawable set to circular, so the avatar is
                                    // drawn as a circle in the icon group's first child.
                                    Glide.with(mBaseActivity).load(result1.getAuntList().get(i).getAvatarurl()).asBitmap().centerCrop().into(new BitmapImageViewTarget((ImageView) iconGroup.getChildAt(0)) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(mBaseActivity.getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            ((ImageView) iconGroup.getChildAt(0)).setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                    // The first avatar starts with its marker visible, matching
                                    // auntid set above; setAunt moves the marker on later taps.
                                    if (i == 0)
                                        iconGroup.getChildAt(1).setVisibility(View.VISIBLE);
                                    // Copied to a final local because the anonymous listener can
                                    // capture only final variables; each avatar keeps its own
                                    // index.
                                    final int finalI = i;
                                    iconGroup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            setAunt(finalI);
                                        }
                                    });
                                    pic_ayi.addView(view);
                                }
                                //触发保姆上工数据请求
                                workRecord("" + workAunts.get(0).getAuntid());
                            }
                        }
                    }

                    @Override
                    public void onError(String resultCode, String resultMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A failed aunt list request closes the loading dialog, shows a toast and leaves
                // no aunt selected, so pull-to-refresh sends nothing.
                dialog.dismiss();
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over the activity's recordList; it never copies the list, so changes made by
     * workRecord show once notifyDataSetChanged is called.
     */
    private class WorkRecordAdapter extends RecyclerView.Adapter {
        private List<WorkRecord> workRecords;

        public WorkRecordAdapter(List<WorkRecord> recordList) {
            this.workRecords = recordList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches the row itself.
            return new WorkRecordViewHolder(LayoutInflater.from(WorkRecordActivity.this).inflate(R.layout.work_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (workRecords != null && workRecords.size() > 0) {
                WorkRecord record = workRecords.get(position);
                WorkRecordViewHolder recordViewHolder = (WorkRecordViewHolder) holder;
                // Holders are recycled, so every optional view is hidden first and each state case
                // shows only what it needs; a state other than 0, 1 or 2 leaves the row with all
                // of these views hidden.
                recordViewHolder.tv_time.setVisibility(View.GONE);
                recordViewHolder.tv_income.setVisibility(View.GONE);
                recordViewHolder.tv_start_time.setVisibility(View.GONE);
                recordViewHolder.icon_start.setVisibility(View.GONE);
                recordViewHolder.tv_serice_state.setVisibility(View.GONE);
                recordViewHolder.tv_day_time.setVisibility(View.GONE);
                recordViewHolder.tv_end_time.setVisibility(View.GONE);
                recordViewHolder.icon_end.setVisibility(View.GONE);
                recordViewHolder.tv_income2.setVisibility(View.GONE);
                recordViewHolder.tv_serice_state2.setVisibility(View.GONE);
                recordViewHolder.tv_no_start.setVisibility(View.GONE);
                recordViewHolder.tv_no_end.setVisibility(View.GONE);
                switch (record.getState()) {
                    //未开始上工
                    case 0:
                        // Not started: day_time is split on spaces and its first part is shown
                        // when there are at least two parts, so "d t" shows "d"; then the
                        // not-started label is shown.
                        recordViewHolder.tv_time.setVisibility(View.VISIBLE);
                        String[] times_0 = record.getDay_time().split(" ");
                        if (times_0.length >= 2)
                            recordViewHolder.tv_time.setText("" + times_0[0]);
                        recordViewHolder.tv_no_start.setVisibility(View.VISIBLE);
                        break;
                    //上工中
                    case 1:
                        // In service: same day handling as state 0, followed by income, start time
                        // and the in-service status.
                        recordViewHolder.tv_time.setVisibility(View.VISIBLE);
                        String[] times_1 = record.getDay_time().split(" ");
                        if (times_1.length >= 2)
                            recordViewHolder.tv_time.setText("" + times_1[0]);
                        // TextUtils.isEmpty also covers null; an income of "120" shows "已结算120元"
                        // in tv_income2, while an empty income shows "未结算" in tv_income instead.
                        if (!TextUtils.isEmpty(record.getIncome())) {
                            recordViewHolder.tv_income2.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_income2.setText("已结算" + record.getIncome() + "元");
                        } else {
                            recordViewHolder.tv_income2.setVisibility(View.GONE);
                            recordViewHolder.tv_income.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_income.setText("未结算");
                        }
                        // The start time shows the second space-separated part of
                        // server_start_time, so "d t" shows "t", with its icon beside it.
                        String[] times_2 = record.getServer_start_time().split(" ");
                        if (!TextUtils.isEmpty(times_2[1])) {
                            recordViewHolder.tv_start_time.setVisibility(View.VISIBLE);
                            recordViewHolder.icon_start.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_start_time.setText("" + times_2[1]);
                        }
                        // The not-ended label and the "服务中" status mark a shift still in progress.
                        recordViewHolder.tv_no_end.setVisibility(View.VISIBLE);
                        recordViewHolder.tv_serice_state.setVisibility(View.VISIBLE);
                        recordViewHolder.tv_serice_state.setText("服务中");
                        break;
                    //结束上工
                    case 2:
                        // Ended: same day, income and start time handling as state 1, plus end
                        // time, the second status view and total hours.
                        recordViewHolder.tv_time.setVisibility(View.VISIBLE);
                        String[] times_2_1 = record.getDay_time().split(" ");
                        if (times_2_1.length >= 2)
                            recordViewHolder.tv_time.setText("" + times_2_1[0]);
                        if (!TextUtils.isEmpty(record.getIncome())) {
                            recordViewHolder.tv_income2.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_income2.setText("已结算" + record.getIncome() + "元");
                        } else {
                            recordViewHolder.tv_income2.setVisibility(View.GONE);
                            recordViewHolder.tv_income.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_income.setText("未结算");
                        }
                        String[] times_3 = record.getServer_start_time().split(" ");
                        if (!TextUtils.isEmpty(times_3[1])) {
                            recordViewHolder.tv_start_time.setVisibility(View.VISIBLE);
                            recordViewHolder.icon_start.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_start_time.setText("" + times_3[1]);
                        }
                        String[] times_4 = record.getServer_end_time().split(" ");
                        // The end time is shown only when server_end_time has a non-empty second
                        // part, so "d t" shows "t" and a value without a space shows nothing.
                        if (times_4.length >= 2 && !TextUtils.isEmpty(times_4[1])) {
                            recordViewHolder.tv_end_time.setVisibility(View.VISIBLE);
                            recordViewHolder.icon_end.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_end_time.setText("" + times_4[1]);
                        }
                        recordViewHolder.tv_serice_state2.setVisibility(View.VISIBLE);
                        // Total hours appear only when server_time is non-empty, so "3" shows
                        // "共3小时".
                        if (!TextUtils.isEmpty(record.getServer_time())) {
                            recordViewHolder.tv_day_time.setVisibility(View.VISIBLE);
                            recordViewHolder.tv_day_time.setText("共" + record.getServer_time() + "小时");
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The list is created in initViews and never set to null, so a size of 0 simply gives
            // an empty list.
            return workRecords.size();
        }

        /**
         * Caches the twelve row views once per inflated row so binding does not search the view
         * tree again.
         */
        protected class WorkRecordViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_time;
            final TextView tv_income;
            final TextView tv_start_time;
            final TextView icon_start;
            final TextView tv_serice_state;
            final TextView tv_day_time;
            final TextView tv_end_time;
            final TextView icon_end;
            final TextView tv_income2;
            final TextView tv_serice_state2;
            final TextView tv_no_start;
            final TextView tv_no_end;

            public WorkRecordViewHolder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_income = (TextView) itemView.findViewById(R.id.tv_income);
                tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
                icon_start = (TextView) itemView.findViewById(R.id.icon_start);
                tv_serice_state = (TextView) itemView.findViewById(R.id.tv_serice_state);
                tv_day_time = (TextView) itemView.findViewById(R.id.tv_day_time);
                tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
                icon_end = (TextView) itemView.findViewById(R.id.icon_end);
                tv_income2 = (TextView) itemView.findViewById(R.id.tv_income2);
                tv_serice_state2 = (TextView) itemView.findViewById(R.id.tv_serice_state2);
                tv_no_start = (TextView) itemView.findViewById(R.id.tv_no_start);
                tv_no_end = (TextView) itemView.findViewById(R.id.tv_no_end);
            }
        }
    }

    private interface WorkRecordService {
        @FormUrlEncoded
        @POST("order/workRecord")
        Call<BaseResult> workRecord(@FieldMap Map<String, Object> params);
    }

    /**
     * Same form-encoded POST shape as WorkRecordService, aimed at order/workAunt for the aunt
     * list.
     */
    private interface WorkAuntService {
        @FormUrlEncoded
        @POST("order/workAunt")
        Call<BaseResult> workAunt(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the record response's result string; with a plain Gson instance the JSON key
     * read is the field name recordList.
     */
    private class WorkRecordResult extends BaseResult {
        private List<WorkRecord> recordList;

        public List<WorkRecord> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<WorkRecord> recordList) {
            this.recordList = recordList;
        }
    }

    /**
     * Gson target for the aunt response's result string; the JSON key read is the field name
     * auntList.
     */
    private class WorkAuntResult extends BaseResult {
        private List<WorkAunt> auntList;

        public List<WorkAunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<WorkAunt> auntList) {
            this.auntList = auntList;
        }
    }

}
