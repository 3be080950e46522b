/*
 * Lets the user pick service workers for an order and hands the pick back to the calling screen as
 * an activity result. It posts the location, service id, third ids, time and user id to the
 * canBookAuntList endpoint and shows the returned aunts in a list. For service ids "5" and "6"
 * ticked rows collect in chooseAuntList and appear as removable chips in a two-column grid, and
 * the confirm button returns that list. For other ids, tapping a row's tick returns that single
 * aunt at once. Each Aunt's choose flag keeps the row ticks in step with the chips, and replies
 * from the detail and search screens (request code 200) are forwarded unchanged.
 */
package com.fenrotix.uncleserver.view.Service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.SearchActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseAuntActivity extends BaseActivity {
    public FrameLayout back, ok;
    public TextView noaunt;
    private RecyclerView chooseaunt;
    public ListView aunt_lv;
    private TextView search_aunt_tv;
    /**
     * auntList holds the server's bookable aunts and backs the ListView, and chooseAuntList holds
     * the current multi-selection and backs the chip grid. The adapters read these fields on every
     * call, so reassigning auntList is picked up by the next notifyDataSetChanged.
     */
    private List<Aunt> auntList, chooseAuntList;
    private ListViewAdapter listViewAdapter;
    private ChooseAuntAdapter chooseAuntAdapter;
    private String longitude, latitude, serverid, thirdids, servertime;
    /**
     * Aunts selected on an earlier visit, used to pre-tick chips and rows. getView removes entries
     * from it as they are matched to list rows.
     */
    private List<Aunt> passedAuntList;
    private Aunt chooseAunt, tempChooseAunt, noChangeAunt; //不能更改的阿姨
    /**
     * Any non-null flag locks noChangeAunt into the selection. The chip delete handler checks only
     * for null, not for a particular value.
     */
    private String flag;

    /**
     * Reads the caller's extras. serverid is dereferenced without a null check in initViews and
     * the click handlers, so the caller must always send it.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        servertime = intent.getStringExtra("servertime");
        flag = intent.getStringExtra("flag");
        passedAuntList = (List<Aunt>) intent.getSerializableExtra("auntList");
        // The first previously chosen aunt becomes the one that cannot be deleted when flag is
        // set. With no passed list, noChangeAunt stays null.
        if (passedAuntList != null && passedAuntList.size() != 0) {
            noChangeAunt = passedAuntList.get(0);
        }
        // chooseAunt is the single-select preselection and is cleared once its row is ticked in
        // getView. tempChooseAunt keeps the original so the confirm button can tell "had a choice,
        // now cleared" from "never chose".
        chooseAunt = (Aunt) intent.getSerializableExtra("aunt");
        tempChooseAunt = (Aunt) intent.getSerializableExtra("aunt");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_chooseaunt);
        back = (FrameLayout) findViewById(R.id.back);
        ok = (FrameLayout) findViewById(R.id.ok);
        noaunt = (TextView) findViewById(R.id.noaunt_tv);
        aunt_lv = (ListView) findViewById(R.id.aunt_lv);
        chooseaunt = (RecyclerView) findViewById(R.id.chooseaunt_rv);
        search_aunt_tv = (TextView) findViewById(R.id.search_aunt_tv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        auntList = new ArrayList<>();
        chooseAuntList = new ArrayList<>();
        // Outside the multi-select ids the empty-selection hint is hidden.
        if (!serverid.equals("5") && !serverid.equals("6")) {
            noaunt.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }
        ok.setVisibility(View.VISIBLE);

        // Two columns, which is what the divider rule in ChooseAuntAdapter.onBindViewHolder
        // assumes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        chooseaunt.setLayoutManager(gridLayoutManager);
        chooseAuntAdapter = new ChooseAuntAdapter();
        chooseaunt.setAdapter(chooseAuntAdapter);
        // Previously chosen aunts start as chips, flagged as chosen, with the confirm button
        // enabled and its label white. This runs whatever the service id.
        if (passedAuntList != null && passedAuntList.size() != 0) {
            for (int i = 0; i < passedAuntList.size(); i++) {
                passedAuntList.get(i).setChoose(true);
            }
            chooseAuntList.addAll(passedAuntList);
            chooseaunt.setVisibility(View.VISIBLE);
            noaunt.setVisibility(View.GONE);
            ok.setEnabled(true);
            ((TextView) ok.getChildAt(0)).setTextColor(Color.WHITE);
        }
        chooseAuntAdapter.notifyDataSetChanged();
        listViewAdapter = new ListViewAdapter(this);
        aunt_lv.setAdapter(listViewAdapter);

        // Starts the async fetch. Until it succeeds, auntList is the empty list created above, so
        // the ListView shows nothing.
        getCanBookAuntList();
    }


    /**
     * Wires the back, confirm and search buttons.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确定
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更换
                if (chooseAuntList.size() != 0) { // ids 5, 6: the ticked aunts go back as "auntList"
                    setResult(Activity.RESULT_OK, new Intent().putExtra("auntList", (Serializable) chooseAuntList));
                    finish();
                } else if (tempChooseAunt != null) {
                    tempChooseAunt = null;
                    chooseAunt = null;
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Nothing chosen now or before, so the screen stays open and a toast asks for
                    // a selection.
                    MyToast.showToast(getApplicationContext(), "请选择服务人员");
                }
            }
        });
        //搜索
        search_aunt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code 200 as the detail screen, so onActivityResult treats
                // a search pick exactly like a detail pick.
                startActivityForResult(new Intent(ChooseAuntActivity.this, SearchActivity.class)
                        .putExtra("latitude", latitude)
                        .putExtra("longitude", longitude)
                        .putExtra("thirdids", thirdids)
                        .putExtra("serverid", serverid)
                        .putExtra("servertime", servertime), 200);
            }
        });
    }

    /**
     * Builds the form request and, on success, replaces auntList with the parsed server list.
     * Errors reported by ResultHandler are ignored, and a transport failure shows a toast; in both
     * cases the list keeps its previous contents.
     */
    private void getCanBookAuntList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity);
        CanBookAuntList canBookAuntList = retrofit.create(CanBookAuntList.class);
        CanBookAuntListParam canBookAuntListParam = new CanBookAuntListParam();
        canBookAuntListParam.setLatitude(latitude);
        canBookAuntListParam.setThirdids(thirdids);
        canBookAuntListParam.setLongitude(longitude);
        canBookAuntListParam.setServerid(serverid);
        canBookAuntListParam.setServertime(servertime);
        canBookAuntListParam.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // The access key is set after every field is filled and before getPostMap turns the param
        // into form fields.
        canBookAuntListParam.initAccesskey();
        canBookAuntList.canBookAuntList(CommonUtils.getPostMap(canBookAuntListParam)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // result.getResult() is parsed again with Gson, so its JSON must carry an
                        // auntList key that matches the field name in AuntResultBean.
                        AuntResultBean auntResultBean = new Gson().fromJson(result.getResult(), AuntResultBean.class);
                        // The list reference is swapped rather than filled, so no Aunt from an
                        // earlier load keeps its choose flag here.
                        auntList = auntResultBean.getAuntList();
                        listViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error_code, String error_msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.showToast(getApplicationContext(), "网络连接失败，请稍后重试");

            }
        });
    }

    public interface CallBackListener {
        void clear();
    }

    /**
     * Retrofit declaration: posts the param map as form fields to order/canBookAuntList relative
     * to the base URL passed to buildRetrofit.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookAuntList")
        public Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> param);
    }

    /**
     * Gson target for the success payload; only the auntList key is read.
     */
    private class AuntResultBean {
        private List<Aunt> auntList;

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }
    }

    /**
     * Adapter for the bookable aunts. It reads the activity's auntList field directly, so it must
     * be notified after that field is reassigned.
     */
    private class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public ListViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return auntList.size();
        }

        @Override
        public Aunt getItem(int position) {
            return auntList.get(position);
        }

        /**
         * Row position is used as the id; ids are not stable across reloads.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one aunt row: preselection, distance, avatar, rating, order count, crown and tick.
         * It also installs the row tap (open details) and the tick tap (select).
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvViewHolder lvViewHolder;
            // Standard holder reuse: a recycled row keeps its holder in the view tag, so views are
            // looked up only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.chooseaunt_item, parent, false);
                lvViewHolder = new LvViewHolder(convertView);
                convertView.setTag(lvViewHolder);
            } else {
                lvViewHolder = (LvViewHolder) convertView.getTag();
            }

            final Aunt aunt = getItem(position);
            final ImageView ischoose = lvViewHolder.ischoose;
            // Opening details uses request 200; when the detail screen returns OK, its aunt
            // becomes this screen's result.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ChooseAuntActivity.this, AuntDetailActivity.class)
                            .putExtra("auntId", "" + aunt.getAuntid())
                            .putExtra("serverid", "" + serverid)
                            .putExtra("king", aunt.getKing_state()), 200);
                }
            });

            // Each incoming aunt selects its row once and is then removed from passedAuntList. After
            // that the choice lives only in aunt.isChoose(), so later rebinds do not restore a
            // deselected aunt.
            if (passedAuntList != null && passedAuntList.size() != 0) {
                for (int i = 0; i < passedAuntList.size(); i++) {
                    if (passedAuntList.get(i).getAuntid() == aunt.getAuntid()) {
                        ischoose.setSelected(true);
                        aunt.setChoose(true);
                        passedAuntList.remove(i);
                    }
                }
            }
            // The single-select preselection ticks only the first row whose id matches, then is
            // cleared so later rebinds don't re-tick it.
            if (chooseAunt != null) {
                if (chooseAunt.getAuntid() == aunt.getAuntid()) {
                    aunt.setChoose(true);
                    ischoose.setSelected(true);
                    chooseAunt = null;
                }

            }


            // The row text is reset to black on every bind, because recycled rows may carry a
            // colour from earlier.
            lvViewHolder.distance.setTextColor(Color.BLACK);

            // The distance string must be numeric. It is rounded half-up to one decimal: "0.04"
            // gives 0.0 and shows "<100m", "0.05" gives 0.1 and shows "0.1km", and "2.345" gives
            // 2.3 and shows "2.3km".
            String raw = aunt.getDistance();
            BigDecimal distance = new BigDecimal(raw);
            BigDecimal roundedDistance = distance.setScale(1, BigDecimal.ROUND_HALF_UP);
            float roundedKm = roundedDistance.floatValue();
            if (roundedKm == 0) {
                lvViewHolder.distance.setText("<100m");
            } else {
                lvViewHolder.distance.setText(roundedKm + "km");
            }
            // Without a URL the placeholder is set directly. Otherwise a recycled row could keep
            // another aunt's avatar.
            if (aunt.getAvatarurl() != null) {
                Glide.with(context).load(aunt.getAvatarurl()).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.coupon_logo_ago).error(R.mipmap.coupon_logo_ago).into(lvViewHolder.avatarurl);
            } else {
                lvViewHolder.avatarurl.setImageResource(R.mipmap.coupon_logo_ago);
            }

            if (aunt.getName() != null) {
                lvViewHolder.name.setText(aunt.getName());
            }
            if (aunt.getAge() != null) {
                lvViewHolder.age.setText(aunt.getAge() + "岁");
            }
            // The score out of 5 becomes a whole percentage. For example, 4.7 gives 0.94, then 94,
            // and shows "94%好评"; 4.99 gives 99.8, which intValue truncates to 99. divide with no
            // rounding context cannot throw here, because a finite decimal divided by 5 always
            // terminates.
            BigDecimal score = new BigDecimal(String.valueOf(aunt.getScore()));
            BigDecimal fullScore = new BigDecimal(5);
            BigDecimal scoreRatio = score.divide(fullScore);
            BigDecimal hundred = new BigDecimal(100);
            BigDecimal goodRate = scoreRatio.multiply(hundred);
            lvViewHolder.eva_tv.setText(goodRate.intValue() + "%好评");

            // A blank order count shows as "0单".
            if (!CommonUtils.isEmpty(aunt.getOrder_sumcount())) {
                lvViewHolder.place.setText(aunt.getOrder_sumcount() + "单");
            } else {
                lvViewHolder.place.setText("0单");
            }
            // Stars are the score rounded half-up: 4.5 gives 5 and 4.4 gives 4.
            lvViewHolder.start.setStar(Math.round(aunt.getScore()));
            // The final tick state always comes from aunt.isChoose(). This overrides any leftover
            // state on a recycled row and matches the setSelected calls made during preselection
            // above.
            if (aunt.isChoose()) {
                ischoose.setSelected(true);
            } else {
                ischoose.setSelected(false);
            }
            // A king_state of "0" hides the crown and any other value shows it. king_state must
            // not be null.
            if (aunt.getKing_state().equals("0")) {
                lvViewHolder.img_king.setVisibility(View.GONE);
            } else {
                lvViewHolder.img_king.setVisibility(View.VISIBLE);
            }

            // Tapping an already-ticked row does nothing in either mode. Unticking happens only
            // through the chip's delete button.
            ischoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select: the grid is shown and the hint hidden before the add, so the
                    // grid also appears when the tapped aunt is already a chip.
                    if (serverid.equals("5") || serverid.equals("6")) {
                        noaunt.setVisibility(View.GONE);
                        chooseaunt.setVisibility(View.VISIBLE);
                        if (!ischoose.isSelected()) {
                            boolean alreadyChosen = false;
                            // Duplicates are checked by id, not by object. A passed-in chip and
                            // the same aunt from the server are different instances, so comparing
                            // objects would miss the match.
                            for (int i = 0; i < chooseAuntList.size(); i++) {
                                if (chooseAuntList.get(i).getAuntid() == aunt.getAuntid()) {
                                    alreadyChosen = true;
                                }
                            }
                            if (!alreadyChosen) {
                                aunt.setChoose(true);
                                ischoose.setSelected(true);
                                chooseAuntList.add(aunt);
                                ok.setEnabled(true);
                                ((TextView)ok.getChildAt(0)).setTextColor(Color.WHITE);
                                chooseAuntAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Single-select: an untouched row returns that aunt straight away as the
                        // "aunt" extra.
                        if (!ischoose.isSelected()) {
                            Intent intent = new Intent();
                            intent.putExtra("aunt", aunt);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views, looked up once when the row is inflated.
         */
        private class LvViewHolder {
            private ImageViewPlus avatarurl;
            private TextView name, place, distance, age;
            private TextView eva_tv;
            private ImageView ischoose;
            private RatingBar start;
            private ImageView img_king;

            public LvViewHolder(View convertView) {
                avatarurl = (ImageViewPlus) convertView.findViewById(R.id.avatarurl_cv);
                name = (TextView) convertView.findViewById(R.id.name_tv);
                place = (TextView) convertView.findViewById(R.id.place_tv);
                distance = (TextView) convertView.findViewById(R.id.distance_tv);
                age = (TextView) convertView.findViewById(R.id.age_tv);
                ischoose = (ImageView) convertView.findViewById(R.id.ischoose_iv);
                start = (RatingBar) convertView.findViewById(R.id.start_rb);
                img_king = (ImageView) convertView.findViewById(R.id.img_king);
                eva_tv = (TextView) convertView.findViewById(R.id.eva_tv);
            }
        }
    }

    /**
     * Adapter for the chip grid, reading chooseAuntList directly. Every change to that list is
     * followed by notifyDataSetChanged.
     */
    private class ChooseAuntAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.chooseaunt_ok_item, parent, false);
            return new ChooseAuntVH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChooseAuntVH chooseAuntVH = (ChooseAuntVH) holder;
            final Aunt aunt = chooseAuntList.get(position);
            // The divider shows only on odd positions (the right column) that are not last. With
            // three chips: position 0 hidden, position 1 shown, position 2 hidden as last.
            if (position % 2 == 0) {
                chooseAuntVH.shu.setVisibility(View.GONE);
            } else {
                chooseAuntVH.shu.setVisibility(View.VISIBLE);
            }
            if (position == chooseAuntList.size() - 1) {
                chooseAuntVH.shu.setVisibility(View.GONE);
            }
            if (aunt.getName() != null) {
                chooseAuntVH.name.setText(aunt.getName());
            }
            // When the URL is null nothing is loaded, so the ImageViewPlus keeps whatever it
            // already shows.
            if (aunt.getAvatarurl() != null) {
                Glide.with(mBaseActivity)
                        .load(aunt.getAvatarurl())
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(chooseAuntVH.avatarurl);
            }
            if (aunt.getAge() != null) {
                chooseAuntVH.age.setText(aunt.getAge() + "岁");
            }
            // Deleting a chip updates the selection, the confirm button and the matching row ticks
            // together.
            chooseAuntVH.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //有flag时禁止删除不能更改的阿姨
                    if (flag != null && aunt.getAuntid() == noChangeAunt.getAuntid()) {
                        MyToast.makeText(ChooseAuntActivity.this, "该阿姨无法删除", Toast.LENGTH_SHORT).show();
                    } else {
                        // remove(Object) drops the first element equal to this exact Aunt, the
                        // same instance bound to this chip.
                        chooseAuntList.remove(aunt);
                        // An empty selection disables confirm and dims its label. Any remaining
                        // chip keeps it enabled with a white label.
                        if (chooseAuntList.size() == 0) {
                            ok.setEnabled(false);
                            ((TextView)ok.getChildAt(0)).setTextColor(Color.parseColor("#BACEFC"));
                        } else {
                            ok.setEnabled(true);
                            ((TextView)ok.getChildAt(0)).setTextColor(Color.WHITE);
                        }
                        // Rows are matched by id, not by instance, because a chip may be a
                        // different object than its list row; every matching row is unticked.
                        for (int i = 0; i < auntList.size(); i++) {
                            if (aunt.getAuntid() == auntList.get(i).getAuntid()) {
                                auntList.get(i).setChoose(false);
                            }
                        }
                        if (chooseAuntList.size()==0){
                        noaunt.setVisibility(View.VISIBLE);
                    }
                    // The ListView refresh redraws the ticks from the cleared flags, and the grid
                    // refresh rebinds positions so the divider rule is applied again.
                    listViewAdapter.notifyDataSetChanged();
                    chooseAuntAdapter.notifyDataSetChanged();
                }
                }
            });

        }

        @Override
        public int getItemCount() {
            return chooseAuntList.size();
        }

        /**
         * Holds the chip's avatar, name, age, delete button and right-edge divider.
         */
        private class ChooseAuntVH extends RecyclerView.ViewHolder {
            private ImageViewPlus avatarurl;
            private TextView name, age;
            private ImageView del;
            private View shu;

            public ChooseAuntVH(View itemView) {
                super(itemView);
                avatarurl = (ImageViewPlus) itemView.findViewById(R.id.avatarurl_cv);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                age = (TextView) itemView.findViewById(R.id.age_tv);
                del = (ImageView) itemView.findViewById(R.id.delaunt_iv);
                shu = (View) itemView.findViewById(R.id.shu_v);
            }
        }
    }

    /**
     * Handles replies from both the detail and search screens, which share request code 200.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other reply leaves this screen open with its current selection.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            // The returned aunt is passed on unchanged as this activity's result, skipping the
            // confirm button and any chips already chosen.
            chooseAunt = (Aunt) data.getSerializableExtra("aunt");
            intent.putExtra("aunt", chooseAunt);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
