/*
 * Gson model for a response's integer status field, which reads as 0 when the field is missing.
 */
package c.f.b.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
