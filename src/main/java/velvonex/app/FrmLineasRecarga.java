/*
 * Shows the lines of the open reload as a list that can be filtered by article text and that keeps
 * its scroll place when it is reloaded. On creation it opens the database, reads the general
 * settings and the group names, asks GestorTrasCAB for the open reload and loads its lines, then
 * calls MoveraLineas on the host when there are any. Each later change (a search keystroke, a new
 * reload through DibujaLinea, a deleted line) runs CargarLineas again, which rebuilds the list and
 * its adapter from the database. The host activity must implement llamadasActivity, and the DOS,
 * decimals and traceability values are static, so all instances share them.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import velvonex.adapters.LinRecaListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorTrasCAB;
import velvonex.beans.General;
import velvonex.beans.TrasLin;

/**
 * Lines page of FrmVPRecarga: the lines of the open reload, searchable. A tap sends the line to
 * the header to be changed, a long press deletes it (its stock and lots go back).
 */
public class FrmLineasRecarga extends Fragment {

    /**
     * Callbacks to the host activity; onAttach refuses any host that does not implement them.
     */
    public interface llamadasActivity {
        void Volver();
        void ModificaLin(int iReca, int iLin);
        void MoveraLineas();
    }

    /**
     * Host set in onAttach; the click listeners use it.
     */
    llamadasActivity mllamar;
    /**
     * Static, so a value set by newInstance is seen by every instance and survives the fragment
     * being recreated in the same process.
     */
    private static int piShDeciCan;
    private static String pcShDos, pcShTipoTRZ;
    private SQLiteDatabase db;
    private ListView lvLinRec;
    private final ArrayList<TrasLin> Lista_traslin = new ArrayList<TrasLin>();
    /**
     * Cache of group code to group name, filled once in onCreateView so NombreAgru needs no query
     * per line.
     */
    private HashMap<Integer, String> pcNomAgru = new HashMap<Integer, String>();
    private General oGeneral;
    private int piRecarga;
    private String pcTxtBuscar = "";
    private boolean plSimple, plTieneLineas;
    /**
     * First visible row and its pixel offset, saved by GuardaPosicion and restored by CargarLineas
     * after every reload.
     */
    private int piPosition, piOffset;

    /**
     * Fills the static values at once, and also stores the bundle as arguments so onCreateView can
     * read it again if the statics were lost.
     */
    public static FrmLineasRecarga newInstance(Bundle bundle, int pos) {
        FrmLineasRecarga f = new FrmLineasRecarga();
        if (bundle != null) {
            f.setArguments(bundle);
            pcShDos = bundle.getString("DOS", "0");
            piShDeciCan = bundle.getInt("DeciCan");
            pcShTipoTRZ = bundle.getString("TipoTRZ", "0");
        }
        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(activity instanceof llamadasActivity))
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        // Kept for the whole attachment; all callbacks go through it.
        mllamar = (llamadasActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pantalla_lineasrecarga, container, false);
        setHasOptionsMenu(true);
        lvLinRec = (ListView) view.findViewById(R.id.lvlineasPed);
        lvLinRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The place is saved before handing over, so the list comes back at the same row
                // when it is redrawn.
                GuardaPosicion();
                mllamar.ModificaLin(piRecarga, ((LinRecaListAdapter) parent.getAdapter()).getLinea(position));
            }
        });
        lvLinRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GuardaPosicion();
                DialogAnu(((LinRecaListAdapter) parent.getAdapter()).getLinea(position));
                // Returning true consumes the long press so the normal click does not also fire.
                return true;
            }
        });
        ((TextView) view.findViewById(R.id.lblTitu)).setText("Lineas Recarga");
        view.findViewById(R.id.btnPlus).setVisibility(View.GONE);
        view.findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mllamar.Volver();
            }
        });
        Bundle args = getArguments();
        // The statics are null only when newInstance did not run in this process, for example
        // after the system recreated the fragment; the saved arguments then fill them.
        if (pcShTipoTRZ == null && args != null) {
            pcShDos = args.getString("DOS", "0");
            piShDeciCan = args.getInt("DeciCan");
            pcShTipoTRZ = args.getString("TipoTRZ", "0");
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        plSimple = prefs.getBoolean("simple", false);
        try {
            AbrirBD();
            oGeneral = new GestorGeneral(db).leeGeneral();
            Cursor c = db.rawQuery("SELECT fiAgrCodigo, fcAgrNombre FROM Agrupaciones", null);
            while (c.moveToNext())
                pcNomAgru.put(c.getInt(0), c.getString(1));
            c.close();
            // 0 means no reload is open; the && below then skips the query and leaves
            // plTieneLineas false.
            piRecarga = new GestorTrasCAB(db).RecargaAbierta();
            plTieneLineas = piRecarga != 0 && CargarLineas();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onViewCreated(View vista, Bundle savedInstanceState) {
        super.onViewCreated(vista, savedInstanceState);
        // Runs after the view exists, so the host only switches here when there is something to
        // show.
        if (plTieneLineas)
            mllamar.MoveraLineas();
    }

    private void AbrirBD() {
        // Reopens only when needed, so repeated calls share one connection.
        if (db == null || !db.isOpen())
            db = new GestorBD(getActivity()).getWritableDatabase();
    }

    @Override
    public void onDestroy() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.onDestroy();
    }

    /** Draws the lines of reload iRecarga; with lPosicion the list keeps its place. */
    public void DibujaLinea(int iRecarga, String cDos, SQLiteDatabase db, boolean lPosicion) {
        try {
            piRecarga = iRecarga;
            pcShDos = cDos;
            if (this.db == null) AbrirBD();
            // Without lPosicion the saved place is cleared and the list starts at the top.
            if (!lPosicion) piPosition = piOffset = 0;
            CargarLineas();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** The lines whose article's description or code holds cTexto ("" for all). */
    public void TextoBusqueda(String cTexto) {
        pcTxtBuscar = cTexto;
        CargarLineas();
    }

    /**
     * A line group of 0 falls back to the general setting; a missing or blank name gives cDefecto,
     * e.g. a group not in Agrupaciones shows "Und.Alm".
     */
    private String NombreAgru(int iAgru, int iAgruGen, String cDefecto) {
        String cNom = pcNomAgru.get(iAgru == 0 ? iAgruGen : iAgru);
        return cNom == null || cNom.trim().equals("") ? cDefecto : cNom;
    }

    /** 0 without traceability, else LOTE(x) for one lot, MAS for several, 1 for none yet. */
    private String Trazas(String cArtTrz, int iLin) {
        // Lots are looked up only when traceability is on (type not "0") and the article's flag is
        // "1".
        if (pcShTipoTRZ.trim().equals("0") || cArtTrz == null || !cArtTrz.trim().equals("1")) return "0";
        Cursor c = db.rawQuery("SELECT fcTrzlLote FROM TrasLinTRZ WHERE fiTrzlCod = ? AND fiTrzlLin = ?",
                new String[]{String.valueOf(piRecarga), String.valueOf(iLin)});
        // Two or more rows give MAS, exactly one gives its trimmed lot, and none gives "1".
        String cTrz = c.getCount() > 1 ? "MAS" : c.moveToFirst() ? "LOTE(" + c.getString(0).trim() + ")" : "1";
        c.close();
        return cTrz;
    }

    /** Loads the list; true when the reload has lines to show. */
    private boolean CargarLineas() {
        // Upper-cased and wrapped in %, so matching ignores case and an empty search becomes "%%",
        // which matches every line.
        String cBuscar = "%" + pcTxtBuscar.trim().toUpperCase() + "%";
        // Lines join their article on code and presentation; the image is a LEFT join on the
        // default image only, so lines without one still appear with a null image name.
        Cursor c = db.rawQuery("SELECT A.fcArtDes, A.fcArtTrz, B.fiTralLin, B.fcTralArti, B.fiTralPress, B.fcTralTipArt,"
                + " B.fdTralCANLog, B.fdTralCan, B.fdTralUnd, A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog,"
                + " A.fdArtUndAlm, A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, C.fcArtImgFich"
                + " FROM (Articulos AS A INNER JOIN TrasLin AS B ON A.fcArtCodigo = B.fcTralArti AND A.fiArtPrese = B.fiTralPress)"
                + " LEFT OUTER JOIN ARTIMG AS C ON B.fcTralArti = C.fcArtImgCod AND B.fiTralPress = C.fiArtImgPrese AND C.fcArtImgPredet = 1"
                + " WHERE B.fiTralNum = ? AND (UPPER(A.fcArtDes) LIKE ? OR UPPER(A.fcArtCodigo) LIKE ?) ORDER BY B.fiTralLin",
                new String[]{String.valueOf(piRecarga), cBuscar, cBuscar});
        // Cleared first so each call replaces the list rather than appending to it.
        Lista_traslin.clear();
        while (c.moveToNext()) {
            Lista_traslin.add(new TrasLin(piRecarga, c.getInt(2), c.getString(3), c.getInt(4), c.getString(0), "",
                    c.getString(5), c.getFloat(6), c.getFloat(7), c.getFloat(8), piShDeciCan, c.getString(19),
                    Trazas(c.getString(1), c.getInt(2)), c.getFloat(9), c.getFloat(10), c.getFloat(11), c.getFloat(12),
                    c.getFloat(13), NombreAgru(c.getInt(14), oGeneral.getAgAlm(), "Und.Alm"),
                    NombreAgru(c.getInt(15), oGeneral.getAgBas(), "Und.Bas"), NombreAgru(c.getInt(16), oGeneral.getAgLog(), "Und.Log"),
                    NombreAgru(c.getInt(17), oGeneral.getAgCom(), "Und.Com"), NombreAgru(c.getInt(18), oGeneral.getAgCsm(), "Und.Csm")));
        }
        c.close();
        // A new adapter is set on each reload, which resets the scroll, hence the restore right
        // after.
        lvLinRec.setAdapter(new LinRecaListAdapter(getActivity(), Lista_traslin, plSimple));
        lvLinRec.setSelectionFromTop(piPosition, piOffset);
        return !Lista_traslin.isEmpty();
    }

    /**
     * The offset is the top of the first visible child, 0 when the list has no children, so the
     * row is restored to the same pixel.
     */
    private void GuardaPosicion() {
        piPosition = lvLinRec.getFirstVisiblePosition();
        View v = lvLinRec.getChildAt(0);
        piOffset = (v == null) ? 0 : v.getTop();
    }

    private void DialogAnu(final int iLin) {
        // Not cancelable, so only No or Sí close it.
        new AlertDialog.Builder(getActivity()).setMessage("¿Anulamos linea?").setCancelable(false)
                .setNegativeButton("No", null)
                .setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // FrmRecarga.AnulaLinea removes the line and its lots; the list is then
                        // reloaded at the place saved on the long press.
                        FrmRecarga.AnulaLinea(db, piRecarga, iLin, pcShDos, piShDeciCan);
                        CargarLineas();
                    }
                }).create().show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.frm_lineasrecarga, menu);
        SearchView mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setQueryHint("Buscar\u2026");
        // Both submit and each keystroke filter the list, so every change of text runs a new
        // query; returning false leaves the default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                TextoBusqueda(query);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                TextoBusqueda(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void OcultaTeclado() {
        // Sets the window so the keyboard stays hidden, then closes it now if a view has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = getActivity().getCurrentFocus();
        if (v != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
