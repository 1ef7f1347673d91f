/*
 * Sends the salon API's requests over HttpURLConnection and returns each reply body as a UTF-8
 * string. Every public method builds a URL-encoded body with form and hands it with the URL to
 * request, which POSTs it. getSourceCode is the exception: it passes null, so request does a plain
 * GET. request can swap the scheme and host for the value of the system property salon.api.base,
 * keeping the path and query. Any failure, including a status other than 200, yields an empty
 * string instead of an exception, so callers must treat "" as no reply.
 */
package com.fenvarix.depilbrazilwaxing;

import android.content.Context;

import com.fenvarix.depilbrazilwaxing.constants.Globals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The salon API's requests. Each returns the reply body, or "" when the request fails.
 */
public class ServerMethod {

    /** When set, its value (such as http://127.0.0.1:8080) replaces the scheme and host of every URL. */
    public static final String API_BASE_PROPERTY = "salon.api.base";

    public static String getSourceCode(String url) {
        return request(url, null);
    }

    public static String postIrisLogin(String login, String password) {
        // Unlike the other calls, this one takes no URL argument and always uses
        // Globals.URL_LOGIN.
        return request(Globals.URL_LOGIN, form("email", login, "password", password));
    }

    public static String getSlcAppts(String url, String slcId) {
        return request(url, form("slc_id", slcId));
    }

    public static String locationCheckInn(String url, String clientId, String slcId, String time, int salonId, String major, String minor) {
        // salonId goes out as its decimal text, and a null among the other values goes out as an
        // empty field.
        return request(url, form("client_id", clientId, "slc_id", slcId, "time", time, "salon_id", String.valueOf(salonId), "major", major, "minor", minor));
    }

    public static String lastOrderedBevarage(String url, String clientId, String slcId, int salonId) {
        return request(url, form("client_id", clientId, "slc_id", slcId, "salon_id", String.valueOf(salonId)));
    }

    public static String manualCheckIn(String url, String clientId) {
        return request(url, form("client_id", clientId));
    }

    public static String getStylist(Context context, String url, String slcId) {
        return request(url, form("slc_id", slcId));
    }

    /** Name and value pairs as a form body; a null value is sent as empty. */
    private static String form(String... pairs) {
        StringBuilder body = new StringBuilder();
        try {
            // Reads the pairs two at a time, so pairs must hold an even count. Values are
            // URL-encoded, while names are appended as given.
            for (int i = 0; i < pairs.length; i += 2) {
                // Example: form("email", "a b", "password", null) gives email=a+b&password=
                // because URLEncoder turns a space into a plus.
                body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is treated as impossible.
            throw new AssertionError(e);
        }
        return body.toString();
    }

    /** A GET when form is null, else a form POST. */
    private static String request(String url, String form) {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            String base = System.getProperty(API_BASE_PROPERTY);
            if (base != null && !base.isEmpty()) {
                target = new URL(base + target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            // Connecting may take up to 10 s and each read up to 20 s. A timeout lands in the
            // catch and gives "".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (form != null) {
                connection.setRequestMethod("POST");
                // setDoOutput must come before getOutputStream, or the stream cannot be opened for
                // the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success, so any other code, even another 2xx, returns "". For a
            // GET this call is what sends the request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read returns -1, so the whole body is held in
            // memory before decoding.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after all bytes are in keeps a multibyte character that was split
            // across two chunks intact.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // connection stays null only when the URL could not be built or opened, so disconnect
            // runs whenever a connection exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
