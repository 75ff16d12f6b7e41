/*
 * Sends one blocking HTTP POST of form fields to an endpoint under Constants.BASE_URL and reads
 * the whole reply as UTF-8 text. Any failure, from encoding through connecting to reading, is
 * printed and turned into a null result, so callers test for null instead of catching. The call
 * can block up to the connect and read timeouts, so Android requires it to run off the main
 * thread.
 */
package logger.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SendRequestServer {

    /**
     * Posts the params form-encoded to BASE_URL + endpoint and returns the response body, or null
     * when the request fails.
     */
    public String requestSender(String endpoint, HashMap<String, String> params, Context context) {
        try {
            StringBuilder form = new StringBuilder();
            // Joins entries as key=value with '&' between them in the map's iteration order; for
            // example a=1 and b="x y" give a=1&b=x+y.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                // String.valueOf turns a null value into the text null, so a null value is sent
                // rather than skipped.
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + endpoint).openConnection();
            connection.setRequestMethod("POST");
            // Each phase waits at most 15000 ms, so an unreachable server gives null after about
            // 15 s rather than hanging.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream finishes the request body; the reply is read only after that.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an error status of 400 or above, so such replies also end
            // in null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Null also comes back when params itself is null, since the loop above throws first.
            return null;
        }
    }

    /**
     * Gives the key as it is written; the server reads it in that form.
     */
    public String getKey(String key) {
        return key;
    }
}
