/*
 * Holds one promoted app, filled by Gson from JSON and passed between components as a Parcelable.
 * Titles and short descriptions are lists, and the random getters pick one entry through
 * AdSelector.randomInRange. writeToParcel and the Parcel constructor must read and write fields in
 * the same order, or the values land in the wrong fields.
 */
package com.soldavan.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.storage.AdSelector;

import java.util.ArrayList;
import java.util.List;

public class DudeModel implements Parcelable {

    @SerializedName("small_icon")
    private String smallIcon;
    @SerializedName("rate")
    private float rate;
    @SerializedName("feature_banner")
    private String featureBanner;
    @SerializedName("large_banner")
    private String largeBanner;
    @SerializedName("action_button")
    private String actionButton;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("url")
    private String url;
    @SerializedName("html")
    private String html;
    @SerializedName("title")
    private List<String> titles;
    @SerializedName("short_des")
    private List<String> shortDescriptions;


    /**
     * Both lists start empty so the random getters have a list to check. When Gson builds the
     * object through this constructor and the JSON lacks "title" or "short_des", that list stays
     * empty.
     */
    public DudeModel() {
        titles = new ArrayList<>();
        shortDescriptions = new ArrayList<>();
    }

    public String getActionButton() {
        return actionButton;
    }

    public String getFeatureBanner() {
        return featureBanner;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLargeBanner() {
        return largeBanner;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns "" for an empty list and skips the random call for a single entry. Otherwise it
     * passes 0 and size - 1, the last valid index; with 3 descriptions the bounds are 0 and 2.
     */
    public String getRandomShortDescription() {
        if (shortDescriptions.size() > 0) {
            if (shortDescriptions.size() == 1) {
                return shortDescriptions.get(0);
            } else {
                int rindex = AdSelector.randomInRange(0, shortDescriptions.size() - 1);
                return shortDescriptions.get(rindex);
            }
        } else {
            return "";
        }
    }

    /**
     * Uses the same empty, single and random cases as getRandomShortDescription, applied to
     * titles.
     */
    public String getRandomTitle() {
        if (titles.size() > 0) {
            if (titles.size() == 1) {
                return titles.get(0);
            } else {
                int rindex = AdSelector.randomInRange(0, titles.size() - 1);
                return titles.get(rindex);
            }
        } else {
            return "";
        }
    }

    public float getRate() {
        return rate;
    }

    public List<String> getShortDescriptions() {
        return shortDescriptions;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public List<String> getTitles() {
        return titles;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so that constructor's read
     * order is the one that counts.
     */
    public static final Creator<DudeModel> CREATOR = new Creator<DudeModel>() {
        @Override
        public DudeModel createFromParcel(Parcel in) {
            return new DudeModel(in);
        }

        @Override
        public DudeModel[] newArray(int size) {
            return new DudeModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallIcon);
        dest.writeFloat(rate);
        dest.writeString(featureBanner);
        dest.writeString(largeBanner);
        dest.writeString(actionButton);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeStringList(titles);
        dest.writeStringList(shortDescriptions);
        dest.writeString(html);
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Reads fields in exactly the writeToParcel order; createStringArrayList builds new lists for
     * titles and descriptions.
     */
    protected DudeModel(Parcel in) {
        smallIcon = in.readString();
        rate = in.readFloat();
        featureBanner = in.readString();
        largeBanner = in.readString();
        actionButton = in.readString();
        packageName = in.readString();
        url = in.readString();
        titles = in.createStringArrayList();
        shortDescriptions = in.createStringArrayList();
        html = in.readString();
    }

}
