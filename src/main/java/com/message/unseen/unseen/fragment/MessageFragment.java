/*
 * Shows a list of messages for one app type, loaded from MessageDao in the background, where type
 * 0 means all types. Tapping a row opens the detail screen once the host's ad request answers.
 * onCreateView reads the "type" argument, and updateView then shows either the list or a clickable
 * error view, depending on whether the app is installed and enabled in the stored config. The text
 * on the error view also decides what a click on it does. Loads are incremental: lastTime keeps
 * the newest timestamp the adapter holds, so each LoadMessagesTask fetches and appends only newer
 * rows. addMessage, removeByType and removeMessage let the host push live changes into the adapter
 * without a reload.
 */
package com.message.unseen.unseen.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.message.unseen.unseen.DetailMessageActivity;
import com.message.unseen.unseen.MainActivity;
import com.message.unseen.unseen.R;
import com.message.unseen.unseen.SettingActivity;
import com.message.unseen.unseen.adapter.MessageAdapter;
import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.model.Message;
import com.message.unseen.unseen.util.AppPrefs;
import com.message.unseen.unseen.util.AppUtil;
import com.message.unseen.unseen.util.CommonUtils;

import app.callback.BooleanCallback;
import app.storage.AdSelector;

import java.util.ArrayList;

public class MessageFragment extends Fragment {


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    ProgressBar loadingView;
    /**
     * Shows the empty, disabled or not-installed state; its current text picks the click action.
     */
    TextView errorView;
    /**
     * 0 means all types. It is set from the arguments in onCreateView, so the fragment must be
     * built through newInstance.
     */
    int type;
    private MessageDao dao;
    /**
     * Lower time bound for the next load. At 0 the first load fetches everything, and after each
     * load it is taken from the adapter.
     */
    private long lastTime=0;
    /**
     * Drawn once per fragment from AdSelector.randomInRange(1,3) and passed to filterMessages on
     * every load.
     */
    int adIndex;

    public MessageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is only created here; it is opened later on the background thread of each load.
        dao = new MessageDao(getActivity());
        adIndex = AdSelector.randomInRange(1,3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_message, container, false);
        errorView = rootView.findViewById(R.id.messageError);
        loadingView = rootView.findViewById(R.id.loading);
        initRecycler(rootView);
        // getArguments() is null unless the fragment came from newInstance. type must be read
        // before updateView, since every check uses it.
        type = getArguments().getInt("type");
        updateView();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the shown text with the string resources to tell the state apart:
                // disabled opens Settings, not installed opens the Play Store, and anything else
                // (the empty list) reloads.
                if (errorView.getText().toString().equals(getString(R.string.app_disable))) {
                    openSettings();
                } else if (errorView.getText().toString().equals(getString(R.string.app_not_install))) {
                    CommonUtils.openPlayStore(getActivity(), AppUtil.getPackageName(type));
                } else {
                    loadMessages();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks only while an error is shown, so coming back from Settings or the store after
        // enabling or installing the app refreshes the view; a visible list is kept as is.
        if(errorView.getVisibility()==View.VISIBLE)
            updateView();
    }

    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Type 0 shows all apps; otherwise the stored config holds one "1"/"0" flag per app, colon-separated
    private boolean isTypeEnabled() {
        // Example: with the config "1:0:1:0:0", type 3 reads index 2, which is "1", so it is
        // enabled; type 2 reads index 1, which is "0". A type from 1 upward must stay within the
        // number of flags.
        if (type == 0)
            return true;
        if (AppPrefs.getInstance(getActivity()).getConfigPage().split(":")[type - 1].equals("1"))
            return true;
        return false;
    }

    private void updateView() {
        // This is the only path that starts a load, and only when the app is both installed and
        // enabled.
        if (AppUtil.isAppInstalled(type, getActivity().getPackageManager())) {
            if (isTypeEnabled()) {
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadMessages();
            } else {
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.app_disable);
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_disable, 0, 0);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.app_not_install);
            errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_playst, 0, 0);
        }
    }

    private void loadMessages() {
        // Runs on the thread pool rather than the default serial executor.
        new LoadMessagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }


    /**
     * Same branching as updateView, except that the enabled case shows the empty-list text with no
     * icon instead of loading.
     */
    private void showEmptyState() {
        if (AppUtil.isAppInstalled(type, getActivity().getPackageManager())) {
            if (isTypeEnabled()) {
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.list_empty);
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.app_disable);
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_disable, 0, 0);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.app_not_install);
            errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_playst, 0, 0);
        }
    }

    private void initRecycler(View rootView) {
        recyclerView = rootView.findViewById(R.id.mRecyclerview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(getActivity(), new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                ((MainActivity)getActivity()).getAdsManager().requestAd(new BooleanCallback() {
                    @Override
                    public void onResult(boolean done) {
                        // Passes the sender and type of the tapped row, read from the adapter when
                        // the callback runs.
                        startActivity(new Intent(getContext(), DetailMessageActivity.class).putExtra("name", adapter.getSender(position)).putExtra("type", adapter.getMessageType(position)));

                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        // lastTime is not reset, so a later load still fetches only rows newer than those already
        // loaded.
        adapter.clear();
        adapter.notifyDataSetChanged();
        if(adapter.getItemCount()==0)
        {
            showEmptyState();
        }
    }

    public void addMessage(String text, String name, int messageType, long time) {
        // Drops an existing entry matching type and sender before inserting, so the new one is
        // not shown twice.
        adapter.removeMessage(messageType,name);
        Message message = new Message(messageType, text, name, time);
        // Inserted at position 0, the top, matching the newest-first order of loads.
        adapter.addMessage(message, 0);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0)
            showEmptyState();
        else {
            // Shows the list again in case an error state had hidden it.
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    public void removeByType(int type) {
        // The parameter shadows the field, so items of the given type are removed whatever this
        // fragment shows.
        adapter.removeByType(type);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0)
            showEmptyState();
    }

    public void removeMessage(int type, String name) {
        // Applies only when the removed type is this fragment's own type or the fragment shows all
        // types.
        if (type == this.type || this.type == 0) {
            adapter.removeBySenderAndType(type, name);
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() == 0)
                showEmptyState();
        }
    }

    /**
     * An inner class, so it reads the fragment's type, lastTime and dao directly.
     */
    class LoadMessagesTask extends AsyncTask<String, String, ArrayList<Message>> {
        @Override
        protected ArrayList<Message> doInBackground(String... strings) {
            // Opened off the main thread, since getWritableDatabase can touch the disk; open runs
            // again on every load.
            dao.open();
            // Type 0 queries every type; both branches return rows newest first and newer than
            // lastTime.
            return type == 0 ? dao.getMessagesAfter(lastTime) : dao.getMessagesByTypeAfter(type,lastTime);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<Message> messages) {
            // A fragment left while the load ran has no activity to filter with or views to update.
            if (!isAdded()) return;
            loadingView.setVisibility(View.GONE);
            // The fetched rows pass through filterMessages with this fragment's adIndex before
            // they are appended.
            adapter.addMessages(CommonUtils.filterMessages(getActivity(),messages,adIndex));
            adapter.notifyDataSetChanged();
            // Taken from the adapter, so the next load asks only for rows after the newest one
            // shown.
            lastTime = adapter.getLastTimestamp();
            if (adapter.getItemCount() == 0)
                showEmptyState();
            else {
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }
    }

}
