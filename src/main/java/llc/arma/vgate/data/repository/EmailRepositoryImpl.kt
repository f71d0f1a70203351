/*
 * Sends one file as an email attachment over SMTP. The server host, port, sender address, login
 * and password are read from the application's resources on every call. A fresh mail Session is
 * built per send, the message carries a plain text part followed by the attachment, and the
 * outcome is returned as a Result instead of being thrown.
 */
package llc.arma.vgate.data.repository

import android.app.Application
import jakarta.activation.DataHandler
import jakarta.activation.FileDataSource
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.util.Properties
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import llc.arma.common.domain.Result
import llc.arma.vgate.R
import llc.arma.vgate.domain.repository.EmailRepository

/**
 * Sends reports by SMTP through the mail server named in res/values/mail.xml.
 */
class EmailRepositoryImpl @Inject constructor(private val app: Application) : EmailRepository {

    /**
     * Runs on Dispatchers.IO because Transport.send blocks. Any Exception thrown while building or
     * sending the message becomes Result.failure, so callers only need to inspect the result.
     */
    override suspend fun sendFile(
        to: String,
        subject: String,
        body: String,
        fileName: String,
        file: File
    ): Result<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            val res = app.resources
            val session = Session.getInstance(Properties().apply {
                put("mail.smtp.host", res.getString(R.string.mail_host))
                // The port is an integer resource, turned into a string for the mail properties.
                put("mail.smtp.port", res.getInteger(R.integer.mail_port).toString())
                put("mail.smtp.auth", "true")
            })
            val message = MimeMessage(session).apply {
                setFrom(InternetAddress(res.getString(R.string.mail_sender)))
                // InternetAddress.parse accepts a comma-separated list, so "to" may name several
                // recipients. A malformed address throws and ends in failure.
                setRecipients(Message.RecipientType.TO, InternetAddress.parse(to))
                setSubject(subject, "UTF-8")
                setContent(MimeMultipart().apply {
                    addBodyPart(MimeBodyPart().apply { setText(body, "UTF-8") })
                    addBodyPart(MimeBodyPart().apply {
                        // The attachment gets the fileName argument as its name, not the name of
                        // the file on disk.
                        dataHandler = DataHandler(FileDataSource(file))
                        this.fileName = fileName
                    })
                })
            }
            // Authenticates with the login and password from resources while sending.
            Transport.send(message, res.getString(R.string.mail_login), res.getString(R.string.mail_password))
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
