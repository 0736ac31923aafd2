/*
 * Keys live in the static entries map shared by the store and both generators, so an alias appears
 * only after a generator has run with a spec naming it; install() empties that map.
 */
package stubs.approval;

import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * STAND-IN for the device key store "AndroidKeyStore", which Robolectric does not have.
 * Software keys kept in memory: AES keys from KeyGenerator, EC key pairs (the spec's curve,
 * P-256 here) from KeyPairGenerator. Each key pair gets a certificate chain [leaf, root]: the
 * leaf carries the key attestation extension (1.3.6.1.4.1.11129.2.1.17) with the spec's
 * attestation challenge, security level "software", signed by a software attestation root.
 * User authentication, StrongBox and key invalidation are not enforced. Only what the app calls.
 */
public final class AndroidKeyStoreStub extends Provider {

    /** alias -> {Key, Certificate[] or null} */
    static final Map<String, Object[]> entries = new ConcurrentHashMap<>();
    private static KeyPair root;
    private static Certificate rootCert;

    public AndroidKeyStoreStub() {
        super("AndroidKeyStore", "1.0", "software stand-in of the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
    }

    /** Registers an empty key store under the name "AndroidKeyStore". */
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        entries.clear();
        Security.addProvider(new AndroidKeyStoreStub());
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] e = entries.get(alias);
            // This hands back the raw software key, whose getEncoded gives its bytes, unlike the
            // device store, whose keys give null there.
            return e == null ? null : (Key) e[0];
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = entries.get(alias);
            return e == null || e[1] == null ? null : ((Certificate[]) e[1]).clone();
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }
        /**
         * This gives the current time on every call, unlike the device store, which keeps each
         * key's creation time.
         */
        @Override public Date engineGetCreationDate(String alias) { return entries.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // Imports are refused here, while the device store accepts imported keys.
            throw new KeyStoreException("keys are made by the generators only");
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are made by the generators only");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // The device store keeps trusted-certificate entries, but this stub refuses them and
            // reports none.
            throw new KeyStoreException("no certificate entries");
        }
        @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(entries.keySet())); }
        @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
        @Override public int engineSize() { return entries.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return entries.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[spec.getKeySize() > 0 ? spec.getKeySize() / 8 : 32];
            new SecureRandom().nextBytes(raw);
            SecretKey key = new SecretKeySpec(raw, "AES");
            entries.put(spec.getKeystoreAlias(), new Object[]{key, null});
            return key;
        }
    }

    public static final class EcGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override public void initialize(int keysize, SecureRandom random) { throw new IllegalStateException("needs a KeyGenParameterSpec"); }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPair pair = newPair(spec.getAlgorithmParameterSpec());
                Certificate leaf = certificate(pair.getPublic(), spec.getAttestationChallenge(), "CN=Android Keystore Key");
                // Every pair gets a two-certificate chain under the generated root, even with no
                // challenge, where the device store gives a single self-signed certificate.
                entries.put(spec.getKeystoreAlias(), new Object[]{pair.getPrivate(), new Certificate[]{leaf, rootCert()}});
                return pair;
            } catch (Exception e) {
                throw new java.security.ProviderException(e);
            }
        }
    }

    private static KeyPair newPair(AlgorithmParameterSpec curve) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
        kpg.initialize(curve != null ? curve : new java.security.spec.ECGenParameterSpec("secp256r1"));
        return kpg.generateKeyPair();
    }

    private static synchronized Certificate rootCert() throws Exception {
        if (rootCert == null) rootCert = certificate(null, null, "CN=Stand-in Attestation Root");
        return rootCert;
    }

    /** A certificate of pub (null: the root itself), signed by the root; challenge adds the attestation extension. */
    private static synchronized Certificate certificate(PublicKey pub, byte[] challenge, String subject) throws Exception {
        if (root == null) root = newPair(null);
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(entries.size() + 1L)));
        tbs.setSignature(sigAlg);
        tbs.setIssuer(new X500Name("CN=Stand-in Attestation Root"));
        tbs.setSubject(new X500Name(subject));
        tbs.setStartDate(new Time(new Date(0L)));
        tbs.setEndDate(new Time(new Date(4102444800000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance((pub != null ? pub : root.getPublic()).getEncoded()));
        if (challenge != null) {
            ASN1EncodableVector desc = new ASN1EncodableVector();
            desc.add(new ASN1Integer(3));            // attestationVersion
            desc.add(new ASN1Enumerated(0));         // attestationSecurityLevel: Software
            desc.add(new ASN1Integer(4));            // keymasterVersion
            desc.add(new ASN1Enumerated(0));         // keymasterSecurityLevel: Software
            desc.add(new DEROctetString(challenge)); // attestationChallenge
            desc.add(new DEROctetString(new byte[0])); // uniqueId
            // Both authorization lists stay empty, unlike real attestation records, which list the
            // key's properties.
            desc.add(new DERSequence());             // softwareEnforced
            desc.add(new DERSequence());             // teeEnforced
            ExtensionsGenerator ext = new ExtensionsGenerator();
            ext.addExtension(new ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17"), false, new DERSequence(desc));
            tbs.setExtensions(ext.generate());
        }
        TBSCertificate t = tbs.generateTBSCertificate();
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign((PrivateKey) root.getPrivate());
        s.update(t.getEncoded("DER"));
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(t);
        cert.add(sigAlg);
        cert.add(new DERBitString(s.sign()));
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(cert).getEncoded("DER")));
    }
}
