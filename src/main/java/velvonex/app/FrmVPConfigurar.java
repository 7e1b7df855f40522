package velvonex.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

/**
 * Configuration of the device in three pages: page 0 FrmConfigurar (licence, emitter, company,
 * delegation, servers and FTP user), page 1 FrmConfigurar2 (behaviour flags) and page 2 FrmParam2
 * (orderings and the other preferences). The callbacks move between them by these positions.
 */
public class FrmVPConfigurar extends FragmentActivity implements FrmConfigurar.Primera, FrmConfigurar2.segunda, FrmParam2.itfParam2 {

    MyFragmentPagerAdapter adapter;
    ViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpparam);

        pager = (ViewPager) findViewById(R.id.pager);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FrmConfigurar.newInstance());
        adapter.addFragment(FrmConfigurar2.newInstance());
        adapter.addFragment(FrmParam2.newInstance());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * FrmConfigurar saved the licence data: on to the flags.
     */
    @Override
    public void primera() {
        pager.setCurrentItem(1);
    }

    /**
     * FrmConfigurar2 saved its flags: on to the other preferences.
     */
    @Override
    public void segundavista() {
        pager.setCurrentItem(2);
    }

    @Override
    public void Volver() {
        pager.setCurrentItem(0);
    }

    /**
     * FrmParam2 saved or cancelled: back to the first page.
     */
    @Override
    public void irPripag() {
        pager.setCurrentItem(0);
    }
}
