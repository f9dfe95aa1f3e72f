/*
 * Covers three order checks. checkGoogleOrderInfo verifies a SHA1withRSA signature over the
 * purchase JSON against a Base64 public key and parses the order. checkGoogleOrderInfoByNetwork
 * posts data and signature form-encoded to a URL and hands the body, or null, to a callback.
 * SystemUtil.checkPackage stores its arguments and returns the package's signing certificate,
 * DES-encrypted and Base64-encoded. Keys are generated fresh per test, and the HTTP server binds a
 * free loopback port.
 */
package me.galvelor.sdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.galvelor.util.SystemUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import me.galvelor.zombieavengersonline.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order checks: Play's purchase signature, the order server, the package signature. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest {
    private static final String DATA = "{\"orderId\":\"GPA.7\",\"productId\":\"gem_1\",\"purchaseToken\":\"tok\"}";

    private static KeyPair keyPair() throws Exception {
        // Each call makes a new default RSA pair, so two calls give unrelated keys.
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // Signs the UTF-8 bytes of the JSON, so verification passes only if the checker hashes the
        // same bytes.
        signer.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private static String key(KeyPair keys) {
        // The X.509-encoded public key in Base64, which is the form checkGoogleOrderInfo takes as
        // its first argument.
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @Test
    public void signedOrderIsAccepted() throws Exception {
        KeyPair keys = keyPair();

        GoogleOrderInfo order = AppUtils.checkGoogleOrderInfo(key(keys), DATA, sign(keys, DATA));

        assertEquals("GPA.7", order.getOrderId());
        assertEquals("gem_1", order.getSku());
        assertEquals("tok", order.getToken());
    }

    @Test
    public void badlySignedOrdersAreRefused() throws Exception {
        KeyPair keys = keyPair();

        // Three refusals: a signature over different data, a key from another pair, and an empty
        // signature. Each yields null instead of throwing.
        assertNull(AppUtils.checkGoogleOrderInfo(key(keys), DATA, sign(keys, DATA.replace("tok", "tok2"))));
        assertNull(AppUtils.checkGoogleOrderInfo(key(keyPair()), DATA, sign(keys, DATA)));
        assertNull(AppUtils.checkGoogleOrderInfo(key(keys), DATA, ""));
    }

    @Test
    public void orderServerAnswersTheCheck() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        server.createContext("/", exchange -> {
            // Records the method and the full body. The \\A delimiter makes next() read the whole
            // stream as one token.
            posted.add(exchange.getRequestMethod() + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            // Only /check answers 200. Other paths get 500 with the same five-byte body, which
            // must not reach the callback.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/check") ? 200 : 500, 5);
            exchange.getResponseBody().write("valid".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        Callback<String> answer = body -> answers.add(String.valueOf(body));

        AppUtils.checkGoogleOrderInfoByNetwork(url + "/check", "{\"a\":1}", "s+g=", answer);
        assertEquals("valid", answers.poll(5, SECONDS));
        // The form is URL-encoded, so the + and = in the signature become %2B and %3D and survive
        // form decoding.
        assertEquals("POST data=%7B%22a%22%3A1%7D&sign=s%2Bg%3D", posted.poll(5, SECONDS));
        AppUtils.checkGoogleOrderInfoByNetwork(url + "/down", "d", "s", answer);
        // A 500 answer reaches the callback as null, shown here through String.valueOf.
        assertEquals("null", answers.poll(5, SECONDS));
        server.stop(0);
        // With the server stopped, the failed connection also gives null.
        AppUtils.checkGoogleOrderInfoByNetwork(url + "/check", "d", "s", answer);
        assertEquals("null", answers.poll(5, SECONDS));
    }

    @Test
    public void checkPackageEncryptsTheSigningCertificate() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without signatures on the package info, checkPackage returns null.
        assertNull(SystemUtil.checkPackage("b64", "http://orders", true));
        byte[] cert = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature(cert)};

        String sign = SystemUtil.checkPackage("b64", "http://orders", true);

        // Decrypting with DES/ECB/PKCS5Padding and a key built from these bytes must give back the
        // certificate bytes exactly.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("9tFIrkBh".getBytes("UTF-8"))));
        assertArrayEquals(cert, des.doFinal(Base64.getDecoder().decode(sign)));
        // checkPackage also stores its arguments: the Base64 key, the order URL and the online
        // flag.
        assertEquals("b64", SystemUtil.getBase64());
        assertEquals("http://orders", SystemUtil.getOrderCheckUrl());
        assertEquals(true, SystemUtil.checkOrderOnline());
    }
}
