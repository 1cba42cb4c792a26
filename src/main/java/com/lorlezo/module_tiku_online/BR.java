package com.lorlezo.module_tiku_online;

/**
 * Ids of the bindable properties and layout variables of this module's data-binding layouts; 0
 * stands for all of a bean's properties at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int title = 2;
}
