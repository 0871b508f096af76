/*
 * Raises the elevation of the card being left and the card being entered as a ViewPager scrolls,
 * and while active also their scale, reading cards and base elevation from a CardPageSource. The
 * constructor registers it as a page change listener, so onPageScrolled drives every effect, and
 * the PageTransformer and selection callbacks do nothing. setActive toggles a 1.1 scale on the
 * current card.
 */
package com.soldavan.ui.widget.slider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private boolean active;
    /**
     * Holds the previous positionOffset, which is compared with the new one to tell the scroll
     * direction.
     */
    private float lastOffset;
    private ViewPager viewPager;
    private CardPageSource pageSource;

    public CardShadowTransformer(ViewPager viewPager, CardPageSource source) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.pageSource = source;
    }

    public void setActive(boolean state) {
        // Animates only when the state changes. Passing the same value again just stores it.
        if (this.active && !state) {
            CardView view = this.pageSource.getCardViewAt(this.viewPager.getCurrentItem());
            if (view != null) {
                view.animate().scaleY(1.0F);
                view.animate().scaleX(1.0F);
            }
        } else if (!this.active && state) {
            CardView view = this.pageSource.getCardViewAt(this.viewPager.getCurrentItem());
            if (view != null) {
                view.animate().scaleY(1.1F);
                view.animate().scaleX(1.1F);
            }
        }

        this.active = state;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        float modelBaseElevation = this.pageSource.getBaseElevation();
        int realCurrentPosition;
        int nextPosition;
        CardView next;
        CardView current;
        // A falling offset means scrolling back, so position + 1 is the card being left and 1 -
        // offset is its progress. In both directions, realOffset runs from 0 to 1 away from the
        // current card.
        if (this.lastOffset > positionOffset) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1.0F - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Skips when either index is past the last page, as at the end of the list, and lastOffset
        // is then left unchanged.
        if (nextPosition <= this.pageSource.getCount() - 1 && realCurrentPosition <= this.pageSource.getCount() - 1) {
            current = this.pageSource.getCardViewAt(realCurrentPosition);
            if (current != null) {
                if (this.active) {
                    // Example: a realOffset of 0.25 gives the current card scale 1.075 and the
                    // next 1.025. With base elevation 2, the current elevation is 2 + 14 × 0.75 =
                    // 12.5 and the next is 2 + 14 × 0.25 = 5.5.
                    float scale = (float) (1.0D + 0.1D * (1.0F - realOffset));
                    current.setScaleX(scale);
                    current.setScaleY(scale);
                }

                current.setCardElevation(modelBaseElevation + 7.0F * modelBaseElevation * (1.0F - realOffset));
            }

            next = this.pageSource.getCardViewAt(nextPosition);
            if (next != null) {
                if (this.active) {
                    float scale = (float) (1.0D + 0.1D * realOffset);
                    next.setScaleX(scale);
                    next.setScaleY(scale);
                }
                next.setCardElevation(modelBaseElevation + 7.0F * modelBaseElevation * realOffset);
            }

            this.lastOffset = positionOffset;
        }
    }

    public void transformPage(@NonNull View page, float position) {
    }

    public void onPageSelected(int position) {
    }
}
