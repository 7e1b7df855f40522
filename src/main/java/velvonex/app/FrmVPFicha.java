package velvonex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

/**
 * Single-page ViewPager. A stored preference decides which fragment fills the page.
 */
public class FrmVPFicha extends FragmentActivity {

    MyFragmentPagerAdapter pagerAdapter;
    ViewPager pager = null;
    /**
     * Static, so all instances share the value, which persists until leeParametros runs again.
     */
    private static boolean plFichaFamilias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpparam);

        // Obtenemos el Bundle de datos enviado desde la otra pantalla...
        Bundle bundle = this.getIntent().getExtras();

        // Must run before the adapter is built, since plFichaFamilias picks the fragment below.
        leeParametros();

        pager = (ViewPager) findViewById(R.id.pager);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        if (plFichaFamilias) {
            adapter.addFragment(FrmFichaGRE.newInstance(bundle, 0));
        } else {
            adapter.addFragment(FrmFicha.newInstance(bundle, 0));
        }
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int iPosition) {
            }
        });

    }

    private void leeParametros() {
        final SharedPreferences prefs = getSharedPreferences("parametros", Context.MODE_PRIVATE);
        // Leemos si existe el parametro de la ficha...
        plFichaFamilias = prefs.getBoolean("ficha", true);
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Steps back one page. On page 0 this asks for page -1, which ViewPager clamps to 0.
     */
    public void irPripag() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
