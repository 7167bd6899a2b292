package stubs.server;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's remote servers (www.12333sh.gov.cn over http and https, jobs.12333sh.gov.cn,
 * biz.smpaa.cn:7007 and the scrubbed *.example hosts), written from the app's callers.
 *
 * The app reaches it only through JVM settings: -Djdk.net.hosts.file=stubs/server/hosts sends those names to
 * 127.0.0.1, and -Djavax.net.ssl.trustStore=target/test-net/truststore.p12 trusts its certificate. It listens on
 * 127.0.0.1 ports 80 and 7007 (http) and 443 (TLS, key ${test.net.dir}/server.p12). Tests and the start call
 * ensureStarted(); main runs it alone.
 *
 * Every request goes by path only (any host, any port) to StartEndpoints, HrEndpoints, SocialEndpoints,
 * MiscEndpoints and PointsEndpoints in turn. Each has {@code static Reply handle(Request)} and answers null for a path that is not
 * its own; a path nobody answers gets 404. An area adds its endpoints in its own file: data from
 * stubs/server/data/<table>.tsv through ServerData, the session's account through Request.account() (null on a
 * protected page: answer Reply.needLogin()).
 */
public final class ReplacementServer {
    private static final String STARTED = "stubs.server.started";

    private ReplacementServer() {
    }

    /**
     * Starts the server once per JVM and returns when its ports are bound. The guard is a System property, since
     * each Robolectric sandbox loads its own copy of this class.
     */
    public static void ensureStarted() {
        CountDownLatch bound = new CountDownLatch(1);
        Object earlier = System.getProperties().putIfAbsent(STARTED, bound);
        if (earlier != null) {
            try {
                ((CountDownLatch) earlier).await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            listen(new ServerSocket(80, 50, local));
            listen(new ServerSocket(7007, 50, local));
            listen(tlsContext().getServerSocketFactory().createServerSocket(443, 50, local));
        } catch (Exception e) {
            throw new IllegalStateException("replacement server cannot listen", e);
        } finally {
            bound.countDown();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("replacement server on 127.0.0.1:80, 443, 7007");
        new CountDownLatch(1).await();
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        String dir = System.getProperty("test.net.dir", "target/test-net");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void listen(final ServerSocket server) {
        Thread acceptor = new Thread("replacement-server-" + server.getLocalPort()) {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread worker = new Thread(getName() + "-conn") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        };
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One request per connection: read it, answer it, close. */
    private static void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Reply reply;
            try {
                Request request = Request.read(in);
                if (request == null) {
                    return;
                }
                reply = dispatch(request);
            } catch (IllegalArgumentException e) {
                reply = Reply.status(400);
            }
            reply.write(out);
            out.flush();
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    static Reply dispatch(Request request) {
        try {
            Reply reply = StartEndpoints.handle(request);
            if (reply == null) {
                reply = HrEndpoints.handle(request);
            }
            if (reply == null) {
                reply = SocialEndpoints.handle(request);
            }
            if (reply == null) {
                reply = MiscEndpoints.handle(request);
            }
            if (reply == null) {
                reply = PointsEndpoints.handle(request);
            }
            return reply != null ? reply : Reply.status(404);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.status(500);
        }
    }
}
