package velvonex.zoom;

import android.os.Environment;

import java.io.File;

/**
 * The same Pictures albums for systems before Android 2.2, which lack the public-folder call.
 */
public class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory(), "Pictures/" + albumName);
	}
}
