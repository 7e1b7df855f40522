/*
 * Runs a two-page swipe screen for a recarga. Page 0 is the FrmRecarga header and page 1 the
 * FrmLineasRecarga lines, both built from the launching intent extras. The activity relays calls
 * between the fragments: the header asks for line redraws through PintamosLinea, and the lines
 * send a recarga and line number back through ModificaLin. The page listener marks the header as
 * swiped away or not. It also reloads the lines search on every visit to page 1 except the first,
 * which is tracked by plPrincipio. Fragments are looked up by the index they were added at.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPRecarga extends FragmentActivity implements FrmRecarga.PintarListener, FrmLineasRecarga.llamadasActivity {
    MyFragmentPagerAdapter adapter;
    /**
     * Holds the "DOS" extra. It is read once in onCreate and passed unchanged to every DibujaLinea
     * call. The extras bundle must be present, or onCreate throws before the pager gets its
     * adapter.
     */
    private String pcShDos;
    ViewPager pagerr = null;
    /**
     * Starts true and becomes false the first time page 1 is selected. It is never set back to
     * true.
     */
    private boolean plPrincipio = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vprecarga);

        pagerr = (ViewPager) findViewById(R.id.pager);

        Bundle bl = getIntent().getExtras();
        this.pcShDos = bl.getString("DOS");

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The order of these adds fixes index 0 as FrmRecarga and index 1 as FrmLineasRecarga, and
        // the casts below depend on that.
        adapter.addFragment(FrmRecarga.newInstance(bl,0));
        adapter.addFragment(FrmLineasRecarga.newInstance(bl, 1));
        pagerr.setAdapter(adapter);
        pagerr.setCurrentItem(0);

        try {
            // Only the registration is inside this try. Errors raised later in the callbacks are
            // not caught here.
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
                            // The lines page keyboard is hidden only when a drag begins on page 0,
                            // that is, when the user starts leaving the header.
                            prevPage = pagerr.getCurrentItem();

                            // Leaving the header page: hide the keyboard of the lines page
                            if (prevPage == 0) {
                                FrmLineasRecarga oFragment2 = ((FrmLineasRecarga)adapter.getItem(1));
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

                    // Coming back to the header clears its swiped state and then runs TestMENU on
                    // it, in that order.
                    if (position == 0) {
                        FrmRecarga oFragment1 = ((FrmRecarga)adapter.getItem(0));
                        oFragment1.ArrasTrado(false);
                        oFragment1.TestMENU();
                    }

                    if (position == 1) {
                        // Trace: on the first visit plPrincipio is true, so TextoBusqueda is
                        // skipped and the flag drops to false. On the second visit, if the
                        // fragment isAdded, the search is reset to "".
                        FrmRecarga oFragment1 = ((FrmRecarga)adapter.getItem(0));
                        oFragment1.ArrasTrado(true);
                        FrmLineasRecarga oFragment2 = ((FrmLineasRecarga)adapter.getItem(1));

                        // The first time the lines page is shown the search is not reloaded
                        if (!plPrincipio && oFragment2.isAdded()) oFragment2.TextoBusqueda("");

                        plPrincipio = false;
                    }
                }
            });

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to a static FrmRecarga method. The activity's own back behaviour is
        // not invoked here.
        FrmRecarga.onBackPressed();
    }

    @Override
    public void PintamosLinea(int iPosi, int iRecarga, SQLiteDatabase db) {
        try {
            // An iPosi of 0 skips the redraw. Otherwise the lines fragment gets the recarga
            // number, the stored pcShDos, the open database and the value true. Exceptions become
            // a toast.
            if (iPosi != 0) {
                FrmLineasRecarga oFragment2 = ((FrmLineasRecarga)adapter.getItem(1));
                oFragment2.DibujaLinea(iRecarga, pcShDos,  db, true);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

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
    public void ModificaLin(int iReca, int iLin) {
        // A line number of 0 is ignored. For any other value the header loads that recarga and
        // line through Modifica, and the pager animates back to page 0. Failures are shown as a
        // long toast.
        if (iLin != 0) {
            try {
                Bundle args = new Bundle();
                args.putInt("Recarga", iReca);
                args.putInt("Linea", iLin);

                FrmRecarga oFragment1 = ((FrmRecarga)adapter.getItem(0));
                oFragment1.Modifica(iReca, iLin);
                pagerr.setCurrentItem(0, true);
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
