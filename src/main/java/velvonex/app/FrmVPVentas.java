/*
 * Runs the three-page sales screen: page 0 is the FrmRutero route list, page 1 FrmVentas and page
 * 2 FrmVentas2. The activity opens on page 1. Each time page 2 is selected, the listener reopens
 * the local database and reads the General record, the agent, the user code, and the current
 * client and delivery point. It also counts statistics and pending-collection rows for that
 * client, then either loads the results into FrmVentas2 or jumps back to page 1. The flags it
 * fills are fields shared with the callbacks that FrmVentas, FrmVentas2 and FrmRutero call, and
 * each database use opens and closes the db field around it.
 */
package velvonex.app;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.bbdd.GestorAgente;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorCliente;
import velvonex.bbdd.GestorEntrega;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Agente;
import velvonex.beans.Cliente;
import velvonex.beans.Entrega;
import velvonex.beans.General;
import velvonex.beans.MdShared;

public class FrmVPVentas extends FragmentActivity implements FrmVentas.llamadasActivity, FrmVentas2.llamadasActivity, FrmRutero.PasaParam  {
    MyFragmentPagerAdapter adapter;
    /**
     * myBDAdapter and db are replaced by each AbrirBD call and closed right after each block that
     * uses them. They are never kept open between page changes.
     */
    private GestorBD myBDAdapter;
    private SQLiteDatabase db;
    private GestorGeneral gestorGEN;
    private GestorAgente gestorAGE;
    private GestorCliente gestorCLI;
    private GestorEntrega gestorENT;

    private General oGeneral;
    private Cliente oCliente;
    private Entrega oEntrega;
    private Agente oAgente;
    /**
     * plEncontrado, plTienePcob and plTieneEstad are reset each time page 2 is selected. plDos is
     * changed only by MandaMarcaVentas2, ClienteRutero and the NUEVO CLIE branch.
     */
    private boolean plTienePcob, plEncontrado, plDos, plTieneEstad, plRutero;
    private boolean plSoloCobro = false;

    /**
     * Keeps the last user code read. If the agent has no Usuarios row, the value from an earlier
     * read stays.
     */
    private String pcUsu = "";

    ViewPager pagerr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpventas);

        pagerr = (ViewPager) findViewById(R.id.pager);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The add order fixes 0 as FrmRutero, 1 as FrmVentas and 2 as FrmVentas2, which is what
        // every getItem cast below relies on.
        adapter.addFragment(FrmRutero.newInstance());
        adapter.addFragment(FrmVentas.newInstance());
        adapter.addFragment(FrmVentas2.newInstance());

        pagerr.setAdapter(adapter);

        try {
            pagerr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int prevPage = -1;
                // oldPos is taken once, when the listener is created, and is not updated by any of
                // the callbacks here.
                private int oldPos = pagerr.getCurrentItem();

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            prevPage = pagerr.getCurrentItem();
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    // Page 2 needs a found client. Everything below decides whether FrmVentas2
                    // gets loaded or the pager is sent back to page 1.
                    if (position == 2) {
                        plEncontrado = false;
                        plTienePcob = false;
                        plTieneEstad = false;

                        if (AbrirBD()) {
                            gestorGEN = new GestorGeneral(db);

                            try {
                                oGeneral = gestorGEN.leeGeneral();

                                if (oGeneral != null) {
                                    gestorAGE = new GestorAgente(db);
                                    oAgente = gestorAGE.leeAgente(oGeneral.getAge());

                                    // The agent number is placed straight into the SQL text. If
                                    // the agent has several Usuarios rows, the loop leaves pcUsu
                                    // holding the last one.
                                    String query = "SELECT fcUsuCod FROM Usuarios WHERE Usuarios.fiUsuAgente = " + oGeneral.getAge();
                                    Cursor c;

                                    c = db.rawQuery(query, null);

                                    try {
                                        if (c.moveToFirst()) {
                                            do {
                                                pcUsu = c.getString(0);
                                            } while(c.moveToNext());
                                        }
                                        c.close();
                                    } catch (Exception ex) {
                                        c.close();
                                    }

                                    String pcRutero = oGeneral.getRutero();
                                    String pcManual = oGeneral.getManual();
                                    String pcVisita = oGeneral.getVisita();

                                    String pcYaCli = oGeneral.getYaCli();
                                    int piYaDE = oGeneral.getYaDE();

                                    // -- Miramos estadisticas -- //
                                    try {
                                        // COUNT returns a single row, so the loop reads it once.
                                        // Example: 3 EstCli rows for this client and DE give iReg
                                        // 3 and plTieneEstad true; none give false. Any error here
                                        // also gives false without stopping the rest.
                                        query = "SELECT COUNT(fcEstDocum) FROM EstCli WHERE EstCli.fcEstCli = ? AND EstCli.fiEstDE = "
                                                + String.format(Locale.getDefault(), "%d", piYaDE);

                                        // The client code is passed through MdShared.LPAD with
                                        // width 10 before it is bound, so the lookup matches the
                                        // 10-wide key form used in these tables.
                                        c = db.rawQuery(query, new String[]{MdShared.LPAD(pcYaCli, 10)});
                                        int iReg = 0;

                                        if (c.moveToFirst()) {
                                            do {
                                                iReg = c.getInt(0);
                                            } while(c.moveToNext());
                                        }

                                        c.close();

                                        if (iReg == 0) {
                                            plTieneEstad = false;
                                        } else {
                                            plTieneEstad = true;
                                        }
                                    } catch (Exception ex) {
                                        plTieneEstad = false;
                                    }
                                    // -- Fin de miramos estadisticas -- //

                                    if ((pcRutero.trim().equals("1")) || (pcManual.trim().equals("1")) || (pcVisita.trim().equals("1"))) {
                                        if (!pcYaCli.trim().equals("")) {
                                            gestorCLI = new GestorCliente(db);
                                            gestorENT = new GestorEntrega(db);
                                            // The DE number is formatted as three digits: 7
                                            // becomes "007". The delivery point is read only when
                                            // the client exists, and only then is plEncontrado
                                            // set.
                                            oCliente = gestorCLI.leeCliente(pcYaCli, String.format(Locale.getDefault(), "%03d", piYaDE));

                                            if (oCliente != null) {
                                                oEntrega = gestorENT.lee(pcYaCli, String.format(Locale.getDefault(), "%03d", piYaDE));
                                                plEncontrado = true;
                                            } else {
                                                oEntrega = null;
                                            }

                                            // The first and fourth characters of the agent's COB
                                            // string choose the query. If the first is "1" the
                                            // pending rows are counted. The fourth decides whether
                                            // the count is also limited to this agent's number.
                                            // getCOB must be at least 4 characters long, or
                                            // substring throws into the outer catch.
                                            if (oAgente.getCOB().substring(0,1).equals("1")) {
                                                if (oAgente.getCOB().substring(3,4).equals("1")) {
                                                    query = "SELECT COUNT(fcPcoDocum) FROM Pcob WHERE Pcob.fcPcoCod = ?"
                                                            + " AND Pcob.fiPcoAge = " + String.format(Locale.getDefault(), "%d", oGeneral.getAge());
                                                } else {
                                                    query = "SELECT COUNT(fcPcoDocum) FROM Pcob WHERE Pcob.fcPcoCod = ?";
                                                }

                                                c = db.rawQuery(query, new String[]{MdShared.LPAD(pcYaCli, 10)});
                                                int iReg = 0;

                                                if (c.moveToFirst()) {
                                                    do {
                                                        iReg = c.getInt(0);
                                                    } while(c.moveToNext());
                                                }

                                                c.close();

                                                if (iReg == 0) {
                                                    plTienePcob = false;
                                                } else {
                                                    plTienePcob = true;
                                                }
                                            }
                                        }
                                    } else {
                                        if (pcYaCli.trim().equals("NUEVO CLIE")) {
                                            oCliente = null;
                                            oEntrega = null;
                                            plTienePcob = false;
                                            plDos = false;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception in the reads above clears plEncontrado, so the
                                // code below sends the user back to page 1.
                                plEncontrado = false;
                            }
                        }

                        if (db != null) db.close();
                        myBDAdapter.close();

                        // This runs outside the inner try and is skipped when oGeneral was not
                        // read; getPlus() must be at least 10 chars. Once set, plSoloCobro is never
                        // cleared.
                        if (oGeneral != null) {
                            String pcPlus = oGeneral.getPlus();
                            if (pcPlus.substring(9, 10).trim().equals("3")) plSoloCobro = true;
                        }

                        // A found client loads FrmVentas2 with the client, the delivery point, the
                        // flags, the user code, the General varios value and plSoloCobro.
                        // Otherwise setCurrentItem(1, false) jumps back without animation, which
                        // fires onPageSelected(1) again.
                        if ((plEncontrado) && (oCliente != null)) {
                            FrmVentas2 oFragment3 = ((FrmVentas2)adapter.getItem(2));
                            oFragment3.CargaInicial(oCliente, oEntrega, plTienePcob, plDos, plTieneEstad, pcUsu, oGeneral.getVarios(), plSoloCobro);
                        } else {
                            pagerr.setCurrentItem(1, false);
                        }
                    }

                    if (position == 0) {
                        // Showing the route page rebuilds the route list and hides its keyboard.
                        // onActivityResult repeats the same two calls for request code 9.
                        FrmRutero oRutero = ((FrmRutero)adapter.getItem(0));
                        oRutero.Regenerar();
                        oRutero.OcultaTeclado();
                    }

                    if(position == 1) {
                        FrmVentas oFragment2 = ((FrmVentas)adapter.getItem(1));
                        // FrmVentas is repainted with the current plDos only once it is attached.
                        if (oFragment2.isAdded()) oFragment2.PintaDOS(plDos);
                    }
                }
            });

            // plRutero becomes true only when the General record is read and its SelCli value,
            // trimmed, is not "3". A failed read leaves it false and shows a toast.
            plRutero = false;

            if (AbrirBD()) {
                gestorGEN = new GestorGeneral(db);

                try {
                    oGeneral = gestorGEN.leeGeneral();

                    if (oGeneral != null) {
                        if (!oGeneral.getSelCli().trim().equals("3")) plRutero = true;
                    }
                } catch (Exception ex) { Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show(); }
            }

            if (db != null) db.close();
            myBDAdapter.close();

            // The listener is already registered at this point, so moving from the default page 0
            // to page 1 runs onPageSelected(1) and repaints FrmVentas with the current plDos.
            pagerr.setCurrentItem(1);

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to a static FrmVentas method, and super.onBackPressed is not called.
        FrmVentas.onBackPressed();
    }

    @Override
    public void MandaMarcaVentas2(boolean plDos) {
        try {
            // The flag is stored before FrmVentas2 is repainted, so later visits to pages 1 and 2
            // use the same value.
            this.plDos = plDos;
            FrmVentas2 oFragment3 = ((FrmVentas2)adapter.getItem(2));
            oFragment3.PintaDOS(this.plDos);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void MandaRuta(int iRuta) {
        try {
            FrmVentas2 oFragment3 = ((FrmVentas2)adapter.getItem(2));
            oFragment3.RecibeRuta(iRuta);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 9) {
            FrmRutero oRutero = ((FrmRutero)adapter.getItem(0));
            oRutero.Regenerar();
            oRutero.OcultaTeclado();
        }
    }

    @Override
    public void Volver() {
        // Steps back one page from the current one. For example, from page 2 it goes to page 1.
        pagerr.setCurrentItem(pagerr.getCurrentItem() - 1);
    }

    @Override
    public void Siguiente() {
        try {
            // Going to page 0 and then to page 1 makes the listener run the route refresh for page
            // 0 first, then the FrmVentas repaint for page 1.
            pagerr.setCurrentItem(0);
            pagerr.setCurrentItem(1);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new GestorBD and opens a writable database into the db field. It returns false and
     * shows a toast if either step throws, and callers then skip their reads.
     */
    public boolean AbrirBD() {
        try {
            myBDAdapter = new GestorBD(FrmVPVentas.this);
            db = myBDAdapter.getWritableDatabase();
            return true;
        } catch (Exception ex) {
            Toast.makeText(FrmVPVentas.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Returns the number of rows the query yields, not a column value. Three rows give 3, no rows
     * give 0, and an exception while reading gives -1. It uses the db field, so AbrirBD must have
     * opened it first.
     */
    public  int ExecuteScalar(String cQuery) {
        Cursor c = db.rawQuery(cQuery, null);
        int iNum = 0;

        try {
            if (c.moveToFirst()) {
                do {
                    iNum += 1;
                } while(c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            c.close();
            iNum = -1;
        }

        return iNum;
    }

    @Override
    public void ClienteRutero(String pcCli, int piDE, int piRuta, int piOrden) {
        // Picking a client from the route list clears plDos. FrmVentas then gets the client, DE,
        // route and order values, and the pager animates to page 1.
        plDos = false;
        FrmVentas oFragment2 = ((FrmVentas)adapter.getItem(1));
        oFragment2.RecibeRutero(pcCli, piDE, piRuta, piOrden, true);
        pagerr.setCurrentItem(1,true);
    }
}
