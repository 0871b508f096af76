/*
 * Holds a pendingBack flag that other screens set through setPendingBack and that subclasses check
 * when resumed.
 */
package com.soldavan.ui.screen.owner;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected boolean pendingBack = false;

    public void setPendingBack(boolean pendingBack) {
        this.pendingBack = pendingBack;
    }
}
