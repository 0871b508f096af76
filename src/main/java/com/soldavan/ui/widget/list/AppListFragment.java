/*
 * Shows the game list held by the application object as a sectioned grid, and fetches it from the
 * server when none is cached. bindViews measures the screen and builds a grid whose column count
 * follows the content width. It then either binds the cached list or starts a request. loadData
 * decrypts the response and parses its data_apps JSON into a GameListResponse. It stores the
 * result on the application so later fragments can reuse it, then rebinds; failures show the
 * loading widget's error panel. Arguments that Builder leaves out are replaced in onCreate with
 * default layouts and icons.
 */
package com.soldavan.ui.widget.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.f.b.network.ApiClient;
import c.f.b.network.model.DataResponse;
import app.core.api.network.util.HeaderUtils;
import app.core.main.MainApplication;
import app.core.res.R;
import app.storage.ApiEndpoints;
import app.storage.IntentUtils;
import app.storage.PrefsStore;

import com.google.gson.Gson;
import com.soldavan.data.model.GameListResponse;
import com.soldavan.ui.widget.category.adapter.CategoryAdapter;
import com.soldavan.ui.widget.category.crypto.UrlSafeCrypto;
import com.soldavan.ui.widget.category.model.CategoryModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppListFragment extends BaseListFragment {
    private MainApplication app;
    private Gson gson;
    private GridLayoutManager layoutManager;
    private      CategoryAdapter     categoryAdapter;
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    /**
     * The slack added to the first visible position in the upward-scroll check of
     * setupScrollListener.
     */
    private int visibleThreshold = 1;
    private OnItemClickListener itemClickListener;
    private PagingListener pagingListener;

    /**
     * A value of -1 marks an unset option; build leaves that key out of the bundle, so onCreate
     * falls back to its default.
     */
    public static class Builder {
        private int adsPlace = -1;
        private int itemId = -1;
        private int defaultIcon = -1;
        private boolean darkTheme = false;

        public Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public AppListFragment build() {
            AppListFragment instance = new AppListFragment();
            Bundle args = new Bundle();

            if (adsPlace != -1) {
                args.putInt("KEY_ADS_PLACE", adsPlace);
            }

            if (itemId != -1) {
                args.putInt("KEY_ITEM_ID", itemId);
            }

            if (defaultIcon != -1) {
                args.putInt("KEY_DEFAULT_ICON", defaultIcon);
            }

            // The theme key is always written, so a built fragment always carries an explicit
            // darkTheme value.
            args.putBoolean("KEY_THEME", darkTheme);
            instance.setArguments(args);
            return instance;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This runs before onCreateView, so darkTheme is set by the time BaseListFragment picks
        // the dark or light layout. Bundles that lack these keys, such as the launch extras passed
        // in by UtilizeActivity, get the same defaults as a null bundle.
        if (args != null) {
            adsPlaceHolder = args.getInt("KEY_ADS_PLACE", R.drawable.bg_ads_place_holder);
            itemLayout = args.getInt("KEY_ITEM_ID", R.layout.item_game_category_white);
            headerId = args.getInt("KEY_HEADER_ID", R.layout.item_more_header_small);
            defaultIcon = args.getInt("KEY_DEFAULT_ICON", R.drawable.ic_placeholding);
            darkTheme = args.getBoolean("KEY_THEME");
        } else {
            adsPlaceHolder = R.drawable.bg_ads_place_holder;
            itemLayout = R.layout.item_game_category_white;
            headerId = R.layout.item_more_header_small;
            defaultIcon = R.drawable.ic_placeholding;
            darkTheme = false;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuild the grid for the new screen width
        setupGridLayout();
        bindData();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling towards the top of the list
                if (dy < 0) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 items, 8 on screen and the first visible at 11, 12 <= 12
                    // holds and onLoadMore fires; with the first visible at 10, 12 <= 11 fails and
                    // onLoadCancel fires instead.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        if (pagingListener != null) {
                            pagingListener.onLoadMore();
                        }
                    } else {
                        if (pagingListener != null) {
                            pagingListener.onLoadCancel();
                        }
                    }
                } else if (dy > 0) {
                    // Any downward scroll requests more items without checking the position.
                    if (pagingListener != null) {
                        pagingListener.onLoadMore();
                    }
                }
            }
        });
    }

    private void bindData() {
        // Clearing the sections first stops a rebind, such as the one after a configuration
        // change, from adding a second copy of the list.
        adapter.removeAllSections();
        if (app.getGameList() != null && app.getGameList().getGames() != null && !app.getGameList().getGames().isEmpty()) {
            categoryAdapter = new CategoryAdapter(app.getGameList().getGames(), headerId, itemLayout, defaultIcon, adsPlaceHolder,
                    new CategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (itemClickListener != null) {
                                // The adapter position is looked up in the application's current
                                // list, so it depends on that list still matching what was bound.
                                itemClickListener.onItemClick(app.getGameList().getGames().get(position));
                            }
                        }
                    });
            adapter.addSection(categoryAdapter);
        } else {
            // An empty or missing list shows the empty_list text in the error panel, whose retry
            // button then starts a fresh GETNEW load.
            showErrorMessage(getString(R.string.empty_list));
        }
        // This runs in both branches, so removed sections disappear even when nothing new is
        // added.
        adapter.notifyDataSetChanged();
    }

    private void setupGridLayout() {
        // getDimension returns pixels, and dividing by density gives the cell width in dp to match
        // getContentWidth. For example, a 480 dp width with a 120 dp cell gives 4 columns under
        // integer division, and any result below 2 is raised to 2.
        int spanCount = getContentWidth() / ((int) (getResources().getDimension(R.dimen.grid_more_width) / getResources().getDisplayMetrics().density));
        if (spanCount < 2) {
            spanCount = 2;
        }
        // Copied into a final local so the anonymous lookup below can read it.
        final int innerSpanCount = spanCount;
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers take a whole row; all others take one cell.
                return (adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) ? 1 : innerSpanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        gson = new Gson();
        app = (MainApplication) getActivity().getApplication();
        // measureScreen must run before setupGridLayout, because getContentWidth reads the screen
        // size it fills in.
        measureScreen();
        setupGridLayout();

        // A cached list is bound directly with pull-to-refresh left off, and a cached but empty
        // list shows the empty message. With no cached list, a full-screen GETNEW load starts.
        if(app.getGameList()!=null){
            swipeRefresh.setEnabled(false);
            bindData();
        }else {
            try {
                loadData(LoadType.GETNEW);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Registered after setupGridLayout, because onScrolled reads layoutManager.
        setupScrollListener();
    }

    @Override
    protected void loadData(final LoadType type) throws Exception {
        // loadingRequest drops calls while a request is in flight, and both callbacks clear it.
        if (!loadingRequest) {
            loadingRequest = true;
            // A first load shows the loading widget and disables pull-to-refresh; a REFRESH hides
            // the widget and shows the swipe spinner instead.
            if (type == LoadType.GETNEW) {
                showLoading();
                swipeRefresh.setEnabled(false);
                swipeRefresh.setRefreshing(false);
            } else {
                hideLoading();
                swipeRefresh.setRefreshing(true);
            }

            // The last argument signs the current Unix time in seconds, converted to a string.
            Call<DataResponse> apiService = ApiClient.getInstance().getService().getGames(ApiEndpoints.gameUrl,
                    HeaderUtils.buildHeaders(getActivity()), IntentUtils.signTimestamp(System.currentTimeMillis() / 1000 + ""));
            apiService.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The flag is cleared before parsing, so a retry is still possible after a
                    // parse failure.
                    loadingRequest = false;
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(false);
                    hideLoading();

                    if (response != null && response.body() != null) {
                        // Parse data
                        DataResponse dataResponse = response.body();
                        try {
                            String data = UrlSafeCrypto.decrypt(dataResponse.getData());
                            JSONObject jsonObject = new JSONObject(data);
                            GameListResponse model = gson.fromJson(jsonObject.optString("data_apps"), GameListResponse.class);
                            // The parsed model is stored even when it is null, which clears any
                            // cached list before showError runs.
                            app.setGameList(model);
                            // Bind data to recyclerview
                            if (model != null) {
                                if(model.getHeaderLog()!=null){
                                    // A non-null header log is saved in PrefsStore before the list
                                    // is bound.
                                    PrefsStore.getInstance(getActivity()).setGameDataHeader(model.getHeaderLog());
                                }
                                bindData();
                            } else {
                                showError();
                            }
                        } catch (Exception ex) {
                            showError();
                        }
                    } else {
                        showError();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    loadingRequest = false;
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                    // A network failure keeps a list that is already shown and shows the error
                    // panel only when nothing usable is cached.
                    if (app.getGameList() == null || app.getGameList().getGames() == null || app.getGameList().getGames().isEmpty()) {
                        showError();
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static interface OnItemClickListener {
        void onItemClick(CategoryModel item);
    }

    public static interface PagingListener {
        void onLoadMore();

        void onLoadCancel();
    }
}
