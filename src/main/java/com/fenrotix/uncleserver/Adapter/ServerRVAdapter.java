/*
 * Builds a two-level service menu: the outer RecyclerView lists category groups, and each group
 * row holds a nested four-column grid of services showing a name and a Glide-loaded icon. Tapping
 * a service calls itemClick. itemClick first requires the hosting BaseActivity's login check to
 * pass, then uses the service id to open a matching screen, show a not-open toast, or do nothing.
 * The book_type given to the outer adapter is handed to every grid adapter and sent as an extra by
 * every route except ids 0 and 31. setFirstList replaces the data and refreshes the whole list.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.OldSupport.OldSpportBookActivity;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ServerRVAdapter extends RecyclerView.Adapter<ServerRVAdapter.FirstVH> {
    /**
     * Starts empty, so getItemCount returns 0 until setFirstList supplies groups.
     */
    private List<GetThirdCategoryResult.First> firstList;
    private LayoutInflater inflater;
    private Context context;


    private final String book_type;

    public ServerRVAdapter(Context context,String book_type) {
        this.context = context;
        firstList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.book_type=book_type;
    }

    /**
     * The list is kept by reference and must be non-null, because getItemCount reads its size;
     * every row is rebound.
     */
    public void setFirstList(List<GetThirdCategoryResult.First> firstList) {
        this.firstList = firstList;
        notifyDataSetChanged();
    }

    @Override
    public FirstVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_serve_first_l, parent, false);
        // Context and book_type are passed in so each row builds its own grid adapter once, when
        // the holder is created.
        return new FirstVH(view, context,book_type);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstVH holder, int position) {
        holder.title_tv.setText(firstList.get(position).getName());

        // Each bind reattaches the row's own grid adapter and then swaps in this group's services,
        // so a recycled row shows the new group and not the old one.
        holder.second_recl.setAdapter(holder.secondServer);
        holder.secondServer.setSecondList(firstList.get(position).getSecondList());
    }

    @Override
    public int getItemCount() {
        return firstList.size();
    }

    /**
     * Holds one group's title and nested grid. The four-column layout manager and the grid adapter
     * are created once per holder and reused on every bind.
     */
    protected static class FirstVH extends RecyclerView.ViewHolder {
        TextView title_tv;
        RecyclerView second_recl;
        GridLayoutManager gridLayoutManager;
        SecondServer secondServer;

        public FirstVH(View itemView, Context context,String book_type) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            second_recl = itemView.findViewById(R.id.second_recl);
            gridLayoutManager = new GridLayoutManager(context, 4);
            secondServer = new SecondServer(context,book_type);
            second_recl.setLayoutManager(gridLayoutManager);
        }
    }


    /**
     * Grid adapter for a single group's services; each instance belongs to exactly one FirstVH.
     */
    protected static class SecondServer extends RecyclerView.Adapter<SecondVH> {
        private List<GetThirdCategoryResult.First.Second> secondList;
        private Context context;

        private String  book_type;

        public SecondServer(Context context,String book_type) {
            this.context = context;
            secondList = new ArrayList<>();
            this.book_type=book_type;
        }

        /**
         * Replaces the services by reference and refreshes the whole grid.
         */
        public void setSecondList(List<GetThirdCategoryResult.First.Second> secondList) {
            this.secondList = secondList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SecondVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serve_second_l, parent, false);
            return new SecondVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SecondVH holder, int position) {
            GetThirdCategoryResult.First.Second second = secondList.get(position);
            holder.title_tv.setText(second.getName());
            Glide.with(context).load(second.getPicurl()).into(holder.icon_im);
            // The listener captures this cell's Second, so a tap sends the id, name and needpic of
            // the service drawn there.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(second.getId(), second.getName(),second.getNeedpic(), context,book_type);
                }
            });

        }

        @Override
        public int getItemCount() {
            return secondList.size();
        }
    }

    protected static class SecondVH extends RecyclerView.ViewHolder {
        TextView title_tv;
        ImageView icon_im;

        public SecondVH(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            icon_im = itemView.findViewById(R.id.icon_im);
        }
    }


    /**
     * Opens the old-age support booking screen with id, title and needpic; unlike the other
     * routes, it sends no book_type.
     */
    private static void jumpOldSupportActivity(Context context, String id, String title,int needpic) {
        context.startActivity(new Intent(context, OldSpportBookActivity.class)
                .putExtra("serverid", id)
                .putExtra("title", title)
                .putExtra("needpic",needpic)
        );
    }

    /**
     * 跳转进入具体业务之前进行判断
     * @param id
     * @param title
     * @param context
     */
    private static void itemClick(int id, String title, int needpic,Context context,String book_type) {
        // The context must be a BaseActivity, or the cast throws ClassCastException. When
        // checkGoLogin returns false, the tap is dropped before any routing.
        if (!((BaseActivity) context).checkGoLogin()) {//授权登录
            return;
        }
        //未列出的 id 不做处理
        switch (id) {
            // Id 0 opens the more-services screen with no extras.
            case 0:
                context.startActivity(new Intent(context, ServeMoreActivity.class));
                break;

            case 5:
            case 6:
                // Ids 5 and 6 open ServeTwoActivity. The int id is sent as a string, so 5 becomes
                // "5", along with title, book_type and needpic.
                context.startActivity(new Intent(context, ServeTwoActivity.class)
                        .putExtra("serverid", id + "")
                        .putExtra("title", title)
                        .putExtra("book_type",book_type)
                        .putExtra("needpic",needpic)
                );

                break;

            case 7:
            case 9:
                // Ids 7 and 9 open ServeHelpActivity with the same four extras.
                context.startActivity(new Intent(context, ServeHelpActivity.class)
                        .putExtra("serverid", id + "")
                        .putExtra("title", title)
                        .putExtra("book_type",book_type)
                        .putExtra("needpic",needpic)
                );
                break;

            case 8:
                context.startActivity(new Intent(context, ServeOneActivity.class)
                        .putExtra("serverid", id + "")
                        .putExtra("title", title)
                        .putExtra("book_type",book_type)
                        .putExtra("needpic",needpic)
                );
                break;

            case 17:
                // Id 17 shows only the service-not-open toast and opens no screen.
                MyToast.makeText(context, context.getResources().getString(R.string.service_not_open), Toast.LENGTH_SHORT).show();
                break;

            case 31:
                jumpOldSupportActivity(context, id + "",title,needpic);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 24:
            case 25:
            case 27:
            case 29:
            case 30:
            case 32:
            case 33:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 100:
                // This large group of ids all opens MoreActivity, which tells them apart by the
                // serverid extra and always receives type "4".
                context.startActivity(new Intent(context, MoreActivity.class)
                        .putExtra("serverid", id + "")
                        .putExtra("title", title)
                        .putExtra("type", "4")
                        .putExtra("book_type",book_type)
                        .putExtra("needpic",needpic)
                );
                break;

            case 26:
                // Id 26 opens MyPackageActivity with the same extras as the MoreActivity group,
                // including type "4".
                context.startActivity(new Intent(context, MyPackageActivity.class)
                        .putExtra("serverid", id + "")
                        .putExtra("title", title)
                        .putExtra("type", "4")
                        .putExtra("book_type",book_type)
                        .putExtra("needpic",needpic)
                );
            default:
                break;
        }
    }


}
