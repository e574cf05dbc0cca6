// Stand-in for the remote SOAP service at Config.URL (which cannot be had): answers every method from a data file.
package de.fenlerel.webservice.stub;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the remote SOAP 1.1 service at de.fenlerel.webservice.config.Config.URL (a WCF
 * service in the tempuri.org namespace), which can't be had. It listens on 127.0.0.1, answers every
 * method de.fenlerel.webservice.Webservice sends, in the shapes the webservice model classes parse,
 * from a data file (see stubs/server/sample-data.xml), and serves a small placeholder PNG for every
 * picture and video URL it hands out (GET /Files/...). HTTP is served over a plain ServerSocket, one request
 * per connection, because com.sun.net.httpserver rewrites header names ("Set-cookie") while the client
 * matches "Set-Cookie" case-sensitively.
 * <p>
 * LoginEx is a plain stand-in of the sign-in: it checks no credentials and answers Set-Cookie: ASP.NET_SessionId=&lt;24 chars&gt;; the
 * session (60 minutes, sliding) keeps the language and country, which pick the content language; without a
 * session the data file's defaults apply. An unknown id gets a nil result where the client takes null
 * (GetJournalisticContribution, GetLinkTargetForUrl, profile files/infos/care tips, FindCentreByCountryCode)
 * and otherwise a SOAP fault with HTTP 500; lists simply come back empty.
 * <p>
 * Tests: {@code StubServer s = new StubServer(); int port = s.start(0, new File("stubs/server/sample-data.xml"));
 * Config.URL = s.getUrl(); ... s.stop();}. Command line: {@code main(port, datafile)}.
 */
public class StubServer {

	static final String NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS_DC = "http://schemas.datacontract.org/2004/07/FenleRel.WebService.WCF.Classes.Entities";
	static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String NS_ARR = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";
	static final long SESSION_MILLIS = 60 * 60 * 1000L;

	/** Response shapes: field:type, types see {@link Out#field}. "Base" stands for BaseItem, "+X" includes shape X. */
	static final Map<String, String[]> SHAPES = new HashMap<>();

	static {
		String[] defs = {
				"Base=ID:N MainPicture:P",
				"PictureItem=ID:N Similar:B Title:S Url:I",
				"PlantPicto=Url:S Text:S",
				"Field=Title:S Value:S Position:N",
				"Info=Title:S Value:S",
				"Currency=factor:N name:S",
				"Amount=currency:Currency value:N",
				"Adress=City:S Country:S Street:S ZipCode:S Longitude:N Latitude:N",
				"PlantItem=+Base NameBotanic:S NameTranslation:S",
				"VideoCategory=Name:S Order:N ID:N Picture:Q",
				"VideoItem=+Base Title:S DurationSeconds:N Categories:C",
				"Video=UrlMp4:S MainPicture:P Description:S Title:S DurationSeconds:N",
				"NewsItem=+Base Title:S Description:S LinkText:S LeafletDownloadUrl:C UseBody:B LeafletID:n"
						+ " JournalisticsContributionID:n PlantInstructionID:n",
				"News=+NewsItem Body:S",
				"LeafletItem=+Base Name:S Text:S DownloadURL:S",
				"JCItem=+Base Title:S SubTitle:S Description:S",
				"JCParagraph=+Base Bold:B FileText:S Title:S Italic:B Position:N Text:S",
				"JCParagraphs=ContentReferences:C ID:N Title:S SubTitle:S Paragraphs:[JCParagraph",
				"GardenworldItem=+Base TitleLong:S TitleShort:S",
				"GWParagraph=+Base Title:S Text:S Position:N",
				"GWContribution=Paragraphs:[GWParagraph",
				"Gardenworld=+GardenworldItem JournalisticContribution:C SamplePictures:C",
				"SamplePictureItem=+Base Title:S",
				"SamplePicture=+SamplePictureItem Plants:C",
				"RecipeItem=+Base Name:S CountPersons:N",
				"Ingredient=Name:S Amount:S",
				"Recipe=+RecipeItem PreparationMinutes:N TotalMinutes:N Ingredients:[Ingredient Preparation:S",
				"ProductCategoryItem=+Base Name:S",
				"ProductItem=+Base Name:S Text:S PriceCurrent:Amount PriceUnit:Amount",
				"PromotionItem=+ProductItem PriceNormal:Amount Product:C",
				"CustomerGardenItem=+Base AvgRating:N Description:S RatingCount:N MyRating:N LastRated:T",
				"ChainStoreItem=+Base Name:S DistanceKm:C Adress:Adress",
				"ChainStore=+ChainStoreItem OpeningTimes:S Phone:S",
				"CentreInformation=+Base Name:S EMailAddress:S Phone:S Adress:Adress",
				"PlantCareTip=ID:N Text:S Title:S",
				"PlantGroup=ID:N MainPicture:P Name:S",
				"PIParagraph=ID:N MainPicture:P Bold:B FileText:S Title:S Html:B Italic:B Position:N Text:S",
				"PlantInstructionItem=+Base Title:S Own:B",
				"PlantInstruction=+Base Title:S SubTitle:S Paragraphs:[PIParagraph",
				"PDSectionItem=Key:S MainPicture:P Text:S",
				"PDReportItem=+Base Title:S SubTitle:S Section:C Plant:C",
				"PDReport=+PDReportItem Paragraphs:[PIParagraph Products:C",
				"BloomingColor=A:n R:n G:n B:n BloomingColorID:N Name:S",
				"LinkTarget=ArticleID:N ProductID:N AuthKey:N Url:S",
				"PlatformSettings=Countries:[s Languages:[s",
				"PlantSearchItem=ID:N PlantID:@ID NameBotanic:S NameTranslation:S CultivarGroup:S MainPicture:P"
						+ " Pictos:[PlantPicto AnnualGrowthFrom:N AnnualGrowthTo:N BloomingTimeFrom:N BloomingTimeTo:N"
						+ " DataStatus:N Growth:N HarvestTimeFrom:N HarvestTimeTo:N HeightFrom:N HeightTo:N"
						+ " MaturationTimeFrom:N MaturationTimeTo:N Pruning:N WidthFrom:N WidthTo:N ClimbingPlant:B Cone:B"
						+ " Eatable:B GroundHumidityDry:B GroundHumidityFresh:B GroundHumidityVeryDry:B"
						+ " GroundHumidityVeryWet:B GroundHumidityWet:B GroupAnnual_Bienial:B GroupBamboo:B GroupBerry:B"
						+ " GroupBogPlant:B GroupBulbousTuber:B GroupClimbingPlant:B GroupConifer:B GroupCutFlower:B"
						+ " GroupDeciduousWoodyPlant:B GroupDryPlant:B GroupFern:B GroupFlowerMix:B GroupFootPlant:B"
						+ " GroupFruit:B GroupGrass:B GroupGreenManure:B GroupGroundCover:B GroupHealingGift:B GroupHerb:B"
						+ " GroupHerbSpice:B GroupInsideBuckets:B GroupInteriorBloom:B GroupInteriorGreen:B"
						+ " GroupMediterranean:B GroupOrnamentalEvergreenShrubs:B GroupParkwayTree:B GroupRhododendron:B"
						+ " GroupRose:B GroupShrub:B GroupVegetable:B GroupWaterPlant:B GroupWoodyPlantsForm:B"
						+ " LocationHalfShadowed:B LocationHalfShadowedShadowed:B LocationShadowed:B LocationSunny:B"
						+ " LocationSunnyHalfShadowed:B RizomsperreRequired:B",
				"PlantProfileGeneral=+PlantSearchItem ContentReferences:C DescriptionText:R KeyValue:N Fields:[Field",
				"ProductProfileGeneral=+Base ContentReferences:C Name:S Description:S PriceCurrent:Amount"
						+ " PriceUnit:Amount TypeOfUse:S Fields:[Field KeyValue:N",
		};
		for (String d : defs) {
			String[] kv = d.split("=", 2);
			List<String> fields = new ArrayList<>();
			for (String f : kv[1].split(" ")) {
				if (f.startsWith("+")) fields.addAll(Arrays.asList(SHAPES.get(f.substring(1))));
				else fields.add(f);
			}
			SHAPES.put(kv[0], fields.toArray(new String[0]));
		}
	}

	/** Journalistic contribution types behind the ContentReferences flags. */
	static final String[][] JC_FLAGS = { { "HasBlogs", "9" }, { "HasDecoIdeas", "5" }, { "HasGardenIdeas", "4" },
			{ "HasGardenPractice", "3" }, { "HasPlantCareInstructions", "8" }, { "HasProjects", "6" },
			{ "HasSeasonalTipps", "1" } };

	/** Condition types of ArticleSearchCondidtion that filter plants, mapped to plant attributes. */
	static final Map<String, String> CONDITIONS = Map.of("BloomingColorMember", "color", "ArticleInfoLocation",
			"location", "ArticleInfoHardiness", "hardiness", "PlantGroupType", "group", "ArticleInfoWater", "water",
			"ArticleInfoPlantID", "ID", "ArticleID", "ID");

	private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private Element root;
	private ServerSocket server;
	private ExecutorService executor;
	private byte[] png;

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer();
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/server/sample-data.xml"));
		System.out.println("Stub SOAP service on " + s.getUrl() + " (Ctrl+C ends it)");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the given data file; returns the bound port. */
	public int start(int port, File data) throws IOException {
		try (InputStream in = new FileInputStream(data)) {
			return start(port, in);
		}
	}

	public synchronized int start(int port, InputStream data) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			root = f.newDocumentBuilder().parse(data).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Bad data file: " + e, e);
		}
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				img.setRGB(x, y, (x / 4 + y / 4) % 2 == 0 ? 0x6aa84f : 0xffffff);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		png = bos.toByteArray();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-soap");
			t.setDaemon(true);
			return t;
		});
		ServerSocket ss = server;
		executor.execute(() -> {
			try {
				while (true) {
					Socket s = ss.accept();
					executor.execute(() -> serve(s));
				}
			} catch (IOException | RuntimeException e) {
				// closed by stop()
			}
		});
		return getPort();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The service URL to put into Config.URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/service.svc";
	}

	public synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				// already closed
			}
			executor.shutdownNow();
			server = null;
		}
	}

	/** One HTTP/1.1 exchange: request line, headers, body (Content-Length or chunked); then the connection closes. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			sock.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) return;
			String[] rl = line.split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h; (h = readLine(in)) != null && !h.isEmpty();) {
				int c = h.indexOf(':');
				if (c > 0) headers.merge(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim(), (a, b) -> a + "; " + b);
			}
			OutputStream out = sock.getOutputStream();
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
					body.write(in.readNBytes(n));
			} else if (headers.containsKey("content-length")) body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
			Reply r = handle(rl[0], rl.length > 1 ? rl[1] : "/", headers, body.toByteArray());
			StringBuilder h = new StringBuilder("HTTP/1.1 ").append(r.status).append(r.status == 200 ? " OK" : r.status == 500
					? " Internal Server Error" : " Error").append("\r\n");
			for (String[] kv : r.headers) h.append(kv[0]).append(": ").append(kv[1]).append("\r\n");
			h.append("Content-Length: ").append(r.body.length).append("\r\nConnection: close\r\n\r\n");
			out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(rl[0])) out.write(r.body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			// client went away or sent garbage
		}
	}

	static String readLine(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) return b.length() == 0 ? null : b.toString();
			if (c != '\r') b.append((char) c);
		}
		return b.toString();
	}

	static class Reply {
		int status;
		byte[] body;
		List<String[]> headers = new ArrayList<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.body = body;
			if (type != null) headers.add(new String[] { "Content-Type", type });
		}
	}

	/** Synchronized: the data DOM is not safe for concurrent reads. */
	synchronized Reply handle(String httpMethod, String path, Map<String, String> headers, byte[] request) {
		if ("GET".equals(httpMethod) && path.startsWith("/Files/")) return new Reply(200, "image/png", png);
		if (!"POST".equals(httpMethod)) return new Reply(405, null, new byte[0]);
		try {
			Document doc;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				DocumentBuilder b = f.newDocumentBuilder();
				doc = b.parse(new java.io.ByteArrayInputStream(request));
			} catch (Exception e) {
				return fault("s:Client", "Malformed request: " + e.getMessage());
			}
			Element body = first(doc.getDocumentElement(), "Body");
			Element call = body == null ? null : firstElement(body);
			if (call == null) return fault("s:Client", "No method in SOAP body");
			Map<String, String> params = new HashMap<>();
			collect(call, params);
			String host = headers.get("host");
			Out o = new Out(host != null ? "http://" + host : "http://127.0.0.1:" + getPort(), params);
			String sid = sessionId(headers.get("cookie"));
			String[] session = sid == null ? null : sessions.get(sid);
			if (session != null && Long.parseLong(session[2]) < System.currentTimeMillis()) {
				sessions.remove(sid);
				session = null;
			}
			if (session != null) session[2] = "" + (System.currentTimeMillis() + SESSION_MILLIS);
			o.lang = session != null ? session[0] : root.getAttribute("defaultLanguage");
			o.country = session != null ? session[1] : root.getAttribute("defaultCountry");
			String method = call.getLocalName(), cookie = null;
			if (method.equals("LoginEx")) {
				sid = newSessionId();
				String lang = params.getOrDefault("language", "");
				sessions.put(sid, new String[] { lang.length() >= 2 ? lang.substring(0, 2) : o.lang,
						params.getOrDefault("country", o.country), "" + (System.currentTimeMillis() + SESSION_MILLIS) });
				cookie = "ASP.NET_SessionId=" + sid + "; path=/; HttpOnly";
				o.sb.append("<LoginExResult>true</LoginExResult>");
			} else if (method.equals("Logout")) {
				if (sid != null) sessions.remove(sid);
			} else if (method.equals("SetLanguage")) {
				if (session != null) session[0] = params.getOrDefault("value", session[0]);
			} else if (!answer(method, o)) {
				return fault("s:Client", o.error != null ? o.error : "Unknown method " + method);
			}
			String xml = "<s:Envelope xmlns:s=\"" + NS_SOAP + "\"><s:Body><" + method + "Response xmlns=\"http://tempuri.org/\""
					+ " xmlns:a=\"" + NS_DC + "\" xmlns:b=\"" + NS_ARR + "\" xmlns:i=\"" + NS_XSI + "\">" + o.sb + "</" + method
					+ "Response></s:Body></s:Envelope>";
			Reply r = new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			if (cookie != null) r.headers.add(new String[] { "Set-Cookie", cookie });
			return r;
		} catch (RuntimeException e) {
			return fault("s:Server", e.toString());
		}
	}

	private String newSessionId() {
		String chars = "abcdefghijklmnopqrstuvwxyz012345";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 24; i++) b.append(chars.charAt(random.nextInt(chars.length())));
		return b.toString();
	}

	static String sessionId(String cookie) {
		if (cookie == null) return null;
		for (String c : cookie.split(";")) {
			c = c.trim();
			if (c.startsWith("ASP.NET_SessionId=")) return c.substring(18);
		}
		return null;
	}

	private Reply fault(String code, String msg) {
		String xml = "<s:Envelope xmlns:s=\"" + NS_SOAP + "\"><s:Body><s:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ esc(msg) + "</faultstring></s:Fault></s:Body></s:Envelope>";
		return new Reply(500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Request parameters by local name; children of nested parameters (settings) are flattened. */
	private static void collect(Element e, Map<String, String> params) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) continue;
			Element c = (Element) n;
			if (firstElement(c) != null) collect(c, params);
			else if (!"true".equals(c.getAttributeNS(NS_XSI, "nil"))) params.put(c.getLocalName(), c.getTextContent());
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Data access

	static Element first(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName())) return (Element) n;
		return null;
	}

	static Element firstElement(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) return (Element) n;
		return null;
	}

	static List<Element> children(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) l.add((Element) n);
		return l;
	}

	/** All entities of one kind (element name under the data root), in file order. */
	List<Element> all(String kind) {
		List<Element> l = new ArrayList<>();
		NodeList nl = root.getElementsByTagName(kind);
		for (int i = 0; i < nl.getLength(); i++)
			if (nl.item(i).getParentNode() == root) l.add((Element) nl.item(i));
		return l;
	}

	Element byId(String kind, String id) {
		if (id == null) return null;
		for (Element e : all(kind))
			if (id.trim().equals(key(e))) return e;
		return null;
	}

	static String key(Element e) {
		return e.hasAttribute("ID") ? e.getAttribute("ID") : e.hasAttribute("Key") ? e.getAttribute("Key")
				: e.getAttribute("BloomingColorID");
	}

	static List<String> split(String s) {
		List<String> l = new ArrayList<>();
		for (String p : s.split("[,\\s]+"))
			if (!p.isEmpty()) l.add(p);
		return l;
	}

	/**
	 * Cross references: an entity's refs attribute names others as rel:id ("recipe:2 similar:3"); a
	 * link counts from either side. rel defaults to the kind's element name.
	 */
	List<Element> related(Element e, String kind, String rel) {
		List<Element> l = new ArrayList<>();
		List<String> mine = split(e.getAttribute("refs"));
		String back = (rel.equals(kind) ? e.getLocalName() : rel) + ":" + key(e);
		for (Element x : all(kind))
			if (x != e && (mine.contains(rel + ":" + key(x)) || split(x.getAttribute("refs")).contains(back))) l.add(x);
		return l;
	}

	List<Element> related(Element e, String kind) {
		return related(e, kind, kind);
	}

	/** Plants cross-referenced from an item: the similar plants of a plant, the linked plants of others. */
	List<Element> crossPlants(Element e) {
		return related(e, "plant", e.getLocalName().equals("plant") ? "similar" : "plant");
	}

	static List<Element> filter(List<Element> l, Predicate<Element> p) {
		List<Element> r = new ArrayList<>();
		for (Element e : l)
			if (p.test(e)) r.add(e);
		return r;
	}

	/** Case-insensitive search in all texts of an item (every language); empty text matches all. */
	static boolean matches(Element e, String q) {
		return q == null || q.trim().isEmpty()
				|| e.getTextContent().toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static double num(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------------------------------------
	// Methods

	/** Writes the result of one method into o; false with o.error set for an unknown id or method. */
	boolean answer(String m, Out o) {
		String id = o.p("id");
		switch (m) {
		// ---- plants
		case "SearchPlants": {
			List<Element> hits = searchPlants(o.p("searchText"), o.p("conditionArrayString"));
			o.sb.append("<SearchPlantsResult>");
			for (Element e : o.slice(hits)) o.obj("PlantSearchItem", e, "PlantSearchItem", null);
			o.sb.append("</SearchPlantsResult><totalCount>").append(hits.size()).append("</totalCount>");
			String hint = hits.isEmpty() ? didYouMean(o.p("searchText")) : null;
			o.sb.append(hint == null ? "<giveAnswer i:nil=\"true\"/>" : "<giveAnswer>" + esc(hint) + "</giveAnswer>");
			return true;
		}
		case "Search": {
			long cat = (long) num(o.p("categoryID"), 0);
			List<Element> hits = new ArrayList<>();
			if (cat == 0) hits.addAll(searchPlants(o.p("searchText"), o.p("conditionArrayString")));
			hits.addAll(filter(all("product"), e -> matches(e, o.p("searchText"))
					&& (cat == 0 || String.valueOf(cat).equals(e.getAttribute("category")))));
			return o.result(m, () -> o.page(hits, e -> {
				boolean plant = e.getLocalName().equals("plant");
				o.open("CachedItem");
				o.field(e, "ID", "N", null);
				o.field(e, "MainPicture", "P", null);
				o.leaf("PrimaryDisplayname", o.text(e, plant ? "NameTranslation" : "Name"));
				o.leaf("SecondaryDisplayname", o.text(e, plant ? "NameBotanic" : "Text"));
				o.leaf("ArticleID", plant ? key(e) : "0");
				o.leaf("ProductID", plant ? "0" : key(e));
				o.close("CachedItem");
			}));
		}
		case "GetPlantProfileGeneral": {
			Element e = byId("plant", id);
			return e != null ? o.result(m, () -> o.obj(null, e, "PlantProfileGeneral", contentRefs(o, e))) : o.notFound(m, id);
		}
		case "GetPlantProfileInfosFields":
		case "GetProductProfileInfosFields": {
			Element e = byId(m.startsWith("GetPlant") ? "plant" : "product", id);
			return o.nullable(m, e, () -> {
				Element infos = first(e, "Infos");
				if (infos != null) for (Element i : children(infos)) o.obj("Info", i, "Info", null);
			});
		}
		case "GetPlantProfileFiles":
		case "GetProductProfileFiles": {
			Element e = byId(m.startsWith("GetPlant") ? "plant" : "product", id);
			return o.nullable(m, e, () -> o.field(e, "Pictures", "[PictureItem", null));
		}
		case "GetPlantProfilePlantCareTipps": {
			Element e = byId("plant", id);
			return o.nullable(m, e, () -> {
				o.open("Items");
				Element tips = first(e, "Tips");
				if (tips != null) for (Element t : children(tips)) o.obj("PlantCareTip", t, "PlantCareTip", null);
				o.close("Items");
			});
		}
		case "GetPlantProfilePlantPartners":
		case "GetPlantProfileSimilarPlants": {
			Element e = byId("plant", id);
			return e != null ? items(o, m, related(e, "plant", m.endsWith("Partners") ? "partner" : "similar"), "PlantItem")
					: o.notFound(m, id);
		}
		case "GetPlantProfileMedia":
		case "GetProductProfileMedia": {
			Element e = byId(m.startsWith("GetPlant") ? "plant" : "product", id);
			if (e == null) return o.notFound(m, id);
			return o.result(m, () -> o.list("Videos", related(e, "video"), x -> video(o, "VideoItem", x)));
		}
		case "GetPlantProfileOffers": {
			Element e = byId("plant", id);
			return e != null ? o.result(m, () -> promotions(o, related(e, "product"))) : o.notFound(m, id);
		}
		case "GetPlantProfileInicitationsAndIdeas":
		case "GetProductProfileInicitationsAndIdeas": {
			boolean plant = m.startsWith("GetPlant");
			Element e = byId(plant ? "plant" : "product", id);
			if (e == null) return o.notFound(m, id);
			String[] t = (plant ? "GardenWorlds gardenworld GardenworldItem Recipes recipe RecipeItem SamplePictures sample SamplePictureItem"
					: "Leaflets leaflet LeafletItem Recipes recipe RecipeItem JournalisticContributions jc JCItem").split(" ");
			return o.result(m, () -> {
				for (int i = 0; i < t.length; i += 3) {
					String shape = t[i + 2];
					o.list(t[i], related(e, t[i + 1]), x -> o.obj(shape, x, shape, null));
				}
			});
		}
		case "GetPlantProfilePlantInstructions": {
			Element e = byId("plant", id);
			return e != null ? items(o, m, related(e, "instruction"), "PlantInstructionItem") : o.notFound(m, id);
		}
		case "GetPlantProfilePlantInstructionsEx":
			return items(o, m, filter(all("instruction"), e -> matches(e, o.p("searchText"))
					|| related(e, "plant").stream().anyMatch(pl -> matches(pl, o.p("searchText")))), "PlantInstructionItem");
		case "GetPlantGroups":
			return o.result(m, () -> o.page(all("group"), e -> o.obj("PlantGroup", e, "PlantGroup", null)));
		case "GetArticleBloomingBaseColors":
			return o.result(m, () -> o.page(all("color"), e -> o.obj("BloomingColor", e, "BloomingColor", null)));
		case "GetPlantChallenge":
			return challenge(o, m);
		case "GetPlantReminder":
			return reminder(o, m);
		// ---- products
		case "GetProductProfileGeneral": {
			Element e = byId("product", id);
			return e != null ? o.result(m, () -> o.obj(null, e, "ProductProfileGeneral", contentRefs(o, e))) : o.notFound(m, id);
		}
		case "GetProducts":
		case "GetProductsEx": {
			String cat = o.p("categoryID");
			return pageOf(o, m, filter(all("product"), e -> (cat == null || cat.equals(e.getAttribute("category")))
					&& matches(e, o.p("searchText"))),
					e -> product(o, "ProductItem", e));
		}
		case "GetProductCategories":
			return pageOf(o, m, all("category"), e -> o.obj("ProductCategoryItem", e, "ProductCategoryItem", null));
		// ---- cross references (settings: ArticleID / ProductID / JournalisticContributionID)
		case "FindCrossJournalisticContributions":
		case "FindCrossPlantDoctorReports":
		case "FindCrossPlants":
		case "FindCrossProducts":
		case "FindCrossPromotions":
		case "FindCrossRecipes":
		case "FindCrossVideos":
			return cross(o, m);
		// ---- journalistic contributions, news, leaflets, containers
		case "GetJournalisticContribution": {
			Element e = byId("jc", id);
			return o.nullable(m, e, () -> o.obj(null, e, "JCParagraphs", contentRefs(o, e)));
		}
		case "GetJournalisticContributionsForType":
			return pageOf(o, m, filter(all("jc"), e -> e.getAttribute("type").equals(o.p("type"))), e -> o.obj("JCItem", e, "JCItem", null));
		case "GetJournalisticContributionsForDate": {
			// Seasonal content: a contribution dated in the asked month counts for that month of every year.
			int month = (int) num(o.p("month"), 0);
			return pageOf(o, m, filter(all("jc"), e -> e.hasAttribute("date") && LocalDate.parse(e.getAttribute("date"))
					.getMonthValue() == month), e -> o.obj("JCItem", e, "JCItem", null));
		}
		case "GetNews": {
			Element e = byId("news", id);
			return e != null ? o.result(m, () -> o.obj(null, e, "News", news(o, e))) : o.notFound(m, id);
		}
		case "GetNewsList":
		case "GetNewsListForCountryCode": {
			String cc = m.endsWith("CountryCode") ? o.p("countryCode", o.country) : null;
			return pageOf(o, m, filter(all("news"), e -> forCountry(e, cc)), e -> o.obj("NewsItem", e, "NewsItem", news(o, e)));
		}
		case "GetLeaflets":
		case "GetLeafletsForCountry": {
			String cc = m.endsWith("Country") ? o.p("countryCode", o.country) : null;
			return pageOf(o, m, filter(all("leaflet"), e -> forCountry(e, cc)), e -> o.obj("LeafletItem", e, "LeafletItem", null));
		}
		case "GetContainerByKey": {
			Element c = null;
			for (Element e : all("container"))
				if (e.getAttribute("key").equals(o.p("key"))) c = e;
			List<Element> its = c == null ? Collections.emptyList() : children(c);
			return o.result(m, () -> o.list("Items", its, x -> {
				o.open("ContainerItem");
				Element jc = byId("jc", x.getAttribute("jc")), lf = byId("leaflet", x.getAttribute("leaflet"));
				// without a picture of its own an item shows the one of the contribution or leaflet it links
				o.field(x.hasAttribute("pic") || jc == null && lf == null ? x : jc != null ? jc : lf, "MainPicture", "P", null);
				o.objOrNil("JournalisticsContribution", jc, "JCItem");
				o.objOrNil("Leaflet", lf, "LeafletItem");
				o.close("ContainerItem");
			}));
		}
		case "GetLinkTargetForUrl": {
			Element hit = null;
			for (Element e : all("link"))
				if (e.getAttribute("url").equals(o.p("url", "").trim())) hit = e;
			Element e = hit;
			return o.nullable(m, e, () -> o.fields(e, "LinkTarget", null));
		}
		case "GetPlatformSettings": {
			Element e = first(root, "settings");
			return o.nullable(m, e, () -> o.fields(e, "PlatformSettings", null));
		}
		// ---- garden worlds, samples, recipes, instructions, customer gardens
		case "GetGardenworlds":
		case "GetGardenworldsEx":
			return pageOf(o, m, filter(all("gardenworld"), e -> matches(e, o.p("searchText"))),
					e -> o.obj("GardenworldItem", e, "GardenworldItem", null));
		case "GetGardenworld": {
			Element e = byId("gardenworld", id);
			if (e == null) return o.notFound(m, id);
			Map<String, String> over = new HashMap<>();
			over.put("JournalisticContribution", o.sub(() -> o.obj("JournalisticContribution", e, "GWContribution", null)));
			over.put("SamplePictures", o.sub(() -> o.list("SamplePictures", related(e, "sample"),
					x -> o.obj("SamplePictureItem", x, "SamplePictureItem", null))));
			return o.result(m, () -> o.fields(e, "Gardenworld", over));
		}
		case "GetGardenworldJournalisticContribution": {
			Element e = byId("gardenworld", id);
			return e != null ? o.result(m, () -> o.fields(e, "GWContribution", null)) : o.notFound(m, id);
		}
		case "GetPlantSamplePicture":
		case "GetGardenworldSamplePicture": {
			Element e = byId("sample", id);
			if (e == null) return o.notFound(m, id);
			Map<String, String> over = Map.of("Plants", o.sub(() -> o.list("Plants", related(e, "plant"),
					x -> o.obj("PlantItem", x, "PlantItem", null))));
			return o.result(m, () -> o.fields(e, "SamplePicture", over));
		}
		case "GetRecipes":
		case "GetRecipesEx":
			return pageOf(o, m, filter(all("recipe"), e -> matches(e, o.p("searchText"))), e -> o.obj("RecipeItem", e, "RecipeItem", null));
		case "GetRecipe": {
			Element e = byId("recipe", id);
			return e != null ? o.result(m, () -> o.fields(e, "Recipe", null)) : o.notFound(m, id);
		}
		case "GetPlantInstruction": {
			Element e = byId("instruction", id);
			return e != null ? o.result(m, () -> o.fields(e, "PlantInstruction", null)) : o.notFound(m, id);
		}
		case "GetPlantInstructions":
		case "GetPlantInstructionsEx":
			return pageOf(o, m, filter(all("instruction"), e -> matches(e, o.p("searchText"))),
					e -> o.obj("PlantInstruction", e, "PlantInstruction", null));
		case "GetValidatedCustomerGardens":
		case "GetBestValidatedCustomerGardens":
		case "GetNewestValidatedCustomerGardens":
		case "GetLastValidatedCustomerGardens": {
			List<Element> l = filter(all("garden"), e -> "true".equals(e.getAttribute("validated")));
			if (m.startsWith("GetBest")) l.sort(Comparator.comparingDouble((Element e) -> -num(e.getAttribute("AvgRating"), 0)));
			if (m.startsWith("GetNewest")) l.sort(Comparator.comparing((Element e) -> e.getAttribute("created")).reversed());
			if (m.startsWith("GetLast")) l.sort(Comparator.comparing((Element e) -> e.getAttribute("LastRated")).reversed());
			return pageOf(o, m, l, e -> o.obj("CustomerGardenItem", e, "CustomerGardenItem", null));
		}
		// ---- videos
		case "GetVideo": {
			Element e = byId("video", id);
			return e != null ? o.result(m, () -> video(o, null, e)) : o.notFound(m, id);
		}
		case "GetVideoOfTheDay": {
			List<Element> v = all("video");
			return o.nullable(m, v.isEmpty() ? null : v.get(LocalDate.now().getDayOfYear() % v.size()),
					() -> video(o, null, v.get(LocalDate.now().getDayOfYear() % v.size())));
		}
		case "GetVideosCategories": {
			List<Element> l = all("vcat");
			l.sort(Comparator.comparingDouble((Element e) -> num(e.getAttribute("Order"), 0)));
			return pageOf(o, m, l, e -> o.obj("VideoCategory", e, "VideoCategory", null));
		}
		case "GetVideos":
		case "GetVideosEx":
		case "GetCategoryVideos":
		case "GetCategoryVideosEx": {
			String cat = o.p("category");
			return pageOf(o, m, filter(all("video"), e -> matches(e, o.p("searchText"))
					&& (cat == null || split(e.getAttribute("categories")).contains(cat))), e -> video(o, "VideoItem", e));
		}
		// ---- stores
		case "GetChainStore": {
			Element e = byId("store", id);
			return e != null ? o.result(m, () -> o.obj(null, e, "ChainStore", Map.of("DistanceKm", o.leafXml("DistanceKm", "0"))))
					: o.notFound(m, id);
		}
		case "GetChainStores":
		case "GetNearestChainStores": {
			double lat = num(o.p("latitude"), 0), lon = num(o.p("longitude"), 0);
			Map<Element, Double> dist = new HashMap<>();
			for (Element e : all("store")) {
				Element a = first(e, "Adress");
				dist.put(e, a == null ? Double.MAX_VALUE
						: distanceKm(lat, lon, num(a.getAttribute("Latitude"), 0), num(a.getAttribute("Longitude"), 0)));
			}
			List<Element> l = filter(all("store"), e -> matches(e, o.p("search")));
			l.sort(Comparator.comparing(dist::get));
			return pageOf(o, m, l, e -> o.obj("ChainStoreItem", e, "ChainStoreItem",
					Map.of("DistanceKm", o.leafXml("DistanceKm", String.format(Locale.ROOT, "%.2f", dist.get(e))))));
		}
		case "FindCentreByCountryCode": {
			Element hit = null;
			for (Element e : all("centre"))
				if (e.getAttribute("country").equalsIgnoreCase(o.p("countryCode", o.country))) hit = e;
			Element e = hit;
			return o.nullable(m, e, () -> o.fields(e, "CentreInformation", null));
		}
		// ---- plant doctor
		case "GetPaginatedPlantdoctorSections":
			return pageOf(o, m, filter(all("section"), e -> matches(e, o.p("search"))), e -> o.obj("PDSectionItem", e, "PDSectionItem", null));
		case "GetPlantdoctorPlants": {
			String sec = o.p("sectionKey", "");
			List<Element> reports = filter(all("report"), r -> sec.isEmpty() || sec.equals(r.getAttribute("section")));
			return pageOf(o, m, filter(all("pdplant"), e -> matches(e, o.p("search"))
					&& reports.stream().anyMatch(r -> r.getAttribute("plant").equals(key(e)))),
					e -> o.obj("PDSectionItem", e, "PDSectionItem", null));
		}
		case "GetPlantdoctorReportsForSection":
		case "GetPlantdoctorReportsForSectionAndPlant":
		case "GetPlantdoctorReports": {
			String sec = m.equals("GetPlantdoctorReports") ? "" : o.p("sectionKey", ""), plant = o.p("plantKey", "");
			String q = o.p("search", o.p("searchText"));
			return pageOf(o, m, filter(all("report"), e -> (sec.isEmpty() || sec.equals(e.getAttribute("section")))
					&& (plant.isEmpty() || plant.equals(e.getAttribute("plant"))) && matches(e, q)),
					e -> o.obj("PDReportItem", e, "PDReportItem", report(o, e)));
		}
		case "GetPlantdoctorReport": {
			Element e = byId("report", id);
			if (e == null) return o.notFound(m, id);
			Map<String, String> over = report(o, e);
			over.put("Products", o.sub(() -> o.list("Products", related(e, "product"), x -> product(o, "ProductItem", x))));
			return o.result(m, () -> o.fields(e, "PDReport", over));
		}
		default:
			return false;
		}
	}

	/** Plants matching a search text and an ArticleSearchCondidtion string ("Type=X&Value=v|..."). */
	List<Element> searchPlants(String text, String conditions) {
		List<Element> l = filter(all("plant"), e -> matches(e, text));
		for (String seg : (conditions == null ? "" : conditions).split("\\|")) {
			Map<String, String> kv = new HashMap<>();
			for (String part : seg.split("&")) {
				String[] p = part.split("=", 2);
				if (p.length == 2) kv.put(p[0], p[1]);
			}
			String attr = CONDITIONS.get(kv.get("Type")), value = kv.get("Value");
			if ("Genus".equals(kv.get("Type")) && value != null)
				l = filter(l, e -> first(e, "NameBotanic") != null
						&& first(e, "NameBotanic").getTextContent().toLowerCase(Locale.ROOT).startsWith(value.toLowerCase(Locale.ROOT)));
			else if (attr != null && value != null) {
				// The app sends location, hardiness and water as the position in its pick list (from 0);
				// the data's codes count from 1.
				String v = String.valueOf(kv.get("Type")).matches("ArticleInfo(Location|Hardiness|Water)")
						? String.valueOf(Integer.parseInt(value) + 1) : value;
				l = filter(l, e -> split(e.getAttribute(attr)).contains(v));
			}
		}
		return l;
	}

	/** The closest plant name to a search text without hits, or null when none is near. */
	String didYouMean(String text) {
		if (text == null || text.trim().length() < 3) return null;
		String q = text.trim().toLowerCase(Locale.ROOT), best = null;
		int bestD = Math.max(2, q.length() / 3) + 1;
		for (Element e : all("plant"))
			for (String name : new String[] { "NameBotanic", "NameTranslation" })
				for (Element n : children(e)) {
					if (!n.getLocalName().equals(name)) continue;
					for (String w : n.getTextContent().split("\\s+")) {
						int d = editDistance(q, w.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}-]", ""));
						if (d < bestD) {
							bestD = d;
							best = w.replaceAll("[^\\p{L}-]", "");
						}
					}
				}
		return best;
	}

	static int editDistance(String a, String b) {
		int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) prev[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++)
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}

	boolean items(Out o, String m, List<Element> l, String shape) {
		return o.result(m, () -> o.list("Items", l, x -> o.obj(shape, x, shape, null)));
	}

	boolean pageOf(Out o, String m, List<Element> l, Consumer<Element> w) {
		return o.result(m, () -> o.page(l, w));
	}

	static boolean forCountry(Element e, String cc) {
		return cc == null || cc.isEmpty() || !e.hasAttribute("countries")
				|| split(e.getAttribute("countries").toUpperCase(Locale.ROOT)).contains(cc.toUpperCase(Locale.ROOT));
	}

	Map<String, String> contentRefs(Out o, Element e) {
		Map<String, String> over = new HashMap<>();
		over.put("ContentReferences", o.sub(() -> {
			o.open("ContentReferences");
			List<Element> jcs = related(e, "jc");
			for (String[] f : JC_FLAGS)
				o.leaf(f[0], "" + jcs.stream().anyMatch(j -> j.getAttribute("type").equals(f[1])));
			boolean plant = e.getLocalName().equals("plant");
			List<Element> products = related(e, "product");
			o.leaf("HasPlantPartners", "" + (plant && !related(e, "plant", "partner").isEmpty()));
			o.leaf("HasPlantdoctorReports", "" + !related(e, "report").isEmpty());
			o.leaf("HasPlants", "" + !crossPlants(e).isEmpty());
			o.leaf("HasProducts", "" + !products.isEmpty());
			o.leaf("HasPromotions", "" + products.stream().anyMatch(p -> first(p, "PriceNormal") != null));
			o.leaf("HasRecipes", "" + !related(e, "recipe").isEmpty());
			o.leaf("HasSimilarPlants", "" + (plant && !related(e, "plant", "similar").isEmpty()));
			o.leaf("HasVideos", "" + !related(e, "video").isEmpty());
			o.close("ContentReferences");
		}));
		return over;
	}

	Map<String, String> news(Out o, Element e) {
		Element lf = byId("leaflet", e.getAttribute("LeafletID"));
		return Map.of("LeafletDownloadUrl", o.leafXml("LeafletDownloadUrl", lf == null ? "" : o.text(lf, "DownloadURL")));
	}

	Map<String, String> report(Out o, Element e) {
		Element s = byId("section", e.getAttribute("section")), p = byId("pdplant", e.getAttribute("plant"));
		Map<String, String> over = new HashMap<>();
		over.put("Section", o.leafXml("Section", s == null ? "" : o.text(s, "Text")));
		over.put("Plant", o.leafXml("Plant", p == null ? "" : o.text(p, "Text")));
		return over;
	}

	void video(Out o, String name, Element e) {
		Map<String, String> over = Map.of("Categories", o.sub(() -> {
			List<Element> cats = new ArrayList<>();
			for (String c : split(e.getAttribute("categories")))
				if (byId("vcat", c) != null) cats.add(byId("vcat", c));
			o.list("Categories", cats, c -> o.obj("VideoCategory", c, "VideoCategory", null));
		}));
		o.obj(name, e, name == null ? "Video" : "VideoItem", over);
	}

	void product(Out o, String name, Element e) {
		o.obj(name, e, name.equals("ProductItem") ? "ProductItem" : "PromotionItem",
				Map.of("Product", o.sub(() -> o.obj("Product", e, "ProductItem", null))));
	}

	void promotions(Out o, List<Element> products) {
		o.list("Promotions", filter(products, p -> first(p, "PriceNormal") != null), p -> product(o, "PromotionItem", p));
		o.list("Products", products, p -> product(o, "ProductItem", p));
	}

	boolean cross(Out o, String m) {
		Element e = o.p("ArticleID") != null ? byId("plant", o.p("ArticleID"))
				: o.p("ProductID") != null ? byId("product", o.p("ProductID")) : byId("jc", o.p("JournalisticContributionID"));
		List<Element> none = Collections.emptyList();
		switch (m) {
		case "FindCrossJournalisticContributions":
			return pageOf(o, m, e == null ? none : filter(related(e, "jc"), j -> j.getAttribute("type").equals(o.p("type"))),
					j -> o.obj("JCItem", j, "JCItem", null));
		case "FindCrossPlantDoctorReports":
			return pageOf(o, m, e == null ? none : related(e, "report"), r -> o.obj("PDReportItem", r, "PDReportItem", report(o, r)));
		case "FindCrossPlants":
			return o.result(m, () -> o.list("Items", o.slice(e == null ? none : crossPlants(e)), x -> o.obj("PlantItem", x, "PlantItem", null)));
		case "FindCrossProducts":
			return pageOf(o, m, e == null ? none : related(e, "product"), p -> product(o, "ProductItem", p));
		case "FindCrossPromotions":
			return o.result(m, () -> promotions(o, o.slice(e == null ? none : related(e, "product"))));
		case "FindCrossRecipes":
			return pageOf(o, m, e == null ? none : related(e, "recipe"), r -> o.obj("RecipeItem", r, "RecipeItem", null));
		default:
			return o.result(m, () -> o.list("Items", o.slice(e == null ? none : related(e, "video")), v -> video(o, "VideoItem", v)));
		}
	}

	/** One stored plant as the answer, the others (same group first when difficulty > 1) as wrong choices. */
	boolean challenge(Out o, String m) {
		List<Element> plants = filter(all("plant"), e -> e.hasAttribute("pic"));
		int n = Math.max(1, Math.min((int) num(o.p("answersCount"), 4), plants.size()));
		if (plants.isEmpty()) return o.nullable(m, null, null);
		Random r = new Random();
		Element answer = plants.get(r.nextInt(plants.size()));
		List<Element> others = filter(plants, e -> e != answer);
		Collections.shuffle(others, r);
		if (num(o.p("difficulty"), 1) > 1) others.sort(Comparator.comparing(
				(Element e) -> !split(e.getAttribute("group")).stream().anyMatch(split(answer.getAttribute("group"))::contains)));
		List<Element> choice = new ArrayList<>(others.subList(0, n - 1));
		choice.add(r.nextInt(n), answer);
		return o.result(m, () -> {
			o.field(answer, "MainPicture", "P", null);
			o.list("Pictures", choice, e -> o.pictureItem("PictureItem", e));
			o.leaf("NameBotanic", o.text(answer, "NameBotanic"));
			o.leaf("NameTranslation", o.text(answer, "NameTranslation"));
			o.list("NameBotanics", choice, e -> o.leaf("b:string", o.text(e, "NameBotanic")));
			o.list("NameTranslations", choice, e -> o.leaf("b:string", o.text(e, "NameTranslation")));
		});
	}

	/**
	 * Care dates from the given day over countWeeks weeks, on the preferred weekdays (0 = Monday):
	 * on preferredDay1 every plant is watered, on preferredDay2 those with water="2" (twice a week)
	 * again; a plant with fertilize="n" is fertilized on preferredDay1 of every n-th week.
	 */
	boolean reminder(Out o, String m) {
		LocalDate start;
		try {
			start = LocalDate.of((int) num(o.p("year"), 0), (int) num(o.p("month"), 0), (int) num(o.p("day"), 0));
		} catch (RuntimeException e) {
			o.error = "Invalid date";
			return false;
		}
		List<Element> plants = new ArrayList<>();
		for (String id : split(o.p("ids", "")))
			if (byId("plant", id) != null) plants.add(byId("plant", id));
		int d1 = (int) num(o.p("preferredDay1"), 0), d2 = (int) num(o.p("preferredDay2"), 1);
		int days = 7 * (int) num(o.p("countWeeks"), 4);
		return o.result(m, () -> {
			o.open("Dates");
			for (int i = 0; i < days; i++) {
				LocalDate d = start.plusDays(i);
				int wd = d.getDayOfWeek().getValue() - 1, week = i / 7;
				if (wd != d1 && wd != d2) continue;
				List<String> water = new ArrayList<>(), fert = new ArrayList<>();
				for (Element p : plants) {
					if (wd == d1 || num(p.getAttribute("water"), 1) >= 2) water.add(key(p));
					int every = (int) num(p.getAttribute("fertilize"), 0);
					if (wd == d1 && every > 0 && week % every == 0) fert.add(key(p));
				}
				if (water.isEmpty() && fert.isEmpty()) continue;
				o.open("PlantCare");
				o.leaf("Date", d + "T00:00:00");
				o.list("WaterPlants", water, s -> o.leaf("b:long", s));
				o.list("FertilizePlants", fert, s -> o.leaf("b:long", s));
				o.leaf("Preferred", "true");
				o.close("PlantCare");
			}
			o.close("Dates");
		});
	}

	// ---------------------------------------------------------------------------------------------

	/** Response writer for one request: compact XML, a: prefix (data contract), nil for nulls. */
	class Out {
		final String base;
		final Map<String, String> params;
		StringBuilder sb = new StringBuilder();
		String lang, country, error;

		Out(String base, Map<String, String> params) {
			this.base = base;
			this.params = params;
		}

		String p(String name) {
			return params.get(name);
		}

		String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		boolean result(String m, Runnable body) {
			sb.append("<").append(m).append("Result>");
			body.run();
			sb.append("</").append(m).append("Result>");
			return true;
		}

		/** Result for methods whose client accepts null: nil when the item is unknown. */
		boolean nullable(String m, Object item, Runnable body) {
			if (item == null) {
				sb.append("<").append(m).append("Result i:nil=\"true\"/>");
				return true;
			}
			return result(m, body);
		}

		boolean notFound(String m, String id) {
			error = m + ": no item with id " + id;
			return false;
		}

		String sub(Runnable r) {
			StringBuilder keep = sb;
			sb = new StringBuilder();
			r.run();
			String s = sb.toString();
			sb = keep;
			return s;
		}

		void open(String name) {
			sb.append('<').append(q(name)).append('>');
		}

		void close(String name) {
			sb.append("</").append(q(name)).append('>');
		}

		String q(String name) {
			return name.indexOf(':') < 0 ? "a:" + name : name;
		}

		void leaf(String name, String v) {
			if (v == null) sb.append('<').append(q(name)).append(" i:nil=\"true\"/>");
			else if (v.isEmpty()) sb.append('<').append(q(name)).append("/>");
			else sb.append('<').append(q(name)).append('>').append(esc(v.replace("{base}", base))).append("</").append(q(name)).append('>');
		}

		String leafXml(String name, String v) {
			return sub(() -> leaf(name, v));
		}

		/** The paging slice pageIndex/pageSize of a list (all when no paging is asked). */
		<T> List<T> slice(List<T> l) {
			long size = (long) num(p("pageSize", ""), Integer.MAX_VALUE), index = (long) num(p("pageIndex", ""), 0);
			if (size <= 0) return Collections.emptyList();
			long from = Math.min(l.size(), index * size);
			return l.subList((int) from, (int) Math.min(l.size(), from + size));
		}

		void page(List<Element> l, Consumer<Element> w) {
			long size = (long) num(p("pageSize", ""), Integer.MAX_VALUE);
			leaf("PageIndex", "" + (long) num(p("pageIndex", ""), 0));
			leaf("PageSize", "" + size);
			leaf("TotalCount", "" + l.size());
			leaf("TotalPages", "" + (size <= 0 ? 0 : (l.size() + size - 1) / size));
			list("Items", slice(l), w);
		}

		<T> void list(String name, List<T> l, Consumer<T> w) {
			if (l.isEmpty()) {
				sb.append('<').append(q(name)).append("/>");
				return;
			}
			open(name);
			for (T t : l) w.accept(t);
			close(name);
		}

		/** Text of a field: attribute, else the child in the session language (else without lang, else the first). */
		String text(Element e, String name) {
			if (e.hasAttribute(name)) return e.getAttribute(name);
			Element c = pick(e, name);
			return c == null ? null : c.getTextContent();
		}

		Element pick(Element e, String name) {
			Element any = null, neutral = null;
			for (Element c : children(e)) {
				if (!c.getLocalName().equals(name)) continue;
				if (c.getAttribute("lang").equalsIgnoreCase(lang)) return c;
				if (!c.hasAttribute("lang") && neutral == null) neutral = c;
				if (any == null) any = c;
			}
			return neutral != null ? neutral : any;
		}

		void obj(String name, Element e, String shape, Map<String, String> over) {
			if (name == null) {
				fields(e, shape, over);
				return;
			}
			open(name);
			fields(e, shape, over);
			close(name);
		}

		void objOrNil(String name, Element e, String shape) {
			if (e == null) leaf(name, null);
			else obj(name, e, shape, null);
		}

		void fields(Element e, String shape, Map<String, String> over) {
			for (String f : SHAPES.get(shape)) {
				int c = f.indexOf(':');
				field(e, f.substring(0, c), f.substring(c + 1), over);
			}
		}

		/**
		 * Types: S string (absent: empty), N number (absent: 0), n number or nil, B boolean (absent:
		 * false), T date (yyyy-MM-dd in the data) or nil, P MainPicture from the item's pic attribute,
		 * Q PictureItem from pic, I picture URL of the item's ID, R copy of the data element, C computed
		 * (given in over, else nil), @F the value of field F, [X list of shape X ([s strings), X object.
		 */
		void field(Element e, String name, String type, Map<String, String> over) {
			if (over != null && over.containsKey(name)) {
				sb.append(over.get(name));
				return;
			}
			String v = text(e, name);
			switch (type) {
			case "S": leaf(name, v == null ? "" : v); break;
			case "N": leaf(name, v == null || v.isEmpty() ? "0" : v); break;
			case "n": leaf(name, v == null || v.isEmpty() ? null : v); break;
			case "B": leaf(name, v == null || v.isEmpty() ? "false" : v); break;
			case "T": leaf(name, v == null || v.isEmpty() ? null : v.length() == 10 ? v + "T00:00:00" : v); break;
			case "I": leaf(name, imageUrl(key(e))); break;
			case "P":
				if (!e.hasAttribute("pic")) leaf(name, null);
				else {
					open(name);
					leaf("ID", e.getAttribute("pic"));
					leaf("Title", title(e));
					leaf("Similar", "false");
					leaf("Url", imageUrl(e.getAttribute("pic")));
					close(name);
				}
				break;
			case "Q":
				if (!e.hasAttribute("pic")) leaf(name, null);
				else pictureItem(name, e);
				break;
			case "R": {
				Element c = pick(e, name);
				if (c == null) leaf(name, null);
				else copy(c);
				break;
			}
			case "C": leaf(name, null); break;
			default:
				if (type.startsWith("@")) leaf(name, text(e, type.substring(1)));
				else if (type.equals("[s")) list(name, v == null ? Collections.<String>emptyList() : split(v), s -> leaf("b:string", s));
				else if (type.startsWith("[")) {
					Element c = pick(e, name);
					list(name, c == null ? Collections.<Element>emptyList() : children(c), x -> obj(type.substring(1), x, type.substring(1), null));
				} else objOrNil(name, pick(e, name), type);
			}
		}

		void pictureItem(String name, Element e) {
			open(name);
			leaf("ID", e.getAttribute("pic"));
			leaf("Similar", "false");
			leaf("Title", title(e));
			leaf("Url", imageUrl(e.getAttribute("pic")));
			close(name);
		}

		String title(Element e) {
			for (String n : new String[] { "Title", "Name", "NameTranslation", "TitleShort" }) {
				String t = text(e, n);
				if (t != null) return t;
			}
			return "";
		}

		String imageUrl(String id) {
			return base + "/Files/GetImage/?id=" + id;
		}

		/** Copies a data element (language alternatives picked) into the response. */
		void copy(Element e) {
			List<Element> kids = children(e);
			if (kids.isEmpty()) {
				leaf(e.getLocalName(), e.getTextContent());
				return;
			}
			open(e.getLocalName());
			for (Element k : kids)
				if (!k.hasAttribute("lang") || pick(e, k.getLocalName()) == k) copy(k);
			close(e.getLocalName());
		}
	}
}
