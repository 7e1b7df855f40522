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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.AdaptadorAgruProm;
import velvonex.adapters.AutoCompletaAdapter;
import velvonex.adapters.ListViewPromAdapter;
import velvonex.adapters.LotPromAdapter;
import velvonex.adapters.SugeAdapter;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorLotProm;
import velvonex.bbdd.GestorPedCAB;
import velvonex.bbdd.GestorPedLIN;
import velvonex.beans.AgruPromLin;
import velvonex.beans.Articulo;
import velvonex.beans.Cliente;
import velvonex.beans.Combo;
import velvonex.beans.LotesPromA;
import velvonex.beans.MdShared;
import velvonex.beans.PedidosLin;

/**
 * Page 0 of FrmVPArtVenta: the article entry of a document. The article comes by code, by barcode
 * (CODBARR) or from the catalogue (FrmGridViewCata with CODIGO 1, which leaves the pick in the
 * settings "codigoArt"/"presentacion"), or from the client's suggested articles; the price is the
 * client's tariff, and quantity, price and discount are rounded to the document's decimals. Each
 * line is written in PEDIDOSLIN (a sale positive, a return negative) and page 1 redraws the lines.
 * The client's statistics (FrmEstadisticas in paste mode) give an article too. A promotion lot or
 * grouping chosen below puts its lines in the document with its key. A line of page 1 comes back
 * here to be changed (Modifica) or is deleted (Anula). "Totales" opens FrmTotales, which closes the
 * document.
 */
public class FrmLineas extends Fragment {

    private static final int REQ_CATALOGO = 1, REQ_TOTALES = 2, REQ_ESTADISTICAS = 3;

    PintarListener mllamar;

    private SQLiteDatabase db;
    private GestorPedLIN gestorPEDLIN;
    private GestorArt gestorART;

    private AutoCompleteTextView etCodigo;
    private EditText etCantidad, etPrecio, etDto;
    private TextView tvDescripcion;
    private ListView lvSugeridos;

    private String pcShPedido, pcShSerie, pcShEmisor, pcShTipoDoc, pcShDocDoc, pcDos, pcCliente, pcNomFis;
    private int piShEjercicio, piShCentro, piTer, piDE, piTarifa = 1;
    private float pdShNumero;
    private int piDeciCan, piDeciPre, piDeciDto;
    /** The article on screen, as its line takes it (null when none). */
    private ContentValues oArticulo;
    /** Line and subline being changed; 0 for a new line. */
    private int piModLinea, piModSubLinea;

    public interface PintarListener {
        public void MoveraSRCD();
        public ArrayList<PedidosLin> ObtenerLineas();
        public void PintamosLinea(int position, SQLiteDatabase db);
    }

    public static FrmLineas newInstance(Bundle b, int iIndex) {
        FrmLineas myFragment = new FrmLineas();
        if (b != null) myFragment.setArguments(b);
        return myFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(activity instanceof PintarListener))
            throw new ClassCastException(activity.toString() + " se debe implementar PintarListener");
        mllamar = (PintarListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pantalla_lineas, container, false);

        Bundle b = getArguments();
        pcShPedido = b.getString("Pedido");
        piShEjercicio = b.getInt("Ejercicio");
        pcShSerie = b.getString("Serie");
        piShCentro = b.getInt("Centro");
        pcShEmisor = b.getString("Terminal");
        piTer = Integer.parseInt(pcShEmisor.trim());
        pdShNumero = b.getFloat("Numero");
        pcShTipoDoc = b.getString("Tipo");
        pcShDocDoc = b.getString("DocDoc");
        pcDos = b.getString("Dos");
        pcCliente = b.getString("CodCli");
        piDE = b.getInt("DE");
        pcNomFis = b.getString("NomFis");
        piDeciCan = b.getInt("DeciCan");
        piDeciPre = b.getInt("DeciPre");
        piDeciDto = b.getInt("DeciDto");

        etCodigo = (AutoCompleteTextView) v.findViewById(R.id.etCodigo);
        etCantidad = (EditText) v.findViewById(R.id.etCantidad);
        etPrecio = (EditText) v.findViewById(R.id.etPrecio);
        etDto = (EditText) v.findViewById(R.id.etDto);
        tvDescripcion = (TextView) v.findViewById(R.id.tvDescripcion);
        lvSugeridos = (ListView) v.findViewById(R.id.lvSugeridos);

        ((TextView) v.findViewById(R.id.tvDocumento)).setText(pcShDocDoc + " " + pcShSerie + "/"
                + String.format(Locale.getDefault(), "%.0f", pdShNumero) + (pcShTipoDoc.trim().equals("D") ? " (Devolución)" : "")
                + "  " + pcCliente.trim() + " " + pcNomFis);
        if (pcDos.trim().equals("1"))
            ((LinearLayout) v.findViewById(R.id.lyIni)).setBackground(getResources().getDrawable(R.drawable.degradado_rojoclaro));

        if ((db = FrmVentas.AbreBD(getActivity())) != null) {
            gestorPEDLIN = new GestorPedLIN(db);
            gestorART = new GestorArt(db);
            try {
                Cliente oCli = new GestorCliente(db).leeCliente(pcCliente, String.valueOf(piDE));
                if (oCli != null) piTarifa = oCli.getTarifa();
                CargaSugeridos();
                etCodigo.setAdapter(new AutoCompletaAdapter(getActivity(), gestorART.leeTodos()));
                // The promotions in force: lots (their articles through the row's button) and groupings.
                GestorLotProm gestorLP = new GestorLotProm(db);
                ((ListView) v.findViewById(R.id.lvLotes)).setAdapter(new LotPromAdapter(getActivity(), gestorLP.leeLotes()));
                ((ListView) v.findViewById(R.id.lvAgrupaciones)).setAdapter(new ListViewPromAdapter(getActivity(), gestorLP.leeAgrupaciones()));
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // Leaving the code field looks the article up, so its description and price show.
        etCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !etCodigo.getText().toString().trim().equals("")) BuscaArticulo(-1);
            }
        });

        ((Button) v.findViewById(R.id.btnCatalogo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The catalogue with the pick button: not browsing, and reached by families. The
                // pick comes back in "codigoArt", emptied first.
                getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE).edit()
                        .putBoolean("siCata", false).putBoolean("filtros", false).remove("codigoArt").commit();
                Intent i = new Intent(getActivity(), FrmGridViewCata.class);
                i.putExtra("CODIGO", 1);
                startActivityForResult(i, REQ_CATALOGO);
            }
        });

        // The client's statistics, whose article chosen is pasted here.
        ((Button) v.findViewById(R.id.btnEstadisticas)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FrmEstadisticas.class);
                i.putExtra("Cliente", pcCliente);
                i.putExtra("DE", piDE);
                i.putExtra("NomF", pcNomFis);
                i.putExtra("DOS", pcDos.trim().equals("1"));
                i.putExtra("Pegar", "1");
                i.putExtra("Prov", "");
                startActivityForResult(i, REQ_ESTADISTICAS);
            }
        });

        ((ListView) v.findViewById(R.id.lvLotes)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GrabaLote(((LotPromAdapter) parent.getAdapter()).getNumero(position));
            }
        });

        ((ListView) v.findViewById(R.id.lvAgrupaciones)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListViewPromAdapter ad = (ListViewPromAdapter) parent.getAdapter();
                EligeAgrupacion(ad.getCodigo(position), ((Combo) ad.getItem(position)).getNom());
            }
        });

        ((Button) v.findViewById(R.id.btnAceptar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GrabaLinea();
            }
        });

        ((Button) v.findViewById(R.id.btnTotales)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Totales();
            }
        });

        // An article picked among the suggestions of the search box.
        etCodigo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuscaArticulo(((Articulo) parent.getAdapter().getItem(position)).getPrese());
            }
        });

        lvSugeridos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SugeAdapter ad = (SugeAdapter) parent.getAdapter();
                etCodigo.setText(ad.getArt(position).trim(), false);
                BuscaArticulo(ad.getPress(position));
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (db != null) db.close();
    }

    private void CargaSugeridos() {
        lvSugeridos.setAdapter(new SugeAdapter(getActivity(), gestorART.leeSugeridos(pcCliente, piDE, pcShPedido,
                piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero)));
    }

    /**
     * Looks up the article typed: by its code (presentation iPrese, or its first one with -1), or
     * else as a barcode. Shows its description and the client's tariff price; false when unknown.
     */
    private boolean BuscaArticulo(int iPrese) {
        String cCod = etCodigo.getText().toString().trim();
        oArticulo = gestorART.lineaVenta(cCod, iPrese, piTarifa);
        if (oArticulo == null) {
            String[] aEan = gestorART.leeEAN(cCod);
            if (aEan != null) oArticulo = gestorART.lineaVenta(aEan[0], Integer.parseInt(aEan[1].trim()), piTarifa);
        }
        if (oArticulo == null) {
            tvDescripcion.setText("");
            return false;
        }
        etCodigo.setText(oArticulo.getAsString("fcArticulo").trim(), false);
        tvDescripcion.setText(oArticulo.getAsString("fcDesc").trim() + " ("
                + String.format(Locale.getDefault(), "%03d", oArticulo.getAsInteger("fiPress")) + ")");
        if (piModLinea == 0)
            etPrecio.setText(Edita(oArticulo.getAsFloat("fdPrecio"), piDeciPre));
        return true;
    }

    /**
     * Writes the line on screen (a new one, or the one being changed). Refused: an unknown
     * article, or a quantity of zero.
     */
    private void GrabaLinea() {
        try {
            if (etCodigo.getText().toString().trim().equals("")) {
                FrmVentas.Aviso(getActivity(), "Introduzca el artículo");
                return;
            }
            // The article on screen (its presentation and the price typed) is kept while the code
            // typed is still its article's.
            boolean lMismo = (oArticulo != null) && oArticulo.getAsString("fcArticulo").trim().equals(etCodigo.getText().toString().trim());
            if (!lMismo && !BuscaArticulo(-1)) {
                FrmVentas.Aviso(getActivity(), "Artículo " + etCodigo.getText().toString().trim() + " no existe");
                return;
            }
            float dCan = MdShared.Redondea(MdShared.StringToFloat(etCantidad.getText().toString()), piDeciCan);
            if (dCan == 0) {
                FrmVentas.Aviso(getActivity(), "La cantidad no puede ser cero");
                return;
            }
            ContentValues cv = new ContentValues(oArticulo);
            Cantidades(cv, dCan, MdShared.StringToFloat(etPrecio.getText().toString()), "%",
                    MdShared.StringToFloat(etDto.getText().toString()));
            if (piModLinea != 0) {
                gestorPEDLIN.ModificaLinea(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero,
                        piModLinea, piModSubLinea, cv);
            } else {
                NuevaLinea(cv, SiguienteLinea(), 0, "", "");
            }
            Limpia();
            CargaSugeridos();
            mllamar.PintamosLinea(1, db);
        } catch (Exception ex) {
            FrmVentas.Aviso(getActivity(), ex.getMessage());
        }
    }

    /**
     * The quantities of a line (a return takes them negative), its price and its discount (cTDto
     * "%" a percentage, "I" an amount), rounded to the document's decimals.
     */
    private void Cantidades(ContentValues cv, float dCan, float dPre, String cTDto, float dDto) {
        dCan = MdShared.Redondea(dCan, piDeciCan);
        if (pcShTipoDoc.trim().equals("D")) dCan = -Math.abs(dCan);
        cv.put("fdPrecio", MdShared.Redondea(dPre, piDeciPre));
        cv.put("fdCan", dCan);
        cv.put("fdCanLog", dCan);
        cv.put("fdCANCsm", 0f);
        cv.put("fiUnd", 0);
        cv.put("fcSiUnd", "0");
        cv.put("fcTDto", cTDto);
        cv.put("fdDto", MdShared.Redondea(dDto, piDeciDto));
    }

    private int SiguienteLinea() {
        return gestorPEDLIN.SiguienteLinea(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero);
    }

    /** Writes cv as line iLin/iSub of the document, with the key of the promotion lot or grouping it belongs to. */
    private void NuevaLinea(ContentValues cv, int iLin, int iSub, String cClaveLP, String cClaveAP) {
        cv.put("fcPed", pcShPedido);
        cv.put("fiEje", piShEjercicio);
        cv.put("fcSer", pcShSerie);
        cv.put("fiCen", piShCentro);
        cv.put("fiTer", piTer);
        cv.put("fdNum", pdShNumero);
        cv.put("fiLinea", iLin);
        cv.put("fiSubLinea", iSub);
        cv.put("fcRecu", "");
        cv.put("fcTeleventa", "0");
        cv.put("fiProm", 0);
        cv.put("fiCoETip", 0);
        cv.put("fiOfeTip", 0);
        cv.put("fiPrETipo", 0);
        cv.put("fcOfeCla", "");
        cv.put("fcPrECla", "");
        cv.put("fcInci", "000");
        cv.put("fcClaveLP", cClaveLP);
        cv.put("fcClaveAP", cClaveAP);
        cv.put("fcDesc1", "");
        cv.put("fcClasesART", "");
        cv.put("fdPrEExterna", 0f);
        cv.put("fcPrERefeEsta", "");
        gestorPEDLIN.GrabaLinea(cv);
    }

    /**
     * Promotion lot iNum into the document: a line ("***") with a subline for each article of the lot, at
     * its quantity and, by the lot's kind, with a discount (D), an amount off (I), a price (P) or as
     * a gift (R). Each carries the lot's key: "LP", the lot (6 digits), the line (3) and the lots
     * taken (3), as LinPedListAdapter and FrmObjetivos read it.
     */
    private void GrabaLote(int iNum) {
        try {
            int iLin = SiguienteLinea(), iSub = 0;
            String cClave = String.format(Locale.getDefault(), "LP%06d%03d%03d", iNum, iLin, 1);
            GestorLotProm gestorLP = new GestorLotProm(db);
            for (LotesPromA oArt : gestorLP.leeArticulosLote(iNum)) {
                ContentValues cv = gestorART.lineaVenta(oArt.getcCod(), oArt.getiPress(), piTarifa);
                if (cv == null) continue;
                if (iSub == 0) {
                    // The lot's own line ("***", subline 0, one lot at no price, in its first
                    // article's tax kind) that its articles hang from, as FrmObjetivos counts it.
                    ContentValues cvLote = new ContentValues();
                    cvLote.put("fcArticulo", "***");
                    cvLote.put("fiPress", 0);
                    cvLote.put("fcDesc", gestorLP.DescripcionLote(iNum));
                    cvLote.put("fcPelTipoIva", cv.getAsString("fcPelTipoIva"));
                    Cantidades(cvLote, 1, 0, "%", 0);
                    NuevaLinea(cvLote, iLin, iSub++, cClave, "");
                }
                String cTip = oArt.getcTip().trim();
                Cantidades(cv, oArt.getdCan(), cTip.equals("P") ? oArt.getdVal() : cv.getAsFloat("fdPrecio"), cTip.equals("I") ? "I" : "%",
                        cTip.equals("R") ? 100f : (cTip.equals("D") || cTip.equals("I") ? oArt.getdVal() : 0f));
                NuevaLinea(cv, iLin, iSub++, cClave, "");
            }
            CargaSugeridos();
            mllamar.PintamosLinea(1, db);
        } catch (Exception ex) {
            FrmVentas.Aviso(getActivity(), ex.getMessage());
        }
    }

    /**
     * The article lines of grouping cAgru to be given their quantities (AdaptadorAgruProm in
     * selection mode: a tap asks for a line's quantity). Aceptar puts each line with a quantity
     * into the document at the client's tariff, with the grouping's key: its code, a tab and its
     * first line, as LinPedListAdapter and FrmObjetivos read it.
     */
    private void EligeAgrupacion(final String cAgru, String cNom) {
        final ArrayList<AgruPromLin> aLin = new GestorLotProm(db).leeLineasAgrupacion(cAgru);
        final AdaptadorAgruProm ad = new AdaptadorAgruProm(getActivity(), aLin, true);
        ListView lv = new ListView(getActivity());
        lv.setAdapter(ad);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final EditText et = new EditText(getActivity());
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                new AlertDialog.Builder(getActivity()).setTitle("Cantidad " + ad.getCodigo(position).trim()).setView(et)
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ad.setCan(position, MdShared.StringToFloat(et.getText().toString()));
                                ad.notifyDataSetChanged();
                            }
                        }).setNegativeButton("Cancelar", null).show();
            }
        });
        new AlertDialog.Builder(getActivity()).setTitle(cNom).setView(lv)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String cClave = cAgru.trim() + "\t" + String.format(Locale.getDefault(), "%03d", SiguienteLinea());
                            for (AgruPromLin oLin : aLin) {
                                if (oLin.getdCantidad() == 0) continue;
                                ContentValues cv = gestorART.lineaVenta(oLin.getcCodigo(), oLin.getiMas(), piTarifa);
                                if (cv == null) continue;
                                Cantidades(cv, oLin.getdCantidad(), cv.getAsFloat("fdPrecio"), "%", 0f);
                                NuevaLinea(cv, SiguienteLinea(), 0, "", cClave);
                            }
                            CargaSugeridos();
                            mllamar.PintamosLinea(1, db);
                        } catch (Exception ex) {
                            FrmVentas.Aviso(getActivity(), ex.getMessage());
                        }
                    }
                }).setNegativeButton("Cancelar", null).show();
    }

    private void Limpia() {
        oArticulo = null;
        piModLinea = 0;
        piModSubLinea = 0;
        etCodigo.setText("", false);
        etCantidad.setText("");
        etPrecio.setText("");
        etDto.setText("");
        tvDescripcion.setText("");
    }

    /** The totals of the document, which close it; a document without lines has none. */
    private void Totales() {
        if (!gestorPEDLIN.HayLineas(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero)) {
            FrmVentas.Aviso(getActivity(), "Documento sin líneas");
            return;
        }
        Intent i = new Intent(getActivity(), FrmTotales.class);
        i.putExtra("pedido", pcShPedido);
        i.putExtra("ejercicio", piShEjercicio);
        i.putExtra("serie", pcShSerie);
        i.putExtra("centro", piShCentro);
        i.putExtra("emisor", String.format(Locale.getDefault(), "%02d", piTer));
        i.putExtra("numero", pdShNumero);
        i.putExtra("tipo", pcShDocDoc);
        i.putExtra("SWDocReco", "0");
        startActivityForResult(i, REQ_TOTALES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The article picked in the catalogue travels in the settings; the catalogue itself closes
        // without a result when the pick is made further down its chain of screens.
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
        if ((requestCode == REQ_CATALOGO) && !prefs.getString("codigoArt", "").trim().equals(""))
            Pega(prefs.getString("codigoArt", ""), Integer.parseInt(prefs.getString("presentacion", "-1").trim()));
        // The article of the statistics, to be pasted.
        if ((requestCode == REQ_ESTADISTICAS) && (resultCode == Activity.RESULT_OK) && (data != null))
            Pega(data.getStringExtra("codigo"), data.getIntExtra("prese", -1));
        // The document is closed: back to the sales page.
        if ((requestCode == REQ_TOTALES) && (resultCode == Activity.RESULT_OK)) getActivity().finish();
    }

    /** Article cCod in presentation iPrese on screen, its quantity to be typed. */
    private void Pega(String cCod, int iPrese) {
        etCodigo.setText(cCod.trim(), false);
        BuscaArticulo(iPrese);
        etCantidad.requestFocus();
    }

    /** Line iLin/iSub of page 1 back on screen to be changed. */
    public void Modifica(int iLin, int iSub) {
        String[] aLin = gestorPEDLIN.leeLinea(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero, iLin, iSub);
        if (aLin == null) return;
        piModLinea = 0;
        etCodigo.setText(aLin[0].trim(), false);
        BuscaArticulo(Integer.parseInt(aLin[1]));
        piModLinea = iLin;
        piModSubLinea = iSub;
        etCantidad.setText(Edita(Math.abs(Float.parseFloat(aLin[2])), piDeciCan));
        etPrecio.setText(Edita(Float.parseFloat(aLin[3]), piDeciPre));
        etDto.setText(Edita(Float.parseFloat(aLin[4]), piDeciDto));
    }

    /** Deletes line iLin/iSub (a line takes its sublines with it); page 1 reloads itself. */
    public void Anula(int iLin, int iSub) {
        gestorPEDLIN.AnulaLinea(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero, iLin, iSub);
        CargaSugeridos();
    }

    /** Whether page 1 (the lines) is the one on screen. */
    public void ArrasTrado(boolean lArrastrado) {
        if (!lArrastrado) VerTeclado();
    }

    public void VerTeclado() {
        if (etCodigo == null) return;
        etCodigo.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etCodigo, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Back on the entry page leaves the document as it is, open for later; a new document left
     * without lines is deleted.
     */
    public void backButtonWasPressed() {
        if (pcShPedido.trim().equals("")
                && !gestorPEDLIN.HayLineas(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero))
            new GestorPedCAB(db).Borra(pcShPedido, piShEjercicio, pcShSerie, piShCentro, piTer, pdShNumero);
        getActivity().finish();
    }

    /** A number for an entry field, with iDeci decimals and no grouping, as StringToFloat reads it back. */
    private static String Edita(float dValor, int iDeci) {
        return String.format(Locale.getDefault(), "%." + iDeci + "f", dValor);
    }
}
