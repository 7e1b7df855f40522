package velvonex.carousel;

/**
 * One document of the carousel: the image file (a name in the folder of MdShared.FormaPathIMG)
 * and its caption, which the adapter's filter also searches.
 */
public class CarouselDataItem {

	private final String cImgPath;
	private final String cDocText;

	public CarouselDataItem(String cImgPath, String cDocText) {
		this.cImgPath = cImgPath;
		this.cDocText = cDocText;
	}

	public String getImgPath() {
		return cImgPath;
	}

	public String getDocText() {
		return cDocText;
	}
}
