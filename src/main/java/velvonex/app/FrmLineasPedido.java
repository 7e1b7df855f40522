/*
 * Shows the lines of one order read from the local SQLite database, each joined with its article
 * data and the article's default image, and lets the user search them, hide televenta lines, edit
 * a line or cancel it. The order key comes in through a Bundle in newInstance and is held in
 * static fields, so every instance shares it and it outlives any one fragment. onCreateView opens
 * the database, loads the general settings, the agent, the client and the agrupacion names, and
 * then draws the lines. Returning, editing, cancelling and moving to the lines are handed to the
 * hosting activity through llamadasActivity. Clicking a row first copies that line's key into
 * instance fields, and the dialog or callback then reads those fields.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinPedListAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPedLIN;
import velvonex.beans.Agente;
import velvonex.beans.Cliente;
import velvonex.beans.General;
import velvonex.beans.PedidosLin;

/**
 * The fragment can only attach to an activity that implements llamadasActivity, because onAttach
 * throws for any other host.
 */
public class FrmLineasPedido extends Fragment
{

    /**
     * Set in onAttach, so it is null until the fragment is attached. Every button, list and dialog
     * callback goes through it to reach the activity.
     */
    llamadasActivity mllamar;
    private ListView lvLinPed;
    /**
     * The same list object is cleared and refilled by each load, so a reference taken from
     * ListaLinPed changes whenever the list is reloaded or searched.
     */
    private ArrayList<PedidosLin> Lista_pedlin = new ArrayList<PedidosLin>();
    private GestorBD             myBDAdapter;
    private SQLiteDatabase       db;
    /**
     * Cursor for the main line query, shared by both load methods. It is closed after the row
     * loop, and closed again in finally if an exception left it open.
     */
    private Cursor               cr;

    private PedidosLin        oPedidosLin;
    private GestorPedLIN      gestorPEDLIN;

    private General           oGeneral         ;
    private GestorGeneral     gestorGEN  ;

    private Cliente           oCliente ;
    private GestorCliente     gestorCli  ;

    private Agente           oAgente ;
    private GestorAgente     gestorAGE ;


    private Button btnPlus,btninfo,btDocActu, btnSalir;
    private Dialog  customDialog = null;
    /**
     * Decimal counts for quantity, price, discount and sale price, read from the Bundle and passed
     * into every PedidosLin that is built.
     */
    private static int  piDeciCan,piDeciPre,piDeciDto,piDeciPv;
    /**
     * Static order key parts. newInstance writes them and DibujaLinea overwrites them, and all
     * instances share them. Every reload builds its WHERE clause from them.
     */
    private static int  piShEjercicio,piShCentro;
    private static int piDE,piLin,piSubLin;
    private static float  pdShNumero;
    private static String pcShPedido,pcShSerie,pcShEmisor,pcShTipoDoc,pcShDocDoc,pcDos,pcShSRCD;
    /**
     * Fields copied from the selected row by the click handlers. DialogAnu and the edit rules read
     * them after the copy.
     */
    private  String pcPed,pcSer,pcArticulo,pcDesc,pcRecu,pcClaveLP,pcClaveAP,pcResp,pcTipoTRZ,pcSRCD;
    /**
     * plSimple comes from preferences and goes to the adapter. plTieneLineas is set only when the
     * order code is blank. plHayTeleventa is reset at the start of each load.
     */
    private  boolean plSimple,plTieneLineas,plHayTeleventa;
    private  float pdNum,pdCan,pdPre;
    private  int piEje,piCen,piTer,piLinea,piSubLinea,piPress,piOfeTipo,piPrETipo,piUnd;
    private LinearLayout lyIni;
    /**
     * Default agrupacion codes from General. NombreAgru uses them when an article's own code for
     * that unit is 0.
     */
    private int  piAgLog,piAgBas,piAgAlm,piAgCsm,piAgCom;

    /**
     * Static client data from the Bundle. The value "NUEVO CLIE" in pcCliente tells CargarCliente
     * to show pcNewClien instead of reading a client.
     */
    private static String pcCliente;
    private static String pcNewClien;
    private static String pcModi;



    /**
     * Scroll position and pixel offset saved on each row click or long click. Every load restores
     * them through setSelectionFromTop, and both start at 0, 0.
     */
    private int piPosition ;
    private int piOffset ;
    /**
     * When true, lines whose fcTeleventa is "1" are left out of the list. Plus toggles it.
     */
    private  boolean plResum = false;
    /**
     * Last non-blank search text. onCreateView resets it to an empty string.
     */
    private String pcTxtBuscar;

    private SearchView mSearchView;
    /**
     * Agrupacion names indexed by code, slots 0 to 99. Filled by CargaAgrupaciones and read by
     * NombreAgru.
     */
    private String[] pcNomAgru;

    // a method to create a new fragment who receives info passed as parameter
    public static FrmLineasPedido newInstance(Bundle b,int iIndex)
    {
        // Builds the fragment and copies the Bundle values into the static fields. onCreateView
        // also calls it again only to refill those fields, and ignores the fragment it returns.
        FrmLineasPedido myFragment = new FrmLineasPedido();

        // A null Bundle leaves the static fields as an earlier call set them.
        if (null!=b)
        {
            // The arguments are kept on the fragment so onCreateView can refill the static fields
            // from them when pcShPedido is null.
            myFragment.setArguments(b);

            // Bundle getters return null for a missing string key and 0 for a missing int or float
            // key. That means a missing "Pedido" leaves pcShPedido null, and onCreateView then
            // fails at trim.
            pcShPedido=b.getString("Pedido");
            piShEjercicio=b.getInt("Ejercicio");
            pcShSerie=b.getString("Serie");
            piShCentro=b.getInt("Centro");
            pcShEmisor=b.getString("Terminal");
            pdShNumero=b.getFloat("Numero");
            pcShTipoDoc=b.getString("Tipo");
            pcShDocDoc=b.getString("DocDoc");
            pcDos=b.getString("Dos");

            pcShSRCD=b.getString("SRCD");

            piDeciCan=b.getInt("DeciCan");
            piDeciPre=b.getInt("DeciPre");
            piDeciDto=b.getInt("DeciDto");
            piDeciPv =b.getInt("DeciPv");

            pcModi=b.getString("Modifica");
            piLin=b.getInt("Linea");
            piSubLin=b.getInt("SubLinea");
            pcCliente=b.getString("CodCli");
            piDE=b.getInt("DE");
            pcNewClien=b.getString("NomFis");
        }

        return myFragment;
     }


    public void leerShared()
    {
        // Reads the "simple" flag from the private "parametros" preferences, default false. It is
        // passed to every LinPedListAdapter built in the loads.
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        plSimple = prefs.getBoolean("simple", false);
    }


    @Override
    public  void onConfigurationChanged(Configuration newConfig)
    {
        // Only delegates to the base class. No view is rebuilt here on a configuration change.
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Callbacks the host activity must implement. ModificaLin and AnulaLin receive the full line
     * key, the literal "1" as tipo and the current pcDos value.
     */
    public interface llamadasActivity
    {
        public void Volver();
        public void ModificaLin(String pcPed, int piEje, String pcSer,int piCen, int piTer, float pdNum,String pcTipo,int  piLinea,int piSubLinea,String pcDos);
        public void AnulaLin(String pcPed, int piEje, String pcSer,int piCen, int piTer, float pdNum,String pcTipo,int  piLinea,int piSubLinea,String pcDos);
        public void MoveraLineas();
        public void ConSultaExisWV(ArrayList<PedidosLin> Lista_pedlin);
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);

        try
        {
            // A host that does not implement llamadasActivity stops the attach with a
            // RuntimeException. A successful attach stores the host in mllamar.
            if (!(activity instanceof llamadasActivity))
            {
                throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
            else
            {
                mllamar = (llamadasActivity) activity;
            }
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()+" se debe implementar PintarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState)
    {

        // Order of work below: find the views, wire the buttons, refill the static fields if
        // needed, open the database, build the gestores, load general data, agent and client, load
        // agrupacion names, then draw the lines.
        View vLineas = inflater.inflate(R.layout.pantalla_lineaspedido, container, false);

        getActivity().setTitle("Lineas Pedido");

        // Without this call onCreateOptionsMenu is never invoked, and the search view does not
        // appear.
        setHasOptionsMenu(true);

        lyIni = (LinearLayout) vLineas.findViewById(R.id.lyIni);
        lvLinPed = (ListView)  vLineas.findViewById(R.id.lvlineasPed);

        btnPlus = (Button) vLineas.findViewById(R.id.btnPlus);
        // Plus starts hidden. Each load shows it again only if it meets a televenta line.
        btnPlus.setVisibility(View.GONE);
        btnPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Plus();
            }
        });

        btnSalir = (Button) vLineas.findViewById(R.id.btnSalir);
        btnSalir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // Leaving is left entirely to the host activity. This fragment closes nothing
                    // itself.
                    mllamar.Volver();
            }
        });


        btDocActu = (Button) vLineas.findViewById(R.id.btDocActual);

        btDocActu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens FrmInfoCli with the client's code and DE. It reads oCliente, which
                // CargarCliente loads. For "NUEVO CLIE" that button is disabled instead.
                Intent prof_activity = new Intent(getActivity(), FrmInfoCli.class);
                Bundle args=new Bundle();
                String cCliente= oCliente.getCodigo();
                Integer iDE=oCliente.getDE();
                args.putString("CODIGO",cCliente);
                args.putInt("DE",iDE);
                prof_activity.putExtras(args);
                startActivity(prof_activity);
            }
        });



        // Same as btDocActu: it starts FrmInfoCli with the code and DE of oCliente. CargarCliente
        // hides it for a new client.
        btninfo = (Button) vLineas.findViewById(R.id.btninfo);

        btninfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent prof_activity = new Intent(getActivity(), FrmInfoCli.class);
                Bundle args=new Bundle();
                String cCliente= oCliente.getCodigo();
                Integer iDE=oCliente.getDE();
                args.putString("CODIGO",cCliente);
                args.putInt("DE",iDE);
                prof_activity.putExtras(args);
                startActivity(prof_activity);
            }
        });

        pcTxtBuscar="";

        // The static key may be null while the fragment still holds its arguments. Running
        // newInstance again refills the static fields from those arguments, and the fragment it
        // returns is thrown away.
        if ((pcShPedido == null) && (getArguments() != null))
            { newInstance(getArguments(), 0); }
        // The database must be open before the gestores below are built, because each one receives
        // db.
        leerShared();
         AbrirBD();
        gestorPEDLIN= new GestorPedLIN(db);
        gestorGEN=new GestorGeneral(db);
        gestorAGE=new GestorAgente(db);
        gestorCli=new GestorCliente(db);

        // CargaGenerales must run before CargaAgente, which takes the agent code from oGeneral.
        // CargarCliente needs btDocActu and btninfo, which were found above.
        CargaGenerales();
        CargaAgente();
        CargarCliente();

        // Default agrupacion codes from General, used when an article has 0 for a unit.
        piAgAlm=oGeneral.getAgAlm();
        piAgBas=oGeneral.getAgBas();
        piAgLog=oGeneral.getAgLog();
        piAgCom=oGeneral.getAgCom();
        piAgCsm=oGeneral.getAgCsm();

        // Must run before any load, since NombreAgru reads pcNomAgru while building each row.
        CargaAgrupaciones();
        PintaDOS();
        // Keeps the single character at index 12 of getFun(), so getFun() must hold at least 13
        // characters. A value of "0" turns off the per-line lote lookup in both loads.
        pcTipoTRZ=oGeneral.getFun().substring(12,13);


        // With a blank order code, lines are drawn only if HayLineas finds any for the rest of the
        // key, and plTieneLineas records that result. Otherwise the lines are drawn directly and
        // plTieneLineas stays false.
        if (pcShPedido.trim().equals(""))
        {
            // The emisor string becomes an int through StringToInteger, so a value that is not
            // numeric searches terminal 0.
            plTieneLineas=gestorPEDLIN.HayLineas(pcShPedido,piShEjercicio,pcShSerie,piShCentro,StringToInteger(pcShEmisor),pdShNumero);
            if (plTieneLineas)
                { DibujaLinea(pcShPedido,piShEjercicio,pcShSerie,piShCentro,pcShEmisor,pdShNumero,pcShTipoDoc,pcShDocDoc,pcDos,db);}

        }
        else
        {
            DibujaLinea(pcShPedido,piShEjercicio,pcShSerie,piShCentro,pcShEmisor,pdShNumero,pcShTipoDoc,pcShDocDoc,pcDos,db);
        }



        return vLineas;
    }

    private void PintaDOS()
    {
        try
        {
            // Only the value "1" changes the background. Any other value keeps the layout's own. A
            // null pcDos throws here, and the exception is caught and shown as a toast.
            if (pcDos.trim().equals("1"))
            {
                lyIni.setBackground(getResources().getDrawable(R.drawable.degradado));
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //ahora es el sitio para mover de grupo a lineas,  porque es cuando ya ha sido creado el fragment
        if  ((!pcShPedido.trim().equals(""))||(plTieneLineas))
        {
            mllamar.MoveraLineas();
        }
    }

    public void DibujaLinea(String cShPedido,int iShEjercicio,String cShSerie,int iShCentro,String cShEmisor,float dShNumero,String cShTipoDoc,String cShDocDoc,String cDos,SQLiteDatabase db)
    {
        try
        {
        // Stores the passed key in the static fields, so later reloads from search, Plus or a
        // cancel use the same order.
        pcShPedido=cShPedido;
        piShEjercicio=iShEjercicio;
        pcShSerie=cShSerie;
        piShCentro=iShCentro;
        pcShEmisor=cShEmisor;
        pdShNumero=dShNumero;
        pcShTipoDoc=cShTipoDoc;
        pcShDocDoc=cShDocDoc;
        pcDos=cDos;

        // Only checks the db parameter. The reopen and every query use the field this.db. When it
        // reopens, only the line and general gestores are rebuilt, and the general data and lote
        // flag are reloaded.
        if ((db == null)||(!db.isOpen()))
        {
            if (AbrirBD()) {

            gestorPEDLIN= new GestorPedLIN(this.db);
            gestorGEN=new GestorGeneral(this.db);
            CargaGenerales();
            PintaDOS();
            pcTipoTRZ=oGeneral.getFun().substring(12,13);
            }
        }
        // Reads the key from the static fields just set, and uses the field db.
        CargarLineasPed();

        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), "DibujaLinea "+ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void Plus()
    {

        // Each press flips between full and summary mode. The button shows efecto_desglosar while
        // televenta lines are hidden and efecto_agrupar while all lines are shown.
        if (plResum == false)
        {
            plResum=true;
            btnPlus.setBackground(getResources().getDrawable(R.drawable.efecto_desglosar));
        }
        else
        {
            plResum=false;
            btnPlus.setBackground(getResources().getDrawable(R.drawable.efecto_agrupar));
        }

        // Reloads the full list rather than the search, so an active search filter is dropped on
        // each toggle.
        CargarLineasPed();
    }

    public void CargarLineasPed()
    {
        // Reset so the Plus button reflects only this load. The flag is set before the summary
        // filter, so hidden televenta lines still keep Plus visible.
        plHayTeleventa=false;
        try
        {
            // Column positions used below: 14 fdCan, 19 fcTeleventa, 25 fcInci, 31 to 35 the
            // article agrupacion codes, 36 fcArtTrz, 37 Img. The year is padded with %04d, so 7
            // becomes "0007". %f gives six decimals in the default locale, so 15 becomes
            // "15,000000" in a comma locale, and the comma is replaced to give "15.000000".
            String cQueryLin = "SELECT B.fcPed,B.fiEje, B.fcSer,B.fiCen,B.fiTer,B.fdNum,B.fiLinea,B.fiSubLinea,B.fcArticulo,B.fiPress,B.fcDesc,B.fcTipArt,B.fcRecu,B.fdCanLog, B.fdCan,B.fiUnd,B.fdPrecio,B.fdDto,B.fcTDto,B.fcTeleventa, B.fcClaveLP, B.fiProm, B.fiOfeTip, B.fiPrETipo, B.fiCoETip, B.fcInci,A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm,A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, A.fcArtTrz, C.fcArtImgFich as Img, B.fcDesc1, B.fcOfeCla, B.fcPrECla,  B.fcClasesART,B.fcClaveAP, B.fdPrEExterna ,B.fcPrERefeEsta FROM (Articulos as A INNER JOIN PedidosLin as B On A.fcArtCodigo = B.fcArticulo AND A.fiArtPrese = B.fiPress) LEFT OUTER JOIN ARTIMG AS C ON B.fcArticulo = C.fcArtImgCod AND B.fiPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 WHERE B.fcPed = '" + pcShPedido + "' AND B.fiEje = " + String.format(Locale.getDefault(),"%04d",piShEjercicio) + "  AND B.fcSer = '" + pcShSerie + "' AND B.fiCen = " + String.format(Locale.getDefault(),"%d",piShCentro) + "  AND B.fiTer = " + StringToInteger(pcShEmisor) + "  AND B.fdNum = " + String.format(Locale.getDefault(),"%f",pdShNumero).replace(",",".") + ""+
             " ORDER BY B.fiLinea ";
            cr = db.rawQuery(cQueryLin, null);
            // Cleared before filling, so rows from an earlier load or search never stay in the
            // list.
            Lista_pedlin.clear();

            // With no rows the list stays empty, and an adapter over the empty list is still set
            // below.
            if (cr.moveToFirst())
            {
                //Recorremos el cursor hasta que no haya más registros
                String cNomIncidencia="";
                do {
                        String cInci = cr.getString(25);

                        // An incidencia of "000" or blank means none. Any other code is looked up
                        // by number in INCILIN and its name is shown on the line.
                        if  (cInci.trim().equals("000") || cInci.trim().equals(""))
                        {
                            cNomIncidencia="";
                        }
                        else
                        {
                            String cQueryINL ="SELECT INCILIN.fcInlNom FROM INCILIN WHERE INCILIN.fiInlCod = "+cInci;
                            Cursor crINL;
                            crINL = db.rawQuery(cQueryINL, null);
                            if (crINL.moveToFirst())
                            {  cNomIncidencia=crINL.getString(0);}
                            crINL.close();
                        }



                         String cTele= cr.getString(19);
                         // Recorded before the summary check, so a hidden televenta line still
                         // counts.
                         if ( cTele.trim().equals("1")){ plHayTeleventa=true;}

                          // en modo resumido se ocultan las lineas de televenta
                          if (!(plResum && cTele.trim().equals("1")))
                        {

                            // Each unit name comes from the article's own agrupacion code, falling
                            // back to the general default and then to the fixed label.
                            String cUndAlm=NombreAgru(cr.getInt(31),piAgAlm,"Und.Alm");
                            String cUndBas=NombreAgru(cr.getInt(32),piAgBas,"Und.Bas");
                            String cUndLog=NombreAgru(cr.getInt(33),piAgLog,"Und.Log");
                            String cUndCom=NombreAgru(cr.getInt(34),piAgCom,"Und.Com");
                            String cUndCsm=NombreAgru(cr.getInt(35),piAgCsm,"Und.Csm");


                            // The value is "0" when lote tracking is off globally or the article's
                            // fcArtTrz is not "1". Otherwise it is "LOTE(x)" for exactly one
                            // PedLinTRZ row, "MAS" for several, and "1" for none. Example: two
                            // lote rows give "MAS".
                            String cTipoTRZ_Lin="0";
                            if (!pcTipoTRZ.trim().equals("0"))
                            {
                                if (cr.getString(36).trim().equals("1"))
                                      {
                                        // The terminal is padded with %02d, so 3 becomes "03". The
                                        // numero gets the same %f and comma-to-dot handling as the
                                        // main query.
                                        String cQueryTRZ= "SELECT fcTRZLote   FROM PedLinTRZ   WHERE PedLinTRZ.fcTRZPedido = '" + cr.getString(0) + "' AND PedLinTRZ.fiTRZEje = " + String.format(Locale.getDefault(),"%04d",cr.getInt(1)) + "  AND PedLinTRZ.fcTRZSerie = '" + cr.getString(2) + "' AND PedLinTRZ.fiTRZCentro = " + String.format(Locale.getDefault(),"%d",cr.getInt(3)) + "  AND PedLinTRZ.fiTRZTermi = " + String.format(Locale.getDefault(),"%02d",cr.getInt(4)) + "  AND PedLinTRZ.fdTRZNumero = " + String.format(Locale.getDefault(),"%f",cr.getFloat(5)).replace(",",".") + "  AND PedLinTRZ.fiTRZLin  = " + String.format(Locale.getDefault(),"%d",cr.getInt(6)) + "  AND PedLinTRZ.fiTRZSub = " + String.format(Locale.getDefault(),"%d",cr.getInt(7));
                                        Cursor crTRZ;
                                        String cResL="";
                                        int iCont=0;
                                          crTRZ = db.rawQuery(cQueryTRZ, null);
                                            if (crTRZ.moveToFirst()) {do {   cResL=crTRZ.getString(0); iCont++; } while (crTRZ.moveToNext());}
                                         crTRZ.close();
                                         if (iCont==1){cTipoTRZ_Lin="LOTE("+cResL.trim()+")";}
                                        else {if(iCont!=0){cTipoTRZ_Lin="MAS";}else{cTipoTRZ_Lin="1";}}

                                      }
                             }



                            boolean plOferta;

                                // A line counts as an offer when the document type is "D" and
                                // fdCan is positive, or the type is "V" and fdCan is negative.
                                // Example: type "V" with fdCan -2 gives true, and type "D" with
                                // fdCan 0 gives false.
                                if (((pcShTipoDoc.trim().equals("D"))&& (cr.getFloat(14) >0) )||((pcShTipoDoc.trim().equals("V"))&& (cr.getFloat(14) <0)))
                                {plOferta=true;}
                                else
                                {plOferta=false;}

                            // The constructor's argument order is not the column order. The image
                            // (37) follows column 18, the decimal counts come next, and column 24
                            // is passed before 23.
                            oPedidosLin = new PedidosLin(cr.getString(0), cr.getInt(1), cr.getString(2), cr.getInt(3), cr.getInt(4), cr.getFloat(5), cr.getInt(6), cr.getInt(7), cr.getString(8), cr.getInt(9), cr.getString(10), cr.getString(11), cr.getString(12), cr.getFloat(13), cr.getFloat(14), cr.getInt(15), cr.getFloat(16), cr.getFloat(17), cr.getString(18), cr.getString(37), piDeciCan, piDeciPre, piDeciDto, piDeciPv, cr.getString(19), cr.getString(20), cr.getInt(21), cr.getInt(22), cr.getInt(24), cr.getInt(23), cNomIncidencia, cTipoTRZ_Lin, cr.getFloat(26), cr.getFloat(27), cr.getFloat(28), cr.getFloat(29), cr.getFloat(30), cUndAlm, cUndBas, cUndLog, cUndCom, cUndCsm, plOferta,cr.getString(38),cr.getString(39),cr.getString(40),cr.getString(41),cr.getString(42),cr.getFloat(43),cr.getString(44));

                            Lista_pedlin.add(oPedidosLin);
                        }

                } while (cr.moveToNext());
                // Closed here after the last row. The finally block covers the paths where an
                // exception skips this line.
                cr.close();
            }


           LinPedListAdapter adaptador ;
            // A new adapter over the refilled list is set on every load, together with the
            // preference flag.
            adaptador = new LinPedListAdapter(getActivity(),  Lista_pedlin,plSimple);
            lvLinPed.setAdapter(adaptador);

            // Plus is shown only if this query returned at least one televenta line, counting
            // lines hidden by summary mode.
            if (plHayTeleventa)
                { btnPlus.setVisibility(View.VISIBLE);}
            else
                { btnPlus.setVisibility(View.GONE);}

            // Puts the list back where the user last clicked, so a reload after a cancel does not
            // jump to the top.
            lvLinPed.setSelectionFromTop(piPosition, piOffset);



            // The listeners are set again on each load. The long click copies the whole selected
            // line, including the offer and PrE types, and then asks whether to cancel it.
            lvLinPed.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
                {

                    // Capturamos la posición en la que estaba el ListView antes
                    piPosition = lvLinPed.getFirstVisiblePosition();
                    View v = lvLinPed.getChildAt(0);
                    // If the list has no visible child, the offset falls back to 0.
                    piOffset = (v == null) ? 0 : v.getTop();

                    // The adapter is taken from the parent, so the position indexes the list that
                    // is on screen.
                    LinPedListAdapter adaptador = (LinPedListAdapter) parent.getAdapter();

                    //guardamos la posicion del ItemView para obtener datos
                   //Y obtenemos el items de a traves de la posicion

                    pcPed = adaptador.getPed(position);
                    piEje = adaptador.getEje(position);
                    pcSer = adaptador.getSer(position);
                    piCen = adaptador.getCen(position);
                    piTer = adaptador.getTer(position);
                    pdNum = adaptador.getNum(position);
                    piLinea = adaptador.getLinea(position);
                    piSubLinea = adaptador.getSubLinea(position);
                    pcArticulo = adaptador.getArticulo(position);
                    piPress = adaptador.getPress(position);
                    pcDesc = adaptador.getDesc(position);
                    pcRecu = adaptador.getRecu(position);
                    pdCan = adaptador.getCan(position);
                    piUnd = adaptador.getUnd(position);
                    pdPre = adaptador.getPrecio(position);
                    pcClaveLP = adaptador.getClaveLP(position);
                    pcClaveAP = adaptador.getClaveAG(position);
                    piOfeTipo= adaptador.getOfeTip(position);

                   
                     piPrETipo = adaptador.getPrETip(position);
                    // DialogAnu reads pcClaveLP and pcClaveAP, so it must run after they are
                    // copied.
                    DialogAnu();

                    return true;
                }
            });



            lvLinPed.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                                {

                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view,
                                                                            int position, long id) {


                                                        // Capturamos la posición en la que estaba el ListView antes
                                                        piPosition = lvLinPed.getFirstVisiblePosition();
                                                        View v = lvLinPed.getChildAt(0);
                                                        piOffset = (v == null) ? 0 : v.getTop();

                                                        LinPedListAdapter adaptador = (LinPedListAdapter) parent.getAdapter();


                                                        //guardamos la posicion del ItemView para obtener datos
                                                        //Y obtenemos el items de a traves de la posicion

                                                        pcPed = adaptador.getPed(position);
                                                        piEje = adaptador.getEje(position);
                                                        pcSer = adaptador.getSer(position);
                                                        piCen = adaptador.getCen(position);
                                                        piTer = adaptador.getTer(position);
                                                        pdNum = adaptador.getNum(position);
                                                        piLinea = adaptador.getLinea(position);
                                                        piSubLinea = adaptador.getSubLinea(position);
                                                        pcArticulo = adaptador.getArticulo(position);
                                                        piPress = adaptador.getPress(position);
                                                        pcDesc = adaptador.getDesc(position);
                                                        pcRecu = adaptador.getRecu(position);
                                                        pdCan = adaptador.getCan(position);
                                                        piUnd = adaptador.getUnd(position);
                                                        pdPre = adaptador.getPrecio(position);
                                                        pcClaveLP = adaptador.getClaveLP(position);
                                                        pcClaveAP = adaptador.getClaveAG(position);

                                                        // Edit rules: a sublinea other than 0 with an empty
                                                        // lote key is refused. When both promotional keys
                                                        // are empty, the host edits the line. Otherwise an
                                                        // empty lote key means the agrupacion key is set.
                                                        // Example: sublinea 2 with an empty lote key gives
                                                        // "SubLinea generada".
                                                        if ((piSubLinea!=0)&&(pcClaveLP.trim().equals("")))
                                                        {AvisoChulo("Imposible modificación","SubLinea generada ","");}

                                                        else
                                                        {if ((pcClaveLP.trim().equals("")) && (pcClaveAP.trim().equals("")))
                                                        {
                                                                mllamar.ModificaLin(pcPed,piEje,pcSer, piCen, piTer, pdNum,"1",piLinea,piSubLinea,pcDos);
                                                        }
                                                        else
                                                        {
                                                            if (pcClaveLP.trim().equals("")) {AvisoChulo("Imposible modificación","Linea pertenece a Agrupacion Promocional","");}
                                                            else {AvisoChulo("Imposible modificación","Linea pertenece a lote promocional","");}
                                                        }
                                                        }

                                                    }
                                                }
            );

            // Hides the keyboard after a full load. The search load does not do this.
            OcultaTeclado();
        }
        catch (Exception ex)
        {
            // Any failure shows its message as a toast. If it happens before the adapter is set,
            // the list on screen keeps its earlier adapter.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally
        {
            // Makes sure the shared cursor is released even when the loop throws.
            if ((cr != null) && !cr.isClosed()) { cr.close(); }
        }
    }

    //Dialogo de confirmacion para anular la linea seleccionada
    public void DialogAnu()
    {
        // The dialog cannot be cancelled by touch or back, so it closes only through the Si or No
        // buttons.
        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_anularlin);
        TextView myTextView = (TextView) customDialog.findViewById(R.id.textView6);
        // The question text follows the same keys as the edit rules. With no keys it asks about
        // the line, an empty lote key means an agrupacion, and otherwise it asks about the lote.
        if (pcClaveLP.trim().equals("") && pcClaveAP.trim().equals(""))
        { myTextView.setText("¿Anulamos linea?");}
        else
        {
            if (pcClaveLP.trim().equals(""))
            {  myTextView.setText("¿Anulamos AGRUPACION PROMOCIONAL?");}
            else
            {  myTextView.setText("¿Anulamos LOTE PROMOCIONAL?");}
        }



        Button btNo = (Button) customDialog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                }
        );

        Button btSi = (Button) customDialog.findViewById(R.id.btSi);
        btSi.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v) {
                                        // The host cancels the selected line first. The full list
                                        // is then reloaded, even if a search was active, and the
                                        // dialog closes last.
                                        mllamar.AnulaLin(pcPed,piEje,pcSer, piCen, piTer, pdNum,"1",piLinea,piSubLinea,pcDos);
                                        CargarLineasPed();
                                        customDialog.dismiss();
                                    }
                                }
        );
        customDialog.show();
    }

    //Dibujamos el menu de opciones que hay en las lineas del pedido.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        // Create the search view
        getActivity().getMenuInflater().inflate(R.menu.frm_lineaspedido, menu);


        // The search view is the action view of the action_search item in frm_lineaspedido.
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) menuItem.getActionView();
        mSearchView.setQueryHint("Buscar\u2026");

        // Submitting and typing both work the same way. Blank text reloads the full list, and any
        // other text is stored and searched. Returning false leaves the SearchView's default
        // handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

        @Override
        public boolean onQueryTextSubmit(String query)
        {

            try
                    {
                        if (query.trim().equals(""))
                        {
                            CargarLineasPed();
                        }
                        else
                        {
                            pcTxtBuscar = query;
                            CargarLineasPedBusqueda(pcTxtBuscar);
                        }

                    }
                    catch (Exception ex)
                    {
                        // Exceptions from the load are shown in a modal Aviso dialog rather than a
                        // toast.
                        Aviso(ex.getMessage());
                    }
                    return false;
               }

        @Override
        public boolean onQueryTextChange(String newText)
        {
            try
                    {
                        if (newText.trim().equals(""))
                        {
                            CargarLineasPed();
                        }
                        else
                        {
                            pcTxtBuscar = newText;
                            CargarLineasPedBusqueda(pcTxtBuscar);
                        }
                    }
                    catch (Exception ex)
                    {
                        Aviso(ex.getMessage());
                    }
                    return false;
                }

        });

        super.onCreateOptionsMenu(menu, inflater);
        // Hides the keyboard once the menu and search view are set up.
        OcultaTeclado();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // No menu item is handled here. Every selection goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    public boolean AbrirBD( )
    {
        try
        {
            // An open database is closed before a new one is taken. Any gestor built on the old
            // handle must be recreated, which the callers do right after.
            if ((db != null) && db.isOpen()) { db.close(); }
            myBDAdapter = new GestorBD(getActivity());
            // Takes a writable database from GestorBD. On any exception the message is shown as a
            // toast and false is returned.
            db = myBDAdapter.getWritableDatabase();
        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;}
        return true;
    }

    private boolean CargaGenerales() //carga datos generales de la app
    {
        try
        {
            // Returns true only when leeGeneral gives a non-null record. An exception returns
            // false with no message.
            oGeneral = gestorGEN.leeGeneral();
            if (!(oGeneral  == null))
                 {  return true;}
            else
                 {  return false;}
        }
        catch (Exception ex)
        {return false;}
    }

    private boolean CargaAgente() //carga datos del Agente
    {
        try
        {
            // The agent code comes from oGeneral, so CargaGenerales must have run first. If it is
            // null, the exception is caught and shown as a toast.
            int cCodigoAgente=oGeneral.getAge();
            oAgente = gestorAGE.leeAgente(cCodigoAgente);

            if (!(oAgente == null))
                {  return true;}
            else
                { return false;}
        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), "CargaAgente() "+ex.getMessage() , Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean CargarCliente() //carga datos del Cliente
    {
        try
        {
            // For "NUEVO CLIE" no client is read. The button shows pcNewClien, the info button is
            // hidden, and the document button is disabled, so its handler never reads oCliente.
            if (pcCliente.trim().equals("NUEVO CLIE"))
            {
                btDocActu.setText(pcNewClien);
                btninfo.setVisibility(View.GONE);
                btDocActu.setEnabled(false);
                return true;
            }
            else
            {
                // piDE is passed as its decimal string, for example 5 becomes "5".
                oCliente = gestorCli.leeCliente(pcCliente, String.valueOf(piDE));
                if  (!(oCliente  == null))
                {
                    // The label is the code, a slash, the DE padded to three digits, and the
                    // fiscal name. Example: "C001" with DE 5 and name "NOMBRE" gives "C001/005
                    // NOMBRE".
                    btDocActu.setText(pcCliente.trim()+"/"+ String.format(Locale.getDefault(),"%03d",piDE)+" "+ oCliente.getNomFis().trim());
                    return true;
                }
                else{return false;}
            }


        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), "CargarCliente() "+ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private  void CargaAgrupaciones()
    {

        try
        {
            int iCon;
            // crea vector de 100 de tamaño
            pcNomAgru = new String[100];

            // ahora lo rellena con los datos de la tabla de agrupaciones
            String cQuery="SELECT fiAgrCodigo, fcAgrNombre FROM Agrupaciones";
            Cursor crAgr;
            crAgr = db.rawQuery(cQuery,null);

            if (crAgr.moveToFirst())
            {
                do
                {
                    iCon =  crAgr.getInt(0);
                    // Codes of 100 or more do not fit the table, so they are skipped.
                    if (iCon < 100)
                        { pcNomAgru[iCon] =  crAgr.getString(1);}
                } while (crAgr.moveToNext());
            }

            crAgr.close();
        }
        catch (Exception ex)
        {
        }
    }

    private String NombreAgru(int iAgru,int  iAgruGen, String cNomDef )
     {
         //si no tiene agrupacion, tomo la general del parametro
         if (iAgru==0){iAgru=iAgruGen;}
         try
         {   if (!(iAgru==0))
               {
                    // Uses the table name only when it is non-blank. A null slot or a code past 99
                    // throws, the empty catch absorbs it, and cNomDef is returned. Example: code 0
                    // with default 4 and slot 4 holding "Caja" gives "Caja".
                    if (!(pcNomAgru[iAgru].trim().equals("")))
                    {cNomDef=pcNomAgru[iAgru];}
               }
         }
         catch (Exception ex)
         {
         }

        return cNomDef;
     }

    private int StringToInteger(String cValor)
    {
        // Trims the text and turns a comma into a dot before parseInt. So " 7 " gives 7, while
        // "12,5" becomes "12.5", which parseInt rejects, giving 0. The value must not be null.
        try{ return Integer.parseInt(cValor.trim().replace(",",".")); }
        catch(NumberFormatException nfe){return 0;}
    }

    //muestra un aviso simple con el boton Aceptar
    public void Aviso(String cMensaje) {
        // Clears pcResp and shows a modal dialog that cannot be cancelled, with a single Aceptar
        // button that closes it.
        pcResp="";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Teradroid (Soluciones Ejemplo)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                pcResp = "";
                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void AvisoChulo(String cTitu,String cMensaje,String cMensaje2)
    {
        // customDialog is shared with DialogAnu, so any dialog still held there is dismissed
        // before the field is replaced.
        if (customDialog != null) {customDialog.dismiss(); }


        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_comun);

        TextView myTextView = (TextView) customDialog.findViewById(R.id.tvTitulo);
        myTextView.setText(cTitu);
        TextView tvMensaje = (TextView) customDialog.findViewById(R.id.tvMsj1);
        tvMensaje.setText(cMensaje);
        myTextView = (TextView) customDialog.findViewById(R.id.tvMsj2);
        myTextView.setText(cMensaje2);

        LinearLayout layAcep;
        LinearLayout layYN;
        layYN = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
        layAcep = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);

        tvMensaje.setText(cMensaje);
        // Only the single Aceptar row is shown. The yes/no row of dialogo_comun stays hidden.
        layYN.setVisibility(View.GONE);
        layAcep.setVisibility(View.VISIBLE);

        Button btAceptar = (Button) customDialog.findViewById(R.id.btAceptar);
        btAceptar.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                pcResp="";
                                                customDialog.dismiss();
                                            }
                                        }
        );
        customDialog.show();
    }

    public void OcultaTeclado()
    {
        // Sets the activity window to keep the soft keyboard hidden, then hides it from the view
        // that has focus, if there is one.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null) { imm.hideSoftInputFromWindow(v.getWindowToken(), 0);	}
    }

    public void CargarLineasPedBusqueda(String cTxtBuscar)
    {
        plHayTeleventa=false;
        try {

            String cTxtBusc;
            // Blank text becomes "%", which the wrapping below turns into "%%%" and so matches
            // every article. The search view only sends non-blank text here.
            if (cTxtBuscar.trim().equals(""))
            {
                cTxtBusc = "%";
            }
            else
            {
                cTxtBusc = cTxtBuscar;
            }


            // Same columns and key filter as CargarLineasPed. The added clause matches the article
            // description or code against the four bound patterns.
            String cQueryLin = "SELECT B.fcPed,B.fiEje, B.fcSer,B.fiCen,B.fiTer,B.fdNum,B.fiLinea,B.fiSubLinea,B.fcArticulo,B.fiPress,B.fcDesc,B.fcTipArt,B.fcRecu,B.fdCanLog, B.fdCan,B.fiUnd,B.fdPrecio,B.fdDto,B.fcTDto,B.fcTeleventa, B.fcClaveLP, B.fiProm, B.fiOfeTip, B.fiPrETipo, B.fiCoETip, B.fcInci,A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm,A.fiArtAgAlm, A.fiArtAgBas, A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, A.fcArtTrz, C.fcArtImgFich as Img, B.fcDesc1, B.fcOfeCla, B.fcPrECla,  B.fcClasesART,B.fcClaveAP, B.fdPrEExterna , B.fcPrERefeEsta FROM (Articulos as A INNER JOIN PedidosLin as B On A.fcArtCodigo = B.fcArticulo AND A.fiArtPrese = B.fiPress) LEFT OUTER JOIN ARTIMG AS C ON B.fcArticulo = C.fcArtImgCod AND B.fiPress = C.fiArtImgPrese AND C.fcArtImgPredet=1 WHERE B.fcPed = '" + pcShPedido + "' AND B.fiEje = " + String.format(Locale.getDefault(),"%04d",piShEjercicio) + "  AND B.fcSer = '" + pcShSerie + "' AND B.fiCen = " + String.format(Locale.getDefault(),"%d",piShCentro) + "  AND B.fiTer = " + StringToInteger(pcShEmisor) + "  AND B.fdNum = " + String.format(Locale.getDefault(),"%f",pdShNumero).replace(",",".") + ""+
             " and ( (LOWER(A.fcArtDes) like ?) or (UPPER(A.fcArtDes) like ?) or (LOWER(A.fcArtCodigo) like ?) or (UPPER(A.fcArtCodigo) like ?) )"+
             " ORDER BY B.fiLinea ";

            // el texto buscado se pasa como parametro de la consulta
            String[] aArgsBusc = new String[] { "%"+ cTxtBusc.toLowerCase() +"%", "%"+ cTxtBusc.toUpperCase() +"%", "%"+ cTxtBusc.toLowerCase() +"%", "%"+ cTxtBusc.toUpperCase() +"%" };

            // The four arguments fill the placeholders in order, lower case then upper case for
            // each column. Example: "leche" gives "%leche%" and "%LECHE%".
            cr = db.rawQuery(cQueryLin, aArgsBusc);
            // Cleared before refilling, so only the rows that match appear.
            Lista_pedlin.clear();

            if (cr.moveToFirst())
            {
                //Recorremos el cursor hasta que no haya más registros
                String cNomIncidencia="";

                do {
                        String cInci = cr.getString(25);
                        if  (cInci.trim().equals("000") || cInci.trim().equals(""))
                        {
                            cNomIncidencia="";
                        }
                        else
                        {
                            String cQueryINL ="SELECT INCILIN.fcInlNom FROM INCILIN WHERE INCILIN.fiInlCod = "+cInci;
                            Cursor crINL;
                            crINL = db.rawQuery(cQueryINL, null);
                            if (crINL.moveToFirst())
                            {  cNomIncidencia=crINL.getString(0);}

                            crINL.close();
                        }

                        String cTele= cr.getString(19);

                        if ( cTele.trim().equals("1")){ plHayTeleventa=true;}

                        // en modo resumido se ocultan las lineas de televenta
                        if (!(plResum && cTele.trim().equals("1")))
                        {



                                String cUndAlm=NombreAgru(cr.getInt(31),piAgAlm,"Und.Alm");
                                String cUndBas=NombreAgru(cr.getInt(32),piAgBas,"Und.Bas");
                                String cUndLog=NombreAgru(cr.getInt(33),piAgLog,"Und.Log");
                                String cUndCom=NombreAgru(cr.getInt(34),piAgCom,"Und.Com");
                                String cUndCsm=NombreAgru(cr.getInt(35),piAgCsm,"Und.Csm");


                                String cTipoTRZ_Lin="0";
                                if (!pcTipoTRZ.trim().equals("0"))
                                {
                                    if (cr.getString(36).trim().equals("1"))
                                      {
                                          String cQueryTRZ= "SELECT fcTRZLote   FROM PedLinTRZ   WHERE PedLinTRZ.fcTRZPedido = '" + cr.getString(0) + "' AND PedLinTRZ.fiTRZEje = " + String.format(Locale.getDefault(),"%04d",cr.getInt(1)) + "  AND PedLinTRZ.fcTRZSerie = '" + cr.getString(2) + "' AND PedLinTRZ.fiTRZCentro = " + String.format(Locale.getDefault(),"%d",cr.getInt(3)) + "  AND PedLinTRZ.fiTRZTermi = " + String.format(Locale.getDefault(),"%02d",cr.getInt(4)) + "  AND PedLinTRZ.fdTRZNumero = " + String.format(Locale.getDefault(),"%f",cr.getFloat(5)).replace(",",".") + "  AND PedLinTRZ.fiTRZLin  = " + String.format(Locale.getDefault(),"%d",cr.getInt(6)) + "  AND PedLinTRZ.fiTRZSub = " + String.format(Locale.getDefault(),"%d",cr.getInt(7));
                                          Cursor crTRZ;
                                           String cResL="";
                                           int iCont=0;
                                            crTRZ = db.rawQuery(cQueryTRZ, null);
                                            if (crTRZ.moveToFirst()) {do {   cResL=crTRZ.getString(0); iCont++; } while (crTRZ.moveToNext());}
                                            crTRZ.close();
                                           if (iCont==1){cTipoTRZ_Lin="LOTE("+cResL.trim()+")";}
                                            else {if(iCont!=0){cTipoTRZ_Lin="MAS";}else{cTipoTRZ_Lin="1";}}

                                      }
                                }


                               boolean plOferta;

                               if (((pcShTipoDoc.trim().equals("D"))&& (cr.getFloat(14) >0) )||((pcShTipoDoc.trim().equals("V"))&& (cr.getFloat(14) <0)))
                               {plOferta=true;}
                               else
                               {plOferta=false;}

                               oPedidosLin = new PedidosLin(cr.getString(0), cr.getInt(1), cr.getString(2), cr.getInt(3), cr.getInt(4), cr.getFloat(5), cr.getInt(6), cr.getInt(7), cr.getString(8), cr.getInt(9), cr.getString(10), cr.getString(11), cr.getString(12), cr.getFloat(13), cr.getFloat(14), cr.getInt(15), cr.getFloat(16), cr.getFloat(17), cr.getString(18), cr.getString(37), piDeciCan, piDeciPre, piDeciDto, piDeciPv, cr.getString(19), cr.getString(20), cr.getInt(21), cr.getInt(22), cr.getInt(24), cr.getInt(23), cNomIncidencia, cTipoTRZ_Lin, cr.getFloat(26), cr.getFloat(27), cr.getFloat(28), cr.getFloat(29), cr.getFloat(30), cUndAlm, cUndBas, cUndLog, cUndCom, cUndCsm, plOferta,cr.getString(38),cr.getString(39),cr.getString(40),cr.getString(41),cr.getString(42),cr.getFloat(43),cr.getString(44));

                             Lista_pedlin.add(oPedidosLin);
                        }

                } while (cr.moveToNext());
                cr.close();
            }

            LinPedListAdapter adaptador;
            adaptador = new LinPedListAdapter(getActivity(), Lista_pedlin,plSimple);
            // As in the full load, a new adapter is set each time. The keyboard is not hidden
            // here.
            lvLinPed.setAdapter(adaptador);

            if (plHayTeleventa) {
                btnPlus.setVisibility(View.VISIBLE);
            } else {
                btnPlus.setVisibility(View.GONE);
            }

            // Restores the scroll position saved by the last row click, which may point past the
            // end of a shorter filtered list.
            lvLinPed.setSelectionFromTop(piPosition, piOffset);


            // This long click copies the line key and both promotional keys, which is all
            // DialogAnu and AnulaLin read. It does not copy the offer or PrE types.
            lvLinPed.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Capturamos la posición en la que estaba el ListView antes
                    piPosition = lvLinPed.getFirstVisiblePosition();
                    View v = lvLinPed.getChildAt(0);
                    piOffset = (v == null) ? 0 : v.getTop();

                    LinPedListAdapter adaptador = (LinPedListAdapter) parent.getAdapter();

                    //guardamos la posicion del ItemView para obtener datos
                    //Y obtenemos el items de a traves de la posicion

                    pcPed = adaptador.getPed(position);
                    piEje = adaptador.getEje(position);
                    pcSer = adaptador.getSer(position);
                    piCen = adaptador.getCen(position);
                    piTer = adaptador.getTer(position);
                    pdNum = adaptador.getNum(position);
                    piLinea = adaptador.getLinea(position);
                    piSubLinea = adaptador.getSubLinea(position);
                    pcArticulo = adaptador.getArticulo(position);
                    piPress = adaptador.getPress(position);
                    pcDesc = adaptador.getDesc(position);
                    pcRecu = adaptador.getRecu(position);
                    pdCan = adaptador.getCan(position);
                    piUnd = adaptador.getUnd(position);
                    pdPre = adaptador.getPrecio(position);
                    pcClaveLP = adaptador.getClaveLP(position);
                    pcClaveAP = adaptador.getClaveAG(position);

                    DialogAnu();


                    return true;
                }
            });



            lvLinPed.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                            {

                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                                {

                                                    // Capturamos la posición en la que estaba el ListView antes
                                                    piPosition = lvLinPed.getFirstVisiblePosition();
                                                    View v = lvLinPed.getChildAt(0);
                                                    // If the list has no visible child, the offset falls
                                                    // back to 0.
                                                    piOffset = (v == null) ? 0 : v.getTop();

                                                    LinPedListAdapter adaptador = (LinPedListAdapter) parent.getAdapter();


                                                    //guardamos la posicion del ItemView para obtener datos
                                                    //Y obtenemos el items de a traves de la posicion

                                                    pcPed = adaptador.getPed(position);
                                                    piEje = adaptador.getEje(position);
                                                    pcSer = adaptador.getSer(position);
                                                    piCen = adaptador.getCen(position);
                                                    piTer = adaptador.getTer(position);
                                                    pdNum = adaptador.getNum(position);
                                                    piLinea = adaptador.getLinea(position);
                                                    piSubLinea = adaptador.getSubLinea(position);
                                                    pcArticulo = adaptador.getArticulo(position);
                                                    piPress = adaptador.getPress(position);
                                                    pcDesc = adaptador.getDesc(position);
                                                    pcRecu = adaptador.getRecu(position);
                                                    pdCan = adaptador.getCan(position);
                                                    piUnd = adaptador.getUnd(position);
                                                    pdPre = adaptador.getPrecio(position);
                                                    pcClaveLP = adaptador.getClaveLP(position);
                                                    pcClaveAP = adaptador.getClaveAG(position);

                                                     // Line edits follow the rule of the full list: a
                                                     // generated sublinea with no lote key is refused, lines
                                                     // with no promotional key open for change, and a
                                                     // lote key takes priority over an agrupacion key in
                                                     // the message.
                                                     if ((piSubLinea!=0)&&(pcClaveLP.trim().equals("")))
                                                     {AvisoChulo("Imposible modificación","SubLinea generada ","");}
                                                     else if ((pcClaveLP.trim().equals("")) && (pcClaveAP.trim().equals("")))
                                                    {
                                                        mllamar.ModificaLin(pcPed,piEje,pcSer, piCen, piTer, pdNum,"1",piLinea,piSubLinea,pcDos);
                                                    }
                                                    else
                                                    {
                                                        if (!pcClaveLP.trim().equals(""))
                                                        {AvisoChulo("Imposible modificación","Linea pertenece a lote promocional","");}
                                                        else
                                                        {AvisoChulo("Imposible modificación","Linea pertenece a una agrupacion promocional","");}
                                                    }
                                                }
                                            }
            );

        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally
        {
            // Makes sure the shared cursor is released even when the filtered loop throws.
            if ((cr != null) && !cr.isClosed()) { cr.close(); }
        }
    }



    public void pintamosCliente(String cCod,String cNombre)
    {
        // Writes the code and name separated by a space, without the DE. This differs from the
        // "code/DE name" label that CargarCliente sets.
        btDocActu.setText(cCod+" "+cNombre);

    }

    public  ArrayList<PedidosLin> ListaLinPed(  )
    {
        // Returns the live list and not a copy. The next load or search clears and refills it.
        return  Lista_pedlin;

    }
}
