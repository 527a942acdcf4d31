/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package Lez.And.V06.P0001a;

public interface ScrollViewListener { 
    void onScrollChanged(ObservableScrollView scrollView,  
          int x, int y, int oldx, int oldy);  
  
}
