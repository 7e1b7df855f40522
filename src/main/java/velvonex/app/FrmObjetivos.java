/*
 * Shows a sales agent's objectives from the local OBJETIVOS table. It shows either one category
 * chosen by the "objetivo" extra (1 to 7, matched against FCOBJTIP) or, when "aviso" is 1, the
 * type-3 objectives that the client in "codigo" has not yet bought. onCreate opens the database
 * through LoadFrm, then a loader fills lista_objetivos and the list adapter. The chart buttons
 * build a bar chart, or a pie for type 1, whose bar indexes match adapter positions, so the
 * Mostrar methods read the adapter at the tapped index. piSiVentas and piSiBarArt record which
 * chart is open, and closing a bar chart empties the shared entry lists before the next build.
 */
package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import velvonex.adapters.ObjetivosAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.beans.Objetivos;
import velvonex.uti.PendCobroDialog;

/**
 * All queries run on the UI thread through the single db handle that AbrirBD opens, and the shown
 * code closes that handle only in Salida. Views, chart data and toggle flags are fields, so the
 * click handlers, loaders and chart builders all act on the same state.
 */
public class FrmObjetivos extends Activity {
	
	/**
	 * Scratch holder that each list loader reassigns for every row it reads before adding it to
	 * lista_objetivos.
	 */
	private Objetivos oObjetivos;
	private General   oGeneral;
	
	private SQLiteDatabase db;
	/**
	 * Helper that opens the database. AbrirBD creates it, and it is kept only so that db can be
	 * obtained from it.
	 */
	private GestorBD       myBDAdapter;
	private GestorGeneral  gestorGEN;
	/**
	 * Main list of objectives. It is hidden while a bar chart or the pie is open and shown again
	 * when they close.
	 */
	private ListView         lvLineas;
	/**
	 * Rebuilt by every loader from lista_objetivos. The Mostrar methods read their values from it
	 * by position, so it must be loaded before any bar chart is opened.
	 */
	private ObjetivosAdapter   adapter   ;
	/**
	 * Cursor shared by the list loaders, ObjetivosVentas, OVChart and llenalist. Each one closes
	 * it on the normal path before returning, so these methods must not overlap while it is open.
	 */
	private Cursor           crTmp;
	private LinearLayout lyVentas, lyCliente, lyArticulos,lycolor,lyCliente2;
	private LinearLayout lyBarraCon,lyBarraRes,lyBarraBack2,lyBarraCon2 ,lyBarraRes2;// Barra objetivos conseguidos/Resto
	/**
	 * These are the LayoutParams objects of lyBarraCon and lyBarraRes themselves, not copies. The
	 * Mostrar methods set their weights and attach them to lyBarraCon2 and lyBarraRes2, so the
	 * sales bar and the detail bar share the same two weight objects.
	 */
	LinearLayout.LayoutParams paramsBarraCon2,paramsBarraRes2;
	/**
	 * piSiBarArt is 1 while a bar chart is open and piSiVentas is 1 while the pie is open; both
	 * are 0 otherwise. piObjetivo is the category from the intent (1 to 7), and piAviso set to 1
	 * selects the not-yet-bought list built by llenalist.
	 */
	private int piSiBarArt=0,piSiVentas=0,piObjetivo=0,piAviso=0;
	/**
	 * Summary texts of the type-1 sales panel. ObjetivosVentas fills them.
	 */
	private TextView tvConseguido, tvObjetivo, tvPorcentaje;    
	/**
	 * Labels drawn inside the two segments of the sales progress bar: the achieved amount and what
	 * remains.
	 */
	private TextView barraOK, barraRES ;
	
	private Button btventas;
	private Button btarticulos;
	private Button btnCancelar;
	private Button btGrafico;
		
	/**
	 * pieChart shows the single type-1 percentage, and chart shows one bar per objective of the
	 * current category.
	 */
	private PieChart   pieChart;
	private BarChart         chart;
	private PieDataSet     dataSet;
	
	/**
	 * Pie labels and values. OVChart rebuilds them from scratch on each call, so repeated opens
	 * never accumulate slices.
	 */
	ArrayList<String>   xVals;
	ArrayList<Entry>   yVals;
	/**
	 * Bar values and labels shared by every bar builder. The builders only append to them, and the
	 * close paths in the three click handlers are the only places that empty them.
	 */
	ArrayList<BarEntry>     yBARENTRY;
	ArrayList<String>       xBarEntryLabels;
	private ScrollView SvChar; 
	/**
	 * Dialog built by DialogoAviso. The Yes and No handlers dismiss it through this field.
	 */
	private Dialog customDialog = null;
    /**
     * Created by DialogoAviso when a blocking answer is wanted. Posting a message to it ends the
     * nested Looper.loop that keeps the dialog modal.
     */
    private Handler  handler    = null;
    public PendCobroDialog.myOnClickListener myListener;
    
    boolean   plPteCobro = false;
	boolean plAvisosWeb  = false; 
	boolean plCaducados  = false;
	boolean plObjetivos  = false;
	
	/**
	 * The 17 bar colours. A bar at index i takes colour i modulo 17 through BarDataSet.getColor,
	 * and the detail swatch uses the same lookup, so the 18th objective reuses the first colour.
	 */
	private  int[]      colors = new int[] { Color.BLUE, Color.RED,Color.CYAN, Color.parseColor("#F7B61E"), Color.GREEN, Color.GRAY , Color.parseColor("#D9ACF7"),
         Color.parseColor("#1E9DF7"),Color.parseColor("#FF66FF"),Color.parseColor("#33FF99"),Color.YELLOW,Color.parseColor("#99FFFF"),Color.parseColor("#FF9900"),
         Color.parseColor("#990066") , Color.MAGENTA, Color.parseColor("#9999CC"), Color.parseColor("#00CC99") } ;
	
	/**
	 * Remaining-days and daily-target texts. Only ObjetivosVentas writes them.
	 */
	private TextView tvdiasresto,tvobjdiario;
	/**
	 * Objectives currently listed. Each loader clears and refills it. OABarCharLlenalist reads it
	 * directly instead of querying again, which keeps bar index and list position identical.
	 */
	private ArrayList<Objetivos> lista_objetivos = new ArrayList<Objetivos>();
	
	/**
	 * Star widget in the detail panel. It is shown only when the selected objective is at or above
	 * 100 percent, except for expired objectives, which never show it.
	 */
	private RatingBar ratingBar12;
	TextView descripcion2, objetivo2, conseguido2, barraOK2,barraRES2;
	TextView tvCod2, tvFinalizado2;
	/**
	 * Both are null until the first bar chart is built, and each build replaces them. The close
	 * paths check for null because a build that failed early never assigned them.
	 */
	BarDataSet           Bardataset;
	BarData                  BARDATA;
	/**
	 * piSize is the 1-based row number given to each Objetivos. Every loader except llenalist
	 * resets it to 0 first. piDE comes from the "de" extra and, with pcCodCli, narrows the sales,
	 * kit and order checks to one client.
	 */
	private int piSize, piDE;
	private String pcCodCli;
	
	/**
	 * Adds nothing to the base handling of configuration changes. Views, flags and chart data are
	 * left exactly as they were.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
    }
	
    /**
     * The order of steps matters: views are bound and LayoutGone hides every panel before LoadFrm
     * runs, so each loader makes visible only the panels of its own mode. If a loader throws past
     * its own catch, the single alert below is all the user sees.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_objetivos);
		setTitle("Objetivos");
		
		// Missing keys fall back to the Bundle defaults, 0 for the ints and null for "codigo".
		// With objetivo 0 and aviso 0 no loader runs and the screen stays blank.
		Bundle bundle =getIntent().getExtras();
		piObjetivo = bundle.getInt ("objetivo");
		piAviso    = bundle.getInt ("aviso");
		pcCodCli   = bundle.getString("codigo");
		piDE      = bundle.getInt ("de");
		// Referencias a Botones
		btventas = (Button) findViewById(R.id.btventas);
		btarticulos = (Button) findViewById(R.id.btart);
		btGrafico = (Button) findViewById(R.id.btGrafico);
				
		chart=(BarChart)findViewById(R.id.barChart);
		pieChart = (PieChart)findViewById(R.id.pieChart);
		// Referencias a TextView
		tvConseguido = (TextView) findViewById (R.id.tvObjConseguido);
		tvObjetivo   = (TextView) findViewById (R.id.tvObjObjetivo);
		tvPorcentaje = (TextView) findViewById (R.id.tvPorcentaje);
		barraOK      = (TextView) findViewById (R.id.textView31);
		barraRES     = (TextView) findViewById (R.id.textView41);
		lyBarraCon   = (LinearLayout) findViewById (R.id.lyBarraCon);
		lyBarraRes   = (LinearLayout) findViewById (R.id.lyBarraRes);
		lvLineas     = (ListView) findViewById (R.id.lvlineas);
		btnCancelar  = (Button) findViewById (R.id.btnCancelar);
		lyVentas     = (LinearLayout) findViewById (R.id.lyventas);
		lyArticulos  = (LinearLayout) findViewById (R.id.lyArticulos);
		lyCliente    = (LinearLayout) findViewById (R.id.lyCliente);
		SvChar       = (ScrollView)    findViewById(R.id. scrollView1);
		lycolor      = (LinearLayout) findViewById (R.id.lycolo);
		lyCliente2   = (LinearLayout) findViewById (R.id.lyCliente2);
		descripcion2 = (TextView)findViewById (R.id.tvDescripcion2);
		objetivo2    = (TextView)findViewById (R.id.tvObjetivo2);
		conseguido2  = (TextView) findViewById (R.id.tvConseguido2);
		barraOK2      = (TextView) findViewById (R.id.textView312);
		barraRES2     = (TextView) findViewById (R.id.textView412);
		
		ratingBar12   = (RatingBar)findViewById(R.id.ratingBar12);
		lyBarraCon2   = (LinearLayout) findViewById (R.id.lyBarraCon2);
		lyBarraRes2   = (LinearLayout) findViewById (R.id.lyBarraRes2);
		lyBarraBack2  = (LinearLayout) findViewById (R.id.lyBarraBack2);
		
		// Read from the first progress bar, so the detail bar below reuses these objects (see the
		// field note). The weights set later apply to whichever bar they are attached to last.
		paramsBarraCon2 = (LinearLayout.LayoutParams)lyBarraCon.getLayoutParams();
		paramsBarraRes2 = (LinearLayout.LayoutParams)lyBarraRes.getLayoutParams();
		
		tvdiasresto = (TextView) findViewById (R.id.tvdiasrestantes);
		tvobjdiario = (TextView) findViewById (R.id.tvobjdiario);
	
		tvCod2 = (TextView) findViewById (R.id.tvcod2);
		tvFinalizado2 = (TextView) findViewById (R.id.tvfinalizado2);
		
		// Starting with every panel gone lets each mode turn on only what it needs. For example,
		// type 1 shows the sales panels while the list stays hidden.
		LayoutGone();
		
		OcultaTeclado();
		// Created once per activity and reused by every bar build. Closing a chart empties them
		// instead of replacing them.
		yBARENTRY        = new ArrayList<>();
		xBarEntryLabels  = new ArrayList<>();
		
		// Main chart toggle. For type 1 it opens or closes the pie, and for other types it opens
		// or closes the bar chart, choosing the builder by mode.
		btGrafico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					
					// The second press hides the pie and brings back the client summary. The sales
					// bar panel is left as it was.
					if (piObjetivo == 1){
						if (piSiVentas==0){
							pieChart.setVisibility(View.VISIBLE);
							lyArticulos.setVisibility(View.GONE);
							SvChar.setVisibility(View.GONE);
							piSiVentas=1;
							OVChart();
						}else {
							pieChart.setVisibility(View.GONE);
							lyCliente.setVisibility(View.VISIBLE);
							piSiVentas=0;
						}
						
					}else{
						// Opening hides the list and summary panels. With aviso 1 the bars come
						// from the filtered list already in memory; otherwise the builder for
						// piObjetivo queries OBJETIVOS again.
						if (piSiBarArt==0){
							lvLineas.setVisibility(View.GONE);
							lyVentas.setVisibility (View.GONE);
							lyCliente.setVisibility(View.GONE);
							chart.setVisibility(View. VISIBLE);	
							if (piAviso==1){
								OABarCharLlenalist();
								
							}else{
								if (piObjetivo == 2)	
									OVABarChar();	
								if (piObjetivo == 3)	
									OABarChar();	
								if (piObjetivo == 4)	
									OMBarChar();
								if (piObjetivo == 5)	
									CBarChar();
								if (piObjetivo == 6)	
									OPersoBarChar();
								if (piObjetivo == 7)	
									OAltasBarChar();
							}
							
							// The flag is set even when the builder caught an error, so the next
							// press takes the close branch and clears whatever was partly added.
							piSiBarArt=1;
						}else{
							// Closing empties the chart, both lists and the dataset so that the
							// next build starts again at index 0. Without this, each reopen would
							// append another copy of every bar, and a tapped index would no longer
							// match the adapter row.
							lvLineas.setVisibility(View.VISIBLE);
							chart.setVisibility(View.GONE);
							lyCliente2.setVisibility(View.GONE);			
							chart.clear();
							xBarEntryLabels.clear();
							// Bardataset and BARDATA exist only after a bar chart has been built;
							// a first build that failed leaves them null.
							if (Bardataset != null) Bardataset.clear();
							yBARENTRY.clear();
							if (BARDATA != null) BARDATA.clearValues();
							piSiBarArt = 0 ;
						}
					}
					
			}
		});
		
		// Acts as a back key. With no chart open it leaves the screen; otherwise it closes
		// whichever chart is open and returns to the list or summary.
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Salida calls finish, which does not return from this handler. The two checks
				// below still run, but both flags are 0 at that point, so they do nothing.
				if (piSiVentas == 0 && piSiBarArt == 0)
					Salida();

				if (piSiVentas == 1) {
					pieChart.setVisibility(View.GONE);
					lyCliente.setVisibility(View.VISIBLE);
					piSiVentas = 0;
				}
				if (piSiBarArt == 1){
					lvLineas.setVisibility(View.VISIBLE);
					chart.setVisibility(View.GONE);
					lyCliente2.setVisibility(View.GONE);			
					chart.clear();
					xBarEntryLabels.clear();
					if (Bardataset != null) Bardataset.clear();
					yBARENTRY.clear();
					if (BARDATA != null) BARDATA.clearValues();
					piSiBarArt = 0;
				}
							
			}
		});

		
		// Toggles the pie for any category, not only type 1. Opening it also hides the list and
		// the scroll panel, and closing restores only the client summary.
		btventas.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
					if (piSiVentas == 0 ){
						pieChart.setVisibility(View.VISIBLE);
						lyCliente.setVisibility(View.GONE);
						lyArticulos.setVisibility(View.GONE);
						lvLineas.setVisibility(View.GONE);
						SvChar.setVisibility(View.GONE);
						piSiVentas=1;
						OVChart();
					}else{
						pieChart.setVisibility(View.GONE);
						lyCliente.setVisibility(View.VISIBLE);
						piSiVentas = 0 ;
					}
			}
		});
		
		 // Same bar toggle as the non-pie branch of btGrafico, but it chooses the builder by
		 // piObjetivo alone. With piObjetivo 1 or a value outside 2 to 7, no builder runs, the
		 // chart is shown empty and the flag still becomes 1.
		 btarticulos.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View arg0) {
						if (piSiBarArt == 0){
							lvLineas.setVisibility(View.GONE);
							lyVentas.setVisibility (View.GONE);
							lyCliente.setVisibility(View.GONE);
							chart.setVisibility(View. VISIBLE);
							
							if (piObjetivo == 2)	
								OVABarChar();	
							if (piObjetivo == 3)	
								OABarChar();	
							if (piObjetivo == 4)	
								OMBarChar();
							if (piObjetivo == 5)	
								CBarChar();
							if (piObjetivo == 6)	
								OPersoBarChar();
							if (piObjetivo == 7)	
								OAltasBarChar();
							piSiBarArt=1;
						}else{
							lvLineas.setVisibility(View.VISIBLE);
							chart.setVisibility(View.GONE);
							lyCliente2.setVisibility(View.GONE);			
							chart.clear();
							xBarEntryLabels.clear();
							if (Bardataset != null) Bardataset.clear();
							yBARENTRY.clear();
							if (BARDATA != null) BARDATA.clearValues();
							piSiBarArt = 0 ;
						}
				}
			});
		 
		 // getXIndex returns the index given to the BarEntry when it was built. That index is the
		 // row's position in the query or list, so it is passed unchanged as the adapter position.
		 chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					if (piAviso == 1){
						MostrarArtList(e.getXIndex());
					}else {
						if (piObjetivo == 2)	
							MostrarArtVA(e.getXIndex());	
						if (piObjetivo == 3)	
							MostrarArt(e.getXIndex());	
						if (piObjetivo == 4)	
							MostrarM(e.getXIndex());
						if (piObjetivo == 5)
							MostrarC(e.getXIndex());
						if (piObjetivo == 6)	
							MostrarPerso(e.getXIndex());
						if (piObjetivo == 7)	
							MostrarAltas(e.getXIndex());
					}
					
				}

				@Override
				public void onNothingSelected() {
					
				}
			});
		
		// Data is loaded only when LoadFrm reports an open database. A missing general record
		// still counts as success here.
		if (LoadFrm()){
			
			try {
				if (piAviso ==1){ // TODOS OBJETIVOS y AVISOS		
					llenalist();
				}else {		
					// OBJETIVOS 
					if (piObjetivo == 1){ // OBJETIVOS VENTAS
						// The pie is built at once and btGrafico is hidden because the chart is
						// already visible. piSiVentas stays 0 meanwhile, so the first cancel press
						// leaves the screen and the first btventas press rebuilds the pie.
						ObjetivosVentas ();
						pieChart.setVisibility(View.VISIBLE);
						lyArticulos.setVisibility(View.GONE);
						SvChar.setVisibility(View.GONE);
						btGrafico.setVisibility(View.GONE);
						OVChart();
					}
					if (piObjetivo == 2){ // OBJETIVOS VENTAS ARTICULOS
						ObjetivosVenArt (); 
					}
					if (piObjetivo == 3){ // OBJETIVOS ARTÍCULOS
						ObjetivosArticulos ();
					}
					if (piObjetivo == 4){ // OBJETIVOS MANUALES
						ObjetivosManuales () ;
					}
					if (piObjetivo == 5){ // OBJETIVOS Caducados
						Caducados () ;
					}
					if (piObjetivo == 6){ // OBJETIVOS Personalizados
						ObjetivosPersonalizados () ;
					}
					if (piObjetivo == 7){ // OBJETIVOS Altas
						ObjetivosAltas() ;
					}	
				}
			} catch (Exception e) {
					// One alert covers any exception that escapes a loader's own catch. Panels
					// already made visible stay as they are.
					Aviso( "Error cargando objetivos") ;
			}
	
		}else {
			// The error text is used as the dialog title. The call blocks in a nested message loop
			// until Yes or No is pressed; Yes closes the screen, and No leaves an empty screen
			// with no database.
			DialogoAviso(pcMensaERR,"","Abandonamos ventana de avisos",true) ;		
			if (plResul){
				Salida();
			}
		}
		
		
    } 
    /**
     * Returns false only when the database cannot be opened. If CargaGenerales fails, an alert is
     * shown but the method still returns true, leaving oGeneral null for the code that later reads
     * the work date from it.
     */
    private boolean LoadFrm() {
		boolean plResul = true ;
		pcMensaERR = "";
		// leeParametros runs first so that alerts carry the licence text, and CargaGestores needs
		// db, so it can only follow a successful AbrirBD.
		if  (AbrirBD())  {
	        leeParametros();
	    	CargaGestores();
            if (!CargaGenerales()) {
                Aviso("Error cargando generales");
            }
        } else {
              pcMensaERR = "No existe BD" ;
              plResul      = false;
	    }
	    return plResul ;
	}
    
    
    /**
     * Hides every content panel. The loaders and click handlers then show only the ones their mode
     * uses.
     */
    private void LayoutGone() {
    	lyVentas.setVisibility (View.GONE);
		lyCliente.setVisibility(View.GONE);
		pieChart.setVisibility(View.GONE);
		lyArticulos.setVisibility(View.GONE);
		lvLineas.setVisibility(View.GONE);
		SvChar.setVisibility(View.GONE);
		lyCliente2.setVisibility(View.GONE);
	}

	/**
	 * Fills the type-1 sales panel. The remainder is objective minus achieved, divided by the
	 * remaining working days. For example, an objective of 10000, 6000 achieved, 22 working days
	 * and 12 worked gives 4000 / 10 = 400 per day.
	 */
	protected void ObjetivosVentas () {
    	String lcSql;
    	float  lfObjetivo,lfConseguido ,lfPorcentaje;
    	int    liDiasLab , liDiasJob, liDiasAge, liDiasRestan;
    	try {
    		lyVentas.setVisibility (View.VISIBLE);
    		lyCliente.setVisibility(View.VISIBLE);
    		
    		// These are the live LayoutParams of the two bar segments, also held as
    		// paramsBarraCon2 and paramsBarraRes2, so the weights set here stay on those shared
    		// objects.
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lyBarraCon.getLayoutParams();
        	LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)lyBarraRes.getLayoutParams();
    		
    		// Several type-1 rows can match. The loop below keeps only the values of the last row
    		// it reads.
    		lcSql = "SELECT DISTINCT O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR, O.FIOBJDIASLAB, O.FIOBJDIASJOB, O.FIOBJDIASAGE " +
    				"FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '1' "+
    				"ORDER BY O.FCOBJTIP ASC" ;
    		
    		
    		crTmp = db.rawQuery (lcSql, null);
    		boolean hayDatos = crTmp.moveToFirst();
            // With no rows, every figure stays 0, and the panel shows zeros with one remaining
            // day.
            lfObjetivo = 0 ;
            lfConseguido = 0 ;
            lfPorcentaje = 0 ;
            liDiasJob = 0;
            liDiasAge= 0;
            liDiasLab = 0;
            if (hayDatos) {
                do {
                	lfObjetivo   = crTmp.getFloat(0);
                	lfConseguido = crTmp.getFloat(1);
                	lfPorcentaje = crTmp.getFloat(2);
                	liDiasLab    = crTmp.getInt  (3);
                	liDiasJob    = crTmp.getInt  (4);
                	liDiasAge    = crTmp.getInt  (5);
                } while(crTmp.moveToNext());
            }
            crTmp.close(); 
            // DIAS LABORABLES
            liDiasRestan = liDiasLab - liDiasJob;
            // Clamping to 1 avoids dividing by zero or by a negative count once the working days
            // are used up. With 22 working days and 25 worked, the count becomes 1 and the whole
            // remainder becomes today's target.
            if (liDiasRestan < 1 ){				
    			liDiasRestan = 1 ;
    		}
  
            float lfResto = lfObjetivo - lfConseguido;
            float lfObDiario = lfResto / liDiasRestan ;
            
            tvdiasresto.setText("Dias Restantes: " + String.valueOf(liDiasRestan));
            
            
            // DIAS AGENTE
            if (liDiasAge != 0 ){	
            	
            	// When agent days are set, the target is rescaled by working days over agent days,
            	// and the remaining-days text switches to agent days minus worked days. With no
            	// working days the whole remainder becomes the target, because the clamp above
            	// already made the divisor 1.
            	if (liDiasLab == 0 ){
            		lfObDiario = lfResto ;
            	}else {
            		// The factor keeps its fraction: 22 working days and 20 agent days give 1.1.
            		lfObDiario  = lfObDiario * ((float) liDiasLab / liDiasAge);
            	}
            	
            	// This value is not clamped. For example, 20 agent days and 12 worked shows 8, but
            	// 22 worked would show -2.
            	tvdiasresto.setText("Dias Restantes: " + String.valueOf(liDiasAge-liDiasJob));
            }
            
            tvobjdiario.setText("Obj.Diario: " + MdShared.fFormataVer(lfObDiario, 2));
            tvObjetivo.setText   ("Objetivo: "  + MdShared.fFormataVer(lfObjetivo,  2));
            tvConseguido.setText ("Conseguido: " + MdShared.fFormataVer(lfConseguido,2));
            tvPorcentaje.setText ("Porcentaje: " + MdShared.fFormataVer(lfPorcentaje,2)+"%");
            
            barraOK.setText(MdShared.fFormataVer(lfConseguido,2));
            
            // Once the objective is exceeded the remainder is negative, so its label is left blank
            // instead of showing a negative amount.
            if ( lfResto >= 0 ){
            	barraRES.setText(MdShared.fFormataVer(lfResto,2));
            }else{
            	barraRES.setText("");
            }
            // BARRA 
            if (lfPorcentaje >= 100 ){
            	// At or above 100 percent the split is fixed at 80/20 and the remainder segment
            	// turns blue, so an overshoot still leaves a visible tail. Below that the weights
            	// follow the percentage: 35 gives 35 and 65.
            	params.weight = 80 ;
            	params1.weight = 20 ;
            	lyBarraRes.setBackgroundResource(R.drawable.degradado_azul);	
            }else {
            	params.weight = lfPorcentaje ;
            	params1.weight = 100-lfPorcentaje ;
            }
            
            // The new weights take effect only when the params are set back on the views, which
            // asks the layout to measure again.
            lyBarraCon.setLayoutParams(params);
            lyBarraRes.setLayoutParams(params1);
            
		} catch (Exception e) {
			Aviso("Error Cargando Objetivos Ventas");
		}
	}

	/**
	 * Builds a two-slice pie of achieved against remaining percentage from the type-1 row. Like
	 * ObjetivosVentas, it uses the last row when several match.
	 */
	private void OVChart(){
		    float lfPorVentas,lfPorResto;
		    String lcSql;
		    try {
		    	
		    	lcSql = "SELECT DISTINCT O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR FROM OBJETIVOS O "  +
	    				"WHERE TRIM(O.FCOBJTIP) = '1' "+
	    				"ORDER BY O.FCOBJTIP ASC" ;
	    		
		    	crTmp = db.rawQuery (lcSql, null);
	    		boolean hayDatos = crTmp.moveToFirst();
	    		lfPorVentas = 0 ;
	            if (hayDatos) {
	                do {
	                	// Only the percentage column is read; the objective and achieved columns
	                	// in the query go unused here.
	                	lfPorVentas = crTmp.getFloat(2);
	              
	                } while(crTmp.moveToNext());
	            }
	            crTmp.close();
	            
	            // The remainder never goes negative. A value of 70 gives slices of 70 and 30,
	            // while 120 gives 120 and 0, so an overshoot fills the whole pie.
	            if (lfPorVentas > 100 ){
	            	lfPorResto = 0 ;
	            }else {
	            	lfPorResto = 100 - lfPorVentas ;
	            }
		     
		    	// crear ArrayList con float de valores para el grafico
		    	ArrayList<Float> talla = new ArrayList<Float>();
		    	talla.add(lfPorVentas);
		    	talla.add(lfPorResto);
		    	
		        pieChart.setRotationEnabled(true) ;
		        // Animacion 
		        pieChart.animateXY (1000, 1000);

		        pieChart.setHoleRadius(36.0f);       
			    pieChart.setDescription ("");
			      
			    yVals = new ArrayList<Entry> ();
			    xVals = new ArrayList<String>();
			    // The first colour belongs to the achieved slice and the second to the remainder,
			    // in the same order as the values and labels below.
			    ArrayList<Integer> ics = new ArrayList<>();
			    ics.add(Color.parseColor("#1E9DF7"));
			    ics.add(Color.RED);
			    
		    	for (int i= 0;i < talla.size() ; i++){
		    		float talla2 = talla.get (i);
		    		// The second argument is the x index that links each value to its label in
		    		// xVals.
		    		yVals.add(new Entry(talla2,i)); 
		    	}
		    	xVals.add("Conseguido");
		    	xVals.add("Resto");
		  
		    	dataSet = new PieDataSet (yVals,"");
		    	dataSet.setSliceSpace(3f);
		    	dataSet.setSelectionShift(5f);
		    	dataSet.setColors(ics);
			    dataSet.getColor(0);
			    PieData data = new PieData(xVals,dataSet);
		    	// PercentFormatter only appends a percent sign to each value. Percent mode is not
		    	// switched on, so each slice shows the stored percentage itself.
		    	data.setValueFormatter(new PercentFormatter());		    
		    	data.setValueTextSize(12f);
		    	data.setValueTextColor(Color.BLACK);
		    	pieChart.setData(data);
		    	// Clears any slice left highlighted from an earlier open, because the pie is
		    	// reused between toggles.
		    	pieChart.highlightValues(null);
		    	pieChart.invalidate();
		       
		    } catch (Exception e) {
		    	Aviso("Error cargando grafico");
			}


		}
	/**
	 * Loads the type-3 article objectives into the list. Brand and family objectives are shown
	 * with a fixed word instead of an article code and with presentation -1.
	 */
	private void ObjetivosArticulos () {
    	
    	String lcSql , lcFecha ;    	
    	// Converted once here and passed to every row, where MostrarArt compares it with the row's
    	// end date to decide whether to show the finished mark.
    	lcFecha =  FechaWork() ;

    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		lvLineas.setVisibility(View.VISIBLE);
    		// Cleared first because the list is shared. Without this, a second load would append
    		// duplicates and shift every position.
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, " +
    				" O.FDOBJACTUAL, O.FDOBJPOR, O.FCOBJFEINI, O.FCOBJFEFIN , O.fiObjNivel " +
    				" FROM OBJETIVOS O " +
    				" WHERE TRIM(O.FCOBJTIP) = '3' " + 
    				" ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			String lcArticulo;
    			int    liPresentacion;
    			do {   
    				piSize=piSize+1;
    				lcArticulo = crTmp.getString(1);
    				liPresentacion = crTmp.getInt(2);
    				
    				// Column 9 is fiObjNivel. Level 3 stands for a brand and level 2 for a family,
    				// and -1 later tells MostrarArt to omit the presentation suffix.
    				if (crTmp.getInt( 9) == 3) {// Marcas
    					
    					lcArticulo =  "Marca";
    					liPresentacion = -1;
    				}
    				
    				if (crTmp.getInt( 9) == 2) { // Familias
        					
    					lcArticulo =  "Familia";
    					liPresentacion = -1;
    				}
    				
    				
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 lcArticulo,
    											 liPresentacion,
    											 crTmp.getString (3),
    											 crTmp.getFloat (4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 crTmp.getString(7),
    											 crTmp.getString(8),
    											 lcFecha);
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		// A new adapter is created on each load. The Mostrar methods read the field, so they
    		// always see the latest list.
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {
			Aviso("Error al mostrar Objetivos Articulos");
		}
	}
	
	/**
	 * Builds the type-3 bar chart. Its WHERE and ORDER BY match ObjetivosArticulos, so bar i
	 * corresponds to adapter row i, and each bar's height is that objective's percentage.
	 */
	public void OABarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR " +
						" FROM OBJETIVOS O "  +
						" WHERE TRIM(O.FCOBJTIP) = '3' " +
						" ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						// The label comes from column 2, FIOBJPRE. The x-axis labels and the
						// legend are both switched off below, so these labels are never drawn.
						lcArticulo = crGraf.getString(2);
						// Column 6 is FDOBJPOR, the completion percentage, plotted on axes fixed
						// to 0 to 100.
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				// Both objects are replaced on each build. The close paths clear them along with
				// the two lists so that stale bars are not kept.
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				// A fixed 0 to 100 scale on both sides keeps every category on the same percentage
				// axis, whatever the data range.
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
								
				// Fills the detail panel with the first objective so it is not empty before any
				// tap. With no rows, the adapter lookup throws inside MostrarArt, and the error is
				// only logged there.
				MostrarArt(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
				Aviso("Error cargando grafico");
			}
		
	}
	
	/**
	 * Fills the detail panel for the type-3 objective at the given position, reading every value
	 * from the adapter that ObjetivosArticulos built.
	 */
	private void MostrarArt (final int position){
		String lcTipo,lcCodigo,lcFeFin,lcFeWork;
		float lfObjetivo, lfConseguido,lfPorcentaje;
		int   liPrese;
	
		try {
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			adapter.getcFeIni(position);
			lcFeFin = adapter.getcFeFin(position);
			lcFeWork = adapter.getcFeWork(position);
				
			// The text fields are filled only for type 3 rows. For any other type, the previous
			// texts stay while the bar and swatch below still update.
			if (lcTipo.trim().equals("3")){
				if (adapter.getcCodigo(position).trim().equals("")){
					tvCod2.setVisibility(View. GONE);
				}else {
					tvCod2.setVisibility(View. VISIBLE);
					lcCodigo = adapter.getcCodigo(position).trim();
					liPrese = adapter.getiPre(position);
					// The presentation is zero-padded to three digits. Code 1234 with presentation
					// 5 shows "1234/005", while brand and family rows, which have -1, show the
					// code alone.
					lcCodigo = lcCodigo +  (liPrese != -1 ? "/" + String.format(Locale.getDefault(),"%03d", adapter.getiPre(position)):"");
					tvCod2.setText(lcCodigo);
				}
				lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
				// Both dates are year-month-day text of fixed width, so string order matches date
				// order. If either date is empty, the finished mark keeps the visibility it had
				// for the previous selection.
				if (lcFeFin != null && !lcFeFin.trim().equals("") && lcFeWork!= null && !lcFeWork.trim().equals("")){
					if (lcFeFin.compareTo(lcFeWork) < 0){
						tvFinalizado2.setVisibility(View.VISIBLE);
					}else{
						tvFinalizado2.setVisibility(View.GONE);
					}
				}			
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				// At or above 100 percent the bar is fixed at 80/20, turns blue and shows the
 				// stars with no remainder text. Below that, 40 percent gives weights 40 and 60 on
 				// a red remainder.
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            // The mask drops the alpha byte and %06X writes six hex digits, so parseColor gets an
            // opaque colour equal to the bar's own. getColor wraps around the 17 colours, so any
            // position gets one.
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
	}

	/**
	 * Builds the list of type-3 objectives still active on the work date that the client has not
	 * yet bought. An objective is kept only if no stock, applied promotion, order, kit or
	 * same-barcode article shows a purchase, and only while its percentage is below 100.
	 */
	private void llenalist () {
		
    	String lcSql,lcSql2, lcArticulo;
    	int    liPresentacion, liPresObj, liTipo,liLP;
    	String lcAgrupa, lcFecha1, lcNombre;
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Ventas/Articulo");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();

    		// The work date is read as dd/MM/yyyy and rebuilt as yyyyMMdd so it can be compared as
    		// text with fcObjFeFin.
    		String lcFecWork = oGeneral.getFecWork() ;
    		String lcDia,lcMes,lcAño;
    		// An empty work date leaves the cut-off empty, so the end-date filter admits every end
    		// date stored as text.
    		if(lcFecWork.equals("") && lcFecWork != null){
    			lcFecha1 ="";
    		}
    		else{

    			lcDia = lcFecWork.substring (0,2);
    			lcMes = lcFecWork.substring (3,5);
    			lcAño = lcFecWork.substring (6,10);

    			lcFecha1 = lcAño+lcMes+lcDia;
    		}
    		
    		// Later code reads this query by position: 0 is the type, 3 the description, 4 to 6
    		// the objective, achieved and percentage, 7 and 8 the date window, and 14 fcObjEAN.
    		lcSql = "SELECT FCOBJTIP, FCOBJART, FIOBJPRE, FCOBJDES , FDOBJOBJETIVO, FDOBJACTUAL, FDOBJPOR, fcObjFeIni, fcObjFeFin, fiObjNivel, fiObjMar, fiObjFam, fiObjLP, fcObjAgr, fcObjEAN " +
    				" FROM OBJETIVOS " +
    				" WHERE  fcObjTip = '3' AND (fcObjAviso <> '0' or fcObjAviso is null) " +
    				" AND fcObjFeFin >= '"+fSqlTxt(lcFecha1)+"'";
    		crTmp = db.rawQuery (lcSql, null);

    		if(crTmp.moveToFirst() == true){

    			lcArticulo ="";
    			lcNombre ="";
    			liPresentacion = 0 ;
    			liPresObj = 0 ;
    			
    			// The level decides what crSel will hold. Brand and family give the articles to
    			// check, lot and group give a single name row, and level 1 uses the objective's
    			// own article.
    			do{  
    				liTipo = crTmp.getInt(crTmp.getColumnIndex( "fiObjNivel"));

    				// A brand objective expands into every article of that brand. Each article is
    				// checked, and the objective counts as bought if any one of them was.
    				if (liTipo == 3) { // Marcas
    					
    					lcNombre =  "Marcas";
    					lcSql = " Select fcArtCodigo , fiArtPrese From ARTICULOS WHERE fiArtMar = "+crTmp.getInt(crTmp.getColumnIndex("fiObjMar"));
        				liPresObj = -1;
        				
        			}
        			
        			if (liTipo == 2) { // Familias
        					
        				lcNombre =  "Familia";
        				lcSql = " Select  fcArtCodigo , fiArtPrese  From ARTICULOS WHERE fiArtFam = "+crTmp.getInt(crTmp.getColumnIndex("fiObjFam"));
        				liPresObj = -1;
        			}
        			// Lot objectives check whether the promotion was applied, not individual
        			// articles. The lot number also becomes the name shown in the list.
        			if (liTipo == 4) { // Lotes promocionales
        				
        				liLP = crTmp.getInt(crTmp.getColumnIndex( "fiObjLP"));
        				lcNombre = String.valueOf(liLP);
        				liPresObj = -1;
        				lcSql = " Select  fcLPNom  From LOTESPROM WHERE fiLPNum = "+liLP;
        			} else {
        				// Resetting these values keeps a lot number or group name from the
        				// previous objective out of the order queries below.
        				liLP = 0;
        			}
        			if (liTipo == 5) { // Agrupaciones de promociones
        				
        				lcAgrupa = crTmp.getString(crTmp.getColumnIndex( "fcObjAgr"));
        				lcNombre = lcAgrupa.trim();
        				liPresObj = -1;
        				lcSql = " Select  fcAgPAgrupacion  From AGPROMOS WHERE TRIM(fcAgPAgrupacion) = '"+fSqlTxt(lcAgrupa.trim())+"'";
        			} else {
        				lcAgrupa = "";
        			}
    					
        			// For level 1, lcSql is still whatever the previous pass left (the main query
        			// on the first pass). This cursor is opened only so it can be closed; its rows
        			// are not read.
        			Cursor crSel = db.rawQuery(lcSql, null);
    						    			
					// For any level other than 1, an empty crSel skips the objective completely.
					// An unknown brand, family, lot or group is therefore never listed.
					if  ( crSel.moveToNext() || (liTipo == 1) ){

						// SELECCION DE ARTICULOS
						
						int liFilas = crSel.getCount();
						int liVuelta = 0;
						// Set once per objective. After any candidate is found, the flag stays
						// true for the remaining passes, so the objective is listed only if none
						// of its articles was bought.
						boolean encontrado = false;
						boolean lbUnico;
							
						do{
							liVuelta = liVuelta + 1;
							
							// Level 1 forces a single pass over the objective's own article, and
							// lbUnico stops the loop after it.
							if ( liTipo == 1 ){
								
								lcArticulo = crTmp.getString(crTmp.getColumnIndex( "fcObjArt"));
								liPresentacion = crTmp.getInt(crTmp.getColumnIndex( "fiObjPre"));
								lcNombre = lcArticulo;
								liPresObj = liPresentacion;
								liFilas = 1 ;
								lbUnico = true;
							
							}else{
								// Lots and groups have no article row, so lcArticulo and
								// liPresentacion keep earlier values. The lot and group queries
								// below do not use them.
								if ( liTipo != 4 &&	liTipo != 5){
									lcArticulo = crSel.getString(crSel.getColumnIndex("fcArtCodigo"));
									liPresentacion = crSel.getInt( crSel.getColumnIndex("fiArtPrese"));
								}
								lbUnico = false;
							}

    				        // First source of evidence: an applied lot, an applied promotion
    				        // group, or a sales line within the objective's date window, always
    				        // for this client and piDE.
    				        if (liTipo == 4) {
    				        	lcSql2="SELECT * FROM LOTESCLIAP " +
            							" WHERE fiLPPNum = " + liLP + " "+
            							" AND fcLPPCli = '" + fSqlTxt(pcCodCli) + "'" +
            							" AND fiLPPDE = " + piDE +
            							" AND fdLPPAplicado > 0 " ;
    				        }else if (liTipo == 5){
    				        	lcSql2="SELECT * FROM AGPROMOSAPLI " +
        						" WHERE TRIM(fcAgApAgrupacion) = '"+fSqlTxt(lcAgrupa.trim()) +"' AND fcAgAPCli = '" + fSqlTxt(pcCodCli) + "'" +
        						" AND fiAgAPDE = " + piDE +
        						" AND fdAgAPAplicado > 0 " ;
    				        }else{
    				        	
    				        	lcSql2 = "SELECT * FROM ESTCLI " +
    	        					"WHERE fcEstArt = '" + fSqlTxt(lcArticulo) + "' "+
    	        					"AND  fiEstPre = " + liPresentacion + " " +
    	        					"AND fcEstFecha BETWEEN '" + fSqlTxt(crTmp.getString(7)) + "' "+
    	        					"AND '" + fSqlTxt(crTmp.getString(8))  + "' "+
    	        					"AND fcEstCli = '" + fSqlTxt(pcCodCli) + "'" +
    	        					" AND fiEstDE = " + piDE + " " +
    	        					"And fdEstCan > 0 " ;
    				        }
            					
            				Cursor crEst = db.rawQuery(lcSql2, null);
            				
            				if (crEst.moveToFirst()){	            					
            					encontrado = true; // Si que esta
            				} 
            				
            				// Further checks run only while nothing has been found and the
            				// percentage is below 100. An objective at or above 100 percent is
            				// never added to the list.
            				if (encontrado == false && !crEst.moveToFirst() && crTmp.getFloat(6) < 100 ) {
            						
            					// Miramos pedidos
            					if (liTipo == 4){
            						lcSql2 = "SELECT L.fcArticulo FROM PEDIDOSLIN L, PEDIDOSCAB C " +
            								" WHERE substr(L.fcClaveLP,3,6) = '"+ String.format(Locale.getDefault(),"%06d", liLP) +"'"+
            								" AND L.fcPed = C.fcPedido  AND C.fcCliente = '" + fSqlTxt(pcCodCli) + "'" +
            								" AND C.fiDE = " + piDE +
            								" AND TRIM(L.fcTeleventa) = '0' " +
            								" AND fcArticulo = '***' AND  substr(L.fcClaveLP,12,3) >'000' " +
            								" AND C.fcTipoDoc = 'V' ";
            					}else if (liTipo == 5){
            						lcSql2 = "SELECT L.fcClaveAP FROM PEDIDOSLIN L, PEDIDOSCAB C " +
            								"WHERE  L.fcPed = C.fcPedido  AND C.fcCliente = '" + fSqlTxt(pcCodCli) + "'" +
            								" AND C.fiDE = " + piDE +
            								" AND TRIM(L.fcTeleventa) = '0' " +
            								" AND  L.fcClaveAP <> ''"+
            								" AND C.fcTipoDoc = 'V' " ;
            					}else{
            						lcSql2 = "SELECT L.fcArticulo FROM PEDIDOSLIN L, PEDIDOSCAB C " +
            								"WHERE L.fcArticulo = '" + fSqlTxt(lcArticulo) + "' " +
            								"AND L.fiPress = " + liPresentacion +
            								" AND L.fcPed = C.fcPedido  AND C.fcCliente = '" + fSqlTxt(pcCodCli) + "'" +
            								" AND C.fiDE = " + piDE + " AND L.fdCan > 0 " +
            								"AND C.fcTipoDoc = 'V' " ;
            					}
                					
            					Cursor crPed = db.rawQuery(lcSql2, null);
            					if (crPed.moveToFirst()){
            						// A group key holds tab-separated fields. Only a first field
            						// equal to this objective's group counts, so other groups'
            						// order lines are ignored.
            						if(liTipo == 5){
            							do{	
            								String lcVar = crPed.getString(0);
            								String lcVar1 = lcVar.split("\\\t")[0];
            								if (lcVar1.trim().equals(lcAgrupa.trim())){
            									encontrado = true;
            								}
            							}while (crPed.moveToNext());
            						}else{
            							encontrado = true;
            						}
            					} 
                					        					
            					// Kit membership applies only to article levels, because lots and
            					// groups have no article to look up as a component.
            					if (encontrado == false && liTipo != 4 && liTipo != 5){
            						// Miro si es de un KIT y si lo está en estadísticas
            						encontrado = EstaEnUnKit( lcArticulo ,  liPresentacion, crTmp.getString(7), crTmp.getString(8), crTmp.getFloat(6)) ;
            					}
            					
            					// The same-barcode search runs only when column 14 (fcObjEAN) reads
            					// "1" and nothing has been found so far.
            					if (crTmp.getString(14) != null && liTipo != 4 && liTipo != 5 && crTmp.getString(14).trim().equals("1") && encontrado == false){
            						encontrado = MismoEAN( lcArticulo ,  liPresentacion, crTmp.getString(7), crTmp.getString(8),crTmp.getFloat(6)) ;
            					}

            					// The objective is added only on the last candidate, with nothing
            					// found and no order row. The check on crPed repeats the order
            					// test, because a group order line for another group leaves
            					// encontrado false while the cursor still has rows.
            					if ( encontrado == false && liFilas == liVuelta && !crPed.moveToFirst()){
            						piSize=piSize+1;
            						oObjetivos  = new Objetivos (piSize,
            								crTmp.getString (0),
            								lcNombre,
            								liPresObj,
            								crTmp.getString (3),
            								crTmp.getFloat (4),
            								crTmp.getFloat(5),
            								crTmp.getFloat(6),
            								crTmp.getString(7),
            								crTmp.getString(8) );
            						lista_objetivos.add(oObjetivos);
            					}

            					crPed.close();				
            				}
            					
            				crEst.close();
					    					
						}while (crSel.moveToNext() && !lbUnico);

						
					}
    						
					crSel.close();
    						
    				}while(crTmp.moveToNext ());
    		}  

    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);

    	} catch (Exception e) {
    		// Any failure shows a short toast with the exception text. The adapter is not set, so
    		// the list keeps its previous contents.
    		Toast.makeText(this, "LLenalist() "+e.getMessage(), Toast.LENGTH_SHORT).show();
    	}

    }
	

	/**
	 * Builds bars straight from lista_objetivos, as filled by llenalist, instead of querying
	 * again. Bar i is list item i, with height getdObjPor and label getcObjArt.
	 */
	public void OABarCharLlenalist() {
		
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
			   
			    Iterator<Objetivos> i =lista_objetivos.iterator();
			    while (i.hasNext()){
			    	Objetivos ob = i.next();
			    	lcArticulo =ob.getcObjArt();
			    	lfObjetivo = ob.getdObjPor();
			    
			    	indice = indice + 1;
			    	yBARENTRY.add(new BarEntry(lfObjetivo, indice));
			    	xBarEntryLabels.add(lcArticulo.trim());
			    	
			    }
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				// Shows the first filtered objective right away. With an empty list, the lookup
				// fails inside MostrarArtList and is only logged.
				MostrarArtList(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
				Aviso("Error cargando grafico");
			}
		
	}
	
	/**
	 * Same panel logic as MostrarArt, but reading the adapter built by llenalist. That adapter's
	 * rows are in the same order as the bars from OABarCharLlenalist, so the position needs no
	 * mapping.
	 */
	private void MostrarArtList  (final int position){
		String lcTipo, lcCodigo,lcFeFin,lcFeWork;
		float lfObjetivo, lfConseguido,lfPorcentaje;
		int   liPrese;
    		
		try {
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			adapter.getcFeIni(position);
			lcFeFin = adapter.getcFeFin(position);
			lcFeWork = adapter.getcFeWork(position);
				
			if (lcTipo.trim().equals("3")){
				if (adapter.getcCodigo(position).trim().equals("")){
					tvCod2.setVisibility(View. GONE);
				}else {
					tvCod2.setVisibility(View. VISIBLE);
					lcCodigo = adapter.getcCodigo(position).trim();
					liPrese = adapter.getiPre(position);
					lcCodigo = lcCodigo +  (liPrese != -1 ? "/" + String.format(Locale.getDefault(),"%03d", adapter.getiPre(position)):"");
					tvCod2.setText(lcCodigo);
				}
				lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
				if (lcFeFin != null && !lcFeFin.trim().equals("") && lcFeWork!= null && !lcFeWork.trim().equals("")){
					if (lcFeFin.compareTo(lcFeWork) < 0){
						tvFinalizado2.setVisibility(View.VISIBLE);
					}else{
						tvFinalizado2.setVisibility(View.GONE);
					}
				}			
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }

	
	/**
	 * Loads the type-2 objectives. Column 7 holds the level, used as in ObjetivosArticulos, and
	 * the date window is left empty, so MostrarArtVA has no finished mark to compute.
	 */
	private void ObjetivosVenArt () {
    	
    	String lcSql ;
    	  
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Ventas/Articulo");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR, O.fiObjNivel " +
    				" FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '2' "+ 
    				"ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			String lcArticulo;
    			int    liPresentacion;
    			do {   
    				piSize=piSize+1;
    				lcArticulo = crTmp.getString(1);
    				liPresentacion = crTmp.getInt(2);
    				
    				if (crTmp.getInt( 7) == 3) {// Marcas
    					
    					lcArticulo =  "Marca";
    					liPresentacion = -1;
    				}
    				
    				if (crTmp.getInt( 7) == 2) { // Familias
        					
    					lcArticulo =  "Familia";
    					liPresentacion = -1;
    				}
    				
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 lcArticulo,
    											 liPresentacion,
    											 crTmp.getString (3),
    											 crTmp.getFloat (4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 "",
    											 "");
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {			
			Aviso("Error cargando Objetivos VA");
		}
	}

	/**
	 * Builds the type-2 bar chart with the same query order as ObjetivosVenArt. Unlike the type-3
	 * builder, a failure is only printed and no alert is shown.
	 */
	public void OVABarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO,  " +
						"O.FDOBJACTUAL, O.FDOBJPOR FROM OBJETIVOS O "  +
						"WHERE TRIM(O.FCOBJTIP) = '2' "+ 
						"ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						lcArticulo = crGraf.getString(2);
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				MostrarArtVA(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
			}
		
	}
	
	/**
	 * Fills the detail panel for a type-2 objective. Texts are written only when the row's type is
	 * "2", and there is no finished-date check.
	 */
	private void MostrarArtVA(final int position){
		String lcTipo,lcCodigo;
		float lfObjetivo, lfConseguido,lfPorcentaje;
		int   liPrese;
	
		try {
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			if (lcTipo.trim().equals("2")){
				if (adapter.getcCodigo(position).trim().equals("")){
					tvCod2.setVisibility(View. GONE);
				}else {
					tvCod2.setVisibility(View. VISIBLE);
					lcCodigo = adapter.getcCodigo(position).trim();
					liPrese = adapter.getiPre(position);
					lcCodigo = lcCodigo +  (liPrese != -1 ? "/" + String.format(Locale.getDefault(),"%03d", adapter.getiPre(position)):"");
					tvCod2.setText(lcCodigo);
				}
				lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }
	
	/**
	 * Loads the type-4 objectives with their code and presentation as stored. No level mapping is
	 * applied and the dates are left empty.
	 */
	private void ObjetivosManuales () {
    	
    	String lcSql ;
    	  
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Manuales");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR " +
    				" FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '4' "+ 
    				"ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			do {   
    				piSize=piSize+1;
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 crTmp.getString(1),
    											 crTmp.getInt(2),
    											 crTmp.getString(3),
    											 crTmp.getFloat(4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 "",
    											 "");
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {			
			Aviso("Error cargando objetivos manuales");
		}
	}
	
	
	/**
	 * Builds the type-4 bar chart from the same query order as ObjetivosManuales and then shows
	 * the first objective. Failures are only printed.
	 */
	public void OMBarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO,  " +
						"O.FDOBJACTUAL, O.FDOBJPOR FROM OBJETIVOS O "  +
						"WHERE TRIM(O.FCOBJTIP) = '4' "+ 
						"ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						lcArticulo = crGraf.getString(2);
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				MostrarM(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
			}
		
	}
	

	/**
	 * Fills the detail panel for a type-4 objective. The background is reset to blue first because
	 * the expired view turns it red, and no code line is written.
	 */
	private void MostrarM(final int position){
		String lcTipo;
		float lfObjetivo, lfConseguido,lfPorcentaje;
	
		try {
			lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			if (lcTipo.trim().equals("4")){
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }
	
	
	/**
	 * Loads the type-5 expired-stock objectives. The extra column FDOBJNETO is passed as an
	 * eleventh value, which MostrarC shows when the row has no article code.
	 */
	private void Caducados () {
    	
    	String lcSql ;
    	  
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Caducados");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR, O.FDOBJNETO " +
    				" FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '5' "+ 
    				"ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			do {   
    				piSize=piSize+1;
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 crTmp.getString(1),
    											 crTmp.getInt(2),
    											 crTmp.getString(3),
    											 crTmp.getFloat (4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 "",
    											 "",crTmp.getFloat(7));
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {			
			Aviso("Error cargando Caducado");
		}
	}
	
	/**
	 * Builds the type-5 bar chart. It reads the same rows as Caducados, so the bar index matches
	 * the adapter position, and a failure shows an alert as well as printing.
	 */
	public void CBarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO,  " +
						"O.FDOBJACTUAL, O.FDOBJPOR, O.FDOBJNETO FROM OBJETIVOS O "  +
						"WHERE TRIM(O.FCOBJTIP) = '5' "+ 
						"ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						lcArticulo = crGraf.getString(2);
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				MostrarC(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				Aviso("Error al cargar grafico");
				System.out.println(e);
			}
		
	}

	/**
	 * Fills the detail panel for an expired-stock objective, where the objective is an allowed
	 * amount and the achieved value is the amount reviewed. Colours are reversed compared with the
	 * other views: red background, and blue remainder while under 100 percent.
	 */
	private void MostrarC(final int position){
		String lcTipo;
		float lfObjetivo, lfConseguido,lfPorcentaje;
	
		try {
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			if (lcTipo.trim().equals("5")){
				if (adapter.getcCodigo(position).trim().equals("")){
					// With no article code, the code line shows the net amount with two decimals
					// and a euro sign.
					tvCod2.setVisibility(View. VISIBLE);
					tvCod2.setText("Neto: "+ MdShared.fFormataVer(adapter.getdNeto(position), 2)+"\u20AC");
				}else {
					tvCod2.setVisibility(View. VISIBLE);
					// The presentation is not zero-padded here: code 1234 with presentation 5
					// shows "1234/5".
					tvCod2.setText(adapter.getcCodigo(position).trim()+"/"+adapter.getiPre(position));
				}
				lyBarraBack2.setBackgroundResource(R.drawable.degradado_rojo);
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Permitido:" + MdShared.fFormataVer(lfObjetivo, 2)+"\u20AC");
				conseguido2.setText("Revisado:" + MdShared.fFormataVer(lfConseguido, 2)+"\u20AC"+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 2)+"\u20AC");
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				// Reaching 100 percent keeps the remainder red and never shows the stars.
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. GONE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }
	
	
	/**
	 * Loads the type-6 objectives the same way ObjetivosManuales loads type 4, with raw code and
	 * presentation and no dates.
	 */
	private void ObjetivosPersonalizados () {
    	
    	String lcSql ;
    	  
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Personalizados");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR " +
    				" FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '6' "+ 
    				"ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			do {   
    				piSize=piSize+1;
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 crTmp.getString(1),
    											 crTmp.getInt(2),
    											 crTmp.getString(3),
    											 crTmp.getFloat(4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 "",
    											 "");
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {			
			Aviso("Error cargando objetivos manuales");
		}
	}
	
	/**
	 * Builds the type-6 bar chart in the same row order as ObjetivosPersonalizados and shows the
	 * first objective. Failures are only printed.
	 */
	public void OPersoBarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO,  " +
						"O.FDOBJACTUAL, O.FDOBJPOR FROM OBJETIVOS O "  +
						"WHERE TRIM(O.FCOBJTIP) = '6' "+ 
						"ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						lcArticulo = crGraf.getString(2);
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				MostrarPerso(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
			}
		
	}
	

	/**
	 * Fills the detail panel for a type-6 objective. It follows the same steps as MostrarM but
	 * matches type "6".
	 */
	private void MostrarPerso(final int position){
		String lcTipo;
		float lfObjetivo, lfConseguido,lfPorcentaje;
	
		try {
			lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			if (lcTipo.trim().equals("6")){
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor (Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }

	/**
	 * Loads the type-7 objectives into the list with raw code and presentation and no dates.
	 */
	private void ObjetivosAltas () {
    	
    	String lcSql ;
    	  
    	try {

    		lyArticulos.setVisibility(View.VISIBLE);
    		btarticulos.setText("Altas");		
    		lvLineas.setVisibility(View.VISIBLE);
    		lista_objetivos.clear();
    		lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO, O.FDOBJACTUAL, O.FDOBJPOR " +
    				" FROM OBJETIVOS O "  +
    				"WHERE TRIM(O.FCOBJTIP) = '7' "+ 
    				"ORDER BY O.FCOBJTIP DESC" ;
    		crTmp = db.rawQuery (lcSql, null);     	
    		piSize=0 ;
    		if(crTmp.moveToFirst () == true){
    			do {   
    				piSize=piSize+1;
    				oObjetivos  = new Objetivos (piSize,
    						                     crTmp.getString (0),
    											 crTmp.getString(1),
    											 crTmp.getInt(2),
    											 crTmp.getString(3),
    											 crTmp.getFloat(4),
    											 crTmp.getFloat(5),
    											 crTmp.getFloat(6),
    											 "",
    											 "");
    				lista_objetivos.add(oObjetivos);
    			} while(crTmp.moveToNext ());	
    		}
    		
    		crTmp.close();
    		adapter  = new ObjetivosAdapter(this, lista_objetivos);
    		lvLineas.setAdapter(adapter);
		} catch (Exception e) {			
			Aviso("Error cargando objetivos manuales");
		}
	}
	
	/**
	 * Builds the type-7 bar chart in the same row order as ObjetivosAltas and shows the first
	 * objective. Failures are only printed.
	 */
	public void OAltasBarChar() {
		
		String lcSql;
		String   lcArticulo;
		float     lfObjetivo;
		int        indice = -1 ;
		
		SvChar.setVisibility(View.VISIBLE);
		lyCliente2.setVisibility(View.VISIBLE);
		try {
				chart.animateY(1000);
			    chart.setDescription("");
				lcSql = "SELECT DISTINCT O.FCOBJTIP, O.FCOBJART, O.FIOBJPRE, O.FCOBJDES ,O.FDOBJOBJETIVO,  " +
						"O.FDOBJACTUAL, O.FDOBJPOR FROM OBJETIVOS O "  +
						"WHERE TRIM(O.FCOBJTIP) = '7' "+ 
						"ORDER BY O.FCOBJTIP DESC" ;
				Cursor crGraf = db.rawQuery (lcSql, null);
				if(crGraf.moveToFirst () == true){
					do { 
						lcArticulo = crGraf.getString(2);
						lfObjetivo = crGraf.getFloat(6);
						indice ++ ;
						yBARENTRY.add(new BarEntry(lfObjetivo, indice));
						xBarEntryLabels.add(lcArticulo.trim());
					} while(crGraf.moveToNext ());	
				}
				crGraf.close();
							
				Legend l = chart.getLegend();
				l.setLabels(xBarEntryLabels);
				l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
				l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

				l.setFormToTextSpace(12f);
				l.setXEntrySpace(12f);
				l.setYEntrySpace(12f);
				l.setYOffset(0f);
				
				XAxis xAxis = chart.getXAxis();
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setDrawGridLines(false);
				xAxis.setDrawLabels(false);
		      
				chart.setDrawBarShadow(false);
		       	chart.setDrawGridBackground(false);
		       		       	
		       	
				Bardataset = new BarDataSet(yBARENTRY, "");        
				Bardataset.setColors(colors);
				Bardataset.setDrawValues(false);
				
				BARDATA = new BarData(xBarEntryLabels, Bardataset);
				BARDATA.setValueFormatter(new PercentFormatter());
				BARDATA.setValueTextSize(12f);
				BARDATA.setValueTextColor(Color.WHITE);
			
				
				BARDATA.setDrawValues(false);
										
				chart.getAxisLeft().setAxisMaxValue(100);
				chart.getAxisLeft().setAxisMinValue(0);
				
				chart.getAxisRight().setAxisMaxValue(100);
				chart.getAxisRight().setAxisMinValue(0);
				
				chart.getLegend().setEnabled(false); 
				
				chart.setDescription("%");
				chart.setData(BARDATA);  
				chart.animateY(3000);
				
				MostrarAltas(0);
				lyCliente2.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				System.out.println(e);
			}
		
	}
	

	/**
	 * Fills the detail panel for a type-7 objective. It follows the same steps as MostrarM but
	 * matches type "7".
	 */
	private void MostrarAltas(final int position){
		String lcTipo;
		float lfObjetivo, lfConseguido,lfPorcentaje;
	
		try {
			lyBarraBack2.setBackgroundResource(R.drawable.degradado_azul);
			lcTipo = adapter.getcTipo(position);
			lfObjetivo   = adapter.getdObjetivo(position);
			lfConseguido = adapter.getdConseguido(position);
			lfPorcentaje = adapter.getdPorcentaje(position);
			if (lcTipo.trim().equals("7")){
				descripcion2.setText(adapter.getcDesArt(position).trim());
				objetivo2.setText("Objetivo:" + MdShared.fFormataVer(lfObjetivo, 0));
				conseguido2.setText("Conseguido:" + MdShared.fFormataVer(lfConseguido, 0)+"  Porc: " + MdShared.fFormataVer(lfPorcentaje, 2)+"%");
				barraOK2.setText(MdShared.fFormataVer(lfConseguido, 0));
				barraRES2.setText(MdShared.fFormataVer(lfObjetivo - lfConseguido, 0));
			}
					
			// PROGRESS BAR
 			if (lfPorcentaje >= 100 ){
 				paramsBarraCon2.weight =80 ;
 				paramsBarraRes2.weight =20 ;
 				lyBarraRes2.setBackgroundResource(R.drawable.degradado_azul);	
 				barraRES2.setText("");
 				ratingBar12.setVisibility(View. VISIBLE);
            }else {
            	paramsBarraCon2.weight =lfPorcentaje;
            	paramsBarraRes2.weight =100 - lfPorcentaje;
            	ratingBar12.setVisibility(View. GONE);
            	lyBarraRes2.setBackgroundResource(R.drawable.degradado_rojo);  	                	
            }
            
            lyBarraCon2.setLayoutParams(paramsBarraCon2);
            lyBarraRes2.setLayoutParams(paramsBarraRes2);
            
            String hex = String.format("#%06X", 0xFFFFFF & Bardataset.getColor(position));
            lycolor.setBackgroundColor(Color.parseColor(hex));
            lycolor.setVisibility(View.VISIBLE);
			
        } catch (Exception e) {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
        }
      }

	/**
	 * Opens the database for writing through GestorBD. On failure it shows the exception text in a
	 * long toast and returns false.
	 */
	public boolean AbrirBD() {
		boolean ok = false;
        try {
            myBDAdapter = new GestorBD(this);
            db = myBDAdapter.getWritableDatabase();
            ok = true;
        } catch (Exception e) {
	        Toast.makeText(this,  e.getMessage(), Toast.LENGTH_LONG).show();
        	ok = false;
        }
        return(ok);
    }
	
	/**
	 * pcMensaERR holds the load error used as the dialog title, plResul the Yes/No answer from
	 * DialogoAviso, and pcShLicencia the licence text used in alert titles.
	 */
	private String pcMensaERR; 
	private boolean plResul; 
	private String pcShLicencia;
	
	/**
	 * Reads the licence from the private "parametros" preferences, defaulting to an empty string
	 * when it is absent.
	 */
	public void leeParametros() {
		SharedPreferences settings ;
		settings = getSharedPreferences("parametros", Context.MODE_PRIVATE);
		pcShLicencia = settings.getString("licencia","");
	}   
	
	/**
	 * Closes the shared database handle, if it was opened, before finishing the activity.
	 */
	private void Salida () {
    	if (db != null) {
    		db.close();
    	}
    	
    	finish();		
	}
	

    /**
     * Keeps the soft keyboard hidden for this window and hides it now if a view already has focus.
     */
    private void OcultaTeclado() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view != null) {  
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
    
	/**
	 * Shows a Yes/No dialog. When lYesNo is true, it blocks the caller in a nested message loop
	 * until a button is pressed, and the answer is then left in plResul.
	 */
	public void DialogoAviso(String cTitu, String cMensaje, String cMensaje2, boolean lYesNo)
    {
    	if (lYesNo){
    		// El mensaje enviado al pulsar Si/No lanza la excepción que corta el Looper.loop()
    		handler = new Handler(new Handler.Callback(){
				@Override
				public boolean handleMessage(Message arg0) {
					throw new RuntimeException();
				}
			});
        } 
    	// The dialog cannot be cancelled, so only Yes or No can end it and release the nested
    	// loop.
    	customDialog = new Dialog(this,R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE );
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_comun);
        TextView       tvTit = (TextView) customDialog.findViewById(R.id.tvTitulo);
        TextView      tvMsj1 = (TextView) customDialog.findViewById(R.id.tvMsj1);
        TextView      tvMsj2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
        LinearLayout   lyYes = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
        LinearLayout   lyAcep= (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);
        
        tvTit.setText(cTitu);
        tvMsj1.setText(cMensaje);
        tvMsj2.setText(cMensaje2);
        
        // The Yes/No row is always shown and the single-button row always hidden, whatever lYesNo
        // says.
        lyYes.setVisibility(View.VISIBLE);
        lyAcep.setVisibility(View.GONE);
        
        Button btNo = (Button) customDialog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// plResul is set before the message is posted, so the answer is already stored
            	// when the loop unwinds back into the caller.
            	plResul = false;
                handler.sendMessage(handler.obtainMessage());
                customDialog.dismiss();
            }
        });
        Button btSi = (Button) customDialog.findViewById(R.id.btSi);
        btSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plResul = true;
                handler.sendMessage(handler.obtainMessage());
                customDialog.dismiss();
            }
        });
        customDialog.show();          
        // Looper.loop keeps the main thread handling input while this method waits. The handler's
        // RuntimeException ends the loop, and the empty catch lets the method return normally.
        if (lYesNo){
	    	try {
				Looper.loop();
			} catch (RuntimeException e2) {}
        }
    }

    /**
     * Shows a non-cancellable alert with a single accept button and returns at once without
     * waiting. Before leeParametros runs, the licence part of the title reads "null".
     */
    public void Aviso(String cMensaje) {
        android.app.AlertDialog.Builder alert1;    //Mjs de aviso
        alert1 = new AlertDialog.Builder(this);	                    
        alert1.setTitle("Teradroid (Madinsa-" + pcShLicencia + ")");
        alert1.setMessage(cMensaje);
        alert1.setCancelable(false);
        alert1.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    } 
                });
        alert1.create().show();
    }
    
    
    /**
     * Reads the general record through gestorGEN. It returns false both for a null result and for
     * an exception, and in either case oGeneral is not a usable record afterwards.
     */
    private boolean CargaGenerales(){
        boolean ok = false;
        try {
	    	oGeneral  = gestorGEN.leeGeneral();
	    	if (oGeneral != null) {
	            ok = true;
	        }
        } catch (Exception e) {
	        ok = false;
        }
    	return ok;
    }
    
    /**
     * Must run after AbrirBD, because the helper is built on the open db handle.
     */
    private void  CargaGestores(){
        gestorGEN = new GestorGeneral(db);
    }
    
    /**
     * Converts the general work date from dd/MM/yyyy to yyyyMMdd, returning an empty string
     * whenever it cannot.
     */
    private String FechaWork() {
    	
    	String lcFecha1, lcDia,lcMes,lcAño;
    	
    	lcFecha1 ="";
    	
    	try {
    		
    		String lcFecWork = oGeneral.getFecWork() ;
    		
    		// A null date makes the equals call throw, and the catch then returns an empty string.
    		// A non-empty date shorter than ten characters also throws in substring and also gives
    		// an empty string.
    		if(!lcFecWork.equals("") || lcFecWork == null){
    			
    			lcDia = lcFecWork.substring (0,2);
    			lcMes = lcFecWork.substring (3,5);
    			lcAño = lcFecWork.substring (6,10);

    			lcFecha1 = lcAño+lcMes+lcDia;
    		}
    		
		} catch (Exception e) {
			
		}
		
    	
		return lcFecha1;
	}
	
	/**
	 * Only the base view state is saved. Flags, lists and chart data are rebuilt by onCreate when
	 * the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {	
		super.onSaveInstanceState(savedInstanceState);		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {	
		super.onRestoreInstanceState(savedInstanceState);	
		
	}

	/**
	 * Checks whether any kit that contains the article as a component was bought by the client:
	 * first in sales within the date window, then, below 100 percent, in orders.
	 */
	private boolean EstaEnUnKit(String lcArti, int liPresentacion, String cFecha1, String cFecha2,float  lfObjetivo) {
        
        boolean lbEnkit = false;
        String lcSql =  "SELECT  fcKtsArticulo , fiKtsPresentacion  FROM KITS WHERE fcKtsComArticulo = '" + fSqlTxt(lcArti) + "'"+
        " AND fiKtsComPresentacion =" + liPresentacion ;               
               
        Cursor crKit = db.rawQuery(lcSql, null);
        // All kits are visited even after a match. A true result is never reset, because the order
        // query below runs only while the flag is false.
        if (crKit.moveToFirst()) {
        	// Se recorren los kits que contienen el artículo
        	do {
        		String lcArticulo = crKit.getString(0);
                int liPres = crKit.getInt(1);
                
                lcSql = "SELECT * FROM ESTCLI " +
      					"WHERE fcEstArt = '" + fSqlTxt(lcArticulo) + "' "+
    					"AND  fiEstPre = " + liPres + " " +
    					"AND fcEstFecha BETWEEN '" + fSqlTxt(cFecha1) + "' "+
    					"AND '" + fSqlTxt(cFecha2) + "' "+
    					"AND fcEstCli = '" + fSqlTxt(pcCodCli) + "'" +
    					" AND fiEstDE = " + piDE + " " +
    					"And fdEstCan > 0 " ;
      			
				Cursor crEst = db.rawQuery(lcSql, null);
				
				if (crEst.moveToFirst()){	            					
					lbEnkit = true; // Si que esta
				} 
				
				// Orders are checked only while nothing has been found and the objective is still
				// below 100 percent, which is the same rule llenalist applies to single articles.
				if (lbEnkit == false && !crEst.moveToFirst() && lfObjetivo < 100 ) {
						
					// Miramos pedidos
					lcSql = "SELECT L.fcArticulo FROM PEDIDOSLIN L, PEDIDOSCAB C " +
							"WHERE L.fcArticulo = '" + fSqlTxt(lcArticulo) + "' " +
							"AND L.fiPress = " + liPres +
							" AND L.fcPed = C.fcPedido  AND C.fcCliente = '" + fSqlTxt(pcCodCli) + "'" +
							" AND C.fiDE = " + piDE +" AND L.fdCan > 0 " +
							"AND C.fcTipoDoc = 'V' " ;
						
					Cursor crPed = db.rawQuery(lcSql, null);
					lbEnkit = crPed.moveToFirst();
					crPed.close();
				}
		    			
				crEst.close();
				
        	}while (crKit.moveToNext());
	          
        }
        
        return lbEnkit;
    	
	}
	
	
	/**
	 * Checks whether any article sharing a barcode with the given one was bought. For each such
	 * article it tries sales, then kits, then orders, and it stops at the first match.
	 */
	private boolean MismoEAN(String lcArti, int liPres, String cFecha1,
			String cFecha2, float lfObjetivo) {
		
		boolean lbEnean = false;
		String Sql ="SELECT fcBarrCod FROM CODBARR\tWHERE fcBarrArt = '" + fSqlTxt(lcArti) + "'"+
	                "AND fiBarrPrese = " + liPres ;               
		Cursor crCod = db.rawQuery(Sql, null);
		if (crCod.moveToFirst()) {

			do {
				String	lcCod = crCod.getString(0).trim();
				// This lookup also returns the original article itself, so its sales and kits are
				// checked once more alongside the other articles with the same code.
				Sql ="SELECT fcBarrArt, fiBarrPrese FROM CODBARR\tWHERE TRIM(fcBarrCod) = '" + fSqlTxt(lcCod) + "'" ;

				Cursor crArt = db.rawQuery(Sql, null);
				if (crArt.moveToFirst()) {
					do {
						String lcArticulo = crArt.getString(0);
						int liPresEan = crArt.getInt(1);

						String lcSql = "SELECT * FROM ESTCLI " +
								"WHERE fcEstArt = '" + fSqlTxt(lcArticulo) + "' "+
								"AND  fiEstPre = " + liPresEan + " " +
								"AND fcEstFecha BETWEEN '" + fSqlTxt(cFecha1) + "' "+
								"AND '" + fSqlTxt(cFecha2) + "' "+
								"AND fcEstCli = '" + fSqlTxt(pcCodCli) + "'" +
								" AND fiEstDE = " + piDE + " " +
								"And fdEstCan > 0 " ;

						Cursor crEst = db.rawQuery(lcSql, null);

						if (crEst.moveToFirst()){	            					
							lbEnean = true; // Si que esta
						} 

						// Kit membership is tested for every article with the same barcode, not
						// only the original, so a kit built from an equivalent article also
						// counts.
						if (lbEnean == false){
							lbEnean = EstaEnUnKit( lcArticulo ,  liPresEan, cFecha1, cFecha2, lfObjetivo) ;
						}

						// The order query runs only if neither the sales lines nor a kit produced
						// a match and the objective is below 100 percent.
						if (lbEnean == false && !crEst.moveToFirst() && lfObjetivo < 100 ) {

							// Miramos pedidos
							lcSql = "SELECT L.fcArticulo FROM PEDIDOSLIN L, PEDIDOSCAB C " +
									"WHERE L.fcArticulo = '" + fSqlTxt(lcArticulo) + "' " +
									"AND L.fiPress = " + liPresEan +
									" AND L.fcPed = C.fcPedido  AND C.fcCliente = '" + fSqlTxt(pcCodCli) + "'" +
									" AND C.fiDE = " + piDE +" AND L.fdCan > 0 " +
									"AND C.fcTipoDoc = 'V' " ;

							Cursor crPed = db.rawQuery(lcSql, null);
							lbEnean = crPed.moveToFirst();
							crPed.close();
						}

						crEst.close();
							
					}while (crArt.moveToNext() && !lbEnean);
					
				}

				crArt.close();
			} while (crCod.moveToNext() && !lbEnean);
				
		}
		crCod.close();
        return lbEnean;
    	
	}

	// Escapa las comillas simples de un valor para usarlo como literal SQL
	private String fSqlTxt(String lcValor) {
		// A null value becomes the word null, which the callers place inside quotes, so it matches
		// that text and not SQL NULL. Each single quote is doubled, so a'b becomes a''b.
		return lcValor == null ? "null" : lcValor.replace("'", "''");
	}
}
