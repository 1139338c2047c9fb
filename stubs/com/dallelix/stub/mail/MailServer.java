/*
 * Unlike a real SMTP server, this stub checks no login, answers 250 to any command it does not
 * handle, and keeps each DATA text in memory rather than delivering it.
 */
package com.dallelix.stub.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the error reports' mail host (not a real mail service): a small SMTP server on loopback that
 * accepts any login and keeps every message it receives (the DATA text, headers included) in memory.
 * start() points the settings report.mail.host/report.mail.port (read by ExceptionUtil) at it.
 */
public class MailServer implements Runnable {
    private static MailServer running;
    private final ServerSocket socket;
    private final List<String> messages = new ArrayList<>();

    private MailServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts the server once per JVM on a free loopback port and returns it. */
    public static synchronized MailServer start() throws IOException {
        if (running == null) {
            running = new MailServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
            Thread thread = new Thread(running, "mail-stand-in");
            thread.setDaemon(true);
            thread.start();
        }
        System.setProperty("report.mail.host", "127.0.0.1");
        System.setProperty("report.mail.port", String.valueOf(running.socket.getLocalPort()));
        return running;
    }

    /** The messages received so far, oldest first. */
    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    @Override
    public void run() {
        while (true) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                serve(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)),
                        client.getOutputStream());
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(BufferedReader in, OutputStream out) throws IOException {
        reply(out, "220 localhost stand-in");
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.toUpperCase();
            if (command.startsWith("EHLO")) {
                reply(out, "250-localhost\r\n250 AUTH LOGIN PLAIN");
            } else if (command.startsWith("AUTH LOGIN")) {
                if (line.trim().length() == "AUTH LOGIN".length()) {
                    reply(out, "334 VXNlcm5hbWU6");
                    in.readLine();
                }
                reply(out, "334 UGFzc3dvcmQ6");
                in.readLine();
                reply(out, "235 accepted");
            } else if (command.startsWith("AUTH PLAIN")) {
                reply(out, "235 accepted");
            } else if (command.startsWith("DATA")) {
                reply(out, "354 end with .");
                StringBuilder text = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    text.append(line.startsWith("..") ? line.substring(1) : line).append('\n');
                }
                synchronized (this) {
                    messages.add(text.toString());
                }
                reply(out, "250 kept");
            } else if (command.startsWith("QUIT")) {
                reply(out, "221 bye");
                return;
            } else {
                reply(out, "250 ok");
            }
        }
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
