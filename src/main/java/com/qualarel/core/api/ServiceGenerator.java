/*
 * Builds Retrofit service proxies over one shared OkHttp builder. createService first makes sure a
 * cached token and username exist, loading them from the device account through a background task
 * if needed, and then keeps a single auth interceptor on the shared builder. createGoogleService
 * works on a copy of that builder with the auth interceptor removed, and uses a second base URL.
 * Both Retrofit builders use a Gson setup that reads and writes Realm list wrappers as plain JSON
 * arrays and handles only fields marked with Expose.
 */
package com.qualarel.core.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.accounts.AccountUtils;
import com.qualarel.core.accounts.AdedoAccount;
import com.qualarel.core.data.types.DefaultDateTypeAdapter;
import com.qualarel.core.model.RealmDate;
import com.qualarel.core.model.RealmFloat;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final String TAG = ServiceGenerator.class.getSimpleName();

    /**
     * The token and username are cached for the whole process. Empty means not loaded yet, and
     * createService treats null the same way.
     */
    private static String AUTH_TOKEN_CACHE = "";
    private static String AUTH_USER_NAME = "";

    /**
     * This builder is shared and changed in place: createService swaps its auth interceptor here,
     * so every later client built from it carries that interceptor.
     */
    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder();

    /**
     * Each Retrofit builder gets its own Gson instance from createConverter, configured the same
     * way.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(BackendSettings.backend("https://api.carpool.example"))
                    .addConverterFactory(GsonConverterFactory.create(createConverter()));

    private static Retrofit.Builder googleBuilder =
            new Retrofit.Builder()
                    .baseUrl(BackendSettings.google("https://maps.googleapis.com"))
                    .addConverterFactory(GsonConverterFactory.create(createConverter()));

    /**
     * Interceptors already installed keep the old values; the new pair takes effect from the next
     * createService call.
     */
    public static void setAuthTokenAndUser(String token, String userName){
        AUTH_TOKEN_CACHE = token;
        AUTH_USER_NAME = userName;
    }

    public static String getAuthUserName(){
        return AUTH_USER_NAME;
    }

    public static String getAuthTokenCache(){
        return AUTH_TOKEN_CACHE;
    }



    /**
     * Returns the task without starting it, so the caller must execute it. It reads the account
     * only when the cache is empty, and if no account is found the cache stays empty.
     */
    public static AsyncTask<Void, Void, Void> loadAuthTokenAsync(){

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {

                if(AUTH_TOKEN_CACHE == null || AUTH_TOKEN_CACHE.isEmpty()){

                    Log.d(TAG, "Getting new token!");
                    Account account = AccountUtils.getAccount(AdedoApplication.getInstance().getBaseContext());

                    if(account != null) {

                        Log.d(TAG, "Account found!");
                        AccountManager mAccountManager = AccountManager.get(
                                AdedoApplication.getInstance().getBaseContext());
                        AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
                        AUTH_TOKEN_CACHE = mAdedoAccount.getAuthToken();
                        AUTH_USER_NAME = mAdedoAccount.getUsername();

                    }else{
                        Log.d(TAG, "Account not found!");
                    }
                }

                return null;

            }
        };

        return task;
    }


    public synchronized static  <S> S createService(
            Class<S> serviceClass) {


        // Blocks on get() until the background load finishes. Any failure is only printed, and the
        // service is still built without a new auth interceptor.
        if(AUTH_TOKEN_CACHE == null || AUTH_TOKEN_CACHE.isEmpty()){
            AsyncTask<Void, Void, Void> task = loadAuthTokenAsync();

            try {

                task.execute(new Void[]{null, null, null});
                task.get();

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        String apiKey = AUTH_TOKEN_CACHE;
        String username = AUTH_USER_NAME;

        Log.d(TAG, "Auth username > " + username);


            // Removing the earlier AuthInterceptor keeps at most one on the shared builder, so a
            // change of credentials replaces the header instead of stacking a second one. If the
            // credentials are still empty, an interceptor added by an earlier call stays in place.
            if (username != null && apiKey != null &&
                    !username.isEmpty() && !apiKey.isEmpty()) {
                Interceptor beforeInterceptor = null;
                for(Interceptor interceptor : httpClient.interceptors()){
                    if(interceptor instanceof  AuthInterceptor){
                        beforeInterceptor = interceptor;
                    }
                }

                if(beforeInterceptor != null)
                    httpClient.interceptors().remove(beforeInterceptor);

                httpClient.addInterceptor(new AuthInterceptor(username, apiKey));
            }

        // Each call builds a fresh client and sets it on the shared Retrofit builder. The method
        // is synchronized so two calls cannot swap clients in the middle of a build.
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

    private static boolean hasAuthInterceptor(OkHttpClient.Builder httpClient){
        for(Interceptor interceptor : httpClient.interceptors()){
            if(interceptor instanceof  AuthInterceptor){
                return true;
            }
        }
        return false;
    }

    public synchronized static <S> S createGoogleService(
            Class<S> serviceClass) {

        // build().newBuilder() gives an independent copy, so removing the AuthInterceptor here
        // leaves the shared builder untouched, and these requests carry no Authorization header.
        OkHttpClient.Builder googleClientBuilder = httpClient.build().newBuilder();
        Iterator<Interceptor> iterator = googleClientBuilder.interceptors().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof AuthInterceptor) {
                iterator.remove();
            }
        }

        OkHttpClient client = googleClientBuilder.build();
        Retrofit retrofit = googleBuilder.client(client).build();
        return retrofit.create(serviceClass);
    }

    private static Gson createConverter() {

        GsonBuilder builder = new GsonBuilder();

        // Date and its subclasses go through DefaultDateTypeAdapter, and Timestamp gets its own
        // pattern with no milliseconds and no zone marker.
        builder.registerTypeHierarchyAdapter(Date.class, new DefaultDateTypeAdapter());
        builder.registerTypeHierarchyAdapter(Timestamp.class, new DefaultDateTypeAdapter("yyyy-MM-dd'T'HH:mm:ss"));

        Type realmDateListType = new TypeToken<RealmList<RealmDate>>(){}.getType();
        builder.registerTypeAdapter(realmDateListType, new TypeAdapter<RealmList<RealmDate>>(){

            @Override
            public void write(JsonWriter out, RealmList<RealmDate> value)
                    throws IOException {
                // Dates are formatted in UTC with a literal trailing Z, so the written text does
                // not depend on the device time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                out.beginArray();
                for (RealmDate date : value) {

                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateInString = dateFormat.format(date.getDate());
                    out.value(dateInString);

                }
                out.endArray();
            }

            @Override
            public RealmList<RealmDate> read(JsonReader in)
                    throws IOException {

                RealmList<RealmDate> list = new RealmList<>();

                in.beginArray();

                while (in.hasNext()) {

                    String dateString = null;
                    Date newDate = null;
                    try {
                        dateString = in.nextString();

                        // Because Z is quoted, the text is parsed as wall-clock time in the device
                        // zone. The next line then adds that zone's offset at that instant, so in
                        // a zone at UTC+2 it adds 7,200,000 ms.
                        newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(dateString);

                        newDate.setTime(newDate.getTime() + Calendar.getInstance().getTimeZone().getOffset(newDate.getTime()));
                        Log.d(TAG, "Raw offset > " + Calendar.getInstance().getTimeZone().getRawOffset());
                    } catch (ParseException e) {
                        e.printStackTrace();

                        newDate = new Date();
                    }
                    list.add(new RealmDate(newDate));
                }

                in.endArray();

                return list;
            }
        });

        Type realmStringListType = new TypeToken<RealmList<RealmString>>(){}.getType();
        builder.registerTypeAdapter(realmStringListType, new TypeAdapter<RealmList<RealmString>>(){

            @Override
            public void write(JsonWriter out, RealmList<RealmString> value)
                    throws IOException {
                out.beginArray();
                for (RealmString string : value) {

                    out.value(string.getString());
                }
                out.endArray();
            }

            @Override
            public RealmList<RealmString> read(JsonReader in)
                    throws IOException {

                RealmList<RealmString> list = new RealmList<>();

                in.beginArray();

                while (in.hasNext()) {

                    // A JSON number is returned as its text, while a JSON null entry makes
                    // nextString throw.
                    String newString = in.nextString();
                    list.add(new RealmString(newString));
                }

                in.endArray();

                return list;
            }
        });

        Type realmFLoatListType = new TypeToken<RealmList<RealmFloat>>(){}.getType();
        builder.registerTypeAdapter(realmFLoatListType, new TypeAdapter<RealmList<RealmFloat>>(){

            @Override
            public void write(JsonWriter out, RealmList<RealmFloat> value)
                    throws IOException {
                out.beginArray();
                for (RealmFloat oFloat : value) {

                    out.value(oFloat.getmFloat());
                }
                out.endArray();
            }

            @Override
            public RealmList<RealmFloat> read(JsonReader in)
                    throws IOException {

                RealmList<RealmFloat> list = new RealmList<>();

                in.beginArray();

                while (in.hasNext()) {

                    // The value is narrowed to float, so it loses precision beyond about seven
                    // significant digits; for example, 0.1 is stored as the nearest float.
                    float newFloat = (float)in.nextDouble();

                    list.add(new RealmFloat(newFloat));
                }

                in.endArray();

                return list;
            }
        });
        // Only fields annotated with Expose are read or written, so model fields without it are
        // skipped in both directions.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();

        return gson;
    }

    /**
     * Holds one credentials pair, fixed when the interceptor is built; createService replaces the
     * whole instance when the pair changes.
     */
    private static class AuthInterceptor implements Interceptor {

        private String mUsername;
        private String mApiKey;

        public AuthInterceptor(String userName, String apiKey){
            mUsername = userName;
            mApiKey = apiKey;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // header() replaces any Authorization value already on the request. The method and
            // body are copied over, so the request is otherwise unchanged.
            Request.Builder requestBuilder = original.newBuilder()
                    .header("Authorization", Utils.getAuth(mUsername, mApiKey))
                    .method(original.method(), original.body());

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }

    }
}
