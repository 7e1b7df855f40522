/*
 * Runs a two-page screen pairing FrmInvEnt on page 0 with FrmLineasInvEnt on page 1, both built
 * from the incoming extras. The DOS extra is kept for the life of the activity and passed to page
 * 1 each time a line is drawn. Callbacks from both fragments land here and are forwarded by
 * casting adapter items 0 and 1, so their add order must not change.
 */
package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPInvEnt extends FragmentActivity implements FrmInvEnt.PintarListener, FrmLineasInvEnt.llamadasActivity {

    MyFragmentPagerAdapter adapter;
    ViewPager pagerr = null;
    private String pcShDos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpinvent);

        pagerr = (ViewPager) findViewById(R.id.pager);

        // Obtenemos el Bundle de datos enviado desde la otra pantalla...
        Bundle extras = getIntent().getExtras();
        // The key is upper-case DOS; if absent getString yields null, and that null is what
        // DibujaLinea later receives.
        pcShDos = extras.getString("DOS");

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(FrmInvEnt.newInstance(extras, 0));
        adapter.addFragment(FrmLineasInvEnt.newInstance(extras,1));

        pagerr.setAdapter(adapter);

        pagerr.setCurrentItem(0);

        try {

            pagerr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int prevPage = -1;
                @Override
                public void onPageScrollStateChanged(int arg0) {
                    if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                        prevPage = pagerr.getCurrentItem(); //store current page
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        FrmInvEnt frm = (FrmInvEnt) adapter.getItem(0);
                    }
                    // Selecting page 1 reloads it by calling CargaLineasInveBusqueda with an empty
                    // string, but only while the fragment is attached to the activity.
                    if (position == 1) {
                        FrmLineasInvEnt frm1 = (FrmLineasInvEnt) adapter.getItem(1);
                        if (frm1.isAdded()) {
                            frm1.CargaLineasInveBusqueda("");
                        }
                    }
                }

            });

        } catch (final Exception e) {
            Toast.makeText(FrmVPInvEnt.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes to the static FrmInvEnt.onBackPressed; super is not called here.
        FrmInvEnt.onBackPressed();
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
    public void ModificaLin(String cCod, int iPress) {
            try {
                // A code that is blank after trimming is ignored; otherwise FrmInvEnt.Modifica
                // receives the code and iPress and the pager animates back to page 0. A null cCod
                // throws inside the try and its message appears as a toast.
                if (!cCod.trim().equals("")) {
                     FrmInvEnt frm = (FrmInvEnt) adapter.getItem(0);
                     frm.Modifica(cCod, iPress);
                     pagerr.setCurrentItem(0, true);
                }
            } catch (final Exception e) {
                Toast.makeText(FrmVPInvEnt.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
    }

    @Override
    public void PintamosLinea(int position, SQLiteDatabase db) {
        // Position 0 draws nothing; otherwise the page-1 fragment draws using the stored DOS value
        // and the caller's open database.
        if (position != 0) {
            try {
                FrmLineasInvEnt frm = (FrmLineasInvEnt) adapter.getItem(1);
                frm.DibujaLinea(pcShDos,db);
            } catch (final Exception e) {
                Toast.makeText(FrmVPInvEnt.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


}
