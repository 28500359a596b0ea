// Stand-in for the law content server and the weather service (the maker's servers cannot be had): a file server over a folder.
package lawserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the files of a folder on 127.0.0.1, and at /config.json the JSON LawMainActivity reads:
 * result "OK", root_url (this server), law_db and data_list (every other file's path).
 * Run: java lawserver.LawContentServer stubs/lawserver/data [port]; port 0 picks a free one.
 */
public class LawContentServer {

    public static final String LAW_DB = "law.db";

    private final File root;
    private final HttpServer server;

    public LawContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address, ending with "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        File file = new File(root, path);
        if (path.equals("config.json")) {
            body = config().getBytes("UTF-8");
        } else if (!path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String config() {
        List<String> files = new ArrayList<String>();
        list(root, "", files);
        StringBuilder json = new StringBuilder("{\"result\":\"OK\",\"root_url\":\"" + getUrl()
                + "\",\"law_db\":\"" + LAW_DB + "\",\"data_list\":[");
        for (int i = 0; i < files.size(); i++) {
            json.append(i > 0 ? "," : "").append('"').append(files.get(i)).append('"');
        }
        return json.append("]}").toString();
    }

    private static void list(File dir, String prefix, List<String> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                list(child, name + "/", files);
            } else if (!name.equals(LAW_DB)) {
                files.add(name);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        LawContentServer server = new LawContentServer(new File(args.length > 0 ? args[0] : "stubs/lawserver/data"), port);
        System.out.println("Law content server at " + server.getUrl());
    }
}
