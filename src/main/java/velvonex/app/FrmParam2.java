/*
 * Fragment for a settings screen that reads the private "parametros" SharedPreferences into
 * sort-order spinners, checkboxes and numeric fields, and writes them back when the user confirms.
 * onCreateView binds every widget, calls cargarParametros2 to fill the spinners and apply the
 * stored values, attaches the hint listeners in eventos, and opens the database to decide whether
 * chkAviOBJ is shown. The save button calls DialogoAviso, which blocks inside a nested message
 * loop until Yes or No sets the shared flag plResul. Only then does grabar2 commit every key, and
 * CopiarParmShared copies the prefs XML to a backup folder. Both buttons end by calling the host's
 * irPripag, so the host must implement itfParam2, which onAttach checks.
 */
package velvonex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import velvonex.adapters.ComboAdapterSimple;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Combo;
import velvonex.beans.MdShared;

public class FrmParam2 extends Fragment {
    /**
     * Assumed height of a hint toast in density-independent pixels; showCheatSheet turns it into
     * pixels (for example 48 × density 2.0 = 96 px) to decide whether the toast fits above the
     * view and how far to lift it.
     */
    private final static int ESTIMATED_TOAST_HEIGHT_DIPS = 48;
    /**
     * Contract the host activity must implement; irPripag is called after Cancel and after a
     * confirmed save to leave this screen.
     */
    public interface itfParam2 {
        public void irPripag();
    }

    /**
     * Host activity cast to the interface in onAttach; both buttons depend on it being set.
     */
    itfParam2 mCallback;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only passes the new configuration to the superclass; this screen adds no handling of its
        // own.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Catalogue view selector; its 0-based position is kept in piVistaCatalogo as position + 1.
     */
    private Spinner spVistaCatalogo;
    /**
     * Sort-order spinners; each one's position is stored as a set of boolean keys, one per
     * position, with only the selected position written as true.
     */
    private Spinner spOrdCli,spOrdArt,spFicha,spConcep,spEst,spRecar;
    /**
     * Numeric fields shown as four-digit zero-padded integers by cargarParametros2 and parsed back
     * to int by grabar2.
     */
    private EditText etRetardo,etRetardoli,etImgMax;
    private CheckBox chkRecordar;
    private CheckBox chkCatalogo;
    private CheckBox chkResumida;
    private CheckBox chkSimple;
    private CheckBox chkFicha;
    private CheckBox chkEan;
    private CheckBox chkComienza;
    private CheckBox chkAviOBJ;
    private CheckBox chkCompletaProm;
    private CheckBox chkAutoART,chkAutoCLI;
    private CheckBox chkCComienza;
    private CheckBox chkImgSD;
    private CheckBox chkPDF,chkExce,chkExceRecarga,chkLinsinTRZRecarga,chkMaxUV;
    private CheckBox chkImpOrden;
    private CheckBox chkFichaColor,chkCodCata;
    private CheckBox chkTRZ,chkLinsinTRZ;
    private CheckBox chkModFicha;
    /**
     * Holds the last Combo built in cargaSpVistaCatalogo; it is assigned nowhere else.
     */
    private Combo oCombo;
    private Button btngrabar,btncancel;
    /**
     * Adapters for the sort spinners, each backed by the matching ArrOrd list below.
     */
    private ArrayAdapter<String> OrdCliAdapter,OrdArtAdapter,OrdEstAdapter,OrdRecAdapter,
            OrdConcepAdapter,OrdFichAdapter;
    /**
     * Client sort labels; the order is significant because OrdenCliente and cargarParametros2 map
     * positions 0 to 3 to the keys nomf, nomc, clicod and clidir.
     */
    private final String[] pcOrdCli ={"Nombre Fiscal","Nombre Comercial","Codigo","Direccion"};
    /**
     * Backing list for the client spinner adapter, filled from pcOrdCli by CargaSpOrdCli.
     */
    private final ArrayList<String> ArrOrdCli = new ArrayList<String>();
    /**
     * Article sort labels; positions 0 to 2 map to the keys descripcion, codigo and familia.
     */
    private final String[] pcOrdArt ={"Descripcion","Codigo","Familia/Subfamilia"};
    private final ArrayList<String> ArrOrdArt = new ArrayList<String>();
    /**
     * Fichas sort labels; positions 0 to 2 map to the keys desFich, codFich and famFich.
     */
    private final String[] pcOrdFich ={"Descripcion","Codigo","Familia/Subfamilia"};
    private final ArrayList<String> ArrOrdFich = new ArrayList<String>();
    /**
     * Concept sort labels; positions 0 to 2 map to the keys cmdes, cmcod and cmtip.
     */
    private final String[] pcOrdConcep ={"Descripcion","Codigo","Tipo(S/E)"};
    private final ArrayList<String> ArrOrdConcep = new ArrayList<String>();
    /**
     * Statistics sort labels; positions 0 to 3 map to the keys desest, codest, famest and ultest.
     */
    private final String[] pcOrdEst ={"Descripcion","Codigo","Familia/Subfamilia","Ult.Compra"};
    private final ArrayList<String> ArrOrdEst = new ArrayList<String>();
    /**
     * Recharge sort labels; positions 0 to 5 map to the keys RecCod, RecDes, RecFam, RecDiv,
     * RecCar and RecSec.
     */
    private final String[] pcOrdRec={"Codigo","Descripcion","Familia","Division","Carga","Seccion"};
    private final ArrayList<String> ArrOrdRec = new ArrayList<String>();
    /**
     * 1-based catalogue view option in the range 1 to 5, stored under OpcionVerCata; it is the
     * spinner position plus one.
     */
    private int piVistaCatalogo=1;
    /**
     * Answer from the Yes/No dialog: btSi sets it true and btNo sets it false. The save button
     * reads it right after DialogoAviso returns.
     */
    private boolean plResul;
    /**
     * Dialog currently shown by DialogoAviso; every button listener dismisses it.
     */
    private Dialog customDialog = null;
    /**
     * Created in Yes/No mode. Its callback throws a RuntimeException, and that exception is what
     * ends the nested Looper.loop in DialogoAviso.
     */
    private android.os.Handler handler = null;

    public FrmParam2() {
        // Required empty public constructor
    }

    public static FrmParam2 newInstance() {
        // Takes no arguments, so it is the same as calling the empty constructor.
        FrmParam2 fragment = new FrmParam2();
        return fragment;
    }
    @Override
    public void onAttach(Context activity) {
        // The framework requires the super call before the host check.
        super.onAttach(activity);
        try {
            // Fails at attach time when the host lacks itfParam2, so the button handlers can call
            // mCallback without a null check.
            if (!(activity instanceof itfParam2)) {
                throw new RuntimeException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
            mCallback = (itfParam2) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " se debe implementar PintarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View oLayout = inflater.inflate( R.layout.pantalla_param2, container, false  );
        // Every widget must be bound before cargarParametros2 runs, because it reads or sets all
        // of them.
        chkResumida = oLayout.findViewById(R.id.chkResumida);
        chkRecordar = oLayout.findViewById(R.id.chkRecordar);
        chkCatalogo= oLayout.findViewById(R.id.chkcatalogo);
        chkCodCata= oLayout.findViewById(R.id.chkCodCata);
        etRetardo = oLayout.findViewById(R.id.etRetardo);
        etRetardoli= oLayout.findViewById(R.id.etRetardoli);
        chkImgSD = oLayout.findViewById(R.id.chkImgSD);
        chkSimple= oLayout.findViewById(R.id.chkSimple);
        chkFicha= oLayout.findViewById(R.id.chkFicha);
        chkFichaColor= oLayout.findViewById(R.id.chkfichacolor);
        chkEan= oLayout.findViewById(R.id.chkEan);
        chkComienza= oLayout.findViewById(R.id.chkComienza);
        chkMaxUV = oLayout.findViewById(R.id.chkMaxUV);
        chkCComienza= oLayout.findViewById(R.id.chkCComienza);
        chkPDF= oLayout.findViewById(R.id.chkpdf);
        chkExce= oLayout.findViewById(R.id.chkCantidad);
        chkExceRecarga= oLayout.findViewById(R.id.chkCantidad2);
        chkLinsinTRZ = oLayout.findViewById(R.id.chkNoTRZ);
        chkLinsinTRZRecarga= oLayout.findViewById(R.id.chkNoTRZ2);
        chkImpOrden= oLayout.findViewById(R.id.chkimporden);
        chkTRZ= oLayout.findViewById(R.id.chkordentrz);
        chkModFicha= oLayout.findViewById(R.id.chkmodficha);
        chkAviOBJ= oLayout.findViewById(R.id.chkAviObj);
        chkCompletaProm= oLayout.findViewById(R.id.chkCompletaProm);
        chkAutoCLI= oLayout.findViewById(R.id.chkAutocomCli);
        chkAutoART= oLayout.findViewById(R.id.chkAutocomART);
        etImgMax= oLayout.findViewById(R.id.etImgMax);
        spOrdArt= oLayout.findViewById(R.id.spOrdenArt);
        spOrdCli= oLayout.findViewById(R.id.spOrdenCli);
        spFicha= oLayout.findViewById(R.id.spOrdFicha);
        spConcep=oLayout.findViewById(R.id.spConceptos);
        spEst= oLayout.findViewById(R.id.spEstadisticas);
        spRecar= oLayout.findViewById(R.id.spRecarga);
        spVistaCatalogo= oLayout.findViewById(R.id.spVistaCatalogo);
        // Runs before eventos. setChecked here therefore triggers no checkbox listener, and
        // loading the saved values shows no hint toasts.
        cargarParametros2();


        // Keeps piVistaCatalogo in step with the spinner so grabar2 stores the current choice.
        spVistaCatalogo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> sp, View view, int i, long l) {
                // Converts the 0-based position to the stored 1-based option, for example position
                // 4 (Marcas) becomes 5.
                piVistaCatalogo=i+1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btncancel= oLayout.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without writing anything; edits stay only in the widgets.
                mCallback.irPripag();
            }
        });
        btngrabar= oLayout.findViewById(R.id.btnok);
        // DialogoAviso is called with lYesNo and lParada true. It returns only after Yes or No has
        // set plResul and the nested loop has ended, so the check below sees the user's answer.
        btngrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Mostrar aviso personalizado
                DialogoAviso("Parametros","\u00bfGraba modificaci\u00f3n?","",true,
                        true,false);
                // On Yes the prefs are committed and copied before navigating away; on No the
                // screen stays open.
                if(plResul){
                    grabar2();
                    mCallback.irPripag();
                }
            }
        });
        // Listeners are attached only after the saved values are in place.
        eventos();
        try{
            // Opens the database only to ask whether the distributor is GRE; chkAviOBJ is shown
            // for GRE and hidden otherwise.
            if (AbrirBD()){
                //Si distribuidor GRE visible chkAviOBJ
                if (DistribuidorGRE()){
                    chkAviOBJ.setVisibility(View.VISIBLE);
                }else{
                    chkAviOBJ.setVisibility(View.GONE);
                }
                // Closed inside the if because db is only valid when AbrirBD returned true.
                db.close();
            }
        }catch (Exception e){

        }
        //Para recoger Version.
        String VerApp = getString(R.string.version);

        return oLayout;
    }
    /**
     * Fills all six sort spinners first so the setSelection calls below have items to select. Each
     * sort choice is rebuilt from its boolean keys: the first key found true wins, and position 1
     * is the fallback. grabar2 writes exactly one true key per spinner, so after a save the chain
     * picks that one. On a fresh install every getBoolean returns its default instead.
     */
    public void cargarParametros2() {
// Cargar Combos Ordenacion
        CargaSpOrdArt();
        CargaSpOrdCli();
        CargaSpOrdFich();
        CargaSpOrdConcep();
        CargaSpOrdEst();
        CargaSpOrdReca();
        // Same private prefs file that grabar2 writes and CopiarParmShared copies.
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        //Ordenación CLiente
        if (prefs.getBoolean("nomf", false)) {
            spOrdCli.setSelection(0);
        }else if (prefs.getBoolean("clicod", false)) {
            spOrdCli.setSelection(2);
        }else if (prefs.getBoolean("clidir", false)) {
            spOrdCli.setSelection(3);
        }else if (prefs.getBoolean("nomc", true)) {
            spOrdCli.setSelection(1);
        }else{
            spOrdCli.setSelection(1);
        }
        chkCComienza.setChecked(prefs.getBoolean("clicomienza", false));
        //Orden de  Articulos
        if (prefs.getBoolean("descripcion", false)) {
            spOrdArt.setSelection(0);
        }else if (prefs.getBoolean("familia", false)) {
            spOrdArt.setSelection(2);
        }else if (prefs.getBoolean("codigo", true)) {
            spOrdArt.setSelection(1);
        }else{
            spOrdArt.setSelection(1);
        }
        chkResumida.setChecked(prefs.getBoolean("resumida",false));
        chkRecordar.setChecked(prefs.getBoolean("recordar",false));
        chkComienza.setChecked(prefs.getBoolean("comienza",false));
        // MaxUV defaults to true, unlike most checkboxes here, so a fresh install starts with it
        // ticked.
        chkMaxUV.setChecked(prefs.getBoolean("MaxUV",true));
        chkSimple.setChecked(prefs.getBoolean("simple",false));
        //Orden de  Fichas
        if (prefs.getBoolean("desFich", false)) {
            spFicha.setSelection(0);
        }else if (prefs.getBoolean("famFich", false)) {
            spFicha.setSelection(2);
        }else if (prefs.getBoolean("codFich", true)) {
            spFicha.setSelection(1);
        }else{
            spFicha.setSelection(1);
        }
        chkFicha.setChecked(prefs.getBoolean("ficha",true));
        // The listener in eventos is not attached yet, so spFicha's visibility has to be matched
        // to chkFicha here; afterwards the listener keeps them in sync.
        if(chkFicha.isChecked()){
            spFicha.setVisibility(View.VISIBLE);
        }else{
            spFicha.setVisibility(View.GONE);
        }
        chkFichaColor.setChecked(prefs.getBoolean("fichaColor",true));
        chkModFicha.setChecked(prefs.getBoolean("ModFicha",false));
        //Catalogo
        chkCatalogo.setChecked(prefs.getBoolean("catalogo",true));
        chkCodCata.setChecked(prefs.getBoolean("codartcata",false));
        // Stored value is 1-based with default 1, and the spinner wants a position, so one is
        // subtracted: a stored 3 selects position 2, "Secciones".
        piVistaCatalogo=prefs.getInt("OpcionVerCata",1);
        cargaSpVistaCatalogo(piVistaCatalogo-1);
        //Ordenación Concepto
        if (prefs.getBoolean("cmdes", false)) {
            spConcep.setSelection(0);
        }else if (prefs.getBoolean("cmtip", false)) {
            spConcep.setSelection(2);
        }else if (prefs.getBoolean("cmcod", true)) {
            spConcep.setSelection(1);
        }else{
            spConcep.setSelection(1);
        }
        //Ordenacion Estadisticas
        if (prefs.getBoolean("desest", false)) {
            spEst.setSelection(0);
        }else if (prefs.getBoolean("famest", false)) {
            spEst.setSelection(2);
        }else if (prefs.getBoolean("ultest", false)) {
            spEst.setSelection(3);
        }else if (prefs.getBoolean("codest", true)) {
            spEst.setSelection(1);
        }else{
            spEst.setSelection(1);
        }
        //Ordenacion Recargas
        if (prefs.getBoolean("RecCod", false)) {
            spRecar.setSelection(0);
        }else if (prefs.getBoolean("RecFam", false)) {
            spRecar.setSelection(2);
        }else if (prefs.getBoolean("RecDiv", false)) {
            spRecar.setSelection(3);
        }else if (prefs.getBoolean("RecCar", true)) {
            spRecar.setSelection(4);
        }else if (prefs.getBoolean("RecSec", true)) {
            spRecar.setSelection(5);
        }else if (prefs.getBoolean("RecDes", true)) {
            spRecar.setSelection(1);
        }else{
            spRecar.setSelection(1);
        }
        chkImgSD.setChecked(prefs.getBoolean("sdIMG",false));
        chkEan.setChecked(prefs.getBoolean("ean",true));
        chkPDF.setChecked(prefs.getBoolean("impripdf",false));
        chkExce.setChecked(prefs.getBoolean("EanExce",false));
        chkExceRecarga.setChecked(prefs.getBoolean("EanExceRec",false));
        chkTRZ.setChecked(prefs.getBoolean("Ordtrz",false));
        chkLinsinTRZ.setChecked(prefs.getBoolean("LinNoTRZ",false));
        chkLinsinTRZRecarga.setChecked(prefs.getBoolean("LinNoTRZRec",false));
        chkImpOrden.setChecked(prefs.getBoolean("ImpOrden",false));
        chkAviOBJ.setChecked(prefs.getBoolean("AviObj",true));
        chkCompletaProm.setChecked(prefs.getBoolean("CompletaProm",false));
        chkAutoART.setChecked(prefs.getBoolean("autoArt",false));
        chkAutoCLI.setChecked(prefs.getBoolean("autoCli",false));
        // Each value is zero-padded to four digits: a stored 250 shows as "0250", the default 0 as
        // "0000" and the image default 3000 as "3000".
        etRetardo.setText(String.format(Locale. getDefault(),"%04d",prefs.getInt("retardobt", 0)));
        etRetardoli.setText(String.format(Locale. getDefault(),"%04d",prefs.getInt("retardobtli", 0)));
        etImgMax.setText(String.format(Locale. getDefault(),"%04d",prefs.getInt("imgmax", 3000)));

    }
    /**
     * Parses the three numeric fields, keeping 0, 0 and 3000 for text that fails the check, and
     * then writes every setting in one editor chain. commit() is synchronous, so parametros.xml is
     * on disk before CopiarParmShared copies it.
     */
    public void grabar2() {
        //Capturar los valores del formulario
        int retardo=0;
        // The field is parsed only when MdShared.isNumerico accepts the trimmed text; otherwise
        // the delay stays 0. StringToInteger also returns 0 if parsing fails.
        if(MdShared.isNumerico(etRetardo.getText().toString().trim(),0)){
            retardo=StringToInteger(etRetardo.getText().toString().trim());
        }
        int retardoli=0;
        if(MdShared.isNumerico(etRetardoli.getText().toString().trim(),0)){
            retardoli=StringToInteger(etRetardoli.getText().toString().trim());
        }
        // Default matches the 3000 that cargarParametros2 uses when imgmax is absent, so rejected
        // input falls back to the same value.
        int imgmax=3000;
        if(MdShared.isNumerico(etImgMax.getText().toString().trim(),0)){
            imgmax=StringToInteger(etImgMax.getText().toString().trim());
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        // For each sort spinner one key is written per position, and only the selected one gets
        // true; cargarParametros2 depends on this to rebuild the selection.
        SharedPreferences.Editor editor = prefs.edit();
        //GRABAR CADA UNO DE LOS VALORES DE LOS PARAMETROS
            editor.putBoolean("nomf", OrdenCliente(0))
                    .putBoolean("nomc", OrdenCliente(1))
                    .putBoolean("clicod", OrdenCliente(2))
                    .putBoolean("clidir", OrdenCliente(3))
                    .putBoolean("descripcion", OrdenArt(0))
                    .putBoolean("codigo", OrdenArt(1))
                    .putBoolean("familia", OrdenArt(2))
                    .putBoolean("resumida", chkResumida.isChecked())
                    .putBoolean("catalogo", chkCatalogo.isChecked())
                    .putBoolean("codartcata", chkCodCata.isChecked())
                    .putBoolean("sdIMG", chkImgSD.isChecked())
                    .putBoolean("simple", chkSimple.isChecked())
                    .putBoolean("ficha", chkFicha.isChecked())
                    .putBoolean("fichaColor", chkFichaColor.isChecked())
                    .putBoolean("ean", chkEan.isChecked())
                    .putBoolean("impripdf", chkPDF.isChecked())
                    .putBoolean("desest", OrdEsta(0))
                    .putBoolean("codest", OrdEsta(1))
                    .putBoolean("famest", OrdEsta(2))
                    .putBoolean("ultest", OrdEsta(3))
                    .putBoolean("RecCod", OrdRec(0))
                    .putBoolean("RecDes", OrdRec(1))
                    .putBoolean("RecFam", OrdRec(2))
                    .putBoolean("RecDiv", OrdRec(3))
                    .putBoolean("RecCar", OrdRec(4))
                    .putBoolean("RecSec", OrdRec(5))
                    .putBoolean("cmdes", OrdenConcep(0))
                    .putBoolean("cmcod", OrdenConcep(1))
                    .putBoolean("cmtip", OrdenConcep(2))
                    .putInt("retardobt", retardo)
                    .putInt("retardobtli", retardoli)
                    .putInt("imgmax", imgmax)
                    .putBoolean("recordar", chkRecordar.isChecked())
                    .putBoolean("comienza", chkComienza.isChecked())
                    .putBoolean("MaxUV", chkMaxUV.isChecked())
                    .putBoolean("EanExce", chkExce.isChecked())
                    .putBoolean("EanExceRec", chkExceRecarga.isChecked())
                    .putBoolean("LinNoTRZ", chkLinsinTRZ.isChecked())
                    .putBoolean("LinNoTRZRec", chkLinsinTRZRecarga.isChecked())
                    .putBoolean("ImpOrden", chkImpOrden.isChecked())
                    .putBoolean("AviObj", chkAviOBJ.isChecked())
                    .putBoolean("CompletaProm", chkCompletaProm.isChecked())
                    .putBoolean("autoCli", chkAutoCLI.isChecked())
                    .putBoolean("autoArt", chkAutoART.isChecked())
                    .putBoolean("Ordtrz", chkTRZ.isChecked())
                    .putBoolean("ModFicha", chkModFicha.isChecked())
                    .putBoolean("clicomienza", chkCComienza.isChecked())
                    .putInt("OpcionVerCata", piVistaCatalogo)
                    .putBoolean("desFich", OrdenFich(0))
                    .putBoolean("codFich", OrdenFich(1))
                    .putBoolean("famFich", OrdenFich(2))
                    .commit();

        // Runs only after commit has returned, so the backup reflects the values just saved.
        CopiarParmShared();
    }
    /// <summary>
    /// Devuelve si la Ordenación de los Clientes seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación en el spinner</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdenCliente(int iOrd) {
        // True only when iOrd equals the spinner's current position; for example, with position 2
        // selected, OrdenCliente(2) is true and 0, 1 and 3 are false. An iOrd outside 0 to 3
        // always gives false.
        boolean OrdenCliente = false;
        if (spOrdCli.getSelectedItemPosition()==0 && iOrd==0 ){
            //Fiscal
            OrdenCliente=true;}
        if (spOrdCli.getSelectedItemPosition()==1 && iOrd==1 ){
            //Comercial
            OrdenCliente=true;}
        if (spOrdCli.getSelectedItemPosition()==2 && iOrd==2 ){
            OrdenCliente=true;}
        if (spOrdCli.getSelectedItemPosition()==3 && iOrd==3 ){
            OrdenCliente=true;}
        return OrdenCliente;
    }
    /// <summary>
    /// Devuelve si la Ordenación de los Articulos seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación en el spinner</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdenArt(int iOrd) {
        // Same check as OrdenCliente for the three article positions; an index outside 0 to 2
        // gives false.
        boolean OrdenArt = false;
        if (spOrdArt.getSelectedItemPosition()==0 && iOrd==0 ){
            //Descripcion articulos
            OrdenArt=true;}
        if (spOrdArt.getSelectedItemPosition()==1 && iOrd==1 ){
            //Codigo articulo
            OrdenArt=true;}
        if (spOrdArt.getSelectedItemPosition()==2 && iOrd==2 ){
            //Familia/Subfamilia
            OrdenArt=true;}
        return OrdenArt;
    }
    /// <summary>
    /// Devuelve si la Ordenación de las Fichas seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación en el spinner</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdenFich(int iOrd) {
        // Checks the fichas spinner the same way for positions 0 to 2. grabar2 calls it with each
        // index, so exactly one of desFich, codFich and famFich is true whenever the spinner has a
        // selection.
        boolean OrdenFich = false;
        if (spFicha.getSelectedItemPosition()==0 && iOrd==0 ){
            //Descripcion articulos
            OrdenFich=true;}
        if (spFicha.getSelectedItemPosition()==1 && iOrd==1 ){
            //Codigo articulo
            OrdenFich=true;}
        if (spFicha.getSelectedItemPosition()==2 && iOrd==2 ){
            //Familia/Subfamilia
            OrdenFich=true;}

        return OrdenFich;
    }
    /// <summary>
    /// Devuelve si la Ordenación de las Estadisticas seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación en el spinner</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdEsta(int iOrd) {
        // Covers four positions, 0 to 3, matching the four statistics labels; the local variable
        // name does not change what it tests.
        boolean OrdenArt = false;
        if (spEst.getSelectedItemPosition()==0 && iOrd==0 ){
            //Descripcion articulos
            OrdenArt=true;}
        if (spEst.getSelectedItemPosition()==1 && iOrd==1 ){
            //Codigo articulo
            OrdenArt=true;}
        if (spEst.getSelectedItemPosition()==2 && iOrd==2 ){
            //Familia/Subfamilia
            OrdenArt=true;}
        if (spEst.getSelectedItemPosition()==3 && iOrd==3 ){
            //Ultima compra
            OrdenArt=true;}
        return OrdenArt;
    }
    /// <summary>
    /// Devuelve si la Ordenación de las Recargas seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación: "Codigo","Descripcion","Familia","Division","Carga","Seccion"</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdRec(int iOrd) {
        // Six separate tests, one per recharge label; with position 3 (Division) selected, only
        // OrdRec(3) returns true.
        boolean OrdenRec = false;
        if (spRecar.getSelectedItemPosition()==0 && iOrd==0 ){
            OrdenRec=true;}
        if (spRecar.getSelectedItemPosition()==1 && iOrd==1 ){
            OrdenRec=true;}
        if (spRecar.getSelectedItemPosition()==2 && iOrd==2 ){
            OrdenRec=true;}
        if (spRecar.getSelectedItemPosition()==3 && iOrd==3 ){
            OrdenRec=true;}
        if (spRecar.getSelectedItemPosition()==4 && iOrd==4 ){
            OrdenRec=true;}
        if (spRecar.getSelectedItemPosition()==5 && iOrd==5 ){
            OrdenRec=true;}
        return OrdenRec;
    }

    /// <summary>
    /// Devuelve si la Ordenación de los Conceptos seleccionada es la indicada
    /// </summary>
    /// <param name="iOrd">Posición de la Ordenación en el spinner</param>
    /// <returns>Si o no si está en ese tipo de Ordenación</returns>
    private boolean OrdenConcep(int iOrd) {
        // Same single-match rule for the three concept positions; a spinner with no selection
        // makes every call false.
        boolean OrdenArt = false;
        if (spConcep.getSelectedItemPosition()==0 && iOrd==0 ){
            //Descripcion
            OrdenArt=true;}
        if (spConcep.getSelectedItemPosition()==1 && iOrd==1 ){
            //Codigo
            OrdenArt=true;}
        if (spConcep.getSelectedItemPosition()==2 && iOrd==2 ){
            //Tipo
            OrdenArt=true;}
        return OrdenArt;
    }
    /**
     * Commas are replaced with dots before parseInt. parseInt does not accept a dot, so "1,5"
     * becomes "1.5" and returns 0, while "0250" parses to 250. Values beyond the int range also
     * throw and return 0.
     */
    private int StringToInteger(String cValor){
        int iValor=0;
        try{
            iValor = Integer.parseInt(cValor.trim().replace(",","."));
        }catch (NumberFormatException e){
            //si no es numero devolver cero
        }
        return iValor;
    }
    /**
     * Builds five fixed options, codes 001 to 005, and selects the position passed in, which is
     * the stored 1-based option minus one. Any exception is shown as a long toast, and the spinner
     * may be left without its adapter.
     */
    private void cargaSpVistaCatalogo(int iPosSpinner) {
        ArrayList<Combo> ArrayCombo = null;
        try{
            ArrayCombo = new ArrayList<>();
            ArrayCombo.add(oCombo = new Combo("001","Division/Familia/SubFamilia"));
            ArrayCombo.add(oCombo = new Combo("002", "Grupos"));
            ArrayCombo.add(oCombo = new Combo("003", "Secciones"));
            ArrayCombo.add(oCombo = new Combo("004", "Fabricantes"));
            ArrayCombo.add(oCombo = new Combo("005", "Marcas"));
            ComboAdapterSimple comboAdaptercli = new ComboAdapterSimple(getActivity(), ArrayCombo);

            // The adapter must be set before setSelection, because selecting a position on an
            // empty spinner has nothing to point to.
            spVistaCatalogo.setAdapter(comboAdaptercli);
            spVistaCatalogo.setSelection(iPosSpinner);

        }catch(Exception e){
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /// <summary>
    /// Carga el Spinner de Ordenacion de Clientes (Sin afectar a las otras pantallas//parametros)
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdCli() {
        try {

            // Copies the fixed labels into the backing list and uses item_spventa for the closed
            // spinner and the platform dropdown layout for the open list. Position 0 is only a
            // placeholder until cargarParametros2 applies the saved value.
            ArrOrdCli.addAll(Arrays.asList(pcOrdCli));
            OrdCliAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdCli);
            OrdCliAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spOrdCli.setAdapter(OrdCliAdapter);
            spOrdCli.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerCLI() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /// <summary>
    /// Carga el Spinner de Ordenacion de Articulos (Sin afectar a las otras pantallas//parametros)
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdArt() {
        try {

            // Same setup as the client spinner for the three article labels; a failure shows a
            // long toast naming this loader.
            ArrOrdArt.addAll(Arrays.asList(pcOrdArt));
            OrdArtAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdArt);
            OrdArtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spOrdArt.setAdapter(OrdArtAdapter);
            spOrdArt.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerART() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }


    }

    /// <summary>
    /// Carga el Spinner de Ordenacion de Fichas (Sin afectar a las otras pantallas//parametros)
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdFich() {
        try {

            // Fichas labels are bound the same way; position 0 is replaced later by the stored
            // choice.
            ArrOrdFich.addAll(Arrays.asList(pcOrdFich));
            OrdFichAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdFich);
            OrdFichAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spFicha.setAdapter(OrdFichAdapter);
            spFicha.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerFicha() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }


    }
    /// <summary>
    /// Carga el Spinner de Ordenacion de Conceptos
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdConcep() {
        try {

            // Concept labels bound the same way; a failure leaves spConcep without an adapter and
            // shows a toast.
            ArrOrdConcep.addAll(Arrays.asList(pcOrdConcep));
            OrdConcepAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdConcep);
            OrdConcepAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spConcep.setAdapter(OrdConcepAdapter);
            spConcep.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerConcep() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }
    /// <summary>
    /// Carga el Spinner de Ordenacion de Estadisticas
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdEst() {
        try {

        // Statistics labels bound the same way, giving four positions for OrdEsta to test.
        ArrOrdEst.addAll(Arrays.asList(pcOrdEst));
            OrdEstAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdEst);
            OrdEstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEst.setAdapter(OrdEstAdapter);
            spEst.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerEsta() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }
    /// <summary>
    /// Carga el Spinner de Ordenacion de Recargas
    /// </summary>
    /// <remarks></remarks>
    private void CargaSpOrdReca() {
        try {

            // Recharge labels bound the same way, giving the six positions that OrdRec and the
            // RecCod to RecSec keys rely on.
            ArrOrdRec.addAll(Arrays.asList(pcOrdRec));
            OrdRecAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spventa, ArrOrdRec);
            OrdRecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spRecar.setAdapter(OrdRecAdapter);
            spRecar.setSelection(0);

        } catch (Exception e) {
            Toast.makeText(getActivity(),"CargarSpinnerReca() " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Shows the shared dialog layout with a title and two message lines; lYesNo chooses between
     * the Yes/No row and a single Accept button. With lParada true the caller blocks:
     * Looper.loop() runs the current thread's message loop nested inside this call, still
     * dispatching clicks. When Yes or No posts to handler, its callback throws, the exception
     * leaves loop() and is caught, and the method returns with plResul set.
     */
    public  void DialogoAviso(String cTitu,String cMensaje,String cMensaje2, boolean lYesNo, boolean lParada, final boolean lSalida) {
        if (lYesNo) {
            // The Handler constructor with only a callback binds to the calling thread's looper,
            // the same loop that Looper.loop() runs below, so the message is dispatched inside
            // that nested loop.
            handler = new android.os.Handler( new Handler.Callback() {
                public boolean handleMessage( Message msg ) {
                    throw new RuntimeException(); }
            });
        }

        customDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back or an outside tap cannot close it; only a button can, and in
        // Yes/No mode those buttons are what end the nested loop.
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_comun);
        TextView tvTitu = (TextView) customDialog.findViewById(R.id.tvTitulo);
        tvTitu.setText(cTitu);

        TextView tvMsj1 = (TextView) customDialog.findViewById(R.id.tvMsj1);
        tvMsj1.setText(cMensaje);

        TextView tvMsj2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
        tvMsj2.setText(cMensaje2);

        LinearLayout lyBtYN = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);

        LinearLayout lyBtAcep = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);

        tvMsj1.setText(cMensaje);
        Button btNo = (Button) customDialog.findViewById(R.id.btNo);
        Button btSi = (Button) customDialog.findViewById(R.id.btSi);
        Button btAcep = (Button) customDialog.findViewById(R.id.btAceptar);
        // All three buttons and the dialog background use the red gradient drawables.
        btNo.setBackgroundResource(R.drawable.degradado_rojoboton);
        btSi.setBackgroundResource(R.drawable.degradado_rojoboton);
        btAcep.setBackgroundResource(R.drawable.degradado_rojoboton);
        LinearLayout llFondo = (LinearLayout) customDialog.findViewById(R.id.linearLayout2);
        llFondo.setBackgroundResource(R.drawable.degradado_rojo);
        // Only one button row is visible at a time, chosen by lYesNo.
        if (!lYesNo){
            lyBtYN.setVisibility(View.GONE);
            lyBtAcep.setVisibility(View.VISIBLE);
        } else{
            lyBtYN.setVisibility(View.VISIBLE);
            lyBtAcep.setVisibility(View.GONE);
        }

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the answer before posting, so plResul is final when the nested loop ends
                // and the caller reads it.
                plResul=false;
                handler.sendMessage(handler.obtainMessage());
                // The message is dispatched on a later loop pass, so the dismiss is already done
                // when the exception ends the loop.
                customDialog.dismiss();
            }
        });
        btSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as No: answer first, then the message that will end the wait, then
                // the dismiss.
                plResul=true;
                handler.sendMessage(handler.obtainMessage());
                customDialog.dismiss();
            }
        });
        btAcep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept only closes the dialog; it posts no message and leaves plResul untouched.
                customDialog.dismiss();
            }
        });


        // Must be shown before blocking so the nested loop has a visible dialog to draw and take
        // clicks from.
        customDialog.show();
        if (lParada) {
            // Blocks here while still processing UI events; the only way out is the exception
            // thrown by handler's callback, which the catch below absorbs.
            try{ Looper.loop(); } //AQUI se espera...

            catch(RuntimeException e2){  }
        }
    }
    /**
     * Attaches a listener to each checkbox that, when the user toggles it, shows a toast beside it
     * describing the new setting via showCheatSheet. chkFicha also shows or hides spFicha. These
     * run only on later user changes, because the saved values were set before attachment.
     */
    private void eventos() {

        chkFicha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides its hint, this keeps the fichas sort spinner visible only while chkFicha
                // is ticked, matching what cargarParametros2 set at load.
                if (isChecked) {
                    spFicha.setVisibility(View.VISIBLE);
                    showCheatSheet(buttonView,"Ver Ficha Agrupada");
                } else {
                    spFicha.setVisibility(View.GONE);
                    showCheatSheet(buttonView,"Ver Ficha por articulos");
                }
            }
        });
        chkImgSD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Imagenes en la SD");
                } else {
                    showCheatSheet(buttonView,"Imagenes en el dispositivo");
                }
            }
        });
        chkSimple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Listado de articulos sin imagen");
                } else {
                    showCheatSheet(buttonView,"Listado de articulos con imagen");
                }
            }
        });
        chkFichaColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Ver ficha con articulos proximos a caducar en la ficha");
                } else {
                    showCheatSheet(buttonView,"Ver ficha sin articulos proximos a caducar en ficha");
                }
            }
        });
        chkEan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                } else {

                }
            }
        });
        chkComienza.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Busqueda por defecto comienza por...");
                } else {
                    showCheatSheet(buttonView,"Busqueda por defecto contiene");
                }
            }
        });
        chkMaxUV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Tener en cuenta la maxima unidad de venta en todas las operaciones");
                } else {
                    showCheatSheet(buttonView,"Tener en cuenta la maxima unidad de ventas solo en ventas");
                }
            }
        });
        chkCComienza.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Busqueda por defecto comienza por...");
                } else {
                    showCheatSheet(buttonView,"Busqueda por defecto contiene");
                }
            }
        });
        chkPDF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Poder elegir tipo de impresion ");
                } else {
                    showCheatSheet(buttonView,"Impresion por impresora");
                }
            }
        });
        chkExce.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Aviso cantidad excedica al recoger Trazabilidad");
                } else {

                }
            }
        });

        chkExceRecarga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Aviso cantidad excedica al recoger Trazabilidad en recargas");
                } else {

                }
            }
        });

        chkLinsinTRZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Ver Lineas sin trazabilidad en documentos");
                } else {

                }
            }
        });
        chkLinsinTRZRecarga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Ver Lineas sin trazabilidad en Recargas ");
                } else {

                }
            }
        });
        chkImpOrden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Imprimir por orden recogida TRZ ");
                } else {
                    showCheatSheet(buttonView,"Imprimir por orden linea - sublinea ");
                }
            }
        });
        chkTRZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Orden trazabilidad por familias");
                } else {
                    showCheatSheet(buttonView,"Orden de trazabilidad por articulos");
                }
            }
        });
        chkModFicha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Modificar linea desde la ficha");
                } else {
                    showCheatSheet(buttonView,"Nueva linea desde la ficha");
                }
            }
        });
        chkResumida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Mostrar descripcion resumida en Articulos");
                } else {
                    showCheatSheet(buttonView,"Mostrar descripcion completa en articulos");
                }
            }
        });
        chkRecordar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Recordar ultimo articulo vendido en el catalogo");
                } else {
                    showCheatSheet(buttonView,"No recordar ultimo articulo vendido en el catalogo");
                }
            }
        });
        chkCatalogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Activa venta por catalogo ");
                } else {
                    showCheatSheet(buttonView,"Desactivada venta por catalogo");
                }
            }
        });
        chkCodCata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Visualizar codigo de articulo en catalogo");
                } else {
                    showCheatSheet(buttonView,"No Visualizar codigo de articulo en catalogo");
                }
            }
        });
        chkAviOBJ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Ver aviso de objetivos al finalizar documento");
                } else {
                    showCheatSheet(buttonView,"No mostrar aviso de objetivos al finalizar documento");
                }
            }
        });
        chkCompletaProm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Muestra los proximos tramos de las promociones al finalizar el documento");
                } else {
                    showCheatSheet(buttonView,"No Muestra los proximos tramos de las promociones al finalizar el documento");
                }
            }
        });
        chkAutoART.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Muestra lista de Articulos segun la prediccion de texto");
                } else {
                    showCheatSheet(buttonView,"No Muestra lista de Articulos segun la prediccion de texto");
                }
            }
        });
        chkAutoCLI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCheatSheet(buttonView,"Muestra lista de clientes segun la prediccion de texto");
                } else {
                    showCheatSheet(buttonView,"No Muestra lista de clientes segun la prediccion de texto");
                }
            }
        });
    }

    /**
     * Copies the app's private parametros.xml to a CopiasParam folder under the path from
     * MdShared.RutaBD(true, context), as a file named "parametros" without extension. An old copy
     * is deleted first. The folder is created only in the else branch, since an existing copy
     * implies its folder exists. Each stream is opened separately with its own toast on failure,
     * and bytes are copied only when both opened.
     */
    public void CopiarParmShared(){
        Context context = getActivity();
        // The framework stores a prefs file named "parametros" as parametros.xml under
        // shared_prefs in the app's data directory, so this path must use the same name passed to
        // getSharedPreferences.
        String cRutaOrigAPP = "/data/data/" + context.getPackageName() + "/shared_prefs/parametros.xml";
        File file = new File (cRutaOrigAPP);
        String cRutaDest = MdShared.RutaBD(true,context) ;
        String cRuta = cRutaDest + "CopiasParam/" + "parametros";
        File f = new File(cRuta);
        String cPathBD=cRutaDest + "CopiasParam";
        File pathTeralad = new File(cPathBD);
        if(f.exists()){
            f.delete();
        }else{
            if(!pathTeralad.exists()){pathTeralad.mkdirs();}}

        InputStream in = null;
        OutputStream out = null;
        // These flags record which stream actually opened. Copying happens only when both did.
        boolean lOKin=false, lOkout=false;
        try{
            in = new FileInputStream(cRutaOrigAPP);
            lOKin=true;
        }catch(FileNotFoundException fn){
            Toast.makeText(context,"Fichero origen no encontrado",Toast.LENGTH_SHORT).show();
            fn.printStackTrace();
        }
        try{
            String cRutaFichero = cRuta;
            // Creates or truncates the destination; a FileNotFoundException here usually means the
            // folder could not be created.
            out = new FileOutputStream(cRutaFichero);
            lOkout=true;
        }catch(FileNotFoundException fn){
            Toast.makeText(context,"directorio destino no encontrado",Toast.LENGTH_SHORT).show();
            fn.printStackTrace();
        }

        // read returns -1 at end of stream, which ends the loop. A 2500-byte file is written as
        // 1024 + 1024 + 452 bytes.
        if (lOKin && lOkout){
            try {
                byte[] buf = new byte[1024];
                int len;
                try {
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    Toast.makeText(context,"Error copiando",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } finally {
                try {
                    // Both streams are closed in finally even if copying failed part way; each
                    // close has its own toast so one failing does not skip the other.
                    in.close();
                } catch (IOException e) {
                    Toast.makeText(context,"error al cerrar",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    Toast.makeText(context,"error al cerrar",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        }else{
            // Closes whichever single stream did open, so a half-open pair does not leak.
            try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
            try { if (out != null) out.close(); } catch (IOException e) { e.printStackTrace(); }
        }

    }
    /* shows a toast next to the view; returns false if the text is empty */
    public static boolean showCheatSheet(View view, CharSequence text) {
        // Hints for checkboxes with empty text show nothing; the caller gets false.
        if(TextUtils.isEmpty(text)){
            return false;
        }

        final int[] screenPos = new int[2]; // origin is device display
        final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
        view.getLocationOnScreen(screenPos);
        view.getWindowVisibleDisplayFrame(displayFrame);

        final Context context = view.getContext();
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        // Horizontal centre of the view in screen pixels; subtracting half the screen width later
        // turns it into an offset from the centred toast position.
        final int viewCenterX = screenPos[0] + viewWidth / 2;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Pixel height from the dip constant, for example 48 × 3.0 = 144 px on a density-3 screen.
        final int estimatedToastHeight = (int) (ESTIMATED_TOAST_HEIGHT_DIPS
                * context.getResources().getDisplayMetrics().density);

        Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Below the view only when its top is closer to the screen top than one toast height. With
        // a 96 px toast, a view at y 50 goes below and a view at y 600 goes above.
        boolean showBelow = screenPos[1] < estimatedToastHeight;
        if (showBelow) {
            // Show below
            // Offsets are after decorations (e.g. status bar) are factored in
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top + viewHeight);
        } else {
            // Show above
            // Offsets are after decorations (e.g. status bar) are factored in
            // NOTE: We can't use Gravity.BOTTOM because when the keyboard is up
            // its height isn't factored in.
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top - estimatedToastHeight);
        }
        cheatSheet.show();
        return true;
    }
    /**
     * Set by AbrirBD; onCreateView closes db after the GRE check, so these objects are used only
     * during view creation.
     */
    private GestorBD myBDAdapter;
    private SQLiteDatabase db;
    private GestorGeneral gestorGEN;
    /// <summary>
    /// Devuelve un valor logico si se pudo abrir la base de datos o no.
    /// </summary>
    /// <returns>verdadero o falso</returns>
    public boolean AbrirBD() {

        // Creates the helper, opens a writable database and wraps it in GestorGeneral. Any
        // exception returns false, and fields assigned before the failure keep their values.
        try {
            myBDAdapter = new GestorBD(getActivity());
            db = myBDAdapter.getWritableDatabase();
            gestorGEN= new GestorGeneral(db);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
    /// <summary>
    /// Devuelve true or false si el distribuidor es GRE
    /// </summary>
    private boolean DistribuidorGRE(){
        // Needs AbrirBD to have succeeded first so gestorGEN is set. Any exception, including a
        // missing gestorGEN, gives false, which hides chkAviOBJ.
        boolean lDistri=false;
        try {
            lDistri=gestorGEN.DistribuidorGRE();
            return lDistri;
        }catch (Exception e){
            return lDistri;
        }
    }
}
