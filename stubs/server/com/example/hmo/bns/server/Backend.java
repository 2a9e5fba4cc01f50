package com.example.hmo.bns.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, on the JDK's HttpsServer at 127.0.0.1 on a free port, with the
 * certificate in standin.p12 (which the test JVM trusts: see trustStore). It speaks the
 * client's protocol: multipart data/iv/key, iv and key under the RSA key pair of RSA_Encryption,
 * data and replies under AES-CBC in hex. Api holds the data and the endpoints.
 */
public class Backend {
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQC6bHHJ3QlY6lOAlqOoo7NBmyE7hr0WE2q6xHTgKl1v1ZuHAAfuMPdevvwOw+QJHgyLetqn9EYeskBVUZum5evS+7bT3BgpFkc7faA7EaDSSpjNbX8PZBaPIQfbM2Dy70irVLdtYmvAUxxrcPd/WmkNKqFUGYJ/r2eXn4HItDY/ZCixLb1e4w4Wgx19ORd4wghCkm3mOuXc/38FF7Ewu9Gh9f/xkhtoYHkd6IjyKr6clrQ6Bv5c2xdTal57Dg31mUDjSdgPFi3SfM/J01BkAKtvjeezGqRvxHHxUqwPqZUHhot4D5c0cgAVrz13+hss0WwINvCj8Z4ZIRueUf9rKllLAgMBAAECggEAMTpVyfJ+d2ZZaolc6jlgKqDmY6uu3td9xZf/LPrC9bc4fKu7bGCt0e0o7lU4MFgpA+QLPXK52X1Ek8MbETWB0pL5snRaRO9HHCSOXUrIZv+f3g9eEBhkBKO6SV4F6eDaFbQnQ9FLltvbk1ufX5fmSb3KIEUkOsd82YMbaH5+HLrH7VPoshcYa8wtv45ot2NnGHEODrgpB6TGrA42AU+jIrFf7C2N7JVaGUfW/QNIL1PajV8fl0r6YYPdDmnquAQNjgcRIW+PMK1MsPTEycluIMlVqvWh2HvVR4pzcwJZcsED1SgoaR8eA9xND9myeFkIEKxsA3XH19+GFgsA2OtrEQKBgQD29gSGuqfbHB3WCsepNyRqevjhbQa2PexHEplRUHTotITDMXFzNpAl4uvpy0484zCbNCtqaCqWF6JEz3YKP+puEJcyYv5ysNKc+Asm4IikiDgbrl2nwh4Fwk6Veb0bEanpGEUjPez0RTqPwYypE3eA16wv58zysgj0nAkh65czBwKBgQDBPzOoGbeCGuaaM1XxLGbCJGBiBau2riqWC5GanA8bEcPrKU91ivbk3ltR1VIek1J8DkPDMnRsGjp/WaiBmGlsVslDPDEL7Mn7dkDnHcgV5m0LS/W/uzRvRQ+VClgZrJKaiBX9fDjJ2sa76UXqTXzSso+2h6H5CgdoZf/74iYCnQKBgEH8dDMnlogmGBbD5JtjH3jQCMX64qs5GnPXFV4zuDkhWsPo5x5YuuVUn6Jlby83qRofM2aIFLDr+bCXGjwc3d+w0SVmbARrGKtWX2xw3DHSL+O9kEqtxGXXiDXKRGwCKTseAAMtna2a/c3BcnsOt4SWm+xk7E8AoQHy20HT+B9rAoGARAshATus5d7a+8i/ph/gPtPYLCua/sPsstB4AFya5QkoVxFArT61GHlC5lmahLGTBaNwMLb/T2Ec3+KN9rPXyxHz4/y5uF0z8Zr912MhJLTyCFxCt7QPDm7ewbfWtZOSO19Xft3SkSC7gUbuG0YVgYrmF3tCiRIC8buYmvRSNfECgYBhGwNVHvqol8j+kTVwAf1M3XQ35rEETbkHcQ52aPNGa6GanErObhSqeMsWtgd4Gw/lJvFbfBqm/z/W/PPgK3qO7MKTeCZqEr/QdJNBMjDL4v9z8q+gJBiCVuf1orjhKxzLAyh2vuq1j9YUzlve8lc7dGNW5rKLdiit+LTeF4/zhw==";

    public static final String PASSWORD = "standin";

    public final Api api;
    public final String base;
    private final HttpsServer http;

    public Backend() throws Exception {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        String root = "https://127.0.0.1:" + http.getAddress().getPort() + "/";
        base = root + "bng3g/data/gen03/";
        api = new Api(root);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Throwable e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        // the dispatcher thread takes the daemon flag of the thread that starts it
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    /** The key store file; it also holds the certificate as a trusted entry, for the client side. */
    public static String trustStore() {
        return new File("stubs/server/com/example/hmo/bns/server/standin.p12").getAbsolutePath();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = "text/plain; charset=utf-8";
        byte[] out;
        if (path.startsWith("/img/")) {
            out = png(name);
            type = "image/png";
        } else if (path.startsWith("/files/")) {
            out = api.files.get(name);
            type = name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        } else if (path.startsWith("/article/")) {
            out = api.article(Integer.parseInt(name)).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".php")) {
            Map<String, String> form = multipart(ex);
            name = name.substring(0, name.length() - 4);
            out = (name.startsWith("upload") ? api.upload(name, form) : call(name, form)).getBytes(StandardCharsets.UTF_8);
        } else {
            out = null;
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private String call(String name, Map<String, String> form) throws Exception {
        Character mode = api.modes.get(name);
        if (mode == null) throw new IllegalArgumentException("no endpoint " + name);
        String iv = unwrap(form.get("iv")), key = unwrap(form.get("key")), data = form.get("data");
        JSONObject q = new JSONObject();
        if (data != null && !data.isEmpty()) {
            String text = new String(aes(Cipher.DECRYPT_MODE, iv, key, hex(data)), StandardCharsets.UTF_8);
            q = new JSONObject(URLDecoder.decode(text.trim(), "UTF-8"));
        }
        Object reply;
        synchronized (api) {
            reply = api.handlers.get(name).run(q);
        }
        String text = reply == null ? "null" : reply.toString();
        if (mode != 'E') return mode == 'P' ? text : "";
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(b.length + 15) / 16 * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(b, 0, padded, 0, b.length);
        StringBuilder sb = new StringBuilder();
        for (byte x : aes(Cipher.ENCRYPT_MODE, iv, key, padded)) sb.append(String.format("%02x", x & 255));
        return sb.toString();
    }

    /** The iv and key parts: RSA with the private key; a bare 16-character value is taken as it is. */
    static String unwrap(String part) throws Exception {
        if (part.length() == 16) return part;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(rsa.doFinal(Base64.getDecoder().decode(part)), StandardCharsets.UTF_8);
    }

    static byte[] aes(int mode, String iv, String key, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c.doFinal(in);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** multipart/form-data parts by name: text parts as UTF-8, file parts with their bytes as sent (one char a byte). */
    static Map<String, String> multipart(HttpExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (ct == null || !ct.contains("boundary=")) return form;
        for (String part : body.split("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) continue;
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(part.substring(n + 6, part.indexOf('"', n + 6)), part.substring(0, h).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A small solid-colour placeholder, its colour taken from the file name. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
