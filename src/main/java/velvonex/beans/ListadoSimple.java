package velvonex.beans;

/**
 * Not Serializable, unlike the other beans. It has no no-arg constructor, so both values must be
 * given when it is created.
 */
public class ListadoSimple {
	
	private int iInd;		
	private String cSimple;

	public ListadoSimple(int iInd, String cSimple) {
		super();
		this.iInd = iInd;
		this.cSimple = cSimple;
	}

	/**
	 * @return the iInd
	 */
	public int getiInd() {
		return iInd;
	}

	/**
	 * @param iInd the iInd to set
	 */
	public void setiInd(int iInd) {
		this.iInd = iInd;
	}

	/**
	 * @return the cSimple
	 */
	public String getcSimple() {
		return cSimple;
	}

	/**
	 * @param cSimple the cSimple to set
	 */
	public void setcSimple(String cSimple) {
		this.cSimple = cSimple;
	}
}
