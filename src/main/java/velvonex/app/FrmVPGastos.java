/*
 * Runs a two-page screen pairing a FrmGastos fragment on page 0 with a FrmLineasGastos fragment on
 * page 1, both created from only their page index. Each fragment calls back into this activity,
 * which reaches the other page by casting adapter.getItem(0) or getItem(1), so the add order must
 * stay fixed. Back goes to the static FrmGastos.onBackPressed rather than to the pager or super.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPGastos extends FragmentActivity implements FrmGastos.PintarListener, FrmLineasGastos.llamadasActivity {

    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-- This is the layout for this activity. It contains a ViewPager.
        setContentView(R.layout.pantalla_vpgastos);

        pagerr = (ViewPager) findViewById(R.id.pager);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(FrmGastos.newInstance(0));
        adapter.addFragment(FrmLineasGastos.newInstance(1));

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
                            FrmLineasGastos frm1 = (FrmLineasGastos) adapter.getItem(1);
                            frm1.OcultaTeclado();
                        }
                    }
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageSelected(int position) {
                    if (position == 0) {
                        FrmGastos frm = (FrmGastos) adapter.getItem(0);
                        frm.ArrasTrado(false);
                    }
                    if (position == 1) {
                        // Switching to page 1 sets ArrasTrado(true) on page 0 and reloads page 1
                        // through CargarLineas, but only while that fragment is attached to the
                        // activity, as isAdded checks.
                        FrmGastos frm = (FrmGastos) adapter.getItem(0);
                        frm.ArrasTrado(true);
                        FrmLineasGastos frm1 = (FrmLineasGastos) adapter.getItem(1);
                        if (frm1.isAdded()) {
                            frm1.CargarLineas();
                        }
                    }
                }

            });

        } catch (final Exception e) {
            Toast.makeText(FrmVPGastos.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // The default Back handling is not called here, so whether the activity closes depends on
        // FrmGastos.onBackPressed.
        FrmGastos.onBackPressed();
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
        // An order number of 0 is ignored; otherwise FrmGastos.Modifica receives it and the pager
        // animates back to page 0.
        if (iOrd != 0) {
            try {
                FrmGastos frm = (FrmGastos) adapter.getItem(0);
                frm.Modifica(iOrd);
                pagerr.setCurrentItem(0, true);
            } catch (final Exception e) {
                Toast.makeText(FrmVPGastos.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void PintamosLinea(int position, SQLiteDatabase db) {
        // Position 0 draws nothing; otherwise FrmLineasGastos.DibujaLinea receives the caller's
        // open database, and any exception is shown as a toast.
        if (position != 0) {
            try {
                FrmLineasGastos frm = (FrmLineasGastos) adapter.getItem(1);
                frm.DibujaLinea(db);
            } catch (final Exception e) {
                Toast.makeText(FrmVPGastos.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
