/*
 * Opens the truck-warehouse jobs from a button menu, over one writable database that onCreate
 * opens and onDestroy closes. Five buttons go through Abre, which starts their screen with a
 * bundle built by Extras at click time. The delivery-note button lists the AlbCirCab headers in
 * FrmConsAlbCir and, once one is chosen, reopens that screen with its AlbCirLin lines. The
 * preparation button finds the open reload and starts FrmVPXm; when FrmVPXm returns, Preparadas
 * marks the reload's TrasLin lines and calls Preparada on it. piRecarga carries the reload number
 * from the start to that return.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorTrasCAB;
import velvonex.bbdd.GestorTrasLIN;
import velvonex.beans.Agente;
import velvonex.beans.AlbCirCab;
import velvonex.beans.AlbCirLin;
import velvonex.beans.General;

/**
 * The truck warehouse (FrmStart's "Almacén Camión"): a list of buttons that open its jobs, each
 * with the extras its screens read: the stock series DOS ("0"), the company's decimals and its
 * kind of traceability (TipoTRZ, GENERAL.fcGenFun[12]).
 */
public class FrmMenuAlmacen extends Activity {

    /**
     * Request codes for startActivityForResult, which onActivityResult tells apart; an answer
     * under LINEAS_ALBARAN fails both of its checks and is ignored.
     */
    private static final int ALBARANES = 1, LINEAS_ALBARAN = 2, PREPARAR = 3;
    /**
     * Every query here shares this connection; it stays null if opening fails in onCreate.
     */
    private SQLiteDatabase db;
    /**
     * Read once at start; it supplies the decimals, the traceability character and the agent code.
     */
    private General oGeneral;
    /** The reload being prepared. */
    private int piRecarga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_menualmacen);
        setTitle("Almacén Camión");
        // If the database or GENERAL can't be read, the error is only toasted and the menu still
        // opens with db or oGeneral as they were left.
        try {
            db = new GestorBD(this).getWritableDatabase();
            oGeneral = new GestorGeneral(db).leeGeneral();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Each call wires one button; the bundle is built at click time, so it holds the values
        // oGeneral has then.
        Abre(R.id.btnRecarga, FrmVPRecarga.class);
        Abre(R.id.btnPrecarga, FrmVPPrecarga.class);
        Abre(R.id.btnRegula, FrmVPRegula.class);
        Abre(R.id.btnInventario, FrmVPInvEnt.class);
        Abre(R.id.btnGastos, FrmVPGastos.class);
        findViewById(R.id.btnAlbCir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(FrmMenuAlmacen.this, FrmConsAlbCir.class);
                // Headers only: historico is true and the line list is empty. The lines go out in
                // the second call, from onActivityResult, with these reversed.
                i.putExtra("historico", true);
                // Read at click time, so the list reflects the table as it is when the button is
                // pressed.
                i.putExtra("arraAlb", Albaranes());
                i.putExtra("arraAlbLin", new ArrayList<AlbCirLin>());
                startActivityForResult(i, ALBARANES);
            }
        });
        findViewById(R.id.btnPreparar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Preparar();
            }
        });
        findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null-checked because the open in onCreate may have failed.
        if (db != null) db.close();
        super.onDestroy();
    }

    /** The extras of the warehouse pagers. */
    private Bundle Extras() {
        Bundle b = new Bundle();
        // The stock series is fixed at "0" for every job opened from this menu.
        b.putString("DOS", "0");
        b.putInt("DeciCan", oGeneral.getDeciCan());
        b.putInt("DeciPre", oGeneral.getDeciPre());
        b.putInt("DeciDto", oGeneral.getDeciDto());
        b.putInt("DeciPv", oGeneral.getDeciPV());
        // A single character at index 12 of getFun(); a string shorter than 13 characters throws
        // StringIndexOutOfBoundsException.
        b.putString("TipoTRZ", oGeneral.getFun().substring(12, 13));
        return b;
    }

    private void Abre(int iBoton, final Class<? extends Activity> cPantalla) {
        findViewById(iBoton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(FrmMenuAlmacen.this, cPantalla);
                i.putExtras(Extras());
                startActivity(i);
            }
        });
    }

    /** The preparation of the open reload's lines by their EANs and lots (FrmXm). */
    private void Preparar() {
        // A result of 0 means no open reload, and then no preparation screen starts; a non-zero
        // value stays in the field for onActivityResult.
        piRecarga = new GestorTrasCAB(db).RecargaAbierta();
        if (piRecarga == 0) {
            Toast.makeText(this, "No hay recarga abierta", Toast.LENGTH_LONG).show();
            return;
        }
        // When leeAgente finds nothing, UsuVar goes out empty.
        Agente oAgente = new GestorAgente(db).leeAgente(oGeneral.getAge());
        Intent i = new Intent(this, FrmVPXm.class);
        i.putExtra("UsuVar", oAgente == null ? "" : oAgente.getVAR());
        i.putExtra("Recarga", piRecarga);
        i.putExtra("SinPrepa", false);
        startActivityForResult(i, PREPARAR);
    }

    /**
     * FrmXm's answer ("Resultado"): with OK or PREPARADO every line of the reload is prepared;
     * otherwise (INCOMPLETA, or left with Back) those whose article no longer waits in TmpXma or
     * TmpXma2, read by its barcode or passed with the supervisor's password. Each article is
     * marked as the lot path marks its line (PreparadoTRZ), and the reload is prepared once none
     * of its lines is left.
     */
    private void Preparadas(String cResultado) {
        // Back without a result leaves data null and cResultado null, so lTodas is false and only
        // the lines no longer waiting are marked, the same as for INCOMPLETA.
        boolean lTodas = "OK".equals(cResultado) || "PREPARADO".equals(cResultado);
        GestorTrasLIN gestorTRASLin = new GestorTrasLIN(db);
        // Unprepared article/presentation pairs of the reload (fcTralPreparada '0' after TRIM).
        // When lTodas is false, a pair with a row in either temporary table is left out. Example:
        // articles A and B are unprepared and B is still in TmpXma, so only A is marked.
        Cursor c = db.rawQuery("SELECT DISTINCT fcTralArti, fiTralPress FROM TrasLin T WHERE fiTralNum = ?"
                + " AND TRIM(fcTralPreparada) = '0'" + (lTodas ? "" : " AND NOT EXISTS (SELECT 1 FROM TmpXma X"
                + " WHERE X.fcXmaCodigo = T.fcTralArti AND X.fiXmaPres = T.fiTralPress) AND NOT EXISTS (SELECT 1"
                + " FROM TmpXma2 X WHERE X.fcXmaCodigo = T.fcTralArti AND X.fiXmaPres = T.fiTralPress)"),
                new String[]{String.valueOf(piRecarga)});
        // DISTINCT gives one PreparadoTRZ call per pair, even when the pair appears on several
        // TrasLin rows.
        while (c.moveToNext())
            gestorTRASLin.PreparadoTRZ(piRecarga, c.getString(0), c.getInt(1));
        c.close();
        // Called even when no row was marked.
        new GestorTrasCAB(db).Preparada(piRecarga);
    }

    /** The vehicle's delivery notes (AlbCirCab). */
    private ArrayList<AlbCirCab> Albaranes() {
        ArrayList<AlbCirCab> aLista = new ArrayList<AlbCirCab>();
        // Newest first: the date column, then the number within it.
        Cursor c = db.rawQuery("SELECT fiAbc_Ind, fcAbcCod, fiAbcEje, fiAbcTermi, fdAbcNumero, fcAbcAbierta, fiAbcVehi,"
                + " fcAbcFecha, fdAbcKM FROM AlbCirCab ORDER BY fcAbcFecha DESC, fdAbcNumero DESC", null);
        while (c.moveToNext())
            aLista.add(new AlbCirCab(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getFloat(4),
                    c.getString(5), c.getInt(6), c.getString(7), c.getFloat(8)));
        c.close();
        return aLista;
    }

    /** The lines of the chosen delivery note, read-only, or the preparation's answer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled whatever the resultCode, so leaving FrmVPXm with Back still runs Preparadas.
        if (requestCode == PREPARAR) Preparadas(data == null ? null : data.getStringExtra("Resultado"));
        // Only a delivery note chosen with RESULT_OK and returned data goes on to load its lines.
        if (requestCode != ALBARANES || resultCode != RESULT_OK || data == null) return;
        ArrayList<AlbCirLin> aLineas = new ArrayList<AlbCirLin>();
        // Lines are matched on the four key parts returned by FrmConsAlbCir; a missing Ejercicio,
        // Terminal or Numero extra becomes 0.
        Cursor c = db.rawQuery("SELECT fiAbl_Ind, fcAblCodigo, fiAblEje, fiAblTermi, fdAblNumero, fcAblArt, fiAblPrese,"
                + " fcAblDesc, fdAblCarga, fcAblCRE, fcAblCheck FROM AlbCirLin WHERE fcAblCodigo = ? AND fiAblEje = ?"
                + " AND fiAblTermi = ? AND fdAblNumero = ?", new String[]{data.getStringExtra("Codigo"),
                String.valueOf(data.getIntExtra("Ejercicio", 0)), String.valueOf(data.getIntExtra("Terminal", 0)),
                String.valueOf(data.getFloatExtra("Numero", 0))});
        while (c.moveToNext())
            aLineas.add(new AlbCirLin(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getFloat(4), c.getString(5),
                    c.getInt(6), c.getString(7), c.getFloat(8), c.getString(9), c.getString(10)));
        c.close();
        Intent i = new Intent(this, FrmConsAlbCir.class);
        i.putExtra("historico", false);
        i.putExtra("arraAlb", new ArrayList<AlbCirCab>());
        i.putExtra("arraAlbLin", aLineas);
        // The answer of this lines screen comes back under LINEAS_ALBARAN, which onActivityResult
        // ignores.
        startActivityForResult(i, LINEAS_ALBARAN);
    }
}
