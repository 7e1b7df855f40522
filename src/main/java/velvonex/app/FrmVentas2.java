/*
 * Shows one client's header data (names, contact, fiscal address, an optional delivery address and
 * phone rows) and opens other screens for that client. The host activity pushes data in through
 * CargaInicial for a full load or ObjetosPage for a partial one. Both copy the values into fields
 * and then call PintaPan, which writes them into the views bound in onCreateView, so those views
 * must exist before either call. Button handlers read the same fields when clicked and pack them
 * into Bundles for the target activities. onSaveInstanceState stores the fields, and onCreateView
 * restores them and repaints when a client code was saved.
 */
package velvonex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import velvonex.beans.Cliente;
import velvonex.beans.Entrega;

public class FrmVentas2 extends Fragment {
    /**
     * Set only by RecibeRuta or by the state restore. It is forwarded as "Ruta" to the conditions,
     * pending-collections and data-protection screens.
     */
    private int piXXRuta;
    private String pcUsu;
    private LinearLayout lyCab;
    private TextView tvCod, tvFis, tvCom, tvTac, tvTlf, tvDF2, tvDF3, tvNif, tvEma, tvDE2,tvDE3,tvDEtlf;
    private TextView tvDF1, tvDE1;
    private TextView tvtlf1, tvtlf2, tvtlfEnt1, tvtlfEnt2;
    private LinearLayout lyTelef1, lyTelef2, lyTelefEnt1, lyTelefEnt2;
    /**
     * plEnt is true only after a load received a non-null Entrega, and PintaPan fills the delivery
     * block only then. plTienePC and plTieneES enable btPcob and btEstad, plSoloCobros disables
     * btCondiciones, and plDos selects the header colour scheme in PintaDOS.
     */
    private boolean plSoloCobros, plEnt, plTienePC, plTieneES, plDos;
    private String pcCodCli, pcNomF, pcNomC, pcPers, pcTelf1,
            pcTelf2, pcSig, pcDom, pcNum, pcPob, pcCif, pcEmail, pcESig,
            pcEDom, pcENum, pcEPob,pcGenVar, pcECodPos,pcCodPos,pcDETlf,pcDETlf2;
    /**
     * Comes from loCli.getDE(). It is shown zero-padded to three digits (7 becomes "007") in the
     * header and in the notes URL, and is passed as "DE" to every launched screen.
     */
    private int piDE;
    /**
     * Rebuilt from scratch on each lanzarMapa call.
     */
    private String pcDirMapa;
    private Button btPcob, btRiesgo, btEstad, btMapa, btCancelar, btFoto, btCondiciones,
            btWeb, btAvisos, btOK,btninfo,btnDatos;
    private Dialog customDialog=null;
    private Handler handler=null;
    private TelephonyManager mTelephonyManager;
    /**
     * One-character slices of the client's CliSW string, set only by CargaInicial and passed to
     * the data-protection screen as "PTC" and "PTT".
     */
    private String pcPTC, pcPTT;

    /**
     * Host callback; the only call in this code is Volver, made from the cancel button.
     */
    public interface llamadasActivity{
        void Volver();
    }
    llamadasActivity mllamar;
    @Override
    public void onAttach(Context activity) {
        // The host activity must implement llamadasActivity, or attaching fails with a
        // RuntimeException naming the activity. The cast result is kept in mllamar for btCancelar.
        super.onAttach(activity);
        try {
            if (activity instanceof llamadasActivity)
                mllamar = (llamadasActivity)activity;
            else
                throw new RuntimeException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " se debe implementar PintarListener");
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The fragment is created with no arguments; client data arrives later through CargaInicial or
     * ObjetosPage.
     */
    public static FrmVentas2 newInstance() {
        FrmVentas2 fragment = new FrmVentas2();
        return fragment;
    }
    // Required empty public constructor
    public FrmVentas2() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.pantalla_ventas2, container, false);
        // Accedo al layout del fragment
        lyCab = rootView.findViewById(R.id.lyCabecera);
        tvCod = rootView.findViewById(R.id.tvCod);
        tvFis = rootView.findViewById(R.id.textView1);
        tvCom = rootView.findViewById(R.id.textView14);
        tvTac = rootView.findViewById(R.id.textView15);
        tvTlf = rootView.findViewById(R.id.textView16);
        tvDF1 = rootView.findViewById(R.id.textView22);
        tvDF2 = rootView.findViewById(R.id.textView6);
        tvDF3 = rootView.findViewById(R.id.textView17);
        tvEma = rootView.findViewById(R.id.textView18);
        tvNif = rootView.findViewById(R.id.textView19);
        tvDE1 = rootView.findViewById(R.id.textView10);
        tvDE2 = rootView.findViewById(R.id.textView21);
        tvDE3 = rootView.findViewById(R.id.textView23);
        tvDEtlf = rootView.findViewById(R.id.tvtlfde);
        tvtlf1 = rootView.findViewById(R.id.tlf1);
        tvtlf2 = rootView.findViewById(R.id.tlf2);
        tvtlfEnt1 = rootView.findViewById(R.id.tlfENT1);
        tvtlfEnt2 = rootView.findViewById(R.id.tlfENT2);
        btPcob = rootView.findViewById(R.id.button1);
        btRiesgo = rootView.findViewById(R.id.button2);
        btEstad = rootView.findViewById(R.id.button3);
        btMapa = rootView.findViewById(R.id.button4);
        btCancelar = rootView.findViewById(R.id.btnSalir);
        btFoto = rootView.findViewById(R.id.Button01);
        btCondiciones = rootView.findViewById(R.id.Button02);
        btWeb = rootView.findViewById(R.id.Button7);
        btAvisos = rootView.findViewById(R.id.Button8);
        btOK = rootView.findViewById(R.id.btnOK);
        // The OK button is hidden as soon as it is inflated.
        btOK.setVisibility(View.GONE);
        btninfo = rootView.findViewById(R.id.btninfo);
        btnDatos = rootView.findViewById(R.id.btnDatos);
        lyTelef1 = rootView.findViewById(R.id.lytlf1);
        lyTelef2 = rootView.findViewById(R.id.lytlf2);
        lyTelefEnt1 = rootView.findViewById(R.id.lytlfEnt1);
        lyTelefEnt2 = rootView.findViewById(R.id.lytlfEnt2);
        // All four phone rows start hidden. PintaPan shows a row only when its number is
        // non-blank.
        lyTelef1.setVisibility(View.GONE);
        lyTelef2.setVisibility(View.GONE);
        lyTelefEnt1.setVisibility(View.GONE);
        lyTelefEnt2.setVisibility(View.GONE);
        // Casts the system telephony service; getActivity() must be non-null here, which holds
        // while the view is being created.
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // Every handler reads the fields at click time rather than when it is wired, so it acts on
        // whichever client was loaded last.
        btPcob.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                consultaPCobro();
            }
        });
        btRiesgo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                consultaRiesgo();
            }
        });
        btEstad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                consultaEstadisticas();
            }
        });
        btMapa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lanzarMapa();
            }
        });
        btFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IniciarCamara();
            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mllamar.Volver();
            }
        });
        btCondiciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ConsultaCondiciones();
            }
        });
        btWeb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lanzarWebAviso();
            }
        });
        btAvisos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lanzarAviso();
            }
        });
        // These keys must match onSaveInstanceState one for one. A key that is absent comes back
        // as null for strings, 0 for ints and false for booleans.
        if (savedInstanceState != null) {
            pcCodCli = savedInstanceState.getString("codigo");
            piDE=savedInstanceState.getInt("DE");
            pcNomF=savedInstanceState.getString("nomF");
            pcNomC=savedInstanceState.getString("nomC");
            pcPers=savedInstanceState.getString("pers");
            pcTelf1 = savedInstanceState.getString("tlf1");
            pcTelf2 = savedInstanceState.getString("tlf2");
            pcSig = savedInstanceState.getString("sig");
            pcDom = savedInstanceState.getString("dom");
            pcNum = savedInstanceState.getString("num");
            pcPob = savedInstanceState.getString("pob");
            pcCodPos = savedInstanceState.getString("codpos");
            pcCif = savedInstanceState.getString("cif");
            pcEmail = savedInstanceState.getString("email");
            pcESig = savedInstanceState.getString("esig");
            pcEDom = savedInstanceState.getString("edom");
            pcENum = savedInstanceState.getString("enum");
            pcEPob = savedInstanceState.getString("epob");
            pcECodPos = savedInstanceState.getString("ecodpos");
            plTienePC = savedInstanceState.getBoolean("pc");
            plTieneES = savedInstanceState.getBoolean("es");
            piXXRuta= savedInstanceState.getInt("ruta");
            pcUsu= savedInstanceState.getString("usu");
            pcDETlf= savedInstanceState.getString("DEtlf");
            pcGenVar= savedInstanceState.getString("genvar");
            plDos = savedInstanceState.getBoolean("dos");
            plSoloCobros = savedInstanceState.getBoolean("solocobros");
            plEnt = savedInstanceState.getBoolean("ent");
            pcDETlf2 = savedInstanceState.getString("DEtlf2");
            pcPTC = savedInstanceState.getString("ptc");
            pcPTT = savedInstanceState.getString("ptt");
            // The code is null only when no client was ever loaded, because nothing was saved
            // then. PintaPan trims pcCodCli and the other strings, so it is skipped in that case.
            if (pcCodCli !=null) PintaPan();
        }
        // Opens the client information screen with just the code and DE.
        btninfo.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View v) {
                Intent loIntent = new Intent(getActivity(), FrmInfoCli.class);
                Bundle b = new Bundle();
                String lcCodigo =pcCodCli;
                Integer liDE = piDE;
                b.putString("CODIGO", lcCodigo);
                b.putInt("DE", liDE);
                loIntent.putExtras(b);
                startActivity(loIntent);
            }
        });
        // Sends the client identity, route and the two CliSW flags to the data-protection screen.
        // CLINUEVO is fixed at false and the email at "". ObjetosPage does not touch pcPTC and
        // pcPTT, so they hold whatever the last CargaInicial set.
        btnDatos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent loIntent = new Intent(getActivity(), FrmProteccionDatos.class);
                Bundle b = new Bundle();
                String lcCodigo =pcCodCli;
                Integer liDE = piDE;
                b.putString("CODIGO", lcCodigo);
                b.putInt("DE", liDE);
                b.putString("NomFis",pcNomF);
                b.putString("Cif",pcCif);
                b.putString("PTC",pcPTC);
                b.putString("PTT",pcPTT);
                b.putInt("Ruta",piXXRuta);
                b.putBoolean("CLINUEVO",false);
                b.putString("email","");
                loIntent.putExtras(b);
                startActivity(loIntent);
            }
        });
        return rootView;
    }

    /**
     * Passes the code under "Cliente" together with DE and route. Unlike the consulta methods, it
     * does not check for a blank code first.
     */
    protected void ConsultaCondiciones() {
        Intent FrmAcotaCondiCli = new Intent(getActivity(), FrmAcotaCondiCli.class);
        Bundle b = new Bundle();
        b.putString("Cliente", pcCodCli);
        b.putInt("DE", piDE);
        b.putInt("Ruta", piXXRuta);
        FrmAcotaCondiCli.putExtras(b);
        startActivity(FrmAcotaCondiCli);
    }
    /**
     * Opens the camera screen with EsCliente set to true, plus the code and DE.
     */
    protected void IniciarCamara() {
        Intent loCamara = new Intent(getActivity(), FrmCamara.class);
        Bundle b = new Bundle();
        b.putBoolean("EsCliente",true);
        b.putString("Codigo", pcCodCli);
        b.putInt("DE", piDE);
        loCamara.putExtras(b);
        startActivity(loCamara);
    }
    public void CargaInicial(Cliente loCli, Entrega loEntrega, boolean lTienePCOB,
                             boolean lDos, boolean lTieneEST, String cUsu,
                             String cGenVar, boolean lSoloCobros) {
        pcCodCli =loCli.getCodigo();
        piDE=loCli.getDE();
        pcNomF=loCli.getNomFis();
        pcNomC=loCli.getNomCom();
        pcPers=loCli.getPersona();
        pcTelf1 = loCli.getTelefono1();
        pcTelf2 = loCli.getTelefono2();
        pcSig = loCli.getSigla();
        pcDom = loCli.getDomicilio();
        pcNum = loCli.getNumero();
        pcCodPos = loCli.getCodPos();
        pcPob = loCli.getPoblacion();
        pcCif = loCli.getCif();
        // CliSW must be non-null and at least 21 characters long, or substring throws, and this
        // method catches nothing. Index 19 is the 20th character and index 20 the 21st.
        pcPTC=loCli.getCliSW().substring(19,20);
        pcPTT=loCli.getCliSW().substring(20,21);
        this.plSoloCobros = lSoloCobros;
        // A null Entrega clears plEnt and all delivery fields through BorraEntrega, so no delivery
        // data survives from the previous client.
        if (loEntrega!=null){
            plEnt = true;
            pcEmail =loEntrega.getEmail();
            pcESig = loEntrega.getSigla();
            pcEDom = loEntrega.getDomicilio();
            pcENum = loEntrega.getNumero();
            pcECodPos = loEntrega.getCodPos();
            pcEPob = loEntrega.getPobla();
            pcDETlf= loEntrega.getTlf1();
            // getTlf2 must return non-null because it is trimmed. A blank value such as "   " is
            // stored as "", while any other value is stored untrimmed, so " 600" stays " 600".
            String lcTlf2 = loEntrega.getTlf2();;
            if (!lcTlf2.trim().equals(""))
                pcDETlf = pcDETlf ;
            else
                lcTlf2="";
            pcDETlf2=lcTlf2;
        } else {
            BorraEntrega();
        }
        plTienePC = lTienePCOB;
        plTieneES = lTieneEST;
        this.plDos=lDos;
        pcUsu = cUsu;
        pcGenVar=cGenVar;
        // Repaints at once, so this must not run before onCreateView has bound the views.
        PintaPan();
    }
    /**
     * Sets the route without repainting; it is read only when a screen is launched or the state is
     * saved.
     */
    void RecibeRuta(int piDato) {
        this.piXXRuta=piDato;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }
    private void consultaPCobro() {
        try{
            // A blank code makes the click do nothing. A null code throws inside the try and is
            // reported as a toast showing the exception message, as are failures of startActivity.
            if (!pcCodCli.trim().equals("")) {
                Intent loIntent = new Intent(getActivity(), FrmPendCobro.class);
                Bundle b = new Bundle();
                String lcCodigo = pcCodCli;
                int liDE = piDE;
                String lcNomF = pcNomF;
                String lcNomC = pcNomC;
                b.putString("Cliente", lcCodigo);
                b.putInt("DE", liDE);
                b.putString("NomF", lcNomF);
                b.putString("NomC", lcNomC);
                // This screen also receives the route; the risk screen below does not.
                b.putInt("Ruta",piXXRuta);
                loIntent.putExtras(b);
                startActivity(loIntent);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    private void consultaRiesgo() {
        try{
            // Same guard and error toast as consultaPCobro, but only code, DE and both names are
            // sent.
            if (!pcCodCli.trim().equals("")) {
                Intent loIntent = new Intent(getActivity(), FrmRiesgos.class);
                Bundle b = new Bundle();
                String lcCodigo = pcCodCli ;
                int liDE = piDE;
                String lcNomF = pcNomF;
                String lcNomC =   pcNomC ;
                b.putString("Cliente",lcCodigo);
                b.putInt("DE",liDE);
                b.putString("NomF",lcNomF);
                b.putString("NomC",lcNomC);
                loIntent.putExtras(b);
                startActivity(loIntent);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    private void consultaEstadisticas() {
        try{
            if (!pcCodCli.trim().equals("")) {
                Intent loIntent = new Intent(getActivity(), FrmEstadisticas.class);
                Bundle b = new Bundle();
                String lcCodigo =  pcCodCli;
                int liDE = piDE;
                String lcNomF = pcNomF;
                String lcNomC =  pcNomC ;
                b.putString("Cliente",lcCodigo);
                b.putInt("DE",liDE);
                b.putString("NomF",lcNomF);
                b.putString("NomC",lcNomC);
                // Besides the identity fields, the statistics screen gets the plDos flag and fixed
                // values: "Pegar" is "0" and "Prov" is "".
                b.putBoolean("DOS", plDos);
                b.putString("Pegar", "0");
                b.putString("Prov", "");
                loIntent.putExtras(b);
                startActivity(loIntent);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    public void lanzarMapa() {
        try{
            // Only pcEDom and pcDom are turned from null into "" before trimming. pcSig, pcNum,
            // pcPob and the postal codes are used as they are.
            pcDirMapa="";
            if (pcEDom==null)pcEDom="";
            if (pcDom==null)pcDom="";
            // A non-blank delivery domicile wins; otherwise the fiscal one is used if non-blank.
            // Spaces become '+' in the street, number and town only. For example, sigla "C",
            // street "Mayor Alta", number "12", town "San Juan" and postal code "28001" give
            // "C+Mayor+Alta,12,San+Juan,ES+28001".
            if (pcEDom.trim().equals(""))
                if (!pcDom.trim().equals(""))
                    pcDirMapa = pcSig + "+" + pcDom.replace(" ", "+") + "," + pcNum.replace(" ", "+") + "," + pcPob.replace(" ", "+") + ",ES+" + pcCodPos;
                else
                    pcDirMapa="";
            else
                pcDirMapa = pcSig + "+" + pcEDom.replace(" ", "+") + "," + pcENum.replace(" ", "+") + "," + pcEPob.replace(" ", "+") + ",ES+" + pcECodPos;
            // With neither address present, a toast reports that the client has no address and no
            // intent is sent.
            if (pcDirMapa.trim().equals(""))
                Toast.makeText(getActivity(),"El cliente no tiene dirección",Toast.LENGTH_LONG).show();
            else {
                // ACTION_VIEW hands the web maps place address to whatever app on the device
                // handles it.
                Intent loMapa = new Intent(Intent.ACTION_VIEW);
                loMapa.setData(Uri.parse("https://www.google.es/maps/place/" + pcDirMapa));
                startActivity(loMapa);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    public void lanzarWebAviso() {
        try{
            // A blank user shows a message and stops. A null user throws and is reported through
            // the catch toast.
            if (pcUsu.trim().equals(""))
                Toast.makeText(getActivity(),"Agente sin usuario vinculado",Toast.LENGTH_LONG).show();
            else {
                // The port is characters 35 to 39 of pcGenVar, trimmed, so " 1234" gives "1234".
                // pcGenVar must be at least 40 characters long; otherwise the exception ends up as
                // a toast.
                String lcPort = pcGenVar.substring(35,40).trim();
                // Builds an http address on the external host taken from FrmStart, at that port,
                // on the notes page. The query carries company, branch, user, client code and DE
                // padded to three digits. None of the values are URL-encoded here.
                String lcWebServiceUrl = "http://" + FrmStart.cshExterna.trim() + ":" + lcPort + "/notas/index.aspx?emp=" + FrmStart.cshEmpresa + "&del=" + FrmStart.cshDelegacion + "&usu=" + pcUsu + "&cli=" + pcCodCli + "&direnv=" + String.format(Locale.getDefault(), "%03d", piDE);
                Intent loWeb= new Intent(getActivity(), FrmWebView.class);
                Bundle b = new Bundle();
                b.putString("Direccion", lcWebServiceUrl);
                loWeb.putExtras(b);
                startActivity(loWeb);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }
    public void lanzarAviso() {
        try{
            // Same user check as lanzarWebAviso. The notes screen opens with piNumAvi set to 0 and
            // the client's code, DE and both names.
            if (pcUsu.trim().equals(""))
                Toast.makeText(getActivity(),"Agente sin usuario vinculado",Toast.LENGTH_LONG).show();
            else {
                Intent loNotas = new Intent(getActivity(), FrmNotas.class);
                loNotas.putExtra("Cliente", pcCodCli);
                loNotas.putExtra("DE", piDE);
                loNotas.putExtra("nomf", pcNomF);
                loNotas.putExtra("nomc", pcNomC);
                loNotas.putExtra("piNumAvi", 0);
                startActivity(loNotas);
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /** No delivery address: clears plEnt and the delivery fields. */
    private void BorraEntrega() {
        // Empty strings rather than null let lanzarMapa trim pcEDom and fall back to the fiscal
        // address.
        plEnt = false;
        pcEmail = "";
        pcESig = "";
        pcEDom = "";
        pcENum = "";
        pcECodPos = "";
        pcEPob = "";
        pcDETlf= "";
        pcDETlf2= "";
    }

    /**
     * Unlike CargaInicial, this leaves pcPTC, pcPTT, plDos, pcUsu, pcGenVar and plSoloCobros
     * untouched. A null loEntrega clears plEnt and the delivery fields, as CargaInicial does.
     */
    public void ObjetosPage( Cliente loCli,Entrega loEntrega, boolean lTienePCOB,
                             boolean lTieneEST) {
        pcCodCli =loCli.getCodigo();
        piDE=loCli.getDE();
        pcNomF=loCli.getNomFis();
        pcNomC=loCli.getNomCom();
        pcPers=loCli.getPersona();
        pcTelf1 = loCli.getTelefono1();
        pcTelf2 = loCli.getTelefono2();
        pcSig = loCli.getSigla();
        pcDom = loCli.getDomicilio();
        pcNum = loCli.getNumero();
        pcCodPos = loCli.getCodPos();
        pcPob = loCli.getPoblacion();
        pcCif = loCli.getCif();
        if (loEntrega!=null){
            plEnt = true;
            pcEmail =loEntrega.getEmail();
            pcESig = loEntrega.getSigla();
            pcEDom = loEntrega.getDomicilio();
            pcENum = loEntrega.getNumero();
            pcECodPos = loEntrega.getCodPos();
            pcEPob = loEntrega.getPobla();
            pcDETlf= loEntrega.getTlf1();
            // Same second-phone rule as CargaInicial: a blank value becomes "" and any other value
            // is kept untrimmed.
            String lcTlf2 = loEntrega.getTlf2();;
            if (!lcTlf2.trim().equals(""))
                pcDETlf = pcDETlf ;
            else
                lcTlf2="";
            pcDETlf2=lcTlf2;
        } else {
            BorraEntrega();
        }
        plTienePC = lTienePCOB;
        plTieneES = lTieneEST;
        // Repaints with the new client; the views must already exist.
        PintaPan();
    }

    private void PintaPan() {
        String lcTlf;
        // Header text, for example code " 4711 " with DE 3, gives "Datos Cliente 4711/003".
        // pcCodCli must be non-null.
        tvCod.setText("Datos Cliente " + pcCodCli.trim() + "/" + String.format(Locale.getDefault(), "%03d", piDE));
        tvFis.setText(pcNomF);
        tvCom.setText(pcNomC);
        tvTac.setText(pcPers);
        tvFis.setText(pcNomF);
        tvCom.setText(pcNomC);
        tvTac.setText(pcPers);
        // Each row is hidden first and shown only if the current client has that number, so a row
        // left visible by the previous client disappears.
        lyTelef1.setVisibility(View.GONE);
        if (!pcTelf1.trim().equals("")){
            lyTelef1.setVisibility(View.VISIBLE);
            tvtlf1.setText(pcTelf1);
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // The listener reads pcTelf1 when clicked.
            lyTelef1.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    String number =pcTelf1;
                    if (TextUtils.isEmpty(number)) return;
                    String dial = "tel:" + number;
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                }
            });
        }
        // The second delivery phone row is also reset here. The delivery rows are shown again only
        // in the plEnt branch below.
        lyTelef2.setVisibility(View.GONE);
        lyTelefEnt2.setVisibility(View.GONE);
        if (!pcTelf2.trim().equals("")){
            lyTelef2.setVisibility(View.VISIBLE);
            tvtlf2.setText(pcTelf2);
            lyTelef2.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    String number =pcTelf2;
                    if (TextUtils.isEmpty(number)) return;
                    String dial = "tel:" + number;
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                }
            });
        }
        // Composes "sigla/street,number", leaving out the slash or the comma part when sigla or
        // number is blank. "C", "Mayor", "12" gives "C/Mayor,12", and "", "Mayor", "" gives
        // "Mayor". The postal-code line is not trimmed: "28001" and "Madrid" give "28001 Madrid".
        String lcDom = pcSig.trim();
        if (!lcDom.trim().equals("")) lcDom = lcDom + "/";
        lcDom = lcDom + pcDom.trim();
        if (!pcNum.trim().equals(""))
            lcDom =  lcDom +"," + pcNum.trim();
        String lcPob =  pcCodPos + " " + pcPob;
        tvDF2.setText(lcDom);
        tvDF3.setText(lcPob);
        tvNif.setText(pcCif);
        // Reset before the branch so that a client without a delivery phone does not keep the
        // previous client's row.
        lyTelefEnt1.setVisibility(View.GONE);
        if (plEnt == true) {
            tvEma.setText(pcEmail);
            // The delivery address is built the same way as the fiscal one, from the delivery
            // fields.
            lcDom = pcESig.trim();
            if (!lcDom.trim().equals("")) lcDom = lcDom + "/";
            lcDom = lcDom + pcEDom.trim();
            if (!pcENum.trim().equals(""))
                lcDom = lcDom + "," + pcENum.trim();
            lcPob = pcECodPos + " " + pcEPob;
            // When the composed delivery line is blank, the label tvDE1 is hidden and both address
            // lines are cleared, even though plEnt is true.
            if (lcDom.trim().equals("")){
                tvDE1.setVisibility(View.GONE);
                tvDE2.setText("");
                tvDE3.setText("");
            } else {
                tvDE1.setVisibility(View.VISIBLE);
                tvDE2.setText(lcDom);
                tvDE3.setText(lcPob);
            }
            // pcDETlf must be non-null here; after a load with an Entrega it holds getTlf1().
            if (!pcDETlf.trim().equals("")){
                lyTelefEnt1.setVisibility(View.VISIBLE);
                lcTlf = pcDETlf;
                tvtlfEnt1.setText(lcTlf);
                lyTelefEnt1.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        String number =pcDETlf;
                        if (TextUtils.isEmpty(number)) return;
                        String dial = "tel:" + number;
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                    }
                });
            }
            // This row shows only when the second delivery phone is non-blank after the load's
            // blank-to-"" rule.
            if (!pcDETlf2.trim().equals("")){
                lyTelefEnt2.setVisibility(View.VISIBLE);
                lcTlf = pcDETlf2;
                tvtlfEnt2.setText(lcTlf);
                lyTelefEnt2.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        String number =pcDETlf2;
                        if (TextUtils.isEmpty(number)) return;
                        String dial = "tel:" + number;
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                    }
                });
            }
        } else {
            // Without a delivery record the label is hidden and the address and phone texts are
            // cleared. tvEma is not changed in this branch.
            tvDE1.setVisibility(View.GONE);
            tvDE2.setText("");
            tvDE3.setText("");
            tvDEtlf.setText("");
        }
        // Re-enabling btRiesgo here undoes LimpiaPage, which disables it.
        if (plTienePC==true)
            btPcob.setEnabled(true);
        else
            btPcob.setEnabled(false);
        if (plTieneES==true)
            btEstad.setEnabled(true);
        else
            btEstad.setEnabled(false);
        btRiesgo.setEnabled(true);
        String lcVar = pcGenVar;
        // pcGenVar must be non-null and at least 35 characters long; PintaPan has no try block, so
        // a shorter value throws out to the caller. A "0" at index 34 hides btnDatos. This code
        // only ever hides it, so a later client cannot bring it back.
        if (lcVar.substring(34,35).trim().equals("0"))
            btnDatos.setVisibility(View.GONE);
        // Like btnDatos above, btCondiciones is only ever disabled here and is not re-enabled by a
        // later repaint.
        if (plSoloCobros==true)
            btCondiciones.setEnabled(false);
        PintaDOS(plDos);
    }
    /**
     * The parameter hides the field of the same name; PintaPan passes the field's current value. A
     * true value selects the degradado background with the red text state, and false selects the
     * green one.
     */
    void PintaDOS( boolean plDos){
        try{
            if	(plDos) {
                lyCab.setBackgroundResource(R.drawable.degradado);
                // getResources throws when the fragment is not attached; the catch turns that into
                // a toast.
                btCancelar.setTextColor(getResources().getColor(R.drawable.state_textrojo));

            } else {
                lyCab.setBackgroundResource(R.drawable.degradado_verde);
                btCancelar.setTextColor(getResources().getColor(R.drawable.state_text));
            }
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * This blanks the client code, so the consulta buttons do nothing afterwards. It clears texts
     * and disables three buttons, hides the phone rows, but leaves header visibility as it was.
     */
    public void LimpiaPage() {
        try{
            // Only the code, DE and the two names are reset. Phones, addresses and flags keep the
            // last client's values. Because the code becomes "" rather than null, a later restore
            // in onCreateView calls PintaPan with those kept values.
            pcCodCli = "";
            piDE = 0;
            pcNomF = "";
            pcNomC = "";
            tvFis.setText("");
            tvCom.setText("");
            tvTac.setText("");
            tvTlf.setText("");
            tvtlf1.setText("");
            tvtlf2.setText("");
            tvtlfEnt1.setText("");
            tvtlfEnt2.setText("");
            tvDF2.setText("");
            tvDF3.setText("");
            tvNif.setText("");
            tvEma.setText("");
            tvDE2.setText("");
            tvDE3.setText("");
            btPcob.setEnabled(false);
            btEstad.setEnabled(false);
            btRiesgo.setEnabled(false);
            lyTelef1.setVisibility(View.GONE);
            lyTelef2.setVisibility(View.GONE);
            lyTelefEnt1.setVisibility(View.GONE);
            lyTelefEnt2.setVisibility(View.GONE);
        }catch(Exception e)
        {
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // Every field written here is read back under the same key in onCreateView. A new field
        // needs both a put here and a get there, or it is lost on recreation.
        super.onSaveInstanceState(savedState);

        savedState.putString("codigo",pcCodCli);
        savedState.putInt("DE",piDE);
        savedState.putString("nomF",pcNomF);
        savedState.putString("nomC",pcNomC);
        savedState.putString("pers",pcPers);
        savedState.putString("tlf1", pcTelf1);
        savedState.putString("tlf2",pcTelf2);
        savedState.putString("sig",pcSig);
        savedState.putString("dom",pcDom);
        savedState.putString("num",pcNum);
        savedState.putString("pob",pcPob);
        savedState.putString("codpos", pcCodPos);
        savedState.putString("cif",pcCif);
        savedState.putString("email", pcEmail);
        savedState.putString("esig",pcESig);
        savedState.putString("edom",pcEDom);
        savedState.putString("enum",pcENum);
        savedState.putString("epob",pcEPob);
        savedState.putString("ecodpos", pcECodPos);
        savedState.putBoolean("pc",plTienePC);
        savedState.putBoolean("es",plTieneES);
        savedState.putInt("ruta", piXXRuta);
        savedState.putString("usu", pcUsu);
        savedState.putString("DEtlf", pcDETlf);
        savedState.putString("genvar", pcGenVar);
        savedState.putBoolean("dos", plDos);
        savedState.putBoolean("solocobros", plSoloCobros);
        savedState.putBoolean("ent", plEnt);
        savedState.putString("DEtlf2", pcDETlf2);
        // These two are saved even when only ObjetosPage was used, so they may be null and restore
        // as null.
        savedState.putString("ptc", pcPTC);
        savedState.putString("ptt", pcPTT);
    }
}
