package velvonex.beans;

import java.io.Serializable;

/**
 * Element type of the VAT list kept while a file is read again.
 */
public class TmpIvas implements Serializable{

	private static final long serialVersionUID = 1L;
}
