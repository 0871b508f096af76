/*
 * Shows the game grid in an AppListFragment under an action bar with an up arrow, and opens a
 * tapped game in GamePlayActivity with its play URL, title, rotation and icon as extras.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.soldavan.ui.screen.BaseActivity;
import com.soldavan.ui.screen.GamePlayActivity;
import com.soldavan.ui.widget.category.model.CategoryModel;
import com.soldavan.ui.widget.list.AppListFragment;

/**
 * The games grid; a game tapped opens in GamePlayActivity.
 */
public class AllGameActivity extends BaseActivity {

    private void openGame(CategoryModel game) {
        Intent intent = new Intent(this, GamePlayActivity.class);
        intent.putExtra("url_home", game.getUrlPlay());
        intent.putExtra("title", game.getTitle());
        intent.putExtra("rotate", game.getRotate());
        intent.putExtra("icon", game.getIcon());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);
        // Throws if the theme gives this screen no action bar, as the result is used without a
        // null check.
        getSupportActionBar().setTitle(R.string.all_games);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppListFragment fragment;
        // After a recreation the fragment manager has restored the grid; only its listener is lost.
        if (savedInstanceState == null) {
            fragment = new AppListFragment.Builder().build();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        } else {
            // Looks in the same container the grid was committed to, so the listener can be set
            // again on the restored fragment.
            fragment = (AppListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        // Runs on both paths, so taps work on first launch and after a recreation alike.
        fragment.setOnItemClickListener(new AppListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryModel item) {
                openGame(item);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
