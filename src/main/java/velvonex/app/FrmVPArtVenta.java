/*
 * Hosts a two-page swipe screen for an order: page 0 is a FrmLineas fragment and page 1 a
 * FrmLineasPedido fragment, both built from the same incoming extras bundle. The activity sits
 * between the two pages: callbacks from either fragment land here, and each one fetches the other
 * fragment from the adapter by index and calls into it or moves the pager. The order key read in
 * onCreate is kept in fields so PintamosLinea can forward it later. Every cast assumes FrmLineas
 * at index 0 and FrmLineasPedido at index 1, so the add order in onCreate must not change.
 */
package velvonex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.beans.PedidosLin;

public class FrmVPArtVenta extends FragmentActivity implements FrmLineas.PintarListener, FrmLineasPedido.llamadasActivity {

    /**
     * Holds the two page fragments; indexes 0 and 1 are cast to FrmLineas and FrmLineasPedido in
     * every callback below, so the order of addFragment calls fixes these types.
     */
    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;
    /**
     * The fields from here down to pcDos form the order key; they are copied from the extras once
     * in onCreate and passed unchanged to FrmLineasPedido.DibujaLinea each time PintamosLinea
     * draws.
     */
    private String pcShPedido;
    private int piShEjercicio;
    private String pcShSerie;
    private int piShCentro;
    private String pcShEmisor;
    private float pdShNumero;
    private String pcShTipoDoc;
    private String pcShDocDoc;
    private String pcDos;
    private String pcShSRCD;
    private int piTabNego;
    private int piDE;
    private String pcCliente;
    private String pcNomFis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpart);

        // Obtenemos el Bundle de datos enviado desde la otra pantalla...
        Bundle bundle = this.getIntent().getExtras();
        // getExtras() is used without a null check, so the launching intent must carry extras; any
        // missing key reads as null for getString and 0 for getInt and getFloat.
        pcShPedido = bundle.getString("Pedido");
        piShEjercicio = bundle.getInt("Ejercicio");
        pcShSerie = bundle.getString("Serie");
        piShCentro = bundle.getInt("Centro");
        pcShEmisor = bundle.getString("Terminal");
        pdShNumero = bundle.getFloat("Numero");
        pcShTipoDoc = bundle.getString("Tipo");
        pcShDocDoc = bundle.getString("DocDoc");
        pcDos = bundle.getString("Dos");
        pcShSRCD = bundle.getString("SRCD");
        piTabNego = bundle.getInt("Tabnego");
        pcCliente = bundle.getString("CodCli");
        piDE = bundle.getInt("DE");
        pcNomFis = bundle.getString("NomFis");

        pagerr = (ViewPager) findViewById(R.id.pager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // Both fragments receive the same extras bundle; the second argument is the page index
        // given to each one.
        adapter.addFragment(FrmLineas.newInstance(bundle, 0));
        adapter.addFragment(FrmLineasPedido.newInstance(bundle, 1));
        pagerr.setAdapter(adapter);
        pagerr.setCurrentItem(0);
        try {
            pagerr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int prevPage = -1;

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // Acts only when a drag starts, before any page change: a drag from page 0
                    // calls OcultaTeclado on the page-1 fragment, and a drag from page 1 calls
                    // CargarLineasPed on it and then VerTeclado on the page-0 fragment.
                    if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                        prevPage = pagerr.getCurrentItem(); //store current page
                        if (prevPage == 0) {
                            FrmLineasPedido frm1 = (FrmLineasPedido) adapter.getItem(1);
                            frm1.OcultaTeclado();
                        }
                        if (prevPage == 1) {
                            FrmLineasPedido frm1 = (FrmLineasPedido) adapter.getItem(1);
                            frm1.CargarLineasPed();
                            FrmLineas frm = (FrmLineas) adapter.getItem(0);
                            frm.VerTeclado();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Tells FrmLineas through ArrasTrado which page is now showing: false for page
                    // 0, true for page 1.
                    if (position == 0) {
                        FrmLineas frm = (FrmLineas) adapter.getItem(0);
                        frm.ArrasTrado(false);
                    }
                    if (position == 1) {
                        FrmLineas frm = (FrmLineas) adapter.getItem(0);
                        frm.ArrasTrado(true);
                    }
                }

            });

        } catch (final Exception e) {
            Toast.makeText(FrmVPArtVenta.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // On page 0 Back is handed to FrmLineas.backButtonWasPressed and super is not called here;
        // on any later page it steps back one page, e.g. 1 becomes 0.
        if (pagerr.getCurrentItem() == 0) {
            FrmLineas frm = (FrmLineas) adapter.getItem(0);
            frm.backButtonWasPressed();
        } else {
            pagerr.setCurrentItem(pagerr.getCurrentItem() - 1);
        }
    }

    @Override
    public void MoveraLineas() {
        // MoveraLineas and MoveraSRCD both switch to page 1.
        pagerr.setCurrentItem(1);
    }

    @Override
    public void ConSultaExisWV(ArrayList<PedidosLin> Lista_pedlin) {
    }

    @Override
    public void Volver() {
        // Returns the pager to page 0.
        pagerr.setCurrentItem(0);
    }

    @Override
    public void ModificaLin(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String cModi, int iLin, int iSub, String cDos) {
        // A line number of 0 is ignored; otherwise the line and subline go to FrmLineas.Modifica
        // and the pager animates back to page 0 so that page shows the line.
        if (iLin != 0) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("Pedido", cPed);
                bundle.putInt("Ejercicio", iEje);
                bundle.putString("Serie", cSer);
                bundle.putInt("Centro", iCen);
                // Terminal is stored as text, formatted as a decimal integer, e.g. 7 becomes "7".
                bundle.putString("Terminal", String.format(Locale.getDefault(), "%d", iTer));
                bundle.putFloat("Numero", dNum);
                bundle.putString("Tipo", pcShTipoDoc);
                bundle.putString("SRCD", pcShSRCD);
                bundle.putString("Modifica", "1");
                bundle.putInt("Linea", iLin);
                bundle.putInt("SubLinea", iSub);
                bundle.putInt("Tabnego", piTabNego);
                bundle.putString("Dos", cDos);
                FrmLineas frm = (FrmLineas) adapter.getItem(0);
                frm.Modifica(iLin, iSub);
                pagerr.setCurrentItem(0, true);
            } catch (final Exception e) {
                Toast.makeText(FrmVPArtVenta.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void AnulaLin(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum, String cModi, int iLin, int iSub, String cDos) {
        // Same flow as ModificaLin but marks the bundle with Anula and calls FrmLineas.Anula; a
        // line number of 0 does nothing.
        if (iLin != 0) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("Pedido", cPed);
                bundle.putInt("Ejercicio", iEje);
                bundle.putString("Serie", cSer);
                bundle.putInt("Centro", iCen);
                bundle.putString("Terminal", String.format(Locale.getDefault(), "%d", iTer));
                bundle.putFloat("Numero", dNum);
                bundle.putString("Tipo", pcShTipoDoc);
                bundle.putString("SRCD", pcShSRCD);
                bundle.putString("Anula", "1");
                bundle.putInt("Linea", iLin);
                bundle.putInt("SubLinea", iSub);
                bundle.putInt("Tabnego", piTabNego);
                bundle.putString("Dos", cDos);
                FrmLineas frm = (FrmLineas) adapter.getItem(0);
                frm.Anula(iLin, iSub);
                pagerr.setCurrentItem(0, true);
            } catch (final Exception e) {
                Toast.makeText(FrmVPArtVenta.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void PintamosLinea(int position, SQLiteDatabase db) {
        // Position 0 draws nothing; for any other position FrmLineasPedido.DibujaLinea receives
        // the stored order key plus the caller's open database, which this method passes through
        // without closing.
        if (position != 0) {
            try {
                FrmLineasPedido frm = (FrmLineasPedido) adapter.getItem(1);
                frm.DibujaLinea(pcShPedido, piShEjercicio, pcShSerie, piShCentro, pcShEmisor, pdShNumero, pcShTipoDoc, pcShDocDoc, pcDos, db);
                FrmLineas frma = (FrmLineas) adapter.getItem(0);
            } catch (final Exception e) {
                Toast.makeText(FrmVPArtVenta.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public ArrayList<PedidosLin> ObtenerLineas() {
        // Returns what ListaLinPed on the page-1 fragment yields at call time.
        FrmLineasPedido frm = (FrmLineasPedido) adapter.getItem(1);
        frm.ListaLinPed();
        return frm.ListaLinPed();
    }

    @Override
    public void MoveraSRCD() {
        pagerr.setCurrentItem(1);
    }

    /**
     * Shows a modal message that only its single Aceptar button can dismiss, because
     * setCancelable(false) makes Back and outside taps ignore it.
     */
    public void Aviso(String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FrmVPArtVenta.this);
        builder.setTitle("Teradroid (Empresa Ejemplo)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

}
