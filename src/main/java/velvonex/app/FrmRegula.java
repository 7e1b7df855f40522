/*
 * Builds the regularization form on the shared warehouse header page and fills the concept spinner
 * from ConceptosMov. Grabar checks the line, takes the sign from the chosen concept, writes
 * ReguLin and moves the truck stock by the signed quantities; for a traced article it also records
 * the lot and moves it. A line being changed is first reversed and deleted by AnulaLinea, then
 * written again under the same number. Modifica loads a line into the form and sets piLinea, which
 * Grabar sets back to 0 after each save.
 */
package velvonex.app;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorReguLIN;

/**
 * Header page of FrmVPRegula: the lines of the stock regularization (ReguLin), each with its
 * movement concept (ConceptosMov): a concept of sign "E" puts the quantity into the truck stock,
 * any other takes it out, at once. With traceability (TipoTRZ not "0") a traced article takes
 * its lot too (ReguLinTRZ, AlmacenTRZ).
 */
public class FrmRegula extends FrmCabAlmacen {

    public interface PintarListener extends PintarLineas {
    }

    private GestorReguLIN gestorREGULIN;
    private GestorAlmacenTRZ gestorALMATRZ;
    /**
     * piConceptos and pcSignos hold the concept code and the trimmed sign at the same position as
     * the matching spinner item; Grabar and Modifica rely on that alignment.
     */
    private final ArrayList<Integer> piConceptos = new ArrayList<Integer>();
    private final ArrayList<String> pcSignos = new ArrayList<String>();
    /** Line being changed, 0 for a new one. */
    private int piLinea;

    public static FrmRegula newInstance(Bundle bundle, int index) {
        return Pagina(new FrmRegula(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = CreaVista(inflater, container, "Regularización");
        etAlmacen.setVisibility(View.GONE);
        etLote.setVisibility(pcTipoTRZ.trim().equals("0") ? View.GONE : View.VISIBLE);
        gestorREGULIN = new GestorReguLIN(db);
        gestorALMATRZ = new GestorAlmacenTRZ(db);
        ArrayList<String> aTextos = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT fiCovConcepto, fcCovTexto, fcCovSigno FROM ConceptosMov ORDER BY fiCovConcepto", null);
        while (c.moveToNext()) {
            piConceptos.add(c.getInt(0));
            // The (+) or (-) in the label follows the same rule as the sign Grabar applies: "E"
            // adds, anything else subtracts.
            aTextos.add(c.getString(1).trim() + (c.getString(2).trim().equals("E") ? " (+)" : " (-)"));
            pcSignos.add(c.getString(2).trim());
        }
        c.close();
        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, aTextos);
        aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spConcepto.setAdapter(aAdapter);
        tvDocumento.setText("Regularización de existencias");
        return v;
    }

    @Override
    protected void Grabar() {
        if (!LeeLinea()) return;
        int iPos = spConcepto.getSelectedItemPosition();
        // With ConceptosMov empty the spinner has no selection (position -1), so no line can be
        // saved.
        if (iPos < 0 || iPos >= piConceptos.size()) {
            Aviso("Falta el concepto del movimiento");
            return;
        }
        String cLote = etLote.getText().toString().trim();
        // A lot is required only with traceability on and the article's Trz flag "1"; in every
        // other case any text in etLote is ignored.
        boolean lLote = !pcTipoTRZ.trim().equals("0") && oArticulo.getTrz() != null && oArticulo.getTrz().trim().equals("1");
        if (lLote && cLote.equals("")) {
            Aviso("Falta el lote");
            return;
        }
        try {
            int iLin = piLinea;
            // Reversing first restores the old stock and lots, so the rewrite applies only the new
            // quantities. For example, a line that took out 5, changed to take out 3: the reversal
            // puts 5 back and the save takes 3.
            if (iLin != 0)
                AnulaLinea(iLin);
            else
                iLin = gestorREGULIN.SiguienteLinea();
            String cSigno = pcSignos.get(iPos);
            // ReguLin keeps the quantities as entered; only the stock movement carries the sign.
            // Entering 4 with a concept whose sign is not "E" stores 4 and moves −4.
            float dSigno = cSigno.equals("E") ? 1 : -1;
            gestorREGULIN.GrabaLinea(iLin, oArticulo.getCodigo(), oArticulo.getPrese(), pdCan, pdUnd, oArticulo.getTipArt(),
                    piConceptos.get(iPos), cSigno, Hoy());
            MueveStock(oArticulo.getCodigo(), oArticulo.getPrese(), dSigno * pdCan, dSigno * pdUnd);
            if (lLote) {
                gestorREGULIN.GrabaLote(iLin, pdCan, pdUnd, cLote);
                gestorALMATRZ.ActuAlmaTRZ(oArticulo.getCodigo(), oArticulo.getPrese(), cLote, "", "", "", "", 0, 0, 0, "R",
                        dSigno * pdCan, dSigno * pdUnd, 0, "V", "R", piDeciCan, "1");
            }
            piLinea = 0;
            Limpia();
            Pinta(db);
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }

    /** The line being changed leaves: its stock and lots go back and it is deleted. */
    private void AnulaLinea(int iLin) {
        String[] aLin = {String.valueOf(iLin)};
        Cursor c = db.rawQuery("SELECT fcReguArti, fiReguPress, fdReguCan, fdReguUnd, fcReguSigno FROM ReguLin WHERE fiReguLin = ?", aLin);
        if (c.moveToFirst()) {
            // The sign is the opposite of the one used when saving, so an "E" line takes its
            // quantities out again and any other line puts them back.
            float dSigno = c.getString(4).trim().equals("E") ? -1 : 1;
            MueveStock(c.getString(0), c.getInt(1), dSigno * c.getFloat(2), dSigno * c.getFloat(3));
            // Each lot of the line is reversed with the same opposite sign, using the article and
            // presentation read from the ReguLin row.
            Cursor t = db.rawQuery("SELECT fcTrzuLote, fdTrzuCan, fdTrzuUnd FROM ReguLinTRZ WHERE fiTrzuLin = ?", aLin);
            while (t.moveToNext())
                gestorALMATRZ.ActuAlmaTRZ(c.getString(0), c.getInt(1), t.getString(0), "", "", "", "", 0, 0, 0, "R",
                        dSigno * t.getFloat(1), dSigno * t.getFloat(2), 0, "V", "R", piDeciCan, "1");
            t.close();
        }
        c.close();
        // Both deletes run by line number even when no ReguLin row was found.
        db.execSQL("DELETE FROM ReguLin WHERE fiReguLin = ?", new Object[]{iLin});
        db.execSQL("DELETE FROM ReguLinTRZ WHERE fiTrzuLin = ?", new Object[]{iLin});
    }

    /** Line iLin goes to the form; saving it rewrites the line. */
    public void Modifica(int iLin) {
        Cursor c = db.rawQuery("SELECT fcReguArti, fiReguPress, fdReguCan, fdReguUnd, fiReguConcepto FROM ReguLin WHERE fiReguLin = ?",
                new String[]{String.valueOf(iLin)});
        if (c.moveToFirst()) {
            piLinea = iLin;
            PonLinea(c.getString(0), c.getInt(1), c.getFloat(2), c.getFloat(3));
            // A concept that is no longer in the list selects the first item, because indexOf
            // gives -1 and Math.max turns it into 0.
            spConcepto.setSelection(Math.max(0, piConceptos.indexOf(c.getInt(4))));
        }
        c.close();
    }
}
