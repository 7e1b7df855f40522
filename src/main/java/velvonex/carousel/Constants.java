package velvonex.carousel;

/**
 * Sizes shared by the carousel cells.
 */
public class Constants {

	/** Caption size of a cell, in sp. */
	public static float m_nTextSizeSmall = 12;
}
