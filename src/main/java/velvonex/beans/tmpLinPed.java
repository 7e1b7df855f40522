/*
 * Wraps a single tmpLinPedRow, exposed through getoLin and setoLin, so that the row travels as one
 * serializable object.
 */
package velvonex.beans;

import java.io.Serializable;

public class tmpLinPed implements Serializable{
	private tmpLinPedRow tmpLinPedRow;
	
	public tmpLinPed(tmpLinPedRow oLin) {
		this.tmpLinPedRow = oLin;
	}

	public tmpLinPedRow getoLin() {
		return tmpLinPedRow;
	}

	public void setoLin(tmpLinPedRow oLin) {
		this.tmpLinPedRow = oLin;
	}

}
