/*
 * Gson model holding the string read from a response's data field, or null when the field is
 * absent.
 */
package c.f.b.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {

    @SerializedName("data")
    @Expose
    private String data = null;

    public String getData() {
        return data;
    }
}
