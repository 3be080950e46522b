/*
 * Lets the user pick categories on two levels, first-level entries with second-level entries under
 * each, from a list fetched by a form POST, and hands the picks back to the calling activity. The
 * fetched firstList is the one shared state. Every First and Second carries its own choose flag,
 * and each tap flips a flag, rebuilds the top summary through ChooseAdapter.setTopUI and redraws
 * the ListView, whose rows rebuild their nested grids from the same objects. Picks passed in
 * through the Intent are applied to the flags once the response arrives. Pressing OK reads the
 * flags back into lists and maps, returns them with RESULT_OK and finishes.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetThirdCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ServeThirdCategoryClearActivity extends BaseActivity {


    private FrameLayout back;
    private TextView ok_tv;
    private RecyclerView choose_rv;
    private ListView repair_lv;
    private ChooseAdapter chooseAdapter;
    private List<String> chooseId;
    private List<String> chooseName; // 选中的第一级 name
    private List<GetThirdCategoryResult.First> firstList;
    private List<String> firstNameList;

    private List<String> chooseFirstId;
    private List<ImageView> chooseIV;
    private List<RecyclerView> chooseRV;
    private List<TextView> chooseTV;

    private List<TextView> getChooseTV;
    private Map<String, TextView> getFirstChooseTV;
    private Map<String, ImageView> getFirstChooseIV;
    private Map<String, RecyclerView> getFirstChooseRV;
    private Map<String, String> chooseMap; // 以第一级name为key ， second用逗号连接的字符串为 value
    private Map<String, List<String>> getSecondIdMap; // 以第一级name为key ， second id的list 为 value
    private Map<String, List<TextView>> getSecondTVMap;
    private LVAdapter lvAdapter;

    private List<String> flagChooseFirstName; //由 Intent 传入
    private Map<String, List<String>> flagGetSecondIdMap;//由 Intent 传入


    /**
     * Sent as the serverid field of the category request made by this screen.
     */
    private String serverid = "10";

    @Override
    protected void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();
        // Both extras are optional; when absent an empty collection is used so the response
        // handler can loop over them with no null check. chooseSecondId maps a first-level name to
        // the string ids of its chosen second-level entries, the same shape this screen returns.
        if (intent != null && intent.getSerializableExtra("chooseSecondId") != null) {
            flagGetSecondIdMap = (Map<String, List<String>>) intent.getSerializableExtra("chooseSecondId");
        } else {
            flagGetSecondIdMap = new HashMap<>();
        }
        Log.e("TAG", "id:——传入flagGetSecondIdMap—— " + flagGetSecondIdMap.size());

        // Only names that equal a fetched First's name take effect when the picks are re-applied.
        if (intent != null && intent.getSerializableExtra("chooseFirstName") != null) {
            flagChooseFirstName = (List<String>) intent.getSerializableExtra("chooseFirstName");
        } else {
            flagChooseFirstName = new ArrayList<>();
        }
        Log.e("TAG", "id:——传入—flagChooseFirstName— " + flagChooseFirstName.size());


    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_serve_thirdcategory_repair);

        back = findViewById(R.id.back);
        ok_tv = findViewById(R.id.ok_tv);
        choose_rv = findViewById(R.id.choose_rv);
        repair_lv = findViewById(R.id.repair_lv);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the views found in findViews, so findViews must run first. firstList is created
        // here before the adapters are attached, because the list adapter reads its size as soon
        // as it is set.
        chooseMap = new HashMap<>();
        chooseId = new ArrayList<>();
        chooseName = new ArrayList<>();
        chooseIV = new ArrayList<>();
        chooseRV = new ArrayList<>();
        chooseTV = new ArrayList<>();
        firstList = new ArrayList<>();
        firstNameList = new ArrayList<>();
        getFirstChooseIV = new HashMap<>();
        getFirstChooseRV = new HashMap<>();
        getFirstChooseTV = new HashMap<>();
        getSecondIdMap = new HashMap<>();
        getSecondTVMap = new HashMap<>();
        getChooseTV = new ArrayList<>();
        chooseFirstId = new ArrayList<>();


        // Top summary of chosen firsts, two per row.
        GridLayoutManager chooseGLM = new GridLayoutManager(this, 2);
        choose_rv.setLayoutManager(chooseGLM);
        chooseAdapter = new ChooseAdapter();
        choose_rv.setAdapter(chooseAdapter);
        lvAdapter = new LVAdapter();
        repair_lv.setAdapter(lvAdapter);
        // The request goes last, once both adapters exist, because its success callback calls
        // chooseAdapter.setTopUI and lvAdapter.notifyDataSetChanged.
        getThirdCategory();
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press rebuilds the result collections from scratch, from the current flags
                // only.
                chooseName.clear();
                chooseFirstId.clear();
                chooseMap.clear();
                getSecondIdMap.clear();


                // Only chosen firsts go into the name and id lists. Every First gets an entry in
                // both maps, though, with an empty string and an empty list when none of its
                // seconds is chosen.
                for (GetThirdCategoryResult.First first : firstList) {
                    if (first.isChoose()) {
                        chooseName.add(first.getName());
                        chooseFirstId.add(first.getId() + "");
                    }

                    List<String> secondIdList = new ArrayList<>();
                    String secondName = "";
                    List<GetThirdCategoryResult.First.Second> secondList = first.getSecondList();
                    for (GetThirdCategoryResult.First.Second second : secondList) {
                        if (second.isChoose()) {
                            // Names are joined with a trailing comma that is then cut. Chosen
                            // seconds A and B give "A,B," and then "A,B". With none chosen the
                            // string stays empty and is left alone.
                            secondName = secondName + second.getName() + ",";

                            secondIdList.add(second.getId() + "");
                        }
                    }
                    if (secondName.length() > 0) {
                        secondName = secondName.substring(0, secondName.length() - 1);
                    }

                    chooseMap.put(first.getName(), secondName);
                    Log.e("TAG", "name:———————— " + first.getName() + "---->" + secondName);

                    // Keyed by first-level name, not id, so the caller can pass this map back as
                    // chooseSecondId and the response handler will look it up by name.
                    getSecondIdMap.put(first.getName() + "", secondIdList);
                    Log.e("TAG", "id:———————— " + first.getId() + "---->" + secondIdList.toString());


                }

                Intent intent = new Intent();
                // The lists and maps are cast to Serializable because putExtra needs that type;
                // ArrayList and HashMap implement it.
                intent.putExtra("chooseFirstName", (Serializable) chooseName); //第一级 NAME
                intent.putExtra("chooseFirstId", (Serializable) chooseFirstId); //第一级 id
                intent.putExtra("chooseSecondName", (Serializable) chooseMap); //第二级 name
                intent.putExtra("chooseSecondId", (Serializable) getSecondIdMap); //第二级的 id

                ServeThirdCategoryClearActivity.this.setResult(RESULT_OK, intent);
                finish();

            }
        });
    }


    /**
     * 获取维修品类
     */

    private void getThirdCategory() {
        // Builds a Retrofit client for the GetThirdCategory interface below and sends the request
        // asynchronously; the screen stays empty until onSuccess fills firstList.
        GetThirdCategory service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).
                create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        params.initAccesskey();
        service.getThirdCategory(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {

                        // data.getResult() holds a JSON string that Gson maps onto ResultBean. Its
                        // firstList then becomes the screen's shared list, replacing the empty one
                        // made in initViews.
                        ResultBean resultBean = new Gson().fromJson(data.getResult(), ResultBean.class);
                        firstList = resultBean.getFirstList();

                        // Re-applies the incoming picks. For each passed-in first name, the First
                        // with that name is flagged, and so is each of its Seconds whose id, as a
                        // string, appears in that name's id list. Example: name "Pump" with ids
                        // ["3","7"] flags Pump and its seconds with ids 3 and 7.
                        for (String name : flagChooseFirstName) {
                            List<String> idList = flagGetSecondIdMap.get(name);

                            for (GetThirdCategoryResult.First first : firstList) {
                                if (name.equals(first.getName() + "")) {
                                    first.setChoose(true);

                                    for (String id : idList) {

                                        List<GetThirdCategoryResult.First.Second> secondList = first.getSecondList();
                                        for (GetThirdCategoryResult.First.Second second : secondList) {
                                            if (id.equals(second.getId() + "")) {
                                                second.setChoose(true);
                                            }
                                        }

                                    }
                                }

                            }
                        }
                        // Top summary first, then the list. While drawing, the list rows enable OK
                        // and show the summary when any pick exists.
                        chooseAdapter.setTopUI();
                        lvAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String desc) {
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
     * Top grid of chosen firsts. It keeps its own copies of names and labels, rebuilt from
     * firstList by setTopUI, so it changes only when setTopUI is called.
     */
    private class ChooseAdapter extends RecyclerView.Adapter {

        private List<String> chooseNameIntop = new ArrayList<>();//choose Top RV name
        private Map<String, String> chooseMapInTop = new HashMap<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_choose_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            VH vh = (VH) holder;
            final String name = chooseNameIntop.get(position);
            if (name != null) {
                vh.name.setText(name);
            }
            // A first with chosen seconds shows them in brackets, for example "Pump(A,B)". With
            // none chosen it keeps the bare name set above.
            if (chooseMapInTop.get(name) != null && !chooseMapInTop.get(name).equals("")) {
                vh.name.setText(name + "(" + chooseMapInTop.get(name) + ")");
            }


            vh.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Delete clears the first and all of its seconds, as unticking the first in
                    // the list does.
                    for (GetThirdCategoryResult.First first : firstList) {
                        // Matching is by name, so every First with this name is cleared.
                        if (first.getName().equals(name)) {
                            first.setChoose(false);
                            List<GetThirdCategoryResult.First.Second> secondList = first.getSecondList();
                            for (GetThirdCategoryResult.First.Second second : secondList) {
                                second.setChoose(false);
                            }

                        }
                    }
                    // Rebuilds the top list from the flags just cleared, which is why the size
                    // test below already sees the row gone.
                    setTopUI();

                    // OK is disabled and the top list hidden here and when the last first is
                    // unticked in the list. The list adapters otherwise only enable or show them.
                    if (chooseNameIntop.size() == 0) {
                        ok_tv.setEnabled(false);
                        choose_rv.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return chooseNameIntop.size();
        }


        /**
         * Rebuilds the top rows from firstList in list order. Each chosen First adds its name and
         * its comma-joined chosen second names, trimmed of the last comma as in the OK handler.
         * Every flag change in this screen calls it before redrawing.
         */
        public void setTopUI() {

            chooseNameIntop.clear();
            chooseMapInTop.clear();

            for (GetThirdCategoryResult.First first : firstList) {
                if (first.isChoose()) {
                    chooseNameIntop.add(first.getName());
                    String secondName = "";
                    List<GetThirdCategoryResult.First.Second> secondList = first.getSecondList();
                    for (GetThirdCategoryResult.First.Second second : secondList) {
                        if (second.isChoose()) {
                            secondName = secondName + second.getName() + ",";

                        }
                    }
                    if (secondName.length() > 0) {
                        secondName = secondName.substring(0, secondName.length() - 1);
                    }

                    chooseMapInTop.put(first.getName(), secondName);
                }

            }

            notifyDataSetChanged();

        }


        class VH extends RecyclerView.ViewHolder {

            TextView name;
            ImageView del;

            VH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                del = (ImageView) itemView.findViewById(R.id.del_iv);

            }
        }

    }

    /**
     * Holds one ListView row's views. It is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    class LVViewHolder {
        TextView name;
        ImageView choose;
        TextView reason_tv; //如果有点击
        RecyclerView reason_rv; //如果有点击

        LVViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name_tv);
            choose = (ImageView) view.findViewById(R.id.choose_iv);
            reason_tv = (TextView) view.findViewById(R.id.reason_tv);
            reason_rv = (RecyclerView) view.findViewById(R.id.reason_rv);
        }
    }

    // Listview 适配器
    class LVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return firstList.size();
        }

        @Override
        public GetThirdCategoryResult.First getItem(int i) {
            return firstList.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int listPosition, View convertView, ViewGroup parent) {

            LVViewHolder viewHolder;
            // A recycled row reuses its holder. The choose state and the grid visibility are set
            // on both branches below, so no such state from the row's previous item remains.
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.item_clear_thirdcategory, parent, false);
                viewHolder = new LVViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {

                viewHolder = (LVViewHolder) convertView.getTag();
            }

            final GetThirdCategoryResult.First item = getItem(listPosition);

            // A chosen row shows its second-level grid and also enables OK and shows the top
            // summary. getView only ever turns these screen-wide views on, never off.
            if (item.isChoose()) {
                viewHolder.choose.setSelected(true);
                viewHolder.reason_tv.setVisibility(View.VISIBLE);
                viewHolder.reason_rv.setVisibility(View.VISIBLE);
                choose_rv.setVisibility(View.VISIBLE);
                ok_tv.setEnabled(true);
                ok_tv.setTextColor(Color.WHITE);
            } else {

                viewHolder.choose.setSelected(false);
                viewHolder.reason_rv.setVisibility(View.GONE);
                viewHolder.reason_tv.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are made on every getView call, so each redraw
            // rebuilds the nested grid from the current item's flags.
            GridLayoutManager reason_rvGLM = new GridLayoutManager(ServeThirdCategoryClearActivity.this, 3);
            // 设置跨列方式
            reason_rvGLM.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 名称长度大于6时跨两列，否则跨一列
                    List<GetThirdCategoryResult.First.Second> secondList = item.getSecondList();
                    // position indexes the same secondList that RVAdapter binds, so the span
                    // matches the cell. In this 3-column grid a name of 7 or more characters takes
                    // 2 columns and shorter ones take 1; three 5-character names fit in one row.
                    GetThirdCategoryResult.First.Second second = secondList.get(position);

                    return second.getName().length() > 6 ? 2 : 1;
                }
            });

            viewHolder.reason_rv.setLayoutManager(reason_rvGLM);

            RVAdapter rvAdapter = new RVAdapter(item);
            viewHolder.reason_rv.setAdapter(rvAdapter);

            getFirstChooseIV.put(item.getName(), viewHolder.choose);
            getFirstChooseRV.put(item.getName(), viewHolder.reason_rv);
            getFirstChooseTV.put(item.getName(), viewHolder.reason_tv);

            if (item.getName() != null) {
                viewHolder.name.setText(item.getName());
            }

            final LVViewHolder finalViewHolder = viewHolder;
            viewHolder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tick image's selected state, set from item.isChoose above, decides the
                    // toggle. Selecting a first leaves its seconds untouched; unselecting clears
                    // all of them.
                    if (finalViewHolder.choose.isSelected()) { // 已经选中 就 不选中
                        item.setChoose(false);
                        for (GetThirdCategoryResult.First.Second second : item.getSecondList()) {
                            second.setChoose(false);
                        }
                        chooseAdapter.setTopUI();
                        notifyDataSetChanged();
                        if (chooseAdapter.getItemCount() == 0) {
                            ok_tv.setEnabled(false);
                            choose_rv.setVisibility(View.GONE);
                        }
                    } else { // 已经是不选中了， 就去选中

                        item.setChoose(true);
                        chooseAdapter.setTopUI();
                        notifyDataSetChanged();

                    }


                }
            });


            return convertView;
        }

    }

    /**
     * Grid of one First's seconds. It binds that First's own secondList, so flags changed here are
     * seen by setTopUI and the OK handler without copying.
     */
    private class RVAdapter extends RecyclerView.Adapter {

        private List<GetThirdCategoryResult.First.Second> secondList;
        private List<String> getChooseId = new ArrayList<>();
        private final GetThirdCategoryResult.First first;

        RVAdapter(GetThirdCategoryResult.First first) {
            secondList = first.getSecondList();
            this.first = first;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SecondOneVH(mBaseActivity.getLayoutInflater().inflate(R.layout.repair_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            SecondOneVH vh = (SecondOneVH) holder;
            final GetThirdCategoryResult.First.Second second = secondList.get(position);
            if (second.getName() != null) {
                vh.name.setText(second.getName());
            }

            // A chosen second is drawn selected in the highlight colour and, as a chosen first row
            // does, enables OK and shows the top summary.
            if (second.isChoose()) {
                vh.name.setSelected(true);
                vh.name.setTextColor(Color.parseColor("#5E93F9"));

                ok_tv.setEnabled(true);
                choose_rv.setVisibility(View.VISIBLE);
            } else {
                vh.name.setSelected(false);
                vh.name.setTextColor(Color.BLACK);
            }

            vh.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the TextView's selected state, set from second.isChoose
                    // during binding. After the flag flips the whole ListView is redrawn, which
                    // replaces this adapter with a new one.
                    if (!view.isSelected()) {
                        second.setChoose(true);
                        chooseAdapter.setTopUI();
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        second.setChoose(false);
                        chooseAdapter.setTopUI();
                        lvAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return secondList.size();
        }
    }

    class SecondOneVH extends RecyclerView.ViewHolder {

        final TextView name;

        SecondOneVH(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text);

        }
    }

    /**
     * Form-encoded POST to order/getThirdCategory, relative to the base URL given to
     * buildRetrofit. The body fields come from the params map and the reply is read as BaseResult.
     */
    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> params);
    }


    /**
     * Target type for Gson on the result JSON. Only a firstList array is read, each element
     * becoming a First with its second-level list.
     */
    private class ResultBean {
        private List<GetThirdCategoryResult.First> firstList;

        public List<GetThirdCategoryResult.First> getFirstList() {
            return firstList;
        }

        public void setFirstList(List<GetThirdCategoryResult.First> firstList) {
            this.firstList = firstList;
        }
    }
}
