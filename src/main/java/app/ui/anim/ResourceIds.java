package app.ui.anim;

public class ResourceIds {
    /**
     * In styled-attribute lookups made with this array, index 0 is colorPrimarySass.
     */
    public static final int[] attrs = new int[]{R.attr.colorPrimarySass};
}
