package velvonex.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;

/**
 * The app's preferences without the licence form: page 0 FrmConfigurar2 (behaviour flags), page 1
 * FrmParam2 (orderings and the rest). Cancelling the first page closes the screen.
 */
public class FrmSettings extends FragmentActivity implements FrmConfigurar2.segunda, FrmParam2.itfParam2 {

    ViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpparam);

        pager = (ViewPager) findViewById(R.id.pager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FrmConfigurar2.newInstance());
        adapter.addFragment(FrmParam2.newInstance());
        pager.setAdapter(adapter);
    }

    @Override
    public void segundavista() {
        pager.setCurrentItem(1);
    }

    @Override
    public void Volver() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void irPripag() {
        pager.setCurrentItem(0);
    }
}
