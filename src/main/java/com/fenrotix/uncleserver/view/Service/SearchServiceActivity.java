/*
 * Runs a keyword search screen for services. The user types a keyword or taps a history or hot
 * tag, the keyword is posted as form fields to a remote search endpoint, and the returned list
 * fills a RecyclerView whose item clicks open a page chosen by category id. Typed searches are
 * appended to a JSON string list kept in the "HistoryKeyWords" preferences, which is read back
 * when the views are set up to build the history tags. findViews must run before initViews,
 * because initViews uses the views it looks up, and the result list object is shared with its
 * adapter and refilled in place after each successful search.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.fenrotix.uncleserver.Adapter.SearchServiceAdapter;
import com.fenrotix.uncleserver.GeneInterface.PassDataListener;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.SearchKeyWordParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.SearchListResult;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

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

public class SearchServiceActivity extends BaseActivity {

    private RecyclerView recy_sear_result;
    private TextView tv_cancel;
    private EditText et_input;
    private LinearLayout ll_history;
    private LinearLayout ll_hot;
    private TagFlowLayout historyTagFlowLayout;
    private TagFlowLayout hotTagFlowLayout;
    private TagAdapter histotySerAdapter;
    private TagAdapter hotServiceAdapter;
    private ImageView iv_delete_history;
    /**
     * Handed to SearchServiceAdapter in initViews. getSearchList clears and refills this same
     * object rather than assigning a new list, then notifies the adapter.
     */
    private List<SearchListResult.SolrListBean> searchList=new ArrayList<>();
    /**
     * Filled with three fixed keywords by initHotServieList; a tap position on the hot tag layout
     * indexes straight into this list.
     */
    private List<String> hotsearchList=new ArrayList<>();
    /**
     * Replaced as a whole by initHistoryServerList with the list read from preferences. Later
     * typed searches are written to preferences only, not appended here.
     */
    private List<String> historysearchList=new ArrayList<>();
    private static final int MAX =8;

    private SearchServiceAdapter searchServiceAdapter;

    private ImageView iv_search;

    private void initHotServieList(){
        // Clearing first keeps the list at exactly three entries even if this method runs more
        // than once.
        hotsearchList.clear();
        hotsearchList.add("日常保洁");
        hotsearchList.add("保姆");
        hotsearchList.add("窗帘清洗");
    }

    private void initHistoryServerList(){
        // Assigns a new list object from preferences, so this must run before initHistoryTag,
        // which wraps whatever list the field holds at that moment.
        historysearchList = getHistoryKeyWordsList();
        // The history panel is shown only when at least one saved keyword exists; an empty or
        // missing preference hides it with GONE, so it takes no space.
        if (historysearchList.size()>0){
            ll_history.setVisibility(View.VISIBLE);
        }else{
            ll_history.setVisibility(View.GONE);
        }
    }
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they would find
        // nothing to return.
        setContentView(R.layout.activity_search_service);
        iv_delete_history= (ImageView)findViewById(R.id.iv_delete);
        iv_search= (ImageView)findViewById(R.id.iv_search);
        recy_sear_result= (RecyclerView)findViewById(R.id.recy_result);
        tv_cancel= (TextView)findViewById(R.id.tv_cancel);
        et_input= (EditText)findViewById(R.id.et_input);
        ll_history= (LinearLayout)findViewById(R.id.ll_history);
        ll_hot= (LinearLayout)findViewById(R.id.ll_hot);
        historyTagFlowLayout= (TagFlowLayout)findViewById(R.id.history_flowlayout);
        hotTagFlowLayout= (TagFlowLayout)findViewById(R.id.hot_flowLayout);
    }

    private void initHotTag() {
        // Each tag is inflated from the same item layout as the history tags and shows the keyword
        // string for its position.
        hotServiceAdapter=new TagAdapter<String>(hotsearchList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchServiceActivity.this).inflate(R.layout.item_tv_category_name,hotTagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        hotTagFlowLayout.setAdapter(hotServiceAdapter);

        //设置点击事件
        hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A hot tag search is sent directly and, unlike a typed search, is not saved to
                // the history preferences.
                String name=hotsearchList.get(position);
                getSearchList(name);
                return false;
            }
        });
    }
    private void initHistoryTag() {
        // With no saved keywords, no adapter or click listener is created, so histotySerAdapter
        // stays null and the history layout has no adapter.
        if (historysearchList.size()>0){
            histotySerAdapter=new TagAdapter<String>(historysearchList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(SearchServiceActivity.this).inflate(R.layout.item_tv_category_name,historyTagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            historyTagFlowLayout.setAdapter(histotySerAdapter);

            //设置点击事件
            historyTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position maps into historysearchList in stored order, oldest keyword
                    // first, since saving always appends at the end.
                    String name=historysearchList.get(position);
                    getSearchList(name);
                    return false;
                }
            });
        }
    }
    @Override
    protected void addListeners() {
        super.addListeners();
        iv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editor.clear() removes every key in the "HistoryKeyWords" file, not only
                // "KeyWords", so the next getHistoryKeyWordsList call returns an empty list.
                SharedPreferences sp = getSharedPreferences("HistoryKeyWords", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                // The in-memory list is emptied as well, so the tags and the panel match the now
                // empty preferences.
                historysearchList.clear();
                histotySerAdapter.notifyDataChanged();
                ll_history.setVisibility(View.GONE);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so whitespace-only text counts as empty and the icon
                // click does nothing, with no toast.
                String keyWords= et_input.getText().toString().trim();
                if (TextUtils.isEmpty(keyWords)){
                    return;
                }
                // The keyword is saved before the request is sent, so it is kept in history even
                // if the search fails or finds nothing.
                saveLocalHistoryKeyWords(keyWords);
                getSearchList(keyWords);
            }
        });

        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action falls through to
                // return false and gets the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                        // Unlike the search icon, the keyboard path tells the user the input is
                        // empty and still consumes the action by returning true.
                        Toast.makeText(SearchServiceActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    saveLocalHistoryKeyWords(et_input.getText().toString().trim());
                    getSearchList(et_input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 保存搜索历史
     */
    private void saveLocalHistoryKeyWords(String info){
        // Read-modify-write of the whole stored list. Duplicates are kept, and there is no length
        // limit here: stored ["a"] plus a search for "a" becomes ["a","a"].
        List<String> searchKeyWordsList=getHistoryKeyWordsList();
        searchKeyWordsList.add(info);
        // commit() writes synchronously, so the keyword is on disk before
        // the search request is built.
        SharedPreferences sp = getSharedPreferences("HistoryKeyWords", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The list is stored as one JSON array string, e.g. ["a","b"], under the single key
        // "KeyWords".
        String value = new Gson().toJson(searchKeyWordsList);
        editor.putString("KeyWords",value);
        editor.commit();
    }

    /**
     * 获取本地搜索历史
     */
    private List<String> getHistoryKeyWordsList(){
        SharedPreferences sharedPreferences=getSharedPreferences("HistoryKeyWords",MODE_PRIVATE);
        // A missing key falls back to the empty string, which the check below turns into a new
        // empty list.
        String json=sharedPreferences.getString("KeyWords","");
        if (TextUtils.isEmpty(json)){
            return new ArrayList<>();
        }
        // For a List<String> target Gson builds an ArrayList, so callers such as
        // saveLocalHistoryKeyWords can append to the returned list.
        return new Gson().fromJson(json,new TypeToken<List<String>>() {}.getType());
    }

    /**
     * 按分类 id 打开对应的下单页面
     */
    private void onLoadOrderPage(String CategoryId) {
        // The id is parsed to int before the login check, so a non-numeric id throws
        // NumberFormatException before anything else happens.
        String serviceTitle=CommonUtils.getServiceTitleByCategoryId(Integer.parseInt(CategoryId));
        // When checkGoLogin returns false, nothing is started and the method returns.
        if (!checkGoLogin()) {
            return;
        }

        // Routing is keyed by the id string. For example, "21" matches the 20/21 case and starts
        // ServeRemovehchoActivity with serverid "21". An id with no case, such as "5", starts
        // nothing.
        switch (CategoryId){
            case "1":
            case "2":
                // The inner switch is on the constant "1", so its single case is always taken.
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this, ServeOneActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            case "4":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this, ServeCookActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                }
                break;
            case "20":
            case "21":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServeRemovehchoActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            case "3":
            case "10":
            case "11":
            case "12":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServeHelpActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                }
                break;
            case "13":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServeRepairActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            case "19":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServeWastelandActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                                .putExtra("needpic", ""));

                        break;
                }
                break;
            case "14":
            case "15":
            case "16":
            case "17":
            case "18":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,NewServeCareActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            case "100":
            case "25":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServerCleanPackageActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            case "24":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServertelecomActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
            // Category "27" opens the same ServeHelpActivity as "3", "10", "11" and "12", with the
            // same extras.
            case "27":
                switch ("1"){
                    case "1":
                        startActivity(new Intent(this,ServeHelpActivity.class)
                                .putExtra("home","home")
                                .putExtra("serverid","" + CategoryId)
                                .putExtra("title",serviceTitle)
                                .putExtra("book_type","1")
                                .putExtra("needpic", "")
                        );
                        break;
                }
                break;
        }
    }
    /**
     * Result-list router keyed by the int category id from a search result. Its mapping differs
     * from onLoadOrderPage: most ids open MoreActivity with an extra "type" of "1".
     */
    private void onLoadIntroduce(int CategoryId) {
        // The title is looked up before the login check, so it is computed even when the check
        // then stops navigation.
        String serviceTitle=CommonUtils.getServiceTitleByCategoryId(CategoryId);
        if (!checkGoLogin()) {
            return;
        }
        switch (CategoryId){
            // Id 0 opens ServeMoreActivity with no extras at all.
            case 0:
                startActivity(new Intent(SearchServiceActivity.this, ServeMoreActivity.class));
                break;
            case 2:
            case 1:
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 6:
            case 5:
                // Ids 5 and 6 go to ServeTwoActivity, which gets no "type" extra, unlike the
                // MoreActivity branches.
                startActivity(new Intent(SearchServiceActivity.this, ServeTwoActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 8:
                startActivity(new Intent(SearchServiceActivity.this, ServeOneActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 13:
            case 12:
            case 10:
            case 11:
                // Example: a result with categoryid 12 lands here and opens MoreActivity with
                // serverid "12" and type "1".
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 4:
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 9:
            case 7:
                startActivity(new Intent(SearchServiceActivity.this, ServeHelpActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 19:
            case 14:
            case 15:
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 16:
            case 17:
            case 18:
            case 24:
            case 25:
            case 27:
            case 100:
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 20:
            case 21:
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 26:
                // Id 26 opens MyPackageActivity, also without a "type" extra.
                startActivity(new Intent(SearchServiceActivity.this, MyPackageActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("needpic", "")
                );
                break;
            case 3:
                // 分类 3 使用固定标题
                startActivity(new Intent(SearchServiceActivity.this, MoreActivity.class)
                        .putExtra("home","home")
                        .putExtra("serverid","" + CategoryId)
                        .putExtra("title",serviceTitle)
                        .putExtra("book_type","1")
                        .putExtra("type","1")
                        .putExtra("title","家电清洗")
                        .putExtra("needpic", "")
                );
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Order matters: each list is filled before the tag builder that wraps it runs.
        initHistoryServerList();
        initHotServieList();
        initHistoryTag();
        initHotTag();
        // The adapter gets the shared searchList, which is empty until the first successful
        // search.
        searchServiceAdapter=new SearchServiceAdapter(R.layout.item_search_service,searchList);
        searchServiceAdapter.setPassDataListener(new PassDataListener() {
            @Override
            public void transferData(SearchListResult.SolrListBean data) {
                // Tapping a result routes by that result's category id through onLoadIntroduce,
                // which checks login first.
                onLoadIntroduce(data.getCategoryid());
            }

            @Override
            public void transferContent(String data) {

            }
        });
        recy_sear_result.setLayoutManager(new LinearLayoutManager(this));
        recy_sear_result.setAdapter(searchServiceAdapter);
    }

    /**
     * 获取搜素结果
     */
    private void getSearchList(String keyWords){
        // A new Retrofit instance is built on every search. The request path "home/solr" from
        // GetSearchList is resolved against this base URL.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity);
        GetSearchList getSearchList= retrofit.create(GetSearchList.class);
        SearchKeyWordParams searchKeyWordParams=new SearchKeyWordParams();
        // The user id is read from the app-wide MyApplication.mUserInfo at call time and sent as a
        // string.
        searchKeyWordParams.setUserid(""+MyApplication.mUserInfo.getUserid());
        searchKeyWordParams.setKeywords(keyWords);
        // Called after both fields are set and before getPostMap turns the params object into the
        // form field map.
        searchKeyWordParams.initAccesskey();
        Call<BaseResult> call= getSearchList.getSearchList(CommonUtils.getPostMap(searchKeyWordParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler takes the parsed body and calls back onSuccess, onNetError or
                // onError on the listener below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result string returns early, leaving the previous results and
                        // panel visibility unchanged.
                        if (CommonUtils.isEmpty(result.getResult())){
                            return;
                        }
                        // The result field carries a JSON string that is parsed a second time into
                        // SearchListResult.
                        SearchListResult searchListResult=new Gson().fromJson(result.getResult(),SearchListResult.class);
                        // Old results are cleared before the new ones are added, so a search with
                        // zero hits empties the list rather than keeping stale rows.
                        searchList.clear();
                        searchList.addAll(searchListResult.getSolrList());
                        searchServiceAdapter.notifyDataSetChanged();
                        // The history and hot panels are hidden only when there are hits. With
                        // zero hits they stay as they were, and a toast reports no results.
                        if (searchList.size()>0){
                            ll_history.setVisibility(View.GONE);
                            ll_hot.setVisibility(View.GONE);
                        }else{
                            Toast.makeText(SearchServiceActivity.this,"暂无搜素结果",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(SearchServiceActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport-level failure, such as no connection, is reported with the same
                // message as the handler's network error path.
                MyToast.makeText(SearchServiceActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private interface GetSearchList{
        @FormUrlEncoded
        @POST("home/solr")
        Call<BaseResult> getSearchList(@FieldMap Map<String, Object> paramsMap);
    }
}
