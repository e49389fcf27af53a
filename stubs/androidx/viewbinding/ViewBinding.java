// Stand-in for androidx.viewbinding's ViewBinding: what a binding class implements.
package androidx.viewbinding;

public interface ViewBinding {
  android.view.View getRoot();
}
