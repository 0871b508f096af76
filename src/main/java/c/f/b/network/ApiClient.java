package c.f.b.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    protected OkHttpClient client;

    /**
     * Must be called before the client is used; until then the field stays null.
     */
    protected void setupClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Logging stays attached but records nothing at this level.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient
                .Builder();
        // Both connect and read time out after 10 seconds.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(logging);

        client = builder.build();
    }

}
