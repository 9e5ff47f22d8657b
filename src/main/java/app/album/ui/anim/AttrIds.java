/*
 * Single-entry styleable attribute array, for reading one attribute from a theme or layout.
 */
package app.album.ui.anim;

public class AttrIds {
  public static final int[] ATTRS = {2130903213};
}
