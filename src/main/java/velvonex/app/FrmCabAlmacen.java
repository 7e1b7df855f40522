package velvonex.app;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvonex.bbdd.GestorAlmacen;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Articulo;
import velvonex.beans.MdShared;

/**
 * What the header pages of the truck-warehouse pagers (FrmRecarga, FrmPrecarga, FrmRegula)
 * share besides FrmCabecera: the form of one line (article, presentation, quantity, units) on
 * pantalla_cabalmacen, the database, the extras DOS, DeciCan and TipoTRZ, and the truck stock
 * (Almacen) they move.
 */
abstract class FrmCabAlmacen extends FrmCabecera {

    protected SQLiteDatabase db;
    protected GestorArt gestorART;
    protected GestorAlmacen gestorALMA;
    protected String pcDos, pcTipoTRZ;
    protected int piDeciCan;

    protected TextView tvDocumento, tvDescripcion;
    protected EditText etAlmacen, etArticulo, etPress, etCantidad, etUnidades, etLote;
    protected Spinner spConcepto;

    /** The line read by LeeLinea. */
    protected Articulo oArticulo;
    protected float pdCan, pdUnd;

    /** The page with the pager's extras as its arguments. */
    protected static <T extends FrmCabAlmacen> T Pagina(T oPagina, Bundle bundle) {
        oPagina.setArguments(bundle);
        return oPagina;
    }

    /** Inflates the form, wires its buttons and opens the database. */
    protected View CreaVista(LayoutInflater inflater, ViewGroup container, String cTitulo) {
        View v = inflater.inflate(R.layout.pantalla_cabalmacen, container, false);
        getActivity().setTitle(cTitulo);
        ((TextView) v.findViewById(R.id.lblTitu)).setText(cTitulo);
        tvDocumento = (TextView) v.findViewById(R.id.tvDocumento);
        tvDescripcion = (TextView) v.findViewById(R.id.tvDescripcion);
        etAlmacen = (EditText) v.findViewById(R.id.etAlmacen);
        etArticulo = (EditText) v.findViewById(R.id.etArticulo);
        etPress = (EditText) v.findViewById(R.id.etPress);
        etCantidad = (EditText) v.findViewById(R.id.etCantidad);
        etUnidades = (EditText) v.findViewById(R.id.etUnidades);
        etLote = (EditText) v.findViewById(R.id.etLote);
        spConcepto = (Spinner) v.findViewById(R.id.spConcepto);
        Botones(v);
        // Leaving the article shows its description
        etArticulo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean lFoco) {
                if (!lFoco) Describe();
            }
        });

        Bundle b = getArguments() != null ? getArguments() : new Bundle();
        pcDos = b.getString("DOS", "0");
        pcTipoTRZ = b.getString("TipoTRZ", "0");
        try {
            db = new GestorBD(getActivity()).getWritableDatabase();
            gestorART = new GestorArt(db);
            gestorALMA = new GestorAlmacen(db);
            piDeciCan = b.getInt("DeciCan", new GestorGeneral(db).leeGeneral().getDeciCan());
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        Limpia();
        return v;
    }

    private Articulo Articulo() {
        String cPress = etPress.getText().toString().trim();
        return gestorART.leeArt(etArticulo.getText().toString(), cPress.equals("") ? "1" : cPress, false);
    }

    private void Describe() {
        Articulo oArt = Articulo();
        tvDescripcion.setText(oArt == null ? "" : oArt.getDes());
    }

    /**
     * Reads the form into oArticulo, pdCan and pdUnd. An article that does not exist or a
     * quantity of zero is told and refused.
     */
    protected boolean LeeLinea() {
        oArticulo = Articulo();
        pdCan = MdShared.Redondea(MdShared.StringToFloat(etCantidad.getText().toString()), piDeciCan);
        pdUnd = MdShared.StringToInteger(etUnidades.getText().toString());
        if (oArticulo == null) {
            Aviso("Artículo inexistente");
            return false;
        }
        if (pdCan == 0) {
            Aviso("Cantidad a cero");
            return false;
        }
        tvDescripcion.setText(oArticulo.getDes());
        return true;
    }

    /** Puts a line in the form, to be changed. */
    protected void PonLinea(String cArt, int iPres, float dCan, float dUnd) {
        etArticulo.setText(cArt.trim());
        etPress.setText(String.valueOf(iPres));
        etCantidad.setText(String.format(Locale.US, "%." + piDeciCan + "f", dCan));
        etUnidades.setText(String.valueOf((int) dUnd));
        Describe();
    }

    /** An empty form for the next line. */
    protected void Limpia() {
        etArticulo.setText("");
        etPress.setText("1");
        etCantidad.setText("");
        etUnidades.setText("");
        etLote.setText("");
        tvDescripcion.setText("");
        etArticulo.requestFocus();
    }

    /** Moves the truck stock of the article: positive amounts put it in, negative take it out. */
    protected void MueveStock(String cArt, int iPres, float dCan, float dUnd) {
        gestorALMA.ActuAlmacen(cArt, iPres, pcDos, 0, 0, "R", dCan, dUnd, "V", "R", piDeciCan);
    }

    protected static String Hoy() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    }

    public void Aviso(String cMensaje) {
        new AlertDialog.Builder(getActivity()).setTitle(getActivity().getTitle()).setMessage(cMensaje)
                .setCancelable(false).setNeutralButton("Aceptar", null).create().show();
    }
}
