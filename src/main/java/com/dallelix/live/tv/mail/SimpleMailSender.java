/*
 * Builds a new JavaMail session from the info's server settings on each call, creates one message
 * with a single recipient and sends it. The outcome comes back as a boolean instead of an
 * exception.
 */
package com.dallelix.live.tv.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail through JavaMail's SMTP transport, logging in when the info asks for validation.
 */
public class SimpleMailSender {

    public boolean sendTextMail(final MailSenderInfo info) {
        Properties props = new Properties();
        props.put("mail.smtp.host", info.getMailServerHost());
        props.put("mail.smtp.port", info.getMailServerPort());
        props.put("mail.smtp.auth", info.isValidate() ? "true" : "false");
        // Connect and read timeouts of 10000 ms bound how long Transport.send can block on a
        // server that does not answer.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        // Stays null without validation, so the session never asks for a login.
        Authenticator authenticator = null;
        if (info.isValidate()) {
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(info.getUserName(), info.getPassword());
                }
            };
        }
        try {
            // Session.getInstance builds a new session on each call, so changed settings in info
            // take effect on the next send.
            Message message = new MimeMessage(Session.getInstance(props, authenticator));
            message.setFrom(new InternetAddress(info.getFromAddress()));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(info.getToAddress()));
            message.setSubject(info.getSubject());
            message.setSentDate(new Date());
            message.setText(info.getContent());
            Transport.send(message);
            return true;
        } catch (Exception e) {
            // Any failure, from address parsing to the SMTP exchange, ends here as false, and the
            // cause is not kept.
            return false;
        }
    }
}
