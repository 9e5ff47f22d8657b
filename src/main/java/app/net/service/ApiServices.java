/*
 * Builds one shared Retrofit instance and ServiceApi proxy in the static initializer when the
 * class first loads, so callers use the static service field directly.
 */
package app.net.service;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServices {
    public static final ApiServices INSTANCE = new ApiServices();
    public static final Retrofit retrofit;
    public static final ServiceApi service;

    static {
        // Only the connect timeout is set here, at five seconds; the other OkHttp timeouts keep
        // their defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://data.example/DataProject/master/")
                .build();

        service = retrofit.create(ServiceApi.class);
    }
}
