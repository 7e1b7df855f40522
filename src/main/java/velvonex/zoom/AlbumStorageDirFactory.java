package velvonex.zoom;

import java.io.File;

/**
 * Where FrmCamara keeps the photos of one album (R.string.album_art, album_cli, album_cli_hist).
 */
public abstract class AlbumStorageDirFactory {

	public abstract File getAlbumStorageDir(String albumName);
}
