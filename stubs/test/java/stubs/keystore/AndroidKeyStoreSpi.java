/*
 * Stand-in for the device's key store (see AndroidKeyStoreProvider): the KeyStore "AndroidKeyStore".
 * Its entries live as long as the JVM, as the device's keys outlive the app's process. Only the
 * calls data.Crypto makes (load(null), containsAlias, getEntry) are served.
 */
package stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidKeyStoreSpi extends KeyStoreSpi {

    /**
     * The device's keys by alias, shared by every KeyStore instance.
     */
    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    /**
     * A non-null stream is ignored here, whereas Android's key store rejects it with
     * IllegalArgumentException.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) {
        // The device's key store is always there: nothing to read.
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
        // The device's key store needs no password: a missing alias gives null.
        return ENTRIES.get(alias);
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        throw new UnsupportedOperationException("not used by the app");
    }

    /**
     * Android deletes the key and its certificates here; this stub throws instead.
     */
    @Override
    public void engineDeleteEntry(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Enumeration<String> engineAliases() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int engineSize() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("not used by the app");
    }
}
