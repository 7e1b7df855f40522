/*
 * Shows the IncDay rows as a list ordered by fiDayOrd, with a signed total above them, and hands
 * edits and navigation to the host activity through llamadasActivity. onAttach requires the host
 * to implement that interface. onCreateView opens a writable database, builds the managers on it
 * and loads the General record. It draws the list only when HayInci reports rows, and
 * onViewCreated then tells the host to move to them. A tap asks the host to edit the row. A long
 * press opens a confirm dialog that deletes the row and reloads the list. onDestroyView closes the
 * shared database handle.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinGastosAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorIncDay;
import velvonex.beans.General;
import velvonex.beans.IncDay;
import velvonex.beans.MdShared;

public class FrmLineasGastos extends Fragment {

    /**
     * fiDayOrd value of the last tapped or long-pressed row, taken from the adapter's getOrden.
     * BorraLinea deletes by it and ModificaLin receives it.
     */
    private int piLinea = 0;
    /**
     * piPosition and piOffset are the scroll state that the click handlers save and CargarLineas
     * restores with setSelectionFromTop. They start at 0,0, so the first load shows the top of the
     * list.
     */
    private int piPosition;
    private int piOffset;
    /**
     * Written in onCreateView and read in onViewCreated, which runs after onCreateView returns.
     */
    private boolean plTieneLineas = false;

    private TextView tvTot;
    private ListView lvLinRec;
    private String pcResp;
    private Button btnSalir;
    private IncDay oIncDay;
    private General oGeneral;

    /**
     * Single handle used by the two managers, the SELECT and the DELETE. It is null after
     * onDestroyView until AbrirBD runs again.
     */
    private SQLiteDatabase db;
    private GestorBD myBDAdapter;

    /**
     * Cleared and refilled on every CargarLineas; a new adapter is built over this same list each
     * time.
     */
    private ArrayList<IncDay> Lista_traslin = new ArrayList<>();
    private Cursor crLINREC;

    private GestorGeneral gestorGEN;
    private GestorIncDay gestorINCDAY;

    private Dialog customDialog = null;
    llamadasActivity mllamar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static FrmLineasGastos newInstance(int position) {
        return new FrmLineasGastos();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Any other context makes attach fail at once, so every later mllamar call can rely on
            // the field being set.
            if ((activity instanceof llamadasActivity)) {
                mllamar = (llamadasActivity) activity;
            } else
                throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " se debe implementar PintarListener");
        }
    }

    /**
     * Mantiene la lista de líneas de gastos en pantalla.
     *
     * @param inflater           Puede usarse para "inflar" cualquier vista.
     * @param container          Si no es nulo, es la vista padre a la que se unirá
     *                           la vista.
     * @param savedInstanceState Si no es nulo, la vista es resconstruida desde
     *                           ese estado.
     * @return layoutLineaFac La vista de líneas de gastos a devolver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutLineaFac = inflater.inflate(R.layout.pantalla_lineasgastos, container, false);

        // Enlazamos la clase con el formulario para no hace repetidos findViewById.
        getActivity().setTitle("Lineas Gastos");
        setHasOptionsMenu(true);
        lvLinRec = (ListView) layoutLineaFac.findViewById(R.id.lvlineasPed);
        tvTot= (TextView) layoutLineaFac.findViewById(R.id.tvTot);
        btnSalir = (Button) layoutLineaFac.findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mllamar.Volver();
            }
        });

        // Must come before the managers are built, since both are constructed with db.
        AbrirBD();
        gestorGEN= new GestorGeneral(db);
        gestorINCDAY= new GestorIncDay(db);

        // Lee variables GENERALES
        CargaGenerales();

        // Hay líneas de gastos?
        if (plTieneLineas=gestorINCDAY.HayInci()) {
            // Runs only when HayInci is true. The same result is kept in plTieneLineas through the
            // assignment inside the condition.
            DibujaLinea(db);
        }

        return layoutLineaFac;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Si hay líneas, avisa a la actividad para pasar a ellas
        if (plTieneLineas) {
            mllamar.MoveraLineas();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens the database again when the view is recreated.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public void DibujaLinea(SQLiteDatabase db) {
        try {
            // Reopens the database when the handle is null; CargarLineas reads the field db, not
            // the parameter.
            if (db == null)
                AbrirBD();

            CargarLineas();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void CargarLineas() {
        try {
            // The getters below read by column index, so they depend on the column order that
            // SELECT * returns for IncDay.
            crLINREC = db.rawQuery("SELECT * FROM IncDay ORDER BY fiDayOrd ", null);

            Lista_traslin.clear();
            float lfImporte = 0;

            // Example: type "1" for 10.0, type " 2" for 3.5 and type "5" for 2.0 gives 10 - 3.5 +
            // 2 = 8.5, because trim makes " 2" subtract. A null type makes trim throw, and the
            // outer catch shows the message as a toast.
            if (crLINREC.moveToFirst()) {
                do {
                    // Tipo "2" resta del total, el resto suma
                    if (crLINREC.getString(3).trim().equals("2"))
                        lfImporte=lfImporte-crLINREC.getFloat(4);
                    else
                        lfImporte=lfImporte+crLINREC.getFloat(4);

                    // Each row becomes one IncDay built from columns 0 to 8 in order.
                    oIncDay = new IncDay(crLINREC.getInt(0), crLINREC.getInt(1),
                            crLINREC.getString(2), crLINREC.getString(3), crLINREC.getFloat(4), crLINREC.getFloat(5),
                            crLINREC.getString(6), crLINREC.getString(7), crLINREC.getInt(8));

                    // Anade al ArrayList
                    Lista_traslin.add(oIncDay);

                } while (crLINREC.moveToNext());
            }
            crLINREC.close();

            // The total is formatted by MdShared.fFormataVer with 2 as its second argument.
            tvTot.setText(MdShared.fFormataVer(lfImporte, 2));
            // Crea el adaptador y asocia a la ListView.
            LinGastosAdapter adapterL = new LinGastosAdapter(getActivity(),Lista_traslin);
            lvLinRec.setAdapter(adapterL);
            // After a delete-and-reload, this keeps the list where the user left it.
            lvLinRec.setSelectionFromTop(piPosition, piOffset);
            OcultaTeclado();

            // Pulsación larga: pregunta si se anula la línea
            lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                               int position, long arg3) {
                    // Long press saves the first visible position and the pixel top of the first
                    // child, which can be negative when that child is partly scrolled off.
                    piPosition = lvLinRec.getFirstVisiblePosition();
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();

                    LinGastosAdapter lAdaptador = (LinGastosAdapter) parent.getAdapter();
                    // getOrden turns the list position into the fiDayOrd key that the DELETE uses.
                    piLinea = lAdaptador.getOrden(position);

                    DialogAnu();
                    return true;
                }
            });

            lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap saves the tapped position instead of the first visible one, so a later
                    // reload scrolls that row to the given offset.
                    piPosition = position;
                    View v = lvLinRec.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();

                    LinGastosAdapter lAdaptador = (LinGastosAdapter) parent.getAdapter();
                    piLinea = lAdaptador.getOrden(position);
                    mllamar.ModificaLin(piLinea);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void DialogAnu() {
        // Creamos Dialog con la caja de mensaje Valor.
        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the Si and No buttons close it.
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_anularlin);

        TextView tvTit = (TextView) customDialog.findViewById(R.id.textView6);
        tvTit.setText("¿Anulamos linea?");

        // Handler del boton No
        Button BotonNo = (Button) customDialog.findViewById(R.id.btNo);
        BotonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        // Handler del boton Si
        Button BotonSi = (Button) customDialog.findViewById(R.id.btSi);
        BotonSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: delete first, then reload so the list and total reflect the
                // removal, then dismiss.
                BorraLinea();
                CargarLineas();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void BorraLinea() {
        String sql;

        try {
            // Removes every IncDay row whose fiDayOrd equals piLinea. The number is written with
            // %d in the default locale.
            sql = "DELETE " +
                    "FROM IncDay " +
                    " WHERE IncDay.fiDayOrd = " + String.format(Locale.getDefault(), "%d", piLinea);
            db.execSQL(sql);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On failure it shows a toast and returns false, leaving db as it was.
     */
    public boolean AbrirBD() {
        try {
            myBDAdapter = new GestorBD(getActivity());
            db = myBDAdapter.getWritableDatabase();

        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private boolean CargaGenerales() {
        boolean Encontrado = false;

        try {
            // Stores the record in oGeneral. Any exception leaves the result false and oGeneral as
            // the call left it.
            if ((oGeneral = gestorGEN.leeGeneral()) != null)
                Encontrado = true;
        } catch (Exception e) {
        }
        return Encontrado;
    }

    public void Aviso(String cMensaje) {
        // pcResp is cleared both when the alert opens and when Aceptar is pressed.
        pcResp = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Softdemo)");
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

    public void OcultaTeclado() {
        // Hide the keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*
     * Interfaz entre el activity y el fragment.
     */
    public interface llamadasActivity {
        /**
         * Receives the row's fiDayOrd key, not its list position.
         */
        public void ModificaLin(int piLinea);
        public void MoveraLineas();
        public void Volver();
    }
}
