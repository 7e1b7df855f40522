/*
 * The caller must fill the public fields (db, the gestors, mListener, pcLeido and the flags)
 * before showing the dialog, because onCreateDialog reads them at once. onCreateDialog parses the
 * code into pcGTIN, aLote and pdCantidad, resolves the article, may preload a previous lot, then
 * binds the values to the edit fields. Acepta reads the edited values back into the same aLote
 * array. It then checks, in order, article, quantity, pending excess and CompruebaLote, and stops
 * at the first failure. Only when all pass does it write through DialogoTRZ.GrabaLote and report
 * to the listener.
 */
package velvonex.uti;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import velvonex.app.R;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorTmpONE;
import velvonex.bbdd.GestorTmpXml;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.TmpONE;

/**
 * An EAN-128 (GS1-128) read in FrmXm: the article of its GTIN (AI 01/02, looked up in CodBarr
 * unless pcYaArticulo gives it), its lot (10), expiry (17), best-before (15), packaging (13) and
 * production (11) dates and its quantity (30/37 units, 310n net weight; 1 if none). The user
 * confirms or completes them; the lot goes into TmpONE as the line's first and FrmXm gets
 * "LeeBarras" with the article and quantity, "Maximo" when the quantity exceeds what is pending
 * and excess is watched (plEANExce, plEANExceRec in reloads), or "Cancelar".
 */
public class DialogoEAN extends DialogFragment {

    /**
     * LeeEAN128 also skips any GS found where an AI should start, so doubled or leading separators
     * are harmless.
     */
    private static final char GS = 29;  // separador FNC1 de los campos variables

    /**
     * These public fields have no defaults beyond Java's, so an unset db, gestorArt or mListener
     * fails at first use. The String flags are compared with "1", and null counts as off.
     */
    public onSubmitListener mListener;
    public SQLiteDatabase db;
    public GestorTmpONE gestorONE;
    public GestorTmpXml gestorXML;
    public GestorAlmacenTRZ gestorALMATRZ;
    public GestorArt gestorArt;
    public General oGeneral;
    public String pcLeido, pcYaArticulo, pcGenTRZObli, pcUsuExiControl, pcLoteAnt;
    public int piYaPress, piDeciCan;
    public boolean plEANExce, plEANExceRec, plExistTRZ, plRecarga, plRecoTrz;

    /**
     * An empty pcGTIN means no 01/02 AI was read. An empty pcArticulo means no article was
     * resolved, which Acepta rejects.
     */
    private String pcGTIN = "", pcArticulo = "", pcAgru = "";
    private int piPress;
    /**
     * Slots follow the AI order handled in LeeEAN128: 0 lot (10), 1 for 17, 2 for 15, 3 for 13, 4
     * for 11. Slot i is bound to etLote[i] both ways, so DialogoTRZ.ID_LOTE must have exactly five
     * entries.
     */
    private final String[] aLote = {"", "", "", "", ""};
    /**
     * Stays 1 when the code carries no 30, 37 or valid 310n quantity.
     */
    private float pdCantidad = 1;
    private final EditText[] etLote = new EditText[DialogoTRZ.ID_LOTE.length];
    private EditText etCantidad;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_ean);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The order matters: BuscaArticulo needs pcGTIN from the parse, and the previous-lot
        // preload needs pcArticulo and piPress from the lookup.
        LeeEAN128(pcLeido);
        BuscaArticulo();
        // Preloads only when the code had no lot, pcLoteAnt is "1" and an article was found. The
        // copy covers all five slots, so dates read from the code are replaced too.
        if (aLote[0].equals("") && "1".equals(pcLoteAnt) && !pcArticulo.equals("")) {
            String[] aAnterior = DialogoTRZ.LoteAnterior(db, pcArticulo, piPress);
            if (aAnterior != null) System.arraycopy(aAnterior, 0, aLote, 0, aLote.length);
        }

        ((TextView) dialog.findViewById(R.id.tvLeido)).setText(pcLeido);
        ((TextView) dialog.findViewById(R.id.tvArticulo)).setText(pcArticulo.equals("") ? "Articulo inexistente"
                : pcArticulo.trim() + "/" + String.format(Locale.getDefault(), "%03d", piPress) + " "
                + gestorArt.leeDescripcion(pcArticulo, piPress));
        // The loop length comes from etLote but indexes aLote, which again ties ID_LOTE to the
        // five lot slots.
        for (int i = 0; i < etLote.length; i++) {
            etLote[i] = dialog.findViewById(DialogoTRZ.ID_LOTE[i]);
            etLote[i].setText(aLote[i]);
        }
        etCantidad = dialog.findViewById(R.id.etCantidad);
        etCantidad.setText(DialogoTRZ.Texto(pdCantidad, piDeciCan));

        dialog.findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Acepta();
            }
        });
        dialog.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only notifies the listener; the dialog itself is not dismissed here.
                mListener.setOnSubmitListener("Cancelar", null, 0);
            }
        });
        return dialog;
    }

    private void Acepta() {
        // Whatever the user edited replaces the parsed values, trimmed, before any check runs.
        for (int i = 0; i < aLote.length; i++) {
            aLote[i] = etLote[i].getText().toString().trim();
        }
        float dCan = MdShared.Redondea(MdShared.StringToFloat(etCantidad.getText().toString()), piDeciCan);
        // The article is checked before the quantity, so an unknown article wins even when the
        // quantity is also invalid.
        if (pcArticulo.equals("")) {
            Toast.makeText(getActivity(), "Articulo inexistente", Toast.LENGTH_LONG).show();
            return;
        }
        if (dCan <= 0) {
            Toast.makeText(getActivity(), "Cantidad incorrecta", Toast.LENGTH_LONG).show();
            return;
        }

        // lo pendiente de la linea: TmpXma (3 unidades, 4 cantidad)
        float dPendiente = 0, dUndPendiente = 0;
        // Only the first matching TmpXma row is used. With no row, both pendings stay 0, which
        // skips the excess check and makes iUnd 0 below.
        Cursor c = db.rawQuery("SELECT * FROM TmpXma WHERE fcXmaCodigo = ? AND fiXmaPres = ?",
                new String[]{pcArticulo, String.valueOf(piPress)});
        boolean lPendiente = c.moveToFirst();
        if (lPendiente) {
            dUndPendiente = c.getFloat(3);
            dPendiente = c.getFloat(4);
        }
        c.close();
        // The reload flag picks plEANExceRec, otherwise plEANExce. For example, with a pending 10
        // and 0 decimals, a reading of 12 yields "Maximo" and returns before any lot is checked or
        // written.
        if (lPendiente && (plRecarga ? plEANExceRec : plEANExce) && dCan > MdShared.Redondea(dPendiente, piDeciCan)) {
            Toast.makeText(getActivity(), "Cantidad excedida", Toast.LENGTH_LONG).show();
            mListener.setOnSubmitListener("Maximo", null, 0);
            return;
        }

        // In reload mode both existence controls are turned off, so only the other lot rules in
        // CompruebaLote apply.
        String cError = DialogoTRZ.CompruebaLote(db, pcArticulo, piPress, aLote, dCan, pcGenTRZObli,
                plExistTRZ && !plRecarga, "1".equals(pcUsuExiControl) && !plRecarga, piDeciCan);
        if (!cError.equals("")) {
            Toast.makeText(getActivity(), cError, Toast.LENGTH_LONG).show();
            return;
        }
        // Units scale with the share of the pending quantity taken. For example, dCan 6 with 12
        // units pending over a quantity of 24 gives round(6*12/24) = 3. A zero pending quantity
        // avoids the division and yields 0.
        int iUnd = dPendiente == 0 ? 0 : Math.round(dCan * dUndPendiente / dPendiente);
        // Evaluated before GrabaLote, so it reflects the state before this lot is written: 1 only
        // when LeidoONE reports 0 at that point.
        int iPrimero = DialogoTRZ.LeidoONE(db, null) == 0 ? 1 : 0;
        DialogoTRZ.GrabaLote(db, pcArticulo, piPress, pcAgru, aLote, dCan, iUnd, piDeciCan);
        mListener.setOnSubmitListener("LeeBarras", new TmpONE(pcArticulo, piPress, pcAgru, dCan), iPrimero);
    }

    /** The article of the code: pcYaArticulo, or the GTIN's row in CodBarr (as EAN-14 or EAN-13). */
    private void BuscaArticulo() {
        // A blank or whitespace-only pcYaArticulo counts as absent and falls through to the
        // barcode lookup.
        if (pcYaArticulo != null && !pcYaArticulo.trim().equals("")) {
            pcArticulo = pcYaArticulo;
            piPress = piYaPress;
            return;
        }
        if (pcGTIN.equals("")) {
            return;
        }
        // A GTIN with a leading 0 is also tried without it. For example, "01234567890128" is also
        // tried as "1234567890128"; both are left-padded to 15 to match fcBarrCod. Without a
        // leading 0, both parameters are the same.
        String cEAN13 = pcGTIN.startsWith("0") ? pcGTIN.substring(1) : pcGTIN;
        Cursor c = db.rawQuery("SELECT * FROM CodBarr WHERE fcBarrCod IN (?, ?)",
                new String[]{MdShared.LPAD(pcGTIN, 15), MdShared.LPAD(cEAN13, 15)});
        // Only the first match is taken. A null grouping becomes "" so later string use does not
        // meet null.
        if (c.moveToFirst()) {
            pcArticulo = c.getString(2);
            piPress = c.getInt(3);
            pcAgru = c.getString(4) == null ? "" : c.getString(4);
        }
        c.close();
    }

    /** Splits the GS1 application identifiers of cCodigo; stops at one it does not know. */
    private void LeeEAN128(String cCodigo) {
        // Drops the "]C1" symbology prefix some scanners send before the data.
        String c = cCodigo.startsWith("]C1") ? cCodigo.substring(3) : cCodigo;
        int i = 0;
        // Needs at least two characters left to read an AI; a single trailing character is
        // ignored.
        while (i + 2 <= c.length()) {
            if (c.charAt(i) == GS) {
                i++;
                continue;
            }
            String cAI = c.substring(i, i + 2);
            int iLonAI = 2, iLonDato;
            // A positive length means a fixed-length field. 0 means variable length, running to
            // the next GS or the end. "31" reads a four-character AI. An unknown AI ends parsing
            // but keeps every value read so far.
            switch (cAI) {
                case "00": iLonDato = 18; break;
                case "01": case "02": iLonDato = 14; break;
                case "11": case "13": case "15": case "17": iLonDato = 6; break;
                case "10": case "21": case "30": case "37": iLonDato = 0; break;
                case "31": iLonAI = 4; iLonDato = 6; break;
                default: return;
            }
            if (i + iLonAI > c.length()) return;
            String cAI4 = c.substring(i, i + iLonAI);
            i += iLonAI;
            int iFin = c.indexOf(GS, i);
            // A fixed field is cut at the string's end when the data is short. A variable field
            // stops at GS, and the GS is skipped on the next loop turn.
            if (iLonDato > 0) iFin = Math.min(i + iLonDato, c.length());
            else if (iFin < 0) iFin = c.length();
            String cDato = c.substring(i, iFin);
            i = iFin;
            switch (cAI) {
                case "01": case "02": pcGTIN = cDato; break;
                case "10": aLote[0] = cDato.trim(); break;
                case "17": aLote[1] = Fecha(cDato); break;
                case "15": aLote[2] = Fecha(cDato); break;
                case "13": aLote[3] = Fecha(cDato); break;
                case "11": aLote[4] = Fecha(cDato); break;
                case "30": case "37": pdCantidad = MdShared.StringToFloat(cDato); break;
                case "31":
                    // 310n: peso neto en kg con n decimales
                    if (cAI4.startsWith("310") && cDato.length() == 6) {
                        // The fourth AI digit gives the decimals. For example, AI 3102 with data
                        // "001250" gives 1250 / 10^2 = 12.5. Other 31xx AIs are consumed but set
                        // nothing.
                        pdCantidad = MdShared.StringToInteger(cDato) / (float) Math.pow(10, cAI4.charAt(3) - '0');
                    }
                    break;
            }
        }
    }

    /** YYMMDD as dd/MM/yyyy; day 00 is the month's last day. */
    private static String Fecha(String cAAMMDD) {
        // Any other length yields "", which leaves that lot field blank.
        if (cAAMMDD.length() != 6) return "";
        Calendar cal = Calendar.getInstance();
        int iMes = MdShared.StringToInteger(cAAMMDD.substring(2, 4)) - 1;
        // The century is fixed at 2000, so YY 99 becomes 2099. The calendar is set to day 1 of the
        // month so that getActualMaximum measures that month.
        cal.set(2000 + MdShared.StringToInteger(cAAMMDD.substring(0, 2)), iMes, 1);
        int iDia = MdShared.StringToInteger(cAAMMDD.substring(4, 6));
        // Day 00 becomes the month's last day, for example 28 or 29 for February depending on the
        // year.
        if (iDia == 0) iDia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        return String.format(Locale.getDefault(), "%02d/%02d/%04d", iDia, iMes + 1, cal.get(Calendar.YEAR));
    }

    /**
     * pcResult is "LeeBarras", "Maximo" or "Cancelar". oTmpONE is non-null only for "LeeBarras",
     * and Primero is 0 except when Acepta found nothing read yet.
     */
    public interface onSubmitListener {
        void setOnSubmitListener(String pcResult, TmpONE oTmpONE, int Primero);
    }
}
