package velvonex.app;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velvonex.bbdd.GestorAlmacen;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorTrasCAB;
import velvonex.bbdd.GestorTrasLIN;
import velvonex.beans.MdShared;
import velvonex.beans.TrasLin;

/**
 * Header page of FrmVPRecarga: the lines of the open reload (TrasCab/TrasLin), one at a time.
 * A positive quantity loads the truck and a negative one unloads it, and each line moves the
 * truck stock at once; a reload does not mix the two. The first line writes the header, with
 * the warehouse the goods come from or go to. The lots of the lines move, as their quantities
 * do, when they are prepared (FrmXm).
 */
public class FrmRecarga extends FrmCabAlmacen {

    public interface PintarListener extends Pintar {
        void PintamosLinea(int iPosi, int iRecarga, SQLiteDatabase db);
    }

    private GestorTrasCAB gestorTRASCab;
    private GestorTrasLIN gestorTRASLin;
    /** The open reload, 0 until its first line is written. */
    private int piRecarga;
    /** Line being changed, 0 for a new one. */
    private int piLinea;

    public static FrmRecarga newInstance(Bundle bundle, int index) {
        return Pagina(new FrmRecarga(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = CreaVista(inflater, container, "Recarga");
        spConcepto.setVisibility(View.GONE);
        etLote.setVisibility(View.GONE);
        gestorTRASCab = new GestorTrasCAB(db);
        gestorTRASLin = new GestorTrasLIN(db);
        piRecarga = gestorTRASCab.RecargaAbierta();
        TestMENU();
        return v;
    }

    /**
     * Shows the reload and its direction; its warehouse can be changed only while it has no
     * lines.
     */
    public void TestMENU() {
        if (gestorTRASLin == null) return;
        String cSigno = piRecarga == 0 ? "" : gestorTRASLin.SignoRecarga(piRecarga);
        if (piRecarga == 0)
            tvDocumento.setText("Recarga nueva");
        else
            tvDocumento.setText("Recarga " + piRecarga + (cSigno.equals("+") ? " (carga)" : cSigno.equals("-") ? " (descarga)" : ""));
        if (piRecarga != 0)
            etAlmacen.setText(String.valueOf(gestorTRASCab.leeAlamacen(piRecarga)));
        etAlmacen.setEnabled(cSigno.equals(""));
    }

    @Override
    protected void Grabar() {
        if (!LeeLinea()) return;
        String cSigno = pdCan > 0 ? "+" : "-";
        String cRecarga = piRecarga == 0 ? "" : gestorTRASLin.SignoRecarga(piRecarga);
        if (!cRecarga.equals("") && !cRecarga.equals(cSigno) && !(piLinea != 0
                && DatabaseUtils.queryNumEntries(db, "TrasLin", "fiTralNum = ?", new String[]{String.valueOf(piRecarga)}) == 1)) {
            Aviso("La recarga " + piRecarga + " es de " + (cRecarga.equals("+") ? "carga" : "descarga")
                    + ": todas sus líneas van con el mismo signo");
            return;
        }
        try {
            if (piRecarga == 0) {
                piRecarga = gestorTRASCab.siguienteID();
                gestorTRASCab.GrabaCab(piRecarga, Hoy(), 0, MdShared.StringToInteger(etAlmacen.getText().toString()), "0");
            }
            int iLin = piLinea;
            if (iLin != 0)
                AnulaLinea(db, piRecarga, iLin, pcDos, piDeciCan);
            else
                iLin = gestorTRASLin.LineaNEXT(piRecarga);
            gestorTRASLin.GrabaLinea(piRecarga, iLin, oArticulo.getCodigo(), oArticulo.getPrese(), pdCan, pdUnd, oArticulo.getTipArt());
            MueveStock(oArticulo.getCodigo(), oArticulo.getPrese(), pdCan, pdUnd);
            piLinea = 0;
            Limpia();
            TestMENU();
            ((PintarListener) mCallback).PintamosLinea(1, piRecarga, db);
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }

    /**
     * Takes line iLin out of reload iRecarga: its stock goes back, so does what its preparation
     * moved in the lots, and the line is deleted. The lines page uses it too.
     */
    static void AnulaLinea(SQLiteDatabase db, int iRecarga, int iLin, String cDos, int iDeciCan) {
        TrasLin oLin = new GestorTrasLIN(db).leeTrasLin(iRecarga, iLin);
        if (oLin == null) return;
        new GestorAlmacen(db).ActuAlmacen(oLin.getcArti(), oLin.getiPress(), cDos, 0, 0, "R",
                0 - oLin.getdCantidad(), 0 - oLin.getdUnidades(), "V", "R", iDeciCan);
        new GestorAlmacenTRZ(db).AnuLinLotesTras(iRecarga, "V", iLin, iDeciCan);
        db.execSQL("DELETE FROM TrasLin WHERE fiTralNum = ? AND fiTralLin = ?", new Object[]{iRecarga, iLin});
    }

    /** Line iLin of reload iReca, chosen on the lines page, goes to the form to be changed. */
    public void Modifica(int iReca, int iLin) {
        TrasLin oLin = gestorTRASLin.leeTrasLin(iReca, iLin);
        if (oLin == null) return;
        piRecarga = iReca;
        piLinea = iLin;
        PonLinea(oLin.getcArti(), oLin.getiPress(), oLin.getdCantidad(), oLin.getdUnidades());
    }
}
