package com.bramezo.dxjy.android.ohayoo.resources;

public final class R {

  private R() {}
  
  public static final class xml {

    public static final int file_paths = 2131820544;

    public static final int net_config = 2131820545;

    private xml() {}
  }
}
