/*
 * Stand-in for the app's server, which can't be had here: a small working replacement written
 * from the app's calls. It listens on 127.0.0.1 at a port chosen at start and answers the
 * protocol check (GET) with a protocol list whose urls point at itself, then the gateway
 * requests (POST of {"header":{..},"body":{..}}) with {"resultCode","resultMessage","result"}.
 * Members are kept by email, each member's serials by email; the catalogue (catalogue.json
 * beside this folder) gives each content's id, title, subtitle and the url of each of its codes,
 * and the pages under contents/ are served as they are. For the helper library's login flow it
 * checks P281 logins against users.json, hands out a token per login and a contentList of the
 * folders under contents/ (each zipped on request, names in EUC-KR), and P016 records a device's
 * push registration id. The protocol list also names the hybrid home page (E000, a path inside the
 * downloaded contents) and F001, which answers a content file's bytes; /upload keeps the files of
 * a multipart upload from a logged-in session.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AnimalServer {
	/** stubs/server, where the catalogue and the content pages are */
	public static final File HOME = new File("stubs/server");

	private static final List<String> PROTOCOLS = Arrays.asList("ANIMAL01", "ANIMAL02", "ANIMAL03", "ANIMAL04", "ANIMAL05", "ANIMAL06", "P281", "P016", "E000", "F001");

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final int newerVersionCode;
	private final List<Map<String, Object>> catalogue;
	private final List<Map<String, Object>> users;

	/** members by email: {userNm, userTel} */
	public final Map<String, Map<String, Object>> members = new HashMap<>();
	/** serials by email: [{ctsId, serial, title, subTitle}] */
	public final Map<String, List<Map<String, Object>>> serials = new HashMap<>();
	/** logged-in users by token */
	public final Map<String, Map<String, Object>> sessions = new HashMap<>();
	/** push registration ids by device id */
	public final Map<String, String> pushRegIds = new HashMap<>();
	/** uploaded files by name */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** content folders left out of the contentList */
	public final Set<String> unlisted = new HashSet<>();
	/** zips served, by content folder */
	public final List<String> downloads = new ArrayList<>();

	/**
	 * @param newerVersionCode above 0: the protocol check also answers appVer with this version
	 */
	@SuppressWarnings("unchecked")
	public AnimalServer(int newerVersionCode) throws IOException {
		this.newerVersionCode = newerVersionCode;
		catalogue = (List<Map<String, Object>>) mapper.readValue(new File(HOME, "catalogue.json"), Map.class).get("contents");
		users = (List<Map<String, Object>>) mapper.readValue(new File(HOME, "users.json"), Map.class).get("users");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, e.toString().getBytes("UTF-8"), "text/plain");
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** the address the app's protocol check GETs */
	public String protocolCheckUrl() {
		return url("/Intro/AnimalsProtocol");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/Intro/AnimalsProtocol")) {
			answer(exchange, ok(protocolCheck()));
		} else if (path.startsWith("/gw/")) {
			Map<?, ?> request = mapper.readValue(exchange.getRequestBody(), Map.class);
			answer(exchange, gateway(path.substring(4), (Map<?, ?>) request.get("header"), (Map<?, ?>) request.get("body")));
		} else if (path.equals("/upload")) {
			answer(exchange, upload(exchange));
		} else if (path.equals("/file")) {
			Map<?, ?> body = (Map<?, ?>) mapper.readValue(exchange.getRequestBody(), Map.class).get("body");
			File file = new File(HOME, "contents" + body.get("path"));
			if (((String) body.get("path")).contains("..") || !file.isFile()) {
				send(exchange, 404, new byte[0], "text/plain");
			} else {
				send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
			}
		} else if (path.startsWith("/zip/") && path.endsWith(".zip") && contentFolder(path.substring(5, path.length() - 4)) != null) {
			send(exchange, 200, zip(contentFolder(path.substring(5, path.length() - 4))), "application/zip");
		} else if (path.startsWith("/contents/") && !path.contains("..") && new File(HOME, path).isFile()) {
			send(exchange, 200, Files.readAllBytes(new File(HOME, path).toPath()), "text/html; charset=utf-8");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private Map<String, Object> protocolCheck() {
		List<Map<String, Object>> protocolList = new ArrayList<>();
		for (String id : PROTOCOLS) {
			Map<String, Object> protocol = new LinkedHashMap<>();
			protocol.put("protocolId", id);
			protocol.put("protocolUrl", id.equals("E000") ? "/home/index.html" : id.equals("F001") ? url("/file") : url("/gw/" + id));
			protocol.put("protocolNm", id);
			protocolList.add(protocol);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("protocolList", protocolList);
		if (newerVersionCode > 0) {
			Map<String, Object> appVer = new LinkedHashMap<>();
			appVer.put("ver", String.valueOf(newerVersionCode));
			appVer.put("url", url("/download/app"));
			appVer.put("msg", "새 버전 " + newerVersionCode + " 이 있습니다.");
			result.put("appVer", appVer);
		}
		return result;
	}

	private synchronized Map<String, Object> gateway(String pid, Map<?, ?> header, Map<?, ?> body) throws IOException {
		String member = header == null ? null : (String) header.get("email");
		switch (pid) {
			case "ANIMAL01": {
				String email = (String) body.get("email");
				if (email == null || email.trim().isEmpty()) {
					return error("UC0001", "이메일이 없습니다.");
				}
				Map<String, Object> info = new HashMap<>();
				info.put("userNm", body.get("userNm"));
				info.put("userTel", body.get("userTel"));
				members.put(email, info);
				return ok(new HashMap<>());
			}
			case "ANIMAL02":
				if (!members.containsKey(member)) {
					return error("UC6000", "가입된 회원이 아닙니다.");
				}
				return ok(new HashMap<>(members.get(member)));
			case "ANIMAL06": {
				String email = (String) body.get("email");
				if (members.remove(email) == null) {
					return error("UC6000", "가입된 회원이 아닙니다.");
				}
				serials.remove(email);
				return ok(new HashMap<>());
			}
			case "ANIMAL03":
			case "ANIMAL04": {
				if (!members.containsKey(member)) {
					return error("UC6000", "가입된 회원이 아닙니다.");
				}
				List<Map<String, Object>> list = serials.computeIfAbsent(member, k -> new ArrayList<>());
				if (pid.equals("ANIMAL03")) {
					String serial = (String) body.get("serial");
					String[] fields = serial == null ? new String[0] : serial.split(";");
					Map<String, Object> content = fields.length == 4 ? content(fields[1]) : null;
					if (content == null) {
						return error("UC6003", "등록할 수 없는 시리얼입니다.");
					}
					if (list.stream().noneMatch(s -> serial.equals(s.get("serial")))) {
						Map<String, Object> entry = new LinkedHashMap<>();
						entry.put("ctsId", content.get("ctsId"));
						entry.put("serial", serial);
						entry.put("title", content.get("title"));
						entry.put("subTitle", content.get("subTitle"));
						list.add(entry);
					}
				}
				Map<String, Object> result = new HashMap<>();
				result.put("List", list);
				return ok(result);
			}
			case "ANIMAL05": {
				String serial = (String) body.get("serial");
				Map<String, Object> owned = serials.getOrDefault(member, new ArrayList<>()).stream()
						.filter(s -> s.get("serial").equals(serial)).findFirst().orElse(null);
				if (owned == null) {
					return error("UC6004", "등록되지 않은 시리얼입니다.");
				}
				Map<?, ?> codes = (Map<?, ?>) content((String) owned.get("ctsId")).get("codes");
				String path = (String) codes.get(body.get("ctsCode"));
				if (path == null) {
					return error("UC6005", "콘텐츠 코드가 없습니다.");
				}
				Map<String, Object> result = new HashMap<>();
				result.put("url", url(path));
				return ok(result);
			}
			case "P281": {
				Map<String, Object> user = users.stream().filter(u -> u.get("mobileId").equals(body.get("mobileId"))
						&& u.get("loginId").equals(body.get("loginId"))).findFirst().orElse(null);
				if (user == null || !user.get("passwd").equals(body.get("passwd"))) {
					return error("LOGIN002", "아이디 또는 비밀번호가 맞지 않습니다.");
				}
				Map<String, Object> result = new LinkedHashMap<>(user);
				result.remove("passwd");
				String token = UUID.randomUUID().toString();
				sessions.put(token, user);
				result.put("token", token);
				String pushRegId = (String) body.get("pushRegId");
				boolean registered = pushRegId != null && !pushRegId.isEmpty() && pushRegId.equals(pushRegIds.get(body.get("deviceId")));
				result.put("pushRegIdNormalYn", registered ? "Y" : "N");
				result.put("contentList", contentList());
				return ok(result);
			}
			case "P016":
				if (header == null || !sessions.containsKey(header.get("token"))) {
					return error("UC6002", "로그인이 필요합니다.");
				}
				pushRegIds.put((String) body.get("deviceId"), (String) body.get("pushRegId"));
				return ok(new HashMap<>());
			default:
				return error("UC0000", "알 수 없는 전문입니다: " + pid);
		}
	}

	/** a multipart/form-data POST: its token field must name a session */
	private Map<String, Object> upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, split));
			if (!name.find()) {
				continue;
			}
			String content = part.substring(split + 4, part.length() - 2);
			if (name.group(3) != null) {
				files.put(new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name.group(1), content);
			}
		}
		if (!sessions.containsKey(fields.get("token"))) {
			return error("UC6002", "로그인이 필요합니다.");
		}
		synchronized (this) {
			uploads.putAll(files);
		}
		Map<String, Object> result = new HashMap<>();
		result.put("fileCount", files.size());
		Map<String, Object> response = ok(result);
		response.put("resultCode", "SUCCESS");
		return response;
	}

	private File contentFolder(String name) {
		File folder = new File(HOME, "contents/" + name);
		return name.matches("[0-9A-Za-z]+") && folder.isDirectory() ? folder : null;
	}

	/** one entry a content folder: its version is a checksum of its files */
	private List<Map<String, Object>> contentList() throws IOException {
		List<Map<String, Object>> list = new ArrayList<>();
		File[] folders = new File(HOME, "contents").listFiles(File::isDirectory);
		Arrays.sort(folders);
		for (File folder : folders) {
			if (unlisted.contains(folder.getName())) {
				continue;
			}
			CRC32 crc = new CRC32();
			for (File file : sortedFiles(folder)) {
				crc.update(file.getName().getBytes("UTF-8"));
				crc.update(Files.readAllBytes(file.toPath()));
			}
			Map<String, Object> content = new LinkedHashMap<>();
			content.put("name", folder.getName());
			content.put("version", Long.toHexString(crc.getValue()));
			content.put("path", "/" + folder.getName());
			content.put("url", url("/zip/" + folder.getName() + ".zip"));
			list.add(content);
		}
		return list;
	}

	private static File[] sortedFiles(File folder) {
		File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		return files;
	}

	private byte[] zip(File folder) throws IOException {
		synchronized (this) {
			downloads.add(folder.getName());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes, Charset.forName("EUC-KR"))) {
			for (File file : sortedFiles(folder)) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private Map<String, Object> content(String ctsId) {
		return catalogue.stream().filter(c -> c.get("ctsId").equals(ctsId)).findFirst().orElse(null);
	}

	private static Map<String, Object> ok(Map<String, Object> result) {
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("resultCode", "0");
		response.put("resultMessage", "OK");
		response.put("result", result);
		return response;
	}

	private static Map<String, Object> error(String code, String message) {
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("resultCode", code);
		response.put("resultMessage", message);
		response.put("result", new HashMap<>());
		return response;
	}

	private void answer(HttpExchange exchange, Map<String, Object> response) throws IOException {
		send(exchange, 200, mapper.writeValueAsBytes(response), "application/json; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
