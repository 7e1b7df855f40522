/*
 * Shows the pending lines of an order or a reload from the temporary tables TmpXma and TmpXma2,
 * and lets the operator validate them by scanning barcodes or tapping rows. A scan goes through
 * LeidoScan to LeeBarras, DialogoEAN or DialogoBarras, which resolve the article and presentation
 * and then either open DialogoTRZ for lot entry or, in auto mode, subtract directly from TmpXma2.
 * The DialogoTRZ callback runs ValidaLinea, which writes TmpONE lots into TmpXml and updates or
 * removes the TmpXma line. When nothing is left, Salida closes the database and finishes the
 * activity with a result string. onCreateView must open the database, create the gestores and load
 * General and the preferences before any loader runs, because every method reads those shared
 * fields.
 */
package velvonex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinXmAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorAlmacenTRZ;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorTmpONE;
import velvonex.bbdd.GestorTmpXma;
import velvonex.bbdd.GestorTmpXml;
import velvonex.bbdd.GestorTrasLIN;
import velvonex.bbdd.GestorTrasLinTRZ;
import velvonex.beans.Agente;
import velvonex.beans.Articulo;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.TmpByRef;
import velvonex.beans.TmpONE;
import velvonex.beans.TmpXma;
import velvonex.uti.DialogoBarras;
import velvonex.uti.DialogoClave;
import velvonex.uti.DialogoEAN;
import velvonex.uti.DialogoTRZ;

public class FrmXm extends Fragment implements DialogoTRZ.onSubmitListener, DialogoEAN.onSubmitListener,  DialogoBarras.onSubmitListener , DialogoClave.onSubmitListener {

	/**
	 * Helper that opened db; Salida closes it together with db, so no query may run after Salida.
	 */
	private GestorBD myBDAdapter;
    /**
     * The one writable database that every gestor and dialog created here receives; it stays open
     * until Salida.
     */
    private SQLiteDatabase db;
    private GestorArt gestorART;
    private Articulo oArticulo;
    private GestorGeneral gestorGEN;
    private General oGeneral;
    /**
     * Cursor field reused by CargaNOPendiente, CargaListadoRecargas and CargaListadoRecargasBus;
     * each call replaces it with a new query.
     */
    private Cursor crXM;
    /**
     * Backing list of the ListView. Every loader clears or appends to it and then builds a new
     * adapter over it, and every removal is followed by notifyDataSetChanged or an exit through
     * Salida.
     */
    private final ArrayList<TmpXma> lista_xma = new ArrayList<>();
    /**
     * Rebuilt by each loader over lista_xma; row handlers read article, presentation, quantities
     * and getSinTRZ from it by position.
     */
    LinXmAdapter adapter;
    private GestorTmpONE gestorONE;
    private GestorTmpXma gestorXMA;
    private GestorTmpXml gestorXML;
    private GestorTrasLIN gestorTRASLin;
    private GestorAlmacenTRZ gestorALMATRZ;
	public final String pcWW = "";
	/**
	 * Article and presentation of the line being worked. They are set before DialogoTRZ opens and
	 * read by ValidaLinea and the TRZ callback; an empty pcArticulo after a lookup means the code
	 * is not pending.
	 */
	public String pcArticulo ;
	public String pcPrese;
	public String pcAgruBarras ;
	/**
	 * Cleared after every DialogoTRZ attempt, whether or not the dialog opened.
	 */
	public String pcUltLote = "";
    public boolean plYaLoteAnt = false;
    /**
     * Tells DialogoTRZ that the line was chosen from the list rather than scanned; reset in the
     * TRZ callback.
     */
    public boolean plPulsaLV = false;
    public boolean plTRZLista;
    /**
     * True once the reload-without-TRZ list is shown; it makes the refresh paths call
     * CargaListadoRecargas instead of CargaPendiente.
     */
    public boolean plPreparaREC = false;
    /**
     * True while DialogoEAN or DialogoBarras is open; their callbacks set it back to false.
     */
    public boolean plTesteandoEAN;
    DialogoTRZ TRZDialogo;
    DialogoEAN EANDialogo;
    DialogoBarras BarrDialogo;
    public String pcObliTRZ;
	public String pcPideTRZ;
	public int piOrden;
    /**
     * Sort choice for reload lists, from 1 to 6, set by leeParametros; 5 keeps the default order
     * by index or line.
     */
    public int piOrdenRec;
    public int piPress;
    public int piDeciCan;
    /**
     * Offset and position passed to setSelectionFromTop after each reload of the list.
     */
    public int piOffset;
    public int piPosition;
    /**
     * Pending quantity and units of the current line, taken from columns 4 and 3 of TmpXma or
     * TmpXma2 and handed to DialogoTRZ.
     */
    public float pdCanTOT;
    public float pdUndTOT;
    /**
     * Answer of the last yes/no dialog: true for yes, false for no.
     */
    public boolean plResul;
    /**
     * Excess checks from preferences; the first applies when piShRecarga is 0 and the second when
     * it is not.
     */
    public boolean plEANExce;
    public boolean plEANExceRec;
    public boolean plBarras;
    public boolean plOrdTrz;
    private TextView tvTitulo;
    public String pcDeciCan;
    public String pcDeciPre;
    public String pcTipoTRZ;
    public String pcResp;
    /**
     * Single character at index 27 of the agent's VAR string, forwarded unchanged to DialogoTRZ
     * and DialogoEAN.
     */
    public String pcUsuExiControl;
    private GestorAgente gestorAgente;
    private Agente oAgente;
    private TmpXma oTmpXma;
    private TmpONE oTmpONE;
    private GestorTrasLinTRZ gestorTRASLinTRZ;
    private TmpByRef oByRef;
    /**
     * Static values copied from the arguments by newInstance. They belong to the class, so a later
     * newInstance call overwrites them for every instance.
     */
    private static String pcUsuVAR;
    /**
     * 0 means order mode and any other value is the reload number used in TRASLIN queries and in
     * the Preparar and PreparadoTRZ calls.
     */
    private static int piShRecarga;
    private boolean plLinSinTRZ;
    private boolean plLinSinTRZRec;
    private LinearLayout lyIni, lyIni2;
    private Button btnPreparadas, btnSinpreparar, btnPreparar;
    /**
     * Key of the order whose PEDIDOSLIN lines GrabaNoPendiente reads.
     */
    private static String pcShPedido, pcShSerie, pcShEmisor;
    private static int piShEjer, piShCentro;
    private static double pdShNumero;
    /**
     * Chooses the exit result: "PREPARADO" when true, "OK" when false.
     */
    private static boolean plSinPeparar;
    /**
     * Button state: plPreparadas selects adapter mode 1, plSinPreparar forces mode 0, and
     * plVerPreparadas blocks row handlers while prepared lines are shown.
     */
    private boolean plPreparadas;
    private boolean plSinPreparar;
    private boolean plVerPreparadas;
    private String pcTituAnte;
    /**
     * Error sound. It is created in onCreateView and released in onDestroyView.
     */
    private MediaPlayer Alarma;
    private CheckBox chkPeso;
    /**
     * plPeso filters the lists to articles whose fcArtTipArt trims to "2"; plHaypeso records that
     * such an article was seen and shows the checkbox.
     */
    private boolean plPeso;
    private boolean plHaypeso;
    /**
     * Auto mode from the "chkAutoSinTRZ" preference: shows btnPreparar, makes long press prepare
     * rows, and lets scans subtract from TmpXma2 without a lot dialog.
     */
    private boolean plAutoSinTRZ;

    /**
     * Request codes for FrmMensaje; onActivityResult tells the two result paths apart by them.
     */
    private int piFrmMensajeMas = 1;
    private int piFrmMensajeMenos = 2;

    /* elementos para dialogo aviso */
    private Handler handler = null;
    private Dialog customDialog = null;
    /**
     * Set by the first tap on a TRZ row when list selection is off; a second tap while it is set
     * only clears it, and the TRZ callback resets it.
     */
    private boolean plYaListView;

    private ListView lv1;
    private Button btCancelar, btRecupera;
    private EditText etEAN;
    private SearchView mSearchView;

    /**
     * Public no-argument constructor, which Fragment needs to recreate the instance; use
     * newInstance to pass arguments.
     */
    public FrmXm() {
	}


	/**
	 * Only forwards to the superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Releases the MediaPlayer's native resources and clears the reference; onCreateView creates a
	 * new one.
	 */
	@Override
	public void onDestroyView() {
		if (Alarma != null) {
			Alarma.release();
			Alarma = null;
		}
		super.onDestroyView();
	}

    /**
     * Compact-layout flag from the "simple" preference, passed to every LinXmAdapter.
     */
    private boolean plSimple = false;

    /**
     * Stores the bundle as arguments and also copies its keys into the static fields the rest of
     * the class reads. A missing key gives null, 0 or false. "Numero" is read as a float and
     * widened to double, so it is stored with float precision.
     */
    public static FrmXm newInstance(Bundle params, int currentPage) {
    	FrmXm fragment = new FrmXm();
        
        if (params != null) {
            
            fragment.setArguments(params);

            pcUsuVAR = params.getString("UsuVar");
        	
            piShRecarga = params.getInt("Recarga");

            pcShPedido = params.getString("Pedido");
            piShEjer = params.getInt("Ejercicio");
            pcShSerie = params.getString("Serie");
            piShCentro = params.getInt("Centro");
            pcShEmisor = params.getString("Terminal");
            pdShNumero = params.getFloat("Numero");

            plSinPeparar = params.getBoolean("SinPrepa");


        }
        return fragment;
    }


    /**
     * Builds the screen and chooses its mode. Views are bound first, then the database,
     * preferences, gestores and General are loaded, because the loaders read all of them. A
     * missing database or General shows a message and returns the bare layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ViewGroup layMain = (ViewGroup) inflater.inflate(R.layout.pantalla_xm, container, false);
    	 
	    setHasOptionsMenu(true);

    	
    	try {

			lv1 = layMain.findViewById(R.id.lvlineas);
			btCancelar = layMain.findViewById(R.id.btnSalir);
			btRecupera = layMain.findViewById(R.id.btnRecupera);
			btRecupera.setVisibility(View.GONE);
			etEAN = layMain.findViewById(R.id.etEAN);
			tvTitulo = layMain.findViewById(R.id.textView3);
			lyIni = layMain.findViewById(R.id.lyIni);
			lyIni2 = layMain.findViewById(R.id.lyIni2);
			btnPreparadas = layMain.findViewById(R.id.btnPreparadas);
			btnSinpreparar = layMain.findViewById(R.id.btnSinPreparar);
			btnPreparar = layMain.findViewById(R.id.btnPreparar);
			chkPeso = layMain.findViewById(R.id.chkPeso);

    		// Stops early, because every later step queries db.
    		if (!AbrirBD())							{ Aviso("No existe BD");				return (layMain); }
    		leeParametros();
            CargaGestores();
			CargaParametros2();
            // oGeneral is read straight after this; a failure here would make those reads throw.
            if (!CargaGenerales())					{ Aviso("Error Cargando gestores");		return (layMain); }

            try {

                // btnPreparar only appears in auto mode, where it opens DialogoClave.
                if (plAutoSinTRZ){
                    btnPreparar.setVisibility(View.VISIBLE);
                } else{
                    btnPreparar.setVisibility(View.GONE);
                }

                Alarma = MediaPlayer.create(getActivity(), R.raw.error);


                // "%01d" prints at least one digit, so 3 decimals becomes "3".
                pcDeciCan = String.format(Locale.getDefault(), "%01d", oGeneral.getDeciCan());
                pcDeciPre = String.format(Locale.getDefault(), "%01d", oGeneral.getDeciPre());

                // Single character at index 12 of General's function string; a string shorter than
                // 13 throws and is reported by the inner catch.
                pcTipoTRZ = oGeneral.getFun().substring(12, 13);
                pcObliTRZ = oGeneral.getTrzObli();
                pcPideTRZ = oGeneral.getTrzPedi();
                piDeciCan = oGeneral.getDeciCan();

				eventos();
                // Three modes. In order mode with LinNoTRZ, TmpXma2 is filled from PEDIDOSLIN and
                // CargaPendiente appends it. In reload mode with LinNoTRZRec, TmpXma2 is filled
                // from TRASLIN and shown alone. Otherwise only TmpXma lines are listed.
                if (plLinSinTRZ && piShRecarga == 0) {
                    tvTitulo.setText("Lineas pendientes de preparar");
                    lyIni2.setVisibility(View.GONE);
                    GrabaNoPendiente();
                    CargaPendiente();
                } else if (plLinSinTRZRec && piShRecarga != 0){
                    tvTitulo.setText("Lineas pendientes de preparar");
                    CargaRecarga();
                    CargaListadoRecargas();
                    // From here on, the refresh paths use the reload list.
                    plPreparaREC = true;
                    lyIni.setVisibility(View.GONE);
                    lyIni2.setVisibility(View.VISIBLE);
                }else{
                    lyIni2.setVisibility(View.GONE);
                    CargaPendiente();
                }

                // Shows btRecupera only if gestorXML reports a saved copy.
                TestRecupera();

                CargaAgente();
				// Needs oAgente; a null agent throws here and the inner catch shows the toast.
				pcUsuExiControl = oAgente.getVAR().substring(27,28);
				etEAN.setText("");
				etEAN.requestFocus();
			} catch (Exception et) {
                Toast.makeText(getActivity(),"cargando parametros " + et.getMessage(),Toast.LENGTH_LONG).show();
            }

            try{
                // In auto mode with no lines to show, TmpXma2 is emptied. The loop body cannot run
                // on an empty list, so this path always ends in Salida with "PREPARADO" or "OK".
                if (plAutoSinTRZ && lista_xma.size() == 0){
                    try {
                        db.delete("TmpXma2", null, null);
                        for (int f = lista_xma.size() - 1; f >= 0; f--) {
                            int liSinTRZ = adapter.getSinTRZ(f);
                            if (liSinTRZ == 0) {
                                lista_xma.remove(f);
                            }
                        }
                        if (lista_xma.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            if (plSinPeparar) {
                                Salida("PREPARADO");
                            } else {
                                Salida("OK");
                            }
                        }
                    }catch (Exception et){
                        et.printStackTrace();
                    }
                }
            }catch (Exception e){
                // Passes the exception to the outer catch, which shows it as a toast.
                throw e;
            }



		} catch (Exception e) {
    		Toast.makeText(getActivity(), "onCreateView() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}

    	return(layMain);
    }

    /**
     * Handles FrmMensaje results. An OK for the "more" request removes the row at the returned
     * position. An OK for the "less" request removes the row whose code and presentation match.
     * Either way the activity exits when the list empties.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == piFrmMensajeMas)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String lcCod = data.getStringExtra("Codigo");
                int lnPres = data.getIntExtra("Press",0);
                int lnPos = data.getIntExtra("posicion",0);

                // The returned code and presentation are passed to BorrarNOpendientes before the
                // row leaves the list.
                gestorXMA.BorrarNOpendientes(lcCod, lnPres);
                lista_xma.remove(lnPos);
                if (lista_xma.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else{
                    if (plSinPeparar){
                        Salida("PREPARADO");
                    } else{
                        Salida("OK");
                    }

                }
            }
        }


        if (requestCode == piFrmMensajeMenos)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String lcCod = data.getStringExtra("Codigo");
                int lnPres = data.getIntExtra("Press",0);

                    gestorXMA.BorrarNOpendientes(lcCod, lnPres);
                // Compares trimmed codes, so space padding from the database does not stop a
                // match.
                for (int f = 0; f < lista_xma.size(); f++) {

                    String lcArti = adapter.getArticulo(f);
                    int lnPresLin = adapter.getPress(f);

                    if (lcCod.trim().equals(lcArti.trim()) && lnPres == lnPresLin) {
                        lista_xma.remove(f);
                        if (lista_xma.size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else{
                            if (plSinPeparar){
                                Salida("PREPARADO");
                            } else{
                                Salida("OK");
                            }

                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Wires the list, scan field, buttons and checkbox. Every handler ends in a list reload, a
     * dialog or Salida, and handlers that change lines do nothing while prepared lines are shown.
     */
    public void eventos() {
        try{
            // A tap on a row whose getSinTRZ is 1 opens lot entry for it. A row with 0 is marked
            // prepared at once, unless auto mode is on, where long press does that.
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View view, int i, long id) {
                    if (!plVerPreparadas) {
                        LinXmAdapter adapter = (LinXmAdapter) listView.getAdapter();

                        if (adapter.getSinTRZ(i) == 1) {
                            // Without list selection, the first tap opens the dialog and sets
                            // plYaListView. A tap while it is set falls to the else branch, which
                            // with plTRZLista off only clears the flag.
                            if (!plYaListView && !plTRZLista) {
                                plYaListView = true;
                                pcArticulo = adapter.getArticulo(i);
                                piPress = adapter.getPress(i);
                                pdCanTOT = adapter.getCan(i);
                                pdUndTOT = adapter.getUnd(i);
                                // Called before the dialog opens, so TmpONE lot rows from an
                                // earlier line are not summed in DialogoTRZ.
                                gestorONE.Acerado();
                                plYaLoteAnt = false;
                                // TRZDialogo is null only when no lot dialog is open, since the
                                // callback sets it to null.
                                if (TRZDialogo == null) {
                                    DialogoTRZ();
                                }
                            } else {
                                if (plTRZLista) {
                                    pcArticulo = adapter.getArticulo(i);
                                    piPress = adapter.getPress(i);
                                    pdCanTOT = adapter.getCan(i);
                                    pdUndTOT = adapter.getUnd(i);
                                    gestorONE.Acerado();
                                    plYaLoteAnt = false;
                                    plPulsaLV = true;
                                    if (TRZDialogo == null) {
                                        DialogoTRZ();
                                    }
                                }
                                plYaListView = false;
                            }
                        } else if (adapter.getSinTRZ(i) == 0) {
                            if (!plAutoSinTRZ) {
                                // The adapter's row number goes to gestorTRASLin.Preparar together
                                // with piShRecarga, and the row is then removed from the list.
                                gestorXMA.BorrarNOpendientes(adapter.getArticulo(i), adapter.getPress(i));
                                gestorTRASLin.Preparar(piShRecarga, adapter.getNumLin(i));
                                lista_xma.remove(i);
                                if (lista_xma.size() > 0) {
                                    // Qualified with FrmXm.this because the local adapter variable
                                    // hides the field.
                                    FrmXm.this.adapter.notifyDataSetChanged();
                                } else {
                                    if (plSinPeparar) {
                                        Salida("PREPARADO");
                                    } else {
                                        Salida("OK");
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Long press opens lot entry for a getSinTRZ 1 row when list selection is on. In auto
            // mode it marks any other row prepared, as a tap does outside auto mode.
            lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!plVerPreparadas) {
                        LinXmAdapter adapter = (LinXmAdapter) parent.getAdapter();

                        if (plTRZLista && adapter.getSinTRZ(position) == 1) {
                            pcArticulo = adapter.getArticulo(position);
                            piPress = adapter.getPress(position);
                            pdCanTOT = adapter.getCan(position);
                            pdUndTOT = adapter.getUnd(position);
                            gestorONE.Acerado();
                            plYaLoteAnt = false;
                            plPulsaLV = true;
                            if (TRZDialogo == null) {
                                DialogoTRZ();
                            }
                        } else {
                            if (plAutoSinTRZ) {
                                gestorXMA.BorrarNOpendientes(adapter.getArticulo(position), adapter.getPress(position));
                                gestorTRASLin.Preparar(piShRecarga, adapter.getNumLin(position));
                                lista_xma.remove(position);
                                if (lista_xma.size() > 0) {
                                    FrmXm.this.adapter.notifyDataSetChanged();
                                } else {
                                    if (plSinPeparar) {
                                        Salida("PREPARADO");
                                    } else {
                                        Salida("OK");
                                    }
                                }
                            }
                        }
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            // Only Enter key-down is handled. Text longer than 7 characters goes to LeidoScan;
            // shorter text is dropped. Limpia runs in both cases and the key is consumed, so
            // "1234567" just clears the field.
            etEAN.setOnKeyListener(new OnKeyListener()
        	{
		        public boolean onKey(View v,int keyCode,KeyEvent event)
		        {
		        	if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
		        	{	
		        		if (!etEAN.getText().toString().trim().equals("")) { 
		        			if (etEAN.getText().toString().trim().length() > 7)
		        			{
		        				LeidoScan(etEAN.getText().toString().trim());
		        			}
		        			Limpia();
		        			return true;
		        		}
		        	}
		        	return false;
		        }
	       });

        	
        	// Leaves the screen with the "INCOMPLETA" result.
        	btCancelar.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				Salida("INCOMPLETA");
    			}
        	});
        	
        	btRecupera.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				Recupera();
    			}
        	});

            // VerLinPreparadas runs while plPreparadas is already true, so it builds its adapter
            // in mode 1.
            btnPreparadas.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plPreparadas = true;
                    plSinPreparar = false;
                    btnPreparadas.setBackgroundResource(R.drawable.degradado_verderaya);
                    btnSinpreparar.setBackgroundResource(R.drawable.degradado_verde);
                    VerLinPreparadas();
                    plVerPreparadas = true;
                }
            });

            // Goes back to the pending list, reloading from TmpXma2 in reload mode or from TmpXma
            // otherwise.
            btnSinpreparar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plPreparadas = false;
                    plSinPreparar = true;
                    btnPreparadas.setBackgroundResource(R.drawable.degradado_verde);
                    btnSinpreparar.setBackgroundResource(R.drawable.degradado_verderaya);
                    tvTitulo.setText(pcTituAnte);
                    plVerPreparadas = false;
                    if (plPreparaREC) {
                        CargaListadoRecargas();
                    } else {
                        CargaPendiente();
                    }
                }
            });

            // Reloads whichever list is shown, so the weighed-article filter takes effect at once.
            chkPeso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (chkPeso.isChecked()) {
                        plPeso = true;
                    } else {
                        plPeso = false;
                    }
                    if (plVerPreparadas) {
                        VerLinPreparadas();
                    } else {
                        if (plPreparaREC) {
                            CargaListadoRecargas();
                        } else {
                            CargaPendiente();
                        }
                    }
                }
            });

            // Opens the password dialog; its answer comes back through setOnFINSubmitListener.
            btnPreparar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogoClave();
                }
            });

		} catch (Exception e) {
    		Toast.makeText(getActivity(), "Eventos() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
        
    }

    /**
     * Calls gestorONE.Acerado, then empties the scan field and focuses it again for the next read.
     */
    public void Limpia() { 
    	try {
    		gestorONE.Acerado();
    		etEAN.setText("");
    		etEAN.requestFocus();
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "Limpia() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
    }

    /**
     * Sends a scan by its length. More than 15 characters goes to the EAN-128 dialog. Exactly 8,
     * 12, 13 or 14 goes to the barcode table. Any other length, such as 10, only refocuses.
     * Showing prepared lines first switches back to the pending list.
     */
    @SuppressLint("Range")
	private void LeidoScan(String cLeido) {

		try {
            if (plVerPreparadas){
                btnSinpreparar.performClick();
            }
			int liLon = cLeido.length();
			if (liLon > 15) { //EAN128
				DialogoEAN(cLeido);
			} else if (liLon == 13 || liLon == 8 || liLon == 14 || liLon == 12) {
				LeeBarras(cLeido);
			} else {
                etEAN.requestFocus();
            }

		} catch (Exception e) {
    		Toast.makeText(getActivity(), "LeidoScan() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Looks the code up in CODBARR. No match sounds the alarm, several matches open a chooser, and
	 * one match resolves the article. The article is then searched in TmpXma and, in auto mode, in
	 * TmpXma2. A TmpXma match opens DialogoTRZ; a TmpXma2 match takes one unit off the pending
	 * quantity.
	 */
	@SuppressLint("Range") 
	private void LeeBarras(String cCodigo) {
		try {
			Cursor c1;
			String lcSQL, lcCodArt= "";
			String lcLeido = "";
	  		int lnPres = 0, lnNum=0;
	  		
	  		pcAgruBarras = "";
	  		pcArticulo = "";

	  		// The value returned by MdShared.LPAD for width 15 is used both for the lookup and as
	  		// the code passed to the chooser.
	  		lcLeido = MdShared.LPAD(cCodigo,15);
  			
  		  	lcSQL = "SELECT * FROM CODBARR "+
	  				" WHERE fcBarrCod  = ?";
	  		
	  		c1 = db.rawQuery(lcSQL, new String[] { lcLeido });
	  		// Counts the matching rows. Columns 2, 3 and 4 hold the article, presentation and
	  		// grouping, and the last row read wins.
	  		if (c1.moveToFirst())
	  		{
	  			lnNum=0;
	  			do
	  			{
  					lcCodArt= c1.getString(2);
  					lnPres = c1.getInt(3);
  					pcAgruBarras = c1.getString(4);
  					lnNum++;
	  			}
	  			while (c1.moveToNext());
	  		}
	  		else { lnNum=0; }
    		c1.close();
    		
    		if (lnNum == 0) { 
    			Alarma.start();
				Toast.makeText(getActivity(), "Artículo inexistente", Toast.LENGTH_LONG).show();
				etEAN.requestFocus();
			} else if (lnNum > 1) {
				EligeDialogoBarras(lcLeido);
			} else {

    			// Presentation is formatted to three digits, so 5 becomes "005".
    			if (leeArt(lcCodArt, String.format(Locale.getDefault(), "%03d", lnPres))) {
    			
    	  	  		lcSQL = "SELECT * FROM TmpXma"+ 
    					" WHERE TmpXma.fcXmaCodigo  = '" + lcCodArt + "'" +
    					" AND TmpXma.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPres);
    	  		  	c1 = db.rawQuery(lcSQL, null);
    	  		  	// If several TmpXma rows match, the last one sets the pending quantity (column
    	  		  	// 4) and units (column 3).
    	  		  	if (c1.moveToFirst())
    	  		  	{
    	  		  		do 
    	  		  		{
    	  		  			pcArticulo = lcCodArt;
    	  		  			piPress = lnPres;
    	  		  			plBarras = true;
    	  		  			pdCanTOT = c1.getFloat(4);
    	  		  			pdUndTOT = c1.getFloat(3);
    	  		  		}
    	  		  		while (c1.moveToNext());
    	  		  	}
    		 		c1.close();

                    boolean lSinMultiBarra = false;
                    // Auto mode with no TmpXma match: each scan counts one unit against TmpXma2.
                    // lSinMultiBarra records a TmpXma2 match so DialogoTRZ is skipped later.
                    if (plAutoSinTRZ && pcArticulo.trim().equals("")){
                        pdCanTOT = 0;
                        lcSQL = "SELECT * FROM TmpXma2"+
                                " WHERE TmpXma2.fcXmaCodigo  = '" + lcCodArt + "'" +
                                " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPres);
                        c1 = db.rawQuery(lcSQL, null);
                        if (c1.moveToFirst()) {
                            do {
                                pcArticulo = lcCodArt;
                                piPress = lnPres;
                                plBarras = true;
                                pdCanTOT = c1.getFloat(4);
                                pdUndTOT = c1.getFloat(3);
                            }
                            while (c1.moveToNext());
                            lSinMultiBarra = true;
                        }
                        c1.close();
                        if (!pcArticulo.trim().equals("")) {
                            // Exactly 1 pending means this scan completes the line, so the line is
                            // passed to BorrarNOpendientes and its row removed.
                            if (1.0f == pdCanTOT) {
                                gestorXMA.BorrarNOpendientes(pcArticulo, piPress);
                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        lista_xma.remove(f);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        } else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }

                                        }
                                    }
                                }
                            }else if (1.0f < pdCanTOT){

                                float lfResto = pdCanTOT - 1;

                                lcSQL = "UPDATE TmpXma2 SET fdXmaCan = " +
                                        MdShared.FloatToString(lfResto, piDeciCan) +
                                        " WHERE TmpXma2.fcXmaCodigo = '" + pcArticulo + "' " +
                                        " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", piPress);
                                db.execSQL(lcSQL);

                                int lnPos = 0;
                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        adapter.setCan(f, lfResto);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        } else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }

                                        }
                                        lnPos = f;
                                    }
                                }

                                Intent i = new Intent(getActivity(), FrmMensaje.class);
                                i.putExtra("titulo", "AVISO");
                                i.putExtra("tv1", "RESTO " + lfResto);
                                i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
                                i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));
                                i.putExtra("Ventana", "FrmXm-Mas");
                                i.putExtra("Codigo",lcCodArt);
                                i.putExtra("prese",lnPres);
                                i.putExtra("posicion",lnPos);
                                startActivityForResult(i,piFrmMensajeMas);

                            } else {

                                Intent i = new Intent(getActivity(), FrmMensaje.class);
                                i.putExtra("titulo", "AVISO");
                                i.putExtra("tv1", "Cantidad leida superior a vendida");
                                i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
                                i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));
                                i.putExtra("Ventana", "FrmXm");
                                startActivity(i);

                                etEAN.requestFocus();
                            }
                        }
                    }

    	  		  	// Still empty means the code was in neither table, so the alarm and a
    	  		  	// FrmMensaje warning follow.
    	  		  	if (pcArticulo.trim().equals("")) 
    	  		  	{
    	  		  		Alarma.start();
                        
                        Intent i = new Intent(getActivity(), FrmMensaje.class);
						i.putExtra("titulo", "AVISO");
						i.putExtra("tv1", "Codigo no pendiente de validar");
   		  				i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
   		  				i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));
						i.putExtra("Ventana", "FrmXm");
						startActivity(i);

						Toast.makeText(getActivity(), "Codigo no pendiente de validar", Toast.LENGTH_LONG).show();
	    		  		etEAN.requestFocus();
    	  		  	} else {
                        // gestorONE.Acerado runs before lot entry. DialogoTRZ only opens for
                        // TmpXma matches; TmpXma2 matches were already counted above.
                        gestorONE.Acerado();
                        if (!lSinMultiBarra) {
                            DialogoTRZ();
                        }
    	  		  	}
    			}
    			else { 
    				Alarma.start(); 
					Toast.makeText(getActivity(), "Artículo inexistente", Toast.LENGTH_LONG).show();
					etEAN.requestFocus();
				}
			}

		} catch (Exception e) {
    		Toast.makeText(getActivity(), "LeeBarras() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Opens the chooser when one barcode maps to several articles; the choice comes back through
	 * setDevolver.
	 */
	private void EligeDialogoBarras(String pcBarras) {

		try
		{
			plTesteandoEAN = true;
			BarrDialogo = new DialogoBarras();
			BarrDialogo.mListener = this;
			BarrDialogo.setCancelable(false);
		
			BarrDialogo.db = db;		
			BarrDialogo.pcBarras = pcBarras;
		
			BarrDialogo.show(getFragmentManager(), "");

		}
		catch (Exception e)
		{
    		Toast.makeText(getActivity(), "EligeDialogoBarras() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Chooser callback. Flag "Y" with a non-blank article repeats the single-match steps of
	 * LeeBarras for that article, without the RESTO window. Any other answer only refocuses the
	 * scan field, and the chooser is dismissed on every path.
	 */
	@SuppressLint("Range") 
	public void setDevolver(String cFlag, String cArticulo, String cPress) { 
		try
		{
			plTesteandoEAN = false;
			if (!cFlag.trim().equals("Y") || cArticulo.trim().equals("") )
			{
				etEAN.requestFocus();
			}
			else 
			{
				// StringToInteger gives 0 for text it cannot parse, so a bad presentation looks up
				// presentation "000".
				int lnPress = StringToInteger(cPress);
				if (leeArt(cArticulo, String.format(Locale.getDefault(), "%03d", lnPress)))
    	  		{
	  		  		String lcSQL = "SELECT * FROM TmpXma"+ 
					" WHERE TmpXma.fcXmaCodigo  = '" + cArticulo + "'" +
					" AND TmpXma.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPress);
	  		  		Cursor c1 = db.rawQuery(lcSQL, null);
	  		  		if (c1.moveToFirst())
	  		  		{
	  		  			do 
	  		  			{
	  		  				pcArticulo = cArticulo;
	  		  				piPress = lnPress; 
	  		  				plBarras = true;
	  		  				pdCanTOT = c1.getFloat(4);  
	  		  				pdUndTOT = c1.getFloat(3);
	  		  			}
	  		  			while (c1.moveToNext());
	  		  		}
                    c1.close();

                    boolean lSinMultiBarra = false;
                    if (plAutoSinTRZ && pcArticulo.trim().equals("")){
                        lcSQL = "SELECT * FROM TmpXma2"+
                                " WHERE TmpXma2.fcXmaCodigo  = '" + cArticulo + "'" +
                                " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPress);
                        c1 = db.rawQuery(lcSQL, null);
                        if (c1.moveToFirst()) {
                            do {
                                pcArticulo = cArticulo;
                                piPress = lnPress;
                                plBarras = true;
                                pdCanTOT = c1.getFloat(4);
                                pdUndTOT = c1.getFloat(3);
                            }
                            while (c1.moveToNext());
                            lSinMultiBarra = true;
                        }
                        c1.close();
                        if (!pcArticulo.trim().equals("")) {
                            if (1.0f == pdCanTOT) {
                                gestorXMA.BorrarNOpendientes(pcArticulo, piPress);
                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        lista_xma.remove(f);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        } else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }

                                        }
                                    }
                                }
                            }else if (1.0f < pdCanTOT){

                                // Subtracts one unit and writes the rest to TmpXma2 and the
                                // adapter; unlike LeeBarras, no FrmMensaje is opened.
                                float lfResto = pdCanTOT - 1;

                                lcSQL = "UPDATE TmpXma2 SET fdXmaCan = " +
                                        MdShared.FloatToString(lfResto, piDeciCan) +
                                        " WHERE TmpXma2.fcXmaCodigo = '" + pcArticulo + "' " +
                                        " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", piPress);
                                db.execSQL(lcSQL);

                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        adapter.setCan(f, lfResto);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        } else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }

                                        }

                                    }
                                }

                            } else {

                                Intent i = new Intent(getActivity(), FrmMensaje.class);
                                i.putExtra("titulo", "AVISO");
                                i.putExtra("tv1", "Cantidad leida superior a vendida");
                                i.putExtra("tv2", cArticulo + "/" + String.format(Locale.getDefault(), "%03d", lnPress) );
                                i.putExtra("tv3", gestorART.leeDescripcion(cArticulo, lnPress));
                                i.putExtra("Ventana", "FrmXm");
                                startActivity(i);

                                etEAN.requestFocus();
                            }
                        }
                    }

	  		  	if (pcArticulo.trim().equals("")) 
	  		  	{
	  		  		Alarma.start();
                    
                    Intent i = new Intent(getActivity(), FrmMensaje.class);
					i.putExtra("titulo", "AVISO");
					i.putExtra("tv1", "Codigo no pendiente de validar");
		  			i.putExtra("tv2", cArticulo + "/" + String.format(Locale.getDefault(), "%03d", lnPress) );
		  			i.putExtra("tv3", gestorART.leeDescripcion(cArticulo, lnPress));
					startActivity(i);

					Toast.makeText(getActivity(), "Codigo no pendiente de validar", Toast.LENGTH_LONG).show();
		    		etEAN.requestFocus();
	  		  	} else {
                    gestorONE.Acerado();
                    if (!lSinMultiBarra) {
                        DialogoTRZ();
                    }
	  		  	}
    			}
    			else { 
    				Alarma.start(); 
					Toast.makeText(getActivity(), "Artículo inexistente", Toast.LENGTH_LONG).show();
					etEAN.requestFocus();
				}
			}
			
			BarrDialogo.dismiss();
		}
		catch (Exception e)
		{
    		Toast.makeText(getActivity(), "setDevolver() " + e.getMessage() , Toast.LENGTH_LONG).show();
			BarrDialogo.dismiss();
		}
	}

	/**
	 * DialogoTRZ callback. The dialog is dismissed and the field set to null before anything else,
	 * so a new dialog can open. "Cancelar" still runs ValidaLinea, so lots already entered in
	 * TmpONE are counted. "Completado" first calls gestorTRASLin.PreparadoTRZ. Any other result
	 * only closes the dialog.
	 */
	public void setOnSubmitListener(String pcResult, TmpONE oTmpONE) 
	{
		try 
		{
			plYaListView = false;
			plPulsaLV = false;
			TRZDialogo.dismiss();
			TRZDialogo = null;

			if (pcResult.trim().equals("Cancelar"))
			{
				String lcSQL = "SELECT * FROM TmpONE";
	  		  	Cursor c1 = db.rawQuery(lcSQL, null);
		  		if (c1.moveToFirst())
		  		{
		  			do 
		  			{
		  				String lcLote = c1.getString(4);
		  			}
		  			while (c1.moveToNext());
		  		}
	    		c1.close();
				ValidaLinea();
			} 
			else if (pcResult.trim().equals("Completado"))
			{
				// Passes the reload number with the current article and presentation before the
				// lots are validated.
				gestorTRASLin.PreparadoTRZ(piShRecarga, pcArticulo, piPress);
				ValidaLinea();
			}
			
		} catch (Exception e) {
    		// On error the dialog is closed if it is still set, and a message is shown.
    		if (TRZDialogo != null) { TRZDialogo.dismiss(); }
    		Aviso("Error Fin DialogoTRZ");

    	}
		
	}
	
	/**
	 * Sums quantity (column 11) and counts rows in TmpONE, then opens the lot dialog for the
	 * current line with that state. With the excess check on for the current mode, one TmpONE row
	 * above pending blocks it: 5 pending with one row of 6 sounds the alarm, while rows of 3 and 3
	 * still open.
	 */
	private void DialogoTRZ() {

		try 
		{
			String lcSQL = "SELECT * FROM TmpONE";
  		  	Cursor c1 = db.rawQuery(lcSQL, null); 
            float Total=0.0f;
            int liLineas = 0;
	  		if (c1.moveToFirst())
	  		{
	  			do 
	  			{
	  				String lcLote = c1.getString(4);
                    Total += c1.getFloat(11);
                    liLineas++;
	  			}
	  			while (c1.moveToNext());
	  		}
    		c1.close();
    		
		    boolean llPuedoSeguir = true;


    		// The check only runs when the summed quantity differs from pdCanTOT.
    		if (((plEANExce && piShRecarga == 0) || (plEANExceRec && piShRecarga != 0)) && pdCanTOT - Total != 0){ 
                float lfMaxValue = Total;
                if ( lfMaxValue > pdCanTOT && liLineas == 1 ) {
                    Alarma.start();
                    Toast.makeText(getActivity(), "Cantidad excedida", Toast.LENGTH_LONG).show();
                    llPuedoSeguir = false;
                }
            }

    	  	if (llPuedoSeguir) {
                
                TRZDialogo = new DialogoTRZ();
                TRZDialogo.mListener = this;
                TRZDialogo.setCancelable(false);

                TRZDialogo.pcArticulo = pcArticulo;
                TRZDialogo.piPress = piPress;
                TRZDialogo.db = db;
                TRZDialogo.piDeciCan = piDeciCan;
                TRZDialogo.pcGenTRZObli = oGeneral.getTrzObli();
                TRZDialogo.pcGenTRZPide = oGeneral.getTrzPedi();
                TRZDialogo.pcGenFUN = oGeneral.getFun();
                TRZDialogo.oTmpONE = oTmpONE;
                TRZDialogo.pdCANTOT = pdCanTOT;
                TRZDialogo.pdUNDTOT = pdUndTOT;
                TRZDialogo.pcUsuVAR = pcUsuVAR;
                TRZDialogo.plXM = true;
                TRZDialogo.plEANExce = plEANExce;
                TRZDialogo.plEANExceRec = plEANExceRec;
                TRZDialogo.gestorXML = gestorXML;
                TRZDialogo.gestorALMATRZ = gestorALMATRZ;
                TRZDialogo.pcUsuExiControl = pcUsuExiControl;
                TRZDialogo.oGeneral = oGeneral;
                TRZDialogo.plTRZLista = plTRZLista;
                TRZDialogo.plPulsaLV = plPulsaLV;
                // Single character at index 30 of the agent's VAR string, passed unchanged to the
                // dialog.
                TRZDialogo.pcLoteAnt = oAgente.getVAR().substring(30,31);

                // Only set for reloads; in order mode plRecarga keeps the dialog's own default.
                if (piShRecarga != 0) { TRZDialogo.plRecarga = true; }

                TRZDialogo.show(getFragmentManager(), "");
            }


    		pcUltLote = "";
		} catch (Exception e) {
    		pcUltLote = "";
    		Aviso("Error DialogoTRZ");
		}
	}

    /**
     * Blocking custom dialog. It shows the window, then runs Looper.loop on the calling thread
     * until a button posts to handler, whose callback throws; the catch ends the nested loop. With
     * lNoOk true only Yes/No show and plResul holds the answer; otherwise only Aceptar shows.
     */
    public void DialogoAviso(String lcTexto, String cTexto, String lc2Texto, boolean lNoOk) {
        /* lcTexto -> TITULO
         * cTexto -> PRIMER MENSAJE
         * lc2Texto -> SEGUNDO MENSAJE
         * lNoOk -> false: SOLO Aceptar
         		    true: Si y No
         */

        if (customDialog != null) { customDialog.dismiss(); }

        try
        {
            if (lNoOk) {
                /* el handler lanza una excepcion para salir del Looper.loop() */
                handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message arg0) {
                        // Throwing from the callback unwinds Looper.loop below, which is how the
                        // method returns after a button press.
                        throw new RuntimeException();
                    }
                });
            }
            customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(false);
            customDialog.setContentView(R.layout.dialogo_comun);
            TextView texto = (TextView) customDialog.findViewById(R.id.tvTitulo);
            texto.setText(lcTexto);
            TextView texto2 = (TextView) customDialog.findViewById(R.id.tvMsj1);
            texto2.setText(cTexto);
            TextView texto3 = (TextView) customDialog.findViewById(R.id.tvMsj2);
            texto3.setText(lc2Texto);

            LinearLayout lyOpciones = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
            LinearLayout lyBoton = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);

            /* ponemos el mensaje */
            texto2.setText(cTexto);

            /* si es solo mensaje */
            if (!lNoOk) {
                lyOpciones.setVisibility(View.GONE);
                lyBoton.setVisibility(View.VISIBLE);

            } else { /* SI */
                lyOpciones.setVisibility(View.VISIBLE);
                lyBoton.setVisibility(View.GONE);
            }

            Button btn_no = (Button) customDialog.findViewById(R.id.btNo);

            btn_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    // asignamos resultado NO
                    plResul = false;

                    // salimos del bucle
                    handler.sendMessage(handler.obtainMessage());

                    //cerramos diálogo.
                    customDialog.dismiss();
                }
            });

            Button btn_si = (Button) customDialog.findViewById(R.id.btSi);

            btn_si.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    // asignamos valor a  resultado SI
                    plResul = true;

                    // salimos del bucle
                    handler.sendMessage(handler.obtainMessage());

                    //cerramos diálogo.
                    customDialog.dismiss();
                }
            });

            Button btn_ok = (Button) customDialog.findViewById(R.id.btAceptar);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    // salimos del bucle
                    handler.sendMessage(handler.obtainMessage());

                    //cerramos diálogo.
                    customDialog.dismiss();
                }
            });

            customDialog.show();
            try {
                // Runs messages here until the handler throws, so the caller's next line only runs
                // after a button press.
                Looper.loop();
            } catch (RuntimeException e2) {
                customDialog.dismiss();
            }
        } catch (Exception e) {
            customDialog.dismiss();
            Toast.makeText(getActivity(), "Error DialogoAviso" , Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * DialogoEAN callback. "LeeBarras" resolves the TmpONE article and, like LeeBarras, searches
	 * TmpXma and then, in auto mode, TmpXma2. In the TmpXma2 case the read quantity is used
	 * instead of one unit. "Maximo" and "Cancelar" only close the dialog.
	 */
	@SuppressLint("Range") 
	public void setOnSubmitListener(String pcResult, TmpONE oTmpONE, int Primero) 
	{

		try 
		{
			plTesteandoEAN = false;
			// Cleared so the emptiness test below reflects only this scan.
			pcArticulo = "";
			
			if (pcResult.trim().equals("LeeBarras"))
			{
				String lcCodArt = oTmpONE.getCodArt();
				int lnPres = oTmpONE.getPress();
								
				if (leeArt(lcCodArt, String.format(Locale.getDefault(), "%03d", lnPres))) 
			   	{
	  		  		String lcSQL = "SELECT * FROM TmpXma"+ 
						" WHERE TmpXma.fcXmaCodigo  = '" + lcCodArt + "'" +
						" AND TmpXma.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPres);
	  		  		Cursor c1 = db.rawQuery(lcSQL, null);
	  		  		if (c1.moveToFirst())
	  		  		{
	  		  			do 
	  		  			{
	  		  				pcArticulo = lcCodArt;
	  		  				piPress = lnPres; 
	  		  				pcAgruBarras = oTmpONE.getAgru();
	  		  				plBarras = true;
	  		  				pdCanTOT = c1.getFloat(4);  
	  		  				pdUndTOT = c1.getFloat(3);
	  		  			}
	  		  			while (c1.moveToNext());
	  		  		}
                    c1.close();

                    boolean lSinMultiBarra = false;
                    if (plAutoSinTRZ && pcArticulo.trim().equals("")) {
                        lcSQL = "SELECT * FROM TmpXma2" +
                                " WHERE TmpXma2.fcXmaCodigo  = '" + lcCodArt + "'" +
                                " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", lnPres);
                        c1 = db.rawQuery(lcSQL, null);
                        if (c1.moveToFirst()) {
                            do {
                                pcArticulo = lcCodArt;
                                piPress = lnPres;
                                plBarras = true;
                                pdCanTOT = c1.getFloat(4);
                                pdUndTOT = c1.getFloat(3);
                            }
                            while (c1.moveToNext());
                            lSinMultiBarra = true;
                        }
                        c1.close();


                        if (!pcArticulo.trim().equals("")) {
                            // The scanned quantity is compared with the TmpXma2 pending amount.
                            // Equal closes the line; less leaves a rest; more is refused.
                            if (oTmpONE.getCan() == pdCanTOT) {
                                gestorXMA.BorrarNOpendientes(pcArticulo, piPress);
                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        lista_xma.remove(f);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        } else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }

                                        }
                                    }
                                }
                            }else if (oTmpONE.getCan() < pdCanTOT){

                                // For example, 10 pending with 4 read writes 6 to TmpXma2 and the
                                // row, then opens FrmMensaje with the row index for the "more"
                                // request.
                                float lfResto = 0;
                                lfResto = (float) (pdCanTOT - oTmpONE.getCan());

                                lcSQL = "UPDATE TmpXma2 SET fdXmaCan = " +
                                        MdShared.FloatToString(lfResto, piDeciCan) +
                                        " WHERE TmpXma2.fcXmaCodigo = '" + pcArticulo + "' " +
                                        " AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", piPress);
                                db.execSQL(lcSQL);

                                for (int f = 0; f < lista_xma.size(); f++) {
                                    String lcArti = adapter.getArticulo(f);
                                    int lnPresLin = adapter.getPress(f);

                                    if (pcArticulo.trim().equals(lcArti.trim()) && piPress == lnPresLin) {
                                        adapter.setCan(f, lfResto);
                                        if (lista_xma.size() > 0) {
                                            adapter.notifyDataSetChanged();

                                            Intent i = new Intent(getActivity(), FrmMensaje.class);
                                            i.putExtra("titulo", "AVISO");
                                            i.putExtra("tv1", "RESTO " + lfResto);
                                            i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
                                            i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));
                                            i.putExtra("Ventana", "FrmXm-Mas");
                                            i.putExtra("Codigo",lcCodArt);
                                            i.putExtra("prese",lnPres);
                                            i.putExtra("posicion",f);
                                            startActivityForResult(i,piFrmMensajeMas);
                                        }else{
                                            if (plSinPeparar){
                                                Salida("PREPARADO");
                                            } else{
                                                Salida("OK");
                                            }
                                        }
                                    }
                                }

                            } else {
                                // For example, 12 read against 10 shows "Cantidad leida (12.0)
                                // superior a vendida (10.0)". The "less" request lets
                                // onActivityResult remove the line on OK.
                                Intent i = new Intent(getActivity(), FrmMensaje.class);
                                i.putExtra("titulo", "AVISO");
                                i.putExtra("tv1", "Cantidad leida (" + oTmpONE.getCan() + ") superior a vendida (" + pdCanTOT + ")" );
                                i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
                                i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));
                                i.putExtra("Codigo",lcCodArt);
                                i.putExtra("prese",lnPres);
                                i.putExtra("Ventana", "FrmXm-Menos");
                                startActivityForResult(i,piFrmMensajeMenos);

                                etEAN.requestFocus();
                                EANDialogo.dismiss();
                            }
                        }
                    }
	  		  	if (pcArticulo.trim().equals("")) 
	  		  	{
	  		  		Alarma.start(); 
                    Intent i = new Intent(getActivity(), FrmMensaje.class);
					i.putExtra("titulo", "AVISO");
					i.putExtra("tv1", "Codigo no pendiente de validar");
		  			i.putExtra("tv2", lcCodArt + "/" + String.format(Locale.getDefault(), "%03d", lnPres) );
		  			i.putExtra("tv3", gestorART.leeDescripcion(lcCodArt, lnPres));

					startActivity(i);
					Toast.makeText(getActivity(), "Codigo no pendiente de validar", Toast.LENGTH_LONG).show();
		    		etEAN.requestFocus();
		    		EANDialogo.dismiss();
	  		  	} else { 
                    EANDialogo.dismiss();
                    // TmpXma2 matches were already settled above, so lot entry is only opened for
                    // TmpXma matches.
                    if (!lSinMultiBarra) {
                        DialogoTRZ();
                    }
	  		  	}
			   } else { 
				   Alarma.start(); 
				   Toast.makeText(getActivity(), "Artículo inexistente", Toast.LENGTH_LONG).show();
				   etEAN.requestFocus();
				   EANDialogo.dismiss();
			   }
			}
			else if (pcResult.trim().equals("Maximo")) 
			{
				etEAN.requestFocus();
    			EANDialogo.dismiss();
			}
			else if (pcResult.trim().equals("Cancelar")) 
			{
				etEAN.requestFocus();
				EANDialogo.dismiss();
			}

		} catch (Exception e) {
    		EANDialogo.dismiss();
			Toast.makeText(getActivity(), "Error fin DialogoEAN" ,Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Opens the EAN-128 reader with the raw scan and shared state. No article is preselected
	 * (empty code, presentation 0), and plExistTRZ is set true. Its answer comes back through the
	 * three-argument setOnSubmitListener.
	 */
	private void DialogoEAN(String pcLeido) {

		try 
		{
			plTesteandoEAN = true;
			EANDialogo = new DialogoEAN();
			EANDialogo.mListener = this;
			EANDialogo.setCancelable(false);
            
            EANDialogo.pcLeido  = pcLeido;
			EANDialogo.pcYaArticulo = "";
			EANDialogo.piYaPress = 0;
			EANDialogo.db = db;
			EANDialogo.pcGenTRZObli = oGeneral.getTrzObli() ;
			EANDialogo.piDeciCan = oGeneral.getDeciCan() ;
			EANDialogo.gestorONE = gestorONE;
			EANDialogo.plRecoTrz = false;
			EANDialogo.plEANExce = plEANExce;
			EANDialogo.plEANExceRec = plEANExceRec;
            EANDialogo.gestorXML = gestorXML;
            EANDialogo.gestorALMATRZ = gestorALMATRZ;
			EANDialogo.pcUsuExiControl = pcUsuExiControl;
            EANDialogo.plExistTRZ = true;
			EANDialogo.oGeneral = oGeneral;
			EANDialogo.pcLoteAnt = oAgente.getVAR().substring(30,31);
			EANDialogo.gestorArt = gestorART;

			if (piShRecarga != 0) { EANDialogo.plRecarga = true; }

			EANDialogo.show(getFragmentManager(), "");
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "Error DialogoEAN" ,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Rebuilds lista_xma from TmpXma joined to Articulos, with the default image from ARTIMG, then
	 * appends TmpXma2 rows when the no-TRZ option for the mode is on. Result columns: 0
	 * description, 1 short name, 2 article type, 3 index, 4 code, 5 presentation, 6 units, 7
	 * quantity, 9 to 13 unit factors, 14 to 18 grouping codes, 19 image.
	 */
	private void CargaPendiente() {
		Cursor c1;
		String lcSQL = "" , lcOrden = " ORDER BY  B.fiXma_Ind";

		try 
		{
			
			// Only reloads use the sort preference; for example piOrdenRec 5 keeps ORDER BY
			// B.fiXma_Ind. Order mode adds its own ORDER BY below.
			if (piShRecarga != 0)
			{
				if (piOrdenRec == 1){
					lcOrden = " ORDER BY B.fcXmaCodigo ,B.fiXmaPres";
				} else if (piOrdenRec == 2){
					lcOrden = " ORDER BY A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres ";
				} else if (piOrdenRec == 3){
					lcOrden = " ORDER BY A.fiArtFam, A.fiArtSubf, A.fcArtCodigo, A.fiArtPrese  ";
				} else if (piOrdenRec == 4){
					lcOrden = " ORDER BY A.fiArtDiv , A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres ";
				} else if (piOrdenRec == 6){
					lcOrden =  " ORDER BY A.fiArtSecc, A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres  ";
				}
			}else{
				lcOrden = "";
			}

			// Order mode with the family-sort option sorts by family and subfamily. plPeso adds
			// the article-type "2" filter in every branch.
			if (plOrdTrz && piShRecarga == 0) {
			    if (plPeso){
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img " +
                            " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
							" WHERE TRIM(A.fcArtTipArt) = '2'";
                } else{
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img " +
                            " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 ";
                }
				lcSQL = lcSQL + " ORDER BY A.fiArtFam, A.fiArtSubf, A.fcArtCodigo, A.fiArtPrese ";
			} else if (piShRecarga != 0){
                if (plPeso){
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt,  B.fiXma_Ind, B.fcXmaCodigo,  B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan,  B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img , A.fiArtSecc" +
                            " FROM (Articulos as A" +
                            " INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                            " WHERE TRIM(A.fcArtTipArt) = '2' ";
                } else{
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt,  B.fiXma_Ind, B.fcXmaCodigo,  B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan,  B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img , A.fiArtSecc" +
                            " FROM (Articulos as A" +
                            " INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 ";
                }
				lcSQL = lcSQL + lcOrden;
			} else{
                if (plPeso){
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img " +
                            " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                            " WHERE TRIM(A.fcArtTipArt) = '2' ";
                } else{
                    lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                            "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                            "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                            " C.fcArtImgFich as Img " +
                            " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                            " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 ";
                }
				lcSQL = lcSQL + " ORDER BY A.fcArtCodigo, A.fiArtPrese";
			}
			
		  	c1 = db.rawQuery(lcSQL, null);
		    lista_xma.clear();
		  	String lcDes;
		  	String lcRes;
		    if (c1.moveToFirst())
		  	{
		    	do
		  		{
		    		lcDes = c1.getString(0);
		    		lcRes = c1.getString(1);
                    String lcAgruAlma = NombreAgru(c1.getInt(14), oGeneral.getAgAlm(),"Und.Alm");
                    String lcAgruBas = NombreAgru(c1.getInt(15), oGeneral.getAgBas(),"Und.Bas");
                    String lcAgruAlmLog = NombreAgru(c1.getInt(16), oGeneral.getAgLog(),"Und.Log");
                    String lcAgruCom = NombreAgru(c1.getInt(17), oGeneral.getAgCom(),"Und.Com");
                    String lcAgruCsm = NombreAgru(c1.getInt(18), oGeneral.getAgCsm(),"Und.Csm");
		    		// Quantity comes from column 7 and units from column 6. The final 1 marks the
		    		// row as coming from TmpXma.
		    		oTmpXma = new TmpXma(c1.getInt(3),c1.getString(4), c1.getInt(5), 
                                lcDes , lcRes,  c1.getString(2), 
			    		        c1.getFloat(7),  c1.getFloat(6), piDeciCan, c1.getString(19) ,
			    		        c1.getFloat(9) ,c1.getFloat(10) ,c1.getFloat(11) ,
			    		        c1.getFloat(12), c1.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                                lcAgruCom, lcAgruCsm, 1);
		    		lista_xma.add(oTmpXma);
		  		}
		  		while (c1.moveToNext());    
		  	}
			c1.close();

			// CargaNOPendiente appends without clearing, so TmpXma2 rows come after the TmpXma
			// rows.
			if ((plLinSinTRZ && piShRecarga == 0) || (plLinSinTRZRec && piShRecarga != 0)) {
				CargaNOPendiente();
			}

            // Mode 1 only when prepared lines are selected and plSinPreparar is false.
            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

			adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);
              
			lv1.setAdapter(adapter);
            lv1.setSelectionFromTop(piPosition, piOffset);

			OcultaTeclado();
			
		} catch (Exception e) {
	    	Aviso(e.getMessage());
		}
	}

    /**
     * Same listing as CargaPendiente, limited to rows whose description or code contains the
     * search text. It has no plPeso filter and does not hide the keyboard.
     */
    private void CargaPendienteBus(String pcBuscando) {
        Cursor c1;
        String lcSQL = "" , lcOrden = " ORDER BY  B.fiXma_Ind";

        try
        {

            if (piShRecarga != 0)
            {
                if (piOrdenRec == 1){
                    lcOrden = " ORDER BY B.fcXmaCodigo ,B.fiXmaPres";
                } else if (piOrdenRec == 2){
                    lcOrden = " ORDER BY A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres ";
                } else if (piOrdenRec == 3){
                    lcOrden = " ORDER BY A.fiArtFam, A.fiArtSubf, A.fcArtCodigo, A.fiArtPrese  ";
                } else if (piOrdenRec == 4){
                    lcOrden = " ORDER BY A.fiArtDiv , A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres ";
                } else if (piOrdenRec == 6){
                    lcOrden =  " ORDER BY A.fiArtSecc, A.fcArtDes , B.fcXmaCodigo ,B.fiXmaPres  ";
                }
            }else{
                lcOrden = "";
            }

            /* se doblan las comillas para no romper la consulta */
            pcBuscando = pcBuscando.replace("'", "''");

            if (plOrdTrz && piShRecarga == 0) {
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img " +
                        " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " WHERE ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                        " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') ) ORDER BY A.fiArtFam, A.fiArtSubf, A.fcArtCodigo, A.fiArtPrese ";
            } else if (piShRecarga != 0){
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt,  B.fiXma_Ind, B.fcXmaCodigo,  B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan,  B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img , A.fiArtSecc" +
                        " FROM (Articulos as A" +
                        " INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " WHERE ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                        " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') ) " +
                        lcOrden;
            } else{
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img " +
                        " FROM (Articulos as A INNER JOIN TmpXma as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " WHERE ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                        " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') )" +
                        " ORDER BY A.fcArtCodigo, A.fiArtPrese";
            }

            c1 = db.rawQuery(lcSQL, null);
            lista_xma.clear();
            String lcDes;
            String lcRes;
            if (c1.moveToFirst())
            {
                do
                {
                    lcDes = c1.getString(0);
                    lcRes = c1.getString(1);
                    String lcAgruAlma = NombreAgru(c1.getInt(14), oGeneral.getAgAlm(),"Und.Alm");
                    String lcAgruBas = NombreAgru(c1.getInt(15), oGeneral.getAgBas(),"Und.Bas");
                    String lcAgruAlmLog = NombreAgru(c1.getInt(16), oGeneral.getAgLog(),"Und.Log");
                    String lcAgruCom = NombreAgru(c1.getInt(17), oGeneral.getAgCom(),"Und.Com");
                    String lcAgruCsm = NombreAgru(c1.getInt(18), oGeneral.getAgCsm(),"Und.Csm");
                    oTmpXma = new TmpXma(c1.getInt(3),c1.getString(4), c1.getInt(5),
                            lcDes , lcRes,  c1.getString(2),
                            c1.getFloat(7),  c1.getFloat(6), piDeciCan, c1.getString(19) ,
                            c1.getFloat(9) ,c1.getFloat(10) ,c1.getFloat(11) ,
                            c1.getFloat(12), c1.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                            lcAgruCom, lcAgruCsm, 1);
                    lista_xma.add(oTmpXma);
                }
                while (c1.moveToNext());
            }
            c1.close();

            if ((plLinSinTRZ && piShRecarga == 0) || (plLinSinTRZRec && piShRecarga != 0)) {
                CargaNOPendiente();
            }

            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

            adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);

            lv1.setAdapter(adapter);
            lv1.setSelectionFromTop(piPosition, piOffset);
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }


    @SuppressLint("Range")
	private String NombreAgru(int liAgru, int liAgruGen, String lcNombre)
	{
		Cursor c;
		String lcSQL ;

		try {
			if (!(liAgru == 0 && liAgruGen == 0)) {
			
				if (liAgru == 0) {liAgru= liAgruGen; }
				lcSQL = "SELECT fcAgrNombre FROM Agrupaciones where fiAgrCodigo = "+ liAgru;
				c = db.rawQuery(lcSQL, null);
		  		if (c.moveToFirst())
		  		{
		  			do 
		  			{ 
		  				lcNombre = c.getString(0);
		  			}
		  			while (c.moveToNext());
		  		}
		    	c.close();
			}
			
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "Error NombreAgru" ,Toast.LENGTH_LONG).show();
		}
		
		return (lcNombre);
	}
	
	/**
	 * Settles the current line after lot entry. TmpONE quantity, units and quantity without
	 * multiplier are summed, each lot is added to or rewritten in TmpXml, and the sums are
	 * subtracted from the TmpXma line. Zero pending closes the line; otherwise the remainders are
	 * written back. The list is then reloaded, or the screen exits when TmpXma and the list are
	 * both empty.
	 */
	private void ValidaLinea() {
		try 
		{
		
			oTmpXma = gestorXMA.Lee(pcArticulo, piPress);
			
			if (oTmpXma != null)
			{
				float lfCanTot = 0, lfUndTot = 0, lfCanSinTot = 0;
				String lcSQL = "SELECT * FROM TmpONE";
	  		  	Cursor c1 = db.rawQuery(lcSQL, null);
		  		if (c1.moveToFirst())
		  		{
		  			do 
		  			{
                        
		  				// Column 11 is rounded to the quantity decimals, column 12 is units
		  				// rounded to 0, and column 13 is the quantity without multiplier.
		  				float lfCanNuevo = MdShared.Redondea(c1.getFloat(11), piDeciCan);   	// CANTIDAD
		  				float lfUndNuevo = MdShared.Redondea(c1.getInt(12), 0);					// UNIDADES
		  			    float lfCanSinNuevo = MdShared.Redondea(c1.getFloat(13), piDeciCan);    // CANTIDAD SIN MULTI
		  			    lfCanTot += lfCanNuevo;
		  			    lfUndTot += lfUndNuevo;
		  			    lfCanSinTot += lfCanSinNuevo;
		  			    
		  			    String lcLote = c1.getString(4);
		  			    // A lot not yet in TmpXml for this article is inserted with the next ID
		  			    // and the article's line number; an existing lot is rewritten through
		  			    // ReGrabaXmlTrz.
		  			    if (!gestorXML.HayLote(pcArticulo, piPress, lcLote)){
		  			  
		  			    	int liLin = gestorXML.NumLineaXml(pcArticulo, piPress);
		  			    	int liID = gestorXML.siguienteID();
		  			    	
		  			    	lcSQL = "INSERT INTO TmpXml" + 
		  			    	"(fiXml_Ind, fcXmlCodigo, fiXmlPres, fiXmlNum, fdXmlUnd, fdXmlCan, " +
		  			    	"fcXmlLote, fcXmlFecCad, fcXmlFecCon, fcXmlFecEnv, fcXmlFecFab, fdXmlSin) VALUES (" +
		  			    	String.format(Locale.getDefault(), "%d", liID) + ", " +
		  			    			"'" + pcArticulo + "'," + piPress + "," + liLin + "," + 
                                    MdShared.FloatToString(lfUndNuevo, 0) + "," +
		  			    			MdShared.FloatToString(lfCanNuevo, piDeciCan) + "," +
		  			    			"'"+ c1.getString(4)+ "','" + c1.getString(5) + "','" + c1.getString(6) + 
	  			    				"','" + c1.getString(7) +  "','" + c1.getString(8) + "'," + 
                                    MdShared.FloatToString(lfCanSinNuevo, piDeciCan) + ")";
		  			    	db.execSQL(lcSQL);
		  			    }
		  			    else
		  			    {
		  			    	gestorXML.ReGrabaXmlTrz(pcArticulo, piPress, lfUndNuevo, lfCanNuevo, c1.getString(4), lfCanSinNuevo, piDeciCan);
		  			    }

		  			}
		  			while (c1.moveToNext());
		  		}
                else
                {
                    lfCanTot = 0; lfUndTot = 0; lfCanSinTot = 0;
                }
	    		c1.close();

				// For example, 10 on the line with TmpONE rows of 4 and 6 gives 0 and closes the
				// line; a single row of 4 leaves 6, written through ReGrabaXma.
				float lfPendiente= MdShared.Redondea(oTmpXma.getCan(), piDeciCan) - lfCanTot;
				float lfUndPendientes= MdShared.Redondea(oTmpXma.getUnd(), 0) - lfUndTot;
                float lfCanSinPendientes= MdShared.Redondea(oTmpXma.getCanSin(), piDeciCan) - lfCanSinTot;

				if (lfPendiente == 0)
				{
		  		  	// Only reloads share the lots out to TRASLIN lines before the TmpXma line is
		  		  	// annulled.
		  		  	if (piShRecarga != 0)
		  		  	{
		  		  		Barajea(pcArticulo, piPress);
		  		  	}
		  		  	gestorXMA.AnulaXma(pcArticulo, piPress);

					if (plPreparaREC) {
                        gestorXMA.BorrarNOpendientes(pcArticulo, piPress);
                    }

					lista_xma.remove(getItemPosition(pcArticulo, piPress));
                    if (lista_xma.size() >= 0) {
                        /* actualizar lista */

                        adapter.notifyDataSetChanged();

                    }
                }
				else
				{
					gestorXMA.ReGrabaXma(pcArticulo, piPress, lfUndPendientes, lfPendiente, lfCanSinPendientes, piDeciCan);
				} 
			}

			// Once a line has been validated, the saved copy is dropped and the recover button
			// hidden.
			if (btRecupera.getVisibility() == View.VISIBLE) {
	  		  	gestorXML.AceraCopia();
				btRecupera.setVisibility(View.GONE);
			}
			
			String lcSQL = "SELECT * FROM TmpXma";
  		  	Cursor c1 = db.rawQuery(lcSQL, null);
  		  	
	  		if (c1.moveToFirst())
	  		{
				// The cursor only tells whether TmpXma has rows; it is closed before the reload.
				c1.close();

				if (plPreparaREC) {
                    CargaListadoRecargas();
                } else{
                    CargaPendiente();
				}
			} else {
				c1.close();
				if (lista_xma.size() <= 0) {
                    Salida(plSinPeparar ? "PREPARADO" : "OK");
                }
			}
			
		} catch (Exception e) {
  			Aviso("ValidaLinea() " +  e.getMessage());
		}
		
	}
	
	/**
	 * For a reload, gives each TRASLIN line of this article the lots it needs from TmpXml, in line
	 * order. The quantity comes from gestorTRASLinTRZ.LineaTRZCompleta; a negative one is worked
	 * as positive and its sign restored on the rows written. Lots are used in cursor order, each
	 * TrasLinTRZ row taking min(lot, still needed). For example, 7 needed with lots 5 and 4 writes
	 * 5 and 2, deletes the first lot and leaves 2 in the second.
	 */
	@SuppressLint("Range")
	private void Barajea(String pcArticulo, Integer lnPress) {
		
		try 
		{
			String lcSQL = "SELECT fcTralArti, fiTralPress, fdTralCan, fdTralUnd, fiTralLin, fdTralCANCsm FROM TrasLin" + 
  		  	" WHERE TrasLin.fiTralNum = " + String.format(Locale.getDefault(), "%d", piShRecarga) +
	  		" AND TrasLin.fcTralArti = '" + pcArticulo + "' AND TrasLin.fiTralPress = " + String.format(Locale.getDefault(), "%03d", lnPress) +
	  		" ORDER BY TrasLin.fiTralLin";
			
  		  	Cursor c1 = db.rawQuery(lcSQL, null);
	  		if (c1.moveToFirst())
	  		{
	  			do 
	  			{
	  		  		if (leeArt(c1.getString(0), String.format(Locale.getDefault(), "%03d", c1.getInt(1))))
	  		  		{		
				  		// Only articles whose Trz value trims to "1" get lots.
				  		if (oArticulo.getTrz().trim().equals("1"))
				  		{
		  		  			float lfCantidad = c1.getFloat(2);
		  		  			int liUnidades = (int) c1.getFloat(3);
		  		  			int liLinea = c1.getInt(4); 
		  		  			float lfCanSinMulti = c1.getFloat(5); 		  			
		  					oByRef = gestorTRASLinTRZ.LineaTRZCompleta(piShRecarga, liLinea , lfCantidad, liUnidades,  lfCanSinMulti, oArticulo.getTipArt(), oArticulo.getMult(), oArticulo.getGEsUnd());
		  		       		
		  		       		// A false islValor1 means the line still needs lots, in the amount
		  		       		// given by getdValor1.
		  		       		if (!oByRef.islValor1())
			                {
		  		       			/* leemos los lotes a liberar */
		  		       			lfCantidad =  oByRef.getdValor1(); 
		  		       				  		       			
			                	boolean lNeg = false;
			                	/* si es negativo la cantidad pasamos a positivo */
			                	if (lfCantidad < 0 ) {
			                		lfCantidad = 0 - lfCantidad;
			                		lNeg = true;
			                	}
			                		
				                lcSQL = "SELECT * FROM TmpXml " +
				      			" WHERE TmpXml.fcXmlCodigo  = '" + oArticulo.getCodigo() + "'" +
				      			" AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(), "%03d", oArticulo.getPrese());
				  		  		Cursor c2 = db.rawQuery(lcSQL, null);

                                boolean llSalida = false;
			            		float lfCanLote, lfCanximosen, lfAcura = 0 ;
			            		float lfUndLote;
			            		String lcNlote, lcNFECAD,lcNFECCON,lcNFECENV,lcNFECFAB;
			            		int lnNumlin = 0;
			            		int liNumXml;
				              	if (c2.moveToFirst())
				      		  	{
                                    do {
				                        // Once the total reaches the quantity, the next row sets
				                        // llSalida and the loop ends.
				                        if (lfAcura < lfCantidad) {
                                            lfCanLote = c2.getFloat(5);
                                            if (lfCanLote > 0) {
                                                /* se toma del lote lo que falta, como mucho todo el lote */
                                                lfCanximosen = lfCantidad - lfAcura;
                                                // Takes all of the lot when it holds no more than
                                                // what is missing; otherwise only what is missing.
                                                if (!(lfCanLote > lfCanximosen)) {
                                                    lfCanximosen = lfCanLote;
                                                }

                                                lnNumlin++;

                                                lcNlote = c2.getString(6);
                                                lcNFECAD = c2.getString(7);
                                                lcNFECCON = c2.getString(8);
                                                lcNFECENV = c2.getString(9);
                                                lcNFECFAB = c2.getString(10);
                                                liNumXml = c2.getInt(3);
                                                lfUndLote = c2.getFloat(4);
                                                if (lNeg) {
                                                    lfUndLote = 0 - lfUndLote;
                                                }

                                                float lfCanMov = lfCanximosen;
                                                if (lNeg) {
                                                    lfCanMov = 0 - lfCanMov;
                                                }
                                                String lcInst = String.format(Locale.getDefault(), "%d", piShRecarga) + "," +
                                                        String.format(Locale.getDefault(), "%d", liLinea) + "," +
                                                        String.format(Locale.getDefault(), "%d", lnNumlin) + "," +
                                                        MdShared.FloatToString(lfUndLote, 0) + "," +
                                                        MdShared.FloatToString(0, 4) + "," +
                                                        MdShared.FloatToString(lfCanMov, piDeciCan) + ",'" +
                                                        lcNlote + "','" + lcNFECAD + "','" + lcNFECCON +
                                                        "','" + lcNFECENV + "','" + lcNFECFAB + "')";
                                                lcSQL = "INSERT INTO TrasLinTRZ" +
                                                        "(fiTrzlCod, fiTrzlLin, fiTrzlNum, fdTrzlUnd, fdTrzlSinMulti, " +
                                                        "fdTrzlCan, fcTrzlLote, fcTrzlFecCad, fcTrzlFecCon, " +
                                                        "fcTrzlFecEnv, fcTrzlFecFab)" +
                                                        " VALUES (" + lcInst;
                                                db.execSQL(lcSQL);


                                                // Lots with a non-blank code also update the store
                                                // through ActuAlmaTRZ with the signed quantity and
                                                // the lot padded by MdShared.LPAD to 20.
                                                if (oArticulo.getTrz().trim().equals("1") && !lcNlote.trim().equals("")) {
                                                    /* liberamos el lote */
                                                    gestorALMATRZ.ActuAlmaTRZ(pcArticulo, lnPress, MdShared.LPAD(lcNlote, 20), lcNFECAD, lcNFECCON, lcNFECENV, lcNFECFAB, lfCanMov, 0, 0, "R", 0, 0, 0, "D", "R", oGeneral.getDeciCan(),"0");
                                                }

                                                /* lo que queda en el lote */
                                                float lfRest = lfCanLote - lfCanximosen;

                                                // An emptied lot is deleted from TmpXml; otherwise
                                                // its quantity is reduced to the rest.
                                                if (lfRest == 0) {
                                                    lcSQL = "DELETE FROM TmpXml" +
                                                            " WHERE fcXmlCodigo  = '" + oArticulo.getCodigo() + "'" +
                                                            " AND fiXmlPres = " + String.format(Locale.getDefault(), "%03d", oArticulo.getPrese()) +
                                                            " AND fiXmlNum = " + String.format(Locale.getDefault(), "%d", liNumXml) +
                                                            " AND fcXmlLote = '" + lcNlote + "'";
                                                    db.execSQL(lcSQL);
                                                } else {
                                                    lcSQL = "UPDATE TmpXml SET " +
                                                            " fdXmlCan = " + MdShared.FloatToString((float) lfRest, piDeciCan) +
                                                            " WHERE TmpXml.fcXmlCodigo = '" + oArticulo.getCodigo() + "' " +
                                                            " AND fiXmlPres = " + String.format(Locale.getDefault(), "%03d", oArticulo.getPrese()) +
                                                            " AND fiXmlNum = " + String.format(Locale.getDefault(), "%d", liNumXml) +
                                                            " AND fcXmlLote = '" + lcNlote + "'";
                                                    db.execSQL(lcSQL);
                                                }

                                                lfAcura = lfAcura + lfCanximosen;
                                            }
                                        }
                                        else{
                                            llSalida = true;
                                        }
                                    } while (c2.moveToNext() && !llSalida);
                                }
			  		        c2.close();

                            // If the lots ran out first, for example 7 needed from lots of 3 and
                            // 2, the line and its lot movements are annulled through AnulaLinea
                            // and AnuLinLotesTras.
                            if (lfAcura < lfCantidad) {
                                gestorTRASLinTRZ.AnulaLinea(piShRecarga,liLinea);
                                gestorALMATRZ.AnuLinLotesTras(piShRecarga, "V", liLinea, piDeciCan);
                            }
                        }
		  			}
				  } 
	  		  		
	  		  	}
	  	  		while (c1.moveToNext());
	  		}
    		c1.close();
			
		} catch (Exception e) {
			// Errors are shown in the blocking yes/no dialog, and the answer is not used.
			AvisoYN("ERROR Barajeando", e.getMessage(), getActivity());
		} 
	}

	/**
	 * Opens the database through GestorBD and returns false, after a toast, if that throws.
	 */
	public boolean AbrirBD() {
    	
    	try {
    		myBDAdapter = new GestorBD(getActivity());        
    		db = myBDAdapter.getWritableDatabase();
		} catch (Exception e) {
			Toast.makeText(getActivity()," AbrirBD() " + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
    	return true;
    }

	/**
	 * Every gestor is built over the same db, so all of them see one connection.
	 */
	private void CargaGestores() {

		try 
		{
            
			gestorGEN = new GestorGeneral(db);
			gestorONE = new GestorTmpONE(db);
			gestorXMA = new GestorTmpXma(db);
  		  	gestorXML = new GestorTmpXml(db);
			gestorART = new GestorArt(db);
	  		gestorTRASLin = new GestorTrasLIN(db);
	  		gestorTRASLinTRZ = new GestorTrasLinTRZ(db);
	  		gestorALMATRZ = new GestorAlmacenTRZ(db);
	  		gestorAgente = new GestorAgente(db);
  		  	
		} catch (Exception e) {
			Toast.makeText(getActivity(), "CargaGestores() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads the General row used for decimals, TRZ settings and grouping defaults; false only when
	 * reading throws.
	 */
	private boolean CargaGenerales() {

		try 
		{
			oGeneral = gestorGEN.leeGeneral();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "CargaGenerales() " + e.getMessage() , Toast.LENGTH_LONG).show();
			return (false);
		}
		
		return(true);
	}

	/**
	 * Loads the agent named in General; false when reading throws or finds none.
	 */
	private boolean CargaAgente() {

		try 
		{
			oAgente = gestorAgente.leeAgente(oGeneral.getAge());
		} catch (Exception e) {
			Toast.makeText(getActivity(), "CargaAgente() " + e.getMessage() , Toast.LENGTH_LONG).show();
			return (false);
		}
		
		return (!(oAgente == null));
	}

	/**
	 * Stores the article in oArticulo, which Barajea reads afterwards; false when reading throws
	 * or finds none.
	 */
	private boolean leeArt(String pcCodigo, String pcPrese) {

		try {
			
			oArticulo =  gestorART.leeArt(pcCodigo, pcPrese, true);
			
		} catch (Exception e) {
			Toast.makeText(getActivity(), "leeArt() " + e.getMessage() , Toast.LENGTH_LONG).show();
			return (false);
		} 

		return(oArticulo != null);
	}
	
	/**
	 * Closes the database and its helper, then returns the result under "Resultado" with RESULT_OK
	 * and finishes the activity; results used here are "OK", "PREPARADO" and "INCOMPLETA".
	 */
	private void Salida(String lcResu)  	{
		
		try {
		
			if (db != null) {
				db.close();
				myBDAdapter.close();
			}
	
        	Intent resultado = new Intent();
        	resultado.putExtra("Resultado",lcResu);			
        	getActivity().setResult(Activity.RESULT_OK, resultado);
        	getActivity().finish();
			
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "Salida() " + e.getMessage() , Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	}
	
	/**
	 * Reads sort, excess, family-order and list-selection preferences. The sort flags are checked
	 * in order and a later true one wins, so desest and famest both set give 2.
	 */
	public void CargaParametros2() {
		
		try {
			SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
			
			piOrden = 0;
			if (prefs.getBoolean("codest", false)) { piOrden = 0; }
			if (prefs.getBoolean("desest", false)) { piOrden = 1; }
			if (prefs.getBoolean("famest", false)) { piOrden = 2; }
			if (prefs.getBoolean("ultest", false)) { piOrden = 3; }

	 		plEANExce = prefs.getBoolean("EanExce", false);
	 		plEANExceRec = prefs.getBoolean("EanExceRec", false);
	 		plOrdTrz = prefs.getBoolean("Ordtrz", false);
	 		plTRZLista = prefs.getBoolean("trzlista", false);
	 		
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "CargaParametros2() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Non-cancelable alert with one Aceptar button; it does not block the caller.
	 */
	public void Aviso(String mensaje) {
        pcResp= "";
        AlertDialog.Builder dlgAlert2 = new AlertDialog.Builder(getActivity());
        
        dlgAlert2.setTitle("Teradroid (Ejemplo)");
        dlgAlert2.setMessage(mensaje);
        dlgAlert2.setCancelable(false);
        dlgAlert2.setNeutralButton(
                             "Aceptar", new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id) {
                            	  pcResp= "";
                            	  dialog.cancel();
                                  dialog.dismiss();
                                            }
                        });
        
        dlgAlert2.create().show();
  	}

	/**
	 * Sets the window to keep the keyboard hidden and hides it from the focused view, if one
	 * exists.
	 */
	public void OcultaTeclado() {
		
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    View view = getActivity().getCurrentFocus();
	    if (view != null) {
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}

	/**
	 * Blocking single-button notice. It waits in Looper.loop until Aceptar posts to the handler
	 * field, so that handler must already have been set by DialogoAviso in yes/no mode.
	 */
	public void AvisoPARA(String lcTexto, String cTexto, String lc2Texto) {
		
		try
		{
			customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setCancelable(false);
			customDialog.setContentView(R.layout.dialogo_comun);
			Button btn_ok = (Button) customDialog.findViewById(R.id.btAceptar);
		    TextView texto = (TextView) customDialog.findViewById(R.id.tvTitulo);
		    TextView texto2 = (TextView) customDialog.findViewById(R.id.tvMsj1);
		    TextView texto3 = (TextView) customDialog.findViewById(R.id.tvMsj2);
		    
		    LinearLayout lyOpciones = (LinearLayout) customDialog.findViewById(R.id.lyBtYN); 
		    LinearLayout lyBoton = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep); 
		    
		    texto.setText(lcTexto);
		    texto2.setText(cTexto);
		    texto3.setText(lc2Texto);
		    
		    /* ponemos el mensaje */			
			texto2.setText(cTexto);
			
			lyOpciones.setVisibility(View.GONE);
			lyBoton.setVisibility(View.VISIBLE);
			btn_ok.setOnClickListener(new View.OnClickListener() 
		   	{
                  public void onClick(View arg0) {
                	  customDialog.dismiss();
                      handler.sendMessage(handler.obtainMessage());
		   	    }
	    	});
			/* mostramos el aviso */
		    customDialog.show();
	
			/* nos quedamos a la espera */
		    try { Looper.loop(); }
		    catch(RuntimeException e2) { customDialog.dismiss(); }
		}
		catch (Exception e)
		{
    		Toast.makeText(getActivity(), "AvisoPARA() " + e.getMessage() , Toast.LENGTH_LONG).show();
    		customDialog.dismiss();
		}
	}

    /**
     * Parses a trimmed integer; failure shows a toast and returns 0. For example, "007" gives 7,
     * while "3,5" becomes "3.5", fails and gives 0.
     */
    private int StringToInteger(String lcValor)
	{
		int lnDevolver = 0;
		
		try
		{
			lnDevolver = Integer.parseInt(lcValor.trim().replace(",", "."));
		}
	    catch (NumberFormatException e)
	    {
    		Toast.makeText(getActivity(), "StringToInteger() " + e.getMessage() , Toast.LENGTH_LONG).show();
	    }
		
		return (lnDevolver);	
	}

	/**
	 * Blocking yes/no alert. A local handler throws from its callback to leave Looper.loop, and
	 * the method then returns plResul. If the loop is left some other way, plResul keeps its
	 * previous value.
	 */
	public boolean AvisoYN(String title, String message, Context context) {

		try {
			/* el handler lanza una excepcion para salir del Looper.loop() */
	        final Handler handler = new Handler(new Handler.Callback() {
	            @Override
	            public boolean handleMessage(Message arg0) {
	                throw new RuntimeException();
	            }
	        });
	        
	      /* CONFIGURAMOS EL DIALOGO */
	      AlertDialog.Builder alert = new AlertDialog.Builder(context);
	      alert.setTitle(title);
	      alert.setMessage(message );
	      
	      /* DIALOGO SI */
	      alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	      
	        	/* asignamos resultado SI */
	        	plResul = true;
	        	
	        	/* salimos del bucle */
	        	handler.sendMessage(handler.obtainMessage());
	        }
	      });
	
	      /* DIALOGO NO */
	      alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
        	  
	            /* asignamos resultado NO */
	        	plResul = false;
	        
	            /* salimos del bucle */
	        	handler.sendMessage(handler.obtainMessage());
	        }
	      });
	
	      alert.show();
	      
	      try{ Looper.loop(); }
	      catch(RuntimeException e2) { }

		} catch (Exception e) {
    		Toast.makeText(getActivity(), "AvisoYN() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
		return(plResul);

	}

	/**
	 * Shows the recover button only while gestorXML reports a saved copy.
	 */
	@SuppressLint("Range") 
	private void TestRecupera() {
		
		try {
			if (gestorXML.HayCopia()) {
	  		  	btRecupera.setVisibility(View.VISIBLE);
	  	  	} else {
	  		  	btRecupera.setVisibility(View.GONE);
	  	  	}
		} catch (Exception e) {
    		Toast.makeText(getActivity(), "TestRecupera() " + e.getMessage() , Toast.LENGTH_LONG).show();
		}
  	}
  
	/**
	 * Restores the saved copy, drops it and hides the button, then reloads the list, or exits with
	 * "OK" if TmpXma is empty.
	 */
	private void Recupera() {
		
		try {
			gestorXML.Recupera(piDeciCan);
			gestorXML.AceraCopia();
			
			btRecupera.setVisibility(View.GONE);
			
			String lcSQL = "SELECT * FROM TmpXma";
  		  	Cursor c1 = db.rawQuery(lcSQL, null);
	  		if (c1.moveToFirst())
	  		{
	    		c1.close();
				
	  			if (plPreparaREC) {
                    CargaListadoRecargas();
                }
                else
                {
                    CargaPendiente();
                }
                
			} else {
	    		c1.close();
	    		Salida("OK");
	  		}
			
	  	} catch (Exception e) {
	  		Toast.makeText(getActivity(), "Recupera() " + e.getMessage() , Toast.LENGTH_LONG).show();
	  	}
	  
	}


	/**
	 * Appends TmpXma2 rows to lista_xma without clearing it, in family or code order to match
	 * plOrdTrz. Rows carry 0 in the slot where CargaPendiente passes 1, and the TmpXma2 line
	 * number from column 20. The plPeso filter is not applied here.
	 */
	@SuppressLint("Range")
	private void CargaNOPendiente() {
		try {
			String lcSQL = "";

			if (plOrdTrz) {
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img , B.fiXmaNumLin" +
                        " FROM (Articulos as A INNER JOIN TmpXma2 as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " ORDER BY A.fiArtFam, A.fiArtSubf, A.fcArtCodigo, A.fiArtPrese";
			} else {
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img , B.fiXmaNumLin" +
                        " FROM (Articulos as A INNER JOIN TmpXma2 as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " ORDER BY A.fcArtCodigo, A.fiArtPrese";
            }
			crXM = db.rawQuery(lcSQL, null);

		  	if (crXM.moveToFirst()) {
		  		do	{
		    		String lcDes = crXM.getString(0);
		    		String lcRes = crXM.getString(1);
                    String lcAgruAlma = NombreAgru(crXM.getInt(14), oGeneral.getAgAlm(),"Und.Alm");
                    String lcAgruBas = NombreAgru(crXM.getInt(15), oGeneral.getAgBas(),"Und.Bas");
                    String lcAgruAlmLog = NombreAgru(crXM.getInt(16), oGeneral.getAgLog(),"Und.Log");
                    String lcAgruCom = NombreAgru(crXM.getInt(17), oGeneral.getAgCom(),"Und.Com");
                    String lcAgruCsc = NombreAgru(crXM.getInt(18), oGeneral.getAgCsm(),"Und.Csm");
		    		oTmpXma = new TmpXma(crXM.getInt(3),crXM.getString(4), crXM.getInt(5),
		    				lcDes , lcRes,  crXM.getString(2),
		    				crXM.getFloat(7),  crXM.getFloat(6), 
			    		    piDeciCan, crXM.getString(19) ,
			    		    crXM.getFloat(9) ,crXM.getFloat(10) ,crXM.getFloat(11) ,
			    		    crXM.getFloat(12), crXM.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                    lcAgruCom, lcAgruCsc, 0, crXM.getInt(20));
		    		lista_xma.add(oTmpXma);
		  		} while (crXM.moveToNext());
				crXM.close();
		  	}
		} catch (Exception e) {
	    	Aviso(e.getMessage());
		}
	}

	/**
	 * Fills TmpXma2 with the order lines that need no traceability: fcTrz '0', fcTeleventa '0' and
	 * fcRecu "R". It adds one row per article and presentation. gestorXMA.Acerado2 runs first.
	 */
	private void GrabaNoPendiente() {
        gestorXMA.Acerado2();

        String lcSQL = "SELECT fiLinea , fiSubLinea , fcArticulo , fiPress, fcRecu, fdCANCsm," +
                "     fcCOE, fiCoETip, fcOfe, fiOfeTip, fcPrE, fiPrETipo, fcClaveLP," +
                "     fcSiUnd, fdCan " +
                " FROM PEDIDOSLIN PL " +
                " WHERE PL.fcPed = '" + pcShPedido + "'" +
                " AND PL.fiEje = " + piShEjer + " AND PL.fcSer = '" + pcShSerie + "'" +
                " AND PL.fiCen = " + piShCentro + " AND PL.fiTer = " + pcShEmisor +
                " AND PL.fdNum = " + pdShNumero + " AND PL.fcTrz = '0' " +
				" AND fcTeleventa = '0' "; 

        Cursor c1 = db.rawQuery(lcSQL, null);
        if (c1.moveToFirst()) {

        	int lnContar  = 0;
        	do {

				int sublinea = c1.getInt(1);
				boolean lInsert = false;

				String lcRecu = c1.getString(4).trim();
				if (lcRecu.equals("R")){

					int liOfeTipo = c1.getInt(9);
					int liPrETipo = c1.getInt(11);
					String lcClave = c1.getString(12);

					// A main line (sublinea 0) is always kept. A subline is kept only when its
					// offer type is 3 or 7, its price type is 3, 7 or 12, or its clave is not
					// blank.
					if (sublinea != 0 && liOfeTipo != 3 && liOfeTipo != 7 && liPrETipo != 3 && liPrETipo != 7 && liPrETipo != 12 && lcClave.trim().equals("")){
						lInsert = false;
					} else {
						lInsert = true;
					}

					if (lInsert == true) {
						String lcSQL3 = "Select * FROM  TmpXma2 where TRIM(fcXmaCodigo) = '" + c1.getString(2).trim() + "' AND fiXmaPres = " + c1.getInt(3);
						Cursor c3 = db.rawQuery(lcSQL3, null);
						float lfCanTOT = 0;
						boolean llEsNuevo = true;
						// Repeats are merged. For example, two lines of one article with 2 and 3
						// leave a single TmpXma2 row with 5.
						if (c3.moveToFirst()) {
							float lfPedido = c1.getFloat(14);
							float lfTemporal = c3.getFloat(4);
							lfCanTOT = lfPedido + lfTemporal;
							llEsNuevo = false;
						}
						c3.close();

						if (llEsNuevo) {
							// Gives new rows a running index starting at 1.
							lnContar++;
							lcSQL = "INSERT INTO TmpXma2" +
									"(fiXma_Ind, fcXmaCodigo, fiXmaPres, fdXmaUnd, fdXmaCan, fdXmaSin)" +
									" VALUES (" + lnContar + ", '" + c1.getString(2) + "'," + String.format(Locale.getDefault(), "%03d", c1.getInt(3)) + " ," +
									MdShared.FloatToString(0, 0) + " ," +
									MdShared.FloatToString(c1.getFloat(14), piDeciCan) + " ," +
									MdShared.FloatToString(0, piDeciCan) + ")";
							db.execSQL(lcSQL);
						} else {
							lcSQL = "UPDATE TmpXma2 SET fdXmaCan = " + MdShared.FloatToString((float) lfCanTOT, piDeciCan) +
									" WHERE TmpXma2.fcXmaCodigo = '" + c1.getString(2) + "' AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", c1.getInt(3));
							db.execSQL(lcSQL);
						}
					}
				}

        	}
            while (c1.moveToNext());

            c1.close();

        }
    }

    /**
     * Returns the index of the last row whose trimmed code and presentation match, or -1 when
     * there is none.
     */
    public int getItemPosition(String cCodigo, int nPres)
	{
		int lnDevolver = -1;
	
		for (int z = 0; z < lista_xma.size(); z++)
		{
			if (lista_xma.get(z).getArti().trim().equals(cCodigo.trim()) && lista_xma.get(z).getPress() == nPres)	{ lnDevolver = z; }
		}
	
		return (lnDevolver);
	}

    /**
     * Reads the no-TRZ, compact and auto options and the reload sort. The sort flags are checked
     * in order and the first true one wins. "RecDes" defaults to true, so with none of the first
     * four set the result is 2, and "RecSec" is only reached when "RecDes" is stored as false.
     */
    public void leeParametros() {
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros",Context.MODE_PRIVATE);

        plLinSinTRZ = prefs.getBoolean("LinNoTRZ", false);
        plLinSinTRZRec = prefs.getBoolean("LinNoTRZRec", false);

        plSimple = prefs.getBoolean("simple", false);

        plAutoSinTRZ = prefs.getBoolean("chkAutoSinTRZ", false);


        if (prefs.getBoolean("RecCod", false)) {piOrdenRec = 1;}
        else if (prefs.getBoolean("RecFam", false)) {piOrdenRec = 3;}
        else if (prefs.getBoolean("RecDiv", false)) {piOrdenRec = 4;}
        else if (prefs.getBoolean("RecCar", false)) {piOrdenRec = 5;}
        else if (prefs.getBoolean("RecDes", true)) {piOrdenRec = 2;}
        else if (prefs.getBoolean("RecSec", false)) {piOrdenRec = 6;}

    }

    /**
     * Rebuilds lista_xma from TmpXma2 for reloads. Column 20, the article's Trz read as an int,
     * goes into the slot that getSinTRZ reads, and column 21 gives the TRASLIN line used by
     * Preparar. A row of type "2" sets plHaypeso, which stays set and keeps the weight checkbox
     * visible.
     */
    private void CargaListadoRecargas() {

        try
        {
            String lcSQL = "" ;

            if (plPeso){
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz, B.fiXmaNumLin, A.fcArtTipArt " +
                        " FROM (Articulos as A INNER JOIN TmpXma2 as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres) " +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " WHERE TRIM(A.fcArtTipArt) = '2'";
            }else{
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz, B.fiXmaNumLin, A.fcArtTipArt " +
                        " FROM (Articulos as A INNER JOIN TmpXma2 as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres) " +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 ";
            }


		  	crXM = db.rawQuery(lcSQL, null);
		    lista_xma.clear();
		    
		  	String lcDes = "";
		  	String lcRes = "";
		    if (crXM.moveToFirst())
		  	{
		    	do
		  		{
		    		lcDes = crXM.getString(0);
		    		lcRes = crXM.getString(1);
                    String lcAgruAlma = NombreAgru(crXM.getInt(14), oGeneral.getAgAlm(),"Und.Alm");
                    String lcAgruBas = NombreAgru(crXM.getInt(15), oGeneral.getAgBas(),"Und.Bas");
                    String lcAgruAlmLog = NombreAgru(crXM.getInt(16), oGeneral.getAgLog(),"Und.Log");
                    String lcAgruCom = NombreAgru(crXM.getInt(17), oGeneral.getAgCom(),"Und.Com");
                    String lcAgruCsm = NombreAgru(crXM.getInt(18), oGeneral.getAgCsm(),"Und.Csm");
		    		oTmpXma = new TmpXma(crXM.getInt(3),crXM.getString(4), crXM.getInt(5),
		    				lcDes , lcRes,  crXM.getString(2), 
			    		    crXM.getFloat(7),  crXM.getFloat(6), 
			    		    piDeciCan, crXM.getString(19) ,
			    		    crXM.getFloat(9) ,crXM.getFloat(10) ,crXM.getFloat(11) ,
			    		    crXM.getFloat(12), crXM.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                        lcAgruCom, lcAgruCsm, crXM.getInt(20), crXM.getInt(21));
		    		lista_xma.add(oTmpXma);
		    		
		    		if (crXM.getString(22).trim().equals("2")) { plHaypeso = true; }
		    		
		  		}
		  		while (crXM.moveToNext());    
				crXM.close();
		  	}

            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

            adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);

            lv1.setAdapter(adapter);
            lv1.setSelectionFromTop(piPosition, piOffset);


            OcultaTeclado();

            if (plHaypeso) { chkPeso.setVisibility(View.VISIBLE); } else { chkPeso.setVisibility(View.GONE); }

		} catch (Exception e) {
	  		Aviso(e.getMessage());
		}

    }

    /**
     * Reload list limited to rows whose description or code contains the search text; plPeso adds
     * the type filter with AND. plHaypeso is not changed here.
     */
    private void CargaListadoRecargasBus(String pcBuscando) {
        try
        {
            /* se doblan las comillas para no romper la consulta */
            pcBuscando = pcBuscando.replace("'", "''");

            String lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiXma_Ind, B.fcXmaCodigo, B.fiXmaPres, B.fdXmaUnd, B.fdXmaCan, B.fdXmaSin," +
                    "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                    "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                    " C.fcArtImgFich as Img ,A.fcArtTrz, B.fiXmaNumLin " +
                    " FROM (Articulos as A INNER JOIN TmpXma2 as B On A.fcArtCodigo = B.fcXmaCodigo AND A.fiArtPrese = B.fiXmaPres)" +
                    " LEFT OUTER JOIN ARTIMG AS C ON B.fcXmaCodigo = C.fcArtImgCod AND B.fiXmaPres = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                    " WHERE ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                    " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') )";
            if (plPeso){
                lcSQL = lcSQL + " AND TRIM(A.fcArtTipArt) = '2'";
            }
		  	crXM = db.rawQuery(lcSQL, null);
		    lista_xma.clear();
		    
		  	String lcDes = "";
		  	String lcRes = "";
		    if (crXM.moveToFirst())
		  	{
		    	do
		  		{
		    		lcDes = crXM.getString(0);
		    		lcRes = crXM.getString(1);
                    String lcAgruAlma = NombreAgru(crXM.getInt(14), oGeneral.getAgAlm(),"Und.Alm");
                    String lcAgruBas = NombreAgru(crXM.getInt(15), oGeneral.getAgBas(),"Und.Bas");
                    String lcAgruAlmLog = NombreAgru(crXM.getInt(16), oGeneral.getAgLog(),"Und.Log");
                    String lcAgruCom = NombreAgru(crXM.getInt(17), oGeneral.getAgCom(),"Und.Com");
                    String lcAgruCsm = NombreAgru(crXM.getInt(18), oGeneral.getAgCsm(),"Und.Csm");
		    		oTmpXma = new TmpXma(crXM.getInt(3),crXM.getString(4), crXM.getInt(5),
		    				lcDes , lcRes,  crXM.getString(2), 
			    		    crXM.getFloat(7),  crXM.getFloat(6), 
			    		    piDeciCan, crXM.getString(19) ,
			    		    crXM.getFloat(9) ,crXM.getFloat(10) ,crXM.getFloat(11) ,
			    		    crXM.getFloat(12), crXM.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                        lcAgruCom, lcAgruCsm, crXM.getInt(20), crXM.getInt(21));
		    		lista_xma.add(oTmpXma);
		  		}
		  		while (crXM.moveToNext());
				crXM.close();
            }

            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

            adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);

            lv1.setAdapter(adapter);
            lv1.setSelectionFromTop(piPosition, piOffset);

		} catch (Exception e) {
	  		Aviso(e.getMessage());
		}

    }

    /**
     * Fills TmpXma2 with the unprepared TRASLIN lines of this reload, one row per article and
     * presentation, sorted by piOrdenRec. Sort 5 and values outside 1 to 6 keep the line order.
     * gestorXMA.Acerado2 runs before the inserts.
     */
    private void CargaRecarga() {

        int lnOrden=0;
        String lcOrden =" ORDER BY T.fiTralLin ";
        try {

            if (piOrdenRec == 1) {
                lnOrden = 1;
            } else if (piOrdenRec == 2) {
                lnOrden = 2;
            } else if (piOrdenRec == 3) {
                lnOrden = 3;
            } else if (piOrdenRec == 4) {
                lnOrden = 4;
            } else if (piOrdenRec == 5) {
                lnOrden = 5;
            } else if (piOrdenRec == 6) {
                lnOrden = 6;
            }

            switch (lnOrden) {
                case 1:
                    lcOrden = " ORDER BY T.fcTralArti, T.fiTralPress ";
                    break;
                case 2:
                    lcOrden = " ORDER BY A.fcArtDes, T.fcTralArti, T.fiTralPress ";
                    break;
                case 3:
                    lcOrden = " ORDER BY A.fiArtFam, A.fiArtSubf, T.fcTralArti, T.fiTralPress   ";
                    break;
                case 4:
                    lcOrden = " ORDER BY A.fiArtDiv, A.fcArtDes, T.fcTralArti, T.fiTralPress ";
                    break;
                case 5:

                    break;
                case 6:
                    lcOrden = " ORDER BY A.fiArtSecc, A.fcArtDes, T.fcTralArti, T.fiTralPress ";
                    break;

            }

            gestorXMA.Acerado2();

            String lcSQL = "SELECT T.fiTralLin ,T.fcTralArti, T.fiTralPress,  T.fdTralCan , A.fcArtDes, A.fiArtFam, A.fiArtDiv, A.fcArtTrz, A.fiArtSecc, T.fcTralTipArt " +
                            " FROM TRASLIN AS T INNER JOIN ARTICULOS AS A  ON T.fcTralArti = A.fcArtCodigo AND T.fiTralPress = A.fiArtPrese " +
                    " WHERE fiTralNum = " + piShRecarga + " AND TRIM(fcTralPreparada) = '0'";
            lcSQL = lcSQL  + lcOrden;

            Cursor c1 = db.rawQuery(lcSQL, null);

            if (c1.moveToFirst()) {
                int lnContar = 0;
                do {
                    oTmpXma = gestorXMA.Lee2(c1.getString(1), c1.getInt(2));

                    // The first line of an article is inserted with a running index and its
                    // TRASLIN line number; only these inserts can set plHaypeso.
                    if (oTmpXma == null) {
                        lnContar++;
                        lcSQL = "INSERT INTO TmpXma2" +
                                "(fiXma_Ind, fcXmaCodigo, fiXmaPres, fdXmaUnd, fdXmaCan, fdXmaSin, fiXmaNumLin)" +
                                " VALUES (" + lnContar + ", '" + c1.getString(1) + "'," + String.format(Locale.getDefault(), "%03d", c1.getInt(2)) + " ," +
                                        MdShared.FloatToString(0, 0) + " ," +
                                        MdShared.FloatToString(c1.getFloat(3), piDeciCan) + " ," +
                                        MdShared.FloatToString(0, piDeciCan) + ", " + c1.getInt(0) + ")";
                        db.execSQL(lcSQL);
                        String lcTipArt = c1.getString(9).trim();
                        if (lcTipArt.equals("2")) { plHaypeso = true; }
                    } else {
                        float lfCanTot = c1.getFloat(3) + oTmpXma.getCan();
                        float lfUndTot = Integer.parseInt("0") + oTmpXma.getUnd();
                        float lfCanSinTot = Integer.parseInt("0") + oTmpXma.getCanSin();

                        lcSQL = "UPDATE TmpXma2 SET " +
                                " fdXmaUnd = " + MdShared.FloatToString((float) lfUndTot, 0) +
                                " ,fdXmaCan = " + MdShared.FloatToString((float) lfCanTot, piDeciCan) +
                                " ,fdXmaSin = " + MdShared.FloatToString((float) lfCanSinTot, piDeciCan) +
                                " WHERE TmpXma2.fcXmaCodigo = '" + c1.getString(1) + "' AND TmpXma2.fiXmaPres = " + String.format(Locale.getDefault(), "%03d", c1.getInt(2));
                        db.execSQL(lcSQL);
                    }

                } while (c1.moveToNext());
            }
            c1.close();

        } catch (Exception e) {
            Toast.makeText(getActivity(), "cargando parametros " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the menu and wires the search view. Submit and text change behave the same: empty text
     * reloads the list now on screen, and other text runs that list's search version. Returning
     * false leaves the search view's default handling in place.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSearch;


        getActivity().getMenuInflater().inflate(R.menu.frm_lineaspedido, menu);

        itemSearch = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) itemSearch.getActionView();
        mSearchView.setQueryHint("Buscar\u0085");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryString) {
                try {
                    if (queryString.trim().equals("")) {
                        if (plVerPreparadas) {
                            VerLinPreparadas();
                        } else {
                            if (plPreparaREC) {
                                CargaListadoRecargas();
                            } else {
                                CargaPendiente();
                            }
                        }

                    } else {
                        /* ventana de pendientes */
                        if (plVerPreparadas) {
                            VerLinPreparadasBUS(queryString);
                        } else {
                            if (plPreparaREC) {
                                CargaListadoRecargasBus(queryString);
                            } else {
                                CargaPendienteBus(queryString);
                            }
                        }
                    }
                } catch (Exception e) {
                    Aviso(e.getMessage());
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String queryString) {
                try {
                    if (queryString.trim().equals("")) {
                        if (plVerPreparadas) {
                            VerLinPreparadas();
                        } else {
                            if (plPreparaREC) {
                                CargaListadoRecargas();
                            } else {
                                CargaPendiente();
                            }
                        }

                    } else {
                        /* ventana de pendientes */
                        if (plVerPreparadas) {
                            VerLinPreparadasBUS(queryString);
                        } else {
                            if (plPreparaREC) {
                                CargaListadoRecargasBus(queryString);
                            } else {
                                CargaPendienteBus(queryString);
                            }
                        }
                    }
                } catch (Exception e) {
                    Aviso(e.getMessage());
                }

                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists TRASLIN lines of this reload marked prepared ('1'), numbered 1, 2, 3 in cursor order.
     * The adapter is built in mode 1 because the prepared button sets plPreparadas first. In order
     * mode piShRecarga is 0, so the query asks for reload number 0.
     */
    public void VerLinPreparadas() {

        try {
            String lcSQL = "";
            int Num = 0;
            if (plPeso){
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiTral_Ind, B.fcTralArti, B.fiTralPress, B.fdTralUndCan, B.fdTralCan, B.fcTralPreparada," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz " +
                        " FROM (Articulos as A INNER JOIN TRASLIN as B On A.fcArtCodigo = B.fcTralArti AND A.fiArtPrese = B.fiTralPress)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcTralArti = C.fcArtImgCod AND B.fiTralPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " Where fiTralNum = " + piShRecarga + " AND fcTralPreparada = '1' AND TRIM(A.fcArtTipArt) = '2'";
            }else{
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiTral_Ind, B.fcTralArti, B.fiTralPress, B.fdTralUndCan, B.fdTralCan, B.fcTralPreparada," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz " +
                        " FROM (Articulos as A INNER JOIN TRASLIN as B On A.fcArtCodigo = B.fcTralArti AND A.fiArtPrese = B.fiTralPress)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcTralArti = C.fcArtImgCod AND B.fiTralPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " Where fiTralNum = " + piShRecarga + " AND fcTralPreparada = '1'";
            }

            Cursor c = db.rawQuery(lcSQL, null);
            lista_xma.clear();
            if (c.moveToFirst()) {

                do {
                    Num++;
                    String lcDes = c.getString(0);
                    String lcRes = c.getString(1);

                    String lcAgruAlma = NombreAgru(c.getInt(14), oGeneral.getAgAlm(), "Und.Alm");
                    String lcAgruBas = NombreAgru(c.getInt(15), oGeneral.getAgBas(), "Und.Bas");
                    String lcAgruAlmLog = NombreAgru(c.getInt(16), oGeneral.getAgLog(), "Und.Log");
                    String lcAgruCom = NombreAgru(c.getInt(17), oGeneral.getAgCom(), "Und.Com");
                    String lcAgruCsm = NombreAgru(c.getInt(18), oGeneral.getAgCsm(), "Und.Csm");
                    // Here column 6 is fdTralUndCan, column 7 fdTralCan and column 20 the
                    // article's Trz, the same slots the TmpXma loaders fill.
                    oTmpXma = new TmpXma(Num, c.getString(4), c.getInt(5), lcDes, lcRes, c.getString(2),
                            c.getFloat(7), c.getFloat(6), piDeciCan, c.getString(19),
                            c.getFloat(9), c.getFloat(10), c.getFloat(11),
                            c.getFloat(12), c.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                            lcAgruCom, lcAgruCsm, c.getInt(20), 1);

                    lista_xma.add(oTmpXma);
                }
                while (c.moveToNext());
                c.close();
            }

            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

            adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);

            lv1.setAdapter(adapter);

        } catch (Exception e) {
            Toast.makeText(getActivity(), (CharSequence) "(VerLinPreparadas)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Search version of VerLinPreparadas, with quotes doubled and the same code and description
     * matching as the other searches.
     */
    public void VerLinPreparadasBUS(String pcBuscando) {

        try {
            /* se doblan las comillas para no romper la consulta */
            pcBuscando = pcBuscando.replace("'", "''");

            String lcSQL="";
            int Num = 0;
            if (plPeso){
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiTral_Ind, B.fcTralArti, B.fiTralPress, B.fdTralUndCan, B.fdTralCan, B.fcTralPreparada," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz " +
                        " FROM (Articulos as A INNER JOIN TRASLIN as B On A.fcArtCodigo = B.fcTralArti AND A.fiArtPrese = B.fiTralPress)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcTralArti = C.fcArtImgCod AND B.fiTralPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " Where fiTralNum = " + piShRecarga + " AND fcTralPreparada = '1' " +
                        " AND ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                        " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') ) AND TRIM(A.fcArtTipArt) = '2'";
            }else{
                lcSQL = "SELECT A.fcArtDes, A.fcArtRes, A.fcArtTipArt, B.fiTral_Ind, B.fcTralArti, B.fiTralPress, B.fdTralUndCan, B.fdTralCan, B.fcTralPreparada," +
                        "A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm," +
                        "A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM," +
                        " C.fcArtImgFich as Img ,A.fcArtTrz " +
                        " FROM (Articulos as A INNER JOIN TRASLIN as B On A.fcArtCodigo = B.fcTralArti AND A.fiArtPrese = B.fiTralPress)" +
                        " LEFT OUTER JOIN ARTIMG AS C ON B.fcTralArti = C.fcArtImgCod AND B.fiTralPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 " +
                        " Where fiTralNum = " + piShRecarga + " AND fcTralPreparada = '1' " +
                        " AND ( (LOWER(A.fcArtDes) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtDes) like '%" + pcBuscando.toUpperCase() + "%')" +
                        " or (LOWER(A.fcArtCodigo) like '%" + pcBuscando.toLowerCase() + "%') or (UPPER(A.fcArtCodigo) like '%" + pcBuscando.toUpperCase() + "%') )";
            }

            Cursor c = db.rawQuery(lcSQL, null);
            lista_xma.clear();
            if (c.moveToFirst()) {

                do {
                    Num++;
                    String lcDes = c.getString(0);
                    String lcRes = c.getString(1);

                    String lcAgruAlma = NombreAgru(c.getInt(14), oGeneral.getAgAlm(), "Und.Alm");
                    String lcAgruBas = NombreAgru(c.getInt(15), oGeneral.getAgBas(), "Und.Bas");
                    String lcAgruAlmLog = NombreAgru(c.getInt(16), oGeneral.getAgLog(), "Und.Log");
                    String lcAgruCom = NombreAgru(c.getInt(17), oGeneral.getAgCom(), "Und.Com");
                    String lcAgruCsm = NombreAgru(c.getInt(18), oGeneral.getAgCsm(), "Und.Csm");
                    oTmpXma = new TmpXma(Num, c.getString(4), c.getInt(5), lcDes, lcRes, c.getString(2),
                            c.getFloat(7), c.getFloat(6), piDeciCan, c.getString(19),
                            c.getFloat(9), c.getFloat(10), c.getFloat(11),
                            c.getFloat(12), c.getFloat(13), lcAgruAlma, lcAgruBas, lcAgruAlmLog,
                            lcAgruCom, lcAgruCsm, c.getInt(20), 1);

                    lista_xma.add(oTmpXma);
                }
                while (c.moveToNext());
                c.close();
            }

            int lnModo = plPreparadas ? 1 : 0;
            if (plSinPreparar) {
                lnModo = 0;
            }

            adapter = new LinXmAdapter(getActivity(), lista_xma, plSimple, lnModo);

            lv1.setAdapter(adapter);

        } catch (Exception e1) {
            Toast.makeText(getActivity(), (CharSequence) "(VerLinPreparadas)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the password dialog with General; its verdict comes back through
     * setOnFINSubmitListener.
     */
    private void DialogoClave() {

        DialogoClave oDialogoWP = new DialogoClave();
        oDialogoWP.mListener = this;
        oDialogoWP.setCancelable(false);
        oDialogoWP.ogeneral = this.oGeneral;
        oDialogoWP.show(getFragmentManager(), "");

    }

    /**
     * Runs only for a true verdict. It empties TmpXma2 and drops every row whose getSinTRZ is 0,
     * going backwards so removals do not shift rows not yet checked. For example, [1,0,1,0]
     * becomes [1,1]. An empty list then exits through Salida.
     */
    public void setOnFINSubmitListener(boolean lLlegado){

        if (lLlegado){
            try {
                db.delete("TmpXma2", null, null);
                for (int f = lista_xma.size() - 1; f >= 0; f--) {
                    int liSinTRZ = adapter.getSinTRZ(f);
                    if (liSinTRZ == 0) {
                        lista_xma.remove(f);
                    }
                }
                if (lista_xma.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (plSinPeparar) {
                        Salida("PREPARADO");
                    } else {
                        Salida("OK");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }
}
