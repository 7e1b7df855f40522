package velvonex.servidor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the company's back office, which can't be had here, run on this machine:
 * - FTP (Apache FtpServer) over the folder dir/ftp, for the user and password of the app's
 *   settings: the zipped database that sync receives (FormaNombreBD with ".zip", one entry named
 *   FormaNombreBD), /imagenes/ and /logo/ with placeholder images, and the files the app sends;
 * - the SOAP 1.1 web service at http://host:ws/wsa/wsa1 (namespace urn:Tera:WSPrueba), each
 *   answer computed from the request and the server's database (BaseDatos);
 * - the web notes page /notas/index.aspx, on the web service's server: its port goes into
 *   GENERAL.fcGenVarios[35..40], where the app reads the notes' port.
 * Arguments key=value: host ftp ws dir licencia emisor empresa delegacion usuario clave.
 */
public final class Servidor {
	private static final String NS = "urn:Tera:WSPrueba";
	private final Map<String, String> oConf = new HashMap<>(Map.of("host", "127.0.0.1", "ftp", "2121",
			"ws", "8089", "licencia", "ABC", "emisor", "01", "empresa", "001", "delegacion", "00",
			"usuario", "velvonex", "clave", "velvonex"));
	private File fRaiz, fFtp;
	private String cNombreBD;
	private BaseDatos bd;

	/** A SOAP Fault for the caller: the request cannot be served. */
	private static final class Fallo extends Exception {
		Fallo(String cMensaje) {
			super(cMensaje);
		}
	}

	public static void main(String[] args) throws Exception {
		new Servidor().arranca(args);
	}

	private void arranca(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		File fClases = new File(Servidor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		oConf.put("dir", new File(fClases.getParentFile(), "oficina").getPath());
		for (String a : args) {
			int i = a.indexOf('=');
			if (i < 1 || !oConf.containsKey(a.substring(0, i))) throw new IllegalArgumentException("Argumento: " + a);
			oConf.put(a.substring(0, i), a.substring(i + 1));
		}
		fRaiz = new File(oConf.get("dir")).getAbsoluteFile();
		fFtp = new File(fRaiz, "ftp");
		Files.createDirectories(new File(fFtp, "imagenes").toPath());
		Files.createDirectories(new File(fFtp, "logo").toPath());
		cNombreBD = String.format(Locale.ROOT, "BDMOV%s%02d%03d%02d.db", oConf.get("licencia"), numero(oConf.get("emisor")),
				numero(oConf.get("empresa")), numero(oConf.get("delegacion")));
		bd = new BaseDatos(new File(fRaiz, "servidor.db"));
		bd.ejecuta("UPDATE GENERAL SET fcGenVarios = substr(fcGenVarios, 1, 35) || printf('%5s', ?) || substr(fcGenVarios, 41)",
				numero(oConf.get("ws")));
		publicaBD();
		for (String[] f : bd.filas("SELECT DISTINCT fcArtImgFich FROM ARTIMG WHERE trim(fcArtImgFich) <> ''")) {
			imagen(new File(fFtp, "imagenes/" + new File(f[0].trim()).getName()), f[0].hashCode());
		}
		imagen(new File(fFtp, "logo/logo.png"), 0x1f4e99);

		FtpServerFactory oFtp = new FtpServerFactory();
		ListenerFactory oEscucha = new ListenerFactory();
		oEscucha.setServerAddress(oConf.get("host"));
		oEscucha.setPort(numero(oConf.get("ftp")));
		oFtp.addListener("default", oEscucha.createListener());
		BaseUser oUsuario = new BaseUser();
		oUsuario.setName(oConf.get("usuario"));
		oUsuario.setPassword(oConf.get("clave"));
		oUsuario.setHomeDirectory(fFtp.getPath());
		oUsuario.setAuthorities(List.of(new WritePermission()));
		oFtp.getUserManager().save(oUsuario);
		oFtp.createServer().start();

		HttpServer oWs = HttpServer.create(new InetSocketAddress(oConf.get("host"), numero(oConf.get("ws"))), 0);
		oWs.createContext("/wsa/wsa1", this::atiende);
		oWs.createContext("/notas/", this::notas);
		oWs.start();
		System.out.println("Oficina: FTP " + oConf.get("host") + ":" + oConf.get("ftp") + " sobre " + fFtp
				+ " (" + cNombreBD.replace(".db", ".zip") + "), SOAP http://" + oConf.get("host") + ":"
				+ oConf.get("ws") + "/wsa/wsa1, notas http://" + oConf.get("host") + ":" + oConf.get("ws") + "/notas/index.aspx");
	}

	private static int numero(String c) throws Fallo {
		try {
			return Integer.parseInt(c == null ? "" : c.trim());
		} catch (NumberFormatException e) {
			throw new Fallo("Valor no numerico: " + c);
		}
	}

	/** The zip that sync downloads: a copy of the database (without the server's own tables). */
	private synchronized void publicaBD() throws Exception {
		File fCopia = new File(fRaiz, cNombreBD), fTmp = new File(fRaiz, "publica.tmp");
		bd.copia(fCopia, "NOTIFICACIONES");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(fTmp))) {
			z.putNextEntry(new ZipEntry(cNombreBD));
			Files.copy(fCopia.toPath(), z);
			z.closeEntry();
		}
		Files.move(fTmp.toPath(), new File(fFtp, cNombreBD.replace(".db", ".zip")).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		fCopia.delete();
	}

	/** A placeholder picture: one solid colour, in the format its name ends with. */
	private static void imagen(File f, int iColor) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		var g = img.createGraphics();
		g.setColor(new Color(iColor & 0x7f7f7f));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		String cExt = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		ImageIO.write(img, cExt.equals("png") ? "png" : "jpg", f);
	}

	// ------------------------------------------------------------------ web notes

	/**
	 * index.aspx?emp=&del=&usu=&cli=&direnv= as FrmVentas2 builds it: a plain HTML page with the
	 * notes the back office holds (WEBNOTAS, not annulled) for that client and delivery address,
	 * the newest first, the app's yyyymmdd and hhmmss shown as dd/mm/yyyy and hh:mm:ss.
	 */
	private void notas(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String cQuery = ex.getRequestURI().getRawQuery();
		for (String c : cQuery == null ? new String[0] : cQuery.split("&")) {
			int i = c.indexOf('=');
			if (i > 0) p.put(c.substring(0, i), URLDecoder.decode(c.substring(i + 1), StandardCharsets.UTF_8));
		}
		String cCli = param(p, "cli");
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Notas</title></head><body>");
		int iEstado = 200;
		try {
			compruebaEmpresa(param(p, "emp"), param(p, "del"));
			int iDE = numero(param(p, "direnv"));
			List<String[]> f = bd.filas("SELECT substr(ffWNFecha, 7, 2) || '/' || substr(ffWNFecha, 5, 2) || '/' || substr(ffWNFecha, 1, 4),"
					+ " substr(ffWNHora, 1, 2) || ':' || substr(ffWNHora, 3, 2) || ':' || substr(ffWNHora, 5, 2), fcWNUsuario, fcWNTexto"
					+ " FROM WEBNOTAS WHERE fiWNEmpresa = ?"
					+ " AND fiWNDelegacion = ? AND trim(fcWNCliente) = ? AND fiWNDirEnvio = ? AND IFNULL(fcWNAnula, '0') <> '1'"
					+ " ORDER BY fiWNRegistro DESC", numero(param(p, "emp")), numero(param(p, "del")), cCli, iDE);
			sb.append("<h1>Notas del cliente ").append(escapa(cCli)).append(String.format(Locale.ROOT, "/%03d", iDE)).append("</h1>");
			if (f.isEmpty()) {
				sb.append("<p>Sin notas</p>");
			} else {
				sb.append("<table><tr><th>Fecha</th><th>Hora</th><th>Usuario</th><th>Nota</th></tr>");
				for (String[] r : f) {
					sb.append("<tr>");
					for (String c : r) sb.append("<td>").append(escapa(c.trim())).append("</td>");
					sb.append("</tr>");
				}
				sb.append("</table>");
			}
		} catch (Exception e) {
			iEstado = e instanceof Fallo ? 400 : 500;
			sb.append("<p>").append(escapa(String.valueOf(e.getMessage()))).append("</p>");
		}
		envia(ex, iEstado, "text/html", sb.append("</body></html>").toString());
	}

	private static void envia(HttpExchange ex, int iEstado, String cTipo, String cCuerpo) throws IOException {
		byte[] a = cCuerpo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", cTipo + "; charset=utf-8");
		ex.sendResponseHeaders(iEstado, a.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a);
		}
	}

	// ------------------------------------------------------------------ SOAP

	private void atiende(HttpExchange ex) throws IOException {
		String cRespuesta;
		int iEstado = 200;
		try {
			Element oRaiz;
			try {
				DocumentBuilderFactory oFab = DocumentBuilderFactory.newInstance();
				oFab.setNamespaceAware(true);
				oRaiz = oFab.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			} catch (Exception e) {
				throw new Fallo("Peticion SOAP no valida: " + e.getMessage());
			}
			Element oCuerpo = hijo(oRaiz, "Body");
			Element oMetodo = oCuerpo == null ? null : hijo(oCuerpo, null);
			if (oMetodo == null) throw new Fallo("Peticion SOAP sin cuerpo");
			Map<String, String> p = new HashMap<>();
			for (Node n = oMetodo.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
			}
			String cMetodo = oMetodo.getLocalName();
			cRespuesta = "<ns:" + cMetodo + "Response xmlns:ns=\"" + NS + "\">" + responde(cMetodo, p)
					+ "</ns:" + cMetodo + "Response>";
		} catch (Exception e) {
			iEstado = 500;
			cRespuesta = "<soap:Fault><faultcode>soap:" + (e instanceof Fallo ? "Client" : "Server")
					+ "</faultcode><faultstring>" + escapa(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
		}
		envia(ex, iEstado, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + cRespuesta
				+ "</soap:Body></soap:Envelope>");
	}

	private static Element hijo(Element oPadre, String cNombre) {
		for (Node n = oPadre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (cNombre == null || cNombre.equals(n.getLocalName()))) return (Element) n;
		}
		return null;
	}

	private static String escapa(String c) {
		return c.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The reply's properties in order: name, value, name, value... (an empty value, an empty element). */
	private static String elementos(Object... aNomVal) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < aNomVal.length; i += 2) {
			sb.append('<').append(aNomVal[i]).append('>').append(escapa(String.valueOf(aNomVal[i + 1])))
					.append("</").append(aNomVal[i]).append('>');
		}
		return sb.toString();
	}

	private static String param(Map<String, String> p, String cNombre) {
		return p.getOrDefault(cNombre, "").trim();
	}

	private void compruebaEmpresa(String cEmp, String cDel) throws Fallo {
		if (numero(cEmp) != numero(oConf.get("empresa")) || numero(cDel) != numero(oConf.get("delegacion"))) {
			throw new Fallo("Empresa " + cEmp + " delegacion " + cDel + " no servida");
		}
	}

	private String responde(String cMetodo, Map<String, String> p) throws Exception {
		switch (cMetodo) {
		case "pWSExisteCIF": {
			// The tax agency's check: a well-formed NIF/NIE/CIF is identified, with the name the
			// company knows for it, or else the name sent.
			String cCif = param(p, "pcCIF").toUpperCase(Locale.ROOT);
			if (cCif.isEmpty()) throw new Fallo("Falta el CIF");
			if (!cifValido(cCif)) return elementos("result", 1, "pcMensaje", "NO IDENTIFICADO", "pcCIF", cCif, "pcNombre", "");
			List<String[]> f = bd.filas("SELECT fcCliNomFis FROM CLIENTES WHERE upper(trim(fcCliCif)) = ?", cCif);
			return elementos("result", 0, "pcMensaje", "IDENTIFICADO", "pcCIF", cCif, "pcNombre",
					f.isEmpty() ? param(p, "pcNom").toUpperCase(Locale.ROOT) : f.get(0)[0]);
		}
		case "pWSCifExiTera": {
			compruebaEmpresa(param(p, "piEmp"), param(p, "piDel"));
			String cCif = param(p, "pcCIF").toUpperCase(Locale.ROOT);
			List<String[]> f = bd.filas("SELECT trim(fcCliCod), fcCliNomFis FROM CLIENTES WHERE upper(trim(fcCliCif)) = ?"
					+ " ORDER BY fiCli_Ind", cCif);
			return f.isEmpty() ? elementos("result", 1, "pcCodigo", "no existe", "pcCIF", cCif, "pcNombre", "")
					: elementos("result", 0, "pcCodigo", f.get(0)[0], "pcCIF", cCif, "pcNombre", f.get(0)[1]);
		}
		case "pWSAltaCliente":
			return altaCliente(p);
		case "pWSNotificaciones":
			return notificaciones(p);
		case "pWSRecibirFichero":
			return recibeFichero(p);
		default:
			throw new Fallo("Metodo no servido: " + cMetodo);
		}
	}

	/** NIF (8 digits + letter), NIE (X/Y/Z + 7 digits + letter) or CIF (letter + 7 digits + control). */
	static boolean cifValido(String c) {
		String cLetras = "TRWAGMYFPDXBNJZSQVHLCKE";
		if (c.matches("[XYZ0-9][0-9]{7}[A-Z]")) {
			int n = Integer.parseInt("XYZ".indexOf(c.charAt(0)) >= 0 ? "XYZ".indexOf(c.charAt(0)) + c.substring(1, 8) : c.substring(0, 8));
			return cLetras.charAt(n % 23) == c.charAt(8);
		}
		if (!c.matches("[ABCDEFGHJNPQRSUVW][0-9]{7}[0-9A-J]")) return false;
		int iSuma = 0;
		for (int i = 1; i <= 7; i++) {
			int d = c.charAt(i) - '0';
			iSuma += i % 2 == 1 ? (2 * d) / 10 + (2 * d) % 10 : d;
		}
		int iControl = (10 - iSuma % 10) % 10;
		return c.charAt(8) == (char) ('0' + iControl) || c.charAt(8) == "JABCDEFGHI".charAt(iControl);
	}

	/** Registers the client in the company's file with the next free code. */
	private String altaCliente(Map<String, String> p) throws Exception {
		compruebaEmpresa(param(p, "piEmpre"), param(p, "piDeleg"));
		String cCif = param(p, "tmpcNWCif").toUpperCase(Locale.ROOT), cNom = param(p, "tmpcNWNomFis");
		if (cCif.isEmpty() || cNom.isEmpty()) throw new Fallo("Faltan el nombre fiscal o el CIF");
		if (!cifValido(cCif)) throw new Fallo("CIF no valido: " + cCif);
		List<String[]> f = bd.filas("SELECT trim(fcCliCod) FROM CLIENTES WHERE upper(trim(fcCliCif)) = ?", cCif);
		if (!f.isEmpty()) throw new Fallo("El CIF " + cCif + " ya es el cliente " + f.get(0)[0]);
		String[] aSig = bd.filas("SELECT COALESCE(MAX(CAST(trim(fcCliCod) AS INTEGER)), 0) + 1, COALESCE(MAX(fiCli_Ind), 0) + 1"
				+ " FROM CLIENTES").get(0);
		String cCod = String.format("%10s", aSig[0]);
		double dLat = Double.parseDouble("0" + param(p, "tmpdNWLat")), dLon = Double.parseDouble("0" + param(p, "tmpdNWLon"));
		bd.ejecuta("INSERT INTO CLIENTES (fiCli_Ind, fcCliCod, fiCliDE, fcCliNomFis, fcCliNomCom, fcCliPers, fcCliCif, fcCliSig,"
				+ " fcCliDom, fcCliNum, fcCliCodPos, fcCliPob, fcCliProv, fcCliSitu, fdGPSLatFis, fdGPSLonFis, fdGPSLatEnt,"
				+ " fdGPSLonEnt, fcCliMAper, fcCliMCier, fcCliTAper, fcCliTCier, fdCliDtoMer)"
				+ " VALUES (?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '1', ?, ?, ?, ?, ?, ?, ?, ?, 0)",
				numero(aSig[1]), cCod, cNom, param(p, "tmpcNWNomCom"), param(p, "tmpcNWTacto"), cCif, param(p, "tmpcNWSig"),
				param(p, "tmpcNWDom"), param(p, "tmpcNWNum"), param(p, "tmpcNWCodPos"), param(p, "tmpcNWPob"),
				param(p, "tmpcNWProv"), dLat, dLon, dLat, dLon, param(p, "tmpcNWMAper"), param(p, "tmpcNWMCier"),
				param(p, "tmpcNWTAper"), param(p, "tmpcNWTCier"));
		bd.ejecuta("INSERT INTO ENTREGA (fcETCod, fiETDE, fcETSig, fcETDom, fcETNum, fcETPob, fcETPos, fcETPrv)"
				+ " VALUES (?, 0, ?, ?, ?, ?, ?, ?)", cCod, param(p, "tmpcNWSig"), param(p, "tmpcNWDom"),
				param(p, "tmpcNWNum"), param(p, "tmpcNWPob"), param(p, "tmpcNWCodPos"), param(p, "tmpcNWProv"));
		publicaBD();
		return elementos("result", 0, "pcCodigo", cCod.trim(), "pcCIF", cCif, "pcNombre", cNom);
	}

	/**
	 * Option 1 lists the client's notifications still alive (plus the agent's general ones, with no
	 * client); option 2 first closes those the rep may dismiss (of pcTipo and piID when given).
	 * The rows go in a table element; with none it holds a bare newline, as the caller tests.
	 */
	private String notificaciones(Map<String, String> p) throws Exception {
		int iOpcion = numero(param(p, "piOpcion"));
		if (iOpcion != 1 && iOpcion != 2) throw new Fallo("Opcion no valida: " + iOpcion);
		String cFiltro = " WHERE fiNotEmp = ? AND fiNotDel = ? AND fcNotMatado <> '1' AND ((trim(fcNotCli) = ? AND fiNotDE = ?)"
				+ " OR (trim(fcNotCli) = '' AND fiNotAge IN (0, ?)))";
		Object[] aFiltro = {numero(param(p, "piEmp")), numero(param(p, "piDel")), param(p, "pcCliente"),
				numero(param(p, "pcDE")), numero(param(p, "piAgente"))};
		String cMensaje = "";
		if (iOpcion == 2) {
			int n = bd.ejecuta("UPDATE NOTIFICACIONES SET fcNotMatado = '1'" + cFiltro + " AND fcNotPermiteAnu = '1'"
					+ " AND (? = '' OR fcNotTipo = ?) AND (? = 0 OR fiNotID = ?)", aFiltro[0], aFiltro[1], aFiltro[2],
					aFiltro[3], aFiltro[4], param(p, "pcTipo"), param(p, "pcTipo"), numero("0" + param(p, "piID")),
					numero("0" + param(p, "piID")));
			cMensaje = n + " anuladas. ";
		}
		List<String[]> f = bd.filas("SELECT fiNotEmp, fiNotDel, fcNotTipo, fiNotID, fcNotCli, fiNotDE, fcNotArt, fiNotPres,"
				+ " fiNotLotProm, fcNotAgru, fcNotDesde, fcNotHasta, fcNotPermiteAnu, fcNotMatado, fcNotMess, fcNotManual"
				+ " FROM NOTIFICACIONES" + cFiltro + " ORDER BY fiNotID", aFiltro);
		StringBuilder sb = new StringBuilder(f.isEmpty() ? "\n" : "");
		for (String[] r : f) {
			sb.append("<ttNotificacionesRow>").append(elementos("fiEmp", r[0], "fiDel", r[1], "fcTipo", r[2], "fiID", r[3],
					"fcCliente", r[4], "fiDE", r[5], "fcArticulo", r[6], "fiPres", r[7], "fiLotProm", r[8], "fcAgru", r[9],
					"fcDesde", r[10], "fcHasta", r[11], "fcPermiteAnu", r[12], "fcMatado", r[13], "fcMensaje", r[14],
					"fcManual", r[15])).append("</ttNotificacionesRow>");
		}
		return elementos("result", f.size(), "pcMensaje", cMensaje + f.size() + " notificaciones")
				+ "<ttNotificaciones>" + sb + "</ttNotificaciones>";
	}

	/** Stores the decoded file under dir, in the folder the request names (C:\ANDROIDCOPIAS\<lic>\). */
	private String recibeFichero(Map<String, String> p) throws Exception {
		String cNombre = param(p, "pcNombreFichero");
		if (!cNombre.matches("[^/\\\\:]+") || cNombre.startsWith(".")) throw new Fallo("Nombre de fichero no valido: " + cNombre);
		byte[] aDatos;
		try {
			aDatos = Base64.getMimeDecoder().decode(param(p, "pcFichero"));
		} catch (IllegalArgumentException e) {
			throw new Fallo("El fichero no viene en Base64");
		}
		if (aDatos.length == 0) throw new Fallo("Fichero vacio: " + cNombre);
		Path oCarpeta = fRaiz.toPath();
		for (String c : param(p, "pcRutaFichero").split("[\\\\/]+")) {
			if (!c.isEmpty() && !c.endsWith(":") && !c.matches("\\.+")) oCarpeta = oCarpeta.resolve(c);
		}
		if (oCarpeta.equals(fRaiz.toPath())) throw new Fallo("Falta la carpeta de destino");
		Files.createDirectories(oCarpeta);
		Files.write(oCarpeta.resolve(cNombre), aDatos);
		return elementos("result", 0, "pcMensaje", "Recibido " + fRaiz.toPath().relativize(oCarpeta.resolve(cNombre))
				+ " (" + aDatos.length + " bytes)");
	}
}
