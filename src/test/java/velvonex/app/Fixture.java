package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import velvonex.bbdd.BDPrueba;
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

    /** The text a screen's TextView (or EditText, Button) shows. */
    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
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

    /** WorkManager's start-up, which the platform runs from the manifest's provider before any screen. */
    public static void iniciaWorkManager() {
        try {
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "velvonex.app.androidx-startup");
        } catch (IllegalStateException yaIniciado) {
            // a previous test of this sandbox already started it
        }
    }

    /**
     * Presses {@code boton}, whose click opens one of the app's blocking dialogs (a nested
     * Looper.loop() that a button's handler ends by throwing), and answers it with the dialog
     * button {@code idRespuesta}. Robolectric's main looper cannot run nested, so the click runs on
     * a thread with its own looper, as the user's thread would: the dialog, its loop and the rest
     * of the click's code run there, and the answer is posted to that loop. The thread's looper
     * ends with the dialog, so this serves one blocking dialog per screen instance. Returns the
     * dialog that was answered.
     */
    public static android.app.Dialog respondeDialogo(View boton, int idRespuesta) throws Exception {
        Looper[] bucle = new Looper[1];
        CountDownLatch listo = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        Thread hilo = new Thread(() -> {
            Looper.prepare();
            bucle[0] = Looper.myLooper();
            listo.countDown();
            try {
                boton.performClick();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        hilo.start();
        listo.await();
        Handler manejador = new Handler(bucle[0]);
        manejador.post(() -> ShadowDialog.getLatestDialog().findViewById(idRespuesta).performClick());
        // A dialog whose button only dismisses it (an Aceptar notice) leaves its loop running:
        // the user goes on from there, as when the loop ends.
        manejador.post(() -> Looper.myLooper().quit());
        hilo.join(20000);
        if (error[0] != null) throw new AssertionError(error[0]);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String recurso(String nombre) throws Exception {
        try (InputStream in = Fixture.class.getClassLoader().getResourceAsStream(nombre);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Runs each statement of a script (statements end with ';' at the end of a line; '--' comments). */
    static void ejecuta(SQLiteDatabase db, String script) {
        BDPrueba.ejecuta(db, script);
    }
}
