/*
 * Lets the user choose among the articles that share one barcode, pcBarras, and reports the choice
 * through onSubmitListener. onCreateDialog builds a full-screen untitled Dialog and asks
 * GestorGeneral.DistribuidorGRE() which layout to use: when the answer is true, a ListView whose
 * rows are picked by tapping; otherwise a Spinner. Both paths run the same CodBarr-to-Articulos
 * query into arrArti and answer with setDevolver("Y", code, presentation); Cancel answers ("N",
 * "", ""). db, pcBarras and mListener must be assigned before the dialog is created, and none of
 * the buttons here dismisses the fragment.
 */
package velvonex.uti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.ArtComboAdapter;
import velvonex.adapters.ListViewArticulosEanAdapter;
import velvonex.app.R;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.ComboArt;

public class DialogoBarras extends DialogFragment {

    /**
     * Row view highlighted by the last tap in list mode, kept so the next tap can restore its
     * colour.
     */
    private View vAnterior;
    private Button btnAceptar;
    private Button btnCancelar;
    private Button btnOk;

    Spinner spArti;
    private ListViewArticulosEanAdapter adapter;
    private ArtComboAdapter adapArt;
    /**
     * Rows found for the barcode, filled by whichever loader runs and indexed by piSeleccionado in
     * list mode.
     */
    private ArrayList<ComboArt> arrArti = new ArrayList<>();
    private ListView lvArticulos;

    public onSubmitListener mListener;
    /**
     * Barcode being searched for; it is passed to the query as a bound argument rather than joined
     * into the SQL text.
     */
    public String pcBarras;

    private ComboArt oCombo;
    public Dialog customDialog = null;

    public SQLiteDatabase db;
    private GestorGeneral gestorGEN;

    private boolean plDisGrefusa;
    /**
     * Position of the tapped list row, -1 until the first tap. The accept button stays hidden
     * while it is -1, so arrArti.get() is reached only with a tapped position.
     */
    private int piSeleccionado = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The manager must exist before DistribuidorGRE() is called; if either step fails the flag
        // stays false and the spinner layout is used.
        this.CargaGestores();
        plDisGrefusa = this.DistribuidorGRE();
        if (plDisGrefusa) {
            dialog.setContentView(R.layout.dialogo_ean_listview);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            btnAceptar = dialog.findViewById(R.id.btnAceptar);
            btnAceptar.setVisibility(View.GONE);
            lvArticulos = dialog.findViewById(R.id.lvArticulos);
            lvArticulos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The first tap only colours the new row; each later tap first puts the
                    // previous row back to the list colour. Example: tapping row 2 and then row 5
                    // leaves row 2 in verdeclaro, row 5 in azulmenosclaro and piSeleccionado at 5.
                    if (piSeleccionado == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.azulmenosclaro));
                        vAnterior = view;
                    } else {
                        vAnterior.setBackgroundColor(getResources().getColor(R.color.verdeclaro));
                        vAnterior = view;
                        view.setBackgroundColor(getResources().getColor(R.color.azulmenosclaro));
                    }
                    piSeleccionado = i;
                    btnAceptar.setVisibility(View.VISIBLE);
                }
            });
            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the row by tapped position, so arrArti and the adapter's rows must
                    // stay in the same order.
                    oCombo = arrArti.get(piSeleccionado);
                    String cCodigo = oCombo.getCod();
                    String cPresentacion = oCombo.getPress();
                    mListener.setDevolver("Y", cCodigo, cPresentacion);
                }
            });
            this.CargaLvArti();
        } else {
            dialog.setContentView(R.layout.dialogo_barras);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            spArti = dialog.findViewById(R.id.spArti);
            spArti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                    // Keeps oCombo in step with the spinner and returns focus to it; the OK
                    // handler reads the selected item again in any case.
                    oCombo = (ComboArt) spArti.getSelectedItem();
                    spArti.requestFocus();
                }

                public void onNothingSelected(AdapterView<?> parentView) {
                    spArti.requestFocus();
                }

            });
            btnOk = (Button) dialog.findViewById(R.id.btnaceptar);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    oCombo = (ComboArt) spArti.getSelectedItem();
                    String cCodigo = oCombo.getCod();
                    String cPresentacion = oCombo.getPress();
                    mListener.setDevolver("Y", cCodigo, cPresentacion);
                }
            });
            this.CargaspArti();
        }

        // This lookup runs after either branch, so both layouts must contain a btncancelar view.
        btnCancelar = (Button) dialog.findViewById(R.id.btncancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mListener.setDevolver("N", "", "");
            }
        });

        return dialog;
    }

    /**
     * Runs the barcode query and loads the spinner, then selects its first row. The LEFT OUTER
     * JOIN keeps barcode rows that have no matching article, and for those rows the description
     * and fcArtRes columns come back null. The presentation from column 1 is padded to three
     * digits, so 1 becomes "001". Any exception shows the Aviso alert instead of being thrown.
     */
    private void CargaspArti() {
        String cw = "";
        String cSql = "";
        try {
            cw = "SELECT CodBarr.fcBarrArt, CodBarr.fiBarrPrese, Articulos.fcArtDes, Articulos.fcArtRes " +
                    "FROM CodBarr LEFT OUTER JOIN Articulos ON CodBarr.fcBarrArt = Articulos.fcArtCodigo AND CodBarr.fiBarrPrese = Articulos.fiArtPrese " +
                    "WHERE CodBarr.fcBarrCod = ?";
            cSql = cw;

            Cursor c = db.rawQuery(cSql, new String[]{String.valueOf(pcBarras)});
            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String col1 = c.getString(0);
                    String col2 = String.format(Locale.getDefault(), "%03d", c.getInt(1));
                    String col3 = c.getString(2);
                    String col4 = c.getString(3);

                    this.oCombo = new ComboArt(col1, col2, col3, col4);
                    if (this.oCombo != null) {
                        arrArti.add(this.oCombo);
                    }
                } while (c.moveToNext());
            }
            c.close();

            adapArt = new ArtComboAdapter(getActivity(), arrArti);
            if (adapArt != null) {
                spArti.setAdapter(adapArt);
                spArti.setSelection(0);
            }


        } catch (Exception e) {
            this.Aviso("Error articulos mismo EAN");
        }
    }

    /**
     * Same query and row building as CargaspArti, but the rows feed a ListViewArticulosEanAdapter
     * on lvArticulos. No row is preselected; selection comes only through the item click listener.
     */
    private void CargaLvArti() {
        String cw = "";
        String cSql = "";
        try {
            cw = "SELECT CodBarr.fcBarrArt, CodBarr.fiBarrPrese, Articulos.fcArtDes, Articulos.fcArtRes " +
                    "FROM CodBarr LEFT OUTER JOIN Articulos ON CodBarr.fcBarrArt = Articulos.fcArtCodigo AND CodBarr.fiBarrPrese = Articulos.fiArtPrese " +
                    "WHERE CodBarr.fcBarrCod = ?";
            cSql = cw;

            Cursor c = db.rawQuery(cSql, new String[]{String.valueOf(pcBarras)});
            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String col1 = c.getString(0);
                    String col2 = String.format(Locale.getDefault(), "%03d", c.getInt(1));
                    String col3 = c.getString(2);
                    String col4 = c.getString(3);

                    this.oCombo = new ComboArt(col1, col2, col3, col4);
                    if (this.oCombo != null) {
                        arrArti.add(this.oCombo);
                    }
                } while (c.moveToNext());
            }
            c.close();

            adapter = new ListViewArticulosEanAdapter(getActivity(), arrArti);
            if (adapter != null) {
                lvArticulos.setAdapter(adapter);
            }


        } catch (Exception e) {
            this.Aviso("Error articulos mismo EAN");
        }
    }

    /**
     * Shows a modal message that Back or an outside touch cannot close; only its single Aceptar
     * button closes it.
     */
    public void Aviso(String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Ejemplo)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Any exception from the manager, including a null gestorGEN after CargaGestores failed, is
     * swallowed and read as false.
     */
    private boolean DistribuidorGRE() {
        boolean lRet = false;
        try {
            lRet = gestorGEN.DistribuidorGRE();
        } catch (Exception e) {
        }
        return lRet;
    }

    /**
     * Builds GestorGeneral over db; a failure is shown as a short Toast and leaves gestorGEN null.
     */
    private void CargaGestores() {
        try {
            gestorGEN = new GestorGeneral(db);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setDevolver receives "Y" with the article code and padded presentation on acceptance, or "N"
     * with two empty strings on cancel.
     */
    public interface onSubmitListener {
        void setDevolver(String lIs, String cCodigo, String cPresentacion);
    }
}
