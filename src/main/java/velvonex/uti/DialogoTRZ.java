package velvonex.uti;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorTmpXml;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.TmpONE;

/**
 * Lots (traceability) of the line FrmXm is preparing: article pcArticulo/piPress, pdCANTOT to
 * cover (pdUNDTOT units). Each lot added (lot and the dates that the general settings ask for)
 * becomes a TmpONE row; an EAN-128 read may have left the first one there. "Aceptar" answers
 * "Completado" once the lots cover the line, else "Cancelar" with the lots kept (FrmXm then
 * leaves the rest pending); "Cancelar" empties TmpONE first.
 *
 * The general flag strings pcGenTRZPide / pcGenTRZObli hold one character per lot field (lot,
 * expiry, best-before, packaging, production dates): '1' asks for it / makes it obligatory.
 */
public class DialogoTRZ extends DialogFragment {

    /** The lot fields, in TmpONE's and TmpXml's order. */
    static final int[] ID_LOTE = {R.id.etLote, R.id.etFecCad, R.id.etFecCon, R.id.etFecEnv, R.id.etFecFab};
    static final String[] NOMBRE_LOTE = {"lote", "fecha de caducidad", "fecha de consumo", "fecha de envasado", "fecha de fabricacion"};

    public onSubmitListener mListener;
    public SQLiteDatabase db;
    public GestorTmpXml gestorXML;
    public GestorAlmacenTRZ gestorALMATRZ;
    public General oGeneral;
    public TmpONE oTmpONE;
    public String pcArticulo, pcGenFUN, pcGenTRZObli, pcGenTRZPide, pcLoteAnt, pcUsuExiControl, pcUsuVAR;
    public float pdCANTOT, pdUNDTOT;
    public int piDeciCan, piPress;
    public boolean plEANExce, plEANExceRec, plPulsaLV, plRecarga, plTRZLista, plXM;

    private final EditText[] etLote = new EditText[ID_LOTE.length];
    private EditText etCantidad;
    private TextView tvPendiente;
    private ListView lvLotes;
    private final ArrayList<Long> aFilas = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_trz);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialog.findViewById(R.id.tvArticulo)).setText(pcArticulo.trim() + "/"
                + String.format(Locale.getDefault(), "%03d", piPress) + " " + Descripcion());
        tvPendiente = dialog.findViewById(R.id.tvPendiente);
        lvLotes = dialog.findViewById(R.id.lvLotes);
        etCantidad = dialog.findViewById(R.id.etCantidad);
        for (int i = 0; i < ID_LOTE.length; i++) {
            etLote[i] = dialog.findViewById(ID_LOTE[i]);
            if (i > 0 && !Marca(pcGenTRZPide, i) && !Marca(pcGenTRZObli, i)) {
                etLote[i].setVisibility(View.GONE);
            }
        }
        if ("1".equals(pcLoteAnt)) {
            String[] aAnterior = LoteAnterior(db, pcArticulo, piPress);
            for (int i = 0; aAnterior != null && i < ID_LOTE.length; i++) {
                etLote[i].setText(aAnterior[i]);
            }
        }

        lvLotes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                db.execSQL("DELETE FROM TmpONE WHERE rowid = ?", new Object[]{aFilas.get(position)});
                Refresca();
                return true;
            }
        });
        dialog.findViewById(R.id.btnAnadir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnadeLote();
            }
        });
        dialog.findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // un lote escrito, con cantidad, y sin anadir se anade antes de cerrar
                if (!etLote[0].getText().toString().trim().equals("")
                        && MdShared.StringToFloat(etCantidad.getText().toString()) > 0 && !AnadeLote()) {
                    return;
                }
                mListener.setOnSubmitListener(Leido() >= MdShared.Redondea(pdCANTOT, piDeciCan) ? "Completado" : "Cancelar", oTmpONE);
            }
        });
        dialog.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                db.delete("TmpONE", null, null);
                mListener.setOnSubmitListener("Cancelar", oTmpONE);
            }
        });

        Refresca();
        return dialog;
    }

    /** Lists the lots in TmpONE and proposes what is left to cover as the next quantity. */
    private void Refresca() {
        ArrayList<String> aTextos = new ArrayList<>();
        aFilas.clear();
        Cursor c = db.rawQuery("SELECT rowid, * FROM TmpONE", null);
        while (c.moveToNext()) {
            aFilas.add(c.getLong(0));
            aTextos.add(c.getString(5) + "  " + c.getString(6) + "  " + MdShared.fFormataVer(c.getFloat(12), piDeciCan));
        }
        c.close();
        lvLotes.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, aTextos));

        float dLeido = Leido();
        float dResto = MdShared.Redondea(pdCANTOT - dLeido, piDeciCan);
        tvPendiente.setText("Total " + MdShared.fFormataVer(pdCANTOT, piDeciCan) + "  Leido "
                + MdShared.fFormataVer(dLeido, piDeciCan) + "  Pendiente " + MdShared.fFormataVer(dResto, piDeciCan));
        etCantidad.setText(Texto(Math.max(dResto, 0), piDeciCan));
    }

    private float Leido() {
        return MdShared.Redondea(LeidoONE(db, null), piDeciCan);
    }

    /** Checks the lot typed and adds it to TmpONE; false (and a message) when it can't go in. */
    private boolean AnadeLote() {
        String[] aLote = new String[ID_LOTE.length];
        for (int i = 0; i < ID_LOTE.length; i++) {
            aLote[i] = etLote[i].getText().toString().trim();
        }
        float dCan = MdShared.Redondea(MdShared.StringToFloat(etCantidad.getText().toString()), piDeciCan);
        String cError = "";
        if (dCan <= 0) {
            cError = "Cantidad incorrecta";
        } else if ((plRecarga ? plEANExceRec : plEANExce) && Leido() + dCan > MdShared.Redondea(pdCANTOT, piDeciCan)) {
            cError = "Cantidad excedida";
        }
        if (cError.equals("")) {
            cError = CompruebaLote(db, pcArticulo, piPress, aLote, dCan, pcGenTRZObli, false,
                    "1".equals(pcUsuExiControl) && !plRecarga, piDeciCan);
        }
        if (!cError.equals("")) {
            Toast.makeText(getActivity(), cError, Toast.LENGTH_LONG).show();
            return false;
        }
        int iUnd = pdCANTOT == 0 ? 0 : Math.round(dCan * pdUNDTOT / pdCANTOT);
        GrabaLote(db, pcArticulo, piPress, "", aLote, dCan, iUnd, piDeciCan);
        for (EditText et : etLote) {
            et.setText("");
        }
        Refresca();
        return true;
    }

    private String Descripcion() {
        Cursor c = db.rawQuery("SELECT fcArtDes FROM Articulos WHERE fcArtCodigo = ? AND fiArtPrese = ?",
                new String[]{pcArticulo, String.valueOf(piPress)});
        String cDes = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return cDes;
    }

    /** A quantity for an input field, with the decimals given and no grouping. */
    static String Texto(float d, int iDeci) {
        return String.format(Locale.getDefault(), "%." + iDeci + "f", d);
    }

    static boolean Marca(String cFlags, int i) {
        return cFlags != null && cFlags.length() > i && cFlags.charAt(i) == '1';
    }

    static float Suma(SQLiteDatabase db, String cSQL, String[] aArgs) {
        Cursor c = db.rawQuery(cSQL, aArgs);
        float dSuma = c.moveToFirst() ? c.getFloat(0) : 0;
        c.close();
        return dSuma;
    }

    /**
     * "" when the lot aLote (lot and four dates) of dCan can be taken, else why not: an
     * obligatory field (cObli) empty; the lot missing from the truck stock (AlmacenTRZ) when
     * lExiste; the lot's stock, less what TmpXml and TmpONE already take of it, short when
     * lControl.
     */
    static String CompruebaLote(SQLiteDatabase db, String cArt, int iPress, String[] aLote, float dCan,
                                String cObli, boolean lExiste, boolean lControl, int iDeciCan) {
        for (int i = 0; i < aLote.length; i++) {
            if (Marca(cObli, i) && aLote[i].equals("")) {
                return "Falta " + NOMBRE_LOTE[i];
            }
        }
        if (lExiste || lControl) {
            String[] aArgs = {cArt, String.valueOf(iPress), aLote[0]};
            String cWhere = " WHERE fcTRZCodigo = ? AND fiTrzPres = ? AND TRIM(fcTrzLote) = ?";
            if (lExiste && Suma(db, "SELECT COUNT(*) FROM AlmacenTRZ" + cWhere, aArgs) == 0) {
                return "Lote inexistente";
            }
            float dDisponible = MdShared.Redondea(Suma(db, "SELECT TOTAL(fdTrzCan) FROM AlmacenTRZ" + cWhere, aArgs)
                    - Suma(db, "SELECT TOTAL(fdXmlCan) FROM TmpXml WHERE fcXmlCodigo = ? AND fiXmlPres = ? AND TRIM(fcXmlLote) = ?", aArgs)
                    - LeidoONE(db, aLote[0]), iDeciCan);
            if (lControl && dCan > dDisponible) {
                return "Existencia insuficiente (" + MdShared.fFormataVer(dDisponible, iDeciCan) + ")";
            }
        }
        return "";
    }

    /**
     * Quantity in TmpONE, of the lot cLote or of all (null). TmpONE is read by position, as FrmXm
     * does: 4 lot, 11 quantity.
     */
    static float LeidoONE(SQLiteDatabase db, String cLote) {
        float dSuma = 0;
        Cursor c = db.rawQuery("SELECT * FROM TmpONE", null);
        while (c.moveToNext()) {
            if (cLote == null || cLote.equals(c.getString(4).trim())) {
                dSuma += c.getFloat(11);
            }
        }
        c.close();
        return dSuma;
    }

    /** One TmpONE row: the lot with its quantity, units and quantity without multiple. */
    static void GrabaLote(SQLiteDatabase db, String cArt, int iPress, String cAgru, String[] aLote, float dCan, int iUnd, int iDeciCan) {
        int iInd = (int) Suma(db, "SELECT MAX(fiOne_Ind) FROM TmpONE", null) + 1;
        String cCan = MdShared.FloatToString(dCan, iDeciCan);
        db.execSQL("INSERT INTO TmpONE VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL, ?, ?, ?)",
                new Object[]{iInd, cArt, iPress, cAgru, aLote[0], aLote[1], aLote[2], aLote[3], aLote[4], cCan, iUnd, cCan});
    }

    /** Lot and dates of the article's last lot already prepared (TmpXml), or null. */
    static String[] LoteAnterior(SQLiteDatabase db, String cArt, int iPress) {
        Cursor c = db.rawQuery("SELECT * FROM TmpXml WHERE fcXmlCodigo = ? AND fiXmlPres = ? ORDER BY fiXml_Ind DESC LIMIT 1",
                new String[]{cArt, String.valueOf(iPress)});
        String[] aLote = null;
        if (c.moveToFirst()) {
            aLote = new String[]{c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)};
        }
        c.close();
        return aLote;
    }

    public interface onSubmitListener {
        void setOnSubmitListener(String pcResult, TmpONE oTmpONE);
    }
}
