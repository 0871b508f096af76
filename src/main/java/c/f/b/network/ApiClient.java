/*
 * Lazily created, process-wide singleton that holds one OkHttpClient and the Retrofit service
 * built on top of it. getInstance runs setupClient before handing out the instance, so getService
 * always finds a configured client when it first builds the service. Each call takes a full URL
 * and a header map, bodies are decoded with Gson, and callbacks are posted to the main looper.
 */
package c.f.b.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import c.f.b.network.model.DataResponse;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiClient {

    private static ApiClient instance;
    /**
     * Protected so a subclass can replace setupClient; getService passes whatever this field holds
     * to Retrofit.
     */
    protected OkHttpClient client;
    private ApiService service;

    /**
     * Every call names its full URL, so the base URL is never used.
     */
    public interface ApiService {
        /**
         * Sends sign as a query parameter and decodes the body into DataResponse.
         */
        @GET
        Call<DataResponse> getGames(@Url String url, @HeaderMap Map<String, String> headers, @Query("sign") String sign);

        /**
         * Returns the raw body with no conversion.
         */
        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            instance.setupClient();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one service.
     */
    public synchronized ApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks update views: they run on the main thread, whatever platform Retrofit detects
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * An override must assign client, because getService reads it when it builds the service.
     */
    protected void setupClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the interceptor writes nothing to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient
                .Builder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(logging);

        client = builder.build();
    }

}
