package velvonex.uti;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * FTP session of FrmUtilitarios' image download: connects and logs in, lists the files of a
 * folder and downloads them one by one, in binary type and local passive mode (the device opens
 * the data connections).
 */
public class MyFTPClientFunctions {

    private static final String TAG = "MyFTPClientFunctions";

    private final FTPClient mFTPClient = new FTPClient();

    /**
     * True once the server has accepted the connection and the login.
     */
    public boolean ftpConnect(String host, String username, String password, int port) {
        try {
            mFTPClient.connect(host, port);
            if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())
                    && mFTPClient.login(username, password)) {
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                mFTPClient.enterLocalPassiveMode();
                return true;
            }
        } catch (IOException e) {
            Log.d(TAG, "ftpConnect: " + e.getMessage());
        }
        ftpDisconnect();
        return false;
    }

    public void ftpDisconnect() {
        try {
            if (mFTPClient.isConnected()) {
                mFTPClient.logout();
            }
        } catch (IOException e) {
            Log.d(TAG, "ftpDisconnect: " + e.getMessage());
        }
        try {
            mFTPClient.disconnect();
        } catch (IOException e) {
            Log.d(TAG, "ftpDisconnect: " + e.getMessage());
        }
    }

    /**
     * Names of the plain files in cDirectorio (folders left out). Empty when the listing fails,
     * since FrmUtilitarios puts the result straight into its list.
     */
    public String[] ftpPrintFilesList(String cDirectorio) {
        ArrayList<String> nombres = new ArrayList<>();
        try {
            for (FTPFile fichero : mFTPClient.listFiles(cDirectorio)) {
                if (fichero.isFile()) {
                    nombres.add(fichero.getName());
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "ftpPrintFilesList: " + e.getMessage());
        }
        return nombres.toArray(new String[0]);
    }

    /**
     * Copies the server file cOrigen to the local path cDestino.
     */
    public boolean ftpDownload(String cOrigen, String cDestino) {
        try (OutputStream salida = new FileOutputStream(cDestino)) {
            return mFTPClient.retrieveFile(cOrigen, salida);
        } catch (IOException e) {
            Log.d(TAG, "ftpDownload: " + e.getMessage());
            return false;
        }
    }
}
