/*
 * Lets the shadow transformer read card views, page count and base elevation from a pager.
 */
package com.soldavan.ui.widget.slider;

import androidx.cardview.widget.CardView;

public interface CardPageSource {
    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
