/*
 * Checks GestorArt against one article that has two images. Lookups pad the code to 15 characters
 * and compare the presentation as a number, and the listing variant keeps the caller's description
 * and quantity.
 */
package velvonex.bbdd;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvonex.beans.Articulo;

@RunWith(RobolectricTestRunner.class)
public class GestorArtTest {
    private GestorArt gestor;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = BDPrueba.crea();
        db.execSQL("INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtTipArt, fdArtMult, fdArtUndCom, fiArtAgCsM) "
                + "VALUES ('            A10', 5, 'AGUA 1L', '2', 6, 12, 9)");
        db.execSQL("INSERT INTO ARTIMG (fcArtImgCod, fiArtImgPrese, fcArtImgPredet, fcArtImgFich) VALUES ('            A10', 5, '0', 'otra.jpg')");
        db.execSQL("INSERT INTO ARTIMG (fcArtImgCod, fiArtImgPrese, fcArtImgPredet, fcArtImgFich) VALUES ('            A10', 5, '1', 'agua.jpg')");
        gestor = new GestorArt(db);
    }

    @Test
    public void leeElArticuloConSuImagenPredeterminada() {
        Articulo a = gestor.leeArt("A10", "005", true);
        assertEquals("            A10", a.getCodigo());
        assertEquals("2", a.getTipArt());
        assertEquals(12f, a.getUndCom(), 0);
        assertEquals(9, a.getAgCsm());
        // Of the two images, the one flagged '1' as default is returned, although 'otra.jpg' was
        // inserted first.
        assertEquals("agua.jpg", a.getImagen());
        // With the image flag false the image field is empty text; presentation 6 has no article,
        // so the result is null.
        assertEquals("", gestor.leeArt("A10", "5", false).getImagen());
        assertNull(gestor.leeArt("A10", "6", true));
    }

    @Test
    public void articuloVendidoConLaDescripcionYCantidadDelListado() {
        Articulo a = gestor.leeArticulos("            A10", "005", "AGUA 1L IMPRESA", 24f);
        assertEquals("AGUA 1L IMPRESA", a.getDes());
        assertEquals(24f, a.getdCantVend(), 0);
        // The multiple still comes from the stored row, while the description and sold quantity
        // are the ones passed in.
        assertEquals(6f, a.getMult(), 0);
        assertEquals("AGUA 1L", gestor.leeDescripcion("A10", 5));
        assertEquals("", gestor.leeDescripcion("A11", 5));
    }
}
