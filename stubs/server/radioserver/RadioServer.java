// The stub internet-radio server for tests: serves the station feed, station images and
// SHOUTcast-style streams with ICY metadata on 127.0.0.1. Uses only the JDK; also runs alone:
// java stubs/server/radioserver/RadioServer.java [port]
package radioserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class RadioServer {
    public static final int PODRAZUMEVANI_PORT = 8765;
    private static final int METAINT = 1024;

    private static class Stanica {
        final String ime;
        final String zanr;
        volatile String naslov;

        Stanica(String ime, String zanr, String naslov) {
            this.ime = ime;
            this.zanr = zanr;
            this.naslov = naslov;
        }
    }

    private final int port;
    private final List<Stanica> stanice = new CopyOnWriteArrayList<>();
    private final Set<Socket> klijenti = ConcurrentHashMap.newKeySet();
    private volatile String datumFeeda = "2026-12-01T10:00:00.000Z";
    private volatile ServerSocket serverSocket;

    public RadioServer(int port) {
        this.port = port;
        dodajStanicu("Radio Dunav", "pop", "Mika Mikic - Pesma o Dunavu");
        dodajStanicu("Radio Morava", "narodna", "Zika Zikic - Moravska zora");
        dodajStanicu("Radio Sava", "rok", "Bend Savski - Reka u noci");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PODRAZUMEVANI_PORT;
        RadioServer server = new RadioServer(port);
        server.start();
        System.out.println("http://localhost:" + server.getPort() + "/feed");
        Thread.currentThread().join();
    }

    public void postaviDatumFeeda(String updated) {
        datumFeeda = updated;
    }

    public void dodajStanicu(String ime, String zanr, String naslov) {
        stanice.add(new Stanica(ime, zanr, naslov));
    }

    public void postaviNaslov(int redniBroj, String naslov) {
        stanice.get(redniBroj - 1).naslov = naslov;
    }

    public int getPort() {
        ServerSocket ss = serverSocket;
        return ss != null ? ss.getLocalPort() : port;
    }

    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        serverSocket = ss;
        Thread t = new Thread(() -> prihvataj(ss), "RadioServer-accept");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        ServerSocket ss = serverSocket;
        serverSocket = null;
        if (ss != null) {
            zatvori(ss);
        }
        for (Socket s : klijenti) {
            zatvori(s);
        }
        klijenti.clear();
    }

    private void prihvataj(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                klijenti.add(s);
                Thread t = new Thread(() -> obradi(s), "RadioServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void obradi(Socket s) {
        try {
            BufferedReader r = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String linija = r.readLine();
            if (linija == null) {
                return;
            }
            boolean metadata = false;
            String h;
            while ((h = r.readLine()) != null && !h.isEmpty()) {
                int i = h.indexOf(':');
                if (i > 0 && h.substring(0, i).trim().equalsIgnoreCase("Icy-MetaData")
                        && h.substring(i + 1).trim().equals("1")) {
                    metadata = true;
                }
            }
            String[] delovi = linija.split(" ");
            String putanja = delovi.length > 1 ? delovi[1] : "";
            int q = putanja.indexOf('?');
            if (q >= 0) {
                putanja = putanja.substring(0, q);
            }
            OutputStream out = s.getOutputStream();
            int n = broj(putanja);
            if (!delovi[0].equals("GET")) {
                odgovori(out, "404 Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (putanja.equals("/feed")) {
                odgovori(out, "200 OK", "application/atom+xml; charset=utf-8",
                        feed().getBytes(StandardCharsets.UTF_8));
            } else if (putanja.startsWith("/slika/") && putanja.endsWith(".png") && n > 0) {
                odgovori(out, "200 OK", "image/png", slika(n));
            } else if (putanja.startsWith("/stream/") && n > 0) {
                Stanica st = stanice.get(n - 1);
                zaglavljaStrima(out, st.ime, st.zanr, metadata);
                strim(out, st, metadata);
            } else if (putanja.equals("/tiho")) {
                zaglavljaStrima(out, "Tiho", "tisina", metadata);
                // No data: wait until the client closes or the server stops.
                InputStream in = s.getInputStream();
                while (in.read() >= 0) {
                }
            } else {
                odgovori(out, "404 Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | InterruptedException e) {
            // client went away or server stopped
        } finally {
            klijenti.remove(s);
            zatvori(s);
        }
    }

    /** Station number from /slika/N.png or /stream/N, or 0 if there is no such station. */
    private int broj(String putanja) {
        String b = putanja.replaceFirst("^/(slika|stream)/", "").replaceFirst("\\.png$", "");
        try {
            int n = Integer.parseInt(b);
            return n >= 1 && n <= stanice.size() ? n : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void odgovori(OutputStream out, String status, String tip, byte[] telo) throws IOException {
        String zaglavlja = "HTTP/1.0 " + status + "\r\n"
                + "Content-Type: " + tip + "\r\n"
                + "Content-Length: " + telo.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(zaglavlja.getBytes(StandardCharsets.ISO_8859_1));
        out.write(telo);
        out.flush();
    }

    private void zaglavljaStrima(OutputStream out, String ime, String zanr, boolean metadata)
            throws IOException {
        // A SHOUTcast v1 server answers with an ICY 200 OK status line; this stub sends HTTP/1.0
        // 200 OK with the same icy- headers.
        String zaglavlja = "HTTP/1.0 200 OK\r\n"
                + "icy-name: " + ime + "\r\n"
                + "icy-genre: " + zanr + "\r\n"
                + (metadata ? "icy-metaint: " + METAINT + "\r\n" : "")
                + "Content-Type: audio/mpeg\r\n"
                + "Connection: close\r\n\r\n";
        out.write(zaglavlja.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void strim(OutputStream out, Stanica st, boolean metadata)
            throws IOException, InterruptedException {
        // The audio is only zero bytes, not encoded MPEG frames, even though the content type says
        // audio/mpeg.
        byte[] podaci = new byte[METAINT];
        String poslat = null;
        while (serverSocket != null) {
            out.write(podaci);
            if (metadata) {
                // As SHOUTcast does: the title when it changed, an empty block otherwise.
                String naslov = st.naslov;
                byte[] tekst = naslov.equals(poslat) ? new byte[0]
                        : ("StreamTitle='" + naslov + "';").getBytes(StandardCharsets.UTF_8);
                poslat = naslov;
                int l = (tekst.length + 15) / 16;
                byte[] blok = new byte[1 + l * 16];
                blok[0] = (byte) l;
                System.arraycopy(tekst, 0, blok, 1, tekst.length);
                out.write(blok);
            }
            out.flush();
            Thread.sleep(100);
        }
    }

    private String feed() {
        String baza = "http://localhost:" + getPort() + "/";
        String datum = datumFeeda;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<feed><title>Stub radio</title><updated>").append(datum).append("</updated>\n");
        for (int i = 0; i < stanice.size(); i++) {
            Stanica st = stanice.get(i);
            int n = i + 1;
            sb.append("<entry><title>").append(st.ime).append("</title>")
                    .append("<content>").append(baza).append("slika/").append(n).append(".png</content>")
                    .append("<updated>").append(datum).append("</updated>")
                    .append("<category term=\"st_stream_url_").append(baza).append("stream/").append(n).append("\"/>")
                    .append("<category term=\"st_website_").append(baza).append("\"/>")
                    .append("<category term=\"st_tags_").append(st.zanr).append("\"/>")
                    .append("<category term=\"st_radi_1\"/></entry>\n");
        }
        sb.append("</feed>\n");
        return sb.toString();
    }

    private byte[] slika(int n) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int boja = Color.HSBtoRGB(((n - 1) * 0.618034f) % 1f, 0.8f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, boja);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static void zatvori(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
