/*
 * Runs the route screens end to end under Robolectric. Each test calls abre to build FrmStart and
 * load ruta.sql plus any extra SQL into the app database. It then reaches a screen through the
 * sales pager (rutero) or by building the activity with the extras its caller would pass.
 * Assertions read the database through valor or look at the intents a screen starts, and activity
 * results are handed back by hand with receiveResult or onActivityResult. The static inicio is set
 * by abre and read by rutero, so abre must come first in each test.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.bbdd.BDPrueba;
import velvonex.beans.MdShared;
import velvonex.beans.OrdRutas;

/**
 * The route and its clients: the next visit, the route's map, a new client checked against the
 * back-office stand-in, a client's photo, the client's purchase statistics and the order of the
 * day's visits. Data in velvonex/ruta.sql (route 1: clients 101, 102, 103; route 2: client 104).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp", instrumentedPackages = "velvonex.beans", shadows = RutaTest.ConRed.class)
public class RutaTest {
    /**
     * Client 101 padded with spaces to ten characters, the width the client code columns hold and
     * the form passed as a screen extra.
     */
    private static final String CLI = "       101";

    /** The device is online: the app's ping to the outside (a shell ping) stands in for the device here. */
    @Implements(MdShared.class)
    public static class ConRed {
        /**
         * Applied because the class is listed in shadows and velvonex.beans is in
         * instrumentedPackages; without that the real isOnlineNet would run in these tests.
         */
        @Implementation
        protected static Boolean isOnlineNet() {
            return true;
        }
    }

    /**
     * FileProvider keeps the folders it shares from in a static cache, and each test has its own
     * storage folders: the cache is emptied so that it reads this test's.
     */
    @Before
    public void olvidaCarpetasCompartidas() throws Exception {
        // sCache is private, so it is reached by reflection; clearing the shared map makes the
        // next FileProvider use rebuild its folders from this test's storage.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Set by each abre call and read by rutero, which clicks Ventas on it.
     */
    private static FrmStart inicio;

    /** The start, then the route data and the given SQL. */
    private static void abre(String... sql) throws Exception {
        inicio = Fixture.arranca().get();
        SQLiteDatabase db = Fixture.abreBD();
        // The whole file goes through BDPrueba.ejecuta as one text, and the extra statements run
        // afterwards, so an UPDATE such as DIARIA's overrides what ruta.sql inserted.
        BDPrueba.ejecuta(db, new String(Files.readAllBytes(Paths.get("src/test/resources/velvonex/ruta.sql")), StandardCharsets.UTF_8));
        for (String q : sql) db.execSQL(q);
        db.close();
    }

    /** Ventas on the start, and the sales pager moved to its page 0, the route (FrmRutero): its list. */
    private static ExpandableListView rutero() {
        inicio.findViewById(R.id.Ventas).performClick();
        Intent i = shadowOf(inicio).getNextStartedActivity();
        // Ventas must open the sales pager, not a refusal notice, for the route list to be
        // reachable.
        assertEquals(FrmVPVentas.class.getName(), i.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(FrmVPVentas.class, i).setup().get().findViewById(R.id.pager);
        pager.setCurrentItem(0);
        // The idle lets page 0's fragment build its view before the list is looked up in it.
        ShadowLooper.idleMainLooper();
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.expandableListView1);
    }

    private static FrmRutero fragmento(ExpandableListView lv) {
        // findFragment walks up from the view to the fragment that hosts it, here the route
        // screen.
        return FragmentManager.findFragment(lv);
    }

    /** The client codes of a route group, as the list shows them. */
    private static ArrayList<String> clientes(ExpandableListView lv, int grupo) {
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getExpandableListAdapter().getChildrenCount(grupo); i++)
            l.add(((OrdRutas) lv.getExpandableListAdapter().getChild(grupo, i)).getcCli().trim());
        return l;
    }

    /** A view whose click runs the action: for Fixture.respondeDialogo, which answers the blocking dialog it opens. */
    private static View accion(Runnable r) {
        // An anonymous View whose performClick runs the action, so code that only clicks a view
        // can trigger a listener call directly.
        return new View(Fixture.ctx()) {
            @Override
            public boolean performClick() {
                r.run();
                return true;
            }
        };
    }

    /** Long press on the list's row at a flat position, answered Sí. */
    private static void pulsaLargoSi(ExpandableListView lv, int flat) throws Exception {
        // The id is derived from the flat position, so the listener receives the same pair a real
        // long press would give it.
        long id = lv.getItemIdAtPosition(flat);
        Fixture.respondeDialogo(accion(() -> lv.getOnItemLongClickListener().onItemLongClick(lv, null, flat, id)), R.id.btSi);
    }

    private static String valor(String sql) {
        SQLiteDatabase db = Fixture.abreBD();
        // The cursor is closed by try-with-resources and the database in finally, even when the
        // query throws.
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Runs the main looper until the condition holds (the screens' AsyncTasks work on their own threads). */
    private static void espera(BooleanSupplier listo) throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 seconds; the final assertTrue turns a timeout into
        // a failure instead of a silent pass.
        for (int i = 0; i < 300 && !listo.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(listo.getAsBoolean());
    }

    @Test
    public void proximaVisitaEncontradaEnLaRuta() throws Exception {
        abre();
        ExpandableListView lv = rutero();
        // Group 0 is expanded so its children have flat positions; packed position (0, 1) is the
        // second client of route 1.
        lv.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // the second client of route 1 chosen as the next visit
        pulsaLargoSi(lv, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)));
        // The next visit is stored as route 1, position 2 in its order.
        assertEquals("1", valor("SELECT fiGenPosRuta FROM GENERAL"));
        assertEquals("2", valor("SELECT fiGenPosOrden FROM GENERAL"));

        // A fresh route screen; btnBusca sits next to the list in its parent, and the row it finds
        // becomes the checked item, which is converted back to group and child.
        ExpandableListView lv2 = rutero();
        ((View) lv2.getParent()).findViewById(R.id.btnBusca).performClick();
        ShadowLooper.idleMainLooper();
        long pos = lv2.getExpandableListPosition(lv2.getCheckedItemPosition());
        OrdRutas o = (OrdRutas) lv2.getExpandableListAdapter().getChild(ExpandableListView.getPackedPositionGroup(pos),
                ExpandableListView.getPackedPositionChild(pos));
        assertEquals("       102", o.getcCli());
    }

    @Test
    public void mapaDeLaRutaConSusPuntos() throws Exception {
        abre();
        ExpandableListView lv = rutero();
        // With all groups collapsed, flat position 0 is route 1's header, and answering Sí opens
        // the map.
        pulsaLargoSi(lv, 0); // route 1's header
        Intent i = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
        assertEquals(FrmMapaRuta.class.getName(), i.getComponent().getClassName());
        assertEquals(Arrays.asList("BAR EL PUERTO", "CAFE SOL", "MESON LA VILLA"), i.getStringArrayListExtra("NomClien"));
        assertEquals("CL MAYOR 3,MADRID,MADRID,ESPAÑA 28001", i.getStringArrayListExtra("LocGPS").get(0));
        // The latitudes arrive as text with no trailing zeros, so 40.420 appears as "40.42".
        assertEquals(Arrays.asList("40.415", "40.42", "40.425"), i.getStringArrayListExtra("GPSLatitud"));
        // Without Play services the map never comes (onMapReady): the screen stays up with no points.
        FrmMapaRuta m = Robolectric.buildActivity(FrmMapaRuta.class, i).setup().get();
        // No adapter means the spinner of points was never filled.
        assertEquals(null, ((Spinner) m.findViewById(R.id.spinner1)).getAdapter());
        assertTrue(!m.isFinishing());
    }

    /** FrmNuevoCli as FrmVentas opens it for a new client, on a device with the location permission and a GPS fix. */
    private static FrmNuevoCli nuevoCliente() throws Exception {
        FrmNuevoCli n = nuevoClienteSinPosicion();
        n.findViewById(R.id.btGPS).performClick(); // the position from the GPS
        return n;
    }

    /** The same, with the GPS button not pressed. */
    private static FrmNuevoCli nuevoClienteSinPosicion() throws Exception {
        abre();
        // tieneWS set to true, with btnwebservice then found visible in the test that uses it.
        Fixture.configura().edit().putBoolean("tieneWS", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) Fixture.ctx().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(40.41);
        l.setLongitude(-3.70);
        // The fix of 40.41, -3.70 is simulated before the screen opens, so btGPS has a position to
        // take; the latitude returns in the saved row.
        shadowOf(lm).simulateLocation(l);
        // An empty Bundle as extras, with no client code, opens the screen for a new client.
        FrmNuevoCli n = Robolectric.buildActivity(FrmNuevoCli.class, new Intent(Fixture.ctx(), FrmNuevoCli.class).putExtras(new Bundle()))
                .setup().get();
        ((EditText) n.findViewById(R.id.etNomF)).setText("TABERNA EL RINCON SL");
        ((EditText) n.findViewById(R.id.etDir)).setText("RIO");
        ((EditText) n.findViewById(R.id.etCodpo)).setText("28005");
        ((EditText) n.findViewById(R.id.etPob)).setText("MADRID");
        return n;
    }

    @Test
    public void nuevoClienteGrabadoTrasComprobarElCif() throws Exception {
        FrmNuevoCli n = nuevoCliente();
        // clients by route (selection 2): the route, but no visit days
        assertTrue(n.findViewById(R.id.spinner4).isShown() && !n.findViewById(R.id.chLunes).isShown());
        ((EditText) n.findViewById(R.id.etCif)).setText("12345678Z");

        View btnWS = n.findViewById(R.id.btnwebservice);
        assertEquals(View.VISIBLE, btnWS.getVisibility());
        btnWS.performClick();
        Intent[] msj = new Intent[1];
        // peekNextStartedActivity leaves the intent in place; espera polls until the check has
        // started FrmMensaje.
        espera(() -> (msj[0] = shadowOf(n).peekNextStartedActivity()) != null);
        assertEquals(FrmMensaje.class.getName(), msj[0].getComponent().getClassName());
        // The message is passed to assertTrue so a failure shows the text received.
        assertTrue(msj[0].getStringExtra("tv1"), msj[0].getStringExtra("tv1").startsWith("IDENTIFICADO\n 12345678Z"));

        n.findViewById(R.id.btnaceptar).performClick();
        assertTrue(n.isFinishing());
        assertEquals("12345678Z", valor("SELECT fcNCliCif FROM NUEVOCLI WHERE fcNCliNomFis = 'TABERNA EL RINCON SL'"));
        // round(..., 2) gives 40.41 from the simulated fix, whatever further digits the stored
        // value has.
        assertEquals("40.41", valor("SELECT round(fdNCliGPSLatEnt, 2) FROM NUEVOCLI"));
    }

    @Test
    public void nuevoClienteSinPosicionGrabado() throws Exception {
        FrmNuevoCli n = nuevoClienteSinPosicion();
        ((EditText) n.findViewById(R.id.etCif)).setText("12345678Z");
        n.findViewById(R.id.btnaceptar).performClick();
        assertTrue(n.isFinishing());
        // Without btGPS pressed, the latitude is stored as 0.0.
        assertEquals("12345678Z|0.0", valor("SELECT fcNCliCif || '|' || fdNCliGPSLatEnt FROM NUEVOCLI WHERE fcNCliNomFis = 'TABERNA EL RINCON SL'"));
    }

    @Test
    public void nuevoClienteGrabaElCifConSuLetra() throws Exception {
        FrmNuevoCli n = nuevoCliente();
        ((EditText) n.findViewById(R.id.etCif)).setText("12345678");
        n.findViewById(R.id.btnaceptar).performClick();
        assertTrue(n.isFinishing());
        // Eight digits entered, twelve... stored with Z appended: Z is the letter the Spanish DNI
        // check gives for them (12345678 mod 23 = 14).
        assertEquals("12345678Z", valor("SELECT fcNCliCif FROM NUEVOCLI WHERE fcNCliNomFis = 'TABERNA EL RINCON SL'"));
    }

    @Test
    public void nuevoClienteSinCifRechazado() throws Exception {
        FrmNuevoCli n = nuevoCliente();
        n.findViewById(R.id.btnaceptar).performClick();
        // The refusal comes as an alert, and the COUNT below shows nothing was written.
        assertEquals("Cif obligatorio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!n.isFinishing());
        assertEquals("0", valor("SELECT COUNT(*) FROM NUEVOCLI"));
    }

    @Test
    public void fotoDelClienteNombradaConSuMotivo() throws Exception {
        abre();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a device's shared storage: mounted, and the Pictures folder inside it (where the FileProvider shares from)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is set to the parent of Pictures so the public Pictures folder lies
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.android.camera";
        camara.activityInfo.name = "Camara";
        // A camera activity is registered so an ACTION_IMAGE_CAPTURE intent resolves to something.
        shadowOf(Fixture.ctx().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);

        Intent i = new Intent(Fixture.ctx(), FrmCamara.class).putExtra("EsCliente", true).putExtra("Codigo", CLI)
                .putExtra("DE", 0).putExtra("obje", false);
        FrmCamara c = Robolectric.buildActivity(FrmCamara.class, i).setup().get();
        ((Spinner) c.findViewById(R.id.spInci)).setSelection(1); // 005 LOCAL CERRADO
        ShadowLooper.idleMainLooper();
        c.findViewById(R.id.btnIntend).performClick();
        Intent foto = shadowOf(c).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, foto.getAction());

        // the camera app writes the picture where it was asked to, and answers OK
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMGCLIHIST");
        // The screen has already created one file in IMGCLIHIST, the target it handed to the
        // camera.
        File[] hechas = album.listFiles();
        assertEquals(1, hechas.length);
        try (FileOutputStream out = new FileOutputStream(hechas[0])) {
            // A real 64 by 48 JPEG is written so the target holds a valid picture, not an empty
            // file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, as the camera app would answer after writing to the given
        // target.
        shadowOf(c).receiveResult(foto, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, c.findViewById(R.id.btnEmail).getVisibility());
        c.findViewById(R.id.btnOK).performClick();

        // NEWCLI + code + DE + company, branch, licence + date_time + motive + agent + emitter + random digits
        String patron = "NEWCLI10100000100ABC\\d{8}_\\d{6}_MOTI005_AG_005_EM_01_\\d+\\.jpg";
        String[] nombres = album.list();
        assertEquals(1, nombres.length);
        assertTrue(nombres[0], nombres[0].matches(patron));
        // The same name must also exist in the IMGCLI folder beside IMGCLIHIST.
        File cli = new File(album.getParentFile(), "IMGCLI/" + nombres[0]);
        assertTrue(cli.getPath(), cli.exists());
    }

    @Test
    public void fotoEnviadaPorEmail() throws Exception {
        abre();
        // The picture is created in the app's own external files folder, and its path is passed as
        // Imagen.
        File f = new File(Fixture.ctx().getExternalFilesDir(null), "NEWCLI101.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FrmEnvioEmail e = Robolectric.buildActivity(FrmEnvioEmail.class,
                new Intent(Fixture.ctx(), FrmEnvioEmail.class).putExtra("Imagen", f.getPath())).setup().get();
        ((EditText) e.findViewById(R.id.etEmail)).setText("bar@correo.example");
        e.findViewById(R.id.btnEnviar).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the send
        // intent is taken from it.
        Intent envio = shadowOf(e).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("bar@correo.example", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The attachment travels as a content URI, not as a file path.
        assertEquals("content", ((android.net.Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /** FrmEstadisticas as FrmVentas2 opens it, in paste mode. */
    private static FrmEstadisticas estadisticas(String pegar) {
        Intent i = new Intent(Fixture.ctx(), FrmEstadisticas.class).putExtra("Cliente", CLI).putExtra("DE", 0)
                .putExtra("NomF", "BAR EL PUERTO SL").putExtra("NomC", "BAR EL PUERTO").putExtra("DOS", false)
                .putExtra("Pegar", pegar).putExtra("Prov", "");
        // The looper is idled so the statistics list is loaded before the test reads it.
        FrmEstadisticas e = Robolectric.buildActivity(FrmEstadisticas.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return e;
    }

    @Test
    public void estadisticasConLasComprasDelCliente() throws Exception {
        abre();
        FrmEstadisticas e = estadisticas("1");
        ListView lv = e.findViewById(R.id.listView1);
        assertEquals(2, lv.getAdapter().getCount()); // one row per article
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent i = shadowOf(e).getNextStartedActivity();
        assertEquals(FrmEstadisticas2.class.getName(), i.getComponent().getClassName());

        FrmEstadisticas2 d = Robolectric.buildActivity(FrmEstadisticas2.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        ListView lv2 = d.findViewById(R.id.listView1);
        assertEquals(2, lv2.getAdapter().getCount()); // both deliveries of A1, the latest first
        // Row 0 carries the latest delivery's document number.
        assertEquals("AL/2026/15", ((android.widget.TextView) lv2.getChildAt(0).findViewById(R.id.tvDoc)).getText().toString());
        d.findViewById(R.id.btnPegar).performClick();
        // Pegar answers RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // back in FrmEstadisticas, which asks whether to add the article to the document
        shadowOf(e).receiveResult(i, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        android.app.Dialog p = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        p.findViewById(R.id.btSi).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // Answering Sí returns article A1 with presentation 1 to the document.
        assertEquals("A1", shadowOf(e).getResultIntent().getStringExtra("codigo"));
        assertEquals(1, shadowOf(e).getResultIntent().getIntExtra("prese", 0));
    }

    /** Daily visits (GENERAL.Fun[2], client selection 3) and an agent allowed to reorder them (VAR[24]). */
    private static final String[] DIARIA = {"UPDATE GENERAL SET fcGenFun = '00100000000000000000', fcGenSelCli = '3'",
            "UPDATE AGENTES SET fcAgeVAR = '00000000000000000000000010000000000000000000000000'"};

    @Test
    public void nuevoOrdenDeVisitasEnOrdrut() throws Exception {
        abre(DIARIA);
        ExpandableListView lv = rutero();
        // Menu item id 1 is passed straight to the fragment's handler, with no menu shown.
        fragmento(lv).onOptionsItemSelected(new RoboMenuItem(1)); // "Ordenar Visitas"
        Intent i = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
        FrmOrdVisitas o = Robolectric.buildActivity(FrmOrdVisitas.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        ListView lvo = o.findViewById(R.id.listView1);
        assertEquals(3, lvo.getAdapter().getCount()); // route 1 on Thursdays
        // the third client picked up and dropped first
        lvo.getOnItemLongClickListener().onItemLongClick(lvo, lvo.getChildAt(2), 2, 0);
        lvo.performItemClick(lvo.getChildAt(0), 0, 0);
        o.findViewById(R.id.btnOK).performClick();
        assertTrue(o.isFinishing());

        ArrayList<String> orden = new ArrayList<>();
        SQLiteDatabase db = Fixture.abreBD();
        // ORDRUT read in fiOrd_Ind order, giving client/order pairs.
        try (Cursor c = db.rawQuery("SELECT trim(fcOrdCli), fiOrdOrden FROM ORDRUT WHERE fiOrdRuta = 1 ORDER BY fiOrd_Ind", null)) {
            while (c.moveToNext()) orden.add(c.getString(0) + "/" + c.getInt(1));
        }
        try (Cursor c = db.rawQuery("SELECT trim(fcOrdDiaCliente), fcOrdDiaModificado FROM ORDENDIA"
                + " WHERE fiOrdDiaRuta = 1 AND fcOrdDiaDia = '5' ORDER BY fiOrdDiaOrden", null)) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            // The moved client is first in ORDENDIA and flagged as modified with "1".
            assertEquals("103", c.getString(0));
            assertEquals("1", c.getString(1));
        }
        db.close();
        assertEquals(Arrays.asList("103/1", "101/2", "102/3"), orden);
        // the route screen lists the day in the new order; route 2 keeps its place
        assertEquals(Arrays.asList("103", "101", "102", "104"), clientes(rutero(), 0));
    }

    @Test
    public void quincenaCambiadaYDevueltaAlRutero() throws Exception {
        // fortnight mode, both fortnights shown; client 102 is visited every odd fortnight
        abre(DIARIA[0], DIARIA[1], "UPDATE GENERAL SET fcGenVarios = '0000000011100000000000000000000000000000000000'",
                "UPDATE ORDRUT SET fcOrdFreq = 'QI' WHERE fiOrd_Ind = 2");
        ExpandableListView lv = rutero();
        FrmRutero r = fragmento(lv);
        r.onOptionsItemSelected(new RoboMenuItem(2)); // "Quincenar"
        Intent i = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
        FrmQuincenar q = Robolectric.buildActivity(FrmQuincenar.class, i).setup().get();
        q.findViewById(R.id.btnOK).performClick(); // neither ticked yet: refused
        assertTrue(!q.isFinishing());
        q.findViewById(R.id.rbPar).performClick();
        q.findViewById(R.id.btnOK).performClick();
        // On OK the screen answers with result code 888.
        assertEquals(888, shadowOf(q).getResultCode());
        // The first eleven characters of fcGenVarios show the choice that was saved.
        assertEquals("00000000110", valor("SELECT substr(fcGenVarios, 1, 11) FROM GENERAL"));
        // The result is delivered to the fragment by hand, with 888 as both request and result
        // code.
        r.onActivityResult(888, 888, null);
        // After choosing the even fortnight, client 102 leaves group 0.
        assertEquals(Arrays.asList("101", "103", "104"), clientes(lv, 0));
    }

    @Test
    public void consentimientoDeUnClienteExistente() throws Exception {
        abre();
        Intent i = new Intent(Fixture.ctx(), FrmProteccionDatos.class).putExtra("CODIGO", CLI).putExtra("DE", 0)
                .putExtra("NomFis", "BAR EL PUERTO SL").putExtra("Cif", "B11111111").putExtra("PTC", "0")
                .putExtra("PTT", "0").putExtra("Ruta", 1).putExtra("CLINUEVO", false).putExtra("email", "");
        FrmProteccionDatos p = Robolectric.buildActivity(FrmProteccionDatos.class, i).setup().get();
        p.findViewById(R.id.chkPTC).performClick();
        p.findViewById(R.id.btnOK).performClick();
        // substr(..., 20, 2) takes characters 20 and 21; with the length asserted as 21, these are
        // the last two, "10" after ticking PTC.
        assertEquals("10", valor("SELECT substr(fcCliSW, 20, 2) FROM CLIENTES WHERE fcCliCod = '" + CLI + "'"));
        assertEquals(21, valor("SELECT fcCliSW FROM CLIENTES WHERE fcCliCod = '" + CLI + "'").length());
    }

    @Test
    public void busquedaDeNuevosClientesDevuelveElElegido() throws Exception {
        // The inserted row has no address column, which is why dirr comes back empty below.
        abre("INSERT INTO NUEVOCLI (fiNCli_Ind, fcNCliPed, fcNCliCod, fiNCliDE, fcNCliNomFis, fcNCliNomCom, fcNCliCif,"
                + " fiNCliRegFis, fiNCliTarifa, fiNCliRutMov, fdNCliGPSLatEnt, fdNCliGPSLonEnt, fcNCliMotivo, fiNCliAge)"
                + " VALUES (7, '', 'NUEVO CLIE', 0, 'KIOSCO LA ESQUINA', 'LA ESQUINA', '12345678Z', 1, 1, 1, 40.4, -3.7, '998', 5)");
        FrmConsuNuevoCli c = Robolectric.buildActivity(FrmConsuNuevoCli.class,
                new Intent(Fixture.ctx(), FrmConsuNuevoCli.class).putExtra("Cliente", "%")).setup().get();
        ((EditText) c.findViewById(R.id.etBuscar)).setText("ESQUINA");
        // The idle lets the search typed into etBuscar apply before the rows are counted.
        ShadowLooper.idleMainLooper();
        ListView lv = c.findViewById(R.id.listView1);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent r = shadowOf(c).getResultIntent();
        assertNotNull(r);
        assertEquals("KIOSCO LA ESQUINA", r.getStringExtra("nomf"));
        // indice carries the row's fiNCli_Ind, 7.
        assertEquals(7, r.getIntExtra("indice", 0));
        assertEquals("", r.getStringExtra("dirr"));
    }
}
