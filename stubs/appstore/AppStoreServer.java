/*
 * Stand-in for the app store server (http://www.appstore.example/server/), which can't be had here.
 * Under /server/ it serves, from the folder it is given:
 *   productList.php             the catalogue: productList.txt, one title a line, fields split by '|' in HK_TitleList's
 *                               column order; its titleurl and titleurlpic fields name files in the folder and are
 *                               served with this server's own address in front of them;
 *   <file>                      the APK and icon files, honouring "Range: bytes=N-" with 206;
 *   downloadProduct.php?flashcode=X   counts a finished download of X and prints the count.
 * Run: java stubs/appstore/AppStoreServer.java <folder> [port]
 */
package appstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppStoreServer {
	private HttpServer m_server;
	private File m_folder;
	private Map<String, Integer> m_mapCount = new HashMap<String, Integer>();

	public AppStoreServer(File folder, int port) throws IOException {
		m_folder = folder;
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_server.createContext("/server/", this::handle);
		m_server.start();
	}

	public String getRoot() {
		return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/server/";
	}

	public synchronized int getCount(String flashcode) {
		return m_mapCount.getOrDefault(flashcode, 0);
	}

	public void stop() {
		m_server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/server/".length());
		File file = new File(m_folder, name);
		byte[] body;
		int status = 200;
		if (name.equals("productList.php")) {
			StringBuilder sb = new StringBuilder();
			for (String line : Files.readAllLines(new File(m_folder, "productList.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] fields = line.split("\\|", -1);
				if (fields.length > 3) {
					fields[2] = getRoot() + fields[2];
					fields[3] = getRoot() + fields[3];
				}
				sb.append(String.join("|", fields)).append('\n');
			}
			body = sb.toString().getBytes(StandardCharsets.UTF_8);
		} else if (name.equals("downloadProduct.php")) {
			String flashcode = ex.getRequestURI().getQuery().replaceFirst("^flashcode=", "");
			synchronized (this) {
				m_mapCount.merge(flashcode, 1, Integer::sum);
				System.out.println("download counted: " + flashcode + " (" + m_mapCount.get(flashcode) + ")");
			}
			body = "ok".getBytes(StandardCharsets.UTF_8);
		} else if (name.contains("/") || !file.isFile()) {
			status = 404;
			body = new byte[0];
		} else {
			body = Files.readAllBytes(file.toPath());
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null && range.matches("bytes=\\d+-")) {
				int from = Integer.parseInt(range.substring(6, range.length() - 1));
				if (from > 0 && from >= body.length) {
					status = 416;
					body = new byte[0];
				} else if (from > 0) {
					status = 206;
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
					body = Arrays.copyOfRange(body, from, body.length);
				}
			}
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		AppStoreServer server = new AppStoreServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("app store stand-in at " + server.getRoot());
	}
}
