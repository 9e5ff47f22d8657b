/*
 * Holds one constant: a fixed array of five integer attribute ids.
 */
package app.util;

public final class AttrIds {
  public static final int[] RIPPLE_ATTRS = {2130903141, 2130903551, 2130903552, 2130903553, 2130903554};
}
