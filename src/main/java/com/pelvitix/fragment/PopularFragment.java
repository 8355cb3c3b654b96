/*
 * Shows a vertical list of five content sections (satsang, photos, video, YouTube, suvichar), all
 * fetched in one request, with each section drawn as a horizontal list inside one row.
 * onViewCreated binds the views, builds the click callback and the outer adapter, then asks for
 * storage permissions. Only when they are granted and a network is available does getPopularData
 * post the page and list type. The response is split into five PopularDataModel entries in a fixed
 * order. The inner PopularAdapter picks each row's child adapter and "more" screen by that
 * position, and the click callback reads photo and video items back from the shared list by the
 * same positions.
 */
package com.pelvitix.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.adapter.PopulatPhotoAdapter;
import com.pelvitix.adapter.PopulatStsngAdapter;
import com.pelvitix.adapter.PopulatSuvi4Adapter;
import com.pelvitix.adapter.PopulatUTubeAdapter;
import com.pelvitix.adapter.PopulatVideoAdapter;
import com.pelvitix.base.BaseFragment;
import com.pelvitix.model.MyVideos;
import com.pelvitix.model.Popular;
import com.pelvitix.model.PopularDataModel;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.PhotosListActivity;
import com.pelvitix.satnam.SinglePhotoActivity;
import com.pelvitix.satnam.SuvicharListActivity;
import com.pelvitix.satnam.VideoDetailActivity;
import com.pelvitix.satnam.VideoListActivity;
import com.pelvitix.satnam.VideoSatsangListActivity;
import com.pelvitix.satnam.YouTubeVideoListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Shared with the adapter by reference, so clearing it, re-adding sections and calling
     * notifyDataSetChanged is enough to refresh the screen; index 1 holds photos and index 2 holds
     * videos.
     */
    ArrayList<PopularDataModel> popularArrayList = new ArrayList<>();

    PopularAdapter adapter;
    private String title;
    Unbinder unbinder;
    private Method method;
    private InterstitialAdView interstitialAdView;

    private LayoutAnimationController animation;
    /**
     * Last payload received with status "1"; it stays null until such a response arrives with
     * data.
     */
    Popular popularData = null;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    /**
     * Private and only read in getPopularData, so each request sends the int default, page "0".
     */
    private int page;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because recycler and tvNoData are used below; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Starts the adapter empty when the view is created again on the same fragment instance,
        // which keeps its list field.
        popularArrayList.clear();

        // Callback handed to Method and, through PopularAdapter, to every child adapter, which
        // reports the tapped position and its type tag; for example, "video" with position 3 opens
        // popularArrayList.get(2).getVideo().get(3).
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int position, String type, String from) {
                if (type.equals("satsang")) {

                } else if (type.equals("photo")) {
                    Intent intent = new Intent(getContext(), SinglePhotoActivity.class);
                    // Index 1 is the photo section as built in getPopularData, and position
                    // indexes that section's photo list.
                    intent.putExtra("mPhoto", popularArrayList.get(1).getPhoto().get(position));
                    // Scene transitions exist from API 21, so older devices start the activity
                    // without the shared "transit" element.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), recycler, "transit");
                        ((Activity) getContext()).startActivity(intent, options.toBundle());
                    } else {
                        ((Activity) getContext()).startActivity(intent);
                    }
                } else if (type.equals("video")) {
                    startNewActivity(popularArrayList.get(2).getVideo().get(position), recycler);
                } else if (type.equals("youtube")) {

                } else if (type.equals("suvichar")) {

                }
            }
        };

        method = new Method(getActivity(), interstitialAdView);
        // Built over the same list the callback reads, with an empty type string.
        adapter = new PopularAdapter(getContext(), popularArrayList, interstitialAdView, "");
        animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setBackgroundColor(getResources().getColor(R.color.bg));
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        // Data is loaded only from the permission result, so if permission is denied the list
        // stays empty.
        askPermission();
    }

    /**
     * Opens the video detail screen with the video passed as extra "mVideo"; on API 21 and above
     * the given view is the shared "transit" element.
     */
    private void startNewActivity(MyVideos mVideo, View view) {
        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
        intent.putExtra("mVideo", mVideo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), view, "transit");
            ((Activity) getContext()).startActivity(intent, options.toBundle());
        } else {
            ((Activity) getContext()).startActivity(intent);
        }
    }

    /**
     * Requests both storage permissions in one call through the inherited helper; if the device
     * has no connection, the granted branch makes no request and shows no message.
     */
    private void askPermission() {
        askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                if (Global.isNetworkConnectionAvailable(getContext())) {
                    getPopularData();
                }
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
    }

    /**
     * Shows a progress dialog, builds plain-text request bodies for the page and the list type
     * "view", and enqueues the call asynchronously; each callback dismisses the dialog.
     */
    private void getPopularData() {
        try {
            DialogUtils.displayProgressDialog(getContext());
            // Concatenating with "" turns the int into text, so page 0 is sent as "0".
            RequestBody mPage = RequestBody.create(MediaType.parse("text/plain"), "" + page);
            RequestBody mListType = RequestBody.create(MediaType.parse("text/plain"), "view");
            Call<RestResponse<Popular>> getData;
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            getData = apiInterface.getPopular(mPage, mListType);

            getData.enqueue(new Callback<RestResponse<Popular>>() {
                @Override
                public void onResponse(Call<RestResponse<Popular>> call, Response<RestResponse<Popular>> response) {
                    try {
                        Global.hideKeyboard(getActivity());
                        DialogUtils.dismissDialog();
                        // A non-null response with a body and a non-blank toString is needed before
                        // the body is read.
                        if ((response != null) && (response.body() != null) && (!response.toString().trim().isEmpty())) {
                            // The status must equal "1", ignoring case; any other status shows the
                            // server's own message as a toast.
                            if ((response.body() != null) && (response.body().getResponseStatus().equalsIgnoreCase("1"))) {
                                popularData = response.body().getData();
                                // With null data, the list and the views are left as they were,
                                // and only the dialog has been dismissed.
                                if (popularData != null) {
                                    // Clearing before rebuilding keeps a repeated response from
                                    // stacking duplicate sections.
                                    popularArrayList.clear();
                                    // Section order must match the positions used by PopularAdapter
                                    PopularDataModel satsangSection = new PopularDataModel();
                                    satsangSection.setHeaderTitle(getResources().getString(R.string.satsang));
                                    satsangSection.setSatsangDetail(popularData.getSatsangDetail());
                                    popularArrayList.add(satsangSection);

                                    PopularDataModel photoSection = new PopularDataModel();
                                    photoSection.setHeaderTitle(getResources().getString(R.string.photos));
                                    photoSection.setPhoto(popularData.getPhoto());
                                    popularArrayList.add(photoSection);

                                    PopularDataModel videoSection = new PopularDataModel();
                                    videoSection.setHeaderTitle(getResources().getString(R.string.video));
                                    videoSection.setVideo(popularData.getVideo());
                                    popularArrayList.add(videoSection);

                                    PopularDataModel youtubeSection = new PopularDataModel();
                                    youtubeSection.setHeaderTitle(getResources().getString(R.string.youtube));
                                    youtubeSection.setYoutube(popularData.getYoutube());
                                    popularArrayList.add(youtubeSection);

                                    PopularDataModel suvicharSection = new PopularDataModel();
                                    suvicharSection.setHeaderTitle(getResources().getString(R.string.suvichar));
                                    suvicharSection.setSuvichar(popularData.getSuvichar());
                                    popularArrayList.add(suvicharSection);

                                    // The list is revealed and the empty-state text hidden only
                                    // once all five sections exist.
                                    recycler.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    // The fall-down animation is attached after the data change,
                                    // so it plays on the next layout pass.
                                    recycler.setLayoutAnimation(animation);
                                }
                            } else {
                                Global.showToast(getActivity(), response.body().getResponseMessage());
                            }
                        } else {
                            Global.showToast(getActivity(), "Something unwanted happen!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<RestResponse<Popular>> call, Throwable t) {
                    // Dismissing here keeps the progress dialog from staying on screen after a
                    // network failure.
                    DialogUtils.dismissDialog();
                    call.cancel();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openIntent_(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the destroyed view is not held; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected int getFragmentLayout() {
        // Layout that must contain the ids recycler and tv_noData for binding to succeed.
        return R.layout.layout_recycler;
    }


    /**
     * Outer adapter with one row per section; the row position alone selects the section type, so
     * the order of dataList is a contract with getPopularData.
     */
    public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ItemRowHolder> {

        private ArrayList<PopularDataModel> dataList;
        private Context mContext;
        private String type;
        private Method method;
        InterstitialAdView interstitialAdView;

        /**
         * The context is cast to Activity for Method, so it must be an Activity context.
         */
        public PopularAdapter(Context context, ArrayList<PopularDataModel> dataList, InterstitialAdView interstitialAdView, String type) {
            this.dataList = dataList;
            this.mContext = context;
            this.type = type;
            this.interstitialAdView = interstitialAdView;
            method = new Method((Activity) context, this.interstitialAdView);
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with a null parent means the row's root layout params are not resolved
            // against the RecyclerView.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_main, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int i) {
            PopularDataModel singleSectionItems = dataList.get(i);
            String sectionName = singleSectionItems.getHeaderTitle().trim();
            holder.itemTitle.setText(sectionName);
            holder.itemTitle.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.primary));
            holder.recycler_view_list.setHasFixedSize(true);
            // A reversed horizontal layout puts item 0 at the right-hand end of each row.
            holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
            holder.recycler_view_list.setNestedScrollingEnabled(false);
            // Only the first row fills its banner container with ads.
            if (i == 0) {
                method.showPersonalizedAds(getActivity(), holder.lnr_bannerAds);
            }
            // Positions 0 to 4 map to satsang, photo, video, YouTube and suvichar; the type tag
            // given to each child adapter is the string the fragment's callback switches on.
            switch (i) {
                case 0:
                    PopulatStsngAdapter satsangAdapter = new PopulatStsngAdapter(mContext, singleSectionItems.getSatsangDetail(), interstitialAdView, "satsang");
                    holder.recycler_view_list.setAdapter(satsangAdapter);
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntent(new Intent(getContext(), VideoSatsangListActivity.class));
                        }
                    });
                    break;
                case 1:
                    PopulatPhotoAdapter photoAdapter = new PopulatPhotoAdapter(mContext, singleSectionItems.getPhoto(), interstitialAdView, "photo");
                    holder.recycler_view_list.setAdapter(photoAdapter);
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntent(new Intent(getContext(), PhotosListActivity.class));
                        }
                    });
                    break;
                case 2:
                    PopulatVideoAdapter videoAdapter = new PopulatVideoAdapter(mContext, singleSectionItems.getVideo(), interstitialAdView, "video");
                    holder.recycler_view_list.setAdapter(videoAdapter);
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntent(new Intent(getContext(), VideoListActivity.class));
                        }
                    });
                    break;
                case 3:
                    PopulatUTubeAdapter youtubeAdapter = new PopulatUTubeAdapter(mContext, singleSectionItems.getYoutube(), interstitialAdView, "youtube");
                    holder.recycler_view_list.setAdapter(youtubeAdapter);
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntent(new Intent(getContext(), YouTubeVideoListActivity.class));
                        }
                    });
                    break;
                case 4:
                    PopulatSuvi4Adapter suvicharAdapter = new PopulatSuvi4Adapter(mContext, singleSectionItems.getSuvichar(), interstitialAdView, "suvichar");
                    holder.recycler_view_list.setAdapter(suvicharAdapter);
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntent(new Intent(getContext(), SuvicharListActivity.class));
                        }
                    });
                    break;
            }
            // Jumps to the last item, which the reversed layout places at the left end; for
            // example, with 10 items it scrolls to position 9.
            holder.recycler_view_list.scrollToPosition(holder.recycler_view_list.getAdapter().getItemCount()-1);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return (null != dataList ? dataList.size() : 0);
        }

        /**
         * Looks up the row's views once at creation, so each bind only reuses them.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {

            protected TextView itemTitle, tv_more;
            protected RecyclerView recycler_view_list;
            protected LinearLayout lnr_bannerAds;

            public ItemRowHolder(View view) {
                super(view);

                this.itemTitle = view.findViewById(R.id.tv_mainTitle);
                this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
                this.tv_more = view.findViewById(R.id.tv_more);
                // The banner container is used only when the holder is bound at position 0.
                this.lnr_bannerAds = view.findViewById(R.id.lnr_bannerAds);
            }
        }
    }
}
