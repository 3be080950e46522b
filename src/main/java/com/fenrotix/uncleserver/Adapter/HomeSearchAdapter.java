/*
 * Backs the home search results, one list of four kinds picked by type: "1" shows Aunt rows, and
 * "2", "3" and "4" show company rows from separate lists. Every position but the last is a normal
 * row, whose binder shows either the Aunt block or the company block of one shared layout. The
 * last position is always a footer that shows loading, a "load more" prompt, or collapses to
 * nothing. The owner sets the type, the lists and the two flags through the setters and then
 * notifies the adapter, because no setter refreshes the view. Taps open a detail screen, and the
 * choose icon reports an Aunt to the OnChooseListener.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.HomeValue;
import com.fenrotix.uncleserver.data.model.MediumValue;
import com.fenrotix.uncleserver.data.model.RepairValue;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索适配器
 */
public class HomeSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Defaults to "1", so the Aunt list is used until setType changes it. Any value outside "1" to
     * "4" leaves only the footer.
     */
    private String type = "1";
    /**
     * The lists start empty so getItemCount works before any setter runs. The setters replace them
     * with the caller's own lists.
     */
    private List<HomeValue> homeList = new ArrayList<>();
    private List<RepairValue> repairList = new ArrayList<>();
    private List<MediumValue> mediumList = new ArrayList<>();
    private List<Aunt> auntList = new ArrayList<>();
    /**
     * Collects every Aunt whose choose icon was tapped, with duplicates on repeated taps; nothing
     * here clears it.
     */
    private List<Aunt> chooseauntList = new ArrayList<>();

    private static final int POSITION_NORMAL = 0;    // 普通布局
    private static final int POSITION_FOOT = 1;  // 脚布局

    /**
     * In the footer, isLoading takes priority over isMore. Both flags only affect what the next
     * bind draws.
     */
    private boolean isLoading;
    private boolean isMore;
    private OnChooseListener onChooseListener;

    public interface OnChooseListener {
        void onChoose(Aunt aunt);
    }


    public HomeSearchAdapter(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHomeList(List<HomeValue> homeList) {
        this.homeList = homeList;
    }

    public void setRepairList(List<RepairValue> repairList) {
        this.repairList = repairList;
    }

    public void setMediumList(List<MediumValue> mediumList) {
        this.mediumList = mediumList;
    }

    public void setAuntList(List<Aunt> auntList) {
        this.auntList = auntList;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, the last position is always the footer. With 3 entries,
        // positions 0 to 2 are normal rows and 3 is the footer.
        if (position == getItemCount() - 1) return POSITION_FOOT;
        return POSITION_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == POSITION_NORMAL) {
            View v = LayoutInflater.from(context).inflate(R.layout.home_normal_item, parent, false);
            return new normalVH(v);
        }
        if (viewType == POSITION_FOOT) {
            View v = LayoutInflater.from(context).inflate(R.layout.load_view, parent, false);
            return new FootViewHolder(v);
        }
        // Not reached, since getItemViewType returns only the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof normalVH) {
            normalVH vh = (normalVH) holder;
            // The position indexes straight into the current type's list, which works because the
            // footer sits after the last entry.
            switch (type) {
                case "1":
                    aunt_Vh(vh, position);
                    break;
                case "2":
                    rep_Vh(vh, position);
                    break;
                case "3":
                    com_Vh(vh, position);
                    break;
                case "4":
                    med_Vh(vh, position);
                    break;
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            // The height is reset to 200 on every bind because a recycled footer may have been
            // collapsed to 0 earlier.
            ViewGroup.LayoutParams params = footHolder.mMore.getLayoutParams();
            params.height = 200;
            if (isLoading) {
                footHolder.mIcon.startAnimation(operatingAnim);
                footHolder.mTv.setText("数据加载中");
            } else {
                if (isMore) {
                    footHolder.mIcon.clearAnimation();
                    footHolder.mTv.setText("加载更多");
                } else {
                    // With nothing loading and no more data, the footer collapses to zero height,
                    // and its text and animation are left as they were.
                    params.height = 0;
                }
            }
            footHolder.mMore.setLayoutParams(params);
        }
    }

    private void aunt_Vh(normalVH vh, int position) {
        // Both blocks live in one layout and a holder may be reused across types, so every binder
        // sets both visibilities.
        vh.normal_rl.setVisibility(View.GONE);
        vh.aunt_rl.setVisibility(View.VISIBLE);
        final Aunt auntValue = auntList.get(position);
        if (auntValue.getAvatarurl() != null) {
            Glide.with(context).load(auntValue.getAvatarurl())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.coupon_logo_ago)
                    .error(R.mipmap.coupon_logo_ago)
                    .into(vh.avatarurl);
        }
        if (auntValue.getName() != null) {
            vh.name.setText(auntValue.getName());
        }
        if (auntValue.getAge() != null) {
            vh.age.setText(auntValue.getAge() + "岁");
        }
        // Turns the score out of 5 into a percentage, truncated by intValue. For example, 4.33
        // gives 0.866 times 100, which is 86.600 and is shown as "86%好评". Dividing a finite
        // decimal by 5 always terminates, so divide without a scale does not throw.
        BigDecimal v1 = new BigDecimal(String.valueOf(auntValue.getScore()));
        BigDecimal v2 = new BigDecimal(5);
        BigDecimal evaluate = v1.divide(v2).multiply(new BigDecimal(100));
        vh.eva_tv.setText(evaluate.intValue() + "%好评");
        // When CommonUtils.isEmpty reports the count empty, "0单" is shown instead.
        if (!CommonUtils.isEmpty(auntValue.getOrder_sumcount())) {
            vh.place.setText(auntValue.getOrder_sumcount() + "单");
        } else {
            vh.place.setText("0单");
        }
        // Stars use Math.round, so a score of 4.5 shows 5 stars while the text above reads 90%.
        vh.start.setStar(Math.round(auntValue.getScore()));
        // A tap anywhere on the row opens the detail screen, passing the id as a string.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AuntDetailActivity.class)
                        .putExtra("auntId", auntValue.getAuntid() + ""));
            }
        });
        // The choose icon has its own handler, separate from the row click. Each tap appends this
        // Aunt and then calls the listener if one is set.
        vh.ischoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseauntList.add(auntValue);
                if (onChooseListener != null) {
                    onChooseListener.onChoose(auntValue);
                }
            }
        });
    }

    private void rep_Vh(normalVH vh, int position) {
        vh.aunt_rl.setVisibility(View.GONE);
        vh.normal_rl.setVisibility(View.VISIBLE);
        final RepairValue repairValue = repairList.get(position);
        if (repairValue.getPicurl() != null) {
            Glide.with(context).load(repairValue.getPicurl())
                    .error(R.mipmap.company_default)
                    .placeholder(R.mipmap.company_default)
                    .into(vh.imageView);
        }
        if (repairValue.getName() != null) {
            vh.title.setText(repairValue.getName());
        }
        if (repairValue.getProfile() != null) {
            vh.message.setText(repairValue.getProfile());
        }
        // For company rows only the picture opens the detail screen, not the whole row.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CompanyDetailActivity.class)
                        .putExtra("companyId", repairValue.getCompanyid() + ""));
            }
        });
    }

    private void med_Vh(normalVH vh, int position) {
        vh.aunt_rl.setVisibility(View.GONE);
        vh.normal_rl.setVisibility(View.VISIBLE);
        final MediumValue mediumValue = mediumList.get(position);
        if (mediumValue.getPicurl() != null) {
            Glide.with(context).load(mediumValue.getPicurl())
                    .error(R.mipmap.company_default)
                    .placeholder(R.mipmap.company_default)
                    .into(vh.imageView);
        }
        if (mediumValue.getName() != null) {
            vh.title.setText(mediumValue.getName());
        }
        if (mediumValue.getProfile() != null) {
            vh.message.setText(mediumValue.getProfile());
        }
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CompanyDetailActivity.class)
                        .putExtra("companyId", mediumValue.getCompanyid() + ""));
            }
        });
    }

    private void com_Vh(normalVH vh, int position) {
        vh.aunt_rl.setVisibility(View.GONE);
        vh.normal_rl.setVisibility(View.VISIBLE);
        final HomeValue homeValue = homeList.get(position);
        if (homeValue.getPicurl() != null) {
            Glide.with(context).load(homeValue.getPicurl())
                    .error(R.mipmap.company_default)
                    .placeholder(R.mipmap.company_default)
                    .into(vh.imageView);
        }
        if (homeValue.getName() != null) {
            vh.title.setText(homeValue.getName());
        }
        if (homeValue.getProfile() != null) {
            vh.message.setText(homeValue.getProfile());
        }
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CompanyDetailActivity.class)
                        .putExtra("companyId", homeValue.getCompanyid() + ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        int toCon = 0;
        // Must stay in step with the switch in onBindViewHolder; any other type counts 0 entries.
        switch (type) {
            case "1":
                toCon = auntList.size();
                break;
            case "2":
                toCon = repairList.size();
                break;
            case "3":
                toCon = homeList.size();
                break;
            case "4":
                toCon = mediumList.size();
                break;
        }
        // The extra one is the footer, which is present even when the list is empty.
        return toCon + 1;
    }

    /**
     * 脚布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTv;
        LinearLayout mMore;

        private FootViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon_iv);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mMore = (LinearLayout) itemView.findViewById(R.id.mMore);
        }
    }


    /**
     * Holds the views of both blocks in home_normal_item, so one holder type serves all four
     * kinds.
     */
    private class normalVH extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView message;
        RelativeLayout normal_rl, aunt_rl;

        ImageView avatarurl;
        TextView name;
        TextView place;
        TextView age;
        TextView eva_tv;
        RatingBar start;
        ImageView ischoose;

        public normalVH(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            message = (TextView) itemView.findViewById(R.id.message_tv);
            imageView = (ImageView) itemView.findViewById(R.id.pic_iv);
            normal_rl = (RelativeLayout) itemView.findViewById(R.id.normal_rl);
            avatarurl = (ImageView) itemView.findViewById(R.id.avatarurl_cv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            place = (TextView) itemView.findViewById(R.id.place_tv);
            age = (TextView) itemView.findViewById(R.id.age_tv);
            eva_tv = (TextView) itemView.findViewById(R.id.eva_tv);
            start = (RatingBar) itemView.findViewById(R.id.start_rb);
            aunt_rl = (RelativeLayout) itemView.findViewById(R.id.aunt_rl);
            ischoose = (ImageView) itemView.findViewById(R.id.ischoose_iv);
        }
    }


    /**
     * Can be set at any time, because the choose click reads it only when tapped.
     */
    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }
}
