/*
 * Supplies the shared views and state for list screens: a loading widget, a RecyclerView backed by
 * a sectioned adapter, and a swipe-refresh layout. All of them are looked up in bindViews, which
 * onCreateView calls right after inflating. Subclasses override bindViews and loadData; the
 * widget's retry button requests a GETNEW load, and pulling to refresh requests a REFRESH. It also
 * records the real screen size so that subclasses can size a grid from getContentWidth.
 */
package com.soldavan.ui.widget.list;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.res.R;
import app.storage.IntentUtils;

import com.soldavan.ui.widget.LoadingWidget;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class BaseListFragment extends Fragment {
    protected LoadingWidget loadingWidget;
    protected RecyclerView recyclerView;
    protected SectionedRecyclerViewAdapter     adapter;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Subclasses set this while a request is in flight so that loads do not overlap.
     */
    protected boolean            loadingRequest = false;
    protected int adsPlaceHolder;
    protected int itemLayout;
    protected int headerId;
    protected int defaultIcon;
    protected boolean            darkTheme      = false;
    private   Point              screenSize     = new Point();

    protected enum LoadType {
        GETNEW, REFRESH
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // darkTheme must be set before this runs, for example in a subclass's onCreate; otherwise
        // the light layout is used.
        View view = darkTheme ?
                LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_more_app_dark, container, false) :
                LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_more_app_light, container, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        loadingWidget = view.findViewById(R.id.myLoadingWidget);
        loadingWidget.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadData(LoadType.GETNEW);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        recyclerView = view.findViewById(R.id.recycleview);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // Starts with the widget hidden and pull-to-refresh disabled; a subclass turns refresh on
        // once a load finishes.
        hideLoading();
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    loadData(LoadType.REFRESH);
                } catch (Exception ex) {
                    // A refresh that throws also shows the error panel, while a failed retry click
                    // only logs the exception.
                    ex.printStackTrace();
                    showError();
                }
            }
        });
    }

    protected int getContentWidth() {
        // Landscape takes the longer screen side and portrait the shorter, and the value then goes
        // through IntentUtils.toDp; any result below 360 is raised to 360, so a result of 300
        // returns 360. If measureScreen has not run, screenSize is 0 by 0 and the floor of 360 is
        // returned.
        int contentWidth = IntentUtils.isLandscape(getResources()) ? Math.max(screenSize.x, screenSize.y) : Math.min(screenSize.x, screenSize.y);
        int result = (int) IntentUtils.toDp(contentWidth, getActivity());
        if (result < 360) {
            result = 360;
        }
        return result;
    }

    protected void hideLoading() {
        if (loadingWidget != null) {
            loadingWidget.hide();
        }
    }

    protected void showLoading() {
        if (loadingWidget != null) {
            loadingWidget.showLoading();
        }
    }

    protected void showError() {
        if (loadingWidget != null) {
            loadingWidget.showError();
        }
    }

    protected void showErrorMessage(String message) {
        if (loadingWidget != null) {
            loadingWidget.showErrorMessage(message);
        }
    }

    protected void measureScreen() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getRealSize includes areas such as the navigation bar, which getSize leaves out.
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
    }

    // Subclasses supply the actual loading
    protected void loadData(LoadType type) throws Exception {
        // throw null raises a NullPointerException at run time; the callers shown catch Exception,
        // so a load that is not overridden only logs, plus shows the error panel on refresh.
        throw null;
    }
}
