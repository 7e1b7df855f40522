/*
 * Shows a one-page pager holding a FrmDtoMercancia fragment built from the incoming extras; its
 * page listener does nothing.
 */
package velvonex.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

public class FrmVPDtoMercan extends FragmentActivity {

    MyFragmentPagerAdapter pagerAdapter;
    ViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpxm);

        // Obtenemos el Bundle de datos enviado desde la otra pantalla...
        Bundle bundle = this.getIntent().getExtras();
        // Values are read into locals only; the fragment receives the whole bundle instead.
        String pcShPedido = bundle.getString("Pedido");
        String pcShSerie = bundle.getString("Serie");
        int piShEjercicio = bundle.getInt("Ejercicio");
        int piShCentro = bundle.getInt("Centro");
        String pcShEmisor = bundle.getString("Terminal");
        // Integer.parseInt throws NumberFormatException when Terminal is missing or not a plain
        // integer, e.g. "12" gives 12, and nothing in onCreate catches it.
        int piShEmisor = Integer.parseInt(pcShEmisor);
        float pdShNumero = bundle.getFloat("Numero");
        String pcCliente = bundle.getString("Cliente");
        int piDE = bundle.getInt("DE");
        float pdBase_DtoMer = bundle.getFloat("BaseDTOMER");
        float pdBase = bundle.getFloat("XXBase");

        pager = (ViewPager) findViewById(R.id.pager);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // The single fragment is given page index 0.
        adapter.addFragment(FrmDtoMercancia.newInstance(bundle, 0));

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

}
