/*
 * Static helpers shared across the app: SharedPreferences access, account lookups, dialogs and
 * toasts, date and weekday formatting, network calls, place search and map geometry. Several
 * groups feed each other. The account getters read an Account from AccountUtils and wrap it in
 * AdedoAccount. The place-search path gets the last known network location, turns it into a 50 km
 * box with getBoundingBox, and uses that box to bias a Places autocomplete query. The two network
 * callers, registerRequest and postRequestRPC, run synchronously and return their outcome as plain
 * values, with the text prefix "error:" or an Object pair, rather than throwing.
 */
package com.qualarel.core.utilities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.qualarel.core.accounts.AccountUtils;
import com.qualarel.core.accounts.AdedoAccount;
import com.qualarel.core.connector.impl.RealLoginConnector;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripDate;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.ADRecurrentDate;
import com.qualarel.core.object.Address;
import com.qualarel.core.object.Credential;
import com.qualarel.mma_v3.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.alexd.jsonrpc.JSONRPCParams;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and every member is static, so the class is used only through its static
 * methods and never needs an instance.
 */
public abstract class Utils {

	private static String TAG = "Utils";
    private static String apiKey;
    private static String username;
	/**
	 * Content type for the JSON body that registerRequest posts.
	 */
	public static final MediaType JSON        = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Every preference helper below goes through this one file name in private mode, so keys
	 * written by one helper are visible to all the others.
	 */
	private static SharedPreferences getPreferences (Context activity) {
        return activity.getSharedPreferences ("preferences", Context.MODE_PRIVATE );
    }
	/**
	 * Uses commit(), which writes to disk before returning rather than asynchronously, so a read
	 * right after this call sees the new value.
	 */
	public static void putStringPreference ( String key, String value, Context activity ) {
		SharedPreferences settings = getPreferences(activity);
		SharedPreferences.Editor editorRemove = settings.edit();
		editorRemove.putString(key, value);
		editorRemove.commit();
	}
    /**
     * Package-private; sends the text as the "message" extra on a broadcast with a fixed action,
     * so only receivers registered for that action get it.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
	public static String getStringPreference (String key, String defaultValue, Context activity) {
		SharedPreferences settings = getPreferences( activity );
		return settings.getString(key, defaultValue);
	}
    public static void putBooleanPreference ( String key, boolean value, Context activity) {
        SharedPreferences settings = getPreferences(activity);
		SharedPreferences.Editor editorRemove = settings.edit();
        editorRemove.putBoolean( key, value );
        editorRemove.commit();
	}
	/**
	 * Returns false when the key was never stored, so a missing flag and an explicit false look
	 * the same to callers.
	 */
	public static boolean getBooleanPreference( String key , Context activity ) {
		SharedPreferences settings = getPreferences(activity);
		return settings.getBoolean(key, false);
	}
    /**
     * Same effect as putBooleanPreference, written as one chained call that also commits
     * synchronously.
     */
    public static void setBooleanPreference(String key, boolean value, Context activity) {
        SharedPreferences settings = getPreferences(activity);
        settings.edit().putBoolean(key, value).commit();
    }
    public static void removeStringPreference(String key, Context activity) {
        SharedPreferences settings = getPreferences(activity);
        SharedPreferences.Editor editorRemove = settings.edit();
        editorRemove.remove(key);
        editorRemove.commit();
    }
    /**
     * Reads the "authResourceURI" user-data entry that the account manager keeps for the account
     * AccountUtils resolves.
     */
    public static String getUserUri ( Context activity ) {
        AccountManager mAccountManager = AccountManager.get( activity );
        Account account = AccountUtils.getAccount(activity);
        String userUri = mAccountManager.getUserData(account, "authResourceURI");
        return userUri;
    }
    /**
     * Returns null when no account exists; otherwise the token comes from AdedoAccount wrapping
     * that account.
     */
    public static String getAuthApiKey ( Context activity ) {
        AccountManager mAccountManager = AccountManager.get ( activity );
        Account account = AccountUtils.getAccount( activity );
        String token = null;
        if ( null != account ) {
            AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
            token = mAdedoAccount.getAuthToken();
        }
        return token;
    }
    public static String getAuthUserName ( Context activity ) {
        AccountManager mAccountManager = AccountManager.get ( activity );
        Account account = AccountUtils.getAccount( activity );
        AdedoAccount mAdedoAccount = new AdedoAccount( account, mAccountManager);
        String username = mAdedoAccount.getUsername();
        return username;
    }

    public static String getUserName ( Context activity ) {
        AccountManager mAccountManager = AccountManager.get ( activity );
        Account account = AccountUtils.getAccount( activity );
        AdedoAccount mAdedoAccount = new AdedoAccount( account, mAccountManager);
        String userName = mAdedoAccount.getUserName();
        return userName;
    }

    public static String getUserId ( Context activity ) {
        AccountManager mAccountManager = AccountManager.get ( activity );
        Account account = AccountUtils.getAccount( activity );
        AdedoAccount mAdedoAccount = new AdedoAccount( account, mAccountManager);
        String userId = mAdedoAccount.getUserId();
        return userId;
    }

    public static String getUserGender(Context activity) {
        AccountManager mAccountManager = AccountManager.get(activity);
        Account account = AccountUtils.getAccount(activity);
        AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
        String gender = mAdedoAccount.getUserGender();
        return gender;
    }

    public static void showNotification(Context activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds the login payload {"email", "token"} from the user and hands it to the JSONObject
     * overload. When the email is null or empty, the Facebook ID is sent under the "email" key
     * instead, so the server receives a single identifier field either way.
     */
    public static Credential getApiKey(String serviceUri, String methodName, ADUser User)
    {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        builder.create();
        JSONObject jsonUser = null;
        Credential credentials = new Credential();
        Log.d(TAG,"serviceUri: "+serviceUri);
        Log.d(TAG,"methodName: "+methodName);

        try {
            jsonUser = new JSONObject();
            if(User.getEmail()!=null && !User.getEmail().isEmpty()) {
              jsonUser.put("email", User.getEmail());
            }
            else {
                jsonUser.put("email", User.getFacebookID());
            }
            jsonUser.put("token", User.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
            credentials.setApiKey("error:");
            credentials.setUsername("error:");
            credentials.setAvatarURL("error:");
            credentials.setUserResource("error:");
        }

        return getApiKey( serviceUri, methodName, jsonUser );
    }
    /**
     * Logs the call, then delegates the whole exchange to RealLoginConnector and returns whatever
     * Credential it produces.
     */
    public static Credential getApiKey(String serviceUri, String methodName, JSONObject jsonUser ) {
        Log.d(TAG,"serviceUri:"+serviceUri);
        Log.d(TAG, "methodName:" + methodName);

        Credential credentials = new Credential();
        RealLoginConnector reallogin=new RealLoginConnector();
        credentials=reallogin.getApiKey( serviceUri, methodName, jsonUser );

        return credentials;
    }
    /**
     * Posts the JSON synchronously with OkHttp on the calling thread and returns a pair: index 0
     * is the HTTP status as an Integer, index 1 a user-facing message. Both start as 0 and a
     * generic error text, so any exception leaves the caller with status 0.
     */
    public static Object[] registerRequest(final String reqF,final JSONObject requestJsonF )
    {
        String urlApi = reqF;
        Log.d(TAG, "Calling url > " + urlApi);
        RequestBody body = RequestBody.create(Utils.JSON, requestJsonF.toString());
        Request request = new Request.Builder()
                .url(reqF)
                .method("POST", body)
                .build();
        Object[] object = new Object[2];
        String mensaje = "Ha ocurrido un error inesperado. Favor contactar a soporte@support.example";
        int status_code = 0;
        object[0] = status_code;
        object[1] = mensaje;
        try {
            OkHttpClient client = new OkHttpClient();

            Response response = client.newCall(request).execute();
            status_code = response.code();
            String respuesta = response.body().string();
            // 201 keeps the default generic text. 412 and 400 map to fixed explanatory messages.
            // Any other status takes its text from the response body.
            if( status_code == 201 ){
                object[0] = status_code;
                object[1] = mensaje;
            } else if(  status_code == 412 ){
                object[0] = status_code;
                object[1] = "Ninguna comunidad acepta este correo, contacte a soporte@support.example para más información.";
            } else if( status_code == 400 ){
                object[0] = status_code;
                object[1] = "Este correo ya está registrado en esta comunidad. Si no recuerdas tu contraseña, intenta recuperarla en la pantalla de inicio de sesión.";
            } else {
                JSONObject jsonResult = new JSONObject( respuesta );
                JSONArray errors = jsonResult.optJSONArray( "errors" );
                // Accepts two shapes: a top-level "errors" array, or an "errors" array nested one
                // level under the object's first key. For example,
                // {"user":{"errors":[{"message":"x"}]}} yields "x".
                if( null == errors ) {
                    Iterator<String> keys = jsonResult.keys();
                    if( keys.hasNext() ) {
                        String currentDynamicKey = keys.next();
                        if( null != jsonResult.optJSONObject( currentDynamicKey ) && jsonResult.optJSONObject( currentDynamicKey ).has( "errors" ) ){
                            errors = jsonResult.optJSONObject( currentDynamicKey ).optJSONArray( "errors" );
                        }
                    }
                }
                // Only the first error's "message" is returned; any parse failure here falls into
                // the catch and leaves the defaults in place.
                JSONObject args = errors.getJSONObject(0);
                String message = args.getString("message");
                mensaje = message;
                object[0] = status_code;
                object[1] = mensaje;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Returns the decoder's list directly; the result is whatever PolylineDecoder.decode builds
     * from the encoded string.
     */
    public static ArrayList<LatLng> jsonApiToGeoPoint(String polyLineData){
        ArrayList<LatLng> polyPoints = new ArrayList<LatLng>();

        return PolylineDecoder.decode(polyLineData);
    }

    /**
     * Null or empty input returns false before the regex runs, so the matcher never sees a null.
     */
    public static boolean isEmailValid(String email) {
        Log.d(TAG, "Received email : " + email);
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passes a listener that does nothing, so the single button only dismisses the dialog.
     */
    public static void showDialog(Context activity, String title, String message, String buttonText) {
        showDialog( activity, title, message, buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {}
        });
    }

    /**
     * setCancelable(false) blocks back-press and outside-touch dismissal, so the positive button
     * is the only way to close the dialog.
     */
    public static void showDialog( Context activity, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener ) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton( buttonText, onClickListener);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Expects "yyyy-MM-dd" and returns "<day> <localized month>". Input with month 03 and day 05
     * gives Calendar.MONTH 2, so R.string.march and "5 " plus that text. If parsing fails, day
     * stays -1 and the month is empty, producing "-1 ".
     */
    @SuppressLint("SimpleDateFormat")
    public static String transformDate( String date_parse, Resources r ){

        SimpleDateFormat originalDate =  new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        String realDate = "";
        int day = -1 ;

        try {
            d = originalDate.parse(date_parse);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            // Calendar months are zero-based, which is why case 0 maps to January and case 11 to
            // December.
            int month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

            switch(month)
            {
                case 0:  realDate = r.getString(R.string.january); break;
                case 1:  realDate = r.getString(R.string.february); break;
                case 2:  realDate = r.getString(R.string.march); break;
                case 3:  realDate = r.getString(R.string.april); break;
                case 4:  realDate = r.getString(R.string.may); break;
                case 5:  realDate = r.getString(R.string.june); break;
                case 6:  realDate = r.getString(R.string.july); break;
                case 7:  realDate = r.getString(R.string.august); break;
                case 8:  realDate = r.getString(R.string.september); break;
                case 9:  realDate = r.getString(R.string.october); break;
                case 10: realDate = r.getString(R.string.november); break;
                case 11: realDate = r.getString(R.string.december); break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return day+" "+realDate;
    }

    /**
     * Maps the codes "mon" to "sun" to their localized labels, each followed by a space. Codes
     * that don't match are skipped silently.
     */
    public static String daysOfWeek( String[] jsonArray , Resources r ){
        String string = "";

        Log.d(TAG, "jsonArray: " + jsonArray);

        Log.d(TAG, "jsonArray.length(): " + jsonArray.length);

        // Walks the array from last to first, so the output order is the reverse of the input. For
        // example, ["mon","wed"] gives "<wed> <mon> ".
        for (int i = jsonArray.length - 1 ; i >= 0 ; i-- ) {
            String day = jsonArray[i].toString();

            if( day.equals("mon") ){
                string = string.concat(r.getString(R.string.trip_instance_day_mon) + " ");
            } else {
                if( day.equals("tue") ){
                    string = string.concat(r.getString(R.string.trip_instance_day_tue) + " ");
                } else {
                    if( day.equals("wed") ){
                        string = string.concat(r.getString(R.string.trip_instance_day_wed) + " ");
                    } else {
                        if( day.equals("thu") ){
                            string = string.concat(r.getString(R.string.trip_instance_day_thu) + " ");
                        } else {
                            if( day.equals("fri") ){
                                string = string.concat(r.getString(R.string.trip_instance_day_fri) + " ");
                            } else {
                                if( day.equals("sat") ){
                                    string = string.concat(r.getString(R.string.trip_instance_day_sat) + " ");
                                } else {
                                    if( day.equals("sun") ){
                                        string = string.concat(r.getString(R.string.trip_instance_day_sun) + " ");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return string;
    }

    /**
     * Produces the header value "ApiKey <login>:<apikey>"; for login "bob" and key "k1" that is
     * "ApiKey bob:k1".
     */
    public static String getAuth(String login, String apikey){
        String source = login +":"+apikey;
        String ret = "ApiKey "+source;
        return ret;
    }

    /**
     * Checks every network the ConnectivityManager reports and returns true if any network named
     * "wifi" or "mobile" (case-insensitive) is connected. Other network types are not counted.
     */
    public static Boolean getStateConexion(Context c){
        Boolean state;
        boolean conectadoWifi = false;
        boolean conectadoMovil = false;
        ConnectivityManager administradorConexion = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] informacionRed = administradorConexion.getAllNetworkInfo();

        for (NetworkInfo informacion : informacionRed) {
            if (informacion.getTypeName().equalsIgnoreCase("wifi"))
                if (informacion.isConnected())
                    conectadoWifi = true;
            if (informacion.getTypeName().equalsIgnoreCase("mobile"))
                if (informacion.isConnected())
                    conectadoMovil = true;
        }
        if (conectadoWifi || conectadoMovil){
            state = true;
        }else{
            state = false;
        }
        return state;
    }

    /**
     * Parses a duration-like "hh:mm:ss" string and reports only one unit. Minutes win when
     * non-zero, so "00:05:30" gives "5 min". Seconds are used only when minutes are 0, so
     * "00:00:45" gives "45 seg".
     */
    @SuppressLint("SimpleDateFormat")
    public static String stringToTime(String time_var) {
        String ret = null;
        DateFormat formato = new SimpleDateFormat("hh:mm:ss");
        Date fechaDate = null;
        if (null != time_var && !time_var.equals("null")) {
            try {
                fechaDate = formato.parse(time_var);
                // The hour field is ignored, and all-zero minutes and seconds leave ret null. A
                // null input, the literal text "null", or an unparsable string also returns null.
                if (fechaDate.getMinutes() > 0)
                    ret = fechaDate.getMinutes()+" min";
                else if (fechaDate.getSeconds() > 0)
                    ret = fechaDate.getSeconds()+" seg";
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Uses the same parsing and null handling as stringToTime, but answers a yes/no question.
     */
    @SuppressLint("SimpleDateFormat")
    public static Boolean leavesIn(String time_var) {
        Boolean ret = false;
        DateFormat formato = new SimpleDateFormat("hh:mm:ss");
        Date fechaDate = null;
        if (null != time_var && !time_var.equals("null")) {
            try {
                fechaDate = formato.parse(time_var);
                // True only when the hour field is 0 and minutes are between 1 and 30 inclusive.
                // For example, "00:30:00" gives true, while "00:31:00" and "00:00:20" give false.
                if ( fechaDate.getMinutes() <= 30 && fechaDate.getMinutes() > 0 && fechaDate.getHours() == 0 )
                    ret = true;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Returns Places autocomplete predictions for the typed text as Address objects. Without fine
     * or coarse location permission, it returns an empty list without querying.
     */
    public static ArrayList<Address> getLocationInfo(String address, Context activity  , GoogleApiClient apiClient) {
        Log.d(TAG, "Getting geo location data from google places now...");
        LocationManager mlocManager = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
        ArrayList<Address> ret;
        if (ActivityCompat.checkSelfPermission( activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ret = new ArrayList<Address>();
        } else {
            // Uses only the network provider's cached fix. When it is null, the box stays null and
            // the query runs without a location bias.
            Location currentGeoLocation = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            LatLngBounds boundingBox = null;
            if (currentGeoLocation != null) {
                // The 50.0 is in kilometres, because getBoundingBox divides by an Earth radius
                // given in km.
                boundingBox = getBoundingBox(new LatLng(currentGeoLocation.getLatitude(), currentGeoLocation.getLongitude()), 50.0);
            }
            PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions( apiClient, address, boundingBox, null);
            Status status;
            // Block and wait for at most 60s for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            // The await on the line above blocks the calling thread for up to 60 seconds, so this
            // method belongs on a background thread.
            status = autocompletePredictions.getStatus();
            // Check whether the query completed successfully
            if (!status.isSuccess()) {
                Log.e(TAG, "Error getting place predictions: " + status.toString());
                autocompletePredictions.release();
            } else {
                Log.d(TAG, "Google places results : " + autocompletePredictions.getCount());
            }
            ret = new ArrayList<Address>();
            for (AutocompletePrediction prediction : autocompletePredictions) {
                // Predictions carry no coordinates, so lat/lon are set to 0.0. The place ID is
                // stored on the Address instead. The style spans are dropped by toString(),
                // leaving plain primary and secondary text.
                Address newAddr = new Address(prediction.getPrimaryText(new StyleSpan(android.graphics.Typeface.BOLD)).toString(),prediction.getSecondaryText(new StyleSpan(android.graphics.Typeface.ITALIC)).toString(), 0.0 , 0.0);
                newAddr.setPlacesID(prediction.getPlaceId());
                ret.add(newAddr);
            }
            autocompletePredictions.release();
        }
        return ret;
    }
    /**
     * Returns a lower-case two-letter ISO code, preferring the SIM country. It falls back to the
     * network country only on non-CDMA phones, where that value is used.
     */
    public static String getUserCountry(Context context) {

        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountrys = tm.getSimCountryIso();
            if (simCountrys != null && simCountrys.length() == 2) { // SIM country code is available
                return simCountrys.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) {}
        // Reached when neither code is usable or the telephony lookup throws; the exception is
        // swallowed and the fixed default "cl" is returned.
        return "cl";
    }
    /**
     * Builds a short street line from a geocoding-style result. It tries these in order: route
     * plus street number, then "name", then the text before the first comma of
     * "formatted_address", then the area details.
     */
    private static String extractAddress(JSONObject addressObject) throws JSONException {
        String ret = "";
        if (addressObject.has("address_components")) {
            JSONArray components = addressObject.getJSONArray("address_components");
            for(int i=0;i < components.length();i++) {
                JSONObject addressComponent = components.getJSONObject(i);
                String type = addressComponent.getJSONArray("types").getString(0);
                // Only the first entry of each component's "types" array is checked. Route is
                // prepended and the number appended, so either order gives "<route> <number>"; for
                // example "Main St" and "12" give "Main St 12".
                if (null != type && "route".equals(type))
                    ret = addressComponent.getString("long_name") + " " + ret;
                if (null != type && "street_number".equals(type))
                    ret = ret + addressComponent.getString("long_name");
            }
        } else if (addressObject.has("name")) {
            ret+= addressObject.getString("name");
        }
        // A formatted address without a comma is used whole, because the cut index falls back to
        // its length.
        if (addressObject.has("formatted_address") && ret.isEmpty()) {
            int comaIndex = addressObject.getString("formatted_address").indexOf(",");
            if (comaIndex < 0 )
                comaIndex = addressObject.getString("formatted_address").length();
            ret += addressObject.getString("formatted_address").substring(0, comaIndex );
        }
        if (ret.isEmpty()) {
            ret = extractAddressDetails(addressObject);
        }
        return ret;
    }

    /**
     * Joins administrative levels 3, 2 and 1 with ", ", skipping empty ones. Only level 1 present
     * gives just that name; levels 3 and 1 give "L3, L1". If several components share a level, the
     * last one wins.
     */
    private static String extractAddressDetails(JSONObject addressObject) throws JSONException {
        String ret = "";
        if (addressObject.has("address_components")) {
            String adminArea1 = "";
            String adminArea2 = "";
            String adminArea3 = "";
            JSONArray components = addressObject.getJSONArray("address_components");
            for(int i=0;i < components.length();i++) {
                JSONObject addressComponent = components.getJSONObject(i);
                String type = addressComponent.getJSONArray("types").getString(0);
                if (null != type && "administrative_area_level_3".equals(type))
                    adminArea3 = addressComponent.getString("long_name");
                if (null != type && "administrative_area_level_2".equals(type))
                    adminArea2 = addressComponent.getString("long_name");
                if (null != type && "administrative_area_level_1".equals(type))
                    adminArea1 = addressComponent.getString("long_name");
            }
            ret = ret + adminArea3;
            if (!adminArea2.isEmpty()) {
                if (!ret.isEmpty())
                    ret += ", ";
                ret = ret + adminArea2;
            }
            if (!adminArea1.isEmpty()) {
                if (!ret.isEmpty())
                    ret += ", ";
                ret = ret + adminArea1;
            }
        } else if (addressObject.has("vicinity")) {
            // Results without components fall back to "vicinity"; with neither field, the result
            // is "".
            ret+= addressObject.getString("vicinity");
        }
        return ret;
    }

    /**
     * Converts a geocoder-style response to Addresses. Results appear only when "status" is "OK".
     */
    private static ArrayList<Address> getListaDirecciones(JSONObject jsonObject) {
        Log.d(TAG, "getListaDirecciones");
        ArrayList<Address> dir = new ArrayList<>();

        try {

            // A missing "status" key, or any malformed result, throws JSONException. The catch
            // then ends the loop, so addresses collected before that point are still returned.
            if(jsonObject.getString("status").equals("OK")){

                JSONArray objetos = jsonObject.getJSONArray("results");
                String address, addressDetails;
                Double lat, lon;
                for(int i=0; i<objetos.length(); i++) {
                    JSONObject json = objetos.getJSONObject(i);
                    address = extractAddress(json);
                    addressDetails = extractAddressDetails(json);
                    // lat/lng are read through toString() and parsed, which accepts both numeric
                    // and string-encoded coordinates.
                    lat = Double.parseDouble(json.getJSONObject("geometry").getJSONObject("location").get("lat").toString());
                    lon = Double.parseDouble(json.getJSONObject("geometry").getJSONObject("location").get("lng").toString());
                    // Results whose street line is empty are skipped; here a whitespace-only line
                    // still counts as non-empty.
                    if (!address.isEmpty())
                        dir.add(new Address(address, addressDetails, lat, lon));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "getListaDirecciones "+dir.size());
        return dir;
    }

    /**
     * Same parsing and error handling as getListaDirecciones, except the emptiness check below
     * trims whitespace first.
     */
    private static ArrayList<Address> getGooglePlacesDirections(JSONObject jsonObject) {
        ArrayList<Address> dir = new ArrayList<>();
        try {

            if(jsonObject.getString("status").equals("OK")){

                JSONArray objects = jsonObject.getJSONArray("results");
                String address, addressDetails;
                Double lat, lon;
                for(int i=0; i< objects.length(); i++) {
                    JSONObject json = objects.getJSONObject(i);
                    address = extractAddress(json);
                    addressDetails = extractAddressDetails(json);
                    lat = Double.parseDouble(json.getJSONObject("geometry").getJSONObject("location").get("lat").toString());
                    lon = Double.parseDouble(json.getJSONObject("geometry").getJSONObject("location").get("lng").toString());
                    if (!address.trim().isEmpty())
                        dir.add(new Address(address , addressDetails , lat , lon));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dir;
    }

    // *dialog* contiene la referencia a la ProgressDialog que se desea quitar de pantalla.
    // devuelve false si ocurrió una excepción y true si no
    public static Boolean dismissDialogSafe( ProgressDialog dialog ) {
        // A null dialog counts as success and returns true.
        Boolean status = true;
        if( dialog != null ) {
            try {
                dialog.dismiss();
            } catch ( Exception e ) {
                status = false;
                Log.e(TAG, "dialg.dismiss() failed");
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Treats a recurrent trip as basic when it has no start datetime and every real date ("noday"
     * excluded) has time millis summing to 0, or when it has no dates at all. A non-recurrent trip
     * is never basic.
     */
    public static Boolean isBasic( ADTrip instance ) {
        boolean recurrent = instance.isRecurrent();
        long start_datetime = 0;
        if( null != instance.getStart_datetime() ) {
            start_datetime = instance.getStart_datetime().getTime();
        }
        long s = 0;
        // d.getTime().getTime() is epoch milliseconds, so the sum is 0 only when every counted
        // time sits at the epoch or the values cancel out.
        for( ADTripDate d : instance.getTrip_dates() ) {
            if( !d.getDay().equals("noday") ) {
                s += d.getTime().getTime();
            }
        }
        return (
                ( recurrent && start_datetime == 0 && s == 0 )
                        || ( recurrent && instance.getTrip_dates().size() == 0 )
        );
    }
    /**
     * Records the first real (non-"noday") date's time millis as the reference. It flags the trip
     * when any later real date differs; for example, times at 8:00, 8:00 and 9:00 return true.
     */
    public static boolean isRecurrentDiffTimeByDay( ADTrip instance ) {
        boolean recurrent = instance.isRecurrent();
        long s = 0;
        boolean isRecurrentDiffTime = false;
        for (ADTripDate d : instance.getTrip_dates()) {
            // s == 0 doubles as "not yet set", so a real date whose time is exactly the epoch
            // leaves the reference unset for the next one.
            if (!d.getDay().equals("noday") && s == 0)
                s = (d.getTime().getTime());
            if (!d.getDay().equals("noday") && s != (d.getTime().getTime()))
                isRecurrentDiffTime = true;
        }
        return (
                (recurrent && s > 0 && isRecurrentDiffTime)
        );
    }

    /**
     * Takes everything from index 11 onward as hex digits. For input "abcdefghijk1f" the tail "1f"
     * decodes to 31.
     */
    public static long extractShortIdFrom( String originalId ) {
        // Parses the hex digits from index 11 onward as a number
        int substringStart = 11;
        // Strings shorter than 11 characters throw StringIndexOutOfBoundsException. Exactly 11
        // leaves only "0x", and more than 16 hex digits overflow a long; Long.decode throws
        // NumberFormatException in both cases.
        String shortHex = originalId.substring( substringStart );
        long shortId = Long.decode("0x"+shortHex);
        return shortId;
    }
    /**
     * Returns metres per screen pixel along the visible diagonal. A 1000 px diagonal spanning 5000
     * m gives 5.0.
     */
    public static double getMToPxForMap( GoogleMap googleMap ) {

        LatLng bottomLeft = googleMap.getProjection().getVisibleRegion().latLngBounds.southwest ;
        LatLng topRight = googleMap.getProjection().getVisibleRegion().latLngBounds.northeast ;


        Point bottomLeftScreen = googleMap.getProjection().toScreenLocation(bottomLeft);
        Point topRightScreen = googleMap.getProjection().toScreenLocation(topRight);


        double diagonal = Math.sqrt((topRightScreen.y - bottomLeftScreen.y) * (topRightScreen.y - bottomLeftScreen.y) + (topRightScreen.x-bottomLeftScreen.x) * (topRightScreen.x-bottomLeftScreen.x));
        double distance = getDistanceBetween(topRight, bottomLeft);

        // If both corners project to the same pixel, the diagonal is 0 and the double division
        // yields Infinity or NaN instead of throwing.
        return distance/diagonal;
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0]; a one-element array
     * is enough when the bearings are not needed.
     */
    public static double getDistanceBetween(LatLng pos1, LatLng pos2) {
        float[] results = new float[1];
        Location.distanceBetween( pos1.latitude, pos1.longitude, pos2.latitude, pos2.longitude, results );
        return results[0];
    }
    /**
     * Computes a latitude/longitude box around the point, with distance in kilometres. At latitude
     * 0 with 50 km, radDist is about 0.00784 rad, so the box spans about ±0.449° in both
     * directions.
     */
    public static LatLngBounds getBoundingBox( LatLng centralGeoPoint, double distance) {
        LatLngBounds ret;
        double  MIN_LAT = Math.toRadians(-90d),  MAX_LAT = Math.toRadians(90d),
                MIN_LON = Math.toRadians(-180d),  MAX_LON = Math.toRadians(180d);
        double R = 6378.1;
        double radDist = distance / R;
        double latRad = Math.toRadians(centralGeoPoint.latitude), lonRad = Math.toRadians(centralGeoPoint.longitude);
        double minLatRad = latRad - radDist, maxLatRad = latRad + radDist, minLonRad, maxLonRad,
                minLatDeg, maxLatDeg, minLonDeg, maxLonDeg;
        // The longitude half-width widens with latitude, because meridians converge toward the
        // poles.
        double deltaLon = Math.asin( Math.sin( radDist ) / Math.cos( latRad ) );
        // If the box stays clear of both poles, longitude is padded by deltaLon. Otherwise
        // latitude is clamped to ±90° and longitude covers the full -180° to 180°.
        if (minLatRad > MIN_LAT && maxLatRad < MAX_LAT )
        {
            minLonRad = lonRad - deltaLon;
            maxLonRad = lonRad + deltaLon;
            // Values past ±180° are wrapped by 2π. A box crossing the antimeridian then has a west
            // edge numerically greater than its east edge, which LatLngBounds accepts.
            if (minLonRad < MIN_LON)
                minLonRad+= 2d* Math.PI;
            if (maxLonRad > MAX_LON )
                maxLonRad-= 2d* Math.PI;
        }else
        {
            minLatRad = Math.max(minLatRad, MIN_LAT);
            maxLatRad =  Math.min(maxLatRad, MAX_LAT);
            minLonRad = MIN_LON;
            maxLonRad = MAX_LON;
        }

        minLatDeg = Math.toDegrees( minLatRad );
        minLonDeg = Math.toDegrees( minLonRad );
        maxLatDeg = Math.toDegrees( maxLatRad );
        maxLonDeg = Math.toDegrees( maxLonRad );
        ret = new LatLngBounds(new LatLng(minLatDeg, minLonDeg ), new LatLng( maxLatDeg, maxLonDeg ));
        return ret;
    }

    /**
     * Re-expresses a weekday after converting the time from the default zone to UTC. If the UTC
     * calendar day is later, it returns the next enum constant; if earlier, the previous one,
     * wrapping at the ends.
     */
    public static ADRecurrentDate.WeekDays shiftDay( Date time, ADRecurrentDate.WeekDays day ) {
        DateTime currentTime = new DateTime( time.getTime() );
        int previousYear = currentTime.getYear();
        int previousDayOfYear = currentTime.getDayOfYear();
        currentTime = currentTime.toDateTime(DateTimeZone.UTC);
        int currentDayOfYear = currentTime.getDayOfYear();
        int currentYear = currentTime.getYear();
        // Comparing year as well as day-of-year handles year boundaries. For example, local day
        // 365 becoming UTC day 1 of the next year counts as a later day.
        if ( previousDayOfYear != currentDayOfYear || currentYear != previousYear ) {
            // Adding 6 mod 7 steps back one constant without a negative index; ordinal 0 goes to
            // 6.
            if (currentYear < previousYear || (currentYear == previousYear && currentDayOfYear < previousDayOfYear)) {
                day = ADRecurrentDate.WeekDays.values()[ (day.ordinal() + 6) % 7 ];
            } else {
                day = ADRecurrentDate.WeekDays.values()[ (day.ordinal() + 1) % 7 ];
            }
        }

        return day;
    }

    /**
     * Inverse of shiftDay for the same instant: a later UTC day steps back one constant and an
     * earlier one steps forward. Applying both to the same time returns the original day.
     */
    public static ADRecurrentDate.WeekDays reverseShiftDay( Date time, ADRecurrentDate.WeekDays day ) {
        DateTime currentTime = new DateTime( time.getTime() );
        int previousYear = currentTime.getYear();
        int previousDayOfYear = currentTime.getDayOfYear();
        currentTime = currentTime.toDateTime(DateTimeZone.UTC);
        int currentDayOfYear = currentTime.getDayOfYear();
        int currentYear = currentTime.getYear();
        if ( previousDayOfYear != currentDayOfYear || currentYear != previousYear ) {
            if (currentYear < previousYear || (currentYear == previousYear && currentDayOfYear < previousDayOfYear)) {
                day = ADRecurrentDate.WeekDays.values()[ (day.ordinal() + 1) % 7 ];
            } else {
                day = ADRecurrentDate.WeekDays.values()[ (day.ordinal() + 6) % 7 ];
            }
        }

        return day;
    }
    /**
     * Calls a JSON-RPC 2.0 method and returns the result's toString(). Failures come back as a
     * string starting with "error:", not as an exception.
     */
    public static String postRequestRPC( String serviceUri, String methodName, JSONObject json ) {

        // The connection timeout is 10 seconds, while the read timeout of 0 lets the call wait
        // indefinitely once connected.
        JSONRPCClient jsonrpcClient = JSONRPCClient.create( serviceUri , JSONRPCParams.Versions.VERSION_2);
        jsonrpcClient.setConnectionTimeout(10000);
        jsonrpcClient.setSoTimeout( 0 );    //No limit

        Log.i( TAG, "serviceUri: " + serviceUri );
        Log.i( TAG, "methodName: " + methodName );

        String resultValue;
        try {
            Object loginResult = jsonrpcClient.call(methodName, json);
            resultValue = loginResult.toString();
        } catch (JSONRPCException ex) {

            String respueesta = ex.getMessage();
            Log.i(TAG, "JSONRPCException: " + respueesta);
            try {

                // Expects the exception message to be a JSON object with a "message" field. For
                // example, {"message":"bad token"} yields "error:bad token".
                JSONObject jsonObject = new JSONObject( respueesta );
                String respuesta2 = jsonObject.getString( "message" );
                Log.i(TAG, "respueeesta: " + respuesta2);
                ex.printStackTrace();
                resultValue = "error:" + respuesta2;
            } catch (JSONException je) {
                Log.i(TAG, "Error 1: " + je.getMessage());
                ex.printStackTrace();
                // A non-JSON or null exception message collapses to the single generic value
                // "error:ERROR".
                resultValue = "error:ERROR";
            }
            catch (NullPointerException e){
                Log.i(TAG, "Error 2" + e.getMessage());
                ex.printStackTrace();
                resultValue = "error:ERROR";
            }
        }
        return resultValue;
    }
}
