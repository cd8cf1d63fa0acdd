// Stand-in for the app's web site (FVA.siteUrl, and FVA.partnerUrl as the second address), which
// cannot be had here: a small HTTP server on a loopback port, built on the JDK's own
// com.sun.net.httpserver, that answers from plain files under a root folder, read anew for each
// request.
// - A request (GET or POST) for /P answers the file ROOT/P: FVA fetches siteUrl + url_file, the ad
//   choice text that AdStartTask reads, and AdStartTask may fetch partnerUrl + url_file.
// - A POST with the form field vender=V answers the file ROOT/P/V, one file per vendor:
//   VendorRequestTask posts to siteUrl + "npm/index.php" for the short message SA shows.
// A missing file, or a name leading out of ROOT, answers 404.
// Run: java site.SiteServer ROOT [PORT], then point FVA.siteUrl at the address it prints.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public final class SiteServer {
	private final File root;
	private final HttpServer server;

	/** Serves the files under rootDir on the loopback address; port 0 takes a free one. */
	public SiteServer(File rootDir, int port) throws IOException {
		root = rootDir.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address to use as FVA.siteUrl, ending in "/". */
	public String url() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			File file = new File(root, exchange.getRequestURI().getPath());
			String vendor = formField(readAll(exchange.getRequestBody()), "vender");
			if (vendor != null) {
				file = new File(file, vendor);
			}
			file = file.getCanonicalFile();
			byte[] reply = null;
			if (file.getPath().startsWith(root.getPath() + File.separator) && file.isFile()) {
				reply = Files.readAllBytes(file.toPath());
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		} finally {
			exchange.close();
		}
	}

	/** The decoded value of name in an application/x-www-form-urlencoded body, or null. */
	private static String formField(String body, String name) throws IOException {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		SiteServer site = new SiteServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		site.start();
		System.out.println("Serving " + site.root + " at " + site.url());
	}
}
