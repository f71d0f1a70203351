package llc.arma.vgate.domain.usecase

import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * An OkHttp client for a report receiver: with the receiver's CA file, it trusts the server
 * certificates that CA signed; without one, those that the system trusts. Host names are checked.
 */
fun getReceiverOkHttpClient(ca: File?): OkHttpClient {
    if (ca == null) return OkHttpClient()
    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        load(null, null)
        ca.inputStream().use { setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(it)) }
    }
    val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(keyStore) }.trustManagers.single() as X509TrustManager
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    return OkHttpClient.Builder()
        .sslSocketFactory(sslContext.socketFactory, trustManager)
        .build()
}
