/*
 * Blocking HTTP helpers built on HttpURLConnection: a GET that returns text, a GET that returns
 * raw bytes, a form-style POST, and query-string building from key/value lists. Every request uses
 * a 10-second connect timeout and a 20-second read timeout. Each treats only status 200 as success
 * and returns null for any other status or exception instead of throwing. Text responses are read
 * in full and decoded as UTF-8 by read. The list-based GET builds its query with mapToParamStr and
 * delegates to the string GET.
 */
package me.galvelor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HttpUtils {
    private static final Logger logger = LoggerFactory.getLogger(HttpUtils.class);

    private static final String CHARSET = "UTF-8";

    /**
     * params is a ready-encoded query string appended after '?'; null or empty leaves the URL
     * unchanged. Exceptions from URL parsing, from the connection and from closing streams all end
     * in the outer catch and return null.
     */
    public static String sendHttpRequestByGet(String httpUrl, String params) {

        if (params != null && params.length() > 0) {
            httpUrl += "?" + params;
        }

        logger.debug(httpUrl);

        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            url = new URL(httpUrl);
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(20000);

                int responseCode = connection.getResponseCode();
                // Any status other than 200, including other 2xx codes, yields null without
                // reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    String result = read(is, CHARSET);
                    logger.debug(result);
                    return result;
                } else {
                    return null;
                }
            } finally {
                // a failing close is reported like any other request error
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads the whole body into memory in 8 KB chunks. No request method is set, so the
     * connection uses GET. Close failures are logged separately and do not change the result.
     */
    public static byte[] sendHttpRequestByGetBytes(String httpUrl) {
        logger.debug(httpUrl);

        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[8 * 1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return baos.toByteArray();
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.warn("Exception", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }
        return null;
    }


    /**
     * Reads to the end of the stream and then decodes all the bytes at once, so a multibyte
     * character split across two 8 KB chunks still decodes correctly.
     */
    private static String read(InputStream inputStream, String encoding) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        return new String(outputStream.toByteArray(), encoding);
    }

    /**
     * A null or empty list produces an empty query string, so no '?' is added. An encoding failure
     * while building the query returns null.
     */
    public static String sendHttpRequestByGet(String httpUrl, List<Map.Entry<String, String>> params) {
        logger.info("url:{}", httpUrl);
        try {
            return sendHttpRequestByGet(httpUrl, mapToParamStr(params));
        } catch (Exception e) {
            logger.warn("fail to req url:{}", httpUrl);
            logger.warn("Exception", e);
        }
        return null;
    }

    /**
     * Sends entries as key=value pairs joined by '&', with values URL-encoded in UTF-8 and keys
     * sent as given. Unlike mapToParamStr, entries with empty values are kept. With no entries, no
     * body is written and the POST goes out empty.
     */
    public static String sendHttpRequestByPost(String httpUrl, List<Map.Entry<String, String>> params) {
        logger.debug(httpUrl);

        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] data = null;

            if (params != null && params.size() > 0) {
                StringBuffer paramStr = new StringBuffer();
                for (Map.Entry<String, String> entry : params) {
                    if (paramStr.length() > 0) {
                        paramStr.append("&");
                    }
                    paramStr.append(entry.getKey());
                    paramStr.append("=");
                    paramStr.append(URLEncoder.encode(entry.getValue(), CHARSET));
                }
                data = paramStr.toString().getBytes();
            }

            logger.info("url:{} {}", httpUrl, (data != null ? new String(data) : "null"));
            url = new URL(httpUrl);
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setReadTimeout(20000);
                if (data != null) {
                    // Output must be enabled before getOutputStream is called, and the body must
                    // be written before getResponseCode sends the request.
                    connection.setDoOutput(true);
                    os = connection.getOutputStream();
                    os.write(data);
                }
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    String result = read(is, CHARSET);
                    logger.debug(result);
                    return result;
                } else {
                    return null;
                }
            } finally {
                // a failing close is reported like any other request error
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entries whose key or value is null or empty are skipped. Each kept pair is prefixed with
     * '&', and the leading one is dropped at the end. Example: [(a, "1 2"), (b, ""), (c, x)] gives
     * "a=1+2&c=x", since URLEncoder turns a space into '+'.
     */
    public static String mapToParamStr(List<Map.Entry<String, String>> data) throws UnsupportedEncodingException {
        if (data == null || data.size() == 0) {
            return "";
        }

        logger.debug(String.valueOf(data));

        StringBuffer paramStr = new StringBuffer();
        for (Map.Entry<String, String> entry : data) {
            if (entry.getKey() == null || entry.getKey().length() <= 0) {
                continue;
            }
            if (entry.getValue() == null || entry.getValue().length() <= 0) {
                continue;
            }
            paramStr.append("&");
            paramStr.append(entry.getKey());
            paramStr.append("=");
            paramStr.append(URLEncoder.encode(entry.getValue(), CHARSET));
        }

        // When every entry was skipped the buffer is empty, and substring(1) would fail on it.
        if (paramStr.length() == 0) {
            return "";
        }
        return paramStr.substring(1);
    }

    /**
     * Reads until the end of the stream into memory and leaves the stream open; the caller closes
     * it.
     */
    public static byte[] inputStreamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len = -1;
        while ((len = input.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }
}
