/*
 * Shows one of four data lists in a vertical RecyclerView inside a pull-to-refresh container, with
 * `type` choosing which list is used (0 homeList, 1 mediumList, 2 auntList, 3 repairList). The
 * same `type` also decides the row count, the row layout and how each row is bound. The lists are
 * handed in through the constructor and read directly by the inner Adapter, so the same list
 * objects drive getItemCount and onBindViewHolder. createView builds the views and attaches the
 * adapter, then addListeners installs the refresh handler and a scroll listener that increments
 * `page` and calls doGetHomeDataMore at the bottom while isMore is true and isLoading is false.
 * Rows of types 0, 1 and 3 open CompanyDetailActivity from their image, and aunt rows open
 * AuntDetailActivity from the whole row, each passing the id as a String extra.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.FootViewHolder;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.AuntValue;
import com.fenrotix.uncleserver.data.model.HomeValue;
import com.fenrotix.uncleserver.data.model.MediumValue;
import com.fenrotix.uncleserver.data.model.RepairValue;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check against a fragment constructor with arguments; when Android recreates
 * the fragment it calls the no-argument constructor, which yields empty lists and type 0, so the
 * lists passed in are not restored.
 */
@SuppressLint("ValidFragment")
public class HomeNormalFragment extends BaseFragment {

    /**
     * Built when the fragment object is created, before any view exists; createView attaches it to
     * the RecyclerView, and it reads the list fields only at bind time.
     */
    private Adapter adapter = new Adapter();
    private BlankView blankView;
    private AnimPtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerview;
    public static final String PAGE = "page";
    private int page;
    private boolean isMore;
    private boolean isLoading;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Selects the list and row layout: 0 homeList, 1 mediumList, 2 auntList with the aunt layout,
     * 3 repairList; any other value gives no rows because getItemCount returns 0.
     */
    private int type;
    /**
     * Footer height recorded from the footer layout on its first bind and written back on later
     * binds after a collapse to 0.
     */
    private int height;
    /**
     * Cleared once the footer height is first recorded, so the height is captured only once per
     * fragment instance.
     */
    private boolean isFirstLoad = true;

    private List<HomeValue> homeList;
    private List<MediumValue> mediumList;
    private List<AuntValue> auntList;
    private List<RepairValue> repairList;

    /**
     * Stores the four lists by reference, not copies, so the adapter sees later changes the caller
     * makes to them once it rebinds.
     */
    public HomeNormalFragment(List<HomeValue> homeList,List<MediumValue> mediumList,
                              List<AuntValue> auntList,List<RepairValue> repairList,int type){
        this.homeList=homeList;
        this.mediumList=mediumList;
        this.auntList=auntList;
        this.repairList=repairList;
        this.type=type;
    }
    /**
     * Leaves type at its default 0, so a fragment built this way shows homeList, which starts
     * empty.
     */
    public HomeNormalFragment() {
        this.homeList = new ArrayList<>();
        this.mediumList = new ArrayList<>();
        this.auntList = new ArrayList<>();
        this.repairList = new ArrayList<>();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in; attachToRoot is
        // false because the fragment returns the view for its container to add.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.home_normal_fragment, container, false);
        ptrFrameLayout = (AnimPtrFrameLayout) rootView.findViewById(R.id.ptrframlayout);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        blankView = (BlankView) rootView.findViewById(R.id.blank_view);
        // The blank placeholder starts hidden.
        blankView.setVisibility(View.GONE);

        // Kept in a field because the scroll listener asks it for the last visible position and
        // the item count.
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        return rootView;
    }



    @Override
    protected void addListeners() {
        super.addListeners();

        // Pull-to-refresh handler; starting a refresh only resets page to 1.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Permits a refresh only when the content is scrolled to its top, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;

            }
        });
        // Starts paging when the user scrolls down onto the last row.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();
                // dy > 0 limits this to downward scrolls; for example with 10 rows it fires when
                // position 9 is the last visible one and the list moved down, not on the (0, 0)
                // call RecyclerView makes after layout or on upward scrolls.
                if (lastItemPosition == (itemCount - 1) && dy > 0) {
                    // page advances only while isMore is true and isLoading is false; both fields
                    // start false.
                    if (isMore && !isLoading) {
                        page++;
                        doGetHomeDataMore();
                    }
                }
            }
        });
    }

    /**
     * Holder for the picture, title and profile row used by types 0, 1 and 3.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView message;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title_tv);
            message = (TextView) itemView.findViewById(R.id.message_tv);
            imageView = (ImageView) itemView.findViewById(R.id.pic_iv);

        }

    }

    /**
     * Holder for aunt rows with avatar, name, origin place, age and star rating.
     */
    private class AuntVH extends RecyclerView.ViewHolder {
        ImageView avatarurl;
        TextView name;
        TextView place;
        TextView age;
        RatingBar start;

        public AuntVH(View itemView) {
            super(itemView);
            avatarurl = (ImageView) itemView.findViewById(R.id.avatarurl_cv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            place = (TextView) itemView.findViewById(R.id.place_tv);
            age = (TextView) itemView.findViewById(R.id.age_tv);
            start = (RatingBar) itemView.findViewById(R.id.start_rb);
        }
    }


    /**
     * Raw-typed adapter: the holder class is picked from `type` in onCreateViewHolder and checked
     * with instanceof in onBindViewHolder.
     */
    private class Adapter extends RecyclerView.Adapter {

        private final int POSITION_NORMAL = 0;
        private final int POSITION_FOOT = 1;

        /**
         * Returns the foot type for the position equal to the chosen list's size, the slot just
         * past its last row, and the normal type for every other position or an unknown type.
         */
        @Override
        public int getItemViewType(int position) {

            switch (type) {
                case 0:
                    if (position == homeList.size())
                        return POSITION_FOOT;
                    break;
                case 1:
                    if (position == mediumList.size())
                        return POSITION_FOOT;
                    break;
                case 2:
                    if (position == auntList.size())
                        return POSITION_FOOT;
                    break;
                case 3:
                    if (position == repairList.size())
                        return POSITION_FOOT;
                    break;
            }
            return POSITION_NORMAL;
        }

        /**
         * Ignores viewType and picks the layout from `type` alone: type 2 gets the aunt layout,
         * every other type the common item layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (type == 2) {
                View view2 = mBaseActivity.getLayoutInflater().inflate(
                        R.layout.home_aunt_item, parent, false);
                return new AuntVH(view2);
            } else {
                View view = mBaseActivity.getLayoutInflater().inflate(
                        R.layout.home_normal_item, parent, false);

                return new ViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Common-layout holders come from types 0, 1 and 3; type 2 never reaches here because
            // onCreateViewHolder gives it AuntVH.
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;

                //根据类型来设置数据和点击事件

                switch (type) {
                    case 0:
                        // Null fields reset the row to the default image or empty text.
                        final HomeValue homeValue = homeList.get(position);
                        // Glide shows the default company image while loading and when the load
                        // fails.
                        if (homeValue.getPicurl() != null) {
                            Glide.with(getActivity()).load(homeValue.getPicurl()).error(R.mipmap.company_default).placeholder(R.mipmap.company_default).into(viewHolder.imageView);
                        } else {
                            // Clearing cancels any Glide request still attached from the row's
                            // previous binding, so a recycled row cannot later have an old picture
                            // replace the default.
                            Glide.clear(viewHolder.imageView);
                            viewHolder.imageView.setImageResource(R.mipmap.company_default);
                        }
                        if (homeValue.getName() != null) {
                            viewHolder.title.setText(homeValue.getName());
                        } else {
                            viewHolder.title.setText("");
                        }
                        if (homeValue.getProfile() != null) {
                            viewHolder.message.setText(homeValue.getProfile());
                        } else {
                            viewHolder.message.setText("");
                        }
                        // Only the image is clickable, not the whole row; the listener is replaced
                        // on each bind so it always refers to the row's current item.
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Concatenating with an empty string passes the id as a String
                                // extra, for example 42 becomes "42".
                                startActivity(new Intent(getActivity(), CompanyDetailActivity.class).putExtra("companyId", "" + homeValue.getCompanyid()));
                            }
                        });
                        break;
                    case 1:
                        // Same binding as type 0, taken from mediumList.
                        final MediumValue mediumValue = mediumList.get(position);
                        if (mediumValue.getPicurl() != null) {
                            Glide.with(getActivity()).load(mediumValue.getPicurl()).error(R.mipmap.company_default).placeholder(R.mipmap.company_default).into(viewHolder.imageView);
                        } else {
                            Glide.clear(viewHolder.imageView);
                            viewHolder.imageView.setImageResource(R.mipmap.company_default);
                        }
                        if (mediumValue.getName() != null) {
                            viewHolder.title.setText(mediumValue.getName());
                        } else {
                            viewHolder.title.setText("");
                        }
                        if (mediumValue.getProfile() != null) {
                            viewHolder.message.setText(mediumValue.getProfile());
                        } else {
                            viewHolder.message.setText("");
                        }
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), CompanyDetailActivity.class).putExtra("companyId", "" + mediumValue.getCompanyid()));
                            }
                        });
                        break;
                    // Type 3 repeats the same binding from repairList; there is no case 2 here
                    // because aunt rows use AuntVH.
                    case 3:
                        final RepairValue repairValue = repairList.get(position);
                        if (repairValue.getPicurl() != null) {
                            Glide.with(getActivity()).load(repairValue.getPicurl()).error(R.mipmap.company_default).placeholder(R.mipmap.company_default).into(viewHolder.imageView);
                        } else {
                            Glide.clear(viewHolder.imageView);
                            viewHolder.imageView.setImageResource(R.mipmap.company_default);
                        }
                        if (repairValue.getName() != null) {
                            viewHolder.title.setText(repairValue.getName());
                        } else {
                            viewHolder.title.setText("");
                        }
                        if (repairValue.getProfile() != null) {
                            viewHolder.message.setText(repairValue.getProfile());
                        } else {
                            viewHolder.message.setText("");
                        }
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), CompanyDetailActivity.class).putExtra("companyId", "" + repairValue.getCompanyid()));
                            }
                        });
                        break;
                }

            } else if (holder instanceof AuntVH) {
                final AuntVH auntVH = (AuntVH) holder;
                // Indexes auntList directly; positions stay in range because getItemCount equals
                // auntList.size() for type 2.
                final AuntValue auntValue = auntList.get(position);
                // The avatar is cropped to a circle and falls back to the logo image while loading
                // or on error.
                if (auntValue.getPicurl() != null) {
                    Glide.with(getActivity()).load(auntValue.getPicurl()).transform(new GlideCircleTransform(getContext())).placeholder(R.mipmap.coupon_logo_ago).error(R.mipmap.coupon_logo_ago).into(auntVH.avatarurl);
                } else {
                    Glide.clear(auntVH.avatarurl);
                    auntVH.avatarurl.setImageResource(R.mipmap.coupon_logo_ago);
                }
                if (auntValue.getName() != null) {
                    auntVH.name.setText(auntValue.getName());
                } else {
                    auntVH.name.setText("");
                }
                if (auntValue.getAge() != null) {
                    // The age is shown with a unit character appended; a null age clears the text.
                    auntVH.age.setText(auntValue.getAge() + "岁");
                } else {
                    auntVH.age.setText("");
                }
                if (auntValue.getOrigin_place() != null) {
                    auntVH.place.setText(auntValue.getOrigin_place());
                } else {
                    auntVH.place.setText("");
                }
                // Math.round rounds half up to a whole star count, for example 3.5 gives 4 and 3.4
                // gives 3.
                auntVH.start.setStar(Math.round(auntValue.getScore()));
                // The whole row opens the aunt detail, passing the id as a String extra.
                auntVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), AuntDetailActivity.class).putExtra("auntId", "" + auntValue.getAuntid()));
                    }
                });
            } else if (holder instanceof FootViewHolder) {
                // Footer binding: spinning icon while loading, a load-more label while more pages
                // exist, otherwise collapsed to zero height.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                Animation animation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.rotate_anim);
                ImageView mIcon = footViewHolder.getmIcon();
                LinearLayout mMore = footViewHolder.getmMore();
                TextView mTv = footViewHolder.getmTv();
                ViewGroup.LayoutParams layoutParams = mMore.getLayoutParams();
                // Records the layout's own height once before any collapse, since the height-0
                // branch below writes into these same params.
                if (isFirstLoad) {
                    height = layoutParams.height;
                    isFirstLoad = false;
                }
                // Restores the recorded height on each bind so a footer collapsed earlier
                // reappears when isLoading or isMore becomes true again.
                layoutParams.height = height;

                // isLoading takes precedence over isMore.
                if (isLoading) {
                    mIcon.startAnimation(animation);
                    mTv.setText("数据加载中");


                } else {
                    if (isMore) {
                        mIcon.clearAnimation();
                        mTv.setText("加载更多");

                    } else {
                        // Collapses the footer to zero height instead of removing it, so its slot
                        // stays in the list.
                        layoutParams.height = 0;
                    }
                }
                // Reassigning the params makes the view lay itself out again with the new height.
                mMore.setLayoutParams(layoutParams);

            }
        }

        /**
         * Row count is the size of the list chosen by type, with no extra footer slot; an unknown
         * type gives 0 rows.
         */
        @Override
        public int getItemCount() {

            switch (type) {
                case 0:
                    return homeList.size();
                case 1:
                    return mediumList.size();
                case 2:
                    return auntList.size();
                case 3:
                    return repairList.size();
            }

            return 0;
        }
    }
    final private void doGetHomeDataMore() {

    }


}
