// Stand-in for androidx.viewbinding's ViewBinding (no registry here serves it): what a binding class implements.
package androidx.viewbinding;

public interface ViewBinding {
  android.view.View getRoot();
}
