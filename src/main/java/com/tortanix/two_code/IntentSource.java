package com.tortanix.two_code;

/**
 * Constants to identify how the capture screen was loaded.
 */
public enum IntentSource {

  NATIVE_APP_INTENT,

  PRODUCT_SEARCH_LINK,

  ZXING_LINK,

  /**
   * Used when no launch source applies.
   */
  NONE

}
