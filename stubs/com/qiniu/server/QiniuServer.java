// Stand-in for Qiniu's storage server, which can't be reached from here: a small HTTP server on
// this machine that takes the form uploads of the served qiniu-android-sdk (fields token, key,
// file), accepts only a token that the Bmob back end's cloud function getQiniuUploadToken issued
// (BmobServer.checkQiniuUploadToken), keeps the file under its key in a local folder and answers
// {"key", "hash"}. start() points the settings "qiniu.up.host" (upload address) and
// "qiniu.domain" (file:// prefix under which a key's file opens) at it.
package com.qiniu.server;

import cn.bmob.v3.server.BmobServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class QiniuServer {
    public static final String UP_HOST = "qiniu.up.host";
    public static final String DOMAIN = "qiniu.domain";

    private static ServerSocket socket;
    private static File dir;

    /** Starts answering uploads on a free local port, keeping files in folder; returns the upload address. */
    public static synchronized String start(File folder) throws IOException {
        stop();
        dir = folder;
        dir.mkdirs();
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        final ServerSocket server = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket client = server.accept()) {
                        answer(client);
                    } catch (IOException e) {
                        // closed by stop(), or the client went away
                    }
                }
            }
        }, "QiniuServer");
        thread.setDaemon(true);
        thread.start();
        String host = "http://127.0.0.1:" + socket.getLocalPort();
        System.setProperty(UP_HOST, host);
        System.setProperty(DOMAIN, "file://" + dir.getAbsolutePath() + "/");
        return host;
    }

    public static synchronized void stop() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        System.clearProperty(UP_HOST);
        System.clearProperty(DOMAIN);
    }

    private static void answer(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        Map<String, String> headers = new HashMap<String, String>();
        String line = readLine(in);
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
        in.readFully(body);
        String type = headers.get("content-type");
        Map<String, byte[]> form = parseForm(body, type.substring(type.indexOf("boundary=") + 9));
        int status;
        JSONObject reply = new JSONObject();
        try {
            String token = form.containsKey("token") ? new String(form.get("token"), "UTF-8") : null;
            if (token == null || !BmobServer.checkQiniuUploadToken(token)) {
                status = 401;
                reply.put("error", "bad token");
            } else {
                byte[] data = form.get("file");
                // Without a key the file is named by its hex SHA-1, and a file already under that
                // key is overwritten, where Qiniu names it by its etag and refuses an existing key
                // (614) unless the token allows overwriting.
                String key = form.containsKey("key") ? new String(form.get("key"), "UTF-8") : hash(data);
                try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
                    out.write(data);
                }
                status = 200;
                // This hash is SHA-1 written as 40 hex digits, unlike Qiniu's hash, which is the
                // file's etag in URL-safe Base64.
                reply.put("key", key).put("hash", hash(data));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] text = reply.toString().getBytes("UTF-8");
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Unauthorized") + "\r\n"
                + "Content-Type: application/json\r\nX-Reqid: " + UUID.randomUUID() + "\r\n"
                + "Content-Length: " + text.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(text);
        out.flush();
    }

    /** multipart/form-data: each part's name (from Content-Disposition) and its bytes. */
    private static Map<String, byte[]> parseForm(byte[] body, String boundary) throws IOException {
        Map<String, byte[]> form = new HashMap<String, byte[]>();
        String text = new String(body, "ISO-8859-1");
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headEnd);
            String head = text.substring(start, headEnd);
            int name = head.indexOf("name=\"") + 6;
            form.put(head.substring(name, head.indexOf('"', name)),
                    text.substring(headEnd + 4, next).getBytes("ISO-8859-1"));
            at = next + 2;
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
