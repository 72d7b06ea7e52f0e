package com.valraro.patientapp.data;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Helper class that encapsulates the RSA encryption/decryption methods.
 */
public class Crypto {
    private final static String TAG = Crypto.class.getSimpleName();
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_ALIAS = "gotezla";
    private static final String KEYSTORE_SUBJECT = "CN=gotezla, O=Example Org";
    private static final String ALGORITHM = "RSA";
    private static final String CIPHER_TYPE_23 = "AES/GCM/NoPadding";
    private static final String CIPHER_TYPE_18 = "RSA/ECB/PKCS1Padding";
    private static final String CIPHER_TYPE_NEW = "RSA/ECB/OAEPPadding";
    private static final int KEY_VALID_IN_YEARS = 10;
    private final Context mContext;
    private KeyStore mKeyStore;

    /**
     * Builds the key store handle and makes sure the RSA pair under KEYSTORE_ALIAS exists before
     * any encrypt or decrypt call. Any failure here is only logged, so the object is still built
     * and later calls can throw.
     */
    public Crypto(Context context) {
        mContext = context;
        try {
            //get a new mKeyStore of mode AndroidKeyStore
            mKeyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            //load the mKeyStore object into memory
            mKeyStore.load(null);
            //check if the key does not exist in the mKeyStore, create one from scratch
            if (!mKeyStore.containsAlias(KEYSTORE_ALIAS)) {
                createNewKey();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error creating new key in keystore.", e);
        }
    }

    /**
     * Encrypts a string.
     *
     * @param initialText The text to encrypt
     * @return A base64 encoded, encrypted string.
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws IOException
     * @throws UnrecoverableEntryException
     * @throws KeyStoreException
     * @throws NoSuchPaddingException
     */
    public String encryptString(String initialText) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidKeyException, IOException, UnrecoverableEntryException,
            KeyStoreException, NoSuchPaddingException {
        //get public key
        RSAPublicKey publicKey = (RSAPublicKey) getPrivateKeyEntry().getCertificate().getPublicKey();

        //create a Cipher by data spec
        Cipher input = getCipher(Cipher.ENCRYPT_MODE, publicKey, true);

        //create a cipher output stream
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);

        //write the text bytes through the cipher
        cipherOutputStream.write(initialText.getBytes("UTF-8"));
        // Closing finishes the cipher. Reading outputStream before this line would give an empty
        // or partial result.
        cipherOutputStream.close();

        //encode the encrypted byte array as a base64 string
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Decrypts a previously encrypted string.
     *
     * @param encryptedText The base64 encoded string to decrypt.
     * @param new_version   True - uses OAEP padding, false - uses PKCS1 padding.
     * @return The decrypted string.
     * @throws KeyStoreException
     * @throws UnrecoverableEntryException
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IOException
     */
    public String decryptString(String encryptedText, boolean new_version) throws KeyStoreException, UnrecoverableEntryException,
            NoSuchProviderException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        // Decryption needs the private key, which stays inside the key store and is only
        // referenced through this entry.
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry();


        //create a Cipher from data spec
        Cipher output = getCipher(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey(), new_version);

        //read the decrypted bytes out of the cipher stream
        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(Base64.decode(encryptedText, Base64.DEFAULT)), output);
        // The plaintext length is not known in advance, so bytes are collected one at a time until
        // the stream reports end with -1.
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        //convert bytes to byte array
        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i).byteValue();
        }

        //return it in a string format
        return new String(bytes, 0, bytes.length, "UTF-8");
    }

    /**
     * Returns the private key entry.
     *
     * @return The private key entry.
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     * @throws KeyStoreException
     */
    private KeyStore.PrivateKeyEntry getPrivateKeyEntry() throws NoSuchAlgorithmException,
            UnrecoverableEntryException, KeyStoreException {
        // Returns null if the alias is missing, for example after key creation failed in the
        // constructor. The callers then fail when they dereference it.
        return (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(KEYSTORE_ALIAS, null);
    }

    /**
     * Loads a cipher based on mode and key.
     *
     * @param mode   The encrypting or decrypting mode (either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE)
     * @param key    The key to be used for encryption/decryption.
     * @param newest True - loads the OAEP padded cipher, false - loads the PKCS1 padded cipher
     * @return The created cipher.
     */
    private Cipher getCipher(int mode, Key key,boolean newest) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException {
        // true selects OAEP and false selects PKCS1. Both use the same RSA key pair, so the only
        // difference is the padding on the data.
        String cipherType = newest ? CIPHER_TYPE_NEW : CIPHER_TYPE_18;
        Cipher cipher = Cipher.getInstance(cipherType);
        cipher.init(mode, key);
        return cipher;
    }

    /**
     * Creates a new RSA key pair in the mKeyStore.
     *
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     */
    private void createNewKey() throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        // The certificate is valid from now until KEY_VALID_IN_YEARS later. With 10, a key made
        // today expires ten years from today.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, KEY_VALID_IN_YEARS);

        // Create a new key pair and save it in the android mKeyStore.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(mContext)
                .setAlias(KEYSTORE_ALIAS)
                .setSubject(new X500Principal(KEYSTORE_SUBJECT))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        // Naming the AndroidKeyStore provider makes generateKeyPair store the pair under the alias
        // instead of just returning it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM, KEYSTORE_PROVIDER);
        generator.initialize(spec);
        // The returned pair is not kept. The key store entry is the only copy used later.
        generator.generateKeyPair();
    }
}
