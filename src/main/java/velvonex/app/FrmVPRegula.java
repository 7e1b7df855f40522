/*
 * Runs a two-page swipe screen for a regulación. Page 0 is the FrmRegula header and page 1 the
 * FrmLineasRegula lines, both created from the launching intent extras. The activity carries calls
 * between the fragments: PintamosLinea redraws the lines for the header, and ModificaLin sends a
 * line number from the lines back to the header. The page listener marks the header as swiped away
 * or not and reloads the lines search each time page 1 is selected. Fragments are fetched by the
 * index they were added at.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPRegula extends FragmentActivity implements FrmRegula.PintarListener, FrmLineasRegula.llamadasActivity {

    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpregula);

        pagerr = (ViewPager) findViewById(R.id.pager);
        Bundle bl = getIntent().getExtras();

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // These adds put FrmRegula at 0 and FrmLineasRegula at 1. Every getItem cast in this class
        // relies on that order.
        adapter.addFragment(FrmRegula.newInstance(bl,0));
        adapter.addFragment(FrmLineasRegula.newInstance(bl, 1));
        pagerr.setAdapter(adapter);
        pagerr.setCurrentItem(0);

        try {
            // The try guards only the registration. Exceptions thrown later from the callbacks are
            // not caught by it.
            pagerr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int prevPage = -1;

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // The lines keyboard is hidden when a drag starts from page 0. A drag
                            // from page 1 changes nothing.
                            prevPage = pagerr.getCurrentItem();

                            // Leaving the header page: hide the keyboard of the lines page
                            if (prevPage == 0) {
                                FrmLineasRegula oFragment2 = ((FrmLineasRegula)adapter.getItem(1));
                                oFragment2.OcultaTeclado();
                            }
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    // Page 0 sets the header's swiped state to false. Page 1 sets it to true and,
                    // if the lines fragment isAdded, reloads the lines with an empty search string
                    // each time.
                    if (position == 0) {
                        FrmRegula oFragment1 = ((FrmRegula)adapter.getItem(0));
                        oFragment1.ArrasTrado(false);
                    }

                    if(position == 1) {
                        FrmRegula oFragment1 = ((FrmRegula)adapter.getItem(0));
                        oFragment1.ArrasTrado(true);
                        FrmLineasRegula oFragment2 = ((FrmLineasRegula)adapter.getItem(1));

                        if (oFragment2.isAdded()) oFragment2.CargarLineasReguBusqueda("");
                    }
                }
            });

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to a static FrmRegula method. super.onBackPressed is not called here.
        FrmRegula.onBackPressed();
    }

    @Override
    public void PintamosLinea(int iPosi, SQLiteDatabase db) {
        try {
            // An iPosi of 0 skips the redraw. Any other value asks the lines fragment to redraw
            // from the given database. Exceptions are reported as a toast.
            if (iPosi != 0) {
                FrmLineasRegula oFragment2 = ((FrmLineasRegula)adapter.getItem(1));
                oFragment2.DibujaLinea(db);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * MoveraSRCD and MoveraLineas both simply select page 1.
     */
    @Override
    public void MoveraSRCD() { pagerr.setCurrentItem(1); }

    @Override
    public void MoveraLineas() {
        pagerr.setCurrentItem(1);
    }

    @Override
    public void Volver() {
        pagerr.setCurrentItem(0);
    }

    @Override
    public void ModificaLin(int iLin) {

        if (iLin != 0) {
            try {
                Bundle args = new Bundle();
                args.putInt("Linea", iLin);

                FrmRegula oFragment1 = ((FrmRegula)adapter.getItem(0));
                oFragment1.Modifica(iLin);
                pagerr.setCurrentItem(0, true);

            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
