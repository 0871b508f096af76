/*
 * Shows captured chat messages in six tabbed pages: page 0 collects every message and pages 1 to 5
 * each hold one message type. onCreate starts two services, asks for notification-listener access
 * when this app is not yet enabled, registers a receiver that routes incoming message broadcasts
 * into the pages, builds the pager and tabs, then registers a delete receiver and builds the exit
 * dialog. The messageLists field is the shared state: its index is both the page position and the
 * message type, so currentPage doubles as the type used for deletion. Both receivers registered in
 * onCreate are unregistered in onDestroy.
 */
package com.message.unseen.unseen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.interstitial.InterstitialAdController;
import app.dialog.RateDialog;
import app.storage.IntentUtils;

import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.fragment.MessageFragment;
import com.message.unseen.unseen.adapter.MessagePagerAdapter;
import com.message.unseen.unseen.util.AppUtil;
import com.message.unseen.unseen.util.CommonUtils;
import com.message.unseen.unseen.service.ChatHeadService;
import com.message.unseen.unseen.service.OnClearFromRecentService;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.soldavan.ui.screen.BaseActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    SmartTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index 0 is the combined page and index n (1 to 5) holds only messages of type n, so the
     * receivers, deleteMessages and removeMessage all index this list by type; setupViewPager
     * replaces it through createMessageLists.
     */
    ArrayList<MessageFragment> messageLists = new ArrayList<>();
    private RateDialog exitDialog;
    /**
     * Order must match the fragment order in createMessageLists, because setupViewPager labels tab
     * i with tabTitles[i]; the array must be at least as long as the adapter count or that
     * labelling loop throws.
     */
    private final String[] tabTitles = {"All Message", "MESSENGER",
            "WHATSAPP", "TELEGRAM", "INSTAGRAM", "LINE"};
    /**
     * Position of the selected page, reset to 0 in setupViewPager and updated by the page-change
     * listener; deleteMessages reads it as the message type to clear.
     */
    int currentPage;
    private MessageReceiver messageReceiver;
    private BroadcastReceiver deleteReceiver;
    private AlertDialog alertDialog;

    /**
     * Builds, but does not show, a dialog whose Yes button opens the system notification-listener
     * settings screen; No only dismisses it.
     */
    private AlertDialog createNotificationAccessDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notification_listener_service);
        builder.setMessage(R.string.notification_listener_service_explanation);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return builder.create();
    }
    /**
     * Creates six fragments, each given its own position, and stores them in messageLists so the
     * receivers and deletion work on the same instances the pager shows.
     */
    private ArrayList<MessageFragment> createMessageLists() {
        messageLists = new ArrayList<>();
        messageLists.add(MessageFragment.newInstance(0));
        messageLists.add(MessageFragment.newInstance(1));
        messageLists.add(MessageFragment.newInstance(2));
        messageLists.add(MessageFragment.newInstance(3));
        messageLists.add(MessageFragment.newInstance(4));
        messageLists.add(MessageFragment.newInstance(5));
        return messageLists;
    }

    /**
     * On page 0 every stored message is cleared and every page refreshed; on page n only rows of
     * type n are deleted, page n is refreshed and those entries are taken out of the combined
     * page. The DAO is opened before either branch and closed after both.
     */
    private void deleteMessages() {
        MessageDao dao = new MessageDao(this);
        dao.open();
        if(currentPage == 0){
            dao.clearAll();
            for(MessageFragment fragment : messageLists) {
                fragment.refresh();
            }
        }
        else {
            messageLists.get(currentPage).refresh();
            dao.deleteByType(currentPage);
            // The combined page also lists type n messages, so they are removed there as well;
            // without this page 0 would keep showing deleted messages.
            messageLists.get(0).removeByType(currentPage);
        }
        dao.close();

    }

    /**
     * Reads the message, name, type and time extras of each broadcast and appends the message to
     * the combined page and to the page for its type.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String name = intent.getStringExtra("name");
            int type = intent.getIntExtra("type", -1);
            long time = intent.getLongExtra("time", 0);
            // A missing type extra reads as -1; anything outside 0 to 5 is dropped here so
            // messageLists.get cannot throw. Example: type 7 with six pages returns at once.
            if(type < 0 || type >= messageLists.size()) {
                return;
            }
            // A message whose type is disabled in the settings is ignored completely and appears
            // on neither page.
            if(CommonUtils.isConfigEnabled(MainActivity.this, type)) {
                messageLists.get(0).addMessage(message, name, type, time);
                messageLists.get(type).addMessage(message, name, type, time);
            }
        }
    }
    /**
     * Each DELETE_MESSAGE broadcast removes the message matching its type and name from every page
     * through removeMessage; a missing type extra defaults to 0. RECEIVER_NOT_EXPORTED limits
     * senders to this app.
     */
    private void registerDeleteReceiver(){
        deleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", 0);
                String name = intent.getStringExtra("name");
                removeMessage(type, name);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("DELETE_MESSAGE");
        ContextCompat.registerReceiver(this, deleteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Builds the dialog onBackPressed shows: Cancel dismisses it, Exit finishes the activity, and
     * Rate now opens the store page for this package and then finishes.
     */
    private void setupExitDialog(){
        RateDialog.RateDialogBuilder builder = new RateDialog.RateDialogBuilder(this);
        builder.setTitle(getString(R.string.exit_app));
        builder.setMessage(getString(R.string.rate_me));
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.rate_now), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                IntentUtils.openMarket(context, getPackageName());
                finish();
            }
        });
        builder.setIconId(R.drawable.ic_exit);
        exitDialog = builder.build();
    }
    private void setupViewPager(){
        viewPager = findViewById(R.id.viewPager);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        final MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(fragmentManager, createMessageLists());
        viewPager.setAdapter(pagerAdapter);
        // With six pages, a limit of 6 keeps every page alive while off screen, so messages the
        // receiver adds reach fragments whose views still exist.
        viewPager.setOffscreenPageLimit(6);
        tabLayout = findViewById(R.id.viewpagertab);
        tabLayout.setDistributeEvenly(false);
        // Every tab is inflated from custom_tab_text; the labelling loop below casts each tab view
        // to TextView, so that layout's root must be a TextView.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                return inflater.inflate(R.layout.custom_tab_text, container, false);
            }
        });
        // Tabs are created from the adapter here, so this must run before getTabAt is called in
        // the loop.
        tabLayout.setViewPager(viewPager);
        currentPage = 0;
        for(int i = 0; i < pagerAdapter.getCount(); i++){
            ((TextView)tabLayout.getTabAt(i)).setText(tabTitles[i]);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page has its own indicator color, looked up by position.
                tabLayout.setSelectedIndicatorColors(AppUtil.getIndicatorColor(position));
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The secure setting holds a colon-separated list of flattened component names; returns true
     * when any entry belongs to this package. Example: "a.b/.X:<this package>/.Svc" splits into
     * two entries and the second matches. A null or empty setting gives false, and entries that
     * fail to unflatten are skipped.
     */
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks for confirmation; Yes runs deleteMessages against whichever page is selected at that
     * moment.
     */
    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.message_delete);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMessages();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Exposes the adsManager inherited from BaseActivity.
     */
    public InterstitialAdController getAdsManager(){
        return adsManager;
    }
    /**
     * Back never closes the screen directly; it always shows the exit dialog built at the end of
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getBaseContext(), OnClearFromRecentService.class);
        startService(intent);
        setContentView(R.layout.activity_main);
        requestAdsOrUpdate();
        // The access dialog reappears on every creation of this activity until the app appears in
        // the enabled listener list.
        if(!isNotificationListenerEnabled()){
            alertDialog = createNotificationAccessDialog();
            alertDialog.show();
        }
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Message broadcasts use this action; because the receiver is not exported, only
        // broadcasts from within this app reach it.
        filter.addAction("com.message.unseen.unseen");
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent chatHeadService = new Intent(this, ChatHeadService.class);
        startService(chatHeadService);
        setupViewPager();
        registerDeleteReceiver();
        setupExitDialog();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate must be released here.
        unregisterReceiver(messageReceiver);
        unregisterReceiver(deleteReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Game opens AllGameActivity and Setting opens SettingActivity; the setting case has no
        // break but is last, and every path still returns the superclass result.
        switch (id){
            case R.id.delete:
                showDeleteDialog();
                break;
            case R.id.game:
                Intent gamesView = new Intent(this, AllGameActivity.class);
                startActivity(gamesView);
                break;
            case R.id.setting :
                Intent settingView = new Intent(this, SettingActivity.class);
                startActivity(settingView);
        }


        return super.onOptionsItemSelected(item);
    }
    private void removeMessage(int type, String name){
        for(MessageFragment messageFragment : messageLists){
            messageFragment.removeMessage(type, name);
        }
    }
}
