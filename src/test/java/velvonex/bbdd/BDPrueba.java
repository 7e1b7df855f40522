package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** An in-memory database made from the shipped schema plus the app's own CREATE statements a test needs. */
public final class BDPrueba {
    private BDPrueba() {}

    static SQLiteDatabase crea(String... creates) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        ejecuta(db, new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql")), StandardCharsets.UTF_8));
        for (String c : creates) db.execSQL(c);
        return db;
    }

    /** Runs each statement of a script (statements end with ';' at the end of a line; '--' comments). */
    public static void ejecuta(SQLiteDatabase db, String script) {
        StringBuilder sb = new StringBuilder();
        for (String linea : script.split("\n")) {
            String l = linea.replaceAll("--.*$", "");
            if (l.trim().isEmpty()) continue;
            sb.append(l).append('\n');
            if (l.trim().endsWith(";")) {
                db.execSQL(sb.toString());
                sb.setLength(0);
            }
        }
    }

    /** The columns of the first row of a query, as text. */
    static String fila(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            if (!c.moveToFirst()) return null;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
            return sb.toString();
        }
    }
}
