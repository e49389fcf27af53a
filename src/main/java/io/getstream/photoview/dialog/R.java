package io.getstream.photoview.dialog;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int backgroundView = 2131361997;

    public static final int dismissContainer = 2131362450;

    public static final int imagesPager = 2131362909;

    public static final int rootContainer = 2131363619;

    public static final int transitionImageContainer = 2131364022;

    public static final int transitionImageView = 2131364023;
  }

  public static final class layout {
    private layout() {}

    public static final int view_image_viewer = 2131558934;
  }

  public static final class style {
    private style() {}

    public static final int ImageViewerDialog = 2132083036;

    public static final int ImageViewerDialog_Default = 2132083037;

    public static final int ImageViewerDialog_NoStatusBar = 2132083038;
  }
}
