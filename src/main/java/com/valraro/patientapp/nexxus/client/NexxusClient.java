/*
 * Sends entities to a SOAP 1.1 web service over HTTPS with ksoap2 and copies the reply into a
 * Result. The create, findIds and update methods each pass an operation singleton to call and cast
 * the Result that ResultFactory made for that operation. call puts the entity's JSON in a single
 * data parameter, opens the connection through a TrustKit pinned socket factory, then copies Code,
 * Details and Responses into the Result. Any failure leaves those three fields null. The debug
 * flag has an effect only when isProd is false, where it turns on the ksoap2 request and response
 * dumps and logs them.
 */
package com.valraro.patientapp.nexxus.client;

import android.util.Log;

import com.datatheorem.android.trustkit.TrustKit;
import com.valraro.patientapp.nexxus.entities.Entity;
import com.valraro.patientapp.nexxus.operations.CreateOperation;
import com.valraro.patientapp.nexxus.operations.FindIdsOperation;
import com.valraro.patientapp.nexxus.operations.Operation;
import com.valraro.patientapp.nexxus.operations.UpdateOperation;
import com.valraro.patientapp.nexxus.results.CreateResult;
import com.valraro.patientapp.nexxus.results.FindIdsResult;
import com.valraro.patientapp.nexxus.results.Result;
import com.valraro.patientapp.nexxus.results.ResultFactory;
import com.valraro.patientapp.nexxus.results.UpdateResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;

/**
 * Nexxus web service client.
 */
public class NexxusClient {

    /**
     * Serves as the namespace of the request element and of its data parameter, and as the prefix
     * of the SOAPAction value, which is this namespace, a slash and the operation name.
     */
    private static final String NAMESPACE = "http://www.appatureinc.com/api/nexus";

    /**
     * Path given to the transport along with the host, so any path in the base URLs below is not
     * used; only their host part is kept.
     */
    private static final String URL_SUFFIX = "/api/Nexus.asmx?wsdl";

    private static final String BASE_URL_PROD = "https://api.nexus-host.example";

    private static final String BASE_URL_SIT = "https://sit.nexus-host.example";

    private static final String TAG = NexxusClient.class.getSimpleName();

    /**
     * Changed only through setDebug and read only when isProd is false.
     */
    private boolean debug = false;

    /**
     * Sends one operation with the entity's JSON as the "data" parameter. Any failure, including
     * JSON building, network or parsing, is logged and swallowed. The result from ResultFactory is
     * then returned with no code, details or responses.
     */
    public Result call(Operation operation, Entity entity) {

        // Made before the try so that a Result can be returned even when building or sending the
        // request throws.
        final Result result = ResultFactory.create(operation);
        final boolean production = isProd();

        try {
            final String methodName = operation.getName();
            final String action = NAMESPACE + "/" + methodName;
            // If the entity cannot build its JSON, the exception goes to the catch below in the
            // same way as a network or parsing failure.
            final String data = entity.getJson();
            SoapObject request = new SoapObject(NAMESPACE, methodName);
            request.addProperty(NAMESPACE, "data", data);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            List<HeaderProperty> headerProperties = getHeaderProperties(production);
            String baseUrl;
            if (production) {
                baseUrl = BASE_URL_PROD;
            } else {
                baseUrl = BASE_URL_SIT;
            }

            // The URL is parsed only to get its host; the port is fixed at 443 and the path comes
            // from URL_SUFFIX.
            URL url = new URL(baseUrl);
            String hostname = url.getHost();

            // The last argument is the ksoap2 timeout of 1000 milliseconds.
            HttpsTransportSE httpsTransport = new HttpsTransportSE(hostname, 443, URL_SUFFIX, 1000);
            HttpsServiceConnectionSE urlConnection = (HttpsServiceConnectionSE) httpsTransport.getServiceConnection();

            // TrustKit pinned socket factory for the API host, on the connection the call uses.
            urlConnection.setSSLSocketFactory(TrustKit.getInstance().getSSLSocketFactory(hostname));

            // ksoap2 fills requestDump and responseDump only when its debug field is set before
            // the call, and dumpToLog reads them.
            httpsTransport.debug = !production && debug;
            httpsTransport.call(action, envelope, headerProperties);

            if (!production && debug) {
                dumpToLog(httpsTransport, entity);
            }

            // A reply that is not a SoapObject throws ClassCastException here, which the catch
            // handles.
            SoapObject response = (SoapObject) envelope.getResponse();
            updateResult(result, response);

        } catch (Exception e) {
            Log.e(TAG, "Error calling Nexxus web service", e);
            // The result is shared by every call of the operation: clear the earlier call's answer.
            result.setCode(null);
            result.setDetails(null);
            result.setResponses(null);
        }

        return result;
    }

    /**
     * The cast depends on ResultFactory returning a CreateResult for the create operation; findIds
     * and update depend on the same thing for their own types.
     */
    public CreateResult create(Entity entity) {
        return (CreateResult) call(CreateOperation.getInstance(), entity);
    }

    public FindIdsResult findIds(Entity entity) {
        return (FindIdsResult) call(FindIdsOperation.getInstance(), entity);
    }

    public UpdateResult update(Entity entity) {
        return (UpdateResult) call(UpdateOperation.getInstance(), entity);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Reads Responses as a child SoapObject and copies its properties as strings, by index and in
     * order, so an empty Responses element gives a zero-length array. If any step throws, the
     * catch in call sets all three fields back to null.
     */
    private void updateResult(Result result, SoapObject response) {
        result.setCode(response.getPropertyAsString("Code"));
        result.setDetails(response.getPropertyAsString("Details"));
        SoapObject responses = (SoapObject) response.getProperty("Responses");
        int count = responses.getPropertyCount();
        String[] responsesArray = new String[count];
        for (int i = 0; i < count; i++) {
            responsesArray[i] = responses.getPropertyAsString(i);
        }
        result.setResponses(responsesArray);
    }

    private List<HeaderProperty> getHeaderProperties(boolean production) {
        List<HeaderProperty> result = new ArrayList<>();
        result.add(new HeaderProperty("Authorization", ""));
        return result;
    }

    /**
     * The dumps come from the transport used for the last call and are filled only if its debug
     * field was set before that call.
     */
    private void dumpToLog(HttpTransportSE httpsTransport, Entity entity) {
        Log.d(TAG, "entity: " + entity.toString());
        String request = httpsTransport.requestDump;
        Log.d(TAG, "request: " + request);
        String response = httpsTransport.responseDump;
        Log.d(TAG, "response: " + response);
    }

    private String encodeCredentials(String username, String password) {
        String credentials = username + ":" + password;
        byte[] credentialsBytes = credentials.getBytes();
        return Base64.encode(credentialsBytes);
    }

    private boolean isProd() {
        return true;
    }
}
