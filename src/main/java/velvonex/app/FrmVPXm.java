package velvonex.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import velvonex.adapters.MyFragmentPagerAdapter;
import velvonex.bbdd.GestorBD;

/**
 * Single-page ViewPager that shows FrmXm, the preparation of a document's lines by their EANs
 * and lots, built from the extras the caller sent (UsuVar, Recarga, SinPrepa; the order's key
 * otherwise). For a reload its lines not yet prepared whose article has lots are the ones waiting
 * in TmpXma, one row per article; FrmXm answers "Resultado" (OK, PREPARADO or INCOMPLETA).
 */
public class FrmVPXm extends FragmentActivity {

    ViewPager pager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_vpxm);

        Bundle bundle = this.getIntent().getExtras();
        int piShRecarga = bundle.getInt("Recarga");
        if (piShRecarga != 0) {
            GestorBD myBDAdapter = null;
            try {
                myBDAdapter = new GestorBD(this);
                SQLiteDatabase db = myBDAdapter.getWritableDatabase();
                db.delete("TmpXma", null, null);
                db.delete("TmpXml", null, null);
                db.execSQL("INSERT INTO TmpXma (fiXma_Ind, fcXmaCodigo, fiXmaPres, fdXmaUnd, fdXmaCan, fdXmaSin)"
                        + " SELECT MIN(T.fiTralLin), T.fcTralArti, T.fiTralPress, TOTAL(T.fdTralUnd), TOTAL(T.fdTralCan),"
                        + " TOTAL(T.fdTralCANCsm) FROM TrasLin T INNER JOIN Articulos A"
                        + " ON A.fcArtCodigo = T.fcTralArti AND A.fiArtPrese = T.fiTralPress"
                        + " WHERE T.fiTralNum = ? AND TRIM(T.fcTralPreparada) = '0' AND TRIM(A.fcArtTrz) = '1'"
                        + " GROUP BY T.fcTralArti, T.fiTralPress", new Object[]{piShRecarga});
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                if (myBDAdapter != null) {
                    myBDAdapter.close();
                }
            }
        }

        pager = (ViewPager) findViewById(R.id.pager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FrmXm.newInstance(bundle, 0));
        pager.setAdapter(adapter);
    }

}
