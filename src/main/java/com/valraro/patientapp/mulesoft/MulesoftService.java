/*
 * Builds one enrollment record from the saved profile as JSON and posts it over mutual TLS to a
 * fixed endpoint as background work. execute queues an Intent, and onHandleWork then runs on the
 * worker thread: it loads the keys, checks connectivity and profile state, assembles the payload
 * with help from getCampaignMetadata, and sends it through the client built by getHttpClient. The
 * static keys array is shared state, and onHandleWork must fill it before getHttpClient reads its
 * third entry. The response body is only logged.
 */
package com.valraro.patientapp.mulesoft;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.valraro.patientapp.PatientApp;
import com.valraro.patientapp.R;
import com.valraro.patientapp.managers.ProfileManager;
import com.valraro.patientapp.model.Profile;
import com.valraro.patientapp.nexxus.NexxusProfileStatus;
import com.valraro.patientapp.util.InternetConnectivity;
import com.valraro.patientapp.util.KeysHandler;

import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MulesoftService extends JobIntentService {

    private static final String TAG = MulesoftService.class.getSimpleName() + ": ";
    private static final MediaType jsonMediaType = MediaType.parse("application/json");
    /**
     * JobIntentService needs one fixed job ID for every enqueueWork call made for this service
     * class.
     */
    private static final int JOB_ID = 1000;
    /**
     * Filled by KeysHandler.initAuthKeys on each job. Index 0 and index 1 go into the client_id
     * and client_secret headers, and index 2 is the PKCS12 password used by getHttpClient, so the
     * array needs at least three entries.
     */
    private static String[] keys = null;

    /**
     * Schedule a job to synchronize the profile with external services
     *
     * @param intent passed to the service to attach extras
     */
    public static void execute(Intent intent) {
        // The application context is used, so callers need no Context of their own. enqueueWork
        // hands the Intent to onHandleWork on a background thread, and onHandleWork reads none of
        // its extras.
        Context context = PatientApp.getAppContext();
        enqueueWork(context, MulesoftService.class, JOB_ID, intent);
    }

    /**
     * Runs on the JobIntentService worker thread, so the blocking HTTP call below is allowed here.
     * Each run creates a fresh external ID and timestamp.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        Context context = PatientApp.getAppContext();
        // The ID keeps the first three groups of a random UUID and adds a fixed suffix: 8 + 4 + 4
        // hex digits, two hyphens and the 8-character "-gotezla" make 26 characters, the length
        // logged next.
        String uuid = UUID.randomUUID().toString();
        String[] split = uuid.split("-");
        String externalConsumerId = split[0] + "-" + split[1] + "-" + split[2] + "-gotezla";
        Log.d(TAG, "Length of externalConsumerId - " + externalConsumerId.length());

        // Captured once, so the payload's timestamp is the time this job started, not the time the
        // request is sent.
        Calendar cal = Calendar.getInstance();

        // "HH" is the 24-hour clock. The formatter uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        // Must run before the headers are built and before getHttpClient, because both index into
        // keys.
        keys = KeysHandler.initAuthKeys();

        // Create authentication header
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("client_id", keys[0]);
        headerBuilder.add("client_secret", keys[1]);


        // This outer catch takes any failure while loading the profile or building the JSON.
        // Failures while sending are caught by the inner try instead.
        try {
            if (InternetConnectivity.isOnline(context)) {

                ProfileManager manager = new ProfileManager(context);
                // Nothing is sent until profile setup is finished, nor while the stored
                // NexxusProfileStatus reports complete.
                if (manager.hasProfileSetupCompleted()) {
                    NexxusProfileStatus memberProfileStatus = manager.loadNexxusStatus();

                    if (!memberProfileStatus.isComplete()) {

                        Profile profile = manager.loadProfile();

                        JSONObject demographicsObj = new JSONObject();
                        // Prescribed profiles are sent as "Patient" and all others as "Prospect".
                        demographicsObj.put("personType", profile.isPrescribed() ? "Patient" : "Prospect");
                        demographicsObj.put("firstName", profile.getFirstName());
                        demographicsObj.put("lastName", profile.getLastName());
                        JSONObject addressObj = new JSONObject();
                        addressObj.put("zipCode", profile.getZip());
                        demographicsObj.put("address", addressObj);

                        demographicsObj.put("email", profile.getEmail());
                        demographicsObj.put("emailType", "EMAIL");

                        JSONObject formDataObj1 = new JSONObject();
                        formDataObj1.put("questionId", "Q-00104");
                        formDataObj1.put("answerText", "GValraro App");

                        JSONObject formDataObj2 = new JSONObject();
                        formDataObj2.put("questionId", "Q-00109");
                        formDataObj2.put("answerId", "17");

                        JSONObject formDataObj3 = new JSONObject();
                        formDataObj3.put("questionId", "Q-00073");
                        // Having both indications, only one, or neither picks the answer. With
                        // neither, this entry carries a questionId and no answerId.
                        if (profile.isIndicationPso() && profile.isIndicationPsa()) {
                            formDataObj3.put("answerId", "A-00092");
                        } else if (profile.isIndicationPso()) {
                            formDataObj3.put("answerId", "1700");
                        } else if (profile.isIndicationPsa()) {
                            formDataObj3.put("answerId", "121");
                        }

                        JSONObject formDataObj4 = new JSONObject();
                        formDataObj4.put("questionId", "Q-00101");
                        formDataObj4.put("answerText", profile.getStartDate() == null ? "" : sdf.format(profile.getStartDate()));

                        JSONArray formDataArr = new JSONArray();
                        formDataArr.put(formDataObj1);
                        formDataArr.put(formDataObj2);
                        formDataArr.put(formDataObj3);
                        // The start-date entry is added only when a start date exists, so formData
                        // holds three or four entries.
                        if (profile.getStartDate() != null) {
                            formDataArr.put(formDataObj4);
                        }

                        JSONArray consentArr = null;
                        JSONObject consentObj = null;

                        // getCampaignMetadata returns an empty object if building the metadata
                        // throws, so the payload still gets a campaignMetadata key.
                        JSONObject campaignMetadataObj = MulesoftService.getCampaignMetadata(profile);

                        // Exactly one consent entry is sent, and it is always Granted for
                        // Marketing on the Email channel.
                        consentObj = new JSONObject();
                        consentObj.put("brand", "Valraro");
                        consentObj.put("serviceName", "");
                        consentObj.put("channel", "Email");
                        consentObj.put("consentType", "Marketing");
                        consentObj.put("consentProgramName", "Valraro Patient Support Program");
                        consentObj.put("expiryDate", "");
                        consentObj.put("consentStatus", "Granted");


                        consentArr = new JSONArray();
                        consentArr.put(consentObj);

                        JSONArray servicesArr = new JSONArray();
                        servicesArr.put("Enrollment");

                        JSONObject json = new JSONObject();
                        json.put("source", "Valraro");
                        json.put("sourceCode", "APPEVOOTZ");
                        json.put("formSource", "APP_GOTEZLA");
                        json.put("externalConsumerId", externalConsumerId);
                        // Uses the same pattern as the start date: two-digit month and day,
                        // four-digit year and 24-hour time.
                        json.put("timestamp", sdf.format(cal.getTime()));
                        json.put("demographics", demographicsObj);
                        json.put("formData", formDataArr);
                        json.put("campaignMetadata", campaignMetadataObj);
                        json.put("consent", consentArr);
                        json.put("services", servicesArr);


                        // getHttpClient returns null if TLS setup throws. The call below then
                        // throws, and the inner catch logs it.
                        OkHttpClient myClient = getHttpClient();
                        // String.valueOf calls JSONObject.toString, which gives compact JSON, sent
                        // with the application/json media type.
                        RequestBody body = RequestBody.create(jsonMediaType, String.valueOf(json));
                        try {
                            Request request = new Request.Builder()
                                    .url(getUrlBase())
                                    .post(body)
                                    .headers(headerBuilder.build())
                                    .build();

                            // execute blocks until a response arrives. With zero read and write
                            // timeouts, only the 30-second connect timeout bounds the wait.
                            Response response = myClient.newCall(request).execute();

                            // The whole body is read into memory and logged whatever the HTTP
                            // status.
                            String strResponse = response.body().string();
                            Log.d(TAG, strResponse);
                        } catch (Exception e) {
                            // Network, TLS and response errors land here, so a failed post ends
                            // the job without a retry.
                            Log.e(TAG, "onHandleWork: ", e);

                        }
                    }
                }
            } else {
                Log.d(TAG, "Internet connection not available.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while syncing profile with Mulesoft.", e);
        }
    }

    /**
     * Builds the campaign object from a fixed program name and code plus a one-element metadata
     * array holding the service name. The profile's prescribed flag and its indications choose one
     * of six sets of offer, kit and campaign codes.
     */
    public static JSONObject getCampaignMetadata(Profile profile) {
        try {
            JSONObject metadataObj = new JSONObject();
            metadataObj.put("serviceName", "Enrollment");

            JSONObject campaignMetadataObj = new JSONObject();
            campaignMetadataObj.put("programName", "Valraro Patient Support Plus");
            campaignMetadataObj.put("programCode", "PC00159");

            // For example, a prescribed profile where only isIndicationPsa is true gets the second
            // set. A profile with neither indication gets no codes, so its metadata holds only
            // serviceName and there is no campaignCode.
            if (profile.isPrescribed()) {
                if (profile.isIndicationPso() && profile.isIndicationPsa()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02421");
                    metadataObj.put("campaignKitCode", "KitCode-00160");
                    campaignMetadataObj.put("campaignCode", "Valraro09598");
                } else if (profile.isIndicationPsa()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02426");
                    metadataObj.put("campaignKitCode", "KitCode-00134");
                    campaignMetadataObj.put("campaignCode", "Valraro09596");
                } else if (profile.isIndicationPso()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02423");
                    metadataObj.put("campaignKitCode", "KitCode-00147");
                    campaignMetadataObj.put("campaignCode", "Valraro09597");
                }
            } else {
                if (profile.isIndicationPso() && profile.isIndicationPsa()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02429");
                    metadataObj.put("campaignKitCode", "KitCode-00132");
                    campaignMetadataObj.put("campaignCode", "Valraro09593");
                } else if (profile.isIndicationPsa()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02427");
                    metadataObj.put("campaignKitCode", "KitCode-00105");
                    campaignMetadataObj.put("campaignCode", "Valraro09595");
                } else if (profile.isIndicationPso()) {
                    metadataObj.put("campaignOfferCode", "CampOffer-02428");
                    metadataObj.put("campaignKitCode", "KitCode-00114");
                    campaignMetadataObj.put("campaignCode", "Valraro09594");
                }
            }

            JSONArray campaignMetadataArr = new JSONArray();
            campaignMetadataArr.put(metadataObj);

            campaignMetadataObj.put("metadata", campaignMetadataArr);

            return campaignMetadataObj;
        } catch (Exception e) {
            Log.e(TAG, "Error while syncing profile with Mulesoft.", e);
        }

        // Reached only when a put throws, so callers get an empty object rather than null.
        return new JSONObject();
    }

    /**
     * Pairs the platform's default trust store, which checks the server, with a client certificate
     * from a bundled PKCS12 file, giving mutual TLS. Returns null when any step throws, because
     * the exception is only printed.
     */
    private OkHttpClient getHttpClient() {
        OkHttpClient client = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs an X509TrustManager passed alongside the socket factory, so any other
            // default setup stops here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Reads the raw certificate resource. keys[2] unlocks both the file and, below, the
            // private key, so keys must already be loaded.
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(getResources().openRawResource(R.raw.certificate),
                    keys[2].toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The private key is recovered with the PKCS12 file's password.
            keyManagerFactory.init(ks, keys[2].toCharArray());

            // With null trust managers and a null random source, init falls back to the defaults,
            // which match the trust manager handed to OkHttp.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

            // In OkHttp, a zero read or write timeout means no limit. Setting
            // retryOnConnectionFailure to false stops a failed connection from being retried
            // silently.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }


    /**
     * onHandleWork posts every request to this one fixed URL.
     */
    public static String getUrlBase() {
        return "https://api.pharma-sync.example/api/gcois/pulseengage/v1/patient/service";
    }
}
