/*
 * Stand-in for the device's key store (see AndroidKeyStoreProvider): its RSA KeyPairGenerator. As
 * on the device, the pair it makes is stored in the key store under the spec's alias, with a
 * self-signed X.509 certificate (the spec's subject, serial number and dates) carrying the public
 * key. The spec (android.security.KeyPairGeneratorSpec) comes from Robolectric's sandbox class
 * loader while this provider is loaded by the system class loader, so it is read reflectively.
 */
package stubs.keystore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

public class AndroidKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    /** The device's RSA key size when the spec names none. */
    private static final int DEFAULT_KEY_SIZE = 2048;
    /** DER of the sha256WithRSAEncryption algorithm identifier. */
    private static final byte[] SHA256_WITH_RSA = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00};

    private Object mSpec;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (params == null || !params.getClass().getName().equals("android.security.KeyPairGeneratorSpec")) {
            throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec required");
        }
        mSpec = params;
    }

    @Override
    public KeyPair generateKeyPair() {
        try {
            int keySize = (Integer) read("getKeySize");
            // The key is an ordinary software RSA key from the JVM, and the SecureRandom given to
            // initialize is ignored. On a device, an Android key store private key cannot be
            // exported.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            generator.initialize(keySize > 0 ? keySize : DEFAULT_KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            Certificate certificate = selfSigned(pair, (X500Principal) read("getSubjectDN"),
                    (BigInteger) read("getSerialNumber"), (Date) read("getStartDate"), (Date) read("getEndDate"));
            // ENTRIES is static, so every generator in the JVM adds to the same map and a repeated
            // alias overwrites the earlier entry.
            AndroidKeyStoreSpi.ENTRIES.put((String) read("getKeystoreAlias"),
                    new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{certificate}));
            return pair;
        } catch (Exception e) {
            throw new IllegalStateException("key pair generation failed", e);
        }
    }

    private Object read(String getter) throws ReflectiveOperationException {
        return mSpec.getClass().getMethod(getter).invoke(mSpec);
    }

    private static Certificate selfSigned(KeyPair pair, X500Principal subject, BigInteger serial,
                                          Date start, Date end) throws GeneralSecurityException {
        byte[] name = subject.getEncoded();
        byte[] tbs = der(0x30, concat(
                der(0xa0, der(0x02, new byte[]{2})),          // version v3
                der(0x02, serial.toByteArray()),
                SHA256_WITH_RSA,
                name,                                          // issuer: self-signed
                der(0x30, concat(time(start), time(end))),
                name,
                pair.getPublic().getEncoded()));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] bits = concat(new byte[]{0}, signature.sign());
        byte[] encoded = der(0x30, concat(tbs, SHA256_WITH_RSA, der(0x03, bits)));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static byte[] time(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        boolean utcTime = calendar.get(Calendar.YEAR) < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utcTime ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utcTime ? 0x17 : 0x18, format.format(date).getBytes());
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xff);
        }
        out.write(content, 0, length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
