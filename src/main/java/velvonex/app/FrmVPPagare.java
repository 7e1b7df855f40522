/*
 * Runs a two-page screen pairing FrmPagares on page 0, built from the incoming extras, with
 * FrmLineasPagares on page 1, built from only its index. Importe and Fvto are read once from the
 * extras and handed to FrmPagares.ArrasTrado every time a page is selected, together with a flag
 * telling whether page 1 is showing. Fragment callbacks are forwarded by casting adapter items 0
 * and 1, so their add order must stay fixed. It uses the pantalla_vpgastos layout, which must
 * supply the R.id.pager view.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPPagare extends FragmentActivity implements FrmPagares.PintarListener, FrmLineasPagares.llamadasActivity {

    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;
    /**
     * Set once in onCreate; a missing Importe reads as 0 and a missing Fvto as null, and these
     * values are what ArrasTrado receives.
     */
    private float pdShImporte;
    private String pcShFevto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-- This is the layout for this activity. It contains a ViewPager.
        setContentView(R.layout.pantalla_vpgastos);

        pagerr = (ViewPager) findViewById(R.id.pager);

        Bundle Extras = getIntent().getExtras();

        pdShImporte = Extras.getFloat("Importe");
        pcShFevto = Extras.getString("Fvto");

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(FrmPagares.newInstance(Extras,0));
        adapter.addFragment(FrmLineasPagares.newInstance(1));

        pagerr.setAdapter(adapter);

        pagerr.setCurrentItem(0);

        try {

            pagerr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int prevPage = -1;
                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // When a drag starts on page 0, OcultaTeclado is called on the page-1 fragment
                    // before the page changes.
                    if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                        prevPage = pagerr.getCurrentItem(); //store current page
                        if (prevPage == 0) {
                            FrmLineasPagares frm1 = (FrmLineasPagares) adapter.getItem(1);
                            frm1.OcultaTeclado();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 gets ArrasTrado(false, importe, date); page 1 gets the same call with
                    // true, followed by CargarLineas on the page-1 fragment only while it is
                    // attached.
                    if (position == 0) {
                        FrmPagares frm = (FrmPagares) adapter.getItem(0);
                        frm.ArrasTrado(false,pdShImporte,pcShFevto);
                    }
                    if (position == 1) {
                        FrmPagares frm = (FrmPagares) adapter.getItem(0);
                        frm.ArrasTrado(true,pdShImporte,pcShFevto);
                        FrmLineasPagares frm1 = (FrmLineasPagares) adapter.getItem(1);
                        if (frm1.isAdded()) {
                            frm1.CargarLineas();
                        }
                    }
                }

            });

        } catch (final Exception e) {
            Toast.makeText(FrmVPPagare.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes to the static FrmPagares.onBackPressed; super is not called here.
        FrmPagares.onBackPressed();
    }

    @Override
    public void MoveraLineas() {
        // MoveraLineas and MoveraSRCD both switch to page 1.
        pagerr.setCurrentItem(1);
    }

    @Override
    public void MoveraSRCD() {
        pagerr.setCurrentItem(1);
    }

    @Override
    public void Volver() {
        pagerr.setCurrentItem(0);
    }

    @Override
    public void ModificaLin(int iOrd) {
        // An order number of 0 is ignored; otherwise FrmPagares.Modifica receives it and the pager
        // animates back to page 0.
        if (iOrd != 0) {
            try {
                FrmPagares frm = (FrmPagares) adapter.getItem(0);
                frm.Modifica(iOrd);
                pagerr.setCurrentItem(0, true);
            } catch (final Exception e) {
                Toast.makeText(FrmVPPagare.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void PintamosLinea(int position, SQLiteDatabase db) {
        // Position 0 draws nothing; otherwise FrmLineasPagares.DibujaLinea receives the caller's
        // open database, and any exception is shown as a toast.
        if (position != 0) {
            try {
                FrmLineasPagares frm = (FrmLineasPagares) adapter.getItem(1);
                frm.DibujaLinea(db);
            } catch (final Exception e) {
                Toast.makeText(FrmVPPagare.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
