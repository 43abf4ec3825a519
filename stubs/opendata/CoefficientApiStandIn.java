package opendata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the public open-data API of the electricity profile coefficients (dataset
 * "coefficients-des-profils"), which is not part of this project. It answers, from the coefficient
 * data file it is given, the two URL forms that the coefficient processors build:
 * <ul>
 * <li>{@code /data-fair/api/v1/datasets/coefficients-des-profils/lines?sort=horodate&format=csv&size=10000&horodate_eq=yyyy-MM-dd&sous_profil_in=A,B}
 * (LoadCoefficientApiItemProcessor, setting maco.coefficient-api.url): the rows of that day and of those
 * sub-profiles, comma-separated, after the header row;</li>
 * <li>{@code /api/explore/v2.1/catalog/datasets/coefficients-des-profils/exports/csv?order_by=horodate%20ASC&delimiter=;&refine=horodate:yyyy/MM}
 * or {@code refine=horodate:yyyy-MM-dd} (Prepared/AdjustedCoefficientApiItemProcessor, setting
 * maco.coefficient-api.export-url): the rows of that month or day, every sub-profile, separated by the
 * delimiter asked (';' by default), after the header row.</li>
 * </ul>
 * The data file (stubs/opendata/coefficients.csv) is comma-separated without quotes: lines starting with
 * '#' are comments, the first other line is the header (horodate, sous_profil, categorie,
 * coefficient_prepare, coefficient_ajuste, ...), horodate being ISO with its Paris offset, as the API
 * gives it; lang and timezone are not read.
 * <p>
 * Command line, from the repository root: {@code java stubs/opendata/CoefficientApiStandIn.java 8181 stubs/opendata/coefficients.csv},
 * then start the program with {@code --maco.coefficient-api.url=http://127.0.0.1:8181 --maco.coefficient-api.export-url=http://127.0.0.1:8181}.
 */
public class CoefficientApiStandIn implements AutoCloseable {

	public static final String LINES_PATH = "/data-fair/api/v1/datasets/coefficients-des-profils/lines";
	public static final String EXPORT_PATH = "/api/explore/v2.1/catalog/datasets/coefficients-des-profils/exports/csv";

	private final HttpServer server;
	private final List<String> header;
	private final List<String[]> rows;

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java stubs/opendata/CoefficientApiStandIn.java PORT DATA.csv");
			System.exit(2);
		}
		System.out.println("coefficient API stand-in on " + start(Integer.parseInt(args[0]), Path.of(args[1])).url());
	}

	/**
	 * Serves the data file on 127.0.0.1:port (port 0 takes a free one) until close.
	 */
	public static CoefficientApiStandIn start(int port, Path data) throws IOException {
		return new CoefficientApiStandIn(port, data);
	}

	private CoefficientApiStandIn(int port, Path data) throws IOException {
		List<String[]> lines;
		try (Stream<String> all = Files.lines(data, StandardCharsets.UTF_8)) {
			lines = all.filter(line -> !line.isBlank() && !line.startsWith("#")).map(line -> line.split(",", -1))
					.collect(Collectors.toList());
		}
		header = Arrays.asList(lines.get(0));
		rows = lines.subList(1, lines.size());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Base address to give as maco.coefficient-api.url and maco.coefficient-api.export-url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, List<String>> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
					.add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		int horodate = header.indexOf("horodate");
		Stream<String[]> selected = rows.stream();
		String delimiter;
		if (LINES_PATH.equals(path) && "csv".equals(first(query, "format", "csv"))) {
			delimiter = ",";
			String day = first(query, "horodate_eq", null);
			if (day != null) {
				selected = selected.filter(row -> row[horodate].startsWith(day));
			}
			String subProfiles = first(query, "sous_profil_in", null);
			if (subProfiles != null) {
				Set<String> asked = Set.of(subProfiles.split(","));
				int subProfile = header.indexOf("sous_profil");
				selected = selected.filter(row -> asked.contains(row[subProfile]));
			}
			selected = sorted(selected, first(query, "sort", null));
			selected = selected.limit(Long.parseLong(first(query, "size", String.valueOf(Long.MAX_VALUE))));
		} else if (EXPORT_PATH.equals(path)) {
			delimiter = first(query, "delimiter", ";");
			for (String refine : query.getOrDefault("refine", List.of())) {
				String[] facet = refine.split(":", 2);
				if (!"horodate".equals(facet[0]) || facet.length < 2) {
					reply(exchange, 400, "only refine=horodate:yyyy/MM or yyyy-MM-dd is served here");
					return;
				}
				// 2024/01 and 2024-01-31 select the rows of that month or day
				String period = facet[1].replace('/', '-');
				selected = selected.filter(row -> row[horodate].startsWith(period));
			}
			String orderBy = first(query, "order_by", null);
			selected = sorted(selected, orderBy == null ? null : orderBy.split(" ")[0]);
		} else {
			reply(exchange, 404, "not served by the coefficient API stand-in: " + exchange.getRequestURI());
			return;
		}
		String csv = Stream.concat(Stream.<String[]>of(header.toArray(String[]::new)), selected)
				.map(row -> String.join(delimiter, row)).collect(Collectors.joining("\n", "", "\n"));
		exchange.getResponseHeaders().add("Content-Type", "text/csv; charset=utf-8");
		reply(exchange, 200, csv);
	}

	private Stream<String[]> sorted(Stream<String[]> selected, String column) {
		return column == null ? selected : selected.sorted(Comparator.comparing(row -> row[header.indexOf(column)]));
	}

	private static String first(Map<String, List<String>> query, String name, String otherwise) {
		return query.getOrDefault(name, List.of()).stream().findFirst().orElse(otherwise);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
