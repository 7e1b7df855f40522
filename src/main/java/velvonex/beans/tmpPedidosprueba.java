/*
 * Declares an empty class: no fields, no methods, only the default constructor.
 */
package velvonex.beans;

public class tmpPedidosprueba {
}
