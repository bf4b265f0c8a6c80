// Stand-in for the maker's gift server: serves the gift list (gifts.json) and the icons it names
// from a folder on disk, read at request time, on 127.0.0.1 at the port it is given.
package com.prisario.giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GiftServer {
    /** The port named by R.string.appwall_gift_url and by the icon URLs in gifts.json. */
    public static final int PORT = 18736;
    /** This folder, relative to /work/main, where gifts.json and the icons sit. */
    public static final File DIR = new File("stubs/com/prisario/giftserver");

    private final int port;
    private final File dir;
    private HttpServer server;

    public GiftServer(int port, File dir) {
        this.port = port;
        this.dir = dir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
