/*
 * Runs a two-page swipe screen for a precarga. Page 0 is the FrmPrecarga header and page 1 the
 * FrmLineasPrecarga lines, and both are built from the same launching intent extras. The activity
 * is the go-between for the two fragments: the header calls PintamosLinea to redraw the lines, the
 * lines call ModificaLin to load an article back into the header, and the page listener tells the
 * header whether it has been swiped away and reloads the lines when they are shown. Each fragment
 * is fetched with adapter.getItem using the index it was added at, so the add order must stay 0
 * then 1.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPPrecarga extends FragmentActivity implements FrmPrecarga.PintarListener, FrmLineasPrecarga.llamadasActivity {
    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpprecarga);

        pagerr = (ViewPager) findViewById(R.id.pager);
        Bundle bl = getIntent().getExtras();

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The indexes 0 and 1 passed here match the positions that every getItem cast below
        // assumes. If the adds were swapped, those casts would fail.
        adapter.addFragment(FrmPrecarga.newInstance(bl,0));
        adapter.addFragment(FrmLineasPrecarga.newInstance(bl, 1));
        pagerr.setAdapter(adapter);
        pagerr.setCurrentItem(0);

        try {
            // This try only covers registering the listener. Exceptions thrown later inside the
            // callbacks are not caught by it.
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
                            // A drag that starts on page 0 is taken as leaving the header, so the
                            // keyboard is hidden before the lines page slides in. Drags starting
                            // on page 1 do nothing.
                            prevPage = pagerr.getCurrentItem();

                            // Leaving the header page: hide the keyboard of the lines page
                            if (prevPage == 0) {
                                FrmLineasPrecarga oFragment2 = ((FrmLineasPrecarga)adapter.getItem(1));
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

                    // The header gets ArrasTrado(false) when it is shown again and
                    // ArrasTrado(true) when the lines page is selected. In the second case the
                    // lines are also reloaded with an empty search text, but only if that fragment
                    // isAdded.
                    if (position == 0) {
                        FrmPrecarga oFragment1 = ((FrmPrecarga)adapter.getItem(0));
                        oFragment1.ArrasTrado(false);
                    }

                    if(position == 1) {
                        FrmPrecarga oFragment1 = ((FrmPrecarga)adapter.getItem(0));
                        oFragment1.ArrasTrado(true);
                        FrmLineasPrecarga oFragment2 = ((FrmLineasPrecarga)adapter.getItem(1));

                        if (oFragment2.isAdded()) oFragment2.CargarLineasPrecaBusqueda("");
                    }
                }
            });

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by a static method of FrmPrecarga. super.onBackPressed is not called, so
        // this override does not finish the activity by itself.
        FrmPrecarga.onBackPressed();
    }

    @Override
    public void PintamosLinea(int iPosi, SQLiteDatabase db) {
        try {
            // An iPosi of 0 draws nothing. Any other value asks the lines fragment to redraw from
            // the database handle it is given. Any failure is shown as a long toast instead of
            // being thrown to the header.
            if (iPosi != 0) {
                FrmLineasPrecarga oFragment2 = ((FrmLineasPrecarga)adapter.getItem(1));
                oFragment2.DibujaLinea(db);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * MoveraSRCD and MoveraLineas both just show the lines page.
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
    public void ModificaLin(String cArti, int iPress) {
        try {
            // Blank article codes are ignored: "  " trims to "" and the method returns before the
            // header is touched. A null cArti throws inside the try and ends as a toast. Otherwise
            // the header edits that article with iPress, and the pager animates back to page 0.
            if (cArti.trim().equals("")) return;

            Bundle args = new Bundle();
            args.putString("Arti", cArti);
            args.putInt("Press", iPress);

            FrmPrecarga oFragment1 = ((FrmPrecarga)adapter.getItem(0));
            oFragment1.Modifica(cArti, iPress);
            pagerr.setCurrentItem(0, true);

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
