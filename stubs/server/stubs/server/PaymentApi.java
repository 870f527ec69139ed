package stubs.server;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import in.dortarix.trident.core.Success;
import in.dortarix.trident.security.EcKeyUtils;
import in.dortarix.trident.security.EcdhKeyDerivation;
import in.dortarix.trident.security.JweCrypto;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.SecretKey;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

/**
 * The payment SDK's servers (in.dortarix): the payment bundle download, the 3-D Secure server that answers an
 * authentication request with the ACS's signed content, and, over HTTPS on 127.0.0.1:8443 (the SDK only speaks
 * HTTPS there), the certificate bundle and a small card issuer ACS. The ACS issues an OTP challenge, issues a
 * new OTP on resend, refuses a wrong OTP, accepts the right one and ends the challenge on cancel.
 * Its keys and certificates are made at start: a test DS root, the ACS's signing certificate under it, and the
 * TLS certificate. The real DS roots in the SDK cannot be met by this stand-in: a test installs
 * {@link #dsRootCertificate} as the DS root first (as a certificate rotation would).
 */
public final class PaymentApi {
    public static final int TLS_PORT = 8443;
    private static final String APV = "3DS_LOA_SDK_JTPL_020200_00788";

    private static PaymentApi instance;

    /** "METHOD path" of the HTTPS requests, in order. */
    public final List<String> tlsCalls = Collections.synchronizedList(new ArrayList<>());
    /** acsTransID to its challenge, oldest first. */
    final Map<String, Challenge> challenges = Collections.synchronizedMap(new LinkedHashMap<>());

    private final KeyPair rootKey;
    private final X509Certificate rootCert;
    private final KeyPair acsSigningKey;
    private final X509Certificate acsSigningCert;
    private final KeyPair tlsKey;
    private final X509Certificate tlsCert;
    /** The HTTPS listener, which other areas serve on too (CollectorApi). */
    HttpsServer tlsServer;

    /** One challenge at the ACS: the key shared with the SDK, its ids, and the OTP the issuer sent. */
    static final class Challenge {
        SecretKey key;
        String acsTransID;
        String threeDSServerTransID;
        String sdkTransID;
        String messageVersion;
        String otp;
        int wrongTries;
        boolean finished;
    }

    private PaymentApi() throws Exception {
        rootKey = ecKeyPair();
        rootCert = certificate("CN=Stand-in DS Root", rootKey.getPublic(), "CN=Stand-in DS Root", rootKey.getPrivate(), "SHA256withECDSA");
        acsSigningKey = ecKeyPair();
        acsSigningCert = certificate("CN=Stand-in ACS", acsSigningKey.getPublic(), "CN=Stand-in DS Root", rootKey.getPrivate(), "SHA256withECDSA");
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        tlsKey = rsa.generateKeyPair();
        tlsCert = certificate("CN=127.0.0.1", tlsKey.getPublic(), "CN=127.0.0.1", tlsKey.getPrivate(), "SHA256withRSA");
    }

    static void register(StubServer s) {
        try {
            instance = new PaymentApi();
            // trusted before any TLS context takes the JVM's default trust (Conscrypt keeps the first it reads)
            instance.trustForTests();
            instance.startTls();
        } catch (Exception e) {
            throw new IllegalStateException("Payment stand-in could not start", e);
        }
        // The payment bundle the SDK asks the host to renew (stays a packaged bundle: this is a stand-in zip).
        s.route("GET", "/hyper/bundles/app/trident/v1-index_bundle\\.zip", req ->
                new StubServer.Reply(200, "application/zip", standInZip()));
        // 3-D Secure server: the app's host posts the SDK's authentication parameters, gets the ACS data.
        s.route("POST", "/payments/3ds/authenticate", req -> Reply(instance.authenticate(new JSONObject(req.body))));
    }

    private static StubServer.Reply Reply(JSONObject body) {
        return StubServer.Reply.text(200, "application/json", body.toString());
    }

    public static PaymentApi get() {
        return instance;
    }

    /** Base64 DER of the stand-in DS root, for a test to install as the DS root certificate. */
    public String dsRootCertificate() throws Exception {
        return Base64.getEncoder().encodeToString(rootCert.getEncoded());
    }

    /** The OTP the issuer last "sent by SMS" for this challenge (what the card holder reads on the phone). */
    public String otpSent(String acsTransID) {
        Challenge c = challenges.get(acsTransID);
        return c == null ? null : c.otp;
    }

    /** The acsTransID of the newest challenge (the one the last 3-D Secure authentication started). */
    public String lastAcsTransID() {
        String last = null;
        synchronized (challenges) {
            for (String id : challenges.keySet()) last = id;
        }
        return last;
    }

    /** Makes this JVM's HTTPS connections trust the stand-in's TLS certificate on 127.0.0.1 (tests only). */
    public void trustForTests() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", tlsCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
        // and the default trust store, which clients with a socket factory of their own (OkHttp's) read
        File store = File.createTempFile("stand-in-trust", ".p12");
        store.deleteOnExit();
        try (OutputStream out = new FileOutputStream(store)) {
            trust.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
    }

    // ---- 3-D Secure server: ARes with the ACS signed content ----

    public JSONObject authenticate(JSONObject authParams) throws Exception {
        Challenge c = new Challenge();
        c.acsTransID = UUID.randomUUID().toString();
        c.threeDSServerTransID = UUID.randomUUID().toString();
        c.sdkTransID = authParams.getString("sdkTransId");
        c.messageVersion = "2.2.0";
        JSONObject sdkJwk = new JSONObject().put("kty", authParams.getString("Kty")).put("crv", authParams.getString("Crv"))
                .put("x", authParams.getString("X")).put("y", authParams.getString("Y"));
        PublicKey sdkKey = EcKeyUtils.INSTANCE.ecPublicKeyFromJwk(sdkJwk.toString());
        KeyPair acsEphemeral = ecKeyPair();
        c.key = EcdhKeyDerivation.Companion.deriveAesKey((ECPrivateKey) acsEphemeral.getPrivate(), sdkKey, APV);
        challenges.put(c.acsTransID, c);

        JSONObject content = new JSONObject()
                .put("acsURL", "https://127.0.0.1:" + TLS_PORT + "/acs/challenge")
                .put("acsEphemPubKey", new ECKey.Builder(Curve.P_256, (ECPublicKey) acsEphemeral.getPublic()).build().toJSONString())
                .put("sdkEphemPubKey", sdkJwk.toString())
                .put("acsRefNumber", "STAND-IN-ACS");
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.ES256)
                .x509CertChain(Collections.singletonList(com.nimbusds.jose.util.Base64.encode(acsSigningCert.getEncoded())))
                .build(), new Payload(content.toString()));
        jws.sign(new ECDSASigner((ECPrivateKey) acsSigningKey.getPrivate()));
        return new JSONObject()
                .put("transStatus", "C")
                .put("acsSignedContent", jws.serialize())
                .put("acsTransID", c.acsTransID)
                .put("threeDSServerTransID", c.threeDSServerTransID)
                .put("acsReferenceNumber", "STAND-IN-ACS");
    }

    // ---- ACS: CReq in, CRes out, both encrypted with the shared key ----

    String challenge(String body) throws Exception {
        Challenge c = null;
        JSONObject creq = null;
        for (Challenge candidate : new ArrayList<>(challenges.values())) {
            Object result = JweCrypto.decryptCres(candidate.key.getEncoded(), body);
            if (result instanceof Success) {
                c = candidate;
                creq = (JSONObject) ((Success) result).getData();
                break;
            }
        }
        if (c == null) throw new IllegalArgumentException("CReq for no known challenge");
        JSONObject cres = new JSONObject()
                .put("messageType", "CRes")
                .put("messageVersion", creq.getString("messageVersion"))
                .put("acsCounterAtoS", creq.getString("sdkCounterStoA"))
                .put("acsTransID", c.acsTransID)
                .put("threeDSServerTransID", c.threeDSServerTransID)
                .put("sdkTransID", c.sdkTransID);
        String entry = creq.optString("challengeDataEntry", "");
        if ("01".equals(creq.optString("challengeCancel"))) {
            c.finished = true;
            cres.put("challengeCompletionInd", "Y").put("transStatus", "N");
        } else if (!entry.isEmpty()) {
            if (entry.equals(c.otp)) {
                c.finished = true;
                cres.put("challengeCompletionInd", "Y").put("transStatus", "Y");
            } else if (++c.wrongTries >= 3) {
                c.finished = true;
                cres.put("challengeCompletionInd", "Y").put("transStatus", "N");
            } else {
                otpScreen(cres, "The OTP you entered is incorrect. Please try again.");
            }
        } else if ("Y".equals(creq.optString("resendChallenge"))) {
            c.otp = newOtp();
            otpScreen(cres, "A new OTP has been sent to your registered mobile number.");
        } else {
            c.otp = newOtp();
            otpScreen(cres, "An OTP has been sent to your registered mobile number.");
        }
        JSONObject header = new JSONObject().put("alg", "dir").put("enc", "A128CBC-HS256").put("kid", c.acsTransID);
        return JweCrypto.encryptPayload(c.key, header, cres.toString());
    }

    private static void otpScreen(JSONObject cres, String infoText) throws Exception {
        cres.put("challengeCompletionInd", "N")
                .put("acsUiType", "01")
                .put("challengeInfoHeader", "Purchase authentication")
                .put("challengeInfoText", infoText)
                .put("challengeInfoLabel", "Enter OTP")
                .put("submitAuthenticationLabel", "Submit")
                .put("resendInformationLabel", "Resend OTP");
    }

    private static String newOtp() {
        return String.format("%06d", new SecureRandom().nextInt(1_000_000));
    }

    // ---- certificates bundle (its signature is the stand-in's own: the SDK's embedded key refuses it) ----

    private String certificates(String ifModifiedSince) throws Exception {
        JSONObject certs = new JSONObject().put("VISA", new JSONObject().put("dsCert", dsRootCertificate()));
        return new JSONObject()
                .put("version", "stand-in-1")
                .put("certs", certs.toString())
                .put("signature", Base64.getEncoder().encodeToString("not signed by the SDK vendor".getBytes(StandardCharsets.UTF_8)))
                .toString();
    }

    // ---- HTTPS listener ----

    private void startTls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        char[] pw = "stand-in".toCharArray();
        ks.setKeyEntry("tls", tlsKey.getPrivate(), pw, new X509Certificate[]{tlsCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, new SecureRandom());
        HttpsServer server = tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server-tls");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handleTls);
        server.start();
    }

    private void handleTls(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        tlsCalls.add(exchange.getRequestMethod() + " " + path);
        int status = 200;
        String type = "application/json";
        String body;
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/sdk/payments/release/certificates/certificates.json")) {
                body = certificates(exchange.getRequestHeaders().getFirst("if-modified-since"));
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/acs/challenge")) {
                body = challenge(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                type = "application/jose;charset=UTF-8";
            } else {
                status = 404;
                body = StubServer.error(404, "No such endpoint: " + path).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = StubServer.error(500, String.valueOf(e)).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers ----

    private static KeyPair ecKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return g.generateKeyPair();
    }

    @SuppressWarnings("deprecation")
    private static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey,
                                               String algorithm) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        g.setSubjectDN(new X500Principal(subject));
        g.setIssuerDN(new X500Principal(issuer));
        g.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
        g.setNotAfter(new Date(System.currentTimeMillis() + 365L * 86_400_000L));
        g.setPublicKey(key);
        g.setSignatureAlgorithm(algorithm);
        if (subject.equals("CN=127.0.0.1")) {
            // the TLS certificate names the address too, where clients such as OkHttp look for it
            g.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        }
        return g.generate(issuerKey);
    }

    private static byte[] standInZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("README"));
            zip.write("payment bundle stand-in".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
