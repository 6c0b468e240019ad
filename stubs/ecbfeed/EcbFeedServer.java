package ecbfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ECB's daily reference-rate feed (eurofxref-daily.xml), which these machines
 * cannot reach. It serves, on 127.0.0.1 and at any path, the daily file in the ECB's shape, built
 * from the rates and the date it is given. Point the app at it with the system property ecb.url.
 *
 * Start: java -cp target/classes ecbfeed.EcbFeedServer PORT RATES_FILE [YYYY-MM-DD]
 * where RATES_FILE holds one CODE=rate line per currency; the date is today unless given.
 */
public class EcbFeedServer {
	private final HttpServer server;

	/** Starts serving; port 0 takes a free port. */
	public EcbFeedServer(int port, Map<String, String> rates, String date) throws IOException {
		// The feed is built once here, so every response carries the same date and rates for as
		// long as the server runs, whereas the ECB republishes its file each working day.
		final byte[] feed = feed(rates, date).getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(200, feed.length);
				OutputStream body = exchange.getResponseBody();
				body.write(feed);
				body.close();
			}
		});
		server.start();
	}

	/** The address to give the app as ecb.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/stats/eurofxref/eurofxref-daily.xml";
	}

	public void stop() {
		server.stop(0);
	}

	static String feed(Map<String, String> rates, String date) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<gesmes:Envelope xmlns:gesmes=\"http://www.gesmes.org/xml/2002-08-01\"")
				.append(" xmlns=\"http://www.ecb.int/vocabulary/2002-08-01/eurofxref\">\n")
				.append("\t<gesmes:subject>Reference rates</gesmes:subject>\n")
				.append("\t<gesmes:Sender>\n\t\t<gesmes:name>European Central Bank</gesmes:name>\n\t</gesmes:Sender>\n")
				.append("\t<Cube>\n\t\t<Cube time='").append(date).append("'>\n");
		for (Map.Entry<String, String> rate : rates.entrySet()) {
			xml.append("\t\t\t<Cube currency='").append(rate.getKey()).append("' rate='").append(rate.getValue()).append("'/>\n");
		}
		return xml.append("\t\t</Cube>\n\t</Cube>\n</gesmes:Envelope>\n").toString();
	}

	/** Reads a file of CODE=rate lines, in their order. */
	public static Map<String, String> readRates(String file) throws IOException {
		Map<String, String> rates = new LinkedHashMap<String, String>();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String[] rate = line.trim().split("=");
			if (rate.length == 2) {
				rates.put(rate[0].trim(), rate[1].trim());
			}
		}
		return rates;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: EcbFeedServer PORT RATES_FILE [YYYY-MM-DD]");
			System.exit(2);
		}
		Map<String, String> rates = readRates(args[1]);
		String date = args.length > 2 ? args[2] : LocalDate.now().toString();
		EcbFeedServer server = new EcbFeedServer(Integer.parseInt(args[0]), rates, date);
		System.out.println("Serving " + rates.size() + " rates of " + date + " at " + server.url());
	}
}
