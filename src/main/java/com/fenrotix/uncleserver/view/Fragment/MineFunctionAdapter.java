/*
 * Supplies a fixed set of icon-and-label function entries for a RecyclerView, in one of two sets
 * chosen by functionType: 3 gives the three common entries and 4 gives the four further entries.
 * The type value also serves as the item count, so each position from 0 to type-1 matches one case
 * in onBindViewHolder. Clicks are forwarded to one of two listener interfaces,
 * CommonFunctionListener for the common set and MoreFunctionListener for the other. Each listener
 * is set by its own setter and may stay null.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;

public class MineFunctionAdapter extends RecyclerView.Adapter<MineFunctionAdapter.MineFunctionViewHolder> {


    /**
     * Doubles as the number of rows, since getItemCount returns functionType.
     */
    public static final int CYFUNCTIONTYPE = 3;
    public static final int GDFUNCTIONTYPE = 4;

    /**
     * Fixed in the constructor; any value other than the two constants still produces that many
     * rows, but onBindViewHolder binds none of them, so they keep the layout's defaults.
     */
    private int functionType;
    /**
     * Context that Glide uses to load the icons.
     */
    private Context context;

    /**
     * Callbacks for the four entries of the GDFUNCTIONTYPE set, in position order 0 to 3.
     */
    interface MoreFunctionListener {
        void kefuFunctionListener();

        void dizhiFunctionListener();

        void aiyizhaomuFunctionListener();

        void shezhiFunctionListener();
    }

    /**
     * May be null; clicks on those entries then do nothing.
     */
    private MoreFunctionListener moreFunctionListener;

    public void setMoreFunctionListener(MoreFunctionListener moreFunctionListener) {
        this.moreFunctionListener = moreFunctionListener;
    }

    /**
     * Callbacks for the three entries of the CYFUNCTIONTYPE set, in position order 0 to 2.
     */
    interface CommonFunctionListener {
        void inviteFunctionListener();

        void signFunctionListener();

        void callbackFunctionListener();

    }


    private CommonFunctionListener commonFunctionListener;

    public void setCommonFunctionListener(CommonFunctionListener commonFunctionListener) {
        this.commonFunctionListener = commonFunctionListener;
    }

    /**
     * No listener is needed at construction; one can be set before or after binding.
     */
    public MineFunctionAdapter(int functionType, Context context) {

        this.functionType = functionType;
        this.context = context;

    }

    @NonNull
    @Override
    public MineFunctionAdapter.MineFunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; rows differ only in what onBindViewHolder puts into it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_function, parent, false);
        return new MineFunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineFunctionAdapter.MineFunctionViewHolder holder, int position) {

        // The position selects the icon, label and callback; positions outside the cases are left
        // unbound.
        if (this.functionType == CYFUNCTIONTYPE) {

            switch (position) {
                case 0:
                    Glide.with(context).load(R.mipmap.icon_1_common_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("邀请好友");
                    // The listener field is read when the click happens, not when the row is
                    // bound, so a listener set after binding still receives clicks.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonFunctionListener != null) {
                                commonFunctionListener.inviteFunctionListener();
                            }
                        }
                    });
                    break;

                case 1:
                    Glide.with(context).load(R.mipmap.icon_2_common_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("积分签到");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonFunctionListener != null) {
                                commonFunctionListener.signFunctionListener();
                            }
                        }
                    });
                    break;

                case 2:
                    Glide.with(context).load(R.mipmap.icon_3_common_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("反馈建议");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commonFunctionListener != null) {
                                commonFunctionListener.callbackFunctionListener();
                            }
                        }
                    });
                    break;

            }

        } else if (this.functionType == GDFUNCTIONTYPE) {
            // Same pattern for the four-entry set, forwarding to moreFunctionListener.
            switch (position) {
                case 0:
                    Glide.with(context).load(R.mipmap.icon_1_more_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("联系客服");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreFunctionListener != null) {
                                moreFunctionListener.kefuFunctionListener();
                            }
                        }
                    });
                    break;

                case 1:
                    Glide.with(context).load(R.mipmap.icon_2_more_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("地址管理");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreFunctionListener != null) {
                                moreFunctionListener.dizhiFunctionListener();
                            }
                        }
                    });
                    break;

                case 2:
                    Glide.with(context).load(R.mipmap.icon_3_more_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("阿姨招募");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreFunctionListener != null) {
                                moreFunctionListener.aiyizhaomuFunctionListener();
                            }
                        }
                    });
                    break;
                case 3:
                    Glide.with(context).load(R.mipmap.icon_4_more_function).into(holder.item_function_im);
                    holder.item_function_tv.setText("设置");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreFunctionListener != null) {
                                moreFunctionListener.shezhiFunctionListener();
                            }
                        }
                    });
                    break;

            }
        }


    }

    /**
     * Returns the type constant itself, 3 or 4, as the number of rows.
     */
    @Override
    public int getItemCount() {
        return functionType;
    }


    /**
     * Static, so it holds no reference to the adapter; it finds the icon and label views once at
     * creation and keeps them for later binds.
     */
    static class MineFunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView item_function_im;
        TextView item_function_tv;

        public MineFunctionViewHolder(View itemView) {
            super(itemView);
            item_function_tv = (TextView) itemView.findViewById(R.id.item_function_tv);
            item_function_im = (ImageView) itemView.findViewById(R.id.item_function_im);
        }
    }


}
