package com.dallelix.live.tv.mail;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends a plain-text mail over SMTP (AUTH LOGIN when the info asks for validation).
 */
public class SimpleMailSender {

    public boolean sendTextMail(MailSenderInfo info) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(info.getMailServerHost(), Integer.parseInt(info.getMailServerPort())), 10000);
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            expect(in, "220");
            command(out, in, "HELO localhost", "250");
            if (info.isValidate()) {
                command(out, in, "AUTH LOGIN", "334");
                command(out, in, base64(info.getUserName()), "334");
                command(out, in, base64(info.getPassword()), "235");
            }
            command(out, in, "MAIL FROM:<" + info.getFromAddress() + ">", "250");
            command(out, in, "RCPT TO:<" + info.getToAddress() + ">", "25");
            command(out, in, "DATA", "354");
            String body = "From: " + info.getFromAddress() + "\r\nTo: " + info.getToAddress()
                    + "\r\nSubject: =?UTF-8?B?" + base64(info.getSubject()) + "?="
                    + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + info.getContent().replace("\n.", "\n..") + "\r\n.";
            command(out, in, body, "250");
            command(out, in, "QUIT", "221");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static void command(OutputStream out, BufferedReader in, String line, String code) throws Exception {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        expect(in, code);
    }

    private static void expect(BufferedReader in, String code) throws Exception {
        String line;
        do {
            line = in.readLine();
            if (line == null || !line.startsWith(code)) {
                throw new java.io.IOException("SMTP: " + line);
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
    }
}
