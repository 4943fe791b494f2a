package enums

/**
 * Maps encoded enum values back to ordinals.
 */
object EnumOrdinals {
  /**
   * The ticker mode is encoded by its when-mapping index: 1 = fixed period (ordinal 0),
   * 2 = fixed delay (ordinal 1).
   */
  @JvmStatic
  fun tickerMode(indexedType: Int): Int = indexedType - 1
}
