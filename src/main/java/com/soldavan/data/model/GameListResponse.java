/*
 * Gson fills this game list reply: a header value and the list of categories, both read through
 * getters and never changed after parsing.
 */
package com.soldavan.data.model;

import com.google.gson.annotations.SerializedName;
import com.soldavan.ui.widget.category.model.CategoryModel;

import java.util.List;

public class GameListResponse {

    @SerializedName("header_log")
    private String headerLog;
    @SerializedName("list_game")
    private List<CategoryModel> games;

    public List<CategoryModel> getGames() {
        return games;
    }

    public String getHeaderLog() {
        return headerLog;
    }
}
