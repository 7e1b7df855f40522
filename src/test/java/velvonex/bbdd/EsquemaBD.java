package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A database made from the schema that ships in src/main/sql, for the data-layer tests and Fixture. */
public final class EsquemaBD {
    private EsquemaBD() {}

    /** An empty in-memory database with the shipped schema. */
    public static SQLiteDatabase nueva() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        ejecuta(db, new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql")), StandardCharsets.UTF_8));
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
}
