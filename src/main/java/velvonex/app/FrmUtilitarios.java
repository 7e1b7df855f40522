/*
 * Utilities screen that launches the backup, settings, print-test, regeneration and payment-device
 * screens, toggles Wi-Fi and Bluetooth, runs a Google sign-in, and pulls images or a logo from an
 * FTP server into local storage. onCreate wires the buttons, opens the SQLite database and loads
 * the General record, and the database handle stays open until onDestroy. The image panel's
 * buttons copy host, user, password and port from the "parametros" preferences into fields, then
 * run RecibeFotos or RecibeLOGO, whose background step sets piERROR_CODE and plOkEnviado for
 * onPostExecute to turn into a message. A second route, connectToFTPAddress, getFTPFileList and
 * DescargaImagenes, goes through MyFTPClientFunctions and reports each step to handler as message
 * codes. Child activities report back through onActivityResult, keyed by request codes 1, 25 and
 * RC_SIGN_IN.
 */
package velvonex.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorPedLIN;
import velvonex.beans.General;
import velvonex.beans.MdShared;
import velvonex.uti.DialogoClaveActi;
import velvonex.uti.MyFTPClientFunctions;

public class FrmUtilitarios extends Activity {
    /**
     * Callback given to DialogoClaveActi by TestClave; on a valid key it opens FrmSettings when
     * the options menu set pcSetting, otherwise FrmVPConfigurar, and ignores an invalid key.
     */
    public DialogoClaveActi.ClaveListener myListener;
    /**
     * Passed as the owner of the key dialog in TestClave.
     */
    public Activity actividad = this;
    /**
     * Opened by AbrirBD and read by DatosAlmaWW, HayBlancos and CargaGenerales; it stays null if
     * AbrirBD fails, and onDestroy closes it only when set.
     */
    private SQLiteDatabase db;
    private GestorBD myBDAdapter;
    private GestorGeneral gestorGEN;
    /**
     * Filled by CargaGenerales and handed to the key dialog; it stays null when the database could
     * not be opened or read.
     */
    private General oGeneral;
    private Button btConfig, btSalir, btBackup, btntest, btnRegenera;
    private ImageButton btnWiffi,btnDrive, btnBT;
    private BluetoothAdapter bAdapter;
    WifiManager wifi;
    WifiConfiguration wc;
    /**
     * Set only by the options-menu settings item and cleared by myListener before it launches
     * FrmSettings, so one valid key consumes it.
     */
    private boolean pcSetting = false;
    /**
     * Shared by DialogoAviso and DialogoAviso2; each dismisses the dialog held here before
     * building a new one, so at most one of them is open.
     */
    private Dialog customDialog = null;
    private Button btnImagenes,btnDescarga,btnSisPago,btnCancel;
    private LinearLayout lyImagenes;
    private CheckBox chkExterna,chkinterna;
    /**
     * Connection parameters copied from preferences just before each RecibeFotos or RecibeLOGO run
     * and read by that task's background thread; pcMenERR keeps the message of the last exception
     * caught in a task.
     */
    private String pchost, pcUsername, pcPassword,pcPuerto,pcMenERR;
    /**
     * Request code for the ACCESS_NETWORK_STATE permission request made by imagenes and matched in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION_PHONE_STATE = 1;
    /**
     * Created in imagenes and then used for connecting, listing, downloading and disconnecting
     * along the handler-driven route.
     */
    private MyFTPClientFunctions ftpclient = null;
    /**
     * fileList holds the names listed under /imagenes/ on the server; fileListNuevo is the subset
     * with no local copy, built by borrarRepetidas; the cancel button and handler error branch
     * reset both to null.
     */
    private String[] fileList = null,fileListNuevo=null;
    ArrayAdapter<String> fileListAdapter;
    ListView listView;
    RadioButton RbTodos,RbNuevo,RbInterna,RbExterna;
    /**
     * pd covers the connect and list steps and is dismissed by handler; pd2 shows per-file
     * download progress in DescargaImagenes.
     */
    private ProgressDialog pd,pd2;
    SharedPreferences prefe;
    /**
     * Picks which preference supplies the host in connectToFTPAddress: "conexion" when true,
     * "externa" when false.
     */
    private boolean plInterna;
    /**
     * Request code for the Google sign-in intent; onActivityResult tests it in its own if, apart
     * from codes 1 and 25.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog progress2,dialogIMG;
    private final int piCodResp = 1;
    /**
     * Shared result code of the three AsyncTasks: reset to 0 in onPreExecute, set in
     * doInBackground, and mapped to a message in onPostExecute; 999 means a transfer did not
     * complete on the server.
     */
    private Integer piERROR_CODE = 0;
    GestorPedLIN gestorPedLIN;
    /**
     * plErrloggin is raised when the login reply is 530; plOkEnviado records whether the most
     * recent file transfer completed.
     */
    private Boolean plErrloggin = false,plOkEnviado=false;
    /**
     * Request code for the child screens launched by lanzarIdentifica, lanzarTest, lanzarSettings
     * and lanzarRegenera; onActivityResult has no branch for it.
     */
    public static final int REQUEST_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those calls find no views.
        setContentView(R.layout.pantalla_utilitarios);

        btBackup = (Button) findViewById(R.id.button1);
        btConfig = (Button) findViewById(R.id.btnconfig);
        btSalir = (Button) findViewById(R.id.btnSalir);
        btntest = (Button) findViewById(R.id.btntest);
        btnWiffi = (ImageButton) findViewById(R.id.btnWiffi);
        btnBT = (ImageButton) findViewById(R.id.btnBTT);
        btnRegenera = (Button) findViewById(R.id.btnRegenera);
        btnImagenes = (Button) findViewById(R.id.btnImagenes);
        btnSisPago = (Button) findViewById(R.id.btnSisPago);
        btnDrive = (ImageButton) findViewById(R.id.btnDrive);
        lyImagenes = (LinearLayout) findViewById(R.id.lyimagenes);
        btnDescarga = (Button) findViewById(R.id.btnDescarga);
        btnCancel = (Button) findViewById(R.id.btnLogo);
        chkExterna = (CheckBox) findViewById(R.id.chkExterna);
        chkinterna = (CheckBox) findViewById(R.id.chkInterna);
        // Same preference file that connectToFTPAddress reads; it supplies hosts, user and
        // password for every FTP download.
        prefe = getSharedPreferences("parametros", Context.MODE_PRIVATE);
        // The image panel starts hidden; btnImagenes toggles it and a completed download in
        // RecibeFotos or RecibeLOGO hides it again.
        lyImagenes.setVisibility(View.GONE);


        // The application context is used so the WifiManager is not tied to this activity
        // instance.
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wc = new WifiConfiguration();


        // Created once and reused by every AsyncTask, each of which resets its title, message,
        // style and range in onPreExecute.
        dialogIMG = new ProgressDialog(FrmUtilitarios.this);

        myListener=new DialogoClaveActi.ClaveListener() {
            public void finDialogoKK(boolean lValido) {
                if(lValido) {
                    try {
                        // The flag is cleared before launching, so the next valid key goes to
                        // identification unless the menu sets it again.
                        if (pcSetting) {
                            pcSetting = false;
                            FrmUtilitarios.this.lanzarSettings();
                        } else {
                            FrmUtilitarios.this.lanzarIdentifica();
                        }
                    }catch (Exception e){}
                }
            }
        };
        btBackup.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               CrearCopiaSeguridad();
            }
        });

        btConfig.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TestClave();
            }
        });

        btSalir.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Salida();
            }
        });



    btntest.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
            lanzarTest();
        }
    });

    btnWiffi.setOnClickListener(new OnClickListener() {
        public void onClick(View arg0) {
           onWiffi();
        }
    });
  // bAdapter is assigned further down in onCreate; when it is null the button is disabled, so this
  // click code only runs with an adapter present.
  btnBT.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {

          if (bAdapter.isEnabled()) {
              bAdapter.disable();
              btnBT.setBackgroundResource(R.drawable.bluetoothoff);
          } else {
              btnBT.setBackgroundResource(R.drawable.bluetooth);
              // Asks the system to turn Bluetooth on; the answer comes back to onActivityResult
              // with request code 1.
              Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
              startActivityForResult(intent, 1);
          }
      }
  });
        btnRegenera.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // ALMAWW holding any row blocks regeneration; the warning dialog's Aceptar then
                // finishes this whole activity.
                if (DatosAlmaWW() == false) {
                    lanzarRegenera();
                }else {
                    DialogoAviso("Documento Pendiente", "Lineas Pendientes",
                            "de finalizar", false);
                }
               }
        });

        btnImagenes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lyImagenes.getVisibility()==View.VISIBLE){
                    lyImagenes.setVisibility(View.GONE);
                }else {
                    lyImagenes.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSisPago.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment-device selection screen without waiting for a result.
                Intent intent =new Intent(view.getContext(),FrmSelecDispositivo.class);
                startActivity(intent);
            }
        });

            btnDrive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                }
            });
            // Sets the Wi-Fi icon before the Bluetooth branch so both exit paths of onCreate show
            // it.
            estadoWiffi();


        // Without a Bluetooth adapter db, oGeneral and the download-button listeners are set up
        // here, and then the method returns.
        bAdapter= ((BluetoothAdapter)BluetoothAdapter.getDefaultAdapter());
        if (bAdapter==null){
            btnBT.setEnabled(false);
            // When AbrirBD fails, CargaGenerales and EventosIMG are skipped, so oGeneral stays
            // null and the two download buttons get no click listeners.
            if (AbrirBD()) {
                CargaGenerales();
                EventosIMG();
            }
            return;
        }else{
            if(bAdapter.isEnabled()){
                btnBT.setBackgroundResource(R.drawable.bluetooth);
            }else {
                btnBT.setBackgroundResource(R.drawable.bluetoothoff);
            }
        }
        if (AbrirBD()) {
            CargaGenerales();
            EventosIMG();

        }
    }

    /**
     * Fills the shared WifiConfiguration and sets the Wi-Fi icon from isWifiEnabled, with no
     * change to the radio itself.
     */
    private void estadoWiffi(){

        wc.SSID = "SSIDName";
        wc.preSharedKey = "password";
        wc.hiddenSSID = true;
        wc.status = WifiConfiguration.Status.ENABLED;
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

     boolean estadoWifi =  wifi.isWifiEnabled();

        if(estadoWifi){
            btnWiffi.setBackgroundResource(R.drawable.wifion);
        }else {

            btnWiffi.setBackgroundResource(R.drawable.wifioff);
        }
    }
    /**
     * When the system accepts the change, the icon and toast are set from the previous state,
     * inverted; otherwise a toast reports it. Any exception shows an error toast instead.
     */
    private void onWiffi(){
        try {
            wc.SSID = "SSIDName";
            wc.preSharedKey = "password";
            wc.hiddenSSID = true;
            wc.status = WifiConfiguration.Status.ENABLED;
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

            boolean estadoWifi =  wifi.isWifiEnabled();


            // Example: with Wi-Fi on, setWifiEnabled(false) is requested; if it returns true the
            // "Wifi Apagado" toast and the off icon follow, and if it returns false the icon is
            // left as it was.
            if (!wifi.setWifiEnabled(!estadoWifi)) {
                Toast.makeText(this, "No se pudo cambiar el wifi", Toast.LENGTH_SHORT).show();
            } else if(estadoWifi){
                Toast.makeText(this, "Wifi Apagado", Toast.LENGTH_SHORT).show();
                btnWiffi.setBackgroundResource(R.drawable.wifioff);
            }else {
                Toast.makeText(this, "Wifi Encendido", Toast.LENGTH_SHORT).show();
                btnWiffi.setBackgroundResource(R.drawable.wifion);
            }

        }catch (Exception e){
            Toast.makeText(this, "Error al comprobar wifi", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Starts the backup screen in manual mode (auto = false) with request code 25; if that screen
     * returns 25, onActivityResult passes 25 on to this activity's caller and finishes.
     */
    protected void CrearCopiaSeguridad() {
        Intent intent = new Intent(FrmUtilitarios.this, FrmCopiaSeguridad.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, 25);
    }

   /**
    * Shows the key dialog over a transparent window background; the outcome arrives through
    * myListener, not as a return value.
    */
   private void TestClave() {
        DialogoClaveActi oDialog = new DialogoClaveActi(actividad,myListener);
        oDialog.ogeneral=oGeneral;
        oDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        oDialog.show();
    }

    /**
     * Launched once the key is valid and pcSetting is false.
     */
    private void lanzarIdentifica() {
    Intent intent = new Intent(this,FrmVPConfigurar.class);
    startActivityForResult(intent,REQUEST_CODE);
}
    private void lanzarTest() {
        Intent intent = new Intent(this,FrmTestImpresion.class);
        startActivityForResult(intent,REQUEST_CODE);

    }
    private void lanzarSettings() {
        Intent intent = new Intent(this,FrmSettings.class);
        startActivityForResult(intent,REQUEST_CODE);

    }
                 /**
                  * Reached only when ALMAWW is empty, as checked in the btnRegenera listener.
                  */
                 private void lanzarRegenera() {
                     Intent intent = new Intent(this,FrmRegenera.class);
                     startActivityForResult(intent,REQUEST_CODE);
                }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 1 is the Bluetooth enable request: RESULT_OK closes this screen with RESULT_OK, while
    // any other result puts the off icon back, since the click handler switched to the on icon
    // before asking.
    if (requestCode == 1) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                Salida();
            }
            break;
            default:
                btnBT.setBackgroundResource(R.drawable.bluetoothoff);
                break;
        }
    }else if (requestCode == 25) {
        // Only the backup screen's own result 25 is passed back; other results from it leave this
        // screen open.
        if (resultCode == 25) {
            setResult(25);
            finish();
        }
    }

    // Kept as a separate if because it runs after the chain above; 9001 differs from 1 and 25, so
    // only one branch matches.
    if(requestCode == RC_SIGN_IN) {

        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(this, new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {

                        // A signed-in account leads to a yes/no dialog offering to sign out;
                        // lParada is false, so DialogoAviso2 returns right after showing it.
                        DialogoAviso2("GOOGLE DRIVE", "¿desea desconectar la cuenta?",
                                "", true, false);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed or cancelled sign-in closes this screen.
                        finish();
                    }
                });
    }
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.frm_utilitarios, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Sets pcSetting before asking for the key, so a valid key leads to FrmSettings instead of
    // FrmVPConfigurar.
    if (id == R.id.action_settings) {

        Toast.makeText(this, "Setting", Toast.LENGTH_SHORT).show();

        pcSetting = true;
        TestClave();
        return true;
    }

    return super.onOptionsItemSelected(item);
}


    /**
     * Returns RESULT_OK to the caller and closes; used by the exit button and by a successful
     * Bluetooth enable.
     */
    private void Salida() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // db is null when AbrirBD failed, hence the check.
        if (db != null) db.close();
        super.onDestroy();
    }







    /**
     * Looks for any pair of an order line with an empty fcPed and a header with an empty fcPedido;
     * if one row exists, the same blocking warning as for regeneration is shown. Requires db to be
     * open.
     */
    private void HayBlancos(){
boolean lexiste=false;
        Cursor c = db.rawQuery("SELECT L.fcPed FROM PedidosLin L , PedidosCAB C WHERE L.fcPed ='' AND C.fcPedido = ''",null);
        if (c.moveToFirst()) lexiste=true;
        c.close();

        if(lexiste ==true) {
                    DialogoAviso("Documento Pendiente", "Lineas Pendientes",
                            "de finalizar", false);
        }
    }

    /**
     * Returns true when ALMAWW has at least one row, since moveToFirst is false on an empty
     * result; the cursor is closed before returning. Requires db to be open.
     */
    private boolean DatosAlmaWW()
    {
        boolean lhayDATOS=false;
        Cursor c = db.rawQuery("SELECT * FROM ALMAWW",null);
        if (c.moveToFirst()){
            lhayDATOS=true;
        }else {
            lhayDATOS=false;
        }
        c.close();
        return lhayDATOS;

    }


    /**
     * Red, non-cancelable warning dialog; with lYesNo false only the accept row is shown, and its
     * Aceptar button finishes the whole activity, not just the dialog.
     */
    public void DialogoAviso(String cTitu,String cMensaje,
                             String cMensaje2, final boolean lYesNo){
        if (customDialog!=null) customDialog.dismiss();
        try {
            customDialog = new Dialog(FrmUtilitarios.this, R.style.Theme_Dialog_Translucent);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(false);
            customDialog.setContentView(R.layout.dialogo_comun_rojo);
            TextView txtTitulo = (TextView) customDialog.findViewById(R.id.tvTitulo);
            txtTitulo.setText(cTitu);
            TextView txtMsj1 = (TextView) customDialog.findViewById(R.id.tvMsj1);
            txtMsj1.setText(cMensaje);
            TextView txtMsj2 = (TextView) customDialog.findViewById(R.id.tvMsj2);
            txtMsj2.setText(cMensaje2);
            LinearLayout lyYN = (LinearLayout) customDialog.findViewById(R.id.lyBtYN);
            LinearLayout lyAcep = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);
            txtMsj1.setText(cMensaje);
            if (lYesNo == false) {
                lyYN.setVisibility(View.GONE);
                lyAcep.setVisibility(View.VISIBLE);
            } else {
                lyYN.setVisibility(View.VISIBLE);
                lyAcep.setVisibility(View.GONE);
            }

            Button bt_acepcionTotal = (Button) customDialog.findViewById(R.id.btAceptar);


            bt_acepcionTotal.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
            customDialog.show();
        }catch (Exception a){customDialog.dismiss();}
    }


    /**
     * Opens the database in writable mode through GestorBD; on failure the exception message is
     * shown as a toast and false is returned, leaving db null.
     */
    public boolean AbrirBD(){
        try {
            myBDAdapter = new GestorBD(this);
            db= myBDAdapter.getWritableDatabase();

            return true;
        } catch(Exception e) {
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Reads the General record through GestorGeneral; returns false after a toast when reading
     * fails, leaving oGeneral as it was.
     */
    private boolean CargaGenerales(){
        try{
            gestorGEN=new GestorGeneral(db);
            oGeneral=gestorGEN.leeGeneral();
            return true;
        }catch(Exception e){
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
        }
        return false;
    }

     /**
      * Starts the handler-driven FTP route: without ACCESS_NETWORK_STATE it only requests the
      * permission (both rationale branches do the same) and stops, so the user must trigger it
      * again after granting; with it, it connects only when an active network is connected.
      */
     private void imagenes(){
         ftpclient = new MyFTPClientFunctions();
         ConnectivityManager connManag = (ConnectivityManager)this.getSystemService(
                 Context.CONNECTIVITY_SERVICE);

         if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                 != PackageManager.PERMISSION_GRANTED))
         {
             if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE))
             {
                 requestPermission(Manifest.permission.ACCESS_NETWORK_STATE,REQUEST_PERMISSION_PHONE_STATE);
             }
             else
             {
                 requestPermission(Manifest.permission.ACCESS_NETWORK_STATE, REQUEST_PERMISSION_PHONE_STATE);
             }

         }
         else {
             NetworkInfo netInfo = connManag.getActiveNetworkInfo();
             if (netInfo != null && netInfo.isConnected()) {
                 connectToFTPAddress();
             }
         }
    }

/**
 * Reads host, user and password from preferences and shows a toast for the first empty one,
 * checked in the order host, user, password; otherwise a worker thread connects on port 21 and
 * posts 0 on success or -1 on failure to handler.
 */
private void connectToFTPAddress() {
    String host;
    SharedPreferences settings = getSharedPreferences("parametros", Context.MODE_PRIVATE);
    if (plInterna){
          host=settings.getString("conexion", "");
    }else {
          host=settings.getString("externa", "");
    }

        String username = settings.getString("usuario", "");
        String password = settings.getString("contraseña", "");
    if (host.length() < 1) {
        Toast.makeText(this, "Please Enter Host Address!",
                Toast.LENGTH_LONG).show();
    } else if (username.length() < 1) {
        Toast.makeText(this, "Please Enter User Name!",
                Toast.LENGTH_LONG).show();
    } else if (password.length() < 1) {
        Toast.makeText(this, "Please Enter Password!",
                Toast.LENGTH_LONG).show();
    } else {

        // Indeterminate, non-cancelable dialog that handler dismisses when the result message
        // arrives.
        pd = ProgressDialog.show(this, "", "Connecting...", true, false);
        new Thread(new Runnable() {
            public void run() {
                boolean status = false;
                status = ftpclient.ftpConnect(host, username, password, 21);
                if (status == true) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}

    /**
     * Created as a field on the main thread, so messages posted from worker threads run on the UI
     * thread. Codes: 0 connected, 1 list fetched, 2 upload done, 3 disconnected, 4 one file
     * downloaded (silent), and any other value, such as -1, clears the list and shows an error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (msg.what == 0) {
                // getFTPFileList fills fileList on another thread, so the visibility check below
                // sees whatever list an earlier run left.
                getFTPFileList();
                if(fileList!=null)RbNuevo.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                // Needs listView from showCustomDialog to be set before message 1 arrives.
                llenarlista(listView,fileList);
                if(fileList!=null)RbNuevo.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                Toast.makeText(FrmUtilitarios.this, "Uploaded Successfully!",
                        Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {
                Toast.makeText(FrmUtilitarios.this, "Disconnected Successfully!",
                        Toast.LENGTH_LONG).show();
            } else if (msg.what != 4) {
                listView.setAdapter(null);
                Toast.makeText(FrmUtilitarios.this, "Unable to Perform Action!",
                        Toast.LENGTH_LONG).show();
                fileList=null;
                fileListNuevo=null;
            }
        }
    };
    /**
     * Lists /imagenes/ on a worker thread, stores the names in fileList and posts 1 so handler
     * fills the list on the UI thread; pd stays up until handler dismisses it.
     */
    private void getFTPFileList() {
try {
    pd = ProgressDialog.show(this, "", "Cargando Imagenes...", true, false);
    new Thread(new Runnable() {
        public void run() {
                fileList=ftpclient.ftpPrintFilesList("/imagenes/");
            handler.sendEmptyMessage(1);
        }
    }).start();
}catch (Exception e){
    Toast.makeText(this, "ee", Toast.LENGTH_SHORT).show();
}
    }

    /**
     * Builds the image list dialog: OK downloads all or only new images, Cancel disconnects and
     * clears the lists, and the two radio buttons start a RecibeFotos run against the internal or
     * external host.
     */
    private void showCustomDialog() {
       try {
           final Dialog dialog = new Dialog(FrmUtilitarios.this);
           dialog.setContentView(R.layout.dialogo_imagenes);
           dialog.setTitle("/ Listado de imagenes");
           dialog.setCancelable(false);
           dialog.setCanceledOnTouchOutside(false);

           listView = (ListView) dialog.findViewById(R.id.lstItemList);
           Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelar);

           RbTodos = (RadioButton) dialog.findViewById(R.id.RbTodo);
           RbNuevo = (RadioButton) dialog.findViewById(R.id.RbNuevo);
           RbInterna = (RadioButton) dialog.findViewById(R.id.RbInterna);
           RbExterna = (RadioButton) dialog.findViewById(R.id.RbExterna);
           // Hidden until handler has a fileList to offer the new-only choice.
           RbNuevo.setVisibility(View.GONE);
           Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
           btnOK.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                  // "All" wipes the local Pictures folder before downloading the full list; the
                  // other option downloads only fileListNuevo. The dialog closes in both cases,
                  // even when there is nothing to download.
                  if(RbTodos.isChecked()){
                      borrarImagenes();
                      if(fileList!=null) {
                          if (fileList.length > 0) DescargaImagenes(fileList);
                      }
                      dialog.dismiss();
                  }else {
                      if(fileListNuevo!=null)  {
                          if (fileListNuevo.length > 0)
                              DescargaImagenes(fileListNuevo);
                      }
                      dialog.dismiss();
                  }
               }
           });
           // Disconnects the shared client and drops both lists so a later run starts from a fresh
           // listing.
           btnCancel.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   ftpclient.ftpDisconnect();
                   fileList =null;
                   fileListNuevo=null;
                   dialog.dismiss();
               }
           });

           RbInterna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                  // plInterna is assigned before the isChecked test, so uncheck events change it
                  // too.
                  plInterna=true;
                  RbNuevo.setVisibility(View.GONE);
                      // On check, the dialog is closed and a RecibeFotos run starts with the
                      // internal host and FrmStart.cshPuerto.
                      if (arg0.isChecked() == true) {
                          dialog.dismiss();
                          pchost=prefe.getString("conexion", "");;
                          pcUsername=prefe.getString("usuario", "");
                          pcPassword=prefe.getString("contraseña", "");
                          pcPuerto= FrmStart.cshPuerto.trim();
                          new RecibeFotos().execute("");
                      }
               }
           });
           RbExterna.setOnCheckedChangeListener(new OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                  plInterna=false;
                   RbNuevo.setVisibility(View.GONE);
                   // Unlike the internal branch, this one keeps the dialog open while RecibeFotos
                   // runs against the external host and FrmStart.cshPuertoExt.
                   if (arg0.isChecked() == true) {
                       pchost=prefe.getString("externa", "");;
                       pcUsername=prefe.getString("usuario", "");
                       pcPassword=prefe.getString("contraseña", "");
                       pcPuerto= FrmStart.cshPuertoExt.trim();
                       new RecibeFotos().execute("");
                   }
               }
           });

        // The listeners are attached before this call, so if RbInterna was unchecked its listener
        // runs here and starts a RecibeFotos download with the internal host before the dialog is
        // shown.
        RbInterna.setChecked(true);
        RbTodos.setChecked(true);
           dialog.show();
       }catch (Exception e){
           Toast.makeText(this, "ee2", Toast.LENGTH_SHORT).show();
       }
    }

    /**
     * Shows the given names one per row in the standard simple list layout.
     */
    private void llenarlista(ListView listView,String[] filelis){
        fileListAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,filelis);
               listView.setAdapter(fileListAdapter);
    }

    /**
     * Downloads each name from /imagenes/ into the Pictures folder under RutaBD on a worker
     * thread; the progress bar's maximum is the list length and it is set to i + 1 after each
     * file, so three files show 1, 2 and 3.
     */
    private void DescargaImagenes(final String[] lista){
        pd2 = new ProgressDialog(FrmUtilitarios.this);
        pd2.setMessage("Descargando....");
        pd2.setMax(lista.length);
        pd2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd2.setCancelable(false);
        pd2.show();
        new Thread(new Runnable() {
            public void run() {
                for(int i=0;i<lista.length;i++){
                   final String ARCHIVO=lista[i];
                   String destino = MdShared.RutaBD(true,FrmUtilitarios.this)+"Pictures/"+ARCHIVO;

                        boolean    status = false;
                        // A name such as "../x" resolves outside Pictures, so it is not downloaded
                        // and the step counts as a failure (-1).
                        if (estaDentroDe(new File(MdShared.RutaBD(true,FrmUtilitarios.this)+"Pictures"),
                                new File(destino))) {
                            status = ftpclient.ftpDownload("/imagenes/"+ARCHIVO, destino);
                        }


                    pd2.setProgress(i+1);
                    if (status == true) {
                        // Each file posts its own result, so one failed file triggers the error
                        // branch in handler while later files still download.
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }

                    // Callers pass only non-empty arrays, so the last index exists and this closes
                    // the dialog and the connection once.
                    if(i==(lista.length-1) ){
                        pd2.dismiss();
                        ftpclient.ftpDisconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Canonical paths resolve ".." and links before comparing; requiring the base plus a separator
     * as prefix rejects the folder itself and siblings with a shared prefix, e.g. /a/Pictures2/x
     * does not start with /a/Pictures/. An IOException counts as outside.
     */
    private static boolean estaDentroDe(File carpeta, File fichero) {
        try {
            String base = carpeta.getCanonicalPath();
            String ruta = fichero.getCanonicalPath();
            return ruta.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each resource is closed in its own try so a failure on one does not skip the others; null
     * arguments are accepted, and the client is disconnected only while still connected.
     */
    private static void cerrarFTP(FTPClient cliente, InputStream entrada, OutputStream salida) {
        try { if (entrada != null) entrada.close(); } catch (IOException e) {}
        try { if (salida != null) salida.close(); } catch (IOException e) {}
        try { if (cliente != null && cliente.isConnected()) cliente.disconnect(); } catch (IOException e) {}
    }

    /**
     * Deletes every entry directly inside Pictures; it does not recurse, and File.delete returns
     * false for a non-empty subfolder, which is ignored. Nothing happens if Pictures is not a
     * directory.
     */
    private void borrarImagenes(){
        File dir = new File(MdShared.RutaBD(true,FrmUtilitarios.this)+"Pictures");
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
    }
            /**
             * When FrmStart.lshSdIMG is false it checks the public
             * Downloads/MiBaseDeDatos/Pictures folder, otherwise databases/Pictures under the
             * app's data directory.
             */
            private boolean ExisteImagen(String cNombre){
                boolean lIMGExiste;
                if (FrmStart.lshSdIMG == false) {
                    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                            "/MiBaseDeDatos/Pictures/");
                    File file = new File(folder,cNombre);
                    lIMGExiste = file.exists();
                } else {
                    File folder = new File(getApplicationContext().getFilesDir().getParentFile()
                            .getPath() + "/databases" + "/Pictures");
                    File file = new File(folder,cNombre);
                    lIMGExiste = file.exists();
                }
                return lIMGExiste;
            }
            /**
             * Two passes: the first counts names with no local copy to size fileListNuevo exactly,
             * the second copies them in order. Example: fileList {a, b, c} with only b on disk
             * gives n = 2 and fileListNuevo {a, c}. A null fileList leaves fileListNuevo
             * unchanged.
             */
            private void borrarRepetidas(){
                if(fileList!=null) {
                    int n=0,k=0;
                    int[] repetida = new int[fileList.length];
                     for(int i=0;i<fileList.length;i++) {
                         if (ExisteImagen(fileList[i])==false) n++;
                     }
                     fileListNuevo=new String[n];
                     for(int i=0;i<fileList.length;i++) {
                         if (ExisteImagen(fileList[i])==false){
                             fileListNuevo[k]=fileList[i];
                             k++;
                         }
                     }
                }

            }

    /**
     * Non-cancelable message box whose title carries FrmStart.cshLicencia; its only button closes
     * it.
     */
    public void Aviso(String cMensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Teradroid (Acmesoft-"+FrmStart.cshLicencia+")");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);
        builder.setNeutralButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        AlertDialog alerta = builder.create();
        alerta.show();
    }

  /**
   * Both download buttons require exactly one of the two checkboxes; the external choice uses
   * "externa" and FrmStart.cshPuertoExt, the internal one "conexion" and FrmStart.cshPuerto, and
   * both share "usuario" and "contraseña". btnDescarga runs RecibeFotos.
   */
  private void EventosIMG(){
      btnDescarga.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if(chkExterna.isChecked()==true && chkinterna.isChecked()==true){
                Toast.makeText(view.getContext(),"Debe seleccionar una sola ip",Toast.LENGTH_SHORT).show();
            }else {
                if (chkExterna.isChecked() == true) {
                    pchost=prefe.getString("externa", "");;
                    pcUsername=prefe.getString("usuario", "");
                    pcPassword=prefe.getString("contraseña", "");
                    pcPuerto= FrmStart.cshPuertoExt.trim();
                    new RecibeFotos().execute("");
                }else if (chkinterna.isChecked() == true){
                    pchost=prefe.getString("conexion", "");;
                    pcUsername=prefe.getString("usuario", "");
                    pcPassword=prefe.getString("contraseña", "");
                    pcPuerto= FrmStart.cshPuerto.trim();
                    new RecibeFotos().execute("");
                }else {
                    Toast.makeText(view.getContext(),"Debe seleccionar un ip",Toast.LENGTH_SHORT).show();
                }
            }
          }
      });

      // The button bound to R.id.btnLogo repeats the same selection rules but runs RecibeLOGO.
      btnCancel.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              if(chkExterna.isChecked()==true && chkinterna.isChecked()==true){
                  Toast.makeText(view.getContext(),"Debe seleccionar una sola ip",Toast.LENGTH_SHORT).show();
              }else {
                  if (chkExterna.isChecked() == true) {
                      pchost=prefe.getString("externa", "");;
                      pcUsername=prefe.getString("usuario", "");
                      pcPassword=prefe.getString("contraseña", "");
                      pcPuerto= FrmStart.cshPuertoExt.trim();
                      new RecibeLOGO().execute("");
                  }else if(chkinterna.isChecked()==true){
                      pchost=prefe.getString("conexion", "");;
                      pcUsername=prefe.getString("usuario", "");
                      pcPassword=prefe.getString("contraseña", "");
                      pcPuerto= FrmStart.cshPuerto.trim();
                      new RecibeLOGO().execute("");
                  }else {
                      Toast.makeText(view.getContext(),"Debe seleccionar un ip",Toast.LENGTH_SHORT).show();
                  }
              }
          }
      });
  }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the network-state request is handled; an empty grantResults, as when the request is
        // cancelled, counts as denied. A grant does not restart the download.
        switch (requestCode) {
            case REQUEST_PERMISSION_PHONE_STATE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a rationale dialog whose OK button issues the same permission request.
     */
    private void showExplanation(String title,
                                 String message,
                                 final String permission,
                                 final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                requestPermission(permission, permissionRequestCode);
                            }
                        });
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Uses the default sign-in options; the client is kept in a field because the sign-out button
     * in DialogoAviso2 needs it.
     */
    private void signIn() {
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


            /**
             * Shared dialog with yes/no or single accept buttons; with lParada true it blocks the
             * caller in a nested message loop after show(). The RuntimeException that ends that
             * loop is caught below, so the caller carries on normally.
             */
            public void DialogoAviso2(String cTitu,String cMensaje,
                                      String cMensaje2, final boolean lYesNo, final boolean lParada){
        if (customDialog!=null) customDialog.dismiss();

        // The replaced handler throws on any message, which ends the nested Looper.loop() below
        if (lYesNo){
            handler = new Handler(new Handler.Callback(){
                public boolean handleMessage(Message msg){
                    throw new RuntimeException();
                }
            });
        }

        customDialog = new Dialog(FrmUtilitarios.this, R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialogo_comun);

        TextView txtTitulo=(TextView) customDialog.findViewById(R.id.tvTitulo);
        txtTitulo.setText(cTitu);
        TextView txtMsj1=(TextView) customDialog.findViewById(R.id.tvMsj1);
        txtMsj1.setText(cMensaje);
        TextView txtMsj2=(TextView) customDialog.findViewById(R.id.tvMsj2);
        txtMsj2.setText(cMensaje2);

        LinearLayout lyYN=(LinearLayout) customDialog.findViewById(R.id.lyBtYN);
        LinearLayout lyAcep = (LinearLayout) customDialog.findViewById(R.id.lyBtAcep);

        txtMsj1.setText(cMensaje);
        Button bt_rechazo = (Button) customDialog.findViewById(R.id.btNo);
        Button bt_aceptar = (Button) customDialog.findViewById(R.id.btSi);
        Button bt_acepcionTotal = (Button) customDialog.findViewById(R.id.btAceptar);
        bt_rechazo.setBackgroundResource(R.drawable.degradado_rojoboton);
        bt_aceptar.setBackgroundResource(R.drawable.degradado_rojoboton);
        bt_acepcionTotal.setBackgroundResource(R.drawable.degradado_rojoboton);

        LinearLayout ly=(LinearLayout) customDialog.findViewById(R.id.linearLayout2);
        ly.setBackgroundResource(R.drawable.degradado_rojo);

        if (!lYesNo){
            lyYN.setVisibility(View.GONE);
            lyAcep.setVisibility(View.VISIBLE);
        }else{
            lyYN.setVisibility(View.VISIBLE);
            lyAcep.setVisibility(View.GONE);
        }
        bt_rechazo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        // Signs out the client created in signIn; this runs only after a sign-in result, so the
        // field is set by then.
        bt_aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mGoogleSignInClient.signOut();
                customDialog.dismiss();
            }
        });
        bt_acepcionTotal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
        // Looper.loop() runs the current thread's queue inside this call, so the UI keeps
        // responding while the method waits.
        if (lParada) try { Looper.loop(); }
        catch(RuntimeException e2) {}
    }

              /**
               * Halves the resolution of large JPEGs in place: names are listed from Pictures
               * under RutaBD and each one containing ".jpg" is opened under PathImg(). Any
               * exception sets code 7, but onPostExecute only closes the dialog and shows no
               * message.
               */
              private class ReducirIMGs extends AsyncTask<String, Float, Integer> {
                protected void onPreExecute() {
                    dialogIMG.setMessage("Reduciendo tamaño de las imagenes....");
                    dialogIMG.setTitle("Progreso");
                    dialogIMG.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialogIMG.setCancelable(false);
                    dialogIMG.setProgress(0);
                    dialogIMG.setMax(100);
                    dialogIMG.show();
                    piERROR_CODE = 0;
                }

                protected Integer doInBackground(String... PATH_FILE) {
                    try {
                        File dir = new File(MdShared.RutaBD(true,FrmUtilitarios.this)+"Pictures");
                        dir.exists();
                        ArrayList ListaVentas = new ArrayList();
                        String[] listFiles = dir.list();
                        // If the folder does not exist, dir.list() returns null, Arrays.asList
                        // throws, and the catch records code 7.
                        List<String> fileNames = Arrays.asList(listFiles);
                        for (int i = 0; i < fileNames.size(); i++) {
                            String Name_INV = fileNames.get(i);
                            if (Name_INV.contains(".jpg")) {
                                File originalFile = new File(PathImg(), Name_INV);
                                // Size in MiB: 1,048,576 bytes gives 1.0, above 0.9, so the file
                                // is shrunk; 900,000 bytes gives about 0.86 and is left as it is.
                                Float Cuatro = Float.valueOf(originalFile.length() / 1024.0f / 1024.0f);
                                Float Comprion=Float.valueOf(0.9f);
                                if(Cuatro>Comprion){
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A sample size of 2 halves width and height, leaving about a
                                    // quarter of the pixels.
                                    options.inSampleSize = 2;
                                    Bitmap bitmap = BitmapFactory.decodeFile(originalFile
                                            .getAbsolutePath(), options);
                                    // The output path joins PathImg() and the name without a
                                    // separator, so it overwrites the input file only when
                                    // PathImg() ends with one.
                                    FileOutputStream fileOutputStream = new FileOutputStream(PathImg() + Name_INV);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 98, fileOutputStream);
                                }
                            }
                        }
                    } catch (Exception e) {
                        pcMenERR = e.getMessage();
                        e.printStackTrace();
                        piERROR_CODE = 7;
                    }
                    return null;
                }

                private void publishCLProgress(int Progress) {
                    dialogIMG.setProgress(Progress);}

                protected void onPostExecute(Integer bytesWritten) {
                    dialogIMG.dismiss();
                }
            }

    /**
     * Same shrinking as ReducirIMGs but synchronous on the calling thread, reading from
     * MdShared.FormaPathIMG; only FileNotFoundException is caught, so other failures reach the
     * caller.
     */
    private void ReducirIMG(){
        String Destino=MdShared.FormaPathIMG(FrmStart.lshSdIMG,this);
        try {
            File dir = new File(MdShared.RutaBD(true,FrmUtilitarios.this)+"Pictures");
            boolean lsacrues=dir.exists();
            ArrayList ListaVentas = new ArrayList();
            String[] listFiles = dir.list();
            List<String> fileNames = Arrays.asList(listFiles);
            for (int i = 0; i < fileNames.size(); i++) {
                String Name_INV = fileNames.get(i);
                if (Name_INV.contains(".jpg")) {
                    File originalFile = new File(Destino, Name_INV);
                    Float Cuatro = Float.valueOf(originalFile.length() / 1024.0f / 1024.0f);
                    Float Comprion=Float.valueOf(0.9f);
                    if(Cuatro>Comprion){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(originalFile
                                .getAbsolutePath(), options);
                        FileOutputStream fileOutputStream = new FileOutputStream(Destino + Name_INV);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 98, fileOutputStream);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Image folder chosen by FrmStart.lshSdIMG, through MdShared.FormaPathIMG.
     */
    private String PathImg() {
        return MdShared.FormaPathIMG(FrmStart.lshSdIMG,this);
    }

    /**
     * Downloads every regular file from /imagenes/ on pchost into
     * Downloads/MiBaseDeDatos/Pictures. It reads pchost, pcUsername, pcPassword and pcPuerto, so
     * they must be set before execute; piERROR_CODE and plOkEnviado carry the result to
     * onPostExecute.
     */
    private class RecibeFotos extends AsyncTask<String, Float, Integer> {
        protected void onPreExecute() {
            dialogIMG.setMessage("Recibiendo....");
            dialogIMG.setTitle("Progreso");
            dialogIMG.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialogIMG.setCancelable(false);
            dialogIMG.setProgress(0);
            dialogIMG.setMax(100);
            dialogIMG.show();
            piERROR_CODE = 0;
        }

        protected Integer doInBackground(String... PATH_FILE) {
            FTPClient ftpClient = null;
            InputStream myInputStream = null;
            OutputStream myOutputStream = null;
            try {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                        "/MiBaseDeDatos/Pictures/");
                if (!folder.exists()) {
                    System.out.println("creando directorio: " + "MiBaseDeDatos/Pictures/");
                    folder.mkdirs();
                }
                ftpClient = new FTPClient();
                // The port comes from the preference-derived string copied by the caller,
                // converted through MdShared.StringToInteger.
                int control=MdShared.StringToInteger(pcPuerto.trim());
                ftpClient.connect(InetAddress.getByName(pchost.trim()), control);
                ftpClient.login(pcUsername, pcPassword);
                int k = ftpClient.getReplyCode();
                // 530 is the FTP "not logged in" reply; the flag is only recorded and the session
                // continues.
                if (k==530)plErrloggin = true;
                ftpClient.changeWorkingDirectory("/imagenes/");
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // The reply read here belongs to setFileType, so the check passes when the type
                // command got a 2xx reply whose text contains "200"; otherwise the run stops with
                // code 1.
                int reply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(reply) || !ftpClient.getReplyString().contains("200")) {
                    piERROR_CODE = 1;
                }else {
                    // Passive mode makes the client open the data connections, needed by the
                    // listing and the retrievals below.
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    FTPFile[] listFiles = ftpClient.listFiles();
                    // The range becomes the file count; while file j streams, the bar shows j, and
                    // it drops back to 0 after each completed file, e.g. the third of five files
                    // shows 2 and then 0.
                    dialogIMG.setMax(listFiles.length);
                    for (int j = 0; j < listFiles.length; j++) {
                        if (listFiles[j].isFile()) {
                            String NameFile = listFiles[j].getName();
                            File myFile = new File(folder, NameFile);
                            // Remote names that would resolve outside the Pictures folder are
                            // skipped.
                            if (!estaDentroDe(folder, myFile)) continue;
                            myInputStream = ftpClient.retrieveFileStream(NameFile);
                            myOutputStream = new FileOutputStream(myFile);
                            byte[] buffer = new byte[4096];
                            int bytesRead = 0;
                            while ((bytesRead = myInputStream.read(buffer)) != -1) {
                                publishCLProgress(j);
                                myOutputStream.write(buffer, 0, bytesRead);
                            }
                            myInputStream.close();
                            myOutputStream.close();
                            // With Commons Net, the stream from retrieveFileStream must be closed
                            // and completePendingCommand called before the next command on the
                            // same connection.
                            boolean success = ftpClient.completePendingCommand();
                            if (success) {
                                publishCLProgress(0);
                                plOkEnviado=true;
                            }else {
                                plOkEnviado=false;
                                piERROR_CODE=999;
                            }
                        }
                    }
                    ftpClient.logout();
                    ftpClient.disconnect();
                }
            } catch (SocketException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 4;
            } catch (UnknownHostException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 5;
            } catch (IOException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 6;
            } catch (Exception e) {
                pcMenERR = e.getMessage();
                e.printStackTrace();
                piERROR_CODE = 7;
            } finally {
                // Runs after success and failure alike, closing whichever stream and connection
                // are still open.
                cerrarFTP(ftpClient, myInputStream, myOutputStream);
            }
            return null;
        }


        private void publishCLProgress(int Progress) {
            dialogIMG.setProgress(Progress);
        }

        /**
         * Maps the code to a message; with no message, a completed last transfer hides the image
         * panel, and any mapped code is shown through Aviso.
         */
        protected void onPostExecute(Integer bytesWritten) {
            dialogIMG.dismiss();
            String MenError="";
            switch (piERROR_CODE) {
                case 1:
                    MenError="FTP no contesta!";
                    break;
                case 2:
                    MenError="Fichero no existe en dispositivo!";
                    break;
                case 3:
                    MenError="SD no disponible!";
                    break;
                case 4:
                    MenError="Socket Exception!";
                    break;
                case 5:
                    MenError="UnknownHostException!";
                    break;
                case 6:
                    MenError="IO Exception!";
                    break;
                case 7:
                    MenError="Trace Exception!";
                    break;
                case 999:
                    MenError="Actualizacion pendiente en servidor";
                    break;
                default:
            }
            if(MenError.trim()=="" ) {
                if (plOkEnviado)  lyImagenes.setVisibility(View.GONE);
            }else {
                Aviso(MenError);
            }
        }
    }

    /**
     * Same sequence as RecibeFotos but reads /logo/ and writes straight into
     * Downloads/MiBaseDeDatos, with the same error codes and end handling.
     */
    private class RecibeLOGO extends AsyncTask<String, Float, Integer> {
        protected void onPreExecute() {
            dialogIMG.setMessage("Recibiendo....");
            dialogIMG.setTitle("Progreso");
            dialogIMG.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialogIMG.setCancelable(false);
            dialogIMG.setProgress(0);
            dialogIMG.setMax(100);
            dialogIMG.show();
            piERROR_CODE = 0;
        }

        protected Integer doInBackground(String... PATH_FILE) {
            FTPClient ftpClient = null;
            InputStream myInputStream = null;
            OutputStream myOutputStream = null;
            try {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                        "/MiBaseDeDatos/");
                if (!folder.exists()) {
                    System.out.println("creando directorio: " + "MiBaseDeDatos/");
                    folder.mkdirs();
                }
                ftpClient = new FTPClient();
                int control=MdShared.StringToInteger(pcPuerto.trim());
                ftpClient.connect(InetAddress.getByName(pchost.trim()), control);
                ftpClient.login(pcUsername, pcPassword);
                int k = ftpClient.getReplyCode();
                if (k==530)plErrloggin = true;
                ftpClient.changeWorkingDirectory("/logo/");
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                int reply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(reply) || !ftpClient.getReplyString().contains("200")) {
                    piERROR_CODE = 1;
                }else {
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    FTPFile[] listFiles = ftpClient.listFiles();
                    dialogIMG.setMax(listFiles.length);
                    for (int j = 0; j < listFiles.length; j++) {
                        if (listFiles[j].isFile()) {
                            String NameFile = listFiles[j].getName();
                            File myFile = new File(folder, NameFile);
                            // Names resolving outside MiBaseDeDatos are skipped, as in
                            // RecibeFotos.
                            if (!estaDentroDe(folder, myFile)) continue;
                            myInputStream = ftpClient.retrieveFileStream(NameFile);
                            myOutputStream = new FileOutputStream(myFile);
                            byte[] buffer = new byte[4096];
                            int bytesRead = 0;
                            while ((bytesRead = myInputStream.read(buffer)) != -1) {
                                publishCLProgress(j);
                                myOutputStream.write(buffer, 0, bytesRead);
                            }
                            myInputStream.close();
                            myOutputStream.close();
                            boolean success = ftpClient.completePendingCommand();
                            if (success) {
                                publishCLProgress(0);
                                plOkEnviado=true;
                            }else {
                                plOkEnviado=false;
                                piERROR_CODE=999;
                            }
                        }
                    }
                    ftpClient.logout();
                    ftpClient.disconnect();
                }
            } catch (SocketException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 4;
            } catch (UnknownHostException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 5;
            } catch (IOException e) {
                pcMenERR = e.getMessage();
                Log.e("Citizen Cam FTP",e.getStackTrace().toString());
                piERROR_CODE = 6;
            } catch (Exception e) {
                pcMenERR = e.getMessage();
                e.printStackTrace();
                piERROR_CODE = 7;
            } finally {
                cerrarFTP(ftpClient, myInputStream, myOutputStream);
            }
            return null;
        }


        private void publishCLProgress(int Progress) {
            dialogIMG.setProgress(Progress);
        }

        protected void onPostExecute(Integer bytesWritten) {
            dialogIMG.dismiss();
            String MenError="";
            switch (piERROR_CODE) {
                case 1:
                    MenError="FTP no contesta!";
                    break;
                case 2:
                    MenError="Fichero no existe en dispositivo!";
                    break;
                case 3:
                    MenError="SD no disponible!";
                    break;
                case 4:
                    MenError="Socket Exception!";
                    break;
                case 5:
                    MenError="UnknownHostException!";
                    break;
                case 6:
                    MenError="IO Exception!";
                    break;
                case 7:
                    MenError="Trace Exception!";
                    break;
                case 999:
                    MenError="Actualizacion pendiente en servidor";
                    break;
                default:
            }
            if(MenError.trim()=="" ) {
                if (plOkEnviado)   lyImagenes.setVisibility(View.GONE);
            }else {
                Aviso(MenError);
            }
        }
    }

    /**
     * Shows progress2 as an indeterminate, non-cancelable dialog while running and dismisses it
     * when done; progress2 must be assigned before execute.
     */
    private class RegeneraALM extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute(){
            progress2.setTitle("Regenerando Almacen......");
            progress2.setMessage("Por favor espere.......");
            progress2.setCancelable(false);
            progress2.setIndeterminate(true);
            progress2.show();

        }
        protected void onPostExecute(Integer bytes){
            progress2.dismiss();

        }
        @Override
        protected Integer doInBackground(String... params) {

            return null;
        }
    }

}
