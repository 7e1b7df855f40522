package velvonex.app;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velvonex.bbdd.GestorPrecarga;

/**
 * Header page of FrmVPPrecarga: the preload request, what the truck asks the warehouse to have
 * ready for the next load (Precarga), one article at a time. Asking again for an article rewrites
 * its line. Nothing moves the truck stock until the goods are loaded.
 */
public class FrmPrecarga extends FrmCabAlmacen {

    public interface PintarListener extends PintarLineas {
    }

    private GestorPrecarga gestorPRE;

    public static FrmPrecarga newInstance(Bundle bundle, int index) {
        return Pagina(new FrmPrecarga(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = CreaVista(inflater, container, "Precarga");
        etAlmacen.setVisibility(View.GONE);
        spConcepto.setVisibility(View.GONE);
        etLote.setVisibility(View.GONE);
        gestorPRE = new GestorPrecarga(db);
        Estado();
        return v;
    }

    private void Estado() {
        tvDocumento.setText(gestorPRE.PreEnviada() ? "Petición de precarga (enviada)" : "Petición de precarga");
    }

    @Override
    protected void Grabar() {
        if (!LeeLinea()) return;
        try {
            gestorPRE.GrabaLinea(oArticulo.getCodigo(), oArticulo.getPrese(), pdCan, pdUnd, oArticulo.getTipArt());
            Limpia();
            Estado();
            Pinta(db);
        } catch (Exception e) {
            Aviso(e.getMessage());
        }
    }

    /** The line of article cArti/iPress, chosen on the lines page, goes to the form. */
    public void Modifica(String cArti, int iPress) {
        Cursor c = db.rawQuery("SELECT fdPreCan, fdPreUnd FROM Precarga WHERE fcPreArti = ? AND fiPrePress = ?",
                new String[]{cArti, String.valueOf(iPress)});
        if (c.moveToFirst())
            PonLinea(cArti, iPress, c.getFloat(0), c.getFloat(1));
        c.close();
    }
}
