package com.message.unseen.unseen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.message.unseen.unseen.adapter.MessageDetailAdapter;
import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.model.Message;
import com.soldavan.ui.screen.BaseActivity;

import java.util.ArrayList;

/**
 * One conversation, given by the "name" and "type" extras: its messages oldest first with one ad
 * entry after them. Messages of the same name and type that arrive while it is open are added
 * above the ad entry.
 */
public class DetailMessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MessageDetailAdapter adapter;
    private ArrayList<Message> messages;
    private MessageDao dao;
    private String name;
    private int type;
    private BroadcastReceiver messageReceiver;

    /**
     * The adapter only appends, so it is rebuilt to keep the ad entry last, and the list is scrolled
     * to its end where the newest message is.
     */
    private void showMessages() {
        adapter = new MessageDetailAdapter(this, null);
        adapter.addMessages(messages);
        // The ad entry goes last, after every message.
        adapter.addMessage(new Message(true));
        recyclerView.setAdapter(adapter);
        // With 5 messages the count is 6, and position 5 is the ad entry, with the newest message
        // just above it.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void registerMessageReceiver() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int messageType = intent.getIntExtra("type", -1);
                String messageName = intent.getStringExtra("name");
                // Both type and name must match; a broadcast missing either is ignored, and so is
                // every broadcast when this screen was opened without a name.
                if (messageType != type || name == null || !name.equals(messageName))
                    return;
                // A broadcast without "time" stores 0 as the timestamp.
                messages.add(new Message(messageType, intent.getStringExtra("message"),
                        messageName, intent.getLongExtra("time", 0)));
                showMessages();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.message.unseen.unseen");
        // Not exported, so only broadcasts from inside this app reach this receiver.
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * On yes the conversation is deleted, the main screen is told to drop it by type and name,
     * and this screen closes.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.message_delete);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rows are gone before any receiver hears DELETE_MESSAGE.
                dao.deleteByTypeAndName(type, name);
                Intent intent = new Intent("DELETE_MESSAGE");
                // The package restricts delivery to this app's own receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                sendBroadcast(intent);
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message);
        // A missing "name" extra leaves name null, and a missing "type" leaves 0.
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dao = new MessageDao(this);
        // Left open: the database helper is shared with the listener service and the lists, and
        // closing it here could cut off their work.
        dao.open();
        // The dao already returns the conversation oldest first.
        messages = dao.getMessagesByTypeAndName(type, name);
        showMessages();
        // Registered only after messages is loaded, because onReceive adds to that list.
        registerMessageReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            showDeleteDialog();
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would keep this
        // finished activity alive.
        unregisterReceiver(messageReceiver);
    }
}
