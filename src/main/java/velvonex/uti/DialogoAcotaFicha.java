/*
 * Shows a dialog with four spinners, filled from the Grupos, Secciones, Fabricantes and Marcas
 * tables, and returns a SQL condition fragment that narrows an article list. Each loader puts a
 * "000" row first and then adds one row per table record. Each spinner's selection listener parses
 * the chosen code into an int field. On OK every non-zero code becomes an " and
 * ARTICULOS.fiArt...=n " clause appended to pcFiltro, which is handed to the Acotaciones listener
 * with true; Cancel hands back an empty string and false. The db field must be assigned before the
 * dialog is shown, because onCreate queries it straight away.
 */
package velvonex.uti;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.ComboAdapter;
import velvonex.app.R;
import velvonex.beans.Combo;

public class DialogoAcotaFicha extends Dialog implements android.view.View.OnClickListener {
    /**
     * Activity passed to the constructor and used as the context for each ComboAdapter. Inside the
     * loaders a local Cursor is also called c, which is why those methods write this.c to reach
     * the Activity.
     */
    public Activity c;

    private Button btnOK;
    private Button btnCancelar;
    /**
     * Scratch holder that every loader reuses for the row being added; it carries no meaning once
     * the spinners are filled.
     */
    private Combo oCombo;

    Spinner spGrupos;
    Spinner spSecciones;
    Spinner spFabricantes;
    Spinner spMarcas;

    /**
     * Must be set by the caller after construction and before show(), since the four loaders read
     * it in onCreate; a null here ends in each loader's catch block, which shows a Toast and
     * leaves that spinner without an adapter.
     */
    public SQLiteDatabase db;

    /**
     * Called once per button press: finDialogoCC(filter, true) from OK or finDialogoCC("", false)
     * from Cancel.
     */
    public Acotaciones myListener;

    /**
     * WHERE fragment that starts empty and to which OK only appends, so the listener gets either
     * "" when nothing was chosen or one or more clauses, each beginning with " and ".
     */
    private String pcFiltro = "";
    /**
     * Codes selected in each spinner. They start at 0, the value the leading "000" row parses to,
     * so a spinner left on that row adds no clause.
     */
    private int piGrupo = 0;
    private int piSeccion = 0;
    private int piFabricante = 0;
    private int piMarca = 0;

    public interface Acotaciones {
        void finDialogoCC(String cFiltro, boolean lSel);
    }

    public DialogoAcotaFicha(Activity activity, DialogoAcotaFicha.Acotaciones myclick) {
        super(activity);
        this.c = activity;
        this.myListener = myclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_filtrosficha);

        btnOK = (Button) findViewById(R.id.btnaceptar);
        btnCancelar = (Button) findViewById(R.id.btncancelar);

        spGrupos = (Spinner) findViewById(R.id.spgrupos);
        spSecciones = (Spinner) findViewById(R.id.spsecciones);
        spFabricantes = (Spinner) findViewById(R.id.spfabricantes);
        spMarcas = (Spinner) findViewById(R.id.spmarcas);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Worked example: group row "005" and section row "012" selected, with the others
                // left on "000", give " and ARTICULOS.fiArtGru=5  and ARTICULOS.fiArtSecc=12 ".
                if (piGrupo != 0) {
                    pcFiltro += " and ARTICULOS.fiArtGru=" + piGrupo + " ";
                }
                // Section alone is also skipped for -2, not only for 0.
                if (piSeccion != 0 && piSeccion != -2) {
                    pcFiltro += " and ARTICULOS.fiArtSecc=" + piSeccion + " ";
                }
                if (piFabricante != 0) {
                    pcFiltro += " and ARTICULOS.fiArtFab=" + piFabricante + " ";
                }
                if (piMarca != 0) {
                    pcFiltro += " and ARTICULOS.fiArtMar=" + piMarca + " ";
                }

                myListener.finDialogoCC(pcFiltro, true);
                dismiss();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                myListener.finDialogoCC("", false);
                dismiss();
            }
        });

        // Adapters are attached before Eventos() registers the selection listeners; the int fields
        // already hold 0, which matches the setSelection(0) each loader makes.
        cargaSpGrupos();
        cargaSpSecciones();
        cargaSpFabricantes();
        cargaSpMarcas();

        this.Eventos();
    }

    /**
     * Registers one selection listener per spinner. Each listener reads the chosen row's code
     * string from its ComboAdapter and stores it as an int, so "007" becomes 7 and "000" becomes
     * 0. onNothingSelected leaves the stored value as it was.
     */
    private void Eventos() {
        //EVENTOS DE SPINNERS
        spGrupos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
                piGrupo = Integer.parseInt(adapter.getCodigo(position));
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spSecciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
                piSeccion = Integer.parseInt(adapter.getCodigo(position));
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spFabricantes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
                piFabricante = Integer.parseInt(adapter.getCodigo(position));
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        spMarcas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                ComboAdapter adapter = (ComboAdapter) parentView.getAdapter();
                piMarca = Integer.parseInt(adapter.getCodigo(position));
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    private void cargaSpGrupos() {
        try {

            Combo combo = null;
            ArrayList<Combo> list = new ArrayList<Combo>();

            this.oCombo = new Combo("000", "Todos");
            list.add(this.oCombo);

            Cursor c = db.rawQuery("Select * From Grupos ", null);

            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String id = String.format(Locale.getDefault(), "%03d", c.getInt(0));
                    String desc = c.getString(1);
                    combo = new Combo(id, desc);
                    this.oCombo = combo;
                    if (this.oCombo != null) {
                        list.add(this.oCombo);
                    }
                } while (c.moveToNext());
            }
            c.close();

            ComboAdapter dataAdapter = new ComboAdapter(this.c, list);
            spGrupos.setAdapter(dataAdapter);
            spGrupos.setSelection(0);

        } catch (Exception e) {
            // Any failure, whether a null db or a query error, is shown as a Toast with the
            // exception message instead of being thrown out of onCreate.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as cargaSpGrupos for the Secciones table, with the leading row labelled "Todas".
     */
    private void cargaSpSecciones() {
        try {

            Combo combo = null;
            ArrayList<Combo> list = new ArrayList<Combo>();

            this.oCombo = new Combo("000", "Todas");
            list.add(this.oCombo);

            Cursor c = db.rawQuery("Select * From Secciones ", null);

            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String id = String.format(Locale.getDefault(), "%03d", c.getInt(0));
                    String desc = c.getString(1);
                    combo = new Combo(id, desc);
                    this.oCombo = combo;
                    if (this.oCombo != null) list.add(this.oCombo);

                } while (c.moveToNext());
            }
            c.close();

            ComboAdapter dataAdapter = new ComboAdapter(this.c, list);
            spSecciones.setAdapter(dataAdapter);
            spSecciones.setSelection(0);


        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void cargaSpFabricantes() {
        try {

            Combo combo = null;
            ArrayList<Combo> list = new ArrayList<Combo>();

            this.oCombo = new Combo("000", "Todos");
            list.add(this.oCombo);

            Cursor c = db.rawQuery("Select * From Fabricantes ", null);

            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String id = String.format(Locale.getDefault(), "%03d", c.getInt(0));
                    String desc = c.getString(1);
                    combo = new Combo(id, desc);
                    this.oCombo = combo;
                    if (this.oCombo != null) {
                        list.add(this.oCombo);
                    }
                } while (c.moveToNext());
            }
            c.close();

            ComboAdapter dataAdapter = new ComboAdapter(this.c, list);
            spFabricantes.setAdapter(dataAdapter);
            spFabricantes.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps for Marcas, with a leading "Todas" row.
     */
    private void cargaSpMarcas() {
        try {

            Combo combo = null;
            ArrayList<Combo> list = new ArrayList<Combo>();

            this.oCombo = new Combo("000", "Todas");
            list.add(this.oCombo);

            Cursor c = db.rawQuery("Select * From Marcas ", null);

            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya mas registros
                do {
                    String id = String.format(Locale.getDefault(), "%03d", c.getInt(0));
                    String desc = c.getString(1);
                    combo = new Combo(id, desc);
                    this.oCombo = combo;
                    if (this.oCombo != null) {
                        list.add(this.oCombo);
                    }
                } while (c.moveToNext());
            }
            c.close();

            ComboAdapter dataAdapter = new ComboAdapter(this.c, list);
            spMarcas.setAdapter(dataAdapter);
            spMarcas.setSelection(0);


        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Required by the View.OnClickListener the class implements; both buttons carry their own
     * anonymous listeners, so their clicks do not reach this method.
     */
    public void onClick(View view) {
    }
}
