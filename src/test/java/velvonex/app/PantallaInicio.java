package velvonex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app: Robolectric plays the device. It writes the settings as
 * the configuration screen saves them (each can be given as -Dclave=valor; the defaults point at
 * the back-office replacement on 127.0.0.1), starts FrmStart and prints what the screen shows.
 * With -Dsincroniza=true it then receives the database from the back office (FrmComm) and
 * prints the start again.
 * Not a test: surefire runs it only when named (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class PantallaInicio {

    private static final String[][] AJUSTES = {
            {"licencia", "ABC"}, {"emisor", "01"}, {"empresa", "001"}, {"delegacion", "00"},
            {"usuario", "velvonex"}, {"contraseña", "velvonex"}, {"conexion", "127.0.0.1"},
            {"externa", "127.0.0.1"}, {"puerto", "2121"}, {"puertoext", "2121"}, {"puertoWS", "8089"}};

    @Test
    public void muestra() throws Exception {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("parametros", Context.MODE_PRIVATE).edit();
        for (String[] a : AJUSTES) e.putString(a[0], System.getProperty(a[0], a[1]));
        e.putBoolean("sdBD", true).commit();

        FrmStart inicio = Robolectric.buildActivity(FrmStart.class).setup().get();
        imprime(inicio);
        if (Boolean.getBoolean("sincroniza")) {
            // Sincronización, then Recibir on FrmComm against the back office, then back to the start.
            inicio.findViewById(R.id.Sincronizacion).performClick();
            Intent i = shadowOf(inicio).getNextStartedActivity();
            FrmComm comm = Robolectric.buildActivity(FrmComm.class, i).setup().get();
            comm.findViewById(R.id.btnRecibir).performClick();
            for (int n = 0; n < 3000 && comm.dialog.isShowing(); n++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            imprime(comm);
            comm.findViewById(R.id.btnSalir).performClick();
            shadowOf(inicio).receiveResult(i, shadowOf(comm).getResultCode(), null);
            imprime(inicio);
        }
    }

    /** Prints the visible texts and controls of a screen, its options menu and a dialog on top. */
    static void imprime(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName());
        vista(a.getWindow().getDecorView(), "  ");
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("  menú: " + menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : " (inactivo)"));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (d != null && d.isShowing() && c == a) {
            System.out.println("  --- diálogo");
            vista(d.getWindow().getDecorView(), "    ");
        }
    }

    private static void vista(View v, String sangria) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ImageButton) {
            System.out.println(sangria + "[" + v.getContentDescription() + "]" + (v.isEnabled() ? "" : " (inactivo)"));
        } else if (v instanceof TextView) {
            String texto = ((TextView) v).getText().toString().trim();
            if (!texto.isEmpty()) {
                boolean boton = v.isClickable();
                System.out.println(sangria + (boton ? "[" + texto + "]" + (v.isEnabled() ? "" : " (inactivo)") : texto));
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) vista(g.getChildAt(i), sangria);
        }
    }
}
