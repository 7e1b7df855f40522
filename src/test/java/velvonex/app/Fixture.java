package velvonex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import velvonex.beans.MdShared;

/**
 * A configured device with a database, as the configuration screen and a sync leave them: the
 * settings that FrmConfigurar writes, and the database file at the path GestorBD opens, made from
 * the schema that ships in src/main/sql plus the test rows of velvonex/datos.sql.
 */
public final class Fixture {
    public static final String LICENCIA = "ABC", EMISOR = "01", EMPRESA = "001", DELEGACION = "00";

    private Fixture() {}

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings FrmConfigurar saves, pointing at this machine. */
    public static SharedPreferences configura() {
        SharedPreferences prefs = ctx().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        prefs.edit().putString("licencia", LICENCIA).putString("emisor", EMISOR)
                .putString("empresa", EMPRESA).putString("delegacion", DELEGACION)
                .putString("usuario", "velvonex").putString("contraseña", "velvonex")
                .putString("conexion", "127.0.0.1").putString("externa", "127.0.0.1")
                .putString("puerto", "2121").putString("puertoext", "2121").putString("puertoWS", "8089")
                .putBoolean("sdBD", true).putBoolean("sdIMG", false)
                .putInt("retardobt", 0).putInt("retardobtli", 0).commit();
        return prefs;
    }

    /** Path of the database file that GestorBD opens for the configured device. */
    public static File ficheroBD() {
        return new File(MdShared.NombreBDTotal(LICENCIA, EMISOR, EMPRESA, DELEGACION, true, ctx()));
    }

    /** Creates the database file from the shipped schema and the given SQL resources (velvonex/datos.sql first). */
    public static void creaBD(String... recursos) throws Exception {
        File f = ficheroBD();
        f.getParentFile().mkdirs();
        f.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        try {
            ejecuta(db, new String(Files.readAllBytes(Paths.get("src/main/sql/schema.sql")), StandardCharsets.UTF_8));
            ejecuta(db, recurso("velvonex/datos.sql"));
            for (String r : recursos) ejecuta(db, recurso(r));
        } finally {
            db.close();
        }
    }

    /** Opens the configured database read-write, for a test's own rows and checks. */
    public static SQLiteDatabase abreBD() {
        return SQLiteDatabase.openDatabase(ficheroBD().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Settings and database in place, then the launcher screen started (it runs ComprobarVersion). */
    public static ActivityController<FrmStart> arranca(String... recursos) throws Exception {
        configura();
        creaBD(recursos);
        return Robolectric.buildActivity(FrmStart.class).setup();
    }

    private static String recurso(String nombre) throws Exception {
        try (InputStream in = Fixture.class.getClassLoader().getResourceAsStream(nombre);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Runs each statement of a script (statements end with ';' at the end of a line; '--' comments). */
    static void ejecuta(SQLiteDatabase db, String script) {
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
