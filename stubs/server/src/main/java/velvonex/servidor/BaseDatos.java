package velvonex.servidor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The back office's own database (stand-in for the company's ERP data): an SQLite file built at
 * each start from the schema that ships with the app (schema.sql) and this server's sample rows
 * (datos-servidor.sql), both read from the classpath. The database that sync sends is a copy of it.
 */
public final class BaseDatos implements AutoCloseable {
	private final Connection oConexion;

	/** Builds the file anew from the two scripts and keeps it open. */
	public BaseDatos(File fichero) throws IOException, SQLException {
		fichero.delete();
		oConexion = DriverManager.getConnection("jdbc:sqlite:" + fichero.getPath());
		try (Statement st = oConexion.createStatement()) {
			for (String cScript : new String[] {"schema.sql", "datos-servidor.sql"}) {
				for (String cSentencia : sentencias(leeRecurso(cScript))) {
					st.execute(cSentencia);
				}
			}
		}
	}

	private static String leeRecurso(String cNombre) throws IOException {
		try (InputStream in = BaseDatos.class.getResourceAsStream(cNombre)) {
			if (in == null) {
				throw new IOException("Falta el recurso " + cNombre);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The script's statements: comments dropped, split at each ';' that ends a line. */
	static List<String> sentencias(String cScript) {
		List<String> lista = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (String cLinea : cScript.split("\n")) {
			String l = cLinea.replaceAll("--.*$", "");
			if (l.trim().isEmpty()) continue;
			sb.append(l).append('\n');
			if (l.trim().endsWith(";")) {
				lista.add(sb.toString());
				sb.setLength(0);
			}
		}
		return lista;
	}

	private PreparedStatement prepara(String cSql, Object... args) throws SQLException {
		PreparedStatement ps = oConexion.prepareStatement(cSql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/** Rows of a query, each value as text ("" for NULL). */
	public synchronized List<String[]> filas(String cSql, Object... args) throws SQLException {
		List<String[]> lista = new ArrayList<>();
		try (PreparedStatement ps = prepara(cSql, args); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] fila = new String[n];
				for (int i = 0; i < n; i++) {
					String c = rs.getString(i + 1);
					fila[i] = c == null ? "" : c;
				}
				lista.add(fila);
			}
		}
		return lista;
	}

	/** Runs an INSERT/UPDATE/DELETE and returns the rows it touched. */
	public synchronized int ejecuta(String cSql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepara(cSql, args)) {
			return ps.executeUpdate();
		}
	}

	/** A consistent copy of the database in another file, without the server's own tables. */
	public synchronized void copia(File destino, String... tablasPropias) throws SQLException {
		destino.delete();
		ejecuta("VACUUM INTO ?", destino.getPath());
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + destino.getPath());
				Statement st = c.createStatement()) {
			for (String cTabla : tablasPropias) {
				st.execute("DROP TABLE " + cTabla);
			}
		}
	}

	@Override
	public void close() throws SQLException {
		oConexion.close();
	}
}
