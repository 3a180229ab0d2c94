/*
 * Starts a private XMPP server for tests and stops it again. The constructor picks a port and
 * writes a config that serves one virtual host on loopback with plain, unencrypted password
 * sign-in. It then registers the given accounts with prosodyctl, starts the server in the
 * foreground and polls the port until connections succeed. stop() ends the process and deletes the
 * temporary folder, including its data and logs. Output from both tools is appended to out.txt in
 * that folder.
 */
package cn.com.velbevan.chat;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;

/** A Debian prosody on a free loopback port, from a config in a temp dir; plain auth without TLS. */
class Prosody {
    static final String DOMAIN = "localhost";
    final int port;
    private final File dir;
    private final Process process;

    Prosody(String... usersAndPasswords) throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed right away so
        // the server can bind that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        dir = Files.createTempDirectory("prosody").toFile();
        File cfg = new File(dir, "prosody.cfg.lua");
        String d = dir.getAbsolutePath();
        // Every path points into the temp folder, so data, pid file and log stay out of system
        // locations; the server-to-server and TLS modules are switched off.
        Files.write(cfg.toPath(), ("run_as_root = true\npidfile = \"" + d + "/prosody.pid\"\ndata_path = \"" + d
                + "\"\nlog = { info = \"" + d + "/prosody.log\" }\ninterfaces = { \"127.0.0.1\" }\nc2s_ports = { " + port
                + " }\nc2s_require_encryption = false\nallow_unencrypted_plain_auth = true\nauthentication = \"internal_plain\"\n"
                + "modules_enabled = { \"roster\", \"saslauth\", \"disco\", \"vcard_legacy\" }\nmodules_disabled = { \"s2s\", \"tls\" }\n"
                + "VirtualHost \"" + DOMAIN + "\"\n").getBytes(StandardCharsets.UTF_8));
        // Arguments come as user and password pairs; an odd count makes the last password index
        // fall outside the array and throw.
        for (int i = 0; i < usersAndPasswords.length; i += 2) {
            run(new File(dir, "out.txt"), "prosodyctl", "--config", cfg.getPath(), "register", usersAndPasswords[i], DOMAIN,
                    usersAndPasswords[i + 1]);
        }
        // -F keeps the server in the foreground, so this Process is the server itself and
        // destroy() in stop() ends it.
        process = new ProcessBuilder("prosody", "-F", "--config", cfg.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "out.txt"))).start();
        // Retries a connection every 100 ms for up to 10 s; the first successful connect means the
        // server is listening.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("prosody did not start", e);
                }
                Thread.sleep(100);
            }
        }
    }

    private static void run(File log, String... command) throws Exception {
        // Any non-zero exit fails setup with the command line in the message; the tool's own
        // output is in the log file.
        if (new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                .start().waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

    void stop() throws Exception {
        process.destroy();
        process.waitFor();
        // Reverse order lists children before their parents, so each directory is already empty
        // when its turn to be deleted comes.
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }
}
