/*
 * Shows the signed-in user's messages in a pull-to-refresh list, with an edit mode for bulk
 * mark-as-read and delete and a swipe-to-delete button on each row. getMessageList posts the user
 * id to the list endpoint and, on success, parses the result into resultBean and attaches a new
 * MessageListAdapter; it runs from initViews, from every onResume and from every pull. The flag
 * field switches all rows between normal and selection mode, and the change and done buttons flip
 * it and rebind. Selections are stored on the message objects themselves, so delete and read
 * collect ids from resultBean, call the server, then fetch the list again. The sets collection is
 * shared by the scroll listener and each row's swipe listener and tracks the open swipe row.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.SwipeListLayout;
import com.fenrotix.uncleserver.data.model.MessageListData;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MessageListActivity extends BaseActivity{

    private FrameLayout back;
    private ListView messageList;
    /**
     * Last parsed message list; null until a load succeeds. The header and bottom-bar handlers
     * check it for null before use.
     */
    private MessageListData resultBean;
    private FrameLayout change;

    private FrameLayout read;
    private FrameLayout del;
    private RelativeLayout bottomLine;


    /**
     * Replaced by a new instance after each load that returned a list; the read and delete success
     * callbacks call notifyDataSetChanged on whichever instance is current.
     */
    private MessageListAdapter myadapter;
    private FrameLayout done;
    /**
     * True while selection mode is on; getView reads it on every bind to show or hide the row's
     * select column.
     */
    private boolean flag=false;
    /**
     * Its selected state stands for "every message is selected"; the row select handler recomputes
     * it after each toggle.
     */
    private ImageView chooseAll;

    /**
     * 用来缓存SwipeListLayout的集合
     */
    private Set<SwipeListLayout> sets = new HashSet();

    /**
     * Every outcome of getMessageList, success, server error, network error or call failure, calls
     * refreshComplete on this so the pull header collapses.
     */
    private AnimPtrFrameLayout ptrFrameLayout;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The listeners added in addListeners dereference these fields, so they must be looked up
        // before any listener is attached.
        setContentView(R.layout.activity_message_list);
        back = (FrameLayout) findViewById(R.id.back);
        change =(FrameLayout) findViewById(R.id.message_change);
        done= (FrameLayout) findViewById(R.id.message_ok);
        messageList= (ListView) findViewById(R.id.message_list);

        bottomLine= (RelativeLayout) findViewById(R.id.bottomLine);
        read    =(FrameLayout) findViewById(R.id.readButton);
        del = (FrameLayout) findViewById(R.id.delButton);
        chooseAll = (ImageView) findViewById(R.id.choose_all);


        ptrFrameLayout = (AnimPtrFrameLayout) findViewById(R.id.ptrframlayout_message);

    }



    @Override
    protected void initViews() {
        super.initViews();
        // onResume loads the list again as well, so it is fetched each time the activity returns
        // to the foreground, for example after the detail screen opened from a row.
        getMessageList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageList();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.this.finish();
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering selection mode swaps the change button for done and shows the bottom
                // bar that holds read, delete and select-all.
                done.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
                flag=true;

                bottomLine.setVisibility(View.VISIBLE);
                // Setting the same adapter again makes every row rebind and pick up the new flag,
                // which shows the select column. This is skipped when there is no data.
                if (resultBean != null && resultBean.getMessagelist().size() > 0) {
                    messageList.setAdapter(myadapter);

                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving selection mode restores the header and hides the bottom bar; the read
                // and delete handlers call done.performClick() to leave it after submitting.
                done.setVisibility(View.GONE);
                change.setVisibility(View.VISIBLE);
                flag=false;

                bottomLine.setVisibility(View.GONE);
                if (resultBean != null && resultBean.getMessagelist().size() > 0) {
                    messageList.setAdapter(myadapter);
                }
            }
        });

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // When the user starts a touch scroll, any row whose swipe menu is open is closed
                // with animation and dropped from sets.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && sets.size() > 0)
                {
                    for (SwipeListLayout s : sets)
                    {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of selected messages into a comma-joined string, e.g. selected
                // ids 7 and 12 give "7,12," which the trim below turns into "7,12". With nothing
                // selected the buffer stays empty, no request is sent and selection mode stays on.
                StringBuffer buffer =new StringBuffer();
                if (resultBean ==null) {
                    return;
                }
                for (int i = 0; i < resultBean.getMessagelist().size(); i++) {
                    if (resultBean.getMessagelist().get(i).isSelect()) {
                        buffer.append(resultBean.getMessagelist().get(i).getId()+",");
                    }
                }
                if (buffer.length() > 0) {
                    buffer.delete(buffer.length() - 1, buffer.length());
                    Log.i("MessageList", buffer.toString());
                    // delMessage only enqueues the request; select-all is cleared and selection
                    // mode ends at once, while the list is reloaded later from its success
                    // callback.
                    delMessage(buffer.toString());
                    chooseAll.setSelected(false);
                    done.performClick();
                }
            }
        });
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same comma-joined id string as the delete handler, but sends it to
                // setReaded.
                StringBuffer buffer =new StringBuffer();
                if (resultBean ==null) {
                    return;
                }
                for (int i = 0; i < resultBean.getMessagelist().size(); i++) {
                    if (resultBean.getMessagelist().get(i).isSelect()) {
                        buffer.append(resultBean.getMessagelist().get(i).getId()+",");
                    }
                }
                if (buffer.length()>0) {
                    buffer.delete(buffer.length() - 1, buffer.length());
                Log.i("MessageList", buffer.toString());
                setReaded(buffer.toString());
                chooseAll.setSelected(false);
                done.performClick();
                }

            }
        });

        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the header icon, then copies its new state onto every message;
                // notifyDataSetChanged rebinds the rows so each choose icon reads the updated
                // isSelect.
                chooseAll.setSelected(!chooseAll.isSelected());

                if (resultBean != null) {
                    for (int i = 0; i < resultBean.getMessagelist().size(); i++) {
                        resultBean.getMessagelist().get(i).setSelect(chooseAll.isSelected());
                    }
                }
                if (resultBean != null
                        && resultBean.getMessagelist() != null
                        && resultBean.getMessagelist().size() > 0) {

                    myadapter.notifyDataSetChanged();
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the message list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, messageList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reuses the normal load, whose callbacks end the refresh in every case.
                getMessageList();
            }
        });
    }

    //获取站内信
    private void getMessageList(){
        // Builds a new Retrofit service for each load against the fixed base URL.
        MessageListActivity.MessageList search= CommonUtils
                .buildRetrofit("https://www.app.example/api/",mBaseActivity).create(MessageListActivity.MessageList.class);
        MessageListParams params = new MessageListParams();
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        search.getMessageList(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // Retrofit gives a null body for an unsuccessful HTTP status;
                        // ResultHandler receives it as is and chooses which listener method runs.
                        ResultHandler.Handle(mBaseActivity,response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult result) {
                                        // Each successful load replaces resultBean and builds a
                                        // new adapter, so rows read only the freshly parsed list,
                                        // an empty one included. A null result detaches the old
                                        // adapter.
                                        resultBean = new Gson().fromJson(result.getResult(), MessageListData.class);
                                        if (resultBean !=null) {
                                            myadapter =new MessageListAdapter();
                                            messageList.setAdapter(myadapter);
                                        } else {
                                            messageList.setAdapter(null);
                                            try {
                                                // ListView is an AdapterView, and AdapterView throws
                                                // UnsupportedOperationException from removeAllViews.
                                                // The exception is swallowed so that refreshComplete
                                                // below still runs; the adapter set by an earlier
                                                // load was detached above.
                                                messageList.removeAllViews();
                                            } catch (UnsupportedOperationException e) {

                                            }
                                        }
                                        ptrFrameLayout.refreshComplete();

                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        // Server errors and network errors leave resultBean and
                                        // the adapter as they were and only end the refresh.
                                        ptrFrameLayout.refreshComplete();

                                    }

                                    @Override
                                    public void onNetError() {
                                        ptrFrameLayout.refreshComplete();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        ptrFrameLayout.refreshComplete();
                    }
                });

    }
    /**
     * Form-encoded POST whose fields come from CommonUtils.getPostMap(params); the path is
     * resolved against the base URL given to buildRetrofit.
     */
    private interface MessageList{
        @FormUrlEncoded
        @POST("user/messageList")
        Call<BaseResult> getMessageList(@FieldMap Map<String, Object> params);
    }
    private interface SetReaded{
        @FormUrlEncoded
        @POST("user/setReaded")
        Call<BaseResult> setReaded(@FieldMap Map<String, Object> params);
    }
    /**
     * Marks the messages in the comma-joined mids string as read. On success it shows the server's
     * message and reloads the list; errors and failures do nothing.
     */
    private void setReaded(final String mids){
        SetReaded  setReaded =CommonUtils.buildRetrofit("https://www.app.example/api/",mBaseActivity)
                .create(SetReaded.class);
        MessageListParams params = new MessageListParams();
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.setMids(mids);
        params.initAccesskey();
        setReaded.setReaded(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity,response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(MessageListActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        // getMessageList only enqueues, so the notify on the next line rebinds the
                        // current adapter with the data it already holds; new rows arrive when the
                        // load's response replaces the adapter.
                        getMessageList();
                        myadapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }
    private interface DelMessage{
        @FormUrlEncoded
        @POST("user/delMessage")
        Call<BaseResult> delMessage(@FieldMap Map<String, Object> params);
    }
    /**
     * Deletes the messages in the comma-joined mids string; called by the bulk delete button and,
     * with a single id, by a row's swipe delete button. On success it shows the server's message
     * and reloads; errors and failures leave the list unchanged.
     */
    private void delMessage(String mids){
        DelMessage delMessage =CommonUtils.buildRetrofit("https://www.app.example/api/",mBaseActivity)
                    .create(DelMessage.class);
        MessageListParams params = new MessageListParams();
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.setMids(mids);
        params.initAccesskey();
        delMessage.delMessage(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    MyToast.makeText(MessageListActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                                        getMessageList();
                                        myadapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {

                                }

                                @Override
                                public void onNetError() {

                                }
                        });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {

                }
            });
    }

    /**
     * Valid only while resultBean is non-null, since every method reads its list. It is created
     * after each load that returned a list.
     */
    class MessageListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Reads through the outer resultBean on every call rather than holding its own list,
            // so the counts follow whatever resultBean currently refers to.
            return resultBean.getMessagelist().size();
        }

        @Override
        public Object getItem(int i) {
            return resultBean.getMessagelist().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id; the message id is read from the data where it is
            // needed.
            return i;
        }

        @Override
        public View getView( final int position, View view, ViewGroup viewGroup) {
            MyViewHoder hoder =null;
            // On first use the row is inflated and its views cached in a holder stored as the tag;
            // a recycled row reuses that holder. Because rows are reused, every state set below is
            // set again on each bind.
            if (view==null) {
                LayoutInflater inflater = (LayoutInflater) MessageListActivity.this.getSystemService(MessageListActivity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.message_list_item,viewGroup, false);
                hoder=new MyViewHoder();
                hoder.select = (FrameLayout) view.findViewById(R.id.ok);
                hoder.title = (TextView) view.findViewById(R.id.item_title);
                hoder.body = (TextView) view.findViewById(R.id.message);
                hoder.date = (TextView) view.findViewById(R.id.date);
                hoder.right = (ImageView) view.findViewById(R.id.item_logo);
                hoder.choose = (ImageView) view.findViewById(R.id.choose);
                hoder.newMessage= (ImageView) view.findViewById(R.id.new_massage);
                hoder.itemall = (RelativeLayout) view.findViewById(R.id.item_all);
                view.setTag(hoder);
            } else {
                hoder = (MyViewHoder) view.getTag();
            }
            hoder.choose.setSelected(resultBean.getMessagelist().get(position).isSelect());

            String title= "";
            // Types 1 to 4 choose the icon and a fixed title string. Any other type leaves the
            // title empty and sets no icon, so a recycled row keeps the icon it showed before.
            switch (resultBean.getMessagelist().get(position).getType()){
                case 1:
                    hoder.right.setImageResource(R.mipmap.message_yellow);
                    title = "系统消息";
                    break;
                case 2:
                    hoder.right.setImageResource(R.mipmap.message_red);
                    title = "广告";
                    break;
                case 3:
                    hoder.right.setImageResource(R.mipmap.message_blue);
                    title = "官方通知";

                    break;
                case 4:
                    hoder.right.setImageResource(R.mipmap.message_green);
                    title ="活动通知";

                    break;
            }
            // Read state 1 hides the new-message badge and 0 shows it; any other value leaves the
            // badge as the recycled row had it.
            if (resultBean.getMessagelist().get(position).getRead_state() == 1) {
                hoder.newMessage.setVisibility(View.GONE);
            } else if (resultBean.getMessagelist().get(position).getRead_state() == 0) {
                hoder.newMessage.setVisibility(View.VISIBLE);
            }
            hoder.title.setText(title);
            hoder.date.setText(resultBean.getMessagelist().get(position).getTimestr());
            hoder.body.setText(resultBean.getMessagelist().get(position).getLastmessage());
            if (flag) {
                hoder.select .setVisibility(View.VISIBLE);
            } else {
                hoder.select.setVisibility(View.GONE);
            }
            final MyViewHoder finalViewHoder = hoder;
            // Flips this row's icon and stores the new state on the message, then sets chooseAll
            // true and clears it if any message is unselected. For example, with 3 messages and 2
            // selected it ends false; selecting the third makes it true.
            hoder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHoder.choose.setSelected(!finalViewHoder.choose.isSelected());
                    resultBean.getMessagelist().get(position).setSelect(
                            finalViewHoder.choose.isSelected());
                    chooseAll.setSelected(true);
                    for (int i = 0; i < resultBean.getMessagelist().size(); i++) {
                        if (!resultBean.getMessagelist().get(i).isSelect()) {
                            chooseAll.setSelected(false);
                        }
                    }
                }
            });
            // The title is captured so the detail screen shows the same label; every extra is
            // passed as a string, the type included.
            final String finalTitle = title;
            hoder.itemall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageListActivity.this, MessageDetail.class);
                    intent.putExtra("id_message",""+
                            resultBean.getMessagelist().get(position).getId());
                    intent.putExtra("pic_message", ""+resultBean.getMessagelist().get(position).getType());
                    intent.putExtra("title_message", finalTitle);
                    startActivity(intent);
                }
            });
            // The swipe layout and its delete button are looked up on every bind rather than
            // cached in the holder.
            SwipeListLayout swipeListLayout = (SwipeListLayout) view.findViewById(R.id.my_swipe);
            TextView del_position = (TextView) view.findViewById(R.id.item_del);
            del_position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only this row's message, passing its id as a one-element mids
                    // string.
                    delMessage(""+resultBean.getMessagelist().get(position).getId());
                }
            });
            // A new listener is attached on each bind, tied to this row's swipe layout.
            swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(swipeListLayout));

            return view;
        }
        /**
         * Cached views of one row, stored as the row view's tag.
         */
        class MyViewHoder{
            FrameLayout select;
            ImageView  right;
            ImageView  choose;
            ImageView  newMessage;
            TextView title;
            TextView date;
            TextView body;
            RelativeLayout itemall;

        }
    }
    /**
     * 保证同一时间只有一个item处于展开状态
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener
    {
        /**
         * The row whose swipe status this listener reports.
         */
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout)
        {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status)
        {
            if (status == SwipeListLayout.Status.Open)
            {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0)
                {
                    for (SwipeListLayout s : sets)
                    {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);

                    }
                }
                // After the other open rows are closed and removed, this row is recorded as the
                // open one.
                sets.add(slipListLayout);
            } else
            {
                // Any status other than Open drops this row from the set.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        /**
         * The animation start hooks are not used by this screen.
         */
        @Override
        public void onStartCloseAnimation()
        {

        }

        @Override
        public void onStartOpenAnimation()
        {

        }
    }
}
