package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.AutoCompletaCLIAdapter;
import velvonex.adapters.ClientesListAdapter;
import velvonex.adapters.DocRecoAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPedCAB;
import velvonex.beans.Agente;
import velvonex.beans.Cliente;
import velvonex.beans.General;
import velvonex.beans.PedidosCab;

/**
 * Page 1 of FrmVPVentas: the client of the sale, chosen from the route (FrmRutero hands it over
 * through RecibeRutero) or searched here, its documents on the device, and a new sale or return
 * for it, entered in FrmVPArtVenta. A document of the list opens again to go on with it. From here
 * also a new client (FrmNuevoCli), the articles sold today (FrmArtVendidos) and the objectives
 * (FrmObjetivos).
 */
public class FrmVentas extends Fragment {

    private static final int REQ_DOCUMENTO = 1, REQ_NUEVOCLI = 2, REQ_VENDIDOS = 3;

    /** The page on screen, for the pager's back key (onBackPressed is static). */
    private static FrmVentas oVentas;

    llamadasActivity mllamar;

    private SQLiteDatabase db;
    private General oGeneral;
    private Agente oAgente;

    private LinearLayout lyIni;
    private AutoCompleteTextView etBuscar;
    private ListView lvClientes, lvDocumentos;
    private TextView tvCliente;
    private CheckBox chkDos;
    private ClientesListAdapter adClientes;

    private String pcCliente = "", pcNomFis = "";
    private int piDE;
    private boolean plDos;

    public interface llamadasActivity {
        public void MandaMarcaVentas2(boolean plDos);
        public void MandaRuta(int iRuta);
    }

    public static FrmVentas newInstance() {
        return new FrmVentas();
    }

    /** Back on the sales pager closes it. */
    public static void onBackPressed() {
        if ((oVentas != null) && (oVentas.getActivity() != null)) oVentas.getActivity().finish();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(activity instanceof llamadasActivity))
            throw new RuntimeException(activity.toString() + " debe implementar llamadasActivity");
        mllamar = (llamadasActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pantalla_ventas, container, false);
        oVentas = this;

        lyIni = (LinearLayout) v.findViewById(R.id.lyIni);
        etBuscar = (AutoCompleteTextView) v.findViewById(R.id.etBuscar);
        lvClientes = (ListView) v.findViewById(R.id.lvClientes);
        lvDocumentos = (ListView) v.findViewById(R.id.lvDocumentos);
        tvCliente = (TextView) v.findViewById(R.id.tvCliente);
        chkDos = (CheckBox) v.findViewById(R.id.chkDos);

        if ((db = AbreBD(getActivity())) != null) {
            try {
                oGeneral = new GestorGeneral(db).leeGeneral();
                oAgente = new GestorAgente(db).leeAgente(oGeneral.getAge());
                CargaClientes();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Each letter typed filters the clients by the field the settings choose.
        etBuscar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                if (adClientes != null) adClientes.getFilter().filter(s.toString().trim());
            }
        });

        // A client picked among the suggestions of the search box.
        etBuscar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cliente oCli = (Cliente) parent.getAdapter().getItem(position);
                EligeCliente(oCli.getCodigo(), oCli.getDE());
            }
        });

        lvClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClientesListAdapter ad = (ClientesListAdapter) parent.getAdapter();
                EligeCliente(ad.getCodigo(position), ad.getDE(position));
            }
        });

        // An open document goes on in the article entry; its code is "" until it is closed.
        lvDocumentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PedidosCab oDoc = (PedidosCab) parent.getAdapter().getItem(position);
                AbreDocumento(oDoc.getPedido(), oDoc.getEje(), oDoc.getSerie(), oDoc.getCentro(), oDoc.getTermi(),
                        oDoc.getNumero(), oDoc.getTipoDoc(), oDoc.getDocDoc(), oDoc.getDos());
            }
        });

        chkDos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PintaDOS(chkDos.isChecked());
                mllamar.MandaMarcaVentas2(plDos);
            }
        });

        ((Button) v.findViewById(R.id.btnVenta)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { NuevoDocumento("V"); }
        });
        ((Button) v.findViewById(R.id.btnDevolucion)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { NuevoDocumento("D"); }
        });
        ((Button) v.findViewById(R.id.btnNuevoCli)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { NuevoCliente(); }
        });
        ((Button) v.findViewById(R.id.btnArtVendidos)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FrmArtVendidos.class);
                i.putExtra("PedImp", false);
                startActivityForResult(i, REQ_VENDIDOS);
            }
        });
        // The objective kinds 1-7 by the names FrmObjetivos gives them, and its alert list (the
        // kind 3 objectives the client has not bought yet).
        ((Button) v.findViewById(R.id.btnObjetivos)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity()).setTitle("Objetivos").setItems(new String[]{"Ventas", "Ventas/Articulo",
                        "Articulos", "Manuales", "Caducados", "Personalizados", "Altas", "Avisos"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int iTipo) {
                        Intent i = new Intent(getActivity(), FrmObjetivos.class);
                        i.putExtra("objetivo", iTipo < 7 ? iTipo + 1 : 3);
                        i.putExtra("aviso", iTipo < 7 ? 0 : 1);
                        i.putExtra("codigo", pcCliente);
                        i.putExtra("de", piDE);
                        startActivity(i);
                    }
                }).show();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (db != null) db.close();
        if (oVentas == this) oVentas = null;
    }

    /**
     * The clients in the order the settings give (nomf, clicod, clidir or nomc), filtered by that
     * same field; "clicomienza" matches from the start of it instead of anywhere.
     */
    private void CargaClientes() {
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        // Tested in the order the settings page reads them; with none stored, the trade name.
        int iOpcion = 2;
        String cOrden = "fcCliNomCom";
        if (prefs.getBoolean("nomf", false)) { iOpcion = 1; cOrden = "fcCliNomFis"; }
        else if (prefs.getBoolean("clicod", false)) { iOpcion = 3; cOrden = "fcCliCod"; }
        else if (prefs.getBoolean("clidir", false)) { iOpcion = 4; cOrden = "fcCliDom"; }
        ArrayList<Cliente> aCli = new GestorCliente(db).leeClientes(cOrden);
        adClientes = new ClientesListAdapter(getActivity(), aCli, prefs.getBoolean("clicomienza", false), iOpcion);
        lvClientes.setAdapter(adClientes);
        etBuscar.setAdapter(new AutoCompletaCLIAdapter(getActivity(), new ArrayList<Cliente>(aCli)));
    }

    /** A client chosen by hand (not from the route): stored as the one on screen, as page 2 reads it. */
    private void EligeCliente(String cCli, int iDE) {
        new GestorGeneral(db).GrabaTipoEntrada("0", "1", "0", cCli, iDE);
        SeleccionaCliente(cCli, iDE);
    }

    /** The client of the sale: its name on screen and its documents below. */
    private void SeleccionaCliente(String cCli, int iDE) {
        try {
            Cliente oCli = new GestorCliente(db).leeCliente(cCli, String.valueOf(iDE));
            if (oCli == null) {
                Aviso(getActivity(), "Cliente " + cCli.trim() + " no existe");
                return;
            }
            pcCliente = oCli.getCodigo();
            piDE = oCli.getDE();
            pcNomFis = oCli.getNomFis().trim();
            tvCliente.setText(pcCliente.trim() + "/" + String.format(Locale.getDefault(), "%03d", piDE) + " " + pcNomFis);
            CargaDocumentos();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void CargaDocumentos() {
        ArrayList<PedidosCab> aDocs = new GestorPedCAB(db).leeDocumentos(pcCliente, piDE);
        lvDocumentos.setAdapter(new DocRecoAdapter(getActivity(), aDocs));
    }

    /** The route's client to visit, from page 0: it becomes the client of the sale. */
    public void RecibeRutero(String cCli, int iDE, int iRuta, int iOrden, boolean lRutero) {
        SeleccionaCliente(cCli, iDE);
        mllamar.MandaRuta(iRuta);
    }

    /** Marks the page (red background) when the documents go with the second mark ("Dos"). */
    public void PintaDOS(boolean plDos) {
        this.plDos = plDos;
        chkDos.setChecked(plDos);
        if (plDos)
            lyIni.setBackground(getResources().getDrawable(R.drawable.degradado_rojoclaro));
        else
            lyIni.setBackground(null);
    }

    /**
     * A new document for the client: an invoicing agent makes invoices (series FA, or FD for a
     * return), the others orders (PE, PD). It is written with the code "" and numbered after the
     * last of its series on this terminal.
     */
    private void NuevoDocumento(String cTipo) {
        if (pcCliente.trim().equals("")) {
            Aviso(getActivity(), "Seleccione antes un cliente");
            return;
        }
        try {
            boolean lFactura = new GestorAgente(db).EsFacturador(oGeneral.getAge());
            String cSerie = (lFactura ? "F" : "P") + (cTipo.equals("V") ? (lFactura ? "A" : "E") : "D");
            String cDocDoc = lFactura ? "Factura" : "Pedido";
            int iEje = oGeneral.getEje();
            int iCen = oAgente.getCentro();
            int iTer = Integer.parseInt(getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE)
                    .getString("emisor", "0").trim());
            GestorPedCAB gestorCAB = new GestorPedCAB(db);
            float dNum = gestorCAB.SiguienteNumero(iEje, cSerie, iCen, iTer);
            Date ahora = new Date();

            ContentValues cv = new ContentValues();
            cv.put("fcPedido", "");
            cv.put("fiEje", iEje);
            cv.put("fcSerie", cSerie);
            cv.put("fiCentro", iCen);
            cv.put("fiTermi", iTer);
            cv.put("fdNumero", dNum);
            cv.put("fcCliente", pcCliente);
            cv.put("fiDE", piDE);
            cv.put("fcDos", plDos ? "1" : "0");
            cv.put("fcDocDoc", cDocDoc);
            cv.put("fcTipoDoc", cTipo);
            cv.put("fcFechaMov", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(ahora));
            cv.put("fcHoraMov", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(ahora));
            cv.put("fcFacPenTRZ", "0");
            cv.put("fdDtoMer", 0f);
            gestorCAB.Crea(cv);

            AbreDocumento("", iEje, cSerie, iCen, iTer, dNum, cTipo, cDocDoc, plDos ? "1" : "0");
        } catch (Exception ex) {
            Aviso(getActivity(), ex.getMessage());
        }
    }

    /** The article entry of one document, with the extras FrmVPArtVenta and its pages read. */
    private void AbreDocumento(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String cTipo,
                               String cDocDoc, String cDos) {
        Bundle b = new Bundle();
        b.putString("Pedido", cPed);
        b.putInt("Ejercicio", iEje);
        b.putString("Serie", cSer);
        b.putInt("Centro", iCen);
        b.putString("Terminal", String.format(Locale.getDefault(), "%d", iTer));
        b.putFloat("Numero", dNum);
        b.putString("Tipo", cTipo);
        b.putString("DocDoc", cDocDoc);
        b.putString("Dos", cDos);
        b.putString("SRCD", "0");
        b.putInt("Tabnego", 0);
        b.putString("CodCli", pcCliente);
        b.putInt("DE", piDE);
        b.putString("NomFis", pcNomFis);
        b.putInt("DeciCan", oGeneral.getDeciCan());
        b.putInt("DeciPre", oGeneral.getDeciPre());
        b.putInt("DeciDto", oGeneral.getDeciDto());
        b.putInt("DeciPv", oGeneral.getDeciPV());
        b.putString("Modifica", "0");
        Intent i = new Intent(getActivity(), FrmVPArtVenta.class);
        i.putExtras(b);
        startActivityForResult(i, REQ_DOCUMENTO);
    }

    /** An empty new-client form; its answer becomes the client "NUEVO CLIE" of the sale. */
    private void NuevoCliente() {
        Bundle b = new Bundle();
        for (String k : new String[]{"nomf", "nomc", "tact", "dirr", "pobl", "codpo", "prov", "ciff", "telf", "dias",
                "frecu", "sigla", "email", "num", "motivo", "maper", "mcier", "taper", "tcier", "codigoBaja", "codigo", "check"})
            b.putString(k, "");
        b.putInt("tari", 1);
        b.putInt("agente", oGeneral.getAge());
        Intent i = new Intent(getActivity(), FrmNuevoCli.class);
        i.putExtras(b);
        startActivityForResult(i, REQ_NUEVOCLI);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_NUEVOCLI) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            pcCliente = "NUEVO CLIE";
            piDE = 0;
            pcNomFis = data.getStringExtra("nomf");
            new GestorGeneral(db).GrabaTipoEntrada("0", "1", "0", pcCliente, 0);
            tvCliente.setText(pcCliente + " " + pcNomFis);
            CargaDocumentos();
        }
        // A document chosen among the articles sold today opens again.
        if ((requestCode == REQ_VENDIDOS) && (resultCode == 1) && (data != null)) {
            String cPed = data.getStringExtra("documento");
            int iEje = data.getIntExtra("Ejercicio", 0), iCen = data.getIntExtra("Centro", 0), iTer = data.getIntExtra("Terminal", 0);
            String cSer = data.getStringExtra("Serie");
            float dNum = data.getFloatExtra("Numero", 0);
            String[] aCab = new GestorPedCAB(db).leeCliente(cPed, iEje, cSer, iCen, iTer, dNum);
            if (aCab != null) {
                SeleccionaCliente(aCab[0], Integer.parseInt(aCab[1]));
                AbreDocumento(cPed, iEje, cSer, iCen, iTer, dNum, aCab[3], aCab[4], plDos ? "1" : "0");
            }
        }
        if ((requestCode == REQ_DOCUMENTO) && !pcCliente.trim().equals("")) CargaDocumentos();
    }

    /** Opens the device's database as the other screens do; shows why and gives null when it cannot. */
    static SQLiteDatabase AbreBD(Context ctx) {
        try {
            return new GestorBD(ctx).getWritableDatabase();
        } catch (Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /** A notice that closes only with Aceptar. */
    static void Aviso(Context ctx, String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.app_name));
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
