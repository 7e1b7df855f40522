package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import velvonex.bbdd.GestorAlmacen;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;

/**
 * Rebuilds the truck stock (Almacen, AlmacenTRZ of DOS "0") on the stock the back office sent,
 * moved by the day's movements that the device holds as the screens that wrote them did: the
 * reload lines (TrasLin) and the lots their preparation moved with them (TrasLinTRZ), and the
 * regularization lines (ReguLin, "E" concepts in and the rest out) with their lots (ReguLinTRZ).
 * The received stock is what the truck holds less those movements (a received database holds
 * none of them). FrmUtilitarios opens it only while no document has lines pending (AlmaWW
 * empty).
 */
public class FrmRegenera extends Activity {

    private SQLiteDatabase db;
    private int piDeciCan;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_regenera);
        setTitle("Regenerar almacén");
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo.setText("El stock recibido se mueve de nuevo con las recargas y regularizaciones del día");
        try {
            db = new GestorBD(this).getWritableDatabase();
            piDeciCan = new GestorGeneral(db).leeGeneral().getDeciCan();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.btnRegenera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Regenera();
            }
        });
        findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void Regenera() {
        db.beginTransaction();
        try {
            // The received stock, each of the device's movements taken out; then moved again by them
            Mueve(-1);
            Mueve(1);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        } finally {
            db.endTransaction();
        }
        tvInfo.setText("Almacén regenerado: " + DatabaseUtils.queryNumEntries(db, "Almacen") + " artículos");
        setResult(RESULT_OK);
        new AlertDialog.Builder(this).setTitle("Regenerar almacén").setMessage(tvInfo.getText())
                .setNeutralButton("Aceptar", null).create().show();
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /** Moves the stock by the device's movements, each times dPaso (-1 takes them out). */
    private void Mueve(float dPaso) {
        GestorAlmacen gestorALMA = new GestorAlmacen(db);
        GestorAlmacenTRZ gestorALMATRZ = new GestorAlmacenTRZ(db);
        // Articles: reloads as they are, regularizations by their sign
        Cursor c = db.rawQuery("SELECT fcTralArti, fiTralPress, fdTralCan, fdTralUnd, 'E' FROM TrasLin"
                + " UNION ALL SELECT fcReguArti, fiReguPress, fdReguCan, fdReguUnd, fcReguSigno FROM ReguLin", null);
        while (c.moveToNext()) {
            float dSigno = dPaso * (c.getString(4).trim().equals("E") ? 1 : -1);
            gestorALMA.ActuAlmacen(c.getString(0), c.getInt(1), "0", 0, 0, "R", dSigno * c.getFloat(2),
                    dSigno * c.getFloat(3), "V", "R", piDeciCan);
        }
        c.close();
        // Lots: the preparation of a reload puts them in, as its quantities, a regularization by its sign
        c = db.rawQuery("SELECT L.fcTralArti, L.fiTralPress, T.fcTrzlLote, T.fcTrzlFecCad, T.fcTrzlFecCon, T.fcTrzlFecEnv,"
                + " T.fcTrzlFecFab, T.fdTrzlCan, T.fdTrzlUnd, T.fdTrzlSinMulti, 'E' FROM TrasLinTRZ T INNER JOIN TrasLin L"
                + " ON L.fiTralNum = T.fiTrzlCod AND L.fiTralLin = T.fiTrzlLin WHERE TRIM(T.fcTrzlLote) <> ''"
                + " UNION ALL SELECT R.fcReguArti, R.fiReguPress, T.fcTrzuLote, T.fcTrzuFecCad, T.fcTrzuFecCon, T.fcTrzuFecEnv,"
                + " T.fcTrzuFecFab, T.fdTrzuCan, T.fdTrzuUnd, T.fdTrzuSinMulti, R.fcReguSigno FROM ReguLinTRZ T"
                + " INNER JOIN ReguLin R ON R.fiReguLin = T.fiTrzuLin", null);
        while (c.moveToNext()) {
            float dSigno = dPaso * (c.getString(10).trim().equals("E") ? 1 : -1);
            gestorALMATRZ.ActuAlmaTRZ(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), 0, 0, 0, "R", dSigno * c.getFloat(7), dSigno * c.getFloat(8),
                    dSigno * c.getFloat(9), "V", "R", piDeciCan, "0");
        }
        c.close();
    }
}
