/*
 * Performs a blocking GET with a 5-second read timeout, returning the body when the status is 200
 * and null otherwise, with the stream and the connection released in finally blocks.
 */
package com.obnotor.house.ui.setting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostToService {

    public static String getRequest(String url) throws Exception {
        URL url1 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() == 200) {
                InputStream input = conn.getInputStream();
                try {
                    return getStringFromInputStream(input);
                } finally {
                    input.close();
                }

            } else
                return null;
        } finally {
            conn.disconnect();
        }
    }

    private static String getStringFromInputStream(InputStream input) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        // Every chunk is buffered before decoding once with the platform default charset, so
        // multi-byte characters split across 1024-byte reads stay intact.
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = input.read(buff)) != -1) {
            byteOut.write(buff, 0, len);

        }
        input.close();
        String result = byteOut.toString();
        byteOut.close();

        return result;

    }

}
