package com.valraro.patientapp.nexxus;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class) @Config(application = android.app.Application.class)
public class DbgTmpTest {
  @Test public void t() throws Exception {
    System.out.println("PROVIDER " + javax.net.ssl.SSLContext.getDefault().getProvider() + " " + java.util.Arrays.toString(java.security.Security.getProviders()));
    stubs.nexxus.NexxusStandIn s = stubs.nexxus.NexxusStandIn.start();
    try {
      javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://api.nexus-host.example:443/api/Nexus.asmx?wsdl").openConnection();
      System.out.println("FACTORY " + c.getSSLSocketFactory());
      c.setConnectTimeout(5000); c.setReadTimeout(5000);
      System.out.println("CODE " + c.getResponseCode());
    } catch (Throwable e) { e.printStackTrace(System.out); } finally { s.stop(); }
  }
}
