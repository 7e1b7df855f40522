/*
 * Shows the rows of the TmpPagares table in a list with their summed amount, lets the user delete
 * a row after a long press and a confirmation dialog, and passes a tapped row to the host activity
 * for editing. onAttach requires the host to implement llamadasActivity. onCreateView opens the
 * database, builds the GestorGeneral and GestorTmpPagares helpers on it, and loads rows only when
 * gestorTmpPagares.Hay() returns true. The scroll position and the selected row id are shared by
 * the click handlers, the dialog and the delete, so each reload returns to the same place. The
 * connection is closed in onDestroyView.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorTmpPagares;
import velvonex.beans.TmpPagares;

public class FrmLineasPagares extends Fragment {

    private ListView lvLinRec;
    private TextView tvTot, tvTitu;
    private Button btnSalir;
    private Dialog customDialog = null;

    private velvonex.bbdd.GestorBD myBDAdapter;
    private SQLiteDatabase db;

    private TmpPagares oTmpPagares;
    private velvonex.beans.General oGeneral;
    private velvonex.bbdd.GestorGeneral gestorGEN;
    private GestorTmpPagares gestorTmpPagares;

    /**
     * Cleared and refilled from the cursor on every CargarLineas, and handed to a new adapter each
     * time.
     */
    private ArrayList<TmpPagares> Lista_traslin = new ArrayList<TmpPagares>();
    private Cursor crLINREC;

    /**
     * piPosition and piOffset hold the list index and the pixel offset of the top child, restored
     * by setSelectionFromTop after each reload; both start at 0, so the first load shows the top
     * of the list.
     */
    private int piPosition = 0;
    private int piOffset = 0;
    /**
     * Id of the row last clicked or long-pressed, taken from the adapter's getItemId and used by
     * BorraLinea as the fiTPTmp_Ind value.
     */
    private int piLinea;

    private String pcResp;
    /**
     * Set in onCreateView and read again in onViewCreated.
     */
    private boolean plTieneLineas;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Assigned in onAttach; the button and list handlers call through it.
     */
    llamadasActivity mllamar;

    /**
     * The index argument is not used and no arguments bundle is set.
     */
    public static FrmLineasPagares newInstance(int index) {
        FrmLineasPagares fr = new FrmLineasPagares();
        return fr;
    }

    //Interacción con el activity
    public interface llamadasActivity {
        public void Volver();
        public void ModificaLin(int linea);
        public void MoveraLineas();
    }

    //----------------------------------------------------------------------------------------------
    // ONCREATE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Lineas Pagares");
        setHasOptionsMenu(true);
    }

    //----------------------------------------------------------------------------------------------
    //                                ONATTACH
    //----------------------------------------------------------------------------------------------
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try{
            // A host that does not implement the interface gets a RuntimeException, so the
            // fragment cannot be attached to it.
            if (activity instanceof llamadasActivity) {
                mllamar = (llamadasActivity) activity;
            }else{
                throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " se debe implementar PintarListener");
        }
    }

    //----------------------------------------------------------------------------------------------
    //                                ONCREATEVIEW
    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pantalla_lineasgastos, container, false);

        lvLinRec = (ListView) v.findViewById(R.id.lvlineasPed);
        tvTot = (TextView) v.findViewById(R.id.tvTot);
        tvTitu = (TextView) v.findViewById(R.id.lblTitu);
        tvTitu.setText("Pagares recogidos");

        btnSalir = (Button) v.findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mllamar.Volver();
            }
        });

        // The database must be opened before the helpers are built, because both receive the db
        // field as it stands after AbrirBD.
        AbrirBD();
        gestorGEN = new GestorGeneral(db);
        gestorTmpPagares = new GestorTmpPagares(db);

        CargaGenerales();
        plTieneLineas = gestorTmpPagares.Hay();
        if (plTieneLineas){
            DibujaLinea(db);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Runs after onCreateView has returned, so the host is only told to move to the lines once
       // this view exists.
       if (plTieneLineas){
           mllamar.MoveraLineas();
       }
    }

    @Override
    public void onDestroyView() {
        // Ties the connection's lifetime to the view; a new view opens it again in onCreateView.
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.onDestroyView();
    }


    /**
     * The null test reads the parameter, while AbrirBD assigns the field and CargarLineas queries
     * the field.
     */
    public void DibujaLinea(SQLiteDatabase db) {
        try{
            if (db == null){
                AbrirBD();
            }
            CargarLineas();
        }catch (Exception e){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void CargarLineas(){
        try{
            //Limpiamos la lista y leemos las líneas de TmpPagares
            crLINREC = db.rawQuery("SELECT * FROM " +
                                        "TmpPagares ",null);
            Lista_traslin.clear();

            // Sums column 3 over every row. For example, rows of 10.5 and 4.25 give 14.75, which
            // is passed to MdShared.fFormataVer with 2 as its second argument.
            float pnTot = 0L;
            if(crLINREC.moveToFirst()){
                do {
                    pnTot = pnTot + crLINREC.getFloat(3);
                    // SELECT * is read by column position (0 int, 1 and 2 text, 3 float), so this
                    // depends on the column order of the TmpPagares table.
                    oTmpPagares = new TmpPagares(crLINREC.getInt(0),crLINREC.getString(1),
                                                            crLINREC.getString(2),crLINREC.getFloat(3));
                    Lista_traslin.add(oTmpPagares);
                } while(crLINREC.moveToNext());
            }
            // The cursor can be closed here because every value has already been copied into
            // TmpPagares objects.
            crLINREC.close();

            tvTot.setText(velvonex.beans.MdShared.fFormataVer(pnTot,2));

            velvonex.adapters.LinTmpPagaresAdapter oadaptador = new velvonex.adapters.LinTmpPagaresAdapter(getActivity(), Lista_traslin);
            lvLinRec.setAdapter(oadaptador);

            lvLinRec.setSelectionFromTop(piPosition, piOffset);

            OcultaTeclado();

            //Anulación de línea
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The long press saves the first visible index, whereas a tap saves the tapped
                    // index. Either index is placed at the saved top offset on the next reload.
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();
                    velvonex.adapters.LinTmpPagaresAdapter ListAdapter = (velvonex.adapters.LinTmpPagaresAdapter) parent.getAdapter();
                    // The adapter's long id is narrowed to int for the DELETE and for ModificaLin.
                    piLinea = (int) ListAdapter.getItemId(position);
                    DialogAnu();
                    return true;
                }
            });

            //Edición de línea
            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    piPosition = position;
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();
                    velvonex.adapters.LinTmpPagaresAdapter ListAdapter = (velvonex.adapters.LinTmpPagaresAdapter) parent.getAdapter();
                    piLinea = (int) ListAdapter.getItemId(position);
                    mllamar.ModificaLin(piLinea);
                }
            });

        }catch (Exception e){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog is not cancelable, so only its No or Sí button closes it.
     */
    public void DialogAnu() {
        customDialog = new Dialog(getActivity(),R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_anularlin);
        TextView textView = (TextView) customDialog.findViewById(R.id.textView6);
        textView.setText("¿Anulamos linea?");
        Button close = (Button) customDialog.findViewById(R.id.btNo);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    customDialog.dismiss();
            }
        });
        Button update = (Button) customDialog.findViewById(R.id.btSi);
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BorraLinea();
                // The reload rebuilds the list and the total so they reflect the deleted row, and
                // it restores the scroll position saved on the long press.
                CargarLineas();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void BorraLinea(){
        try{
            // The id is formatted with %d in the default locale and joined into the SQL text,
            // deleting every row whose fiTPTmp_Ind equals piLinea.
            String selectQuery = "DELETE FROM TmpPagares  "
                    + " WHERE TmpPagares.fiTPTmp_Ind = " + String.format(Locale.getDefault(),"%d", piLinea);

            db.execSQL(selectQuery);

        }catch (Exception e){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false and shows a toast when opening fails; in that case the db field keeps its
     * earlier value.
     */
    public boolean AbrirBD()
    {
        boolean plres = true;
        try{
            myBDAdapter		=	new velvonex.bbdd.GestorBD(getActivity());
            db     = myBDAdapter.getWritableDatabase();
        }catch (Exception e){
            plres = false;
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return plres;
    }

    /**
     * Any exception is caught and gives false, as does a null row from leeGeneral. The caller in
     * onCreateView ignores the result.
     */
    private boolean CargaGenerales(){
        boolean cresul = false;
        try{
            oGeneral = gestorGEN.leeGeneral();
            if (oGeneral != null){
                cresul = true;
            }
        }catch (Exception e){

        }
        return cresul;
    }

    /**
     * pcResp is reset when the dialog opens and again when the neutral button closes it.
     */
    public void Aviso(String cMensaje){
        pcResp = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Ejemplo)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pcResp = "";
                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the window's soft input mode to always hidden, and also hides the keyboard from the
     * currently focused view if there is one.
     */
    public void OcultaTeclado(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(),  0);
    }
}
