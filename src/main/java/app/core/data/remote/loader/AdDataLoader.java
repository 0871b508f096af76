package app.core.data.remote.loader;

import android.content.Context;

import app.core.api.network.util.HeaderUtils;
import app.storage.AdSelector;
import app.storage.ApiEndpoints;
import app.storage.PrefsStore;
import c.f.b.network.ApiClient;

import com.google.gson.Gson;
import com.soldavan.data.model.CampaignResponse;
import com.soldavan.data.model.DudeListResponse;
import com.soldavan.data.model.DudeModel;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The in-house apps document (moreUrl): fetched once into PrefsStore and read back from there,
 * either as campaigns ("campaings") or as the dude list ("datas").
 */
public class AdDataLoader {

    /**
     * Blocking: call it off the main thread. The document is cached only when it parses, and a
     * failed request leaves the cache as it was.
     */
    public static CampaignResponse loadCampaigns(Context context) throws IOException {
        Response<ResponseBody> response = ApiClient.getInstance().getService()
                .get(ApiEndpoints.moreUrl, HeaderUtils.buildHeaders(context)).execute();
        // A missing body counts as a failed request, so callers get either a parsed document or an
        // IOException.
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Campaign request failed: HTTP " + response.code());
        }
        String data = response.body().string();
        // An empty body parses to null and is rejected below; malformed JSON throws Gson's
        // unchecked JsonSyntaxException instead.
        CampaignResponse campaigns = new Gson().fromJson(data, CampaignResponse.class);
        if (campaigns == null) {
            throw new IOException("Empty campaign document");
        }
        // The raw text is stored rather than the parsed object, so getDudeList can read the same
        // document as another type.
        PrefsStore.getInstance(context).setAppsForApp(data);
        return campaigns;
    }

    /**
     * Null when nothing is cached.
     */
    public static CampaignResponse load(Context context) {
        return new Gson().fromJson(PrefsStore.getInstance(context).getAppsForApp(), CampaignResponse.class);
    }

    public static DudeListResponse getDudeList(Context context) {
        // Malformed cached text throws a JsonParseException here, which getDudeModels catches.
        return new Gson().fromJson(PrefsStore.getInstance(context).getAppsForApp(), DudeListResponse.class);
    }

    /**
     * One cached campaign picked at random, or null when there is none.
     */
    public static DudeModel getDude(Context context) {
        CampaignResponse response = load(context);
        if (response == null || response.getCampaigns() == null || response.getCampaigns().isEmpty()) {
            return null;
        }
        List<DudeModel> campaigns = response.getCampaigns();
        // The bounds are the first and last index: with three campaigns, 0 and 2.
        return campaigns.get(AdSelector.randomInRange(0, campaigns.size() - 1));
    }
}
