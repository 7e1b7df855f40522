/*
 * Callback for an ObservableScrollView, given its new and previous scroll positions.
 */
package velvonex.ficha;

public interface  ScrollViewListener {

    void  onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
