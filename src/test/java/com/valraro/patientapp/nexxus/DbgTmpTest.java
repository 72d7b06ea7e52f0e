package com.valraro.patientapp.nexxus;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import javax.net.ssl.*; import java.security.*; import java.io.*;
@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class DbgTmpTest {
  @Test public void t() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream("stubs/test/nexxus/server.p12")) { ks.load(in, "standin".toCharArray()); }
    System.out.println("KS " + ks.getProvider());
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE"); kmf.init(ks, "standin".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE"); ctx.init(kmf.getKeyManagers(), null, null);
    SSLServerSocket ss = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(8443);
    Thread th = new Thread(() -> { try { SSLSocket s = (SSLSocket) ss.accept(); s.startHandshake(); System.out.println("SERVER OK " + s.getSession().getProtocol()+" "+s.getSession().getCipherSuite()); s.close(); } catch (Throwable e) { System.out.println("SERVER FAIL"); e.printStackTrace(System.out); } });
    th.start();
    try {
      SSLSocket c = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket("api.nexus-host.example", 8443);
      c.startHandshake(); System.out.println("CLIENT OK");
    } catch (Throwable e) { System.out.println("CLIENT FAIL " + e); }
    th.join(5000); ss.close();
  }
}
