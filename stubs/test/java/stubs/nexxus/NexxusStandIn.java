/*
 * Stand-in for the Nexxus SOAP API (the real server can't be had), for the tests only.
 * A small HTTPS server on 127.0.0.1:443 that keeps Contact, Activity and Optin records in memory
 * and does the operations NexxusClient sends: FindIds by criteria, Create, Update and Upsert. It
 * answers in the form the client parses: <OpResponse><OpResult><Code/><Details/><Responses>
 * <string>id</string>...</Responses></OpResult></OpResponse>, or a SOAP fault for a request it
 * can't read or an operation told to fail. Its key and certificate are
 * stubs/test/nexxus/server.p12; the test JVM trusts the certificate through
 * javax.net.ssl.trustStore=stubs/test/nexxus/truststore.p12, and the API host name points at
 * loopback through jdk.net.hosts.file=stubs/test/nexxus/hosts (Surefire's argLine).
 */
package stubs.nexxus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each request goes through handle, which takes the first element in the SOAP Body, requires its
 * namespace and the unquoted SOAPAction header to name the same operation, and passes the text of
 * its data child to run; any exception on that path becomes a fault with status 500. Every method
 * that touches the records runs under the instance's lock, so the test's calls and the server's
 * requests don't interleave. A fault set for an operation wins over a failure. Ids come from one
 * counter shared by all types: a Contact made first is CONTACT-00001, and an Activity made next is
 * ACTIVITY-00002.
 */
public class NexxusStandIn {

    public static final String NAMESPACE = "http://www.appatureinc.com/api/nexus";

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String KEY_STORE = "stubs/test/nexxus/server.p12";

    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer mServer;

    /** type -> id -> fields, in creation order. */
    private final Map<String, Map<String, Map<String, String>>> mRecords = new LinkedHashMap<>();

    private int mNextId = 1;

    private String mFailure;

    private String mFault;

    private NexxusStandIn() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/api/Nexus.asmx", this::handle);
        mServer.start();
    }

    /** Starts an empty server on 127.0.0.1:443. */
    public static NexxusStandIn start() throws Exception {
        return new NexxusStandIn();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** From now on every operation answers Code "Error" with these details; null answers normally. */
    public synchronized void setFailure(String details) {
        mFailure = details;
    }

    /** From now on this operation ("FindIds", ...) answers a SOAP fault; null answers normally. */
    public synchronized void setFault(String operation) {
        mFault = operation;
    }

    /** The records of a type ("Contact", "Activity", "Optin"), each with its "Id". */
    public synchronized List<Map<String, String>> records(String type) {
        return new ArrayList<>(table(type).values());
    }

    /** Adds a record as another channel would; returns its id. */
    public synchronized String add(String type, Map<String, String> fields) {
        return insert(type, new LinkedHashMap<>(fields));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Element operation = readOperation(exchange.getRequestBody());
            String name = operation.getLocalName();
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (action != null) {
                action = action.replace("\"", "");
            }
            if (!NAMESPACE.equals(operation.getNamespaceURI()) || !(NAMESPACE + "/" + name).equals(action)) {
                throw new IllegalArgumentException("Unknown operation " + name + " for SOAPAction " + action);
            }
            String data = null;
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "data".equals(n.getLocalName())) {
                    data = n.getTextContent();
                }
            }
            if (data == null) {
                throw new IllegalArgumentException("Missing data");
            }
            String result = run(name, data);
            answer = envelope("<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>"
                    + result + "</" + name + "Result></" + name + "Response>");
        } catch (Exception e) {
            status = 500;
            answer = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element readOperation(InputStream body) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = body.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        Element envelope = parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        if (!"Envelope".equals(envelope.getLocalName()) || !SOAP_ENV.equals(envelope.getNamespaceURI())) {
            throw new IllegalArgumentException("Not a SOAP 1.1 envelope");
        }
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /** Returns the result's inner XML (Code, Details, Responses). */
    private synchronized String run(String operation, String data) throws Exception {
        if (operation.equals(mFault)) {
            throw new IllegalStateException("Service unavailable");
        }
        if (mFailure != null) {
            return answer("Error", mFailure, new ArrayList<>());
        }
        try {
            List<String> ids = new ArrayList<>();
            if ("FindIds".equals(operation)) {
                JSONObject request = new JSONObject(data);
                ids = find(request.getString("type"), parse(request.getString("criteria")));
            } else {
                JSONArray items = new JSONArray(data);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = new JSONObject(items.getString(i));
                    String type = item.getString("type");
                    String idName = item.optString("idname", "Id");
                    Map<String, String> fields = fields(new JSONObject(item.getString("data")));
                    ids.add(write(operation, type, idName, fields));
                }
            }
            return answer("Success", "OK", ids);
        } catch (IllegalStateException e) {
            return answer("Error", e.getMessage(), new ArrayList<>());
        }
    }

    private List<String> find(String type, Element find) {
        int max = Integer.parseInt(find.getAttribute("maximumResults"));
        NodeList equals = find.getElementsByTagName("equals");
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> record : table(type).entrySet()) {
            boolean match = true;
            for (int i = 0; i < equals.getLength(); i++) {
                Element criterion = (Element) equals.item(i);
                String value = record.getValue().get(criterion.getAttribute("field"));
                match &= criterion.getAttribute("value").equals(value);
            }
            if (match && result.size() < max) {
                result.add(record.getKey());
            }
        }
        return result;
    }

    private String write(String operation, String type, String idName, Map<String, String> fields) {
        if (!"Create".equals(operation)) {
            String key = fields.get(idName);
            String id = null;
            for (Map.Entry<String, Map<String, String>> record : table(type).entrySet()) {
                String value = "id".equalsIgnoreCase(idName) ? record.getKey() : record.getValue().get(idName);
                if (key != null && key.equals(value)) {
                    id = record.getKey();
                }
            }
            if (id != null) {
                fields.remove("Id");
                table(type).get(id).putAll(fields);
                return id;
            }
            if ("Update".equals(operation)) {
                throw new IllegalStateException("No " + type + " with " + idName + " " + key);
            }
        }
        check(type, fields);
        return insert(type, fields);
    }

    /** The links a record makes must point at existing records. */
    private void check(String type, Map<String, String> fields) {
        if ("Activity".equals(type) && !table("Contact").containsKey(fields.get("ContactId"))) {
            throw new IllegalStateException("No Contact with Id " + fields.get("ContactId"));
        }
        if ("Optin".equals(type)) {
            String target = fields.get("TargetName");
            if (target == null || !table(target).containsKey(fields.get("TargetId"))) {
                throw new IllegalStateException("No " + target + " with Id " + fields.get("TargetId"));
            }
            if (fields.get("TopicId") == null) {
                throw new IllegalStateException("TopicId is required");
            }
        }
    }

    private String insert(String type, Map<String, String> fields) {
        String id = String.format("%s-%05d", type.toUpperCase(), mNextId++);
        fields.put("Id", id);
        table(type).put(id, fields);
        return id;
    }

    private Map<String, Map<String, String>> table(String type) {
        Map<String, Map<String, String>> table = mRecords.get(type);
        if (table == null) {
            table = new LinkedHashMap<>();
            mRecords.put(type, table);
        }
        return table;
    }

    private static Map<String, String> fields(JSONObject data) throws Exception {
        Map<String, String> result = new LinkedHashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!data.isNull(key)) {
                result.put(key, data.getString(key));
            }
        }
        return result;
    }

    private static String answer(String code, String details, List<String> ids) {
        StringBuilder xml = new StringBuilder("<Code>").append(escape(code)).append("</Code><Details>")
                .append(escape(details)).append("</Details>");
        if (ids.isEmpty()) {
            xml.append("<Responses/>");
        } else {
            xml.append("<Responses>");
            for (String id : ids) {
                xml.append("<string>").append(escape(id)).append("</string>");
            }
            xml.append("</Responses>");
        }
        return xml.toString();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
