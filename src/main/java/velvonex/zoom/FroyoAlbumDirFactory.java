package velvonex.zoom;

import android.os.Environment;

import java.io.File;

/**
 * Albums as folders of the shared Pictures folder, the one MdShared.FormaPathIMG reads images
 * from when the SD option is on.
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
