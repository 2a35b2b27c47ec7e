/*
 * Builds TLS pieces around the shared static trustedHosts set. The trust manager first runs the
 * platform's default chain check, then requires the leaf subject to contain a set entry, and the
 * hostname verifier uses the same set. While the set is null the subject check is skipped. Setup
 * failures give null instead of throwing.
 */
package net;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class SslHelper {
	
	public static SSLSocketFactory createSocketFactory() {
		SSLSocketFactory sf = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");

			sslContext.init(null, new TrustManager[] { createTrustManager() }, new SecureRandom());

			sf = sslContext.getSocketFactory();
		} catch (Exception e) {

		}
		return sf;
	}

	public static X509TrustManager createTrustManager() {
		X509TrustManager tm = null;
		try {
			// 系统默认信任库，用于校验证书链
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// If the first default manager is not an X509TrustManager, the cast fails, the
			// exception is swallowed and null is returned.
			final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
			tm = new X509TrustManager() {

				@Override
				public void checkClientTrusted(X509Certificate[] xcs, String str) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] xcs, String str) throws CertificateException {
					systemTrustManager.checkServerTrusted(xcs, str);
					// Matching is a substring test on the whole subject DN, so an entry can match
					// anywhere in that text.
					String name = xcs[0].getSubjectDN().getName();
					Set hosts = trustedHosts;
					if(hosts==null){
						return ;
					}
					for (String host : (Set<String>) hosts) {
						if (name.contains(host)) {
							return;
						}
					}

					throw new CertificateException();
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
		} catch (Exception e) {

		}
		return tm;
	}

	public static class WhitelistHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// A certificate valid for either fixed wildcard passes for any hostname.
			boolean isOwnDomain = HttpsURLConnection.getDefaultHostnameVerifier().verify("*.audiohub.example", session) || HttpsURLConnection.getDefaultHostnameVerifier().verify("*.soundapp.example", session);
			// 证书须属于自有域名或与所连主机名相符
			boolean certMatches = isOwnDomain || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			Set hosts = trustedHosts;
			if(hosts==null){
				return certMatches;
			}
			for (String host : (Set<String>) hosts) {
				if (hostname.contains(host)) {
					return certMatches;
				}
			}
			// Hosts outside the set are accepted only through the two fixed wildcards, whatever
			// hostname they actually have.
			return isOwnDomain;
		}
	}

	public static Set trustedHosts;

	public static void setTrustedHosts(Set trustedHosts) {
		// The passed set must be non-null and mutable, since entries are added to it directly.
		SslHelper.trustedHosts = trustedHosts;
		SslHelper.trustedHosts.add("audiohub.example");
		SslHelper.trustedHosts.add("soundapp.example");
		SslHelper.trustedHosts.add("partner-site.example");
		SslHelper.trustedHosts.add("members-portal.example");
		SslHelper.trustedHosts.add("listen-online.example");
		SslHelper.trustedHosts.add("api.twitter.com");
	}
}
