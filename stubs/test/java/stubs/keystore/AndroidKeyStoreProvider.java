/*
 * Stand-in for the device's key store (the "AndroidKeyStore" security provider that Android
 * installs in every app process), for the JVM that runs the tests, which has none. It is made
 * present the way the device makes its own present, by a setting rather than by app code:
 * stubs/test/android-keystore.security lists it as a security provider and Surefire's argLine
 * points -Djava.security.properties at that file. It offers only what data.Crypto calls: the
 * KeyStore "AndroidKeyStore" and the RSA KeyPairGenerator that stores the pair it makes under
 * the alias of the KeyPairGeneratorSpec it is given.
 */
package stubs.keystore;

import java.security.Provider;

/**
 * The provider registered under the name "AndroidKeyStore".
 */
public class AndroidKeyStoreProvider extends Provider {

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", 1.0, "Stand-in for the device's AndroidKeyStore");
        // Only two services here; Android's provider also offers EC and AES.
        put("KeyStore.AndroidKeyStore", AndroidKeyStoreSpi.class.getName());
        put("KeyPairGenerator.RSA", AndroidKeyPairGeneratorSpi.class.getName());
    }
}
