// Stand-in for the view-capture library's base class: captures a view of type T as one bitmap and
// reports it to a listener that the caller sets.
package com.hd.viewcapture.capture;

import android.graphics.Bitmap;

public abstract class Capture<T> {
  public interface OnCaptureListener {
    void onCaptured(Bitmap bitmap);
  }

  private OnCaptureListener listener;

  public Capture<T> setListener(OnCaptureListener listener) {
    this.listener = listener;
    return this;
  }

  public abstract Bitmap capture(T view);

  protected void report(Bitmap bitmap) {
    if (listener != null) {
      listener.onCaptured(bitmap);
    }
  }
}
